/*
 * Paints a graph model scaled by a zoom factor and turns a mouse drag into a new component of that
 * graph. setGraph registers the view with the graph, so the graph's add and remove calls
 * revalidate and repaint it. createInteractively arms the next drag with a class. The mouse
 * listener records the press point and keeps a gray rubber-band rectangle while dragging. On
 * release, createElement builds the instance by reflection, adds it to the graph and tells the
 * creation listeners. The print action prints the graph on a single page.
 */
package com.gardaria.jloox;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.ToolTipManager;

/**
 * A Swing component showing a graph at a zoom factor. It finds the component under a point
 * and lets the user create components interactively: after {@link #createInteractively} a
 * drag draws the bounds of a new component, or, for a link class, joins the component where
 * the drag starts to the one where it ends. Its actions (see {@link #getAction}) include
 * "print-view-dialog", which prints the graph after the print dialog.
 */
public abstract class LxAbstractView extends JComponent {

    /**
     * The shown graph; setGraph keeps the graph's view list in step with this field so
     * repaintViews reaches this view.
     */
    private LxAbstractGraph _graph;
    /**
     * Painting multiplies by this factor, while hit tests and the bounds of created components
     * divide view pixels by it.
     */
    private double _zoomFactor = 1.0;
    private final Vector _creationListeners = new Vector();
    /**
     * Class armed by createInteractively, null when no creation is pending; createElement clears
     * it before building, so one arming serves one drag.
     */
    private Class _creationClass;
    /**
     * Press point in view pixels, recorded on every press even with nothing armed; for a link it
     * picks the starting component.
     */
    private int _pressX, _pressY;
    /**
     * Rubber band in view pixels, set only while dragging with a class armed; a release without a
     * drag leaves it null, so nothing is created and the class stays armed.
     */
    private Rectangle _drag;
    private final Hashtable _actions = new Hashtable();

    public LxAbstractView(LxAbstractGraph graph) {
        setGraph(graph);
        setOpaque(true);
        setBackground(Color.white);
        MouseAdapter creation = new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    _pressX = e.getX();
                    _pressY = e.getY();
                }

                public void mouseDragged(MouseEvent e) {
                    if (_creationClass != null) {
                        // Normalised so width and height are never negative whatever the drag
                        // direction: press (50,40) and drag to (20,70) give x 20, y 40, width 30,
                        // height 30.
                        _drag = new Rectangle(Math.min(_pressX, e.getX()), Math.min(_pressY, e.getY()),
                                              Math.abs(e.getX() - _pressX), Math.abs(e.getY() - _pressY));
                        repaint();
                    }
                }

