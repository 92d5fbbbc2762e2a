/*
 * Combo box of four chart type names, each mapped to an integer code: 9 bar, 10 stacked bar, 11
 * pie and 0 plot.
 */
package com.pelmelio.ui.graph.viewpanel.ui;

import javax.swing.JComboBox;

public class TCChartTypeComboBox extends JComboBox {

	public static final String PLOT = "PLOT";
	public static final String PIE = "PIE";
	public static final String BAR = "BAR";
	public static final String STACK_BAR = "STACKED BAR";

	public TCChartTypeComboBox() {
		super();
		addItem(BAR);
		addItem(STACK_BAR);
		addItem(PIE);
		addItem(PLOT);
	}

	/**
	 * Any other code leaves the selection unchanged.
	 */
	public void setChartType(int chartType) {
		if (chartType == 9) {
			setSelectedItem(BAR);
		} else if (chartType == 10) {
			setSelectedItem(STACK_BAR);
		} else if (chartType == 11) {
			setSelectedItem(PIE);
		} else if (chartType == 0) {
			setSelectedItem(PLOT);
		}
	}

	/**
	 * Plot, and any selection other than the first three, returns 0.
	 */
	public int getSelectedChartType() {
		if (getSelectedItem().equals(BAR)) {
			return 9;
		} else if (getSelectedItem().equals(STACK_BAR)) {
			return 10;
		} else if (getSelectedItem().equals(PIE)) {
			return 11;
		} else {
			return 0;
		}
	}

}
