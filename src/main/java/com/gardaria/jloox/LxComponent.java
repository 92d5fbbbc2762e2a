package com.gardaria.jloox;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Action;

/**
 * Base class of every graphical object of a graph: nodes, links, labels, layouts and the graph
 * itself. A component has double precision bounds, a list of handles (points given relative to
 * its centre and size, where links attach), labels, a selection state and component listeners.
 * It paints itself with its origin at its centre.
 */
public abstract class LxComponent implements LxElement {

    /* name -> Object[] { action class, component class } */
    private static final Hashtable _actionClasses = new Hashtable();

    /**
     * Bounds are kept as the upper left corner plus size. Only reshape writes them; every getter
     * and setter reads them back through getBounds2D(Rectangle2D).
     */
    private double _x, _y, _width, _height;
    private String _name;
    private boolean _selected;
    private boolean _selectable = true;
    private boolean _visible = true;
    private boolean _opaque;
    private Paint _paint = Color.white;
    private Paint _lineColor = Color.black;
    private float _lineThickness = 1.0F;
    /**
     * Null while the component is in no graph. fireVisualChanged then repaints nothing, and
     * removeAllHandles removes no links.
     */
    LxAbstractGraph _graph;
    private final Vector _handles = new Vector();
    /**
     * Package visible because the LxLabel constructor adds itself here directly.
     */
    final Vector _labels = new Vector();
    private final Vector _listeners = new Vector();
    /**
     * Created on the first getAction call. Holds at most one action per name for this component.
     */
    private Hashtable _actions;

    /** Registers the action class created by {@link #getAction} under the given name for the
        components of the given class (and its subclasses). The action class needs a
        constructor taking the component. */
    public static void registerActionClass(String name, Class actionClass, Class componentClass) {
        // The registry is static and shared by every component. Registering a name again replaces
        // its earlier entry.
        _actionClasses.put(name, new Object[] { actionClass, componentClass });
    }

    /** Returns this component's action of the given name, created on first use, or null when no
        action of that name is registered for this class of component. */
    public Action getAction(String name) {
        if (_actions == null)
            _actions = new Hashtable();
        Action action = (Action)_actions.get(name);
        Object[] entry = (Object[])_actionClasses.get(name);
        // A cached action is returned at once. Null comes back when the name is unknown or this
        // component is not an instance of the registered component class.
        if (action != null || entry == null || !((Class)entry[1]).isInstance(this))
            return action;
        try {
            // The first declared constructor whose single parameter accepts this component is
            // used. If none matches, null is returned, nothing is cached, and the search runs
            // again on the next call.
            Constructor[] ctors = ((Class)entry[0]).getDeclaredConstructors();
            for (int i = 0; i < ctors.length; i++) {
                Class[] params = ctors[i].getParameterTypes();
                if (params.length == 1 && params[0].isInstance(this)) {
                    // Lets non-public constructors of the action class be used too.
                    ctors[i].setAccessible(true);
                    action = (Action)ctors[i].newInstance(new Object[] { this });
                    _actions.put(name, action);
                    break;
                }
            }
        } catch (Exception e) {
            // Any reflective failure becomes an unchecked exception whose message carries the
            // exception's text.
            throw new IllegalStateException("Cannot create action " + name + ": " + e);
        }
        return action;
    }

    //// geometry

    /** Stores the bounds of this component in the given rectangle and returns it. */
    public Rectangle2D getBounds2D(Rectangle2D r) {
        // Overriding this method changes every geometry getter, and also the old bounds that the
        // setters compare against.
        r.setRect(_x, _y, _width, _height);
        return r;
    }

    public Rectangle2D getBounds2D() {
        // A new rectangle on each call, so callers may change it freely.
        return getBounds2D(new Rectangle2D.Double());
    }

    public Rectangle getBounds() {
        return getBounds2D().getBounds();
    }

    /** The bounds widened by half the line thickness on every side. */
    public Rectangle2D getStrokedBounds2D() {
        Rectangle2D r = getBounds2D();
        // Example: thickness 2 on (0, 0, 10, 10) gives (-1, -1, 12, 12).
        double t = _lineThickness / 2.0;
        r.setRect(r.getX() - t, r.getY() - t, r.getWidth() + 2 * t, r.getHeight() + 2 * t);
        return r;
    }

    public double getX() {
        return getBounds2D().getX();
    }

    public double getY() {
        return getBounds2D().getY();
    }

    public double getWidth() {
        return getBounds2D().getWidth();
    }

    public double getHeight() {
        return getBounds2D().getHeight();
    }

    public double getCenterX() {
        return getBounds2D().getCenterX();
    }

    public double getCenterY() {
        return getBounds2D().getCenterY();
    }

    public Point2D getCenter() {
        Rectangle2D r = getBounds2D();
        return new Point2D.Double(r.getCenterX(), r.getCenterY());
    }

