/*
 * Replacement of a commercial table component, written from the calls this project makes on it.
 */
package com.klg.jclass.table;

/** Rows, columns and labels of a table. */
public interface TableDataModel {
	int getNumRows();
	int getNumColumns();
	Object getTableColumnLabel(int column);
	Object getTableRowLabel(int row);
	Object getTableDataItem(int row, int column);
}
