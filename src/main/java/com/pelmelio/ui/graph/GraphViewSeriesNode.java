/*
 * Holds one data series' display name, internal name, visibility flag and color, the color kept as
 * a plain String; every value is fixed by the constructor and only read back through the four
 * getters.
 */
package com.pelmelio.ui.graph;

public class GraphViewSeriesNode {
	private String seriesDisplayName;
	private String seriesInternalName;
	private boolean visible;
	private String color;
	
	public GraphViewSeriesNode (String theSeriesDisName, String theSeriesInName, boolean theVisibility, String theColor) {
		seriesDisplayName = theSeriesDisName;
		seriesInternalName = theSeriesInName;
		visible = theVisibility;
		color = theColor;
	}

	public String getSeriesDisplayName () {
		return seriesDisplayName;
	}
	
	public String getSeriesInternalName () {
		return seriesInternalName;
	}
	
	public boolean getSeriesVisibility () {
		return visible;
	}
	
	public String getSeriesColor () {
		return color;
	}
}
