/*
 * Groups the chart nodes of one view with its view name, internal table name and graph view table
 * name; nodes are appended in call order and handed out as the same live Vector, so a caller that
 * modifies that Vector changes this holder.
 */
package com.pelmelio.ui.graph;

import java.util.Vector;

public class GraphViewChartNodeVector {
	
	private String viewName;
	private String theInternalTableName;
	private String graphViewTableName;
	private Vector allChartNodes;
	
	public GraphViewChartNodeVector (String theViewName, String theInternalName, String theGraphViewTableName) {
		viewName = theViewName;
		theInternalTableName = theInternalName;
		graphViewTableName = theGraphViewTableName;
		allChartNodes = new Vector();
	}
	
	public void addChartNode (GraphViewChartNode theNode) {
		allChartNodes.add(theNode);
	}
	
	public String getViewName () {
		return viewName;
	}
	
	public String getInternalTableName () {
		return theInternalTableName;
	}
	
	public String getGraphViewTableName () {
		return graphViewTableName;
	}
	
	public Vector getChartNode () {
		return allChartNodes;
	}

}
