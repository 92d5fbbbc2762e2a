/* Replacement of the commercial chart component com.klg.jclass.chart, written from the project's calls to it. */
package com.klg.jclass.chart;

import java.awt.Color;

/** Colours of one series: bars and pie slices are filled, plot lines and their symbols drawn. */
public class JCChartStyle implements java.io.Serializable {
    JCChart chart;
    private Color fill, line, symbol;

    JCChartStyle(JCChart chart, Color c) {
        this.chart = chart;
        fill = line = symbol = c;
    }

    public Color getFillColor() { return fill; }
    public Color getLineColor() { return line; }
    public Color getSymbolColor() { return symbol; }

    public void setFillColor(Color c) { fill = c; JCChart.changed(chart); }
    public void setLineColor(Color c) { line = c; JCChart.changed(chart); }
    public void setSymbolColor(Color c) { symbol = c; JCChart.changed(chart); }
}
