/*
 * Sorts a table's rows when a single column header is clicked, and lets callers sort by named
 * columns directly. Header clicks arrive through beforeSelect, which maps the clicked view column
 * to a data column and calls sortColumn; named sorts go through the String[] sortByColumn, which
 * turns names into indexes and hands them to the int[] overload. Each of these sort paths first
 * calls clearColumnSort, which resets the table's row order, the recorded sort state and every
 * TCSortLabel's direction, so only one sort is in effect at a time. The names and directions
 * recorded after a sort are read back through getSortColumns and getSortDirections.
 */
package com.pelmelio.ui.table;

import com.klg.jclass.table.JCSelectEvent;
import com.klg.jclass.table.JCSelectListener;
import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.TableDataModel;
import com.klg.jclass.table.TableDataView;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.util.ArrayList;
import java.util.List;

public class TCTableColumnSortController implements JCSelectListener {
	/**
	 * Instance variables
	 */
	JCTable table;
	/**
	 * Column names of the current sort, in sort order; entry i pairs with
	 * currentSortDirections[i].
	 */
	List currentSortColumnInternalNames;
	int[] currentSortDirections;
	private ArrayList indexForHiddenColumn = new ArrayList();
	private TCTableDataModelDescription description;
	
	/**
	* Constructor for TCTableColumnSortController.
	*/
	public TCTableColumnSortController(JCTable aTable) {
		if ( null != aTable ) {
			table = aTable;
			currentSortColumnInternalNames = new ArrayList();
			currentSortDirections = new int[0]; 
		}
		else {
			throw new IllegalArgumentException("aTable cannot be null");
		}
	}
	
	public String[] getSortColumns() {
		// The array is sized to the list, so toArray fills and returns this same array.
		String theColumnNames[] = new String[currentSortColumnInternalNames.size()];
		return (String[])currentSortColumnInternalNames.toArray(theColumnNames);
	}
	
	public int[] getSortDirections() {
		return currentSortDirections;
	}

	/**
	 * Sort by a set of columns directly
	 */
	public boolean sortByColumn(String[] aSortColumns, int[] aSortDirections ) {
		boolean theSortResult=false;
		
		if ( null == aSortColumns ) {
			throw new IllegalArgumentException("Sort columns cannot be null");
		}

		this.description = ((TCTableDataModel)table.getDataSource()).getDescription();

		int[] theSortColumns = new int[aSortColumns.length];
		for ( int colIndex=0; colIndex<aSortColumns.length; colIndex++ ) {
			// A name not in the description yields COLUMN_INDEX_NOT_FOUND (-1) here, and that
			// value is passed on to the sort unchanged.
			theSortColumns[colIndex] = this.description.getIndexOfColumnNamed(aSortColumns[colIndex]);
		}
		theSortResult = sortByColumn(theSortColumns, aSortDirections); 
		
		// record the sort state after the previous sort has been cleared
		currentSortColumnInternalNames.clear();
		for ( int colIndex=0; colIndex<aSortColumns.length; colIndex++ ) {
			currentSortColumnInternalNames.add(aSortColumns[colIndex]);
		}
		// A null direction array never gets this far, because the int[] overload has already
		// thrown on it.
		this.currentSortDirections = (int[])aSortDirections.clone();
		
		return theSortResult;
	}

	/**
	 * Sort by a set of columns directly
	 */
	protected boolean sortByColumn(int[] aSortColumns, int[] aSortDirections ) {
		boolean theSortResult=false;
		
		if ( null == aSortColumns ) {
			throw new IllegalArgumentException("Sort columns cannot be null");
		}
		if ( null == aSortDirections ) {
			throw new IllegalArgumentException("direction array cannot be null");
		}
		if ( aSortColumns.length != aSortDirections.length ) {
			throw new IllegalArgumentException("Sort columns and directions arrays do not have equal size.");
		}
		
		// Clearing first stops labels from the previous sort from still showing a direction.
		clearColumnSort();
		theSortResult = table.sortByColumn(aSortColumns, aSortDirections); 
	
		return theSortResult;
	}
	
