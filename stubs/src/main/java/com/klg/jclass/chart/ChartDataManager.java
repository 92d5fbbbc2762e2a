/* Replacement of the commercial chart component com.klg.jclass.chart, written from the project's calls to it. */
package com.klg.jclass.chart;

/** Keeps the listeners a data source tells of its changes. */
public interface ChartDataManager {
    void addChartDataListener(ChartDataListener l);
    void removeChartDataListener(ChartDataListener l);
}
