package com.pelmelio.ui.table;

import com.klg.jclass.cell.JCCellInfo;
import com.pelmelio.framework.lang.SearchPercent;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.text.DecimalFormat;

/**
 * Table Cell Renderer for Data Cells within the table.
 * 
 *
 */
public final class TCDataCellRenderer extends TCLightCellRenderer {

    /**
     * Draws obj into graphics in the supplied cellInfo bounding frame descrbiled by
     * aCellInfo.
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
      // Drawing area is the space the canvas can draw into for this cell.
      Rectangle drawingArea = aCellInfo.getDrawingArea();

      // Draw the data with the table data font
      canvas.setFont(TABLE_DATA_FONT);
      FontMetrics fm = canvas.getFontMetrics();

      if (cellObject instanceof Number) {
        // Render the float value as a percentage in a progress bar
        if(cellObject instanceof Float) {
          // The int part of the Float decides colour and bar width; 45.7 fills 45% of the width,
          // while the text shows 45.7 %.
          int progress = ((Number) cellObject).intValue();
          // Negative percentages leave the cell empty.
          if (progress < 0) return;
          float fval = ((Float)cellObject).floatValue();
          canvas.setColor(getProgressColor(progress));
          // The bar stops one pixel above the bottom of the cell.
          canvas.fillRect(0, 0, (int) (drawingArea.width *  (progress/100.0)) , drawingArea.height - 1);
          canvas.setColor(Color.black);
          DecimalFormat forward = new DecimalFormat ("#.##");
          forward.setMaximumFractionDigits(2);
          
          // The text starts 5 pixels left of centre rather than being centred on its own width.
          canvas.drawString(forward.format(fval)+" %", drawingArea.width/2 - 5, drawingArea.height / 2 + 3);
          return;
        }
        // Otherwise, render as a right justified string
        String str = cellObject.toString();
        // Doubles are shown with exactly two decimals, so 3.5 is shown as 3.50.
        if(cellObject instanceof Double) {
          double dval = ((Number) cellObject).doubleValue();
          //
          // Negative doubles, including -0.0, are not rendered.
          //
          if (dval < 0 || str.equals("-0.0")) { return; }
          DecimalFormat forward = new DecimalFormat ("#.##");
          forward.setMinimumFractionDigits(2);
          forward.setMaximumFractionDigits(2);
          str = forward.format(dval);

        }
        // Negative integers and longs are treated as non-existent and not rendered.
        if(cellObject instanceof Integer) {
          if(((Integer) cellObject).intValue() < 0) {
            return;
          }
        }
        if(cellObject instanceof Long) {
          if( (Long) cellObject < 0) {
            return;
          }
        }
        canvas.setColor(Color.black);
        int strwidth = fm.stringWidth(str);
        // The right edge of the text is aligned with the right edge of the drawing area.
        canvas.drawString(str, (drawingArea.width - strwidth), drawingArea.height/2+3);
        
      } else if(cellObject instanceof SearchPercent) {
        // Render the search percentage in a progress bar
        int progress = ((SearchPercent) cellObject).intValue();
        if (progress < 0) return;
        float fval = ((SearchPercent)cellObject).floatValue();
        canvas.setColor(getSearchProgressColor(progress));
        canvas.fillRect(0, 0, (int) (drawingArea.width *  (progress/100.0)) , drawingArea.height - 1);
        canvas.setColor(Color.black);
        DecimalFormat forward = new DecimalFormat ("#.##");
        forward.setMaximumFractionDigits(2);
        canvas.drawString(forward.format(fval)+" %", drawingArea.width/2 - 5, drawingArea.height / 2 + 3);
      } else {
        
          // Only strings that are warning, failure or error as a whole word, ignoring case and
          // surrounding spaces, are coloured.
          if(cellObject instanceof String && isWarningString((String)cellObject)) {
            canvas.setColor(getWarningColor((String)cellObject));
          }
          else {
            canvas.setColor(Color.black);
          }
          canvas.drawString(cellObject.toString(),0,drawingArea.height / 2 + 3);
      }     
    }
  }
