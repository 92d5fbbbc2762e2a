/* Replacement of the commercial chart component com.klg.jclass.chart, written from the project's calls to it. */
package com.klg.jclass.chart;

/** A change of a data source: a change code, and the series and point it concerns. */
public class ChartDataEvent extends java.util.EventObject {
    /** Everything changed: the chart reloads all of its data. */
    public static final int RELOAD = 12;
    private final int type, series, point;

    public ChartDataEvent(Object source, int type, int series, int point) {
        super(source);
        this.type = type;
        this.series = series;
        this.point = point;
    }

    public int getType() { return type; }
    public int getSeriesIndex() { return series; }
    public int getPointIndex() { return point; }
}
