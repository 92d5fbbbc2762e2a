/* Replacement of the commercial chart component com.klg.jclass.chart, written from the project's calls to it. */
package com.klg.jclass.chart;

/** One series of a data view: its name, style and visibility. */
public class ChartDataViewSeries implements java.io.Serializable {
    JCChart chart;
    /** The label the data source gave when this series was loaded; a reload keeps the name while it is unchanged. */
    String sourceLabel;
    private String name;
    private JCChartStyle style;
    private boolean visible = true, visibleInLegend = true;

    ChartDataViewSeries(JCChart chart, String name, JCChartStyle style) {
        this.chart = chart;
        this.name = name;
        this.sourceLabel = name;
        this.style = style;
    }

    public String getName() { return name; }
    public JCChartStyle getStyle() { return style; }
    public boolean isVisible() { return visible; }
    public boolean isVisibleInLegend() { return visibleInLegend; }

    public void setName(String name) { this.name = name; JCChart.changed(chart); }
    public void setVisible(boolean b) { visible = b; JCChart.changed(chart); }
    public void setVisibleInLegend(boolean b) { visibleInLegend = b; JCChart.changed(chart); }
}
