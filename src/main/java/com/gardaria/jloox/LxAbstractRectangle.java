package com.gardaria.jloox;

import java.awt.geom.Rectangle2D;

/**
 * A component drawn as a rectangle, with the nine standard handles.
 */
public abstract class LxAbstractRectangle extends LxComponent {

    public LxAbstractRectangle() {
        createStandardHandles();
    }

    /** Constructs a rectangle and adds it to the given container (if not null). */
    public LxAbstractRectangle(LxContainer parent) {
        // this() runs first, so the standard handles exist before the container receives the
        // component.
        this();
        if (parent != null)
            parent.add(this);
    }

    public LxAbstractRectangle(Rectangle2D bounds) {
        this();
        if (bounds != null)
            setBounds(bounds);
    }

    public LxAbstractRectangle(LxContainer parent, Rectangle2D bounds) {
        // Bounds are set before adding, so the container gets the component already in place.
        this(bounds);
        if (parent != null)
            parent.add(this);
    }

    /** Lets the user draw an instance of the given class in the view. */
    public static void createInteractively(Class c, LxAbstractView view) {
        view.createInteractively(c);
    }
}
