package com.gardaria.jloox.layout;

import com.gardaria.jloox.LxAbstractGraph;
import com.gardaria.jloox.LxAbstractLink;
import com.gardaria.jloox.LxAbstractRectangle;
import com.gardaria.jloox.LxAbstractView;
import com.gardaria.jloox.LxComponent;
import com.gardaria.jloox.LxContainer;
import com.gardaria.jloox.LxLayoutManager;
import com.gardaria.jloox.LxPathElement;
import com.gardaria.jloox.LxSaveUtils;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

/**
 * The Link Bridger layout automatically adds goldpost on each intersection of links. This layout
 * accepts only links as children.
 */
public class LxLinkBridger extends LxLayoutManager
{
    LxAbstractGraph __graph;

    /**
     * Creates a new Link Bridger layout
     */
    public LxLinkBridger() {
    }

    /**
     * Creates a new Link Bridger layout into the specified container
     * 
     * @param parent
     *            The container to wich this manager is related to.
     */
    public LxLinkBridger(LxContainer parent) {
        super(parent);
    }

    /**
     * Creates a new Link Bridger layout with the bounds of the layout specified.
     * 
     * @param init_bounds
     *            The bounds are used to calculate the banding areas of this layout.
     */
    public LxLinkBridger(Rectangle2D init_bounds) {
        super(init_bounds);
    }

    /**
     * Creates a new Link Bridger layout with the bounds of the layout and the container specified.
     * 
     * @param parent
     *            The container to wich this manager is related to.
     * @param init_bounds
     *            The bounds are used to calculate the banding areas of this layout.
     */
    public LxLinkBridger(LxContainer parent, Rectangle2D init_bounds) {
        super(parent, init_bounds);
    }

