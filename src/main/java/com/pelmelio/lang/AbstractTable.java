package com.pelmelio.lang;

/**
 *	This interface is an shared class interface of all the API mainframe page emulators
 * 
 *
 */
public interface AbstractTable {

	/**
	 * Get the current value of a field or a field column of an API Mainframe table emultator
	 * @param row - the row of the cell whose contents are read
	 * @param column - the column of the cell whose contents are read. Can be a field name or the index of the field iff all fields are in one row
	 * @return Object - the contents of the cell
	 */
	Object getValueAt(int row, String column);


	/**
	 * @return String - the name of this table
	 */
	String getTableName();
}
