package com.pelmelio.ui;

import com.pelmelio.ui.tab.TCSortOrderConfigPanel;
import com.pelmelio.ui.tab.TCTabPanel;

/**
 * This class represents the sort panel used as a tab panel.  It extends the
 * TCSortOrderConfigPanel class.
 *
 */
public class TCSortPanel extends TCSortOrderConfigPanel implements TCTabPanel {
	
	/**
	 * The title is passed unchanged to TCSortOrderConfigPanel.
	 */
	public TCSortPanel(String aTitle) {
		super(aTitle);	
	}

}
