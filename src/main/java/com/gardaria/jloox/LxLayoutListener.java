package com.gardaria.jloox;

import java.util.EventListener;

/**
 * Receives the changes of the list of components managed by a layout.
 * @see LxLayoutAdapter
 */
public interface LxLayoutListener extends EventListener {

    /** Called after a component has been added. */
    void componentAdded(LxLayoutEvent ev);

    /** Called after a component has been removed. */
    void componentRemoved(LxLayoutEvent ev);

    /** Called after a component has been restacked. */
    void componentRestacked(LxLayoutEvent ev);
}
