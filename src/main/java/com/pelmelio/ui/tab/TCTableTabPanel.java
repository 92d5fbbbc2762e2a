package com.pelmelio.ui.tab;

import com.klg.jclass.table.JCTable;

import java.util.HashMap;

/**
 * TCTableTabPanel is implemented by tab panels which hold JCTable
 * components.
 * 
 */
public interface TCTableTabPanel  {

	/**
	 * Set the table. It is assumed that a set operation
	 * wipes out the values in the table component.
	 * @param table
	 */
	public abstract void addTable(JCTable table);
	
	/**
	 * Get the table of this tab.
	 * @param tabPanelName - name of the panel in tab
	 */
	public abstract JCTable getTable(String tabPanelName);
	
	/**
	 * Set the table. It is assumed that a set operation
	 * wipes out the values in the table component.
	 * @param table JCTable
	 * @param tabPanelName - name of the panel in tab
	 */
	public abstract void addTable(JCTable table,  String tabPanelName);
	
	/**
	 * Adds an options map to the named-panel variant.
	 */
	public abstract void addTable(JCTable table, String tabPanelName, HashMap options);
}
