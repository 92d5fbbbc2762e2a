package com.pelmelio.ui.table;

import com.klg.jclass.cell.JCCellInfo;
import com.pelmelio.lang.TCFile;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.text.DecimalFormat;

/**
 * Cell Renderer that draws cell values as underlined hyperlink text.
 * Floats are also shown as a progress bar; files are drawn as plain text.
 *
 */
public final class TCHyperlinkCellRenderer extends TCLightCellRenderer {
	  /**
	   * Color of the text/line in the column
	   */
	  private Color textColor = Color.blue;

	  /**
	   * Starting x position of the text
	   */
	  private int strXStart = 0;
	  /**
	   * Baseline y position of the text
	   */
	  private int strY = 0;
	  
	  /**
	   * Starting line position of an line below the text
	   */
	  private int lineXStart = 0;
	  
	  /**
	   * Ending position of line below the text
	   */
	  private int lineXEnd = 0;
	  
	  /**
	   * Line y position of an line below the text
	   */
	  private int lineY = 0;
	  
	  /**
	   * Possible area to draw into.
	   */
	  private Rectangle size;
	  
	  /**
	   * Draws obj into graphics in the supplied cellInfo bounding frame described by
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
		size = aCellInfo.getDrawingArea();
	    // Draw the data with the table data font
	    canvas.setFont(TABLE_DATA_FONT);
	    FontMetrics fm = canvas.getFontMetrics();
	    
	    // Floats are drawn as a coloured progress bar with an underlined percentage, as in
	    // TCDataCellRenderer, but in the link colour.
	    if(cellObject instanceof Float) {
	      // Render the float value as a percentage in a progress bar
	      int progress = ((Number) cellObject).intValue();
	      // Negative percentages are not drawn at all.
	      if (progress < 0) return;
	      float fval = ((Float)cellObject).floatValue();
	      canvas.setColor(getProgressColor(progress));
	      canvas.fillRect(0, 0, (int) (size.width *  (progress/100.0)) , size.height - 1);
	      canvas.setColor((Color) textColor);
	      DecimalFormat forward = new DecimalFormat ("#.##");
	      forward.setMaximumFractionDigits(2);
	      String str = (forward.format(fval)+" %");
	      strXStart = (size.width/2 - 5);
	      strY = (size.height / 2 + 3);
	      canvas.drawString(str, strXStart, strY);
	      
	      // Now draw an line below the text 
	      // based on the length of the text
	      int strwidth = fm.stringWidth(str);
	      lineXStart = (size.width/2 - 5);
	      lineY = size.height / 2 + 4;
	      // The underline starts at the same x as the text and runs for the width of the text.
	      lineXEnd = (strwidth+(size.width/2 - 5));
	      //add line
	      canvas.drawLine(lineXStart,lineY,lineXEnd,lineY);
	      
	    }
	    else if (cellObject instanceof TCFile) {
	    	// For files, it's just the name.
	        canvas.setColor(Color.black);
	        // Files are drawn in black and are not underlined, so they do not look like links.
	        strXStart = (0);
	        strY = (size.height / 2 + 3);
	        canvas.drawString(cellObject.toString(),strXStart, strY);
	    }
	    else if(cellObject instanceof Double) {
	      double dval = ((Number) cellObject).doubleValue();
	      // Negative doubles are not drawn; -0.0 compares equal to 0, so it passes this test and
	      // is drawn.
	      if (dval < 0) return;
	      canvas.setColor((Color) textColor);
	      DecimalFormat forward = new DecimalFormat ("#.##");
	      // Doubles get at most two decimals with no minimum, so 3.5 stays 3.5.
	      forward.setMaximumFractionDigits(2);
	      String str = forward.format(dval);
	      strXStart = (0);
	      strY = (size.height / 2 + 3);
	      canvas.drawString(str, strXStart, strY);
	      // Now draw an line below the text 
		  // based on the length of the text
	      int strwidth = fm.stringWidth(str);
		  lineXStart = (0);
		  lineY = size.height / 2 + 4;
		  lineXEnd = strwidth;
		  //add line
		  canvas.drawLine(lineXStart,lineY,lineXEnd,lineY);
	      
	    } else {
	    	
	      // Negative Longs and Integers are not drawn; other Number types are drawn even when
	      // negative.
	      if(cellObject instanceof Number) {
	        if(cellObject instanceof Long) {
	          if( (Long) cellObject < 0) {
	            return;  
	          }
	        }
	        else if(cellObject instanceof Integer) {
	          if(((Integer) cellObject).intValue()< 0) {
	            return;
	          }
	        }
	      }
	      // Anything else is drawn as underlined link text in the current link colour, left
	      // aligned.
	      canvas.setColor(textColor);
	      String str = cellObject.toString();
	      strXStart = (0);
	      strY = (size.height / 2 + 3);
	      canvas.drawString(str, strXStart, strY);
	      // Now draw an line below the text 
		  // based on the length of the text
	      int strwidth = fm.stringWidth(str);
		  lineXStart = (0);
		  lineY = size.height / 2 + 4;
		  lineXEnd = strwidth;
		  //add line
		  canvas.drawLine(lineXStart,lineY,lineXEnd,lineY);
	    }
	  }
	  
	  /**
	   * Sets the color of the link once the user has visited the link.
	   */
	  public void hasVisited() {
		// This changes the colour for every cell this renderer instance draws, not just a single
		// cell.
		this.textColor = Color.magenta;
	  }
	  
}
