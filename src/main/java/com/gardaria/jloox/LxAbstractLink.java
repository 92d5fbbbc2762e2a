package com.gardaria.jloox;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/**
 * A link between two handles. Its path runs from the first handle to the second one: the
 * first and last points of the path always stand at the handles, so the link follows the
 * components it joins; the points between them are its bends. Each path point has a handle of
 * the link. A link may carry a text label placed on one of its segments.
 */
public abstract class LxAbstractLink extends LxAbstractPolyline {

    private LxHandle _handle1, _handle2;
    /**
     * Only ever appended to, in getHandle. Entry i is the handle of path point i.
     */
    private final Vector _pointHandles = new Vector();
    private boolean _startOnBorder;
    private short _intersectionMethod;
    private int _minimumSegmentLength;
    private short _linkType;

    private String _label;
    private boolean _labelVisible = true;
    private Font _labelFont = new Font("Dialog", Font.PLAIN, 12);
    private short _labelOrientation;
    private int _labelSegment = -1;
    private short _labelPosition = 1;
    private short _labelHAlign = 1;
    private short _labelVAlign = 1;

    /** Constructs a straight link from the first handle to the second one. */
    public LxAbstractLink(LxHandle handle1, LxHandle handle2) {
        // A new link always has two path points. syncPath moves them onto the handles, so these
        // coordinates apply only while a handle has no component.
        _path.add(new double[] { 0, 0, 0 });
        _path.add(new double[] { 1, 0, 0 });
        setHandles(handle1, handle2);
    }

    public LxHandle getHandle1() {
        return _handle1;
    }

    public LxHandle getHandle2() {
        return _handle2;
    }

    /** Attaches the link to other handles. */
    public void setHandles(LxHandle handle1, LxHandle handle2) {
        _handle1 = handle1;
        _handle2 = handle2;
        fireVisualChanged();
    }

    /* pins the ends of the path to the handles */
    void syncPath() {
        int n = _path.size();
        // An end whose handle is null, or has no component, keeps its stored coordinates.
        if (n > 0 && _handle1 != null && _handle1.getComponent() != null)
            setEnd((double[])_path.get(0), _handle1);
        // The n > 1 check means a one-point path is pinned to the first handle only.
        if (n > 1 && _handle2 != null && _handle2.getComponent() != null)
            setEnd((double[])_path.get(n - 1), _handle2);
    }

    private static void setEnd(double[] seg, LxHandle handle) {
        // The last two numbers of a segment are its end point. This holds for a line { 1, x, y }
        // and for a curve { 2, cx, cy, x, y }.
        seg[seg.length - 2] = handle.getAbsoluteX();
        seg[seg.length - 1] = handle.getAbsoluteY();
    }

    /** The link has one handle per path point. */
    public int getHandleCount() {
        return _path.size();
    }

    public LxHandle getHandle(int index) {
        // An index outside the path gives null rather than throwing.
        if (index < 0 || index >= _path.size())
            return null;
        // Handles are created on demand and reused, so an index always returns the same object.
        // Asking first for index 3 creates handles 0 to 3.
        while (_pointHandles.size() <= index) {
            LxHandle h = new LxHandle(0, 0);
            h._component = this;
            h._point = _pointHandles.size();
            _pointHandles.addElement(h);
        }
        return (LxHandle)_pointHandles.elementAt(index);
    }

    /** When true the link is drawn from the borders of the components it joins rather than from
        its handles. */
    public void setStartOnBorder(boolean startOnBorder) {
        _startOnBorder = startOnBorder;
        fireVisualChanged();
    }

    public boolean getStartOnBorder() {
        return _startOnBorder;
    }

    /** Sets how the border points are computed: 0 against the shape of the components, 1
        against their bounds. */
    public void setIntersectionMethod(short method) {
        _intersectionMethod = method;
    }

    public void setMinimumSegmentLength(int length) {
        _minimumSegmentLength = length;
    }

    public void setLinkType(short type) {
        _linkType = type;
    }

    /** Computes where the straight line between the two ends of the link leaves the borders of
        its two components: the first end's point in <code>p1</code>, the second end's in
        <code>p2</code>. */
    public void getIntersection(Point2D p1, Point2D p2) {
        int n = getPathPointCount();
        // With no path points, both ends fall back to the link's centre.
        Point2D first = n > 0 ? getPathPoint(0) : getCenter(), last = n > 0 ? getPathPoint(n - 1) : first;
        p1.setLocation(borderPoint(_handle1, first, last));
        p2.setLocation(borderPoint(_handle2, last, first));
    }

    /* the point where the segment from the handle's point towards the given point leaves the
       handle's component */
    private Point2D borderPoint(LxHandle handle, Point2D from, Point2D toward) {
        // With no component to clip against, the end is returned unchanged.
        LxComponent c = handle == null ? null : handle.getComponent();
        if (c == null)
            return from;
        Rectangle2D r = c.getBounds2D();
        boolean ellipse = c instanceof LxAbstractCircle && _intersectionMethod == 0;
        // Clipping applies only when the end lies inside its component and the other point lies
        // outside. Otherwise the end stays where it is.
        if (!inside(r, ellipse, from) || inside(r, ellipse, toward))
            return from;
        // Bisection on t from 0 (the end) to 1 (the other point): in stays inside the shape, out
        // stays outside. Thirty halvings leave 2^-30 of the segment, about 0.000001 pixels on a
        // 1000-pixel segment.
        double in = 0, out = 1;
        for (int i = 0; i < 30; i++) {
            double t = (in + out) / 2;
            Point2D p = new Point2D.Double(from.getX() + t * (toward.getX() - from.getX()),
                                           from.getY() + t * (toward.getY() - from.getY()));
            if (inside(r, ellipse, p))
                in = t;
            else
                out = t;
        }
        // Returns the outside bound, so the point lies on or just beyond the border, never inside
        // it.
        return new Point2D.Double(from.getX() + out * (toward.getX() - from.getX()),
                                  from.getY() + out * (toward.getY() - from.getY()));
    }

