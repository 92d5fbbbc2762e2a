/* Replacement of the commercial chart component com.klg.jclass.chart, written from the project's calls to it. */
package com.klg.jclass.chart;

/** Points at one point of one series. */
public class JCDataIndex implements java.io.Serializable {
    private final ChartDataViewSeries series;
    private final int seriesIndex, point;

    JCDataIndex(ChartDataViewSeries series, int seriesIndex, int point) {
        this.series = series;
        this.seriesIndex = seriesIndex;
        this.point = point;
    }

    public ChartDataViewSeries getSeries() { return series; }
    public int getSeriesIndex() { return seriesIndex; }
    public int getPoint() { return point; }
}
