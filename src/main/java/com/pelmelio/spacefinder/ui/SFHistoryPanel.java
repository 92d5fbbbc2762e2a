package com.pelmelio.spacefinder.ui;

import com.klg.jclass.table.JCTable;
import com.pelmelio.ui.TCHistoryPanel;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;

/**
 * Spacefinder-specific History panel.
 *
 */

public class SFHistoryPanel extends TCHistoryPanel {
	/**
	 * Constructor for SFHistoryPanel.
	 * @param name String
	 */
	public SFHistoryPanel(String name) {
		super(name);
	}
	
	/**
	 * Adds a table to the tabbed/multiple-table panel.
	 * @param newTable JCTable Table to add.
	 */
	public void addTable(JCTable newTable) {
		// The table is added first; saved filters are applied afterward only to history tables.
		super.addTable(newTable);
		
		if (newTable instanceof TCTable) {
			TCTableDataModel tdm = (TCTableDataModel) ((TCTable) newTable).getDataSource();
			String internalName = tdm.getDescription().getTableInternalName();
			// Names ending with _History qualify except this one table, which never gets saved
			// filters applied here.
			if(internalName.endsWith("_History") //$NON-NLS-1$
			&& !internalName.equals("TRecall_MCDS_Detail-Migrate-Recall_History") ) //$NON-NLS-1$
			{
				// Apply saved filters when the base table (name without "_History") is a view table for this context
				String baseName = internalName.substring(0, internalName.indexOf("_History")); //$NON-NLS-1$
				if(tableIsViewtableForContext(baseName, theContext))
				{
					applySavedFilterConditionsToTable((TCTable) newTable);
				}
			}
		}
	}
}
