package com.pelmelio.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JInternalFrame;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * Internal frame whose glass pane, once shown by protect(true), blocks mouse input to the frame's
 * contents.
 */
public class TCShieldPane extends JInternalFrame {

	
	/**
	 * Constructor for the shield pane.  Simply calls the init method to initialize this shield.
	 */
	public TCShieldPane() {
		init();
	}
	
	private void init() {
		
        setFrameIcon(null);
        setResizable(false);

        setFont(TCResources.getMainFont(null));

        setEnabled(true);
        setVisible(true);

		((BasicInternalFrameUI) this.getUI()).setNorthPane(null);
		
		// Empty listeners let the visible glass pane swallow mouse input
		getGlassPane().addMouseListener(
			new MouseAdapter(){});
			
		getGlassPane().addMouseMotionListener(
			new MouseMotionAdapter(){});
			
		// Hidden by default, so the frame takes input until protect(true) is called.
		getGlassPane().setVisible(false);
		

	}
	
	/**
	 * True shows the glass pane and blocks mouse input, false lets input through again.
	 */
	public void protect(boolean b) {
		getGlassPane().setVisible(b);
	}
}
