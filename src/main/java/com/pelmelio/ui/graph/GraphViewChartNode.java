/*
 * Holds one chart's saved settings as a value object: the table and view it belongs to, title,
 * type, orientation and display flags, the label column, the series entries, the data-series
 * column indexes and the character limits for series and labels. Every value is set once through
 * the constructor and only read back through getters, since no setter exists. The series Vector
 * and the column-index array are stored and returned as the same references the caller passed in,
 * so changes made to them elsewhere show through here.
 */
package com.pelmelio.ui.graph;

import java.util.Vector;

public class GraphViewChartNode {
	private String tableName;			
	private String viewName;
	private String chartTitle;
	private int chartType;
	private boolean chartOrien;
	private boolean labelOrien;
	private boolean displayValue;
	private boolean transparent;
	private boolean chartVisible;
	private boolean percent100;
	/**
	 * Index of the table column used for labels; nothing here checks it against any table.
	 */
	private int labelColumnIndex;
	/**
	 * Untyped Vector of series entries, kept by reference from the constructor.
	 */
	private Vector graphViewSeriesNode;
	private int[] dataSeriesColumnIndex;
	private int maxSeriesLength;
	private int maxLabelLength;	
	
	public GraphViewChartNode(String theTableName, String theViewName, String theChartTitle, int theChartType, boolean theChartOrientation,
					 boolean theLabelOrientation, boolean theDisplayValue, boolean theTransparent, boolean theChartVisibility, 
					 boolean the100Percent, int theLabelColumnIndex, Vector theSeriesNode, int[] theDataSeriesColumnIndex,
					 int theMaxSeriesLength, int theMaxLabelLength) {		
		tableName = theTableName;
		viewName = theViewName;
		chartTitle = theChartTitle;
		chartType = theChartType;
		chartOrien = theChartOrientation;
		labelOrien = theLabelOrientation;
		displayValue = theDisplayValue;
		transparent = theTransparent;
		chartVisible = theChartVisibility;
		percent100 = the100Percent;
		labelColumnIndex = theLabelColumnIndex;
		graphViewSeriesNode = theSeriesNode;
		dataSeriesColumnIndex = theDataSeriesColumnIndex;
		maxSeriesLength = theMaxSeriesLength;
		maxLabelLength = theMaxLabelLength;
	}
	
	public int getMaxSeriesLength () {
		return maxSeriesLength;
	}
	
	public int getMaxLabelLength () {
		return maxLabelLength;
	}
	
	public String getChartTableName () {
		return tableName;
	}
	
	public String getChartViewName () {
		return viewName;
	}
	
	public String getChartTitle () {
		return chartTitle;
	}
	
	public int getChartType () {
		return chartType;
	}
	
	public boolean getChartOrien () {
		return chartOrien;
	}
	
	public boolean getLabelOrien () {
		return labelOrien;
	}
	
	public boolean getDisplayValueVisibility () {
		return displayValue;
	}
	
	/**
	 * Returns the flag given as theTransparent in the constructor.
	 */
	public boolean getDispalyValueTransparent () {
		return transparent;
	}
	
	public boolean getChartVisibility () {
		return chartVisible;
	}
	
	public boolean getChart100Percent () {
		return percent100;
	}
	
	public int getChartLabelColumnIndex () {
		return labelColumnIndex;
	}
	
	public Vector getDataSeriesNode () {
		return graphViewSeriesNode;
	}
	
	public int[] getDataSeriesColumnIndex () {
		return dataSeriesColumnIndex;
	}
}
