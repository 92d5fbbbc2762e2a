/* Replacement of the commercial chart component com.klg.jclass.chart, written from the project's calls to it. */
package com.klg.jclass.chart;

/** A text put on an axis at a value (for the x axis of a bar chart, a point index). */
public class JCValueLabel implements java.io.Serializable {
    private final double value;
    private final String text;

    public JCValueLabel(double value, String text) {
        this.value = value;
        this.text = text;
    }

    public double getValue() { return value; }
    public String getText() { return text; }
}