    private static boolean inside(Rectangle2D r, boolean ellipse, Point2D p) {
        if (!ellipse)
            return r.contains(p);
        // Normalised ellipse test: a point is inside only when dx² + dy² < 1, so border points
        // count as outside. A zero width or height gives an infinite or NaN value, so no point is
        // inside.
        double dx = (p.getX() - r.getCenterX()) / (r.getWidth() / 2);
        double dy = (p.getY() - r.getCenterY()) / (r.getHeight() / 2);
        return dx * dx + dy * dy < 1;
    }

    GeneralPath getPathShape(double dx, double dy) {
        int n = getPathPointCount();
        // Without border starts, or with fewer than two points, the plain path is used.
        if (!_startOnBorder || n < 2)
            return super.getPathShape(dx, dy);
        // the ends are moved onto the borders of the joined components
        return buildPath(dx, dy, borderPoint(_handle1, getPathPoint(0), getPathPoint(1)),
                         borderPoint(_handle2, getPathPoint(n - 1), getPathPoint(n - 2)));
    }

    public boolean intersects(Rectangle2D r) {
        // A visible label counts as part of the link, so a rectangle covering only the label still
        // hits it.
        return super.intersects(r) || (_label != null && _labelVisible && getLabelBounds().intersects(r));
    }

    //// label

    public String getLabel() {
        return _label;
    }

    public void setLabel(String label) {
        _label = label;
        updateLabel();
    }

    public boolean isLabelVisible() {
        return _labelVisible;
    }

    public void setLabelVisible(boolean visible) {
        _labelVisible = visible;
        updateLabel();
    }

    public Font getLabelFont() {
        return _labelFont;
    }

    /** 0 for a horizontal label, 1 for a label along its segment. */
    public int getLabelOrientation() {
        return _labelOrientation;
    }

    /** Sets the segment carrying the label: the segment ending at the path point of that index
        (-1 for the middle segment). */
    public void setLabelSegment(int segment) {
        _labelSegment = segment;
    }

    /** Sets where on its segment the label stands: 0 at the start, 1 in the middle, 2 at the
        end. */
    public void setLabelPosition(short position) {
        _labelPosition = position;
    }

    /** Sets the horizontal alignment of the label on its point: 0 the label starts there, 1
        centred, 2 the label ends there. */
    public void setLabelHAlign(short align) {
        _labelHAlign = align;
    }

    /** Sets the vertical alignment of the label on its point: 0 above it, 1 centred, 2 below
        it. */
    public void setLabelVAlign(short align) {
        _labelVAlign = align;
    }

    /** Recomputes the label after its settings changed. */
    public void updateLabel() {
        fireVisualChanged();
    }

    /** The bounds of the label in graph coordinates (empty when there is no label). */
    public Rectangle2D getLabelBounds() {
        // With no label, the bounds are an empty rectangle at the link's centre.
        if (_label == null)
            return new Rectangle2D.Double(getCenterX(), getCenterY(), 0, 0);
        return getLabelTransform().createTransformedShape(LxLabel.textBox(_label, _labelFont,
            _labelHAlign, _labelVAlign)).getBounds2D();
    }

    /* moves the label's own coordinates (anchor at the origin) onto its segment */
    private AffineTransform getLabelTransform() {
        int n = getPathPointCount();
        // Only segments 1 to n - 1 are taken as given. Any other value, including -1 and 0,
        // selects n / 2, at least 1. With 5 points, segment 2 runs from point 1 to point 2.
        int seg = _labelSegment > 0 && _labelSegment < n ? _labelSegment : Math.max(1, n / 2);
        // min keeps a in range when the path has one point. With no points, the label sits at the
        // centre.
        Point2D a = n > 0 ? getPathPoint(Math.min(seg - 1, n - 1)) : getCenter();
        Point2D b = n > 1 ? getPathPoint(seg) : a;
        // Position 0 puts the anchor at a, 2 at b, and any other value halfway between them.
        double t = _labelPosition == 0 ? 0 : _labelPosition == 2 ? 1 : 0.5;
        AffineTransform at = AffineTransform.getTranslateInstance(a.getX() + t * (b.getX() - a.getX()),
                                                                  a.getY() + t * (b.getY() - a.getY()));
        // A zero-length segment has no direction, so the label stays horizontal.
        if (_labelOrientation == 1 && !a.equals(b)) {
            // atan2 gives the angle in (-π, π]. A leftward segment at 180° is turned to 0° below.
            double angle = Math.atan2(b.getY() - a.getY(), b.getX() - a.getX());
            // keep the text readable (not upside down)
            if (Math.cos(angle) < 0)
                angle += Math.PI;
            at.rotate(angle);
        }
        return at;
    }

    public void paint(Graphics2D g) {
        super.paint(g);
        // Drawn only for a visible link with a visible label, in the line colour.
        if (isVisible() && _label != null && _labelVisible) {
            // The transform is saved and restored so the label's translation and rotation do not
            // reach later painting.
            AffineTransform old = g.getTransform();
            g.transform(getLabelTransform());
            LxLabel.drawText(g, _label, _labelFont, _labelHAlign, _labelVAlign, getLineColor());
            g.setTransform(old);
        }
    }
}