    /**
     * Builds a one-cell banding grid over the layout bounds, collects every line segment of every
     * link, pairs segments whose bounding boxes overlap, and computes their exact crossings.
     * Returns 0 in every path.
     */
    protected int performLayout() {
        LxComponent comps[] = getComponents();

        // nothing to do
        if (comps.length == 0) {
            return 0;
        }

        // Only the first component's graph is kept. All children are taken to be links, because
        // add() rejects anything else.
        __graph = comps[0].getGraph();

        LinkedList intersections = new LinkedList();
        // layout bounds
        Rectangle2D layoutBounds = getBounds2D();

        // The number of lines and columns of the link bounds banding matrix.
        // This array contain a linked list of all segments found into each cell.
        int lines = 1;
        int columns = 1;
        // With lines = columns = 1 the matrix has a single cell, so every segment falls into cell
        // [0][0]. Cell indices are clamped to this array, so a segment on or beyond the bounds
        // still falls into a valid cell.
        LinkedList intersectingSegments[][] = new LinkedList[lines][columns];

        // All segments found
        LinkedList segments = new LinkedList();

        // NaN until the first move-to. A line segment seen before any move-to takes NaN as its
        // start point.
        double lastX = Double.NaN;
        double lastY = Double.NaN;

        // Building segments and the intersecting segments matrix
        for (int i = 0; i < comps.length; i++) {
            LxAbstractLink link = (LxAbstractLink) comps[i];

            for (int segIndex = 0; segIndex < link.getPathSegmentCount(); segIndex++) {
                float data[] = link.getPathSegmentData(segIndex);
                switch (link.getPathSegmentType(segIndex)) {
                // Path data is stored relative to the link's center, so each point is shifted by
                // getCenterX/Y to give layout coordinates.
                case 0: // move to

                    double tX = link.getCenterX() + data[0];
                    double tY = link.getCenterY() + data[1];
                    lastX = link.getCenterX() + data[0];
                    lastY = link.getCenterY() + data[1];

                    break;
                case 1: // line segment

                    double firstX = lastX;
                    double firstY = lastY;
                    lastX = link.getCenterX() + data[0];
                    lastY = link.getCenterY() + data[1];

                    double dx = lastX - firstX;
                    double dy = lastY - firstY;
                    double c;

                    // The slope is dy/dx. A vertical segment gets +/- infinity, chosen by the sign
                    // of dy, and dy == 0 with dx == 0 also yields negative infinity. Example: from
                    // (0,0) to (10,5) the slope is 0.5.
                    if (dx != 0) {
                        c = dy / dx;
                    } else if (dy > 0) {
                        c = Double.POSITIVE_INFINITY;
                    } else {
                        c = Double.NEGATIVE_INFINITY;
                    }

                    Segment segment = new Segment(link, segIndex, firstX, firstY, lastX, lastY, c);
                    segments.add(segment);

                    double xLow = Math.min(firstX, lastX);
                    double yLow = Math.min(firstY, lastY);
                    double xHigh = Math.max(firstX, lastX);
                    double yHigh = Math.max(firstY, lastY);

                    double dtX = layoutBounds.getWidth() / columns;
                    double dtY = layoutBounds.getHeight() / lines;

                    // Cell indices come from the offset from the layout origin divided by the cell
                    // size. Example: width 100, one column, x = 40 gives (40 - 0) / 100 = 0.
                    int xtLow = Math.max(0, Math.min(columns - 1, (int) ((xLow - layoutBounds.getMinX()) / dtX)));
                    int ytLow = Math.max(0, Math.min(lines - 1, (int) ((yLow - layoutBounds.getMinY()) / dtY)));
                    int xtHigh = Math.max(0, Math.min(columns - 1, (int) ((xHigh - layoutBounds.getMinX()) / dtX)));
                    int ytHigh = Math.max(0, Math.min(lines - 1, (int) ((yHigh - layoutBounds.getMinY()) / dtY)));

                    // A segment is recorded in every cell its bounding box spans, so candidate
                    // partners are found by scanning only those cells.
                    for (int x = xtLow; x <= xtHigh; x++) {
                        segment.addColumn(x);
                    }

                    for (int y = ytLow; y <= ytHigh; y++) {
                        for (int x = xtLow; x <= xtHigh; x++) {
                            if (intersectingSegments[y][x] == null) {
                                intersectingSegments[y][x] = new LinkedList();
                            }
                            intersectingSegments[y][x].add(segment);
                        }
                        segment.addLine(y);
                    }

                    break;
                }
            }

        }

        // Find bounding segments by visiting every segments and add them to the potential
        // intersection list.
        Iterator itSeg = segments.iterator();
        while (itSeg.hasNext()) {
            Segment currentSeg = (Segment) itSeg.next();

            double minX = Math.min(currentSeg.x1, currentSeg.x2);
            double maxX = Math.max(currentSeg.x1, currentSeg.x2);
            double minY = Math.min(currentSeg.y1, currentSeg.y2);
            double maxY = Math.max(currentSeg.y1, currentSeg.y2);

            Iterator lineIt = currentSeg.getLines().iterator();
            while (lineIt.hasNext()) {
                int lineIndex = ((Integer) lineIt.next()).intValue();
                Iterator colIt = currentSeg.getColumns().iterator();
                while (colIt.hasNext()) {
                    int columnIndex = ((Integer) colIt.next()).intValue();

                    List segmentBand = intersectingSegments[lineIndex][columnIndex];
                    Iterator segIt2 = segmentBand.iterator();
                    while (segIt2.hasNext()) {
                        Segment segment2 = (Segment) segIt2.next();

                        if (segment2 == currentSeg) {
                            continue;
                        }

                        double minX1 = Math.min(segment2.x1, segment2.x2);
                        double maxX1 = Math.max(segment2.x1, segment2.x2);
                        double minY1 = Math.min(segment2.y1, segment2.y2);
                        double maxY1 = Math.max(segment2.y1, segment2.y2);

                        // Strict comparisons mean boxes that only touch at an edge are not
                        // candidates. A perfectly horizontal or vertical segment has a zero-height
                        // or zero-width box, so it can never satisfy both strict bounds for the
                        // other axis.
                        boolean boundsOk = maxX1 > minX && minX1 < maxX && maxY1 > minY
                                && minY1 < maxY;

                        if (boundsOk) {
                            // Each pair is stored once, on whichever segment sees the other first.
                            // This is so the later pass does not compute the crossing twice.
                            if (!segment2.getPotentialInstersectors().contains(currentSeg)) {
                                currentSeg.addPotentialIntersector(segment2);
                            }
                        }
                    }
                }
            }
        }

        // Find real intersections and add them to the intersection list
        itSeg = segments.iterator();
        while (itSeg.hasNext()) {
            Segment segment1 = (Segment) itSeg.next();
            Iterator itPotInts = segment1.getPotentialInstersectors().iterator();
            while (itPotInts.hasNext()) {
                Segment segment2 = (Segment) itPotInts.next();
                // remove reference to the other for preventing multiple intersect detection
                itPotInts.remove();
                segment2.removePotentialIntersector(segment1);

                Point2D.Double intersection = new Point2D.Double();

                boolean doesIntersect = calculateIntersection(segment1.x1, segment1.y1,
                        segment1.x2, segment1.y2, segment2.x1, segment2.y1, segment2.x2, segment2.y2,
                        intersection);

                if (doesIntersect) {
                    intersections.add(new Intersection(segment1, segment2, intersection));
                }
            }
        }

        // The link paths are edited inside this Runnable, bracketed by preLayoutProcess and
        // postLayoutProcess.
        Runnable applyIntersectionProcess = new Runnable()
        {
            @Override
            public void run()
            {
                preLayoutProcess();
                // Applied from last to first, so insertions do not shift the indices of the
                // crossings still pending on the same link.
                Iterator it = intersections.descendingIterator();
                while (it.hasNext()) {
                    Intersection inter = (Intersection) it.next();
                    performIntersection(inter);
                }
                postLayoutProcess();
            }
        };

        // When running in the layout thread, apply the changes on the event dispatch thread
        if (Thread.currentThread() instanceof LayoutThread) {
            SwingUtilities.invokeLater(applyIntersectionProcess);
        } else {
            applyIntersectionProcess.run();
        }
        return 0;
    }

