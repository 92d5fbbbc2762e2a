package com.pelmelio.ui;

import javax.swing.JPasswordField;

/**
 * A Password Field wrapper class that makes the field a focus cycle root
 *
 */
public class TCPasswordField extends JPasswordField {

	/**
	 *  Always reports this field as a focus cycle root
	 */
	public boolean isFocusCycleRoot() {
		return true;
	}

}
