/* Replacement of the commercial chart component com.klg.jclass.chart, written from the project's calls to it. */
package com.klg.jclass.chart;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.EntityCollection;

/**
 * The part of a chart that draws its data (through a JFreeChart built from data view 0) and the
 * point labels: labels that are not dwell labels always, a dwell label while the mouse is over
 * its point. A 3-D view's elevation, rotation and depth are taken; the drawing is flat.
 * Mouse presses, releases and clicks on the area go on to the chart's own mouse listeners.
 */
public class JCChartArea extends JComponent {
    private final JCChart chart;
    private transient ChartRenderingInfo info;
    private transient int[] hover;

    JCChartArea(JCChart chart) {
        this.chart = chart;
        addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent e) {
                int[] at = pointAt(e.getPoint());
                if (at == null ? hover != null : hover == null || at[0] != hover[0] || at[1] != hover[1]) {
                    hover = at;
                    repaint();
                }
            }
        });
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) { toChart(e); }
            public void mouseReleased(MouseEvent e) { toChart(e); }
            public void mouseClicked(MouseEvent e) { toChart(e); }
        });
    }

    private void toChart(MouseEvent e) {
        chart.dispatchEvent(SwingUtilities.convertMouseEvent(this, e, chart));
    }

    public JCAxis getXAxis(int i) { return chart.getDataView(i).getXAxis(); }
    public void setElevation(double v) { }
    public void setRotation(double v) { }
    public void setDepth(double v) { }

    private int[] pointAt(Point p) {
        ChartEntity e = info == null ? null : info.getEntityCollection().getEntity(p.x, p.y);
        return e == null ? null : ChartDataView.pointOf(e);
    }

    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        ChartDataView view = chart.getDataView(0);
        JFreeChart jf = new JFreeChart(null, getFont(), view.buildPlot(getFont(), true), false);
        jf.setBackgroundPaint(chart.getBackground());
        info = new ChartRenderingInfo();
        jf.draw(g2, new Rectangle(0, 0, getWidth(), getHeight()), info);
        Map at = new HashMap();
        EntityCollection ec = info.getEntityCollection();
        for (int i = 0; ec != null && i < ec.getEntityCount(); i++) {
            int[] sp = ChartDataView.pointOf(ec.getEntity(i));
            if (sp == null) continue;
            Rectangle r = ec.getEntity(i).getArea().getBounds();
            Point c = view.getChartType() == ChartDataView.PLOT || view.getChartType() == ChartDataView.PIE
                ? new Point((int) r.getCenterX(), (int) r.getCenterY())
                : view.isInverted() ? new Point(r.x + r.width, (int) r.getCenterY()) : new Point((int) r.getCenterX(), r.y);
            at.put(sp[0] + "," + sp[1], c);
        }
        List labels = chart.getChartLabelManager().getChartLabels();
        for (Iterator it = labels.iterator(); it.hasNext();) {
            JCChartLabel l = (JCChartLabel) it.next();
            JCDataIndex di = l.getDataIndex();
            l.coord = (Point) at.get(di.getSeriesIndex() + "," + di.getPoint());
            boolean hovered = hover != null && hover[0] == di.getSeriesIndex() && hover[1] == di.getPoint();
            if (l.coord == null || !di.getSeries().isVisible() || (l.isDwellLabel() && !hovered)) continue;
            JComponent c = l.getComponent();
            Dimension d = c.getPreferredSize();
            c.setSize(d);
            Graphics lg = g2.create(l.coord.x + l.getOffset().x - d.width / 2, l.coord.y + l.getOffset().y - d.height / 2, d.width, d.height);
            c.paint(lg);
            lg.dispose();
        }
        g2.dispose();
    }
}
