package com.pelmelio.ui;

import javax.swing.JComboBox;

/***********************************************************************
* Combo box that is its own focus cycle root.
************************************************************************/
public class TCComboBox extends JComboBox
{
	// the constructor
	public TCComboBox()
	{
		super();
	}

	// constructor with values
	public TCComboBox(Object[] comboValues)
	{
		super(comboValues);
	}

	// Always reports the combo as a focus cycle root.
	public boolean isFocusCycleRoot()
	{
		return true;
	}
}
