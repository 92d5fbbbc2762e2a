package com.pelmelio.ui;

import com.pelmelio.ui.tab.TCTabbedPane;

import java.awt.Component;

import javax.swing.JMenuBar;

/**
 * Operations the main client window offers to add-on screens.
 */
public interface ITCClientFramework {
	
	/**
	 * Get a handle to the primary tabbed pane for client screens.
	 */
	public TCTabbedPane getWorkspaceTabPane();
	
	/**
	 * Add a UI item to the main client toolbar.  This is to allow clients to add buttons to the toolbar.
	 * 
	 * @param label the label of the toolbar item
	 * @param component the java.awt.Component to add to the toolbar
	 */
	public void addToolBarItem(String label, Component component);  

	
	/**
	 * Add a separator to the primary client toolbar.
	 */
	public void addToolBarSeparator();

	/**
	 * Add a custom menubar to the client
	 * 
	 * @param menuBar the custom JMenuBar to add to the client
	 */
	public void addMenuBar(JMenuBar menuBar);

	/**
	 * Fill in the client tool tree panel with provided workbench tool tree
	 * 
	 * @param workbenchToolTree TCXMLTree workbench tool tree
	 */
	public void fillInWorkBenchToolTreePanel(TCXMLTree workbenchToolTree);
	
	/**
	 * Get a handle to the primary SystemJList for the client
	 */
	public SystemJList getSystemJList();
	
	/**
	 * Get a handle to the main toolbar for the client
	 */
	public TCToolBar getToolBar();
	
	/**
	 * Get a handle to the primary Pelmelio client menu bar
	 */
	public TCMenuBar getTCMenuBar();
	
	/**
	 * Get workbench tool tree panel
	 * 
	 * @return TCXMLTree workbench tool tree
	 */
	public TCXMLTree getWorkbenchToolTree();
	
	/**
	 * Protect / unprotect the main client
	 * 
	 * @param protect boolean whether to protect the client
	 */
	public void protect(boolean protect);	
	
	/**
	 * Fill in the menu using the given builder
	 */
	public void fillInMenu(TCMenuAndToolBarBuilder tcMenuAndToolBarBuilder);
}
