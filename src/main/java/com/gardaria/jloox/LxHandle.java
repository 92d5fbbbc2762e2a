package com.gardaria.jloox;

import java.awt.geom.Point2D;

/**
 * A point of a component where links attach. Its centre is given relative to the component:
 * (0, 0) is the component's centre, (-0.5, -0.5) its upper left corner and (0.5, 0.5) its lower
 * right corner, so the handle follows the component when it moves or is resized.
 */
public class LxHandle {

    /**
     * Relative to the component, not graph coordinates. Values beyond -0.5 to 0.5 place the handle
     * outside the component.
     */
    private double _rx, _ry;
    LxComponent _component;
    /* for the handles of a link: the index of the path point they stand for */
    int _point = -1;
    private boolean _visible = true;
    private boolean _linkable = true;
    private boolean _filled = true;

    public LxHandle(double x, double y) {
        _rx = x;
        _ry = y;
    }

    public LxHandle(Point2D p) {
        this(p.getX(), p.getY());
    }

    /** The component this handle belongs to, or null. */
    public LxComponent getComponent() {
        return _component;
    }

    /** The x of the centre, relative to the component (-0.5 to 0.5 across its width). */
    public double getCenterX() {
        return _rx;
    }

    /** The y of the centre, relative to the component (-0.5 to 0.5 across its height). */
    public double getCenterY() {
        return _ry;
    }

    public void setCenter(double x, double y) {
        _rx = x;
        _ry = y;
        // Repaints only when the handle belongs to a component.
        if (_component != null)
            _component.fireVisualChanged();
    }

    /** The x of the handle in graph coordinates. */
    public double getAbsoluteX() {
        // A set path index requires the owner to be an LxPathElement; the path point gives the
        // position.
        if (_point >= 0)
            return ((LxPathElement)_component).getPathPoint(_point).getX();
        // Needs an owner. Example: a component at (0, 0) sized 100 x 50 with rx 0.5 gives x 100.
        return _component.getCenterX() + _rx * _component.getWidth();
    }

    /** The y of the handle in graph coordinates. */
    public double getAbsoluteY() {
        if (_point >= 0)
            return ((LxPathElement)_component).getPathPoint(_point).getY();
        return _component.getCenterY() + _ry * _component.getHeight();
    }

    public boolean isVisible() {
        return _visible;
    }

    public void setVisible(boolean visible) {
        // No repaint. Hidden handles are skipped only when a selected component paints its
        // handles.
        _visible = visible;
    }

    public boolean isLinkable() {
        return _linkable;
    }

    /** Sets whether links may be attached to this handle interactively. */
    public void setLinkable(boolean linkable) {
        _linkable = linkable;
    }

    public boolean isFilled() {
        return _filled;
    }

    public void setFilled(boolean filled) {
        _filled = filled;
    }
}
