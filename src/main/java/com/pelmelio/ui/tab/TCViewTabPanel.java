package com.pelmelio.ui.tab;

/**
 * The TCViewTabPanel is implemented by tabs whose view settings can be
 * saved and which react to the execute button.
 * 
 */
public interface TCViewTabPanel {

	/**
	 * Save the view settings of the context that initialized this tab.
	 */
	abstract public void saveView();
	
	/**
	 * Handle the execute button for the given mds key.
	 */
	abstract public void executeButton_actionPerformed(String mdsKey);

}
