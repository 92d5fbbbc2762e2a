package com.pelmelio.ui.table;

import com.klg.jclass.table.JCCellRange;
import com.klg.jclass.table.JCCellStyle;
import com.klg.jclass.table.TableDataView;
import com.pelmelio.lang.TCFile;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.TCClientFramework;
import com.pelmelio.ui.event.TCTableActionEvent;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JDialog;
import javax.swing.event.MouseInputAdapter;

/**
 * Mouse listener support class that processes mouse click events over a JC
 * Table area. The two events processed are 1) a single click occurring on a
 * hyperlink in a hyperlinkable cell, 2) a double click on a cell area to
 * launch a vertical row view of the data. This class allows other classes to
 * register to be notified when hyperlinks are clicked.
 * 
 * @see TCTable
 */
public class TCTableRowSelectionSupport extends MouseInputAdapter implements MouseListener {

  /**
   * Opens a hyperlink on a single click and a vertical row view on a double click; hyperlink
   * listeners are notified after the table refires the event.
   */
  private static final String VIEWER_FRAME_TITLE = ResourceManager.getString("Row_Browser");

  /**
   * Visited hyperlink cells alternate these backgrounds to keep the ledger striping.
   */
  private static final Color[] repeating = {Color.white, TCTable.LEDGER_GRAY};

  /**
   * parent holding table
   */
  private TCTable table;

  private HashSet registeredHyperlinkActionListeners;

  /**
   * CTOR sets the parent table and initializes other members
   * 
   * @param aTable parent, data holding table expected to be non null.
   */
  public TCTableRowSelectionSupport(TCTable aTable) {
    if (null != aTable) {
      table = aTable;
      registeredHyperlinkActionListeners = new HashSet();
    } else {
      throw new IllegalArgumentException("aTable cannot be null");
    }
  }

  /**
   * A single click on a hyperlinkable table launches the hyperlink of the
   * clicked cell, a double click launches a vertical row view of the selected
   * row.
   */
  public void mouseClicked(MouseEvent e) {
    try {
      Object source = e.getSource();
      // Only clicks whose source is this table count; a single click does nothing when the table
      // has no hyperlinks.
      if ((e.getClickCount() == 1) && (table == source) && table.getHyperlinkDescription().hasHyperlinkable()) {
        launchHyperlink(e);
      } else if ((e.getClickCount() == 2) && (table == source)) {
        launchVerticalRowView();
      }
    } catch (Exception ex) {
      logException(ex);
    }

  }

  /**
   * VRV STUFF BEGIN
   */
  private void launchVerticalRowView() {
    int rowIndex = -1;
    JCCellRange cellRange = null;
    try {
      JDialog dialog = null;
      TCRowDisplayPanel rowPanel = null;
      if (table.getSelectedCells() != null) {
        // Only the first selected range is used, and its start row is shown.
        cellRange = ((JCCellRange) table.getSelectedCells().iterator().next());
      }

      if (null == cellRange) {
        return; // no cell selected
      }
      rowIndex = cellRange.start_row;
      // if none of the rows is selected we do nothing
      if (rowIndex >= 0) {
        dialog = new JDialog(TCClientFramework.theInstance, VIEWER_FRAME_TITLE);
        rowPanel = new TCRowDisplayPanel(table, rowIndex);
        dialog.getContentPane().add(rowPanel);
        dialog.setResizable(false);
        dialog.setModal(true);
        dialog.pack();
        dialog.show();
      }
    } catch (Exception ex) {
      logException(ex);
    }
  }

  // VRV END

  /**
   * HYPERLINK STUFF BEGIN
   **/
  private void launchHyperlink(MouseEvent e) {
    Object cellStyle = null;
    TCHyperlinkCellRenderer cr = null;
    try {
      if (table.getSelectedCells() == null) {
        return;
      }
      JCCellRange cellRange = (JCCellRange) table.getSelectedCells().iterator().next();
      if (null == cellRange) {
        return; // no cell selected
      }
      int col = cellRange.start_column;
      int row = cellRange.start_row;
      // we get the absolute column index, i.e. according to the client
      // data model
      int colIndex = ((TableDataView) table.getDataView()).getDataColumn(col);
      if (table.getHyperlinkDescription().isHyperlinkableColumn(colIndex)) {
        if (row != -1) {
          // is the mouse click on hyperlink of the cell?
          if (isHyperlinkClicked(table, row, col, e.getX(), e.getY())) {
            cr = new TCHyperlinkCellRenderer();
            // Replacing the cell style marks this cell as visited.
            cr.hasVisited();
            cellStyle = new JCCellStyle(table.getDefaultCellStyle());
            ((JCCellStyle) cellStyle).setRepeatBackgroundColors(repeating);
            ((JCCellStyle) cellStyle).setRepeatBackground(1);
            ((JCCellStyle) cellStyle).setCellRenderer(cr);
            table.setCellStyle(row, col, (JCCellStyle) cellStyle);
            // handle hyperlinks. The pressed button can be left or right.
            refireHyperlinkActionEvent(new TCTableActionEvent(table, e.getID(), table.getHyperlinkDescription()
                .getHyperlinkCommand(colIndex), e.getWhen(), e.getModifiers(), e.getX(), e.getY()));
          }
        }
      }
    } catch (Exception ex) {
      logException(ex);
    }
  }

