/* Replacement of the commercial chart component com.klg.jclass.chart, written from the project's calls to it. */
package com.klg.jclass.chart;

/** Told by a data source that its data changed. */
public interface ChartDataListener extends java.util.EventListener {
    void chartDataChange(ChartDataEvent e);
}
