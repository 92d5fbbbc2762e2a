/* Replacement of the commercial chart component com.klg.jclass.chart, written from the project's calls to it. */
package com.klg.jclass.chart;

/** A mouse gesture with the given modifier keys (InputEvent masks) bound to a chart action code; the chart here takes no gestures. */
public class EventTrigger implements java.io.Serializable {
    public EventTrigger(int modifiers, int action) {
    }
}
