package com.gardaria.jloox;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * A component drawn along a path of points. The path is a list of segments as in
 * {@link java.awt.geom.PathIterator}: the first one a move to (type 0), the others line to
 * (type 1) or quadratic curve to (type 2, a control point then an end point). Its bounds are
 * those of its points; resizing it scales the points.
 */
public abstract class LxAbstractPolyline extends LxComponent implements LxPathElement, LxVectorial {

    /* each segment: { type, x, y } or { 2, control x, control y, x, y } in graph coordinates */
    final ArrayList _path = new ArrayList();
    private boolean _closed;

    /** Brings the path up to date before it is read; links pin their ends to their handles. */
    void syncPath() {
    }

    private void pathChanged() {
        // Keeps the path well formed after every edit: the first segment is always a move to and
        // no later one is. Inserting at index 0 therefore turns the old first point into a line
        // to.
        if (!_path.isEmpty())
            ((double[])_path.get(0))[0] = 0;
        for (int i = 1; i < _path.size(); i++) {
            double[] seg = (double[])_path.get(i);
            if (seg[0] == 0)
                seg[0] = 1;
        }
        fireVisualChanged();
    }

    public void setPoints(double[] points) {
        setPath(points);
    }

    public Point2D[] getPoints() {
        return getPathPoints();
    }

    public void setClosed(boolean closed) {
        _closed = closed;
        fireVisualChanged();
    }

    public void setPath(double[] points) {
        _path.clear();
        // Points come as x, y pairs, and an odd trailing value is ignored. For example, 5 numbers
        // give 2 points.
        for (int i = 0; i + 1 < points.length; i += 2)
            _path.add(new double[] { 1, points[i], points[i + 1] });
        pathChanged();
    }

    public void addPath(double x, double y) {
        _path.add(new double[] { 1, x, y });
        pathChanged();
    }

    /** Inserts a point before the point at the given index. */
    public void insertPath(double x, double y, int index) {
        // The index may run from 0 to the point count, where the count appends. Other indexes
        // throw IndexOutOfBoundsException from the list.
        _path.add(index, new double[] { 1, x, y });
        pathChanged();
    }

    /** Inserts a curve, with the given control and end points, before the point at the given
        index. */
    public void insertPath(double cx, double cy, double x, double y, int index) {
        _path.add(index, new double[] { 2, cx, cy, x, y });
        pathChanged();
    }

    public void replacePath(double x, double y, int index) {
        double[] seg = (double[])_path.get(index);
        // Only the end point moves. A curve's control point stays where it was.
        seg[seg.length - 2] = x;
        seg[seg.length - 1] = y;
        pathChanged();
    }

    public void removePath(int index) {
        _path.remove(index);
        pathChanged();
    }

    public void removeAllPathPoints() {
        _path.clear();
        pathChanged();
    }

    public int getPathPointCount() {
        return _path.size();
    }

    public Point2D getPathPoint(int index) {
        // syncPath runs first so that a link's ends reflect the current handle positions.
        syncPath();
        double[] seg = (double[])_path.get(index);
        return new Point2D.Double(seg[seg.length - 2], seg[seg.length - 1]);
    }

    public Point2D[] getPathPoints() {
        Point2D[] points = new Point2D[_path.size()];
        for (int i = 0; i < points.length; i++)
            points[i] = getPathPoint(i);
        return points;
    }

    public int getPathSegmentCount() {
        return _path.size();
    }

    /** The type of the segment: 0 move to, 1 line to, 2 quadratic curve to. */
    public int getPathSegmentType(int index) {
        // The type is stored as a double in element 0 of the segment array.
        return (int)((double[])_path.get(index))[0];
    }

    /** The points of the segment, relative to the centre of this component, as
        {@link java.awt.geom.PathIterator#currentSegment(float[])} gives them. */
    public float[] getPathSegmentData(int index) {
        syncPath();
        double[] seg = (double[])_path.get(index);
        // Coordinates are made relative to the centre of the bounds. A point at (30, 40) in bounds
        // centred on (20, 20) gives (10, 20).
        Rectangle2D r = getBounds2D();
        // Always six floats, as PathIterator uses. A line fills entries 0 and 1, a curve 0 to 3,
        // and the rest stay 0.
        float[] data = new float[6];
        for (int i = 1; i < seg.length; i += 2) {
            data[i - 1] = (float)(seg[i] - r.getCenterX());
            data[i] = (float)(seg[i + 1] - r.getCenterY());
        }
        return data;
    }

