package com.gardaria.jloox;

/**
 A convenience class for implementing the {@link LxLayoutListener} interface.
 */
public abstract class LxLayoutAdapter implements LxLayoutListener {
    /**
     Called after a component has been added. The default
     (provided) {@link LxLayoutAdapter#componentAdded} method does
     nothing.
     *@param ev The layout event that triggered this method.
     */
    public void componentAdded(LxLayoutEvent ev) {
    }

    /**
     Called after a component has been removed. The default
     (provided) {@link LxLayoutAdapter#componentRemoved} method does
     nothing.
     *@param ev The layout event that triggered this method.
     */
    public void componentRemoved(LxLayoutEvent ev) {
    }

    /**
     Called after a component has been restacked. The default
     (provided) {@link LxLayoutAdapter#componentRestacked} method does
     nothing.
     *@param ev The layout event that triggered this method.
     */
    public void componentRestacked(LxLayoutEvent ev) {
    }
}
