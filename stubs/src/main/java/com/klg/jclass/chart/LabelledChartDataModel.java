/* Replacement of the commercial chart component com.klg.jclass.chart, written from the project's calls to it. */
package com.klg.jclass.chart;

/** A data source that also names its points and series. */
public interface LabelledChartDataModel {
    String[] getPointLabels();
    String[] getSeriesLabels();
}
