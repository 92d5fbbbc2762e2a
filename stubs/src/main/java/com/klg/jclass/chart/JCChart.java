/* Replacement of the commercial chart component com.klg.jclass.chart, written from the project's calls to it. */
package com.klg.jclass.chart;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A chart component: a header above, a footer below, a legend on the right and the chart area in
 * the middle, which draws the data views. Everything it holds is serializable, so a chart can be
 * copied by serialization (its data sources are not written: the data is).
 */
public class JCChart extends JComponent {
    public static final int PLOT = ChartDataView.PLOT, BAR = ChartDataView.BAR,
        STACKING_BAR = ChartDataView.STACKING_BAR, PIE = ChartDataView.PIE;
    private final List views = new ArrayList();
    private final JCChartArea area;
    private final JCChartLabelManager labels = new JCChartLabelManager();
    private JCLegend legend;
    private JComponent header, footer;

    public JCChart() {
        this(PLOT, Locale.getDefault());
    }

    public JCChart(int type) {
        this(type, Locale.getDefault());
    }

    public JCChart(Locale locale) {
        this(PLOT, locale);
    }

    public JCChart(int type, Locale locale) {
        setLocale(locale);
        setLayout(new BorderLayout());
        setOpaque(true);
        area = new JCChartArea(this);
        add(area, BorderLayout.CENTER);
        setHeader(new JLabel("", SwingConstants.CENTER));
        setFooter(new JLabel("", SwingConstants.CENTER));
        header.setVisible(false);
        footer.setVisible(false);
        setLegend(new JCLegend());
        getDataView(0).setChartType(type);
    }

    /** Repaints a chart after a change of what it shows. */
    static void changed(JCChart c) {
        if (c != null) {
            c.revalidate();
            c.repaint();
        }
    }

    /** The data view of that index, made on first use. */
    public ChartDataView getDataView(int i) {
        while (views.size() <= i) views.add(new ChartDataView(this));
        return (ChartDataView) views.get(i);
    }

    public JCChartArea getChartArea() { return area; }
    public JCChartLabelManager getChartLabelManager() { return labels; }
    public JCLegend getLegend() { return legend; }
    public JComponent getHeader() { return header; }
    public JComponent getFooter() { return footer; }

    public void setLegend(JCLegend l) {
        legend = (JCLegend) replace(legend, l, BorderLayout.EAST);
    }

    public void setHeader(JComponent c) {
        header = replace(header, c, BorderLayout.NORTH);
    }

    public void setFooter(JComponent c) {
        footer = replace(footer, c, BorderLayout.SOUTH);
    }

    private JComponent replace(JComponent old, JComponent c, String where) {
        if (old != null) remove(old);
        if (c != null) add(c, where);
        changed(this);
        return c;
    }

    /** Binds a mouse gesture to a chart action; the chart here takes no gestures, so it keeps none. */
    public void setTrigger(int index, EventTrigger trigger) {
    }

    protected void paintComponent(Graphics g) {
        if (getBackground() != null) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }

    /** A chart never shown on screen is laid out before it paints (for printing and snapshots). */
    public void paint(Graphics g) {
        if (!isDisplayable()) layoutTree(this);
        super.paint(g);
    }

    private static void layoutTree(Component c) {
        if (!(c instanceof Container)) return;
        ((Container) c).doLayout();
        Component[] kids = ((Container) c).getComponents();
        for (int i = 0; i < kids.length; i++) layoutTree(kids[i]);
    }

    /** An image of the chart at its size (its preferred size when it has none). */
    public Image snapshot() {
        Dimension d = getSize();
        if (d.width <= 0 || d.height <= 0) setSize(d = getPreferredSize());
        layoutTree(this);
        BufferedImage img = new BufferedImage(Math.max(1, d.width), Math.max(1, d.height), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(getBackground() == null ? java.awt.Color.white : getBackground());
        g.fillRect(0, 0, d.width, d.height);
        printAll(g);
        g.dispose();
        return img;
    }

    public Dimension getPreferredSize() {
        return isPreferredSizeSet() ? super.getPreferredSize() : new Dimension(400, 300);
    }
}
