/*
 * Two-entry combo box holding an orientation flag, with false shown as NORMAL and true as
 * INVERTED.
 */
package com.pelmelio.ui.graph.viewpanel.ui;

import javax.swing.JComboBox;

public class TCOrientationComboBox extends JComboBox
{
	public static final String NORMAL = "NORMAL";
	public static final String INVERTED = "INVERTED";
	public TCOrientationComboBox()
	{
		super();
		addItem(NORMAL);
		addItem(INVERTED);
	}
	
	public void setChartOrientation(boolean vertical)
	{
		if (!vertical)
			setSelectedItem(NORMAL);
		else if (vertical)
			setSelectedItem(INVERTED);
	}
	
	public boolean getOrientation()
	{
		// The selection is compared by reference with the NORMAL constant, the same object added
		// in the constructor.
		return (getSelectedItem() == NORMAL) ? false : true;
	}

}
