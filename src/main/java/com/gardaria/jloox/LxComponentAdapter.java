package com.gardaria.jloox;

/**
 * Receives the changes of the components it is added to
 * ({@link LxComponent#addComponentListener}). Every method does nothing here.
 */
public abstract class LxComponentAdapter {

    /** Called after the component moved. */
    public void componentMoved(LxComponentEvent ev) {
    }

    /** Called after the component was resized. */
    public void componentResized(LxComponentEvent ev) {
    }

    /** Called after the shape of the component changed. */
    public void componentMorphed(LxComponentEvent ev) {
    }
}
