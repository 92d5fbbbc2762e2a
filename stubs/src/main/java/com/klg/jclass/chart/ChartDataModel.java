/* Replacement of the commercial chart component com.klg.jclass.chart, written from the project's calls to it. */
package com.klg.jclass.chart;

/** Source of a chart's data: series of x and y values. */
public interface ChartDataModel {
    int getNumSeries();
    double[] getXSeries(int index);
    double[] getYSeries(int index);
}
