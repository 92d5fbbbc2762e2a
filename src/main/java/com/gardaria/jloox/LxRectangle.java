/*
 * Plain rectangle whose two constructors defer to LxAbstractRectangle, with or without starting
 * bounds.
 */
package com.gardaria.jloox;

import java.awt.geom.Rectangle2D;

/**
 * A plain rectangle.
 */
public class LxRectangle extends LxAbstractRectangle {

    public LxRectangle() {
    }

    public LxRectangle(Rectangle2D.Double bounds) {
        super(bounds);
    }
}
