package com.pelmelio.ui.table;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A description of a TC Table. A 
 * <i>Table</i> consists of an array of columns, with or without a row count.
 * Each column is described with a name and display name.
 * <p>
 * A TC Table is either declared to have a specific number of rows,
 * or is to dynamically expand to contain unspecified number of rows of data.
 * <p>
 * Note that a row count of <tt>0</tt> indicates no data.
 */
public class TCTableDataModelDescription {
	public static final int COLUMN_INDEX_NOT_FOUND = -1;
	public static final int ROW_COUNT_UNKNOWN = -1;
	public static final int NO_PRIMARY_KEY = -1;

	/**
	 * Instance variables
	 */
	private String tableInternalName;
	/**
	 * Both structures hold the same column descriptions; the list keeps the index order and the
	 * map gives lookup by name.
	 */
	private ArrayList columnDescriptions=null;
	private Map columnDescriptionsByName=null;
	private int finalRowCount = ROW_COUNT_UNKNOWN;
	private boolean isRaggedEdge = false;
	private int fixedColumnCount;
	private ArrayList raggedEdgeColumns = new ArrayList();
	
	private String primaryKeyColumn = null;
	private String uniquePrimaryKeyColumn;

	/**
	 * Constructor
	 * 
	 * @param columnNames String[]  the names of the columns
	 *
	 * @param displayNames  String[]  corresponding descriptive names
	 *
	 * @exception java.lang.IllegalArgumentException If passed null
	 */
	public TCTableDataModelDescription(String[] columnNames, String[] displayNames) throws IllegalArgumentException {
		if ( null == columnNames ) {
			throw new IllegalArgumentException("columnNames was null");
		}
		if ( null == displayNames ) {
			throw new IllegalArgumentException("columnDisplayNames was null");
		}
		if ( columnNames.length != displayNames.length ) {
			throw new IllegalArgumentException("descriptive arrays have different sizes");
		}


		finalRowCount = ROW_COUNT_UNKNOWN;
		// The fixed count is set only at construction, so columns added later as ragged edge are
		// counted in getColumnCount but not here.
		fixedColumnCount = columnNames.length;
		
		columnDescriptions = new ArrayList(columnNames.length);
		columnDescriptionsByName = new HashMap(columnNames.length);

		for ( int i=0; i< columnNames.length; i++ ) {
			TCTableColumnDescription column = new TCTableColumnDescription(columnNames[i], displayNames[i]);
			columnDescriptions.add(column);
			// If a name appears twice, the map keeps the later column, while getIndexOfColumnNamed
			// returns the earlier one.
			columnDescriptionsByName.put(columnNames[i], column);
		}
	}

	/**
	 * A description used for table models that have a known row-count.
	 * This table describes the column names for the table.
	 *
	 * @param columnNames String[]  the names of the columns
	 *
	 * @param displayNames  String[]  corresponding descriptive names
	 *
	 * @param finalRowCount int  the number of rows
	 *
	 * @exception java.lang.IllegalArgumentException If passed null
	 */
	public TCTableDataModelDescription(String[] columnNames, String[] displayNames, int finalRowCount) throws IllegalArgumentException {
		this(columnNames, displayNames);
		this.finalRowCount = finalRowCount;
	}
	

	/**
	 * Set the internal table name of the model.
	 * 
	 * @param aTableName String containing internal name of this table.
	 */
	public void setTableInternalName(String aTableName) {
		tableInternalName = aTableName;
	}

	/**
	 * Get the internal name of the table description.
	 * @return String internal name of this table
	 */
	public String getTableInternalName() {
		return tableInternalName;
	}

	public void setPrimaryKeyColumnIndex(int aPrimaryKeyColumnIndex) {
		// An index outside the column list throws IndexOutOfBoundsException.
		primaryKeyColumn = ((TCTableColumnDescription)columnDescriptions.get(aPrimaryKeyColumnIndex)).getName();
	}

	public String getPrimaryKeyColumnName() {
		return primaryKeyColumn;
	}

	public void setUniquePrimaryKeyColumnIndex(int aIndex) {
		uniquePrimaryKeyColumn = ((TCTableColumnDescription)columnDescriptions.get(aIndex)).getName();
	}

	public String getUniquePrimaryKeyColumnName() {
		return uniquePrimaryKeyColumn;
	}

	public int getPrimaryKeyColumnIndex() {
		String aPkName = getPrimaryKeyColumnName();
		if ( null == aPkName ) {
			return NO_PRIMARY_KEY;
		}
		else {
			// If the key column's name is missing from the list, this returns -1, which has the
			// same value as NO_PRIMARY_KEY.
			return getIndexOfColumnNamed(aPkName);
		}
	}

	/*
	 * Get the internal column names as a String array.
	 */
	public String[] getColumnNames() {
		Iterator iter = columnDescriptions.iterator();

		String colName[] = new String[columnDescriptions.size()];
		
		int i = 0;
		while ( iter.hasNext() ) {
			TCTableColumnDescription colDescription = (TCTableColumnDescription)iter.next();
			colName[i++] = colDescription.getName();
		}

		return colName;
	}