    /**
     * Inserts path points around the crossing point on the first segment's link, at segment index
     * inter.first.index. The offset of 5 takes its sign from the direction in x, and the points
     * follow the first segment's slope. The middle point is raised by the magnitude of the second
     * segment's slope.
     */
    void performIntersection(Intersection inter)
    {
        // how long the goldpost is.
        int ray = 5;
        LxAbstractLink link = inter.first.link;

        double offset;

        if (inter.first.x1 < inter.first.x2) {
            offset = ray;
        } else {
            offset = -ray;
        }

        // Inserting here first shifts the following points, so the second insert uses index + 1.
        link.insertPath(inter.point.getX() - offset, inter.point.getY() - (offset * inter.first.pente),
                inter.first.index);
        link.insertPath(inter.point.getX(), inter.point.getY() - (offset * inter.first.pente) -
                (offset * Math.abs(inter.second.pente)), inter.point.getX() + offset, inter.point.getY()
                + (offset * inter.first.pente), inter.first.index + 1);
    }

    /**
     * Solves P = (x1,y1) + t*(a,c) = (x3,y3) + tp*(ap,cp). It returns true only for a crossing
     * strictly inside both segments and writes the point into the intersection argument.
     */
    boolean calculateIntersection(double x1, double y1, double x2, double y2, double x3, double y3,
            double x4, double y4, Point2D intersection)
    {
        double a = x2 - x1;
        double b = x1;
        double c = y2 - y1;
        double d = y1;
        double ap = x4 - x3;
        double bp = x3;
        double cp = y4 - y3;
        double dp = y3;

        double t = Double.NaN;
        double tp = Double.NaN;

        double temp1 = a * cp - ap * c;

        // parallel or colinear
        if (temp1 == 0) {
            return false;
        }

        tp = (-b * c + bp * c + a * d - a * dp) / temp1;

        // Dividing by c is only valid when the first segment is not horizontal. When it is
        // horizontal, c is 0, so cp is non-zero (temp1 != 0) and tp is solved from the y equation
        // instead.
        if (c != 0) {
            t = (-d + dp + cp * tp) / c;
        } else {
            tp = (d - dp) / cp;
            t = (ap * tp + bp - b) / a;
        }

        // the intersection must lie strictly between 0 and 1 on both segments; 0 and 1 are the
        // end points of the segments
        if (t <= 0 || t >= 1) {
            return false;
        }
        if (tp <= 0 || tp >= 1) {
            return false;
        }

        double xi = a * t + b;
        double yi = c * t + d;

        intersection.setLocation(xi, yi);

        return true;
    }

