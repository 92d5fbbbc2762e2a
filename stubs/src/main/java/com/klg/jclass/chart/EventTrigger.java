/* Replacement of the commercial chart component com.klg.jclass.chart, written from the project's calls to it. */
package com.klg.jclass.chart;

/** Binds a mouse gesture with the given modifier keys (InputEvent masks) to a chart action code. */
public class EventTrigger implements java.io.Serializable {
    private final int modifiers, action;

    public EventTrigger(int modifiers, int action) {
        this.modifiers = modifiers;
        this.action = action;
    }

    public int getModifiers() { return modifiers; }
    public int getAction() { return action; }
}
