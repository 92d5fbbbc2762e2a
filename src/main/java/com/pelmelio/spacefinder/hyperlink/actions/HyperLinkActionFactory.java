/*
 * Supplies hyperlink actions for table columns; it returns null for every column name, so no
 * column in these tables gets a link action.
 */
package com.pelmelio.spacefinder.hyperlink.actions;

import com.pelmelio.hyperlink.action.HyperlinkAction;
import com.pelmelio.hyperlink.action.IHyperLinkActionFactory;

public class HyperLinkActionFactory implements IHyperLinkActionFactory {
	public HyperLinkActionFactory() {
		super();
	}

	/*
	 * @see com.pelmelio.hyperlink.action.IHyperLinkActionFactory#getTableHyperLinkAction(java.lang.String)
	 */
	public HyperlinkAction getTableHyperLinkAction(String columnName) {
		// No action for Space Finder
		return null;
	}
}
