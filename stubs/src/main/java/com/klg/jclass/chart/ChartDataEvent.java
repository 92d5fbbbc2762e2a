/* Replacement of the commercial chart component com.klg.jclass.chart, written from the project's calls to it. */
package com.klg.jclass.chart;

/** A change of a data source: the chart reloads all of its data. */
public class ChartDataEvent extends java.util.EventObject {
    public ChartDataEvent(Object source) {
        super(source);
    }
}
