/* Replacement of the commercial chart component com.klg.jclass.chart, written from the project's calls to it. */
package com.klg.jclass.chart;

import java.awt.Color;
import java.awt.Font;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.entity.CategoryItemEntity;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.PieSectionEntity;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.MultiplePiePlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.chart.util.TableOrder;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;

/**
 * The data a chart shows and how: the series read from a ChartDataModel (copied, so a chart can
 * be serialized without its source), the chart type, the axes and the value labels. Points equal
 * to the source's hole value are left out. The drawing is handed on to JFreeChart plots, built
 * afresh from this state each time the chart is drawn.
 */
public class ChartDataView implements ChartDataListener, java.io.Serializable {
    public static final int PLOT = 0, BAR = 9, STACKING_BAR = 10, PIE = 11;
    private static final Color[] PALETTE = { new Color(51, 102, 204), new Color(220, 57, 18),
        new Color(255, 153, 0), new Color(16, 150, 24), new Color(153, 0, 153), new Color(0, 153, 198),
        new Color(221, 68, 119), new Color(102, 170, 0), new Color(184, 46, 46), new Color(49, 99, 149),
        new Color(153, 68, 153), new Color(34, 170, 153) };

    final JCChart chart;
    private int type;
    private boolean inverted, autoLabel;
    private transient ChartDataModel source;
    private final List series = new ArrayList();
    private double[][] xs = new double[0][], ys = new double[0][];
    private String[] pointLabels;
    private double hole = Double.NaN;
    private final JCAxis xAxis, yAxis;
    private final JCBarChartFormat barFormat = new JCBarChartFormat();

    ChartDataView(JCChart chart) {
        this.chart = chart;
        xAxis = new JCAxis(chart, this, true);
        yAxis = new JCAxis(chart, this, false);
        barFormat.chart = chart;
    }

    public int getChartType() { return type; }
    public void setChartType(int type) { this.type = type; JCChart.changed(chart); }
    public boolean isInverted() { return inverted; }
    public void setInverted(boolean b) { inverted = b; JCChart.changed(chart); }
    /** The view's name; nothing here shows it. */
    public void setName(String name) { }
    public JCAxis getXAxis() { return xAxis; }
    public JCAxis getYAxis() { return yAxis; }
    public List getSeries() { return series; }

    /** The format of the bar kinds (bar and stacked bar share one); other types have no settings. */
    public JCChartFormat getChartFormat(int type) { return barFormat; }

    /** With auto labels on, every point gets a dwell label showing its value. */
    public void setAutoLabel(boolean b) {
        autoLabel = b;
        makeLabels();
    }

    public ChartDataModel getDataSource() { return source; }

    public void setDataSource(ChartDataModel m) {
        if (source instanceof ChartDataManageable && ((ChartDataManageable) source).getChartDataManager() != null)
            ((ChartDataManageable) source).getChartDataManager().removeChartDataListener(this);
        source = m;
        if (m instanceof ChartDataManageable && ((ChartDataManageable) m).getChartDataManager() != null)
            ((ChartDataManageable) m).getChartDataManager().addChartDataListener(this);
        load();
    }

    public void chartDataChange(ChartDataEvent e) {
        load();
    }

    /** Reads every series again; series keep their style, and their name while the source's label is unchanged. */
    void load() {
        int n = source == null ? 0 : source.getNumSeries();
        String[] labels = source instanceof LabelledChartDataModel ? ((LabelledChartDataModel) source).getSeriesLabels() : null;
        pointLabels = source instanceof LabelledChartDataModel ? ((LabelledChartDataModel) source).getPointLabels() : null;
        hole = source instanceof HoleValueChartDataModel ? ((HoleValueChartDataModel) source).getHoleValue() : Double.NaN;
        xs = new double[n][];
        ys = new double[n][];
        for (int i = 0; i < n; i++) {
            xs[i] = source.getXSeries(i);
            ys[i] = source.getYSeries(i);
            if (ys[i] == null) ys[i] = new double[0];
            String label = labels != null && i < labels.length && labels[i] != null ? labels[i] : "Series " + (i + 1);
            if (i < series.size()) {
                ChartDataViewSeries s = (ChartDataViewSeries) series.get(i);
                if (!label.equals(s.sourceLabel)) s.setName(label);
                s.sourceLabel = label;
            } else {
                series.add(new ChartDataViewSeries(chart, label, new JCChartStyle(chart, PALETTE[i % PALETTE.length])));
            }
        }
        while (series.size() > n) series.remove(n);
        makeLabels();
        JCChart.changed(chart);
    }

