/* Replacement of the commercial chart component com.klg.jclass.chart, written from the project's calls to it. */
package com.klg.jclass.chart;

/** Settings of how one kind of chart is drawn. */
public class JCChartFormat implements java.io.Serializable {
    JCChart chart;
}
