package com.pelmelio.ui.table;

import com.klg.jclass.table.JCTable;
import com.pelmelio.framework.find.Findable;

/**
 * A findable iterator for accessing items in a TCTable JCTable in row major early
 * (coming from the first row) fashion.  The first cell of actually displayed data in the
 * table will be considered the "first" one, as that is really what we want 
 * from the user's perspective.  This implementation is backed by a JCTable.
 * This iterator traverses every cell in the table.
 * 
 *
 */
public final class FindableTableIterator implements Findable {

  /**
   * This class explicitly uses a jclass table, not our table decorator subclass.
   */
  private JCTable myTable;
  
  /**
   * This is the current row we are on.
   */
  private int row;
  
  /**
   * This is the current column we are on.
   */
  private int column;
  
  /**
   * This is the last row we visited.
   */
  private int lastRow;
  
  /**
   * This is the last column we visited.
   */
  private int lastColumn;
  
  /**
   * Creates a new iterator that iterates on the table aTable starting 
   * with the very first cell of actual data in the table.
   *
   */
  public FindableTableIterator(JCTable aTable) {
    myTable = aTable;
	  restart();
  }
  
  private int getNumRows() {
	  return myTable.getDataView().getDataSource().getNumRows();
  }
  
  private int getNumColumns() {
      return myTable.getDataView().getDataSource().getNumColumns();
  }
  
  public boolean hasNext() {
	  // This compares the row-major linear index with the cell count. On a 3x3 table at row 0,
	  // column 2 it gives 2 < 9, while at row 2, column 2 it gives 8 < 9.
	  return row*getNumColumns()+column < getNumRows()*getNumColumns();
  }

  public Object next() {
	  // The value is read before the position advances, so lastRow and lastColumn mark the cell
	  // just returned.
	  Object rVal = myTable.getDataView().getObject(row, column);
	  lastRow = row;
	  lastColumn = column;
	  
	  // Row-major stepping: wrap to column 0 of the next row after the last column. On 3 columns,
	  // (0,2) moves to (1,0).
	  if(column < getNumColumns()-1) {
		  column++;
	  }
	  else {
		  column = 0;
		  row++;
	  }
	 
	  return rVal;
  }

  public void remove() {
	  throw new UnsupportedOperationException("remove() is not a supported operation on this Iterator");
  }
  
  public void restart() {
    row = 0;
    column = 0;
    lastRow = 0;
    lastColumn = 0;
  }
  
  /**
   * Brings the current to focus indication shows.  in this version it is the cell
   * that the current object was returned from.
   */
  public void bringCurrentToFocus() {
    // Focuses the cell the last next() call returned, not the one the next call would return.
    myTable.traverse(lastRow,lastColumn,false,true);
  }

  /**
   * Highlights the current "to focus" cell.  Highlighting is not supported in 
   * this version.
   */
  public void highlightCurrent() {
    throw new UnsupportedOperationException("Highlighting is not supported");  
  }

}
