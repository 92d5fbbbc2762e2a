package com.pelmelio.ui.tab;

/**
 * Defines protocol for <code>TCTabPanel</code>s.
 */
public interface TCTabPanel {

    /**
     * If a UI component wants to reset its state happens just before it
     * is brought to front through
     * <code>TCTabPanel.populateFromContext()</code>.
     */
    public void clearOldContext();

    /**
     * After we clear state of previously displayed component, populate it
     * based on what should be currently displayed.
     * 
     * @param tabId the id of the tab
     */
    public void populateFromContext(String tabId);
}
