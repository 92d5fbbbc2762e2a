/* Replacement of the commercial chart component com.klg.jclass.chart, written from the project's calls to it. */
package com.klg.jclass.chart;

/** Bar chart settings: a stacked bar chart in 100 percent mode shows each series as its share of the point's total. */
public class JCBarChartFormat extends JCChartFormat {
    private boolean percent;

    public void set100Percent(boolean percent) {
        this.percent = percent;
        JCChart.changed(chart);
    }

    public boolean is100Percent() { return percent; }
}