	/**
	 * Sort by a single table column.
	 */
	private boolean sortColumn(int aViewColumnIndex) {
		boolean theSortResult=false;
		
		int theTableColumnIndex = aViewColumnIndex;
		int theSortDirection = 0;
		TCSortLabel theBestLabel = null;
		Object theColumnLabel = table.getDataSource().getTableColumnLabel(aViewColumnIndex);

		if ( theColumnLabel instanceof TCSortLabel ) {
			theBestLabel = (TCSortLabel)theColumnLabel;
			// The next direction is taken before clearColumnSort resets every label to 0, and it
			// is written back to the clicked label just after.
			theSortDirection = theBestLabel.incrementDirection();
		}

		clearColumnSort();
		
		if (null != theBestLabel ) {
			theBestLabel.setDirection(theSortDirection);
		}

		// map the label direction to the table's sort direction
		if ( 1 == theSortDirection ) {
			theSortDirection = 0;
		}
		else if ( -1 == theSortDirection ) {
			theSortDirection = 1;
		}
		else {
			theSortDirection = 0;
		}
		
		TCTableDataModelDescription description = ((TCTableDataModel)table.getDataSource()).getDescription();
		currentSortColumnInternalNames.clear();
		currentSortColumnInternalNames.add(description.getNameOfColumnWithIndex(theTableColumnIndex));
		currentSortDirections = new int[] { theSortDirection };
		theSortResult = table.sortByColumn( theTableColumnIndex, theSortDirection); 
	
		return theSortResult;
	}
	/**
	* Reset the sort state of columns.
	*/
	private void clearColumnSort() {
		table.resetSortedRows();
		
		currentSortColumnInternalNames.clear();
		currentSortDirections = new int[0];
		
		TableDataModel theDataSource = table.getDataSource();
		int theNumColumns = theDataSource.getNumColumns();
		for ( int columnIndex = 0; columnIndex < theNumColumns; columnIndex++ ) {
			Object theColumnLabel = theDataSource.getTableColumnLabel(columnIndex);
	
			if ( theColumnLabel instanceof TCSortLabel ) {
				TCSortLabel theBestLabel = (TCSortLabel)theColumnLabel;
				theBestLabel.setDirection(0);
			}
		}
	}

	/**
	 * 
	 * @see com.klg.jclass.table.JCSelectListener#beforeSelect(com.klg.jclass.table.JCSelectEvent)
	 */
	public final void beforeSelect(JCSelectEvent aJCSelectEvent) {
		boolean theSortResult = false;
		
		// Acts only on a click in the column-label row (start row -1) that covers exactly one
		// column inside the table's column range; every other selection is ignored.
		if ( (aJCSelectEvent.getStartRow() == -1) && 
		       (aJCSelectEvent.getStartColumn() >= 0) && 
		       (aJCSelectEvent.getStartColumn() < table.getNumColumns()) &&
		       (aJCSelectEvent.getEndColumn() - aJCSelectEvent.getStartColumn() == 0) ) {
			try {
				//determine the column's sort.
				int theViewColumnIndex = aJCSelectEvent.getStartColumn();

				int[] theColumnMap = ((TableDataView)table.getDataView()).getColumnMap();
				int theTableIndex = theViewColumnIndex;
				// Without a column map, view and data column indexes are the same; with one, entry
				// i holds the data index shown at view position i.
				if ( null != theColumnMap ) {
					theTableIndex = theColumnMap[theViewColumnIndex];
				}
				theSortResult = sortColumn(theTableIndex);
			}
			catch (Exception x) {
				logException(x);
			}
		
			// If sortColumn threw, the result is still false, so that failure is logged twice:
			// once as the exception and once as this message.
			if ( !theSortResult ) {
				logException(new Exception("Table sort failed"));
			}
		}
	}


	/**
	 * 
	 * @see com.klg.jclass.table.JCSelectListener#select(com.klg.jclass.table.JCSelectEvent)
	 */
	public void select(JCSelectEvent evt) {
	}

	/**
	 * 
	 * @see com.klg.jclass.table.JCSelectListener#afterSelect(com.klg.jclass.table.JCSelectEvent)
	 */
	public final void afterSelect(JCSelectEvent evt) {
	}

	/**
	 * Log exceptions using the logService facility.
	 * @param aException Exception to be logged
	 */
	private void logException(Exception aException) {
		// The logging service is looked up on every call rather than being kept in a field.
		LogService aLogService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
		aLogService.logMessage(aException);
	}
}
