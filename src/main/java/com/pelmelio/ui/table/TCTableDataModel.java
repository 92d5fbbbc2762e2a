package com.pelmelio.ui.table;

import com.klg.jclass.table.TableDataModel;

/**
 * Internal view of the table data model.
 */
public interface TCTableDataModel extends TableDataModel {
	/**
	 * Getter for the table's description.
	 * @return - description of the table data
	 */
	public TCTableDataModelDescription getDescription();
}
