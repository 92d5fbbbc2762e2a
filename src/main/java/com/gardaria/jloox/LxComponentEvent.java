/*
 * Carries one component change to its listeners; LxComponent.fireComponentEvent creates it and
 * keeps the changed component as the event source.
 */
package com.gardaria.jloox;

import java.util.EventObject;

/**
 * Tells that a component moved, was resized or changed shape.
 */
public class LxComponentEvent extends EventObject {

    /**
     * Any id other than MOVED or RESIZED reaches componentMorphed.
     */
    public static final int COMPONENT_MOVED = 0;
    public static final int COMPONENT_RESIZED = 1;
    public static final int COMPONENT_MORPHED = 2;

    private final int _id;

    public LxComponentEvent(LxComponent source, int id) {
        super(source);
        _id = id;
    }

    public int getID() {
        return _id;
    }

    public LxComponent getComponent() {
        return (LxComponent)getSource();
    }
}
