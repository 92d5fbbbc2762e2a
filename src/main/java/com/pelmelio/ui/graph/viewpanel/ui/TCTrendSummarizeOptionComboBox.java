/*
 * Combo box of the periods Hour to Month, mapped to codes 1 to 4, the same numbering as the HOUR
 * to MONTH constants of TrendTableExtrapolator. It starts on Day.
 */
package com.pelmelio.ui.graph.viewpanel.ui;

import javax.swing.JComboBox;

public class TCTrendSummarizeOptionComboBox extends JComboBox{
	
	public static final String[] TREND_SUMMARIZE_OPTION = {"Hour", "Day", "Week", "Month"};
		
	public TCTrendSummarizeOptionComboBox()
	{
		super();
		for (int i = 0; i <TREND_SUMMARIZE_OPTION.length; i++) {
			addItem(TREND_SUMMARIZE_OPTION[i]);
		}
		setSelected(2);
	}
	
	/**
	 * A code outside 1 to 4 leaves the selection as it is.
	 */
	public void setSelected(int trendSumOption) {
		if (trendSumOption == 1) {
			setSelectedItem(TREND_SUMMARIZE_OPTION[0]);
		}else if (trendSumOption == 2) {
			setSelectedItem(TREND_SUMMARIZE_OPTION[1]);
		}else if (trendSumOption == 3) {
			setSelectedItem(TREND_SUMMARIZE_OPTION[2]);
		}else if (trendSumOption == 4) {
			setSelectedItem(TREND_SUMMARIZE_OPTION[3]);
		}
	}
	
	/**
	 * Returns the code of the current selection, matched by reference against the array entries.
	 * Anything other than the first three gives 4.
	 */
	public int setSelected() {
				
		if (getSelectedItem() == TREND_SUMMARIZE_OPTION[0]) {
			return 1;
		}else if (getSelectedItem() == TREND_SUMMARIZE_OPTION[1]) {
			return 2;
		}else if (getSelectedItem() == TREND_SUMMARIZE_OPTION[2]) {
			return 3;
		}else {
			return 4;
		}
	}

}
