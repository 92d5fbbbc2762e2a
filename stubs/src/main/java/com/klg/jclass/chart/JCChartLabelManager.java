/* Replacement of the commercial chart component com.klg.jclass.chart, written from the project's calls to it. */
package com.klg.jclass.chart;

import java.util.ArrayList;
import java.util.List;

/** Holds a chart's labels. */
public class JCChartLabelManager implements java.io.Serializable {
    private final List labels = new ArrayList();

    public List getChartLabels() { return labels; }
}
