/*
 * Column-ordering tab panel that adds nothing to TCColumnOrderConfigPanel beyond being a
 * TCTabPanel.
 */
package com.pelmelio.ui;

import com.pelmelio.ui.tab.TCColumnOrderConfigPanel;
import com.pelmelio.ui.tab.TCTabPanel;

public class TCColumnPanel
	extends TCColumnOrderConfigPanel
	implements TCTabPanel
{
	// The class constructor
	public TCColumnPanel(String perpsName)
	{
		super(perpsName);
	}
}
