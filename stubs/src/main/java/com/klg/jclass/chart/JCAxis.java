/* Replacement of the commercial chart component com.klg.jclass.chart, written from the project's calls to it. */
package com.klg.jclass.chart;

/**
 * An axis of a data view. Its minimum and maximum follow the data until they are set, and again
 * after setMinIsDefault/setMaxIsDefault(true). The x axis of the category charts (plot, bar,
 * stacked bar) has one place per point; its annotation method says what names them: 0 the x
 * values, 1 the data source's point labels, 3 the value labels set here (by point index).
 * Annotation rotation 0 keeps the names level, 1 turns them down, other codes turn them up.
 */
public class JCAxis implements java.io.Serializable {
    public static final int VALUE = 0, POINT_LABELS = 1, VALUE_LABELS = 3;
    JCChart chart;
    private final ChartDataView view;
    private final boolean x;
    private double min, max;
    private boolean minDefault = true, maxDefault = true;
    private int method, rotation;
    private JCValueLabel[] valueLabels;

    JCAxis(JCChart chart, ChartDataView view, boolean x) {
        this.chart = chart;
        this.view = view;
        this.x = x;
    }

    public double getMin() { return minDefault ? view.autoRange(x)[0] : min; }
    public double getMax() { return maxDefault ? view.autoRange(x)[1] : max; }
    public boolean isMinDefault() { return minDefault; }
    public boolean isMaxDefault() { return maxDefault; }

    public void setMin(double v) { min = v; minDefault = false; JCChart.changed(chart); }
    public void setMax(double v) { max = v; maxDefault = false; JCChart.changed(chart); }
    public void setMinIsDefault(boolean b) { minDefault = b; JCChart.changed(chart); }
    public void setMaxIsDefault(boolean b) { maxDefault = b; JCChart.changed(chart); }
    /** Ticks are spaced from the range alone: a category axis has one per point, a value axis picks a readable step. */
    public void setTickSpacingIsDefault(boolean b) { }

    public int getAnnotationMethod() { return method; }
    public void setAnnotationMethod(int m) { method = m; JCChart.changed(chart); }
    public int getAnnotationRotation() { return rotation; }
    public void setAnnotationRotation(int r) { rotation = r; JCChart.changed(chart); }
    public JCValueLabel[] getValueLabels() { return valueLabels; }
    public void setValueLabels(JCValueLabel[] labels) { valueLabels = labels; JCChart.changed(chart); }
}
