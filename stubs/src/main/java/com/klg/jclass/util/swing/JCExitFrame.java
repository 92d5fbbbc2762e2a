/*
 * Replacement of a commercial Swing utility, written from the calls this project makes on it.
 */
package com.klg.jclass.util.swing;

import javax.swing.JFrame;

/** A frame that ends the program when it is closed. */
public class JCExitFrame extends JFrame {
	public JCExitFrame(String title) {
		super(title);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
	}
}