    private void makeLabels() {
        List labels = chart.getChartLabelManager().getChartLabels();
        labels.clear();
        if (!autoLabel) return;
        NumberFormat nf = NumberFormat.getNumberInstance(chart.getLocale());
        for (int s = 0; s < ys.length; s++) {
            for (int p = 0; p < ys[s].length; p++) {
                if (isHole(ys[s][p])) continue;
                JLabel l = new JLabel(nf.format(ys[s][p]));
                l.setFont(l.getFont().deriveFont(10f));
                l.setBorder(BorderFactory.createLineBorder(Color.gray));
                l.setDoubleBuffered(false);
                labels.add(new JCChartLabel(l, new JCDataIndex((ChartDataViewSeries) series.get(s), s, p)));
            }
        }
    }

    private boolean isHole(double v) {
        return Double.isNaN(v) || v == hole;
    }

    int numPoints() {
        int n = 0;
        for (int s = 0; s < ys.length; s++) n = Math.max(n, ys[s].length);
        return n;
    }

    /** The value of a point as drawn, or null for a hole; a 100 percent stacked bar gives its share of the point's total. */
    Double value(int s, int p) {
        if (p >= ys[s].length || isHole(ys[s][p])) return null;
        if (type != STACKING_BAR || !barFormat.is100Percent()) return new Double(ys[s][p]);
        double total = 0;
        for (int i = 0; i < ys.length; i++)
            if (p < ys[i].length && !isHole(ys[i][p]) && ((ChartDataViewSeries) series.get(i)).isVisible()) total += Math.abs(ys[i][p]);
        return new Double(total == 0 ? 0 : 100 * ys[s][p] / total);
    }

    /** The name of point p on the x axis, following the x axis annotation method. */
    String pointName(int p) {
        if (xAxis.getAnnotationMethod() == JCAxis.VALUE_LABELS) {
            JCValueLabel[] vl = xAxis.getValueLabels();
            for (int i = 0; vl != null && i < vl.length; i++)
                if (vl[i] != null && Math.round(vl[i].getValue()) == p) return vl[i].getText();
            return "";
        }
        if (xAxis.getAnnotationMethod() == JCAxis.POINT_LABELS && pointLabels != null && p < pointLabels.length && pointLabels[p] != null)
            return pointLabels[p];
        double x = xs.length > 0 && xs[0] != null && p < xs[0].length ? xs[0][p] : p + 1;
        return NumberFormat.getNumberInstance(chart.getLocale()).format(x);
    }

    /** The range an axis takes from the data: point indexes for x, the plot's automatic range for y. */
    double[] autoRange(boolean x) {
        if (x) return new double[] { 0, Math.max(0, numPoints() - 1) };
        Plot plot = buildPlot(null, false);
        if (plot instanceof CategoryPlot) {
            org.jfree.data.Range r = ((CategoryPlot) plot).getRangeAxis().getRange();
            return new double[] { r.getLowerBound(), r.getUpperBound() };
        }
        double lo = 0, hi = 0;
        for (int s = 0; s < ys.length; s++)
            for (int p = 0; p < ys[s].length; p++)
                if (!isHole(ys[s][p])) { lo = Math.min(lo, ys[s][p]); hi = Math.max(hi, ys[s][p]); }
        return new double[] { lo, hi };
    }

