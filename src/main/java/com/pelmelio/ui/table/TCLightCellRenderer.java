package com.pelmelio.ui.table;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCLightCellRenderer;
import com.pelmelio.util.TCFontManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @see TCTable
 * @see JCLightCellRenderer
 *  
 * A Lightweight cell renderer that provides basic functionality for
 * color coding based on various conditions. <p>
 *
 * Color Coding:<br>
 * Progress values are treated as a percentage and checked against the thresholds. If the value is at or
 * above the critical threshold, it is color coded with red, else, if it is at or above the warning threshold,
 * with orange, else, if it is at or above the ok threshold, with yellow, else, if it is below the ok threshold,
 * with green. <p>
 * 
 * Sub classes are responsible for implementing the actual draw() method. 
 * 
 */
public abstract class TCLightCellRenderer implements JCLightCellRenderer {

  /**
   * Tables Font for data font
   */
  final static public Font TABLE_DATA_FONT = TCFontManager.createTableDataFont();
  
  /**
   * Default ok threshold.
   */
  private static final int DEFAULT_THRESHOLD_OK = 70;
  
  /**
   * Default warning threshold.
   */
  private static final int DEFAULT_THRESHOLD_WARNING = 80;
  
  /**
   * Default critical threshold.
   */
  private static final int DEFAULT_THRESHOLD_CRITICAL = 90;
   
  
  /**
   * <p> This is the pattern we match cells to determine if we should
   * treat them as GC_Warnings </p>
   */
  private static final Pattern WARNING_PATTERN = Pattern.compile("^\\s*warning\\s*$",Pattern.CASE_INSENSITIVE);
  
  /**
   * <p> This is the pattern we match cells to determine if we should
   * treat them as GC_Failures. </p>
   */
  private static final Pattern FAILURE_PATTERN = Pattern.compile("^\\s*failure\\s*$",Pattern.CASE_INSENSITIVE);
  
  /**
   * <p> This is the ERROR we match cells to determine if we should
   * treat them as GC_Error </p>
   */
  private static final Pattern ERROR_PATTERN = Pattern.compile("^\\s*error\\s*$",Pattern.CASE_INSENSITIVE);
  
  /**
   * <p> This is the matcher we use against WARNING PATTERNS </p>
   */
  private static final Matcher WARNING_MATCHER = WARNING_PATTERN.matcher("");
  
  /**
   * <p> This is the matcher we use against FAILURE PATTERNS </p>
   */
  private static final Matcher FAILURE_MATCHER = FAILURE_PATTERN.matcher("");
  
  /**
   * <p> This is the matcher we use against ERROR PATTERNS </p>
   */
  private static final Matcher ERROR_MATCHER = ERROR_PATTERN.matcher("");
  
  /**
   * Threshold below which is the ok range
   */
  private int thresholdOk = DEFAULT_THRESHOLD_OK;
  
  /**
   * Threshold below which is warning range
   */
  private int thresholdWarning =  DEFAULT_THRESHOLD_WARNING;
  
  /**
   * Threshold below which is critical range
   */
  private int thresholdCritical =  DEFAULT_THRESHOLD_CRITICAL;
    
  /**
   * Based on the progress return a color
   * Dependent on the threshold 
   * 
   *
   * @param progress an int between 0 and 100, represents a percentage
   */
  public Color getProgressColor(int progress) {
    // With the default thresholds 70, 80 and 90: 69 is green, 75 is yellow, 85 is orange and 90 or
    // more is red.
    if(progress < thresholdOk) return Color.green;
    if(progress < thresholdWarning) return Color.yellow;
    if(progress < thresholdCritical) return Color.orange;
    return Color.red;
  }

  /**
   * Based on the search progress return a color
   * 
   * @param progress an int between 0 and 100, represents a percentage
   */
  public Color getSearchProgressColor(int progress) {
    // Fixed bands that run the other way from the progress colours: below 90 is red, 90 to 99 is
    // yellow and 100 or more is green.
    if (progress < 90) {
      return Color.red;
    } else if (progress < 100 ) {
      return Color.yellow;
    } else {
      return Color.GREEN;
    }
  }
  
  
   /**
   * <p> This method figures out what color to place the item in based on the 
   * contents of the string </p>
   *
   * @param str the string to evaluate
   * @return the color to render the string
   */
  protected Color getWarningColor(String str) {
	  // The matchers are static and shared and get reset on every call, so concurrent calls from
	  // more than one thread would interfere with each other.
	  WARNING_MATCHER.reset(str);
	  FAILURE_MATCHER.reset(str);
	  ERROR_MATCHER.reset(str);
	  if(WARNING_MATCHER.matches()) {
		  return Color.orange;
	  }
	  // Failure and error give the same red; anything that matches none of the patterns gives
	  // black.
	  if(FAILURE_MATCHER.matches() || ERROR_MATCHER.matches()) {
		  return Color.red;
	  }
	  return Color.black;
  }
  
  /**
   * <p> Used to verify if this is a warning string.</p>
   */
  protected boolean isWarningString(String str) {
	  WARNING_MATCHER.reset(str);
	  FAILURE_MATCHER.reset(str);
	  ERROR_MATCHER.reset(str);
	  return WARNING_MATCHER.matches() 
	  || FAILURE_MATCHER.matches()
	  || ERROR_MATCHER.matches();
  }
  
  /**
   * Returns the preferred size of this cell: the cell's drawing area less
   * twice its left and top margin insets.
   * 
   * @param canvas
   *          a <code>Graphics</code> value.
   * @param aCellInfo
   *          a <code>JCCellInfo</code> value.
   * @param object
   *          an <code>Object</code> value.
   * @return the preferred size.
   */
  public final Dimension getPreferredSize(Graphics canvas, JCCellInfo aCellInfo, Object object) {
	Rectangle rect = new Rectangle(aCellInfo.getDrawingArea());
    // rect is a copy, so the cell's drawing area is left as it is. With width 100 and a left inset
    // of 4, the preferred width is 92.
    rect.width -= 2*aCellInfo.getMarginInsets().left;
    rect.height -= 2*aCellInfo.getMarginInsets().top;
    
    return new Dimension(rect.width, rect.height);
  }
  
}
