package com.gardaria.jloox;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/**
 * The model of a graph: an ordered list of components (nodes, links, layouts), the first one
 * at the bottom, shown by any number of views.
 */
public abstract class LxAbstractGraph extends LxComponent implements LxContainer {

    private final Vector _components = new Vector();
    private final Vector _views = new Vector();

    /** Adds the component on top of the others. */
    public void add(LxComponent comp) {
        // Adding a component that is already here does nothing, so it keeps its place in the
        // stacking order.
        if (comp._graph == this)
            return;
        // A component belongs to one graph at a time, so it is taken out of its old graph first.
        if (comp._graph != null)
            comp._graph.remove(comp);
        _components.addElement(comp);
        comp._graph = this;
        repaintViews();
    }

    public void remove(LxComponent comp) {
        // Only a component of this graph has its graph reference cleared. Removing any other
        // component does nothing.
        if (_components.removeElement(comp)) {
            comp._graph = null;
            repaintViews();
        }
    }

    public LxComponent[] getComponents() {
        LxComponent[] comps = new LxComponent[_components.size()];
        // Returns a copy, so callers may add or remove components while looping over the result.
        _components.copyInto(comps);
        return comps;
    }

    public int getComponentCount() {
        return _components.size();
    }

    public LxComponent getComponent(int index) {
        return (LxComponent)_components.elementAt(index);
    }

    /** Returns the first component with the given name, or null. */
    public LxComponent getComponent(String name) {
        for (int i = 0; i < _components.size(); i++) {
            LxComponent comp = (LxComponent)_components.elementAt(i);
            // A null name matches nothing, not even components that have no name.
            if (name != null && name.equals(comp.getName()))
                return comp;
        }
        return null;
    }

    int indexOf(LxComponent comp) {
        return _components.indexOf(comp);
    }

    /** Returns the links of the graph attached to a handle of the given component. */
    public LxAbstractLink[] getLinks(LxComponent comp) {
        Vector links = new Vector();
        for (int i = 0; i < _components.size(); i++) {
            Object o = _components.elementAt(i);
            if (o instanceof LxAbstractLink) {
                LxAbstractLink link = (LxAbstractLink)o;
                // Either handle may be null, for an unattached end.
                if ((link.getHandle1() != null && link.getHandle1().getComponent() == comp)
                    || (link.getHandle2() != null && link.getHandle2().getComponent() == comp))
                    links.addElement(link);
            }
        }
        LxAbstractLink[] result = new LxAbstractLink[links.size()];
        links.copyInto(result);
        return result;
    }

    /** Returns the selected components. */
    public LxComponent[] getSelectedObjects() {
        Vector selected = new Vector();
        for (int i = 0; i < _components.size(); i++) {
            if (((LxComponent)_components.elementAt(i)).isSelected())
                selected.addElement(_components.elementAt(i));
        }
        LxComponent[] result = new LxComponent[selected.size()];
        selected.copyInto(result);
        return result;
    }

    /** Returns the topmost visible component hit at the point, or null. */
    public LxComponent getComponentAt(double x, double y, double tolerance) {
        // Walks from the top down, so where components overlap, the one painted last wins.
        for (int i = _components.size() - 1; i >= 0; i--) {
            LxComponent comp = (LxComponent)_components.elementAt(i);
            if (comp.isVisible() && comp.contains(x, y, tolerance))
                return comp;
        }
        return null;
    }

    /** The union of the bounds of the components. */
    public Rectangle2D getBounds2D(Rectangle2D r) {
        // An empty graph gives an empty rectangle at the origin. Otherwise the first bounds seed
        // the union, so the origin is not forced into it.
        r.setRect(0, 0, 0, 0);
        for (int i = 0; i < _components.size(); i++) {
            Rectangle2D b = ((LxComponent)_components.elementAt(i)).getBounds2D();
            if (i == 0)
                r.setRect(b);
            else
                r.add(b);
        }
        return r;
    }

    /** Paints the components, bottom first. */
    public void paint(Graphics2D g) {
        // Loops over a copy, so a component added or removed during painting does not disturb the
        // loop.
        LxComponent[] comps = getComponents();
        for (int i = 0; i < comps.length; i++)
            comps[i].paint(g);
    }

    /** Returns the view at the given index, or null. */
    public LxAbstractView getView(int index) {
        return index >= 0 && index < _views.size() ? (LxAbstractView)_views.elementAt(index) : null;
    }

    public int getViewCount() {
        return _views.size();
    }

    void addView(LxAbstractView view) {
        _views.addElement(view);
    }

    void removeView(LxAbstractView view) {
        _views.removeElement(view);
    }

    void repaintViews() {
        for (int i = 0; i < _views.size(); i++) {
            LxAbstractView view = (LxAbstractView)_views.elementAt(i);
            // revalidate makes each view recompute its preferred size from the new bounds.
            view.revalidate();
            view.repaint();
        }
    }
}