  /**
   * Tests whether the click falls inside the estimated text box of the cell; both bounds are
   * strict, so edge pixels do not count.
   */
  private boolean isHyperlinkClicked(TCTable table, int row, int col, int clickX, int clickY) {
    boolean isClicked = false;
    int hx = 0; // x coordinate of hyperlink in the cell
    int hy = 0;
    int hw = 0; // width of hyperlink in the cell
    int hh = 0; // height of hyperlink in the cell
    int inset = 1; // inset between the hyperlink and the left and bottom
    // spaces
    // bounds of the cell
    Rectangle rect = this.table.getCellBounds(row, col);
    Point orig = this.table.getCellAreaHandler().getCellOrigin();

    Object valueAtClickPoint = this.table.getDataView().getObject(row, col);
    FontMetrics fm = this.table.getFontMetrics(TCLightCellRenderer.TABLE_DATA_FONT);
    hh = fm.getHeight();
    // The text box is one font height tall and ends 3 pixels below the cell's vertical middle,
    // offset by the cell origin.
    hy = (rect.y + (rect.height / 2)) + 3 - hh + orig.y;

    // Float values are measured with a " %" suffix starting 5 pixels left of the cell centre; for
    // example, 12.345f becomes "12.35 %".
    if (valueAtClickPoint instanceof java.lang.Float) {
      int intVal = ((Number) valueAtClickPoint).intValue();
      float volume = ((Float) valueAtClickPoint).floatValue();
      DecimalFormat df = new DecimalFormat("#.##");
      df.setMaximumFractionDigits(2);
      String vol = df.format(volume) + " %";
      hx = rect.x + (rect.width / 2) - 5;
      hw = fm.stringWidth(vol);

    } else if (valueAtClickPoint instanceof TCFile) {
      hx = rect.x + orig.x;

      hw = fm.stringWidth(valueAtClickPoint.toString());
    } else if (valueAtClickPoint instanceof java.lang.Double) {
      double volume = ((Double) valueAtClickPoint).doubleValue();
      DecimalFormat df = new DecimalFormat("#.##");
      df.setMaximumFractionDigits(2);
      String vol = df.format(volume);
      hx = rect.x + orig.x;
      hw = fm.stringWidth(vol);
    } else {
      // Any other value must be non-null; a null cell throws, and launchHyperlink logs it.
      String valueAtPoint = valueAtClickPoint.toString();
      hx = rect.x + orig.x;
      hw = fm.stringWidth(valueAtPoint);
    }

    // Short strings get a box at least as wide as it is tall, so they stay clickable.
    if (hw < hh) {
      hw = hh;
    }
    isClicked = (((hx < clickX) && (clickX < (hx + hw))) && ((hy < clickY) && (clickY < (hy + hh))));
    return isClicked;
  }


  public void addHyperlinkActionListener(ActionListener hal) {
    if (null != hal) {
      registeredHyperlinkActionListeners.add(hal);
    } else {
      throw new IllegalArgumentException("Trying to add a null ActionListener");
    }
  }

  public void removeHyperlinkActionListener(ActionListener hal) {
    if (null != hal) {
      registeredHyperlinkActionListeners.remove(hal);
    } else {
      throw new IllegalArgumentException("Trying to remove a null ActionListener");
    }
  }
  public void removeAllHyperlinkActionListener() {
    registeredHyperlinkActionListeners.clear();
  }

  /**
   * The table's popup listeners are notified first, then each registered listener; a failing
   * listener is logged and does not stop the rest.
   */
  private void refireHyperlinkActionEvent(TCTableActionEvent ae) {
    try {
      table.refirePopupActionEvent(ae);

      Iterator i = registeredHyperlinkActionListeners.iterator();
      while (i.hasNext()) {
        try {
          ((ActionListener) i.next()).actionPerformed(ae);
        } catch (Exception ex) {
          logException(ex);
        }
      }
    } catch (Exception ex) {
      logException(ex);
    }
  }

 // HYPERLINK STUFF END

  private void logException(Exception e) {
    ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
  }

}