    public Dimension2D getSize() {
        return getSize(new Dimension2D() {
                double w, h;
                public double getWidth() { return w; }
                public double getHeight() { return h; }
                public void setSize(double width, double height) { w = width; h = height; }
            });
    }

    /** Stores the size of this component in the given dimension and returns it. */
    public Dimension2D getSize(Dimension2D d) {
        Rectangle2D r = getBounds2D();
        d.setSize(r.getWidth(), r.getHeight());
        return d;
    }

    /** Moves and resizes this component. Every other geometry setter ends here; listeners are
        told that the component moved and/or was resized. */
    public void setBounds(double x, double y, double width, double height) {
        Rectangle2D old = getBounds2D();
        // Exact comparison, so setting the same bounds again fires no event and no repaint.
        boolean moved = x != old.getX() || y != old.getY();
        boolean resized = width != old.getWidth() || height != old.getHeight();
        if (!moved && !resized)
            return;
        // The new bounds are stored before any event, so listeners read them. Moved fires before
        // resized, and a single repaint follows both.
        reshape(old, x, y, width, height);
        if (moved)
            fireComponentEvent(LxComponentEvent.COMPONENT_MOVED);
        if (resized)
            fireComponentEvent(LxComponentEvent.COMPONENT_RESIZED);
        fireVisualChanged();
    }

    /** Stores new bounds; components whose bounds follow their points move the points. */
    void reshape(Rectangle2D old, double x, double y, double width, double height) {
        // Subclasses overriding this receive the old bounds to move their points from.
        _x = x;
        _y = y;
        _width = width;
        _height = height;
    }

