/*
 * Update event that names a selected JClass table. It holds the table object and its name exactly
 * as passed to the constructor, does not check either for null and never changes them.
 */
package com.pelmelio.ui.event;

import com.klg.jclass.table.JCTable;
import com.pelmelio.event.UpdateEvent;

public class TableSelectionEvent extends UpdateEvent {
	
	private JCTable selectedTable = null;
	private String  selectedTableName = null;
	
	public TableSelectionEvent(Object source, JCTable selectedTable, String selectedTableName) {
		super(source);
		this.selectedTable = selectedTable;
		this.selectedTableName = selectedTableName;
	}
	
	public JCTable getSelectedTable() {
		return selectedTable;
	}
	
	public String getSelectedTableName() {
		return selectedTableName;
	}

}