    public Rectangle2D getBounds2D(Rectangle2D r) {
        syncPath();
        // An empty path falls back to the superclass bounds.
        if (_path.isEmpty())
            return super.getBounds2D(r);
        // Control points count too, so the bounds enclose a quadratic curve but may reach beyond
        // it.
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (int i = 0; i < _path.size(); i++) {
            double[] seg = (double[])_path.get(i);
            for (int j = 1; j < seg.length; j += 2) {
                minX = Math.min(minX, seg[j]);
                maxX = Math.max(maxX, seg[j]);
                minY = Math.min(minY, seg[j + 1]);
                maxY = Math.max(maxY, seg[j + 1]);
            }
        }
        // A single point gives a zero-size rectangle at that point.
        r.setRect(minX, minY, maxX - minX, maxY - minY);
        return r;
    }

    void reshape(Rectangle2D old, double x, double y, double width, double height) {
        super.reshape(old, x, y, width, height);
        // A zero old width or height keeps scale 1, so a flat path is moved but not stretched on
        // that axis. Going from an old width of 50 to a new width of 100 gives sx = 2, so a point
        // 10 right of the old left edge ends up 20 right of x.
        double sx = old.getWidth() == 0 ? 1 : width / old.getWidth();
        double sy = old.getHeight() == 0 ? 1 : height / old.getHeight();
        for (int i = 0; i < _path.size(); i++) {
            double[] seg = (double[])_path.get(i);
            for (int j = 1; j < seg.length; j += 2) {
                seg[j] = x + (seg[j] - old.getX()) * sx;
                seg[j + 1] = y + (seg[j + 1] - old.getY()) * sy;
            }
        }
    }

    /** The path in graph coordinates, shifted by (dx, dy). */
    GeneralPath getPathShape(double dx, double dy) {
        syncPath();
        return buildPath(dx, dy, null, null);
    }

    /* the path shifted by (dx, dy), its first and last points replaced by the given ones when
       not null */
    GeneralPath buildPath(double dx, double dy, Point2D first, Point2D last) {
        GeneralPath path = new GeneralPath();
        for (int i = 0; i < _path.size(); i++) {
            // The segment is cloned so that replacing its end never alters the stored path.
            double[] s = (double[])((double[])_path.get(i)).clone();
            // With a single point, i == 0 matches first, so last is ignored.
            Point2D p = i == 0 ? first : i == _path.size() - 1 ? last : null;
            if (p != null) {
                s[s.length - 2] = p.getX();
                s[s.length - 1] = p.getY();
            }
            if (i == 0)
                path.moveTo((float)(s[1] + dx), (float)(s[2] + dy));
            else if (s[0] == 2)
                path.quadTo((float)(s[1] + dx), (float)(s[2] + dy), (float)(s[3] + dx), (float)(s[4] + dy));
            else
                path.lineTo((float)(s[1] + dx), (float)(s[2] + dy));
        }
        // closePath joins the last point back to the first.
        if (_closed && !_path.isEmpty())
            path.closePath();
        return path;
    }

    protected ShapeData[] getShapeData() {
        // Shape data is relative to the component's centre, hence the shift by minus the centre.
        return new ShapeData[] { new StandardShapeData(this, getPathShape(-getCenterX(), -getCenterY())) };
    }

    /** True when the drawn line crosses the rectangle. */
    public boolean intersects(Rectangle2D r) {
        // The stroke is at least 1 unit wide, so a line of zero thickness can still be hit.
        Shape stroked = new BasicStroke((float)Math.max(1.0, getLineThickness()))
            .createStrokedShape(getPathShape(0, 0));
        return stroked.intersects(r);
    }

    public boolean contains(double x, double y, double tolerance) {
        // The band covers the line plus the tolerance on each side. A tolerance of 3 and a
        // thickness of 2 give a band 8 wide, 4 on either side of the path.
        return new BasicStroke((float)(2 * tolerance + getLineThickness()))
            .createStrokedShape(getPathShape(0, 0)).contains(x, y);
    }
}
