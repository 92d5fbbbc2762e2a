/*
 * Maps an action name to the HyperlinkAction that handles it.
 */
package com.pelmelio.hyperlink.action;

public interface IHyperLinkActionFactory 
{
	public  HyperlinkAction getTableHyperLinkAction(String actionName) ;

}
