/* Replacement of the commercial chart component com.klg.jclass.chart, written from the project's calls to it. */
package com.klg.jclass.chart;

import java.awt.Point;

import javax.swing.JComponent;

/**
 * A label attached to a data point, drawn centred at the point's position plus an offset. A dwell
 * label shows only while the mouse is over its point.
 */
public class JCChartLabel implements java.io.Serializable {
    private final JComponent component;
    private final JCDataIndex index;
    private boolean dwell = true;
    private Point offset = new Point(0, 0);
    Point coord;

    JCChartLabel(JComponent component, JCDataIndex index) {
        this.component = component;
        this.index = index;
    }

    public JComponent getComponent() { return component; }
    public JCDataIndex getDataIndex() { return index; }
    public boolean isDwellLabel() { return dwell; }
    public void setDwellLabel(boolean dwell) { this.dwell = dwell; JCChart.changed(index.getSeries().chart); }
    public Point getOffset() { return offset; }
    public void setOffset(Point offset) { this.offset = offset; JCChart.changed(index.getSeries().chart); }

    /** The position of the point in the chart area, as last drawn (null before it is drawn). */
    public Point getCoord() { return coord == null ? null : new Point(coord); }
}
