package com.pelmelio.ui.table;

import com.pelmelio.framework.find.Locateable;

/**
 * Supports iterator functionality around a table that has a 
 * primary key associated with that table. Restarting sorts the
 * primary key column.  If there is no primary key an 
 * IllegalArgumentException is thrown.
 */
public final class LocateableTablePrimaryKeyIterator implements Locateable {

  /**
   * The table that this is iterating on.
   */
  private TCTable myTable;
  
  /**
   * The view column holding the primary key.
   */
  private int column;
  
  /**
   * The current row we are iterating on.
   */
  private int row;
  
  /**
   * The row we last iterated on.
   */
  private int lastRow;
  
  
  /**
   * Creates a new Locatable on table aTable using the primary key of the table.
   * If aTable cannot be used in locatable operations, an IllegalArgumentException
   * is thrown.
   */
  public LocateableTablePrimaryKeyIterator(TCTable aTable) {
	  if(null == aTable) {
		  throw new IllegalArgumentException("aTable cannot be null");
	  }
	  myTable = aTable;
	  init();
  }
  
  /**
   * Initializes the object's state.
   * @throws IllegalArgumentException is thrown if the table being iterated on does not 
   *         have a primary key assigned.
   */
  private void init() {
	  row = 0;
	  lastRow = 0;
	  String msg = "Primary key iteration attempted on a table " +
	  				" that does not have a primary key.";
	  // Findout if we have a primary key to iterate on.
	  try {
		  // The model's primary key column index is mapped to its view column, because the view
		  // may hide or reorder columns.
		  column = ((TCVectorDataSource)myTable.getDataSource()).getDescription().getPrimaryKeyColumnIndex();
		  column = myTable.getColumnSelectionController().getMappedViewColumnIndex(column);
	  
		  // -1 from the mapping means the key column is not shown; that is treated like having no
		  // key.
		  if(-1 == column) {
			  throw new IllegalArgumentException(msg);
		  }
	  }
	  catch(Exception e) {
		  // Any failure, such as a data source that is not a TCVectorDataSource, is reported as
		  // the same missing-key error.
		  throw new IllegalArgumentException(msg);
	  }
	  
  }
  
  private int getNumRows() {
	  return myTable.getDataView().getDataSource().getNumRows();
  }
  
  private int getNumColumns() {
      return myTable.getDataView().getDataSource().getNumColumns();
  }
  
  public boolean hasNext() {
	  // Stays true while the current row exists, so with 5 rows it is false once row
	  // reaches 5.
	  return row<getNumRows();
  }

  public Object next() {
	  Object rVal = myTable.getDataView().getObject(row, column);
	  lastRow = row;
	  row++;
	  return rVal;
  }

  public void remove() {
	  throw new UnsupportedOperationException("remove() is not a supported operation on this Iterator");
  }
  
  /**
   * Restarting re-reads the key column and sorts it with forBack 1, which the resort method maps
   * to order -1.
   */
  public void restart() {
    init();
    resort(1);
	}
  
  
  /**
   * Sorts the column we are using as the primary key for this iteration either
   * forward or back.
   */
  public void resort(int forBack) {
    int cols[] = new int[1];
    int[] orders =new int[1];
    cols[0]=column;
    // forBack 1 maps to sort order -1; any other value maps to order 1.
    if(1 == forBack) {
      orders[0] = -1;
    }
    else {
      orders[0] = 1;
    }
    myTable.getColumnSortController().sortByColumn(cols,orders);
  }
  
  /**
   * Brings the current to focus indication shows.  in this version it is the cell
   * that the current object was returned from.
   */
  public void bringCurrentToFocus() {
    myTable.traverse(lastRow,column,false,true);
  }
  
  /**
   * Highlights the current "to focus" cell.  Highlighting is not supported in 
   * this version.
   */
  public void highlightCurrent() {
    throw new UnsupportedOperationException("Highlighting is not supported");  
  }




}
