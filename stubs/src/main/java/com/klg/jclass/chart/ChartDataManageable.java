/* Replacement of the commercial chart component com.klg.jclass.chart, written from the project's calls to it. */
package com.klg.jclass.chart;

/** A data source that tells the charts using it when its data changes. */
public interface ChartDataManageable {
    ChartDataManager getChartDataManager();
}
