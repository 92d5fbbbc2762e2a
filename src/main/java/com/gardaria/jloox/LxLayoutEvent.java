package com.gardaria.jloox;

import java.awt.AWTEvent;

/**
 Layout events indicate when certain events occur on a layout
 manager; usually this is due adding, removal or restacking.
 *@see LxLayoutListener
 */
public final class LxLayoutEvent extends AWTEvent {

    /** Identifies the addition of a new child to this layout. */
    public static final int COMPONENT_ADDED = 300;
    /** Identifies the removal of a child from this layout. */
    public static final int COMPONENT_REMOVED = 301;
    /** This layout's child stack ordering has been changed. */
    public static final int COMPONENT_RESTACKED = 302;
    /**
     * Holds the child the event concerns; it may be null when the event takes no argument.
     */
    private final LxComponent _child;

    /**
     Creates a new event with the specified data.
     *@param source The source layout manager.
     *@param id One of the defined event ids (such as {@link #COMPONENT_ADDED}).
     *@param child The target layout child, specific to the
                   triggering event (null if the event 
                   takes no arguments).
     */
    public LxLayoutEvent(Object source, int id, LxComponent child) {
        super(source, id);
        _child = child;
    }

    /**
     * Gives only the event kind by name; the child is not included. Ids other than the three
     * defined ones show as CONTAINER_???.
     */
    public String paramString() {
        String retval;

        switch (getID()) {
            case COMPONENT_ADDED:
                retval="COMPONENT_ADDED"; break;
            case COMPONENT_REMOVED:
                retval="COMPONENT_REMOVED"; break;
            case COMPONENT_RESTACKED:
                retval="COMPONENT_RESTACKED"; break;
            default:
                retval="CONTAINER_???"; break;
        }

        return retval;
    }


    /**
     Returns the new/removed/restacked child depending on the type of event.
     */
    public LxComponent getComponent() {
        return (_child);
    }

    /**
     Returns the layout manager that originated this event.
     */
    public LxLayoutManager getLayoutManager() {
        // The cast fails with a ClassCastException if the event was built with a source that is
        // not a layout manager.
        return (LxLayoutManager)getSource();
    }
}
