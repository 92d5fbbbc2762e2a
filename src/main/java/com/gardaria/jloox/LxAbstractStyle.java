package com.gardaria.jloox;

/**
 * A set of graphical attributes (line colour, thickness, ...) that can be given to elements
 * at once with {@link LxElement#setStyle}.
 */
public abstract class LxAbstractStyle {

    /** Sets this style's attributes on the given element. */
    public abstract void applyTo(LxElement element);
}
