package com.pelmelio.ui.table;

import com.klg.jclass.cell.JCCellInfo;

import java.awt.Graphics;

/**
 * Table Cell Renderer for "NA" DataCells within the table.
 * 
 *
 */
public class TCNADataCellRenderer extends TCLightCellRenderer {

  private static final String NA = "NA";
  String rendererInfo;
  
  public TCNADataCellRenderer(String inforString) {
    rendererInfo = inforString;
  }
  
  /**
   * Draws the text "NA" with a TCDataCellRenderer into the cell described by
   * aCellInfo, whatever the cell contains.
   * 
   * @param canvas
   *          Graphics local to the current cell.
   * @param aCellInfo
   *          Provides contextual information about the situation in which this
   *          is being called. Querable
   * @param cellObject
   *          is the object contained in the cell you are rendering
   * @param isSelected
   *          true if the cell is selected in the table
   */
  public final void draw(Graphics canvas, JCCellInfo aCellInfo, Object cellObject, boolean isSelected) {
    // A new data renderer is made on every draw. The string NA goes down its plain-text path, so
    // it is drawn left-aligned in black.
    TCDataCellRenderer tc = new TCDataCellRenderer();
    tc.draw(canvas,aCellInfo,NA,isSelected);  
  }
}
