/* Replacement of the commercial chart component com.klg.jclass.chart, written from the project's calls to it. */
package com.klg.jclass.chart;

/** A data source whose points equal to the hole value are left out of the chart. */
public interface HoleValueChartDataModel {
    double getHoleValue();
}
