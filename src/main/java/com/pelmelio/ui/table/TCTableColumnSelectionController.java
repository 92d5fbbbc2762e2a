package com.pelmelio.ui.table;

import com.klg.jclass.table.TableDataView;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.util.HashSet;

/**
 * TCTableColumnSelectionController is a shared class to let multiple tables have the
 * same column selection functionality. Tables have an instance of this class and
 * delegate to it for column selection functionality.
 */
public final class TCTableColumnSelectionController {
	/**
	 * Instance variable
	 */
	protected TCTable myTable = null;

	/**
	 * Constructor for TCTableColumnSelectionController
	 */
	public TCTableColumnSelectionController(TCTable aTable) {
		if ( null != aTable ) {
			myTable = aTable;
		}
		else {
			throw new IllegalArgumentException("aTable cannot be null.");
		}
	}

	/**
	 * Hide a column by name.
	 * @param aColumnName String name of the column to hide
	 * @throw IllegalArgumentException if not found in table
	 */
	public void hideColumnNamed(String aColumnName) {
		int theViewIndex = getMappedViewColumnIndexFromName(aColumnName);
		myTable.setColumnHidden( theViewIndex, true);
	}
	/**
	 * Show a column by name.
	 * @param aColumnName String name of the column to show
	 * @throw IllegalArgumentException if not found in table
	 */
	public void showColumnNamed(String aColumnName) {
		int theViewIndex = getMappedViewColumnIndexFromName(aColumnName);
		myTable.setColumnHidden( theViewIndex, false);
	}

	/**
	 * Get index of a column in the view by its name.
	 * @param aColumnName String name of the column to search for in the view
	 * @return int view column index
	 * @throw IllegalArgumentException if not found in table
	 */
	public int getMappedViewColumnIndexFromName(String aColumnName) {
		// Names resolve through the description's column order, then through the view's column
		// map; a name not in the description gives -1, which getMappedViewColumnIndex rejects
		// unless the map is null.
		int theTableIndex = ((TCVectorDataSource)myTable.getDataSource()).getDescription().getIndexOfColumnNamed(aColumnName);
		int theViewIndex = getMappedViewColumnIndex(theTableIndex);

		if ( -1 == theViewIndex ) {
			throw new IllegalArgumentException("Column "+aColumnName+" not found.");
		}
		return theViewIndex;
	}
	
	/**
	 * Get the view column index for a column in the table
	 * @param aTableColumnIndex int column index in table
	 * @return int column index in view
	 * @throw IllegalArgumentException if not found in table
	 */
	public int getMappedViewColumnIndex(int aTableColumnIndex) {
		// A null column map means no columns have been moved, so table and view indexes are the
		// same and the index is returned unchecked.
		int[] theColumnMap = ((TableDataView)myTable.getDataView()).getColumnMap();
		if ( null == theColumnMap ) {
			return aTableColumnIndex;
		}
		else {
			for ( int i=0; i<theColumnMap.length; i++) {
				if ( aTableColumnIndex == theColumnMap[i] ) {
					return i;
				}
			}
			// The documented -1 check in getMappedViewColumnIndexFromName is never reached through
			// this path, because an unmapped index throws here instead.
			throw new IllegalArgumentException("Table column index "+aTableColumnIndex+" not found.");
		}
	}