                public void mouseReleased(MouseEvent e) {
                    if (_creationClass != null && _drag != null)
                        createElement(e.getX(), e.getY());
                    // Cleared after every release so the next release needs a new drag before it
                    // creates anything.
                    _drag = null;
                }
            };
        addMouseListener(creation);
        addMouseMotionListener(creation);
        ToolTipManager.sharedInstance().registerComponent(this);
        _actions.put("print-view-dialog", new AbstractAction("Print") {
                public void actionPerformed(ActionEvent e) {
                    printView();
                }
            });
    }

    /** Returns the view action of the given name, or null. */
    public Action getAction(String name) {
        return (Action)_actions.get(name);
    }

    /** Shows the print dialog and prints the graph, scaled down to the page if needed. */
    void printView() {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(new Printable() {
                public int print(java.awt.Graphics g, PageFormat pf, int page) {
                    // Only page 0 exists, so the printing system stops after one page.
                    if (page > 0 || _graph == null)
                        return NO_SUCH_PAGE;
                    Graphics2D g2 = (Graphics2D)g;
                    Rectangle2D r = _graph.getBounds2D();
                    // Fits the area from the graph origin to its far corner into the imageable
                    // area but never enlarges: a graph reaching x 1000 on a 500-wide area gives
                    // 0.5; Math.max(1, ...) keeps the divisor positive.
                    double scale = Math.min(1, Math.min(pf.getImageableWidth() / Math.max(1, r.getMaxX()),
                                                        pf.getImageableHeight() / Math.max(1, r.getMaxY())));
                    g2.translate(pf.getImageableX(), pf.getImageableY());
                    g2.scale(scale, scale);
                    _graph.paint(g2);
                    return PAGE_EXISTS;
                }
            });
        try {
            if (job.printDialog())
                job.print();
        } catch (PrinterException e) {
            // The checked PrinterException is rethrown unchecked, so it reaches whoever fired the
            // action.
            throw new IllegalStateException("Printing failed: " + e.getMessage());
        }
    }

    /** The tool tip of the component under the mouse. */
    public String getToolTipText(MouseEvent e) {
        LxComponent comp = getLxComponentAt(e.getX(), e.getY());
        return comp == null ? null : comp.getToolTipText();
    }

    public LxAbstractGraph getGraph() {
        return _graph;
    }

    /** Shows another graph. */
    public void setGraph(LxAbstractGraph graph) {
        // Detaches from the old graph first so its changes no longer repaint this view.
        if (_graph != null)
            _graph.removeView(this);
        _graph = graph;
        if (graph != null)
            graph.addView(this);
        revalidate();
        repaint();
    }

    public double getZoomFactor() {
        return _zoomFactor;
    }

    public void setZoomFactor(double zoomFactor) {
        _zoomFactor = zoomFactor;
        revalidate();
        repaint();
    }

    public Dimension getPreferredSize() {
        // A size set explicitly on the component wins over the computed one.
        if (_graph == null || isPreferredSizeSet())
            return super.getPreferredSize();
        Rectangle2D r = _graph.getBounds2D();
        // Covers the graph from the origin to its far corner at the zoom, plus a 10-pixel margin:
        // maxX 195.2 at zoom 2 gives ceil(390.4) + 10 = 401.
        return new Dimension((int)Math.ceil(Math.max(0, r.getMaxX()) * _zoomFactor) + 10,
                             (int)Math.ceil(Math.max(0, r.getMaxY()) * _zoomFactor) + 10);
    }

    /** Returns the topmost component under the point given in view coordinates, or null. */
    public LxComponent getLxComponentAt(int x, int y) {
        // The hit tolerance is 3 view pixels whatever the zoom, so at zoom 3 it is 1 graph unit.
        return _graph == null ? null : _graph.getComponentAt(x / _zoomFactor, y / _zoomFactor, 3 / _zoomFactor);
    }

    /** Paints the whole view at once. */
    public void paintImmediately() {
        paintImmediately(0, 0, getWidth(), getHeight());
    }

    protected void paintComponent(Graphics g) {
        // Works on a copy so the scale and hints do not leak into the caller's Graphics; the copy
        // is disposed at the end.
        Graphics2D g2 = (Graphics2D)g.create();
        g2.setColor(getBackground());
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Drawn before scaling because the rubber band is in view pixels.
        if (_drag != null) {
            g2.setColor(Color.gray);
            g2.draw(_drag);
        }
        g2.scale(_zoomFactor, _zoomFactor);
        if (_graph != null)
            _graph.paint(g2);
        g2.dispose();
    }

    public void addInteractiveCreationListener(LxCreationListener l) {
        _creationListeners.addElement(l);
    }

    public void removeInteractiveCreationListener(LxCreationListener l) {
        _creationListeners.removeElement(l);
    }

    /** Lets the user create an instance of the given class with the next drag in this view. */
    public void createInteractively(Class c) {
        _creationClass = c;
        setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    }

    private void createElement(int x, int y) {
        Class c = _creationClass;
        // Disarmed before building, so a failed creation also leaves the view unarmed with the
        // default cursor.
        _creationClass = null;
        setCursor(null);
        LxComponent created = null;
        try {
            // A link joins handle 0 of the components under the press and release points; links
            // are not accepted as ends, and without a valid pair nothing is created.
            if (LxAbstractLink.class.isAssignableFrom(c)) {
                LxComponent from = getLxComponentAt(_pressX, _pressY);
                LxComponent to = getLxComponentAt(x, y);
                if (from != null && to != null && from.getHandleCount() > 0 && to.getHandleCount() > 0
                    && !(from instanceof LxAbstractLink) && !(to instanceof LxAbstractLink))
                    created = (LxComponent)c.getConstructor(new Class[] { LxHandle.class, LxHandle.class })
                        .newInstance(new Object[] { from.getHandle(0), to.getHandle(0) });
            } else {
                // Other classes need a public no-argument constructor; the drag box is converted
                // to graph coordinates, at least 1 pixel wide and high.
                created = (LxComponent)c.getConstructor(new Class[0]).newInstance(new Object[0]);
                created.setBounds(_drag.x / _zoomFactor, _drag.y / _zoomFactor,
                                  Math.max(1, _drag.width) / _zoomFactor, Math.max(1, _drag.height) / _zoomFactor);
            }
        } catch (Exception e) {
            // Any reflection failure is rethrown unchecked, and listeners are not told.
            throw new IllegalArgumentException("Cannot create " + c.getName() + ": " + e);
        }
        // Listeners are told even when nothing was created, with a null element in the event.
        if (created != null && _graph != null)
            _graph.add(created);
        LxCreationEvent ev = new LxCreationEvent(this, created);
        // Iterates over a copy so listeners may add or remove listeners while being notified.
        Object[] listeners = _creationListeners.toArray();
        for (int i = 0; i < listeners.length; i++)
            ((LxCreationListener)listeners[i]).elementCreated(ev);
        repaint();
    }
}
