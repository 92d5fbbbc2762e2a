package com.gardaria.jloox;

/**
 * An object holding components, such as a graph.
 */
public interface LxContainer {

    /** Adds the component to this container. */
    void add(LxComponent component);

    /** Returns the components of this container, bottom first. */
    LxComponent[] getComponents();
}