	/**
	 * Set up the visible column list and their order.
	 * 
	 * @param aColumns List of String names of columns in the correct order
	 * @param aVisibleColumns List of only the visible String names of columns
	 */
	public void setVisibleColumnsAndOrder(String[] aColumns, String[] aVisibleColumns) {
		TCTableDataModelDescription theDescription = ((TCVectorDataSource)myTable.getDataSource()).getDescription();
		try {	
			//hide all the columns that are not in our visible columns list
			if ( null != aVisibleColumns ) {
				HashSet theVisibleColumnSet = new HashSet();
				for ( int i=0; i<aVisibleColumns.length; i++ ) {
					theVisibleColumnSet.add(aVisibleColumns[i]);
				}
				
				// Position i in aColumns is taken as the table column index, so aColumns must
				// follow the description's column order.
				for ( int i=0; i<aColumns.length; i++ ) {
					if ( theVisibleColumnSet.contains(aColumns[i]) ) {
						int theViewIndex = getMappedViewColumnIndex(i);
						myTable.setColumnHidden( theViewIndex, false);
					}
					else {
						int theViewIndex = getMappedViewColumnIndex(i);
						myTable.setColumnHidden( theViewIndex, true);
					}
				}

				//now show or hide the ragged-edge columns depending on whether their base column is visible
				try {
					// Ragged-edge columns follow the base column's visibility as a group, so this
					// runs after the per-name pass and overrides it for every column from the base
					// onward.
					if ( theDescription.getRaggedEdge() ) {
						if ( theVisibleColumnSet.contains(theDescription.getRaggedEdgeBaseColumnName()) ) {
							selectRaggedEdgeColumns(true);
						}
						else {
							selectRaggedEdgeColumns(false);
						}
					}
				} 
				catch (Exception x) {
					logException(x);
				}
				
				//re-order the visible columns.
				int theNewIndex =0;
				// Each visible name is dragged to the next free slot, and a ragged-edge base pulls
				// all its extra columns in right after it. With base "B" and extras {"X","Y"}, the
				// list ["A","B"] gives A=0, B=1, X=2, Y=3.
				for ( int i=0; i<aVisibleColumns.length; i++ ) {
					// A failed drag is logged per column so the remaining columns are still
					// placed.
					try {
						if ( theDescription.getRaggedEdge() ) {
							if ( theDescription.getRaggedEdgeBaseColumnName().equalsIgnoreCase(aVisibleColumns[i])) {
								String[] theRaggedEdgeColumns = theDescription.getRaggedEdgeColumn();
								dragColumnToIndex( aVisibleColumns[i], theNewIndex++);
								for ( int re=0; re<theRaggedEdgeColumns.length; re++ ) {
									dragColumnToIndex( theRaggedEdgeColumns[re], theNewIndex++);
								}
							}
							else {
								dragColumnToIndex( aVisibleColumns[i], theNewIndex++);
							}
						}
						else {
							dragColumnToIndex( aVisibleColumns[i], theNewIndex++);
						}
					}
					catch (Exception x) {
						logException(x);
					}
				}
			}
			else {
				// With no visible list, every column is shown and the current order is kept.
				for ( int i=0; i<aColumns.length; i++) {
					myTable.setColumnHidden( i, false);
				}
			}
		} 
		catch (Exception x) {
			logException(x);
		}
	}
	
	/**
	 * Move a column to a new placement in the view.
	 * @param aColumnName String name of the column to move
	 * @throw IllegalArgumentException if not found in table
	 */
	public void dragColumnToIndex(String aColumnName, int toIndex) {
		if ( null == aColumnName ) {
			throw new IllegalArgumentException("columnName was null");
		}
		int theTotalColumns = myTable.getDataSource().getNumColumns();
		// The bound is the data source's column count, which includes hidden columns.
		if ( toIndex < 0 || toIndex >= theTotalColumns ) {
			throw new ArrayIndexOutOfBoundsException("toIndex "+toIndex+" > "+theTotalColumns) ;
		}
		int theFromIndex = getMappedViewColumnIndexFromName(aColumnName);

		// Dragging a column onto its own slot is skipped.
		if ( theFromIndex != toIndex ) {
			myTable.dragColumn(theFromIndex, toIndex);
		}
	}
	
	/**
	 * Set the view to show or hide all of the ragged-edge columns. We need to treat these as a special case.
	 */
	private void selectRaggedEdgeColumns(boolean selected) {
		TCTableDataModelDescription theDescription = ((TCVectorDataSource)myTable.getDataSource()).getDescription();
		int theStartColumnIndex = theDescription.getIndexOfColumnNamed(theDescription.getRaggedEdgeBaseColumnName());
		int theTotalColumns = theDescription.getColumnCount();
		// Everything from the base column to the end of the description is treated as ragged edge,
		// so the base column itself is shown or hidden along with its extras.
		for ( int i=theStartColumnIndex; i<theTotalColumns; i++ ) {
			int theViewIndex = getMappedViewColumnIndex(i);
			myTable.setColumnHidden( theViewIndex, !selected);
		}
	}

	/**
	 * Log exceptions using the logService facility.
	 * @param aException Exception to be logged
	 */
	private void logException(Exception aException) {
		LogService aLogService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
		aLogService.logMessage(aException);
	}
}