    public void setBounds(Rectangle2D r) {
        setBounds(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    public void setX(double x) {
        Rectangle2D r = getBounds2D();
        setBounds(x, r.getY(), r.getWidth(), r.getHeight());
    }

    public void setY(double y) {
        Rectangle2D r = getBounds2D();
        setBounds(r.getX(), y, r.getWidth(), r.getHeight());
    }

    public void setLocation(double x, double y) {
        Rectangle2D r = getBounds2D();
        setBounds(x, y, r.getWidth(), r.getHeight());
    }

    public void setWidth(double width) {
        Rectangle2D r = getBounds2D();
        setBounds(r.getX(), r.getY(), width, r.getHeight());
    }

    public void setHeight(double height) {
        Rectangle2D r = getBounds2D();
        setBounds(r.getX(), r.getY(), r.getWidth(), height);
    }

    /** Resizes this component around its centre. */
    public void setSize(double width, double height) {
        Rectangle2D r = getBounds2D();
        // Example: (0, 0, 10, 10) resized to 20 x 20 becomes (-5, -5, 20, 20), keeping the centre
        // at (5, 5).
        setBounds(r.getCenterX() - width / 2, r.getCenterY() - height / 2, width, height);
    }

    public void setCenter(double x, double y) {
        Rectangle2D r = getBounds2D();
        setBounds(x - r.getWidth() / 2, y - r.getHeight() / 2, r.getWidth(), r.getHeight());
    }

    public void setCenter(Point2D p) {
        setCenter(p.getX(), p.getY());
    }

    public void setCenterX(double x) {
        setCenter(x, getCenterY());
    }

    public void setCenterY(double y) {
        setCenter(getCenterX(), y);
    }

    public boolean intersects(Rectangle2D r) {
        return getBounds2D().intersects(r);
    }

    /** True when the point (graph coordinates) hits this component: inside a filled component,
        or within a few units of the outline of an unfilled one. */
    public boolean contains(double x, double y, double tolerance) {
        Rectangle2D r = getBounds2D();
        // Example: 100 x 50 at (0, 0) with tolerance 3. The outer box is (-3, -3, 106, 56). If
        // unfilled, (50, 25) misses and (1, 25) hits.
        Rectangle2D outer = new Rectangle2D.Double(r.getX() - tolerance, r.getY() - tolerance,
                                                   r.getWidth() + 2 * tolerance, r.getHeight() + 2 * tolerance);
        if (!outer.contains(x, y))
            return false;
        // When a side is at most twice the tolerance, no inner box remains, so the whole outer box
        // counts as a hit.
        return _opaque || r.getWidth() <= 2 * tolerance || r.getHeight() <= 2 * tolerance
            || !new Rectangle2D.Double(r.getX() + tolerance, r.getY() + tolerance,
                                       r.getWidth() - 2 * tolerance, r.getHeight() - 2 * tolerance).contains(x, y);
    }

    /** The text a view shows in a tool tip over this component; none here. */
    public String getToolTipText() {
        return null;
    }

    public boolean isZoomable() {
        return true;
    }

    //// handles

    /** Gives this component the nine standard handles: the centre first, then the corners and
        middles of the sides clockwise from the upper left corner. */
    void createStandardHandles() {
        // Pairs of (x, y) relative positions. Indexes 0 to 8: centre, upper left, top, upper
        // right, right, lower right, bottom, lower left, left.
        double[] pos = { 0, 0, -.5, -.5, 0, -.5, .5, -.5, .5, 0, .5, .5, 0, .5, -.5, .5, -.5, 0 };
        for (int i = 0; i < pos.length; i += 2)
            addHandle(new LxHandle(pos[i], pos[i + 1]));
    }

    public int getHandleCount() {
        return _handles.size();
    }

    /** Returns the handle at the given index, or null when there is none. */
    public LxHandle getHandle(int index) {
        // An index out of range gives null rather than an exception.
        return index >= 0 && index < _handles.size() ? (LxHandle)_handles.elementAt(index) : null;
    }

    public LxHandle[] getHandles() {
        LxHandle[] handles = new LxHandle[_handles.size()];
        // A copy, so callers may iterate while handles are added or removed.
        _handles.copyInto(handles);
        return handles;
    }

    public void addHandle(LxHandle handle) {
        // The handle's owner becomes this component.
        handle._component = this;
        _handles.addElement(handle);
    }

    public void removeHandle(LxHandle handle) {
        // The owner is cleared only when the handle was in this component's list.
        if (_handles.removeElement(handle))
            handle._component = null;
    }

    /** Removes every handle; with <code>removeLinks</code> the links attached to them are also
        removed from the graph. */
    public void removeAllHandles(boolean removeLinks) {
        if (removeLinks && _graph != null) {
            // Links are removed first, while the handles are still attached to this component.
            LxAbstractLink[] links = _graph.getLinks(this);
            for (int i = 0; i < links.length; i++)
                _graph.remove(links[i]);
        }
        // Iterates over a copy, because removeHandle changes _handles.
        LxHandle[] handles = getHandles();
        for (int i = 0; i < handles.length; i++)
            removeHandle(handles[i]);
    }

    //// labels, state, style

    /** The labels ({@link LxLabel}) attached to this component. */
    public Enumeration getLabels() {
        // Enumerates the live list, so adding labels during the enumeration is not allowed.
        return _labels.elements();
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public boolean isSelected() {
        return _selected;
    }

    public void setSelected(boolean selected) {
        // A non-selectable component can still be deselected, but never selected.
        if (selected && !_selectable)
            return;
        if (selected != _selected) {
            _selected = selected;
            fireVisualChanged();
        }
    }

    public void setSelectable(boolean selectable) {
        // Leaves the current selection unchanged and causes no repaint.
        _selectable = selectable;
    }

    public boolean isVisible() {
        return _visible;
    }

    public void setVisible(boolean visible) {
        if (visible != _visible) {
            _visible = visible;
            fireVisualChanged();
        }
    }

    public void setOpaque(boolean opaque) {
        _opaque = opaque;
        // Repaints even when the value is unchanged.
        fireVisualChanged();
    }

    public boolean isOpaque() {
        return _opaque;
    }

    /** Sets the paint filling this component; it is then drawn opaque. */
    public void setPaint(Paint paint) {
        _paint = paint;
        // A null paint also turns the fill off.
        setOpaque(paint != null);
    }

    public Paint getPaint() {
        return _paint;
    }

    public void setLineColor(Color color) {
        // A null color makes paintShape skip the outline.
        _lineColor = color;
        fireVisualChanged();
    }

    public Paint getLineColor() {
        return _lineColor;
    }

    public void setLineThickness(float thickness) {
        _lineThickness = thickness;
        fireVisualChanged();
    }

    public double getLineThickness() {
        return _lineThickness;
    }

    public BasicStroke getLineStroke() {
        // A new stroke on each call, using BasicStroke's default caps and joins.
        return new BasicStroke(_lineThickness);
    }

    public void setStyle(LxAbstractStyle style) {
        style.applyTo(this);
        fireVisualChanged();
    }

    public LxAbstractGraph getGraph() {
        return _graph;
    }

    //// listeners

    public void addComponentListener(LxComponentAdapter listener) {
        // Duplicates are detected with equals and ignored.
        if (!_listeners.contains(listener))
            _listeners.addElement(listener);
    }

    public void removeComponentListener(LxComponentAdapter listener) {
        _listeners.removeElement(listener);
    }

    void fireComponentEvent(int id) {
        if (_listeners.isEmpty())
            return;
        LxComponentEvent ev = new LxComponentEvent(this, id);
        // Dispatches over a snapshot, so listeners may add or remove listeners meanwhile.
        Object[] listeners = _listeners.toArray();
        for (int i = 0; i < listeners.length; i++) {
            LxComponentAdapter l = (LxComponentAdapter)listeners[i];
            // Any id other than moved or resized is delivered as morphed.
            if (id == LxComponentEvent.COMPONENT_MOVED)
                l.componentMoved(ev);
            else if (id == LxComponentEvent.COMPONENT_RESIZED)
                l.componentResized(ev);
            else
                l.componentMorphed(ev);
        }
    }

    /** Tells the listeners that the shape of this component changed within its bounds. */
    public void fireComponentMorphed(Rectangle2D oldBounds) {
        fireComponentEvent(LxComponentEvent.COMPONENT_MORPHED);
        fireVisualChanged();
    }

    /** Asks the views of the graph to repaint. */
    public void fireVisualChanged() {
        LxAbstractGraph graph = getGraph();
        if (graph != null)
            graph.repaintViews();
    }

    //// painting

    /** The shapes this component is drawn with, relative to its centre. */
    protected LxVectorial.ShapeData[] getShapeData() {
        // Centred on the origin. Example: 100 x 50 gives (-50, -25, 100, 50).
        Rectangle2D r = getBounds2D();
        return new LxVectorial.ShapeData[] { new LxVectorial.StandardShapeData(this,
            new Rectangle2D.Double(-r.getWidth() / 2, -r.getHeight() / 2, r.getWidth(), r.getHeight())) };
    }

    /** Paints this component, its labels and, when selected, its handles. */
    public void paint(Graphics2D g) {
        // An invisible component paints neither its labels nor its handles.
        if (!_visible)
            return;
        double cx = getCenterX(), cy = getCenterY();
        // Shapes are drawn relative to the centre. The translation is undone before labels and
        // handles, which use graph coordinates.
        g.translate(cx, cy);
        paintElement(g);
        postpaint(g);
        g.translate(-cx, -cy);
        for (Enumeration e = getLabels(); e.hasMoreElements();)
            ((LxLabel)e.nextElement()).paintLabel(g, this);
        if (_selected) {
            // Each visible handle is a 4 x 4 square centred on it. Example: a handle at (10, 20)
            // fills (8, 18, 4, 4).
            g.setPaint(Color.blue);
            for (int i = 0; i < getHandleCount(); i++) {
                LxHandle h = getHandle(i);
                if (h.isVisible())
                    g.fill(new Rectangle2D.Double(h.getAbsoluteX() - 2, h.getAbsoluteY() - 2, 4, 4));
            }
        }
    }

    /** Paints the shapes of this component, the origin being at its centre. */
    protected void paintElement(Graphics2D g) {
        LxVectorial.ShapeData[] shapes = getShapeData();
        for (int i = 0; i < shapes.length; i++)
            shapes[i].paint(g);
    }

    /** Paints on top of the element, the origin being at the centre. Does nothing here. */
    protected void postpaint(Graphics2D g) {
    }

    /** Paints a shape with this component's fill and line settings. */
    void paintShape(Graphics2D g, Shape shape, boolean fill) {
        // Fill comes before outline so the outline stays on top. Filling needs fill, opaque and a
        // paint all at once.
        if (fill && _opaque && _paint != null) {
            g.setPaint(_paint);
            g.fill(shape);
        }
        if (_lineColor != null) {
            g.setPaint(_lineColor);
            g.setStroke(getLineStroke());
            g.draw(shape);
        }
    }

    //// persistence

    /** Reads the state written by {@link #saveAsJLX}. */
    public void readFromJLX(InputStream in, String version) throws IOException {
        // Must read in the order saveAsJLX writes: name, x, y, width, height, visible, then end
        // marker.
        _name = LxSaveUtils.readString(in);
        double x = LxSaveUtils.readDouble(in);
        double y = LxSaveUtils.readDouble(in);
        double w = LxSaveUtils.readDouble(in);
        double h = LxSaveUtils.readDouble(in);
        // Set directly, so no repaint happens here.
        _visible = LxSaveUtils.readBoolean(in);
        LxSaveUtils.readEndOfPart(in);
        // Bounds are applied only after the end marker is checked. Going through setBounds gives
        // listeners moved and resized events.
        setBounds(x, y, w, h);
    }

    /** Writes the name, bounds and visibility of this component. */
    public void saveAsJLX(OutputStream out) throws IOException {
        // Reads the bounds through getBounds2D, so a subclass overriding it saves its own bounds.
        Rectangle2D r = getBounds2D();
        LxSaveUtils.writeString(out, _name);
        LxSaveUtils.writeDouble(out, r.getX());
        LxSaveUtils.writeDouble(out, r.getY());
        LxSaveUtils.writeDouble(out, r.getWidth());
        LxSaveUtils.writeDouble(out, r.getHeight());
        LxSaveUtils.writeBoolean(out, _visible);
        LxSaveUtils.writeEndOfPart(out);
    }
}
