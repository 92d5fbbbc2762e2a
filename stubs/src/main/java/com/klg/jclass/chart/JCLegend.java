/* Replacement of the commercial chart component com.klg.jclass.chart, written from the project's calls to it. */
package com.klg.jclass.chart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/** The legend of a chart: a colour swatch and the name of each series shown in the legend, in columns. */
public class JCLegend extends JComponent {
    protected int numColumns = 1;

    private List entries() {
        List l = new ArrayList();
        if (!(getParent() instanceof JCChart)) return l;
        List series = ((JCChart) getParent()).getDataView(0).getSeries();
        for (int i = 0; i < series.size(); i++)
            if (((ChartDataViewSeries) series.get(i)).isVisibleInLegend()) l.add(series.get(i));
        return l;
    }

    private FontMetrics metrics() {
        Font f = getFont() != null ? getFont() : new Font("Dialog", Font.PLAIN, 11);
        return getFontMetrics(f);
    }

    private int rows(int n) {
        int cols = Math.max(1, numColumns);
        return (n + cols - 1) / cols;
    }

    private int columnWidth(List entries, FontMetrics fm) {
        int w = 0;
        for (int i = 0; i < entries.size(); i++) w = Math.max(w, fm.stringWidth(String.valueOf(((ChartDataViewSeries) entries.get(i)).getName())));
        return w + 22;
    }

    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) return super.getPreferredSize();
        List e = entries();
        FontMetrics fm = metrics();
        int cols = Math.min(Math.max(1, numColumns), Math.max(1, e.size()));
        return new Dimension(cols * columnWidth(e, fm) + 8, rows(e.size()) * (fm.getHeight() + 2) + 8);
    }

    protected void paintComponent(Graphics g) {
        List e = entries();
        FontMetrics fm = metrics();
        g.setFont(fm.getFont());
        int rows = rows(e.size()), cw = columnWidth(e, fm), rh = fm.getHeight() + 2;
        boolean plot = getParent() instanceof JCChart && ((JCChart) getParent()).getDataView(0).getChartType() == ChartDataView.PLOT;
        for (int i = 0; i < e.size(); i++) {
            ChartDataViewSeries s = (ChartDataViewSeries) e.get(i);
            int x = 4 + (i / rows) * cw, y = 4 + (i % rows) * rh;
            g.setColor(plot ? s.getStyle().getSymbolColor() : s.getStyle().getFillColor());
            g.fillRect(x, y + (rh - 10) / 2, 10, 10);
            g.setColor(getForeground() != null ? getForeground() : Color.black);
            g.drawString(String.valueOf(s.getName()), x + 16, y + fm.getAscent() + 1);
        }
    }
}