    /** Builds the plot for the current state; explicit axis bounds are applied when asked. */
    Plot buildPlot(Font font, boolean bounds) {
        int np = numPoints();
        DefaultCategoryDataset ds = new DefaultCategoryDataset();
        for (int s = 0; s < ys.length; s++) {
            if (type == PIE && !((ChartDataViewSeries) series.get(s)).isVisible()) continue;
            for (int p = 0; p < np; p++) ds.addValue(value(s, p), new Key(s, ((ChartDataViewSeries) series.get(s)).getName()), new Key(p, pointName(p)));
        }
        if (type == PIE) return buildPie(ds, np, font);
        BarRenderer bar = type == STACKING_BAR ? new StackedBarRenderer() : new BarRenderer();
        LineAndShapeRenderer line = new LineAndShapeRenderer(true, true);
        bar.setBarPainter(new StandardBarPainter());
        bar.setShadowVisible(false);
        line.setUseFillPaint(true);
        line.setDrawOutlines(false);
        for (int s = 0; s < series.size(); s++) {
            ChartDataViewSeries cs = (ChartDataViewSeries) series.get(s);
            bar.setSeriesPaint(s, cs.getStyle().getFillColor());
            line.setSeriesPaint(s, cs.getStyle().getLineColor());
            line.setSeriesFillPaint(s, cs.getStyle().getSymbolColor());
            bar.setSeriesVisible(s, Boolean.valueOf(cs.isVisible()));
            line.setSeriesVisible(s, Boolean.valueOf(cs.isVisible()));
        }
        CategoryAxis ca = new CategoryAxis();
        int rot = xAxis.getAnnotationRotation();
        ca.setCategoryLabelPositions(rot == 0 ? CategoryLabelPositions.STANDARD
                : rot == 1 ? CategoryLabelPositions.DOWN_90 : CategoryLabelPositions.UP_90);
        NumberAxis na = new NumberAxis();
        if (font != null) {
            ca.setTickLabelFont(font);
            na.setTickLabelFont(font);
        }
        CategoryPlot plot = new CategoryPlot(ds, ca, na, type == PLOT ? (org.jfree.chart.renderer.category.CategoryItemRenderer) line : bar);
        plot.setOrientation(inverted ? PlotOrientation.HORIZONTAL : PlotOrientation.VERTICAL);
        plot.setBackgroundPaint(Color.white);
        plot.setRangeGridlinePaint(Color.lightGray);
        if (bounds && (!yAxis.isMinDefault() || !yAxis.isMaxDefault())) {
            double lo = yAxis.getMin(), hi = yAxis.getMax();
            if (lo < hi) na.setRange(lo, hi);
        }
        return plot;
    }

    private Plot buildPie(DefaultCategoryDataset ds, int np, Font font) {
        PiePlot pie;
        Plot plot;
        if (np == 1) {
            DefaultPieDataset pd = new DefaultPieDataset();
            for (int s = 0; s < ds.getRowCount(); s++) {
                Number v = ds.getValue(s, 0);
                if (v != null) pd.setValue(ds.getRowKey(s), v);
            }
            plot = pie = new PiePlot(pd);
        } else {
            MultiplePiePlot mp = new MultiplePiePlot(ds);
            mp.setDataExtractOrder(TableOrder.BY_COLUMN);
            pie = (PiePlot) mp.getPieChart().getPlot();
            plot = mp;
        }
        pie.setLabelGenerator(null);
        pie.setShadowPaint(null);
        pie.setBackgroundPaint(null);
        pie.setOutlineVisible(false);
        for (int s = 0; s < ds.getRowCount(); s++) {
            Key k = (Key) ds.getRowKey(s);
            pie.setSectionPaint(k, ((ChartDataViewSeries) series.get(k.index)).getStyle().getFillColor());
        }
        plot.setBackgroundPaint(Color.white);
        return plot;
    }

    /** The series and point an entity of the drawn plot stands for, or null. */
    static int[] pointOf(ChartEntity e) {
        if (e instanceof CategoryItemEntity)
            return new int[] { ((Key) ((CategoryItemEntity) e).getRowKey()).index, ((Key) ((CategoryItemEntity) e).getColumnKey()).index };
        if (e instanceof PieSectionEntity)
            return new int[] { ((Key) ((PieSectionEntity) e).getSectionKey()).index, ((PieSectionEntity) e).getPieIndex() };
        return null;
    }

    /** A series or point key of the plot's dataset: equal by index, shown by name. */
    static final class Key implements Comparable, java.io.Serializable {
        final int index;
        final String name;

        Key(int index, String name) {
            this.index = index;
            this.name = name == null ? "" : name;
        }

        public int compareTo(Object o) { return index - ((Key) o).index; }
        public boolean equals(Object o) { return o instanceof Key && ((Key) o).index == index; }
        public int hashCode() { return index; }
        public String toString() { return name; }
    }
}
