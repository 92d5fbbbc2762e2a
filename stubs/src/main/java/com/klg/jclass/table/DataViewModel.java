/*
 * Replacement of a commercial table component, written from the calls this project makes on it.
 */
package com.klg.jclass.table;

/** The data source as the table shows it: rows and columns in view order. */
public interface DataViewModel extends TableDataModel {
	TableDataModel getDataSource();
	Object getObject(int row, int column);
}