    /**
     * Only links are accepted. performLayout casts every child to LxAbstractLink.
     */
    public synchronized void add(LxComponent child, int index)
    {
        if (child instanceof LxAbstractLink) {
            super.add(child, index);
        } else {
            throw new UnsupportedOperationException("Only links can be added to this layout");
        }
    }

    public synchronized void add(LxComponent child)
    {
        if (child instanceof LxAbstractLink) {
            super.add(child);
        } else {
            throw new UnsupportedOperationException("Only links can be added to this layout");
        }
    }

    class Intersection
    {
        Segment first;

        Segment second;

        Point2D point;

        Intersection(Segment s1, Segment s2, Point2D point) {
            this.first = s1;
            this.second = s2;
            this.point = point;
        }
    }

    class Segment
    {
        LxAbstractLink link;

        int index;

        LinkedList columns = null;

        LinkedList lines = null;

        /**
         * Holds the segments paired with this one. It is emptied in the second pass of
         * performLayout.
         */
        Set potentialIntersectors = new HashSet();

        /**
         * The pente field is the slope dy/dx, and it is infinite for vertical segments.
         */
        double x1, y1, x2, y2, pente;

        Segment(LxAbstractLink link, int index, double x1, double y1, double x2, double y2,
                double pente) {
            this.link = link;
            this.index = index;
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
            this.pente = pente;
        }

        void addPotentialIntersector(Segment seg)
        {
            potentialIntersectors.add(seg);
        }

        void removePotentialIntersector(Segment seg)
        {
            if (potentialIntersectors != null) {
                potentialIntersectors.remove(seg);
            }
        }

        Set getPotentialInstersectors()
        {
            return potentialIntersectors;
        }

        void addColumn(int i)
        {
            if (columns == null) {
                columns = new LinkedList();
            }
            columns.add(new Integer(i));
        }

        void addLine(int i)
        {
            if (lines == null) {
                lines = new LinkedList();
            }
            lines.add(new Integer(i));
        }

        List getColumns()
        {
            return columns;
        }

        List getLines()
        {
            return lines;
        }

        LxAbstractLink getLink()
        {
            return link;
        }

        int getIndex()
        {
            return index;
        }
    }

    static final String CLASS_NAME = "LxLinkBridger";

    protected LxLayoutManager.SettingsDialog createSettingsDialog()
    {
        SettingsDialog dlg = super.createSettingsDialog();

        dlg.setTitle(Resources.get(DIALOG_TITLE, "Link Bridger layout settings"));
        dlg.pack();
        return dlg;
    }

    private static final String ACTION = "linkBridger-settings-dialog";

    private static final String DIALOG_TITLE = ACTION + "Title";

    public void readFromJLX(InputStream in, String element) throws IOException
    {
        super.readFromJLX(in, element);

        // The end-of-part marker must mirror the one written by saveAsJLX so that stream reading
        // stays aligned.
        LxSaveUtils.readEndOfPart(in);
    }

    public void saveAsJLX(OutputStream out) throws IOException
    {
        super.saveAsJLX(out);

        LxSaveUtils.writeEndOfPart(out);
    }

    static Class lxLinkBridgerClass;

    /**
     * Lets the user create a new Link Bridger layout interactively in the given view.
     * 
     * @param referenceView
     *            The view in which the layout is created.
     */
    public static void createInteractively(LxAbstractView referenceView)
    {
        // The class is resolved lazily and cached. A missing class surfaces as
        // NoClassDefFoundError.
        Class clsLinkBridger = lxLinkBridgerClass;
        if (clsLinkBridger == null) {
            try {
                clsLinkBridger = Class.forName("com.gardaria.jloox.layout.LxLinkBridger");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            lxLinkBridgerClass = clsLinkBridger;
        }
        LxAbstractRectangle.createInteractively(clsLinkBridger, referenceView);
    }
}
