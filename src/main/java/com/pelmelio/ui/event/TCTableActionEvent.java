/*
 * Action event from a TCTable that can describe the cell under the mouse and the table's current
 * selection. Only the constructor taking mouse coordinates fills these in: it maps the point to a
 * cell and expands each selected cell range into lists of view rows, data model rows and columns.
 * The other constructors leave the lists null and the mouse cell at 0,0. A popup menu event can be
 * attached separately. Errors during expansion are logged through the log service, not thrown, so
 * the lists may be only partly filled.
 */
package com.pelmelio.ui.event;

import com.klg.jclass.table.JCCellPosition;
import com.klg.jclass.table.JCCellRange;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.table.TCTable;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class TCTableActionEvent extends ActionEvent {
  
  private ActionEvent popupMenuEvent = null;
  /**
   * Holds view row indexes, one per row of each range, so overlapping ranges add the same row
   * again.
   */
  private ArrayList selectedRows = null;
  /**
   * Model rows that match selectedRows, except that a row whose lookup throws is skipped. This
   * list can then be shorter, and its positions no longer line up with selectedRows.
   */
  private ArrayList selectedDataModelRows = null;
  private ArrayList selectedCols = null;
  private int mouseRow = 0;
  private int mouseCol = 0;
  
  public TCTableActionEvent(Object source, int id, String command) {
    super(source, id, command);
  }

  public TCTableActionEvent(Object source, int id, String command, int modifiers) {
    super(source, id, command, modifiers);
  }

  public TCTableActionEvent(Object source, int id, String command, long when, int modifiers, int mouseX, int mouseY) {
    super(source, id, command, when, modifiers);
    setTableData(mouseX, mouseY);
  }
  
  public ActionEvent getPopupMenuEvent() {
    return popupMenuEvent;
  }

  public void setPopupMenuEvent(ActionEvent popupMenuEvent) {
    this.popupMenuEvent = popupMenuEvent;
  }

  public ArrayList getSelectedRows() {
    return selectedRows;
  }

  public ArrayList getSelectedDataModelRows() {
    return selectedDataModelRows;
  }
  
  public ArrayList getSelectedColumns() {
    return selectedCols;
  }
  
  /**
   * Returns the row under the mouse, not a selected row; it is 0 unless the coordinate constructor
   * was used.
   */
  public int getSelectedRow() {
    return mouseRow;
  }
  
  public int getSelectedColumn() {
    return mouseCol;
  }
  
  private void setTableData(int mouseX, int mouseY) {
    try {
      // If the source is not a TCTable, this cast throws before the lists are created, and they
      // stay null.
      TCTable table = (TCTable) getSource();
      JCCellPosition jcCellPos = table.XYToCell(mouseX, mouseY);
      mouseCol = jcCellPos.column;
      mouseRow = jcCellPos.row;
      selectedRows = new ArrayList();
      selectedDataModelRows = new ArrayList();
      selectedCols = new ArrayList();
      Collection cellSelection = table.getSelectedCells();
      if (null != cellSelection) {
        for (Iterator i=cellSelection.iterator(); i.hasNext(); ) {
          Object obj = i.next();
          if (obj instanceof JCCellRange) {
            // get rows
            // wholecolumn row selections have start or end - int MIN_VALUE
            // need to get rid of MAX_VALUE
            int startRow = ((JCCellRange)obj).start_row;
            int endRow = ((JCCellRange)obj).end_row;
            // For example, on a 5-row table, start_row MIN_VALUE and end_row MAX_VALUE become 0
            // and 4, which adds rows 0, 1, 2, 3 and 4.
            if (startRow < 0) {
              startRow = 0;
            }
            if (endRow == Integer.MAX_VALUE) {
              endRow = table.getDataSource().getNumRows() -1;
            }
            if (startRow == endRow) {
              // selected a row
              selectedRows.add(new Integer(startRow));
              try {
                selectedDataModelRows.add(new Integer(table.getModelRowForViewRow(startRow)));
              } catch (ArrayIndexOutOfBoundsException ae) {
              	logException(ae);
              }
            } else if (startRow < endRow) {
              for (int r = startRow; r<=endRow; r++) {
                selectedRows.add(new Integer(r));
                try {
                  selectedDataModelRows.add(new Integer(table.getModelRowForViewRow(r)));
                } catch (ArrayIndexOutOfBoundsException ae) {
                	logException(ae);
                }
              }
            } else if (startRow > endRow) {
              for (int r = endRow; r<=startRow; r++) {
                selectedRows.add(new Integer(r));
                try {
                  selectedDataModelRows.add(new Integer(table.getModelRowForViewRow(r)));
                } catch (ArrayIndexOutOfBoundsException ae) {
          				logException(ae);
                }
              }
            } 
            // Columns are clamped the same way as rows and are also walked from low to high.
            int startCol = ((JCCellRange)obj).start_column;
            int endCol = ((JCCellRange)obj).end_column;
            if (startCol < 0) {
              startCol = 0;
            }
            if (endCol == Integer.MAX_VALUE) {
              endCol = ((TCTable)getSource()).getDataSource().getNumColumns()-1;
            }
            // Columns may also repeat across ranges, and no model mapping is kept for them.
            if (startCol == endCol) {
              // selected a column
              selectedCols.add(new Integer(startCol));
            } else {
              for (int r = Math.min(startCol, endCol); r<=Math.max(startCol, endCol); r++) {
                selectedCols.add(new Integer(r));
              }
            }
          }
        }
      }
    } catch (Exception e) {
      logException(e);
    }
  }
  
  /**
   * Logs only the exception's message, at level 4; the caller then carries on.
   */
  private static void logException(Exception e) {
    LogService logService = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
    logService.logMessage(e.getMessage(), 4);
  }
  
}