	/*
	 * Get the user visible names of the columns as a String array.
	 */
	public String[] getColumnDisplayNames() {
		Iterator iter = columnDescriptions.iterator();

		String colName[] = new String[columnDescriptions.size()];
		
		int i = 0;
		while ( iter.hasNext() ) {
			TCTableColumnDescription colDescription = (TCTableColumnDescription)iter.next();
			colName[i++] = colDescription.getDisplayName();
		}

		return colName;
	}

	/**
	 * Mark that this table has a ragged edge.
	 * @param arg
	 */
	public void setRaggedEdge(boolean arg) {
		isRaggedEdge = arg;
	}

	/**
	 * Returns true if this table has a ragged edge.
	 * 
	 * @return true for a ragged-edge table
	 */
	public boolean getRaggedEdge() {
		return isRaggedEdge;
	}

	public int getFinalRowCount() {
		return finalRowCount;
	}

	/**
	 * Set the final row count.
	 * @param arg
	 */
	public void setFinalRowCount(int arg) {
		this.finalRowCount = arg;
	}

	/**
	 * Get the total number of columns (fixed + variable) needed.
	 * @return total number of columns
	 */
	public int getColumnCount() {
		return columnDescriptions.size();
	}
	
	/**
	 * Get the total number of fixed (non-variable) columns needed.
	 * @return number of fixed columns
	 */
	public int getFixedColumnCount() {
		return fixedColumnCount;
	}

	/**
	 * Return the index of the column with the provided name.
	 * Returns -1 if column name is not found.
	 *
	 * @exception java.lang.IllegalArgumentException If aColumnName is null
	 */
	public int getIndexOfColumnNamed(String aColumnName) {
		if ( aColumnName == null ) {
			throw new IllegalArgumentException("Searching for a null colName");
		}
		int theIndex = -1;
		int i = 0;
		for (Iterator iter = columnDescriptions.iterator();iter.hasNext();) {
			TCTableColumnDescription aColumn = (TCTableColumnDescription) iter.next();
			// This is a linear, case-sensitive search that returns the first match, unlike the
			// name map.
			if (aColumnName.equals(aColumn.getName())) {
				theIndex = i;
				break;
			}
			i++;
		}

		return theIndex;
	}
	
	public String getNameOfColumnWithIndex(int aIndex) {
		String theColumnName = ((TCTableColumnDescription)columnDescriptions.get(aIndex)).getName();

		return theColumnName;
	}
	
	public String getRaggedEdgeBaseColumnName() {
		if (!getRaggedEdge()) {
			throw new IllegalStateException("This is not a ragged-edge table.");
		}
		// The base is the last fixed column. With 4 fixed columns, the base is the column at index
		// 3.
		return getNameOfColumnWithIndex(getFixedColumnCount()-1);
	}


	/**
	 * Return a description for the column with the provided name.
	 *
	 * @exception java.lang.IllegalArgumentException If aColumnName is null
	 */
	public String getDisplayNameForColumnNamed(String aColumnName) {
		if ( aColumnName == null ) {
			throw new IllegalArgumentException("Searching for a null colName");
		}
		String theColumnName=null;
		TCTableColumnDescription aColumn = (TCTableColumnDescription)columnDescriptionsByName.get(aColumnName);
		if ( null != aColumn ) {
			theColumnName = aColumn.getDisplayName();
		}

		return theColumnName;
	}

	/**
	 * Return a String[] of descriptions for columns with the provided names.
	 *
	 * @exception java.lang.IllegalArgumentException If aColumnNames is null
	 */
	public String[] getDisplayNamesFromColumnNames(String[] aColumnNames) {
		if ( aColumnNames == null ) {
			throw new IllegalArgumentException("Searching for a null array of dbNames");
		}
		String theDisplayNames[] = new String[aColumnNames.length];
		for ( int i=0; i<aColumnNames.length; i++) {
			theDisplayNames[i] = getDisplayNameForColumnNamed(aColumnNames[i]);
			// An unknown name stays null in the result and is logged at level 2 instead of
			// throwing.
			if ( null == theDisplayNames[i] ) {
				String theMessage = "Column display name not found for: "+aColumnNames[i];
				LogService aLogService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
				aLogService.logMessage(theMessage, 2);
			}
		}
		return theDisplayNames;
	}

	/**
	 * Add a ragged edge column to the table description.
	 * @param columnName
	 * @param displayName
	 */
	public void addRaggedEdgeColumn(String columnName, String displayName) {
		TCTableColumnDescription column = new TCTableColumnDescription(columnName, displayName);
		// Ragged-edge columns are always appended after the fixed columns, which is what
		// selectRaggedEdgeColumns depends on.
		columnDescriptions.add(column);
		columnDescriptionsByName.put(columnName, column);
		raggedEdgeColumns.add(columnName);
	}
	
	/**
	 * Return a String[] of the names of the ragged-edge columns.
	 */
	public String[] getRaggedEdgeColumn() {
		String theColumnNames[] = new String[raggedEdgeColumns.size()];
		
		theColumnNames = (String[])raggedEdgeColumns.toArray(theColumnNames);
		return theColumnNames;
	}
}
