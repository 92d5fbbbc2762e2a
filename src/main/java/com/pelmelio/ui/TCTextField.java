package com.pelmelio.ui;

import javax.swing.JTextField;

public class TCTextField extends JTextField {
	/**
	 * acts as the root of its own focus traversal cycle
	 */
	public boolean isFocusCycleRoot() {
		// Makes the field the root of its own focus traversal cycle.
		return true;
	}
}
