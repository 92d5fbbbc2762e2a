/*
 * Routes graph links as orthogonal polylines that keep clear of node outlines and of links routed
 * earlier. After setNodes and setLinks, run builds internal nodes and handle pairs and sorts the
 * handles into sectors. routeLinks then walks each node's north, east, south and west handles and
 * routes every link through tickThroughSector. A route starts from a template path chosen by its
 * start and target sectors, and each edge is tested against the shared _obstacles list; crossings
 * are handled by reflecting round the obstacle, toggling sides, following its outline or, in
 * routeLessStringent, by trying other settings and sectors and relaxing obstacle rules. Accepted
 * edges are simplified and join the obstacles for later links, and drawLinks writes them back as
 * path points before an optional straightening pass.
 */
package com.gardaria.jloox.layout.routingalgo;

import com.gardaria.jloox.LxAbstractGraph;
import com.gardaria.jloox.LxAbstractLink;
import com.gardaria.jloox.LxComponent;
import com.gardaria.jloox.LxElement;
import com.gardaria.jloox.LxHandle;
import com.gardaria.jloox.LxLine;
import com.gardaria.jloox.LxPathElement;
import com.gardaria.jloox.layout.LxRoutingLayout;

import java.awt.Color;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

import javax.swing.JOptionPane;

/**
 * The public entry order is setNodes, then setLinks, then run. All routing state lives in instance
 * fields and in mutual recursion between the private methods, and run resets that state before
 * each routing.
 */
public class LinkOptimizer {

    // list of edges; in graphic debug mode each added edge is also drawn in the graph
    static class EdgeList {
        /**
         * Backing list in insertion order. It can hold the same edge twice, because add only
         * reports a duplicate in graphic debug mode and does not prevent it.
         */
        private final ArrayList l;
        private final LinkOptimizer ctx;
        /**
         * Drawing color for newly added edges. Null means added edges are never drawn, as for the
         * temporary working lists in removeCorners and removePeaks.
         */
        private Color c;
        /**
         * Maps each drawn edge to its debug line so that remove can take the line off the graph.
         * It is null when graphic debug was off at construction, and is then created lazily.
         */
        private Hashtable lc;

        int size() {
            return l.size();
        }

        Edge get(int i) {
            return (Edge) l.get(i);
        }

        void setColor(Color c) {
            this.c = c;
        }

        /**
         * In graphic debug mode with a color set, draws the edge as a line between its two end
         * points, thicker when it cuts through an obstacle, before storing it. The edge itself is
         * always appended.
         */
        void add(Edge e) {
            if (graphicDebug && c != null) {
                if (lc == null) {
                    lc = new Hashtable();
                }
                LxLine lg = new LxLine(e._startAndEnd[0], e._startAndEnd[1], e._startAndEnd[2], e._startAndEnd[3]);
                ((LxElement) lg).setLineColor(c);
                if (e._cutsThrough) {
                    ((LxElement) lg).setLineThickness(3.0F);
                }
                lc.put(e, lg);
                ctx._lxGraph.add(lg);
                // A duplicate is only reported here; it is still added below.
                if (l.contains(e)) {
                    debugStream.println("Already contains " + e);
                }
            }
            l.add(e);
        }

        /**
         * ArrayList.remove drops only the first entry equal to e, so an edge added twice needs two
         * removals. In graphic debug mode its debug line is also removed from the graph.
         */
        void remove(Edge e) {
            if (graphicDebug) {
                if (lc == null) {
                    // Created on demand so that remove also works when graphicDebug was switched
                    // on after this list was built.
                    lc = new Hashtable();
                }
                LxComponent lg = (LxComponent) lc.get(e);
                if (lg != null) {
                    ctx._lxGraph.remove(lg);
                }
                lc.remove(e);
                if (!l.contains(e)) {
                    debugStream.println("Does not contain " + e);
                }
            }
            l.remove(e);
        }

        /**
         * Removes edges from the front one at a time instead of clearing the list, so that every
         * debug drawing is taken off the graph as well.
         */
        void clear() {
            while (size() > 0) {
                remove(get(0));
            }
        }

        EdgeList(LinkOptimizer ctx, Color c) {
            this.ctx = ctx;
            this.c = c;
            if (graphicDebug) {
                lc = new Hashtable();
            } else {
                lc = null;
            }
            l = new ArrayList();
        }

        /**
         * Stores the original's edge references, not new edges, so a change to an Edge's
         * coordinates shows in both lists. tickThroughSector uses this copy to keep a link's edges
         * after _validatedEdges is cleared for the next link.
         */
        EdgeList(EdgeList original, Color c) {
            ctx = original.ctx;
            this.c = c;
            l = new ArrayList();
            if (graphicDebug) {
                lc = new Hashtable();
            } else {
                lc = null;
            }
            int ne = original.size();
            for (int ie = 0; ie < ne; ie++) {
                add(original.get(ie));
            }
        }
    }

    // static class to implement the debug print stream

    static class DebugPrintStream {

        /**
         * Current indentation, one space for each pushln that has not yet been matched by pop.
         */
        String tabs;

        DebugPrintStream() {
            tabs = "";
        }

        void println(String s) {
            System.out.println(tabs + s);
        }


        /**
         * Indents first, so the pushed message itself is printed one level deeper. Each call must
         * be matched by a later pop.
         */
        void pushln(String s) {
            tabs += " ";
            println(s);

        }

        /**
         * When no level is open, tabs is empty and substring(1) throws
         * StringIndexOutOfBoundsException.
         */
        void pop() {
            tabs = tabs.substring(1);
        }
    }

    /**
     * used to create selfmade breakpoints. See also the trace(String msg) method
     */
    public static boolean graphicDebug = false;
    /**
     * algoDebug enables the text trace of every link's routing. fullDebug picks the single link ID
     * for which tickThroughSector also switches on the detailed algoDebug2 trace.
     */
    public static boolean algoDebug = false;
    public static int fullDebug = -1;
    /**
     * Recomputed for each link as algoDebug && link ID == fullDebug. It guards the detailed prints
     * and the trace pauses.
     */
    static boolean algoDebug2 = false;


    /**
     * Static, so its indentation state is shared by all instances.
     */
    static DebugPrintStream debugStream = new DebugPrintStream();


    //locally cached copies; see Settings class for details
    private static int _maxBundleSize = Settings.MAX_BUNDLE_SIZE;
    /**
     * Copies of the Settings values, taken when the instance is built. resetStartConditions and
     * the per-link resets reload most of them, and routeLessStringent and directionJudgement
     * change some of them for a while. _maxBundleSize, above, is static and therefore shared by
     * all instances.
     */
    private boolean _closeRangeHandling = Settings.CLOSE_RANGE_HANDLING;
    private boolean _ignoreAllObstacles = Settings.IGNORE_ALL_OBSTACLES;
    private boolean _ignoreBundleHit = Settings.IGNORE_BUNDLE_HIT;
    private boolean _ignoreOrthogonalCrossings = Settings.IGNORE_ORTHOGONAL_LINK;
    private boolean _ignoreLinkObstacles = Settings.IGNORE_LINK_OBSTACLES;
    private boolean _ignoreNodeObstacles = Settings.IGNORE_NODE_OBSTACLES;
    private boolean _ignoreSelfHit = Settings.IGNORE_SELF_HIT;
    private int _closeRange = Settings.CLOSE_RANGE;
    private int _distanceToNode = Settings.DISTANCE_TO_NODE;

    /**
     * Decides whether routeLessStringent tries directionJudgement first. routeLinks reloads it
     * from Settings.
     */
    private boolean _testAllPossibleDirections = Settings.TEST_ALL_DIRECTIONS;

    /**
     * The four judgement flags steer siteReflection's choice of side. directionJudgement cycles
     * through all sixteen combinations and then restores the Settings values.
     */
    private boolean _globalTargetDetection = Settings.GLOBAL_TARGET_DETECTION;
    private boolean _judgeByDistanceToTarget = Settings.JUDGE_BY_DISTANCE_TO_TARGET;
    private boolean _judgeByObstacleLength = Settings.JUDGE_BY_OBSTACLE_LENGTH;
    private boolean _judgeByTargetLocation = Settings.JUDGE_BY_TARGET_LOCATION;

    /**
     * When set, routeFromStartToTarget skips optimizedOrthoPath and keeps the middle segment
     * centered.
     */
    private boolean _centeredOrthogonalOnly = Settings.CENTERED_ORTHOGONAL_ONLY;
    /**
     * _leftRouting is the current detour side in siteReflection, and toggle flips it.
     * _rightRoutingOnly forces the right side for a single reflection.
     */
    private boolean _leftRouting = !Settings.RIGHT_ROUTING_ONLY;
    private boolean _rightRoutingOnly = Settings.RIGHT_ROUTING_ONLY;
    /**
     * When set, thinkAboutIt runs removeCorners after removePeaks. routeFromStartToTarget turns it
     * off while it adds a plain orthogonal path.
     */
    private boolean _simplify = Settings.SIMPLIFY;
    /**
     * Gap kept between parallel link edges and between an edge and the obstacle it passes. It is
     * also the step by which the per-handle offsets grow.
     */
    private int _linkSpacing = Settings.LINK_SPACING;

    /**
     * Limits for one link: the edge count, the ratio of routed length to direct Manhattan length,
     * and the recursion depth. Exceeding any of them in checkIfOutOfThePot sets tryAgain.
     */
    private int _maxEdgeNumber = Settings.MAX_EDGE_NUMBER;
    private int _maxPathRatio = Settings.MAX_PATH_RATIO;
    private int _maxRoutingRecursion = Settings.MAX_ROUTING_RECURSION;

    //main datastructure; a collection of nodes
    Node[] _nodes = null;

    //a storage for intersections
    private ArrayList _hitList = new ArrayList();

    //obstacle edges and validated edges
    private EdgeList _obstacles = new EdgeList(this, Color.red);
    /**
     * _obstacles holds the node outline edges and every validated edge of every link routed so
     * far. _validatedEdges holds only the current link's accepted edges, each of which is also in
     * _obstacles. The colors are used only for debug drawing.
     */
    private EdgeList _validatedEdges = new EdgeList(this, Color.green);


    /**
     * _componentToNode and _nodeToComponent map between graph components and internal Node
     * objects. _handleIDToLxLink maps a start handle's ID to its graph link, so drawLinks can
     * write the result back.
     */
    private Hashtable _componentToNode = new Hashtable();
    private Hashtable _handleIDToLxLink = new Hashtable();
    private Hashtable _nodeToComponent = new Hashtable();
    /**
     * Taken from the first node in setNodes. It is used for debug drawing, through EdgeList, and
     * for the trace dialogs.
     */
    private LxAbstractGraph _lxGraph = null;
    /**
     * Receives the computed bundle size in routeLinks.
     */
    private LxRoutingLayout _routingLayout = null;
    /**
     * Stack of direction codes, 1 north to 4 west. proposeEdge pushes the old direction and then
     * the new one, placeNewEdge pushes one code per call, and followObstacle pops two, so pushes
     * and pops must stay paired.
     */
    private Stack _direction = new Stack();
    /**
     * _currStart and _currTarget are two-element points for the current link's ends. trySectors
     * may replace them with border locations on other sides.
     */
    private double[] _currStart = null;
    private double[] _currTarget = null;
    /**
     * Records, as x1, y1, x2, y2, the obstacle segment that followObstacle is walking around. The
     * segment ends at the corner being passed.
     */
    private double[] _lastObstacleEdge = new double[4];

    private double[] _lastTargeting = new double[6];
    /**
     * Set by setLinks and setNodes and read by collectInfo, straightenLinks and setLinks.
     */
    private LxAbstractLink _linksToRoute[] = null;
    private LxComponent _nodesToRoute[] = null;
    private double[] _overallNodeBounds = null;
    /**
     * Set by tryAgain(String) whenever a routing attempt gives up. tickThroughSector keeps calling
     * routeLessStringent while it is set.
     */
    private boolean tryAgain = false;
    /**
     * _cut marks that toggle replaced the crossed edge by one that cuts straight through the
     * obstacle, so acceptRoute adds only that edge.
     */
    private boolean _cut = false;
    /**
     * _diagonalReflected is set once a hit is being routed around. Several path builders then
     * shift their crossing coordinate when routing to the right.
     */
    private boolean _diagonalReflected = false;
    /**
     * _directionJudgement limits directionJudgement to one run per link.
     */
    private boolean _directionJudgement = false;
    /**
     * _lastHit alternates in followObstacle and picks which way round the next obstacle corner is
     * passed.
     */
    private boolean _lastHit = true;
    /**
     * _wasToggled is true after toggle has flipped the side once. A second failed reflection then
     * goes to routeOutOfThePot instead of toggling again.
     */
    private boolean _wasToggled = false;
    /**
     * Caps the total number of thinkAboutIt passes for one link. resetForNextLink resets the
     * counter.
     */
    private int MAX_SIMPLIFICATION_RECURSIONS = 100;


    /**
     * The fraction of the way from the crossing to the target at which Z-shaped paths place their
     * middle segment. optimizedOrthoPath recomputes it; the findOrthogonalPath builders only read
     * it.
     */
    private double _orthoCenter = 0.5;

    /**
     * Extra clearance for each sector, with indexes 1 to 4 for north, east, south and west.
     * routeLinks grows these by one spacing per routed handle on a side, and trySectors raises
     * them while an attempt runs.
     */
    private double[] _offsets = new double[5];
    private double _toNodeOffset = 0;
    /**
     * The absolute sectors are the sides chosen for the link's handles. The current sectors change
     * while detours are routed, and every retry starts again from the absolute ones.
     */
    private int _absoluteStartSector = -1;
    private int _absoluteTargetSector = -1;
    /**
     * Stamped on every edge created for the current link, so findCrossPoint can tell the link's
     * own edges from those of other links.
     */
    private int _currLinkID = -1;

    private int _currStartSector = -1;
    private int _currTargetSector = -1;
    /**
     * Smallest clearance used around hits: the smaller of a full bundle width and the node
     * distance, plus one. For example, bundle size 3, spacing 10 and node distance 20 give min(30,
     * 20) + 1 = 21. routeLinks recomputes it when it calculates the bundle size.
     */
    private double _minRoutingDistance = Math.min(_maxBundleSize * _linkSpacing, _distanceToNode) + 1;
    /**
     * Recursion depth shared by the mutually recursive routing methods. checkIfOutOfThePot and
     * routeDecision check it against _maxRoutingRecursion.
     */
    private int _recursion = 0;
    private int _simlificationRecursionCounter = 0;

    /**
     * Node IDs of the current link's ends. They are used directly as indexes into _nodes.
     */
    private int _startNodeID = -1;
    private int _targetNodeID = -1;

    public LinkOptimizer(LxRoutingLayout routingLayout) {
        _routingLayout = routingLayout;
    }

    private void tryAgain(String reason) {
        if (algoDebug)
            debugStream.println("Try again,reason=" + reason);
        if (graphicDebug)
            trace("Try again,reason=" + reason);
        tryAgain = true;

    }


    private void recursionIncrease(String msg) {
        _recursion++;
        if (algoDebug2)
            debugStream.println("++++++ " + msg);
    }

    /**
     * Used to restore a saved depth, so every retry in directionJudgement and tryAllSectors starts
     * with the same budget.
     */
    private void recursionSet(int v) {
        _recursion = v;
    }


    private int getRecursionControl() {
        return _recursion;
    }

    //set variables marking the links that must be routed
    public int setLinks(LxAbstractLink linksToRoute[]) throws LinkWithoutNodeException {

        // Must be called after setNodes, because it reads _nodesToRoute. Clearing first means a
        // rejected call leaves no links set. Returns 0 when the links are accepted and 1 when
        // either array is empty. Throws LinkWithoutNodeException when any link has an end whose
        // component is not among the nodes.
        _linksToRoute = null;

        LxAbstractLink currLink = null;
        LxComponent startNode = null;
        boolean startNodeAdded = false;
        LxComponent endNode = null;
        boolean endNodeAdded = false;

        if (_nodesToRoute.length > 0 && linksToRoute.length > 0) {
            for (int i = 0; i < linksToRoute.length; i++) {
                startNodeAdded = false;
                endNodeAdded = false;
                currLink = linksToRoute[i];
                startNode = currLink.getHandle1().getComponent();
                endNode = currLink.getHandle2().getComponent();

                // Identity comparison: both end components must be the very objects that were
                // passed to setNodes.
                for (int j = 0; j < _nodesToRoute.length; j++) {

                    if (_nodesToRoute[j] == startNode) {
                        startNodeAdded = true;
                    }
                    if (_nodesToRoute[j] == endNode) {
                        endNodeAdded = true;
                    }
                }
                if (startNodeAdded == true && endNodeAdded == true) {
                    continue;
                } else {
                    throw new LinkWithoutNodeException();
                }
            }

            _linksToRoute = linksToRoute;
            return 0;
        }
        return 1;
    }

    /**
     * Returns 1 and leaves no nodes set when the array is empty or contains a link. On success it
     * returns 0 and takes the graph from the first node.
     */
    public int setNodes(LxComponent nodesToRoute[]) {
        _nodesToRoute = null;

        if (nodesToRoute.length <= 0) {
            return 1;
        }
        for (int i = 0; i < nodesToRoute.length; i++) {
            if (nodesToRoute[i] instanceof LxAbstractLink) {
                return 1;
            }
        }
        _nodesToRoute = nodesToRoute;
        this._lxGraph = _nodesToRoute[0].getGraph();
        return 0;
    }

    //distance between P1 and P2
    private static double distanceP1P2(double x1, double y1, double x2, double y2) {
        // Computes the Euclidean distance by scaling with the larger difference, so the larger
        // value is never squared. For example, (0,0) to (3,4): y is larger, q = 0.75, and 4 *
        // sqrt(1.5625) = 5.
        double x = Math.abs(x2 - x1);
        double y = Math.abs(y2 - y1);
        double distance;
        if (x > y) {
            double q = y / x;
            distance = x * Math.sqrt(1.0 + q * q);
        } else if (y > x) {
            double q = x / y;
            distance = y * Math.sqrt(1.0 + q * q);
        } else {
            // Equal differences, including both zero, give x * sqrt(2), so identical points give
            // 0.
            distance = x * Math.sqrt(2.0);
        }
        return distance;
    }


    //finds the target direction from the target sector
    static int findTargetDirection(double currStartX,
                                   double currStartY,
                                   double currTargetX,
                                   double currTargetY) {

        // Collapses the eight octants into the four sector codes: 5 and 6 are north, 7 and 8 east,
        // 9 and 10 south, 11 and 12 west. Coinciding points give sector 0 and so direction 0,
        // which siteReflection checks for.
        int sector = findTargetSector(currStartX, currStartY, currTargetX, currTargetY);
        switch (sector) {
            case 5:
            case 6:
                return 1;
            case 7:
            case 8:
                return 2;
            case 9:
            case 10:
                return 3;
            case 11:
            case 12:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * Sorts the target's bearing from the start into one of eight octants numbered 5 to 12,
     * clockwise from north-northwest to west-northwest. Screen y grows downward, so y is negated
     * first. Returns 0 only when both points coincide. For example, start (0,0) and target (10,-3)
     * give dx 10 and dy 3; dy < dx, so the result is 7.
     */
    static int findTargetSector(double currStartX,
                                double currStartY,
                                double currTargetX,
                                double currTargetY) {
        // After these three lines currTargetX holds dx, and currTargetY holds start y minus target
        // y, which is positive when the target lies above.
        currTargetY = -currTargetY;
        currTargetX = currTargetX - currStartX;
        currTargetY = currTargetY + currStartY;

        // A bearing exactly along an axis or a diagonal falls into one fixed octant. Straight up
        // (dx 0, dy > 0) gives 5, straight down gives 9, straight right gives 7 and straight left
        // gives 11.
        if ((currTargetX > 0) && (currTargetY >= 0)) {
            if (currTargetY >= currTargetX) return 6;
            else return 7;
        } else if ((currTargetX >= 0) && (currTargetY < 0)) {
            if (-currTargetY <= currTargetX) return 8;
            else return 9;
        } else if ((currTargetX <= 0) && (currTargetY > 0)) {
            if (currTargetY <= -currTargetX) return 12;
            else return 5;
        } else if ((currTargetX < 0) && (currTargetY <= 0)) {
            if (-currTargetY >= -currTargetX) return 10;
            else return 11;
        }
        return 0;
    }

    /**
     * The call order matters. collectInfo needs the arrays from setNodes and setLinks, routeLinks
     * needs sorted handles, and drawLinks needs each node's list of routed Links. Returns -1 when
     * there is nothing to route, otherwise 1.
     */
    public int run() {
        resetStartConditions();

        if (collectInfo() == false) {
            return -1;
        }

        sortHandles();

        routeLinks();

        drawLinks();
        // Clearing the shared obstacles after the write-back removes their debug drawings and
        // leaves no edges behind for the next run.
        _obstacles.clear();

        // Policy 0 skips straightening. 1 checks against nodes in one pass, 2 against links and 3
        // against both; 2 and 3 repeat until a pass changes nothing.
        if (Settings.STRAIGHT_LINKS_CREATION_POLICY != 0) {
            straightenLinks();
        }

        return 1;
    }


    /**
     * Collapses routed links with more than four path points into one straight middle segment when
     * the segment from the second to the next-to-last point crosses no other node or link. A
     * coarse grid over all bounds keeps the candidate search local.
     */
    private void straightenLinks() {

        // Starts non-zero so the loop body runs at least once. It then counts the links
        // straightened in a pass.
        int straightenCount = Integer.MAX_VALUE;
        while (straightenCount != 0) {
            straightenCount = 0;
            //tabs homogenes.
            Rectangle2D compBounds = new Rectangle2D.Double();
            LxAbstractLink link;
            LxComponent comp, comp1, comp2;
            Rectangle2D linkBounds = new Rectangle2D.Double();
            Rectangle2D.Double totalBounds = null;
            // Union of all node bounds and then all link bounds; the grid covers this area.
            for (int j = 0; j < _nodesToRoute.length; j++) {
                comp = _nodesToRoute[j];
                comp.getBounds2D(compBounds);
                if (totalBounds == null) {
                    totalBounds = (Rectangle2D.Double) compBounds.clone();
                } else {
                    totalBounds.add(compBounds);
                }
            }
            for (int i = 0; i < _linksToRoute.length; i++) {
                link = _linksToRoute[i];
                link.getBounds2D(compBounds);
                if (totalBounds == null) {
                    totalBounds = (Rectangle2D.Double) compBounds.clone();
                } else {
                    totalBounds.add(compBounds);
                }

            }
            // Aims at about eight nodes per grid cell, and splits the cell count between rows and
            // columns by the aspect ratio. For example, 20 nodes in a 300 by 100 area give 3 cells
            // and ratio 3, so NL = ceil(sqrt(1)) = 1 row and NC = ceil(sqrt(9)) = 3 columns, each
            // 100 by 100.
            double tr = 8;


            double nnodes = _nodesToRoute.length;
            double nbcell = Math.ceil(nnodes / tr);
            double ratio = totalBounds.width / totalBounds.height;
            int NL = (int) Math.ceil(Math.sqrt(nbcell / ratio));
            int NC = (int) Math.ceil(Math.sqrt(nbcell * ratio));
            double diml = totalBounds.height / NL;
            double dimc = totalBounds.width / NC;

            // Cells stay null until addInTab puts something in them.
            List[][] tab = new LinkedList[NL][NC];
            if (Settings.STRAIGHT_LINKS_CREATION_POLICY == 1
                    || Settings.STRAIGHT_LINKS_CREATION_POLICY == 3) {
                for (int j = 0; j < _nodesToRoute.length; j++) {
                    comp = _nodesToRoute[j];
                    addInTab(comp, compBounds, totalBounds, dimc, diml, tab);

                }
            }
            if (Settings.STRAIGHT_LINKS_CREATION_POLICY == 2
                    || Settings.STRAIGHT_LINKS_CREATION_POLICY == 3) {
                for (int i = 0; i < _linksToRoute.length; i++) {
                    link = _linksToRoute[i];
                    addInTab(link, compBounds, totalBounds, dimc, diml, tab);
                }
            }

            // Holds alternating pairs of a component and a clone of its bounds, so the loop below
            // reads two entries per candidate.
            LinkedList candidates = new LinkedList();
            for (int i = 0; i < _linksToRoute.length; i++) {
                link = _linksToRoute[i];
                int pathPointCount = ((LxPathElement) link).getPathPointCount();
                // Only links with more than four path points can be shortened.
                if (pathPointCount > 4) {
                    candidates.clear();
                    link.getBounds2D(linkBounds);
                    comp1 = link.getHandle1().getComponent();
                    comp2 = link.getHandle2().getComponent();

                    // Grid cell range covered by the link's bounding box, computed by the same
                    // rules as in addInTab.
                    int minC = (int) Math.floor((linkBounds.getX() - totalBounds.getX()) / dimc);
                    int maxC = (int) Math.floor((linkBounds.getX() + linkBounds.getWidth() - 1 - totalBounds.getX()) / dimc);
                    int minL = (int) Math.floor((linkBounds.getY() - totalBounds.getY()) / diml);
                    int maxL = (int) Math.floor((linkBounds.getY() + linkBounds.getHeight() - 1 - totalBounds.getY()) / diml);

                    for (int l = Math.max(0, minL); l <= maxL && l < tab.length; l++) {
                        for (int c = Math.max(0, minC); c <= maxC && c < tab[l].length; c++) {
                            List list = tab[l][c];
                            if (list != null) {
                                Iterator it = list.iterator();
                                while (it.hasNext()) {
                                    comp = (LxComponent) it.next();
                                    // The link's own end nodes and the link itself are never
                                    // obstacles to it.
                                    if (comp == comp1 || comp == comp2 || comp == link) continue;
                                    comp.getBounds2D(compBounds);
                                    if (linkBounds.intersects(compBounds)) {
                                        candidates.add(comp);
                                        // The bounds are cloned because compBounds is reused for
                                        // the next component.
                                        candidates.add(compBounds.clone());
                                    }
                                }
                            }
                        }
                    }


                    boolean straightenable = true;
                    // The straight replacement runs from the second to the next-to-last path
                    // point, so the first and last legs stay.
                    Line2D linkLine = new Line2D.Double(((LxPathElement) link).getPathPoint(1), ((LxPathElement) link).getPathPoint(pathPointCount - 2));
                    for (Iterator it = candidates.iterator(); it.hasNext() && straightenable == true; ) {
                        comp = (LxComponent) it.next();
                        compBounds = (Rectangle2D) it.next();
                        // A link blocks only when one of its own path segments crosses the line;
                        // its bounding box is just a quick filter. A node blocks as soon as its
                        // bounds touch the line.
                        if (comp instanceof LxAbstractLink) {
                            if (compBounds.intersectsLine(linkLine)) {
                                LxAbstractLink linkObstacle = (LxAbstractLink) comp;
                                Point2D[] points = ((LxPathElement) linkObstacle).getPathPoints();
                                Point2D firstPoint = points[0];
                                for (int j = 1; j < points.length && straightenable == true; j++) {
                                    Point2D secondPoint = points[j];

                                    Line2D linkObstacleLine = new Line2D.Double(firstPoint, secondPoint);
                                    if (linkObstacleLine.intersectsLine(linkLine)) {
                                        straightenable = false;
                                    }
                                    firstPoint = secondPoint;
                                }
                            }
                        } else {
                            if (compBounds.intersectsLine(linkLine)) {
                                straightenable = false;
                            }
                        }
                    }
                    if (straightenable == true) {
                        straightenCount++;
                        // Removing index 2 again and again keeps points 0 and 1 and the last two
                        // points, so a link of seven points ends with four.
                        while (pathPointCount > 4) {
                            ((LxPathElement) link).removePath(2);
                            pathPointCount--;
                        }
                    }

                }
            }
            // Policy 1 runs a single pass. For policies 2 and 3 another pass follows whenever
            // something was straightened, because the changed links change the obstacles.
            if (Settings.STRAIGHT_LINKS_CREATION_POLICY == 1) {
                straightenCount = 0;
            }
        }

    }

    /**
     * Adds the component to every grid cell its bounds overlap. The minus one on the far edges
     * keeps a box that ends exactly on a cell border out of the next cell: with dimc 100, x 0 and
     * width 100 give columns 0 to floor(99/100) = 0. Indexes outside the grid are clipped.
     * compBounds is overwritten with the component's bounds.
     */
    private static void addInTab(LxComponent comp, Rectangle2D compBounds, Rectangle2D totalBounds, double dimc, double diml, List[][] tab) {
        comp.getBounds2D(compBounds);


        int minC = (int) Math.floor((compBounds.getX() - totalBounds.getX()) / dimc);
        int maxC = (int) Math.floor((compBounds.getX() + compBounds.getWidth() - 1 - totalBounds.getX()) / dimc);
        int minL = (int) Math.floor((compBounds.getY() - totalBounds.getY()) / diml);
        int maxL = (int) Math.floor((compBounds.getY() + compBounds.getHeight() - 1 - totalBounds.getY()) / diml);

        for (int l = Math.max(0, minL); l <= maxL && l < tab.length; l++) {
            for (int c = Math.max(0, minC); c <= maxC && c < tab[l].length; c++) {
                List list = tab[l][c];
                if (list == null) {
                    list = new LinkedList();
                    tab[l][c] = list;
                }
                list.add(comp);
            }
        }
    }

    /**
     * set the cutting edge of an orthogonal crossing
     */
    private Hit setCuttingEdge(Hit currHit) {

        // Tests whether the crossed edge can go straight on past the hit. Its start is moved for
        // the test to _minRoutingDistance past the hit point along its direction, and the edge is
        // checked against the validated edges. Returns the new hit if the shortened edge still
        // crosses something with type 1, else null, and always restores the start. Diagonal edges
        // give null. The edge stays marked as cutting in either case.
        Hit newHit = null;
        Edge crossedEdge = currHit._crossedEdge;
        crossedEdge._cutsThrough = true;

        double x1 = crossedEdge._startAndEnd[0];
        double y1 = crossedEdge._startAndEnd[1];
        double x2 = crossedEdge._startAndEnd[2];
        double y2 = crossedEdge._startAndEnd[3];


        double cx = currHit._x;
        double cy = currHit._y;
        double oldCoordinate = 0;

        if (y1 == y2) {

            // For a left-to-right edge with a hit at x 80 and a distance of 21, the start moves to
            // x 101 for the test.
            if (x1 <= x2) {
                oldCoordinate = crossedEdge._startAndEnd[0];
                crossedEdge._startAndEnd[0] = cx + _minRoutingDistance;
            } else {
                oldCoordinate = crossedEdge._startAndEnd[0];
                crossedEdge._startAndEnd[0] = cx - _minRoutingDistance;
            }

            if ((newHit = findCrossPoint(crossedEdge, _validatedEdges))._hitType == 1) {
                crossedEdge._startAndEnd[0] = oldCoordinate;
                return newHit;
            } else {
                crossedEdge._startAndEnd[0] = oldCoordinate;
                return null;
            }

        }
        if (x1 == x2) {

            if (y1 <= y2) {
                oldCoordinate = crossedEdge._startAndEnd[1];
                crossedEdge._startAndEnd[1] = cy + _minRoutingDistance;
            } else {
                oldCoordinate = crossedEdge._startAndEnd[1];
                crossedEdge._startAndEnd[1] = cy - _minRoutingDistance;
            }
            if ((newHit = findCrossPoint(crossedEdge, _validatedEdges))._hitType == 1) {
                crossedEdge._startAndEnd[1] = oldCoordinate;
                return newHit;
            } else {
                crossedEdge._startAndEnd[1] = oldCoordinate;
                return null;
            }
        }
        return newHit;
    }


    //add the obstacle edges around each of the nodes
    private void setNodeObstacles() {
        // Surrounds every node with four obstacle edges of types 0 to 3, running clockwise from
        // the north-west corner, each pushed out by _distanceToNode. Node edges carry link ID -1
        // and the node's ID as both start and target node. For example, a node with corners
        // (10,20) and (40,60) and a distance of 5 gets a top edge from (5,15) to (45,15).
        double x = _nodes[0]._nodeBounds[0];
        double y = _nodes[0]._nodeBounds[1];
        double w = 0;
        double h = 0;
        // Blue is used only to draw node outlines in debug mode. Red is restored at the end for
        // the edges of links.
        _obstacles.setColor(Color.blue);
        for (int i = 0; i < _nodes.length; i++) {

            x = Math.min(x, _nodes[i]._nodeBounds[0]);
            y = Math.min(y, _nodes[i]._nodeBounds[1]);
            // Corner indexes 4 and 5 hold the south-east corner, so w and h end up as the largest
            // right and bottom coordinates, not as sizes.
            w = Math.max(w, _nodes[i]._nodeBounds[4]);
            h = Math.max(h, _nodes[i]._nodeBounds[5]);


            //northWest to northEast
            _obstacles.add(new Edge(_nodes[i]._nodeBounds[0] - _distanceToNode,
                    _nodes[i]._nodeBounds[1] - _distanceToNode,
                    _nodes[i]._nodeBounds[2] + _distanceToNode,
                    _nodes[i]._nodeBounds[3] - _distanceToNode,
                    0,
                    _nodes[i]._nodeID, _nodes[i]._nodeID, -1, true)
            );
            //northEast to southEast
            _obstacles.add(new Edge(_nodes[i]._nodeBounds[2] + _distanceToNode,
                    _nodes[i]._nodeBounds[3] - _distanceToNode,
                    _nodes[i]._nodeBounds[4] + _distanceToNode,
                    _nodes[i]._nodeBounds[5] + _distanceToNode,
                    1,
                    _nodes[i]._nodeID, _nodes[i]._nodeID, -1, true)
            );
            //southEast to southWest
            _obstacles.add(new Edge(_nodes[i]._nodeBounds[4] + _distanceToNode,
                    _nodes[i]._nodeBounds[5] + _distanceToNode,
                    _nodes[i]._nodeBounds[6] - _distanceToNode,
                    _nodes[i]._nodeBounds[7] + _distanceToNode, 2,
                    _nodes[i]._nodeID, _nodes[i]._nodeID, -1, true)
            );
            //southWest to northWest
            _obstacles.add(new Edge(_nodes[i]._nodeBounds[6] - _distanceToNode,
                    _nodes[i]._nodeBounds[7] + _distanceToNode,
                    _nodes[i]._nodeBounds[0] - _distanceToNode,
                    _nodes[i]._nodeBounds[1] - _distanceToNode,
                    3,
                    _nodes[i]._nodeID, _nodes[i]._nodeID, -1, true)
            );
        }
        //x y w h
        _overallNodeBounds = new double[]{x, y, w, h};
        _obstacles.setColor(Color.red);
    }


    private static class LinkWithoutNodeException extends Exception {
        public LinkWithoutNodeException() {
        }
    }

   /**
    * isNodeEdge(): Determines if the obstacle is a node-edge.
    * @param edgeType An int.
    * @return boolean true if edgeType is 0, 1, 2 or 3, else false
    */
   private boolean isNodeEdge(int edgeType) {
      // Types 0 to 3 are exactly the ones setNodeObstacles assigns; path edges use 4 and higher.
      if (edgeType != 0 &&
          edgeType != 1 &&
          edgeType != 2 &&
          edgeType != 3)
         return false;
      else
         return true;
   } // private boolean isNodeEdge(int)

   /**
    * acceptObstacleDistances():
    * @param crossedEdge Edge: The currently crossed edge.
    * @param hit Hit: A Hit. A point of the crossed edge that is nearest to the target and a
    *          pointer to the nearest obstacle at that point.
    * @return Hit|null
    */
   private Hit acceptObstacleDistances(Edge crossedEdge, Hit hit) {
      // Only hits on node outlines near the current target get special treatment. When the hit
      // lies within _minRoutingDistance of the target, setCuttingEdge checks whether the edge can
      // run on past it. A null result tells the caller the crossing is acceptable and the edge can
      // be kept; otherwise the returned hit is the one to route around. Hits farther away or on
      // link edges come back unchanged.
      if(crossedEdge == null)
         return null;
      double x1 = crossedEdge._startAndEnd[0];
      double y1 = crossedEdge._startAndEnd[1];
      double x2 = crossedEdge._startAndEnd[2];
      double y2 = crossedEdge._startAndEnd[3];
      double ox1 = hit._hitObstacle._startAndEnd[0];
      double oy1 = hit._hitObstacle._startAndEnd[1];
      double ox2 = hit._hitObstacle._startAndEnd[2];
      double oy2 = hit._hitObstacle._startAndEnd[3];
      if (isNodeEdge(hit._hitObstacle._edgeType)) {
         findOtherEndPoint(ox1, oy1, ox2, oy2);
         if (distanceP1P2(hit._x, hit._y, _currTarget[0], _currTarget[1]) < _minRoutingDistance) {
            Hit currHit = setCuttingEdge(hit);
            if (currHit == null)
               return null;
            // If the next hit is on the same node again, one more cut past it is tried.
            if (currHit._hitObstacle._startNodeID == hit._hitObstacle._startNodeID)
               return setCuttingEdge(currHit);
            else
               return currHit;
         }
      }
      return hit;
   } // private Hit acceptObstacleDistances(Edge, Hit)

   /**
    * acceptRatioDPathToEPath():
    * @return boolean true if _maxPathRatio >= (validated path length / direct path length)
    */
   private boolean acceptRatioDPathToEPath() {
      // The direct path is a fresh orthogonal path between the link's ends using the absolute
      // sectors, and both lengths are Manhattan sums. For example, a direct length of 200, a
      // routed length of 500 and a limit of 3 give a ratio of 2.5, which is accepted.
      Edge[] edges = findOrthogonalPathToTarget(_currStart[0], _currStart[1],
                                                _currStart[0], _currStart[1],
                                                _currTarget[0], _currTarget[1],
                                                _absoluteStartSector,
                                                _absoluteTargetSector, 1);
      double x1 = 0.0;
      double y1 = 0.0;
      double x2 = 0.0;
      double y2 = 0.0;
      double xLength = 0.0;
      double yLength = 0.0;
      double directPathLength = 0.0;
      for (int i = 0; i < edges.length; i++) {
         x1 = edges[i]._startAndEnd[0];
         y1 = edges[i]._startAndEnd[1];
         x2 = edges[i]._startAndEnd[2];
         y2 = edges[i]._startAndEnd[3];
         xLength = x1 <= x2 ? x2 - x1 : x1 - x2;
         yLength = y1 <= y2 ? y2 - y1 : y1 - y2;
         directPathLength += xLength;
         directPathLength += yLength;
      }
      double validatedPathLength = 0.0;
      Edge currEdge = null;
      for (int j = 0; j < _validatedEdges.size(); j++) {
         currEdge = (Edge) _validatedEdges.get(j);
         x1 = currEdge._startAndEnd[0];
         y1 = currEdge._startAndEnd[1];
         x2 = currEdge._startAndEnd[2];
         y2 = currEdge._startAndEnd[3];
         xLength = x1 <= x2 ? x2 - x1 : x1 - x2;
         yLength = y1 <= y2 ? y2 - y1 : y1 - y2;
         validatedPathLength += xLength;
         validatedPathLength += yLength;
      }
      // Because the test is written as not-less-than, a NaN ratio from two zero lengths is
      // accepted. A zero direct length with a non-zero routed length gives infinity and is
      // rejected.
      return !(_maxPathRatio < (validatedPathLength / directPathLength));
   } // private boolean acceptRatioDPathToEPath()

   /**
    * acceptRoute(): Add edges etc.. If not _cut it's a dead end and needs
    * one more edge to get out.
    * @param crossedEdge An Edge
    * @param edge1 An Edge: Found from crossedEdge. No crossing with obstacles.
    * @param edge2 An Edge: Found from edge1. Runs parallel to the (nearest to target) obstacle
    */
   private void acceptRoute(Edge crossedEdge, Edge edge1, Edge edge2) {
      // With _cut set, toggle has already built the edge through the obstacle, so only that edge
      // is added and routing resumes from its end. Otherwise both reflected edges are added, and
      // the next leg starts at the end of edge2 with the first recorded hit as its crossing point.
      double[] rP = (double[]) null; // routStart coordinate
      double[] cP = (double[]) null; // startCrossing coordinate
      if (_cut) {
         rP = addValidatedEdge(crossedEdge);
         cP = rP;
      }
      else {
         addValidatedEdge(edge1);
         rP = addValidatedEdge(edge2);
         Hit hit = (Hit) _hitList.get(0);
         cP = new double[] {hit._x, hit._y};
      }
      // The hit list and the toggle state belong to one obstacle, so they are cleared before the
      // next leg.
      _hitList.clear();
      _cut = false;
      _wasToggled = false;
      // The new leg starts in the direction of the last non-empty validated edge, and keeps the
      // current sector if there is none.
      _currStartSector = findLastValidatedDirection(_currStartSector);
      routeFromStartToTarget(rP[0], rP[1], cP[0], cP[1], 1);
   } // private void acceptRoute(Edge, Edge, Edge)

   /**
    * findLastValidatedDirection(): Takes the direction of the last validated edge
    * that has a length.
    * @param defaultValue An int: Used if no valid (length != 0) edge is found.
    * @return int The direction of the edge.
    */
   private int findLastValidatedDirection(int defaultValue) {
      for (int i = _validatedEdges.size()-1; i >=0; i--) {
         Edge e = (Edge) _validatedEdges.get(i);
         if (e.getLength() != 0.0)
            return e.getDirection();
      }
      return defaultValue;
   } // private int findLastValidatedDirection(int)

   /**
    * addValidatedEdge(): Add an Edge. If there were already two edges, thinkAboutIt()
    * determines the result.
    * @param currEdge An Edge
    * @return double[]: the end point [x, y] of the edge, or the result of thinkAboutIt()
    */
   private double[] addValidatedEdge(Edge currEdge) {
      // Every accepted edge also becomes an obstacle, so later edges of this link and all later
      // links avoid it. From the third edge on, thinkAboutIt simplifies the whole list, and the
      // returned point is the end of the last edge, which may differ from the end of currEdge.
      double[] result = (double[]) null;
      if (algoDebug2)
         debugStream.println(new StringBuffer("Added ").append(currEdge).toString());
      if (_validatedEdges.size() < 2) { // fewer than two edges so far
         _validatedEdges.add(currEdge);
         _obstacles.add(currEdge);
         result = new double[] {currEdge._startAndEnd[2], currEdge._startAndEnd[3]};
         // Pauses briefly in graphic debug mode so each added edge can be seen.
         trace(null);
         return result;
      }
      else { // after this there are at least three
         _validatedEdges.add(currEdge);
         _obstacles.add(currEdge);
         return thinkAboutIt();
      }
   } // private double[] addValidatedEdge(Edge)

   /**
    * removeValidatedEdge(): Remove an Edge.
    * @param currEdge An Edge
    */
   private void removeValidatedEdge(Edge currEdge) {
      // Leaves the edge in _obstacles; callers remove it there themselves.
      _validatedEdges.remove(currEdge);
      if (algoDebug2)
         debugStream.println(new StringBuffer("Removed ").append(currEdge).toString());
   } // private void removeValidatedEdge(Edge)

   /**
    * calculateMaxBundleSize(): The largest number of handles of one node whose
    * partner handles belong to the same node.
    * @return int
    */
   private int calculateMaxBundleSize() {
      // Each handle key maps to its partner handle, whose parent node is the far end of the link.
      // For each handle the loop counts the handles of the same node that lead to the same far
      // node, and the largest count over all nodes wins, never below 1. For example, a node with
      // three links to one node and one link to another gives 3.
      int maxBundleSize = 1;
      Enumeration keys1 = null;
      Enumeration keys2 = null;
      for (int i = 0; i < _nodes.length; i++) {
         keys1 = _nodes[i]._handles.keys();
         while (keys1.hasMoreElements()) {
            int node1ID = ((Handle) _nodes[i]._handles.get(keys1.nextElement())).getParentNodeID();
            keys2 = _nodes[i]._handles.keys();
            int counter = 0;
            while (keys2.hasMoreElements()) {
               int node2ID = ((Handle) _nodes[i]._handles.get(keys2.nextElement())).getParentNodeID();
               if (node1ID == node2ID)
                  counter++;
            }
            maxBundleSize = (maxBundleSize < counter ? counter : maxBundleSize);
         }
      }
      return maxBundleSize;
   } // private int calculateMaxBundleSize()

   /**
    * checkIfOutOfThePot():
    * @param x double: X of the new start
    * @param y double: Y of the new start
    * @return boolean true|false: True if no obstacles in an orthogonal path, or if
    *         routing has to be tried again; false otherwise.
    */
   private boolean checkIfOutOfThePot(double x, double y) {
      // Called before every obstacle-following step. Each of the three limits stops the walk by
      // setting tryAgain and returning true, and _simplify is restored because a fallback path may
      // have cleared it.
      if (!acceptRatioDPathToEPath()) {
         tryAgain("Edges too long");
         _simplify = Settings.SIMPLIFY;
         return true;
      }
      if (_validatedEdges.size() >= _maxEdgeNumber) {
         tryAgain(new StringBuffer("Too many edges ").append(_validatedEdges.size()).toString());
         _simplify = Settings.SIMPLIFY;
         return true;
      }
      // Each call counts one recursion level, which bounds the followObstacle and proposeEdge
      // recursion.
      recursionIncrease("checkIfOutOfThePot");
      if (getRecursionControl() > _maxRoutingRecursion) {
         tryAgain("Too many recursion levels");
         _simplify = Settings.SIMPLIFY;
         return true;
      }
      // The direction toward the target from the new point becomes the new start sector.
      _currStartSector = findTargetDirection(x, y, _currTarget[0], _currTarget[1]);
      Edge[] edges = optimizedOrthoPath(x, y,
                                        x, y,
                                        _currTarget[0], _currTarget[1],
                                        _currStartSector,
                                        _currTargetSector, 1);
      double result = 0.0;
      // Any edge of the candidate path that crosses something means the pot is not left yet, so
      // following continues.
      for (int i = 0; i < edges.length; i++) {
         result = findCrossPoint(edges[i], _validatedEdges)._hitType;
         if (result != 2.0)
            return false;
      }
      // Everything is clear: the follow state is reset and a fresh leg is routed from this point.
      // Returning true tells followObstacle to stop.
      _hitList.clear();
      _cut = false;
      _wasToggled = false;
      _simplify = Settings.SIMPLIFY;
      routeFromStartToTarget(x, y, x, y, 1);
      return true;
   } // private boolean checkIfOutOfThePot(double, double)

   /**
    * collectInfo():
    * @return boolean: false if no info in _nodesToRoute | _linksToRoute, else true
    */
   private boolean collectInfo() {
      // Builds one Node per component, with its bounds as eight values holding the corners
      // clockwise from top-left, and one pair of Handles per link. Returns false and drops both
      // arrays when either one is missing or empty.
      if (_nodesToRoute == null || _linksToRoute == null ||
          _nodesToRoute.length < 1 || _linksToRoute.length < 1) {
         _nodesToRoute = null;
         _linksToRoute = null;
         return false;
      }
      _nodes = new Node[_nodesToRoute.length];
      Node node = null;
      double x = 0.0;
      double y = 0.0;
      double w = 0.0;
      double h = 0.0;
      double zoom = 1.0;
      for (int j = 0; j < _nodesToRoute.length; j++) {
         zoom = 1.0;
         // For components that do not scale with the view, the model size is divided by the zoom
         // of view 0 and the corner is recomputed from the center; for example, a width of 100 at
         // zoom 2 gives 50. If the zoom cannot be read, 1 is kept.
         if (!_nodesToRoute[j].isZoomable()) {
            try {
               zoom = _nodesToRoute[j].getGraph().getView(0).getZoomFactor();
            }
            catch(Exception e) {
               e.printStackTrace(System.out);
            }
            x = _nodesToRoute[j].getCenterX() - _nodesToRoute[j].getWidth() / 2.0 / zoom;
            y = _nodesToRoute[j].getCenterY() - _nodesToRoute[j].getHeight() / 2.0 / zoom;
            w = _nodesToRoute[j].getWidth() / zoom;
            h = _nodesToRoute[j].getHeight() / zoom;
         }
         else {
            x = _nodesToRoute[j].getX();
            y = _nodesToRoute[j].getY();
            w = _nodesToRoute[j].getWidth();
            h = _nodesToRoute[j].getHeight();
         }
         node = new Node(new double[] {x, y, x + w, y, x + w, y + h, x, y + h}, _linkSpacing, this);
         _nodes[j] = node;
         _componentToNode.put(_nodesToRoute[j], node);
         _nodeToComponent.put(node, _nodesToRoute[j]);
      }
      LxAbstractLink link = null;
      LxHandle h1 = null;
      LxComponent c1 = null;
      Node n1 = null;
      Handle startH = null;
      LxHandle h2 = null;
      LxComponent c2 = null;
      Node n2 = null;
      Handle targetH = null;
      for (int k = 0; k < _linksToRoute.length; k++) {
         link = _linksToRoute[k];
         h1 = link.getHandle1();
         c1 = h1.getComponent();
         // The lookup relies on setLinks having checked that both end components are nodes.
         n1 = (Node) _componentToNode.get(c1);
         h2 = link.getHandle2();
         c2 = h2.getComponent();
         n2 = (Node) _componentToNode.get(c2);
         // Without deduced sectors both handles start at the node centers. Otherwise the LxHandle
         // center is read as a fraction of the node size measured from the node center; for
         // example, center x 100, width 40 and 0.5 give 120.
         if (!Settings.DEDUCE_SECTORS_FROM_HANDLES) {
            startH = new Handle(n1, n1.getCenterX(), n1.getCenterY(), true);
            // Only the start handle's ID is mapped, so drawLinks and the debug labels find the
            // link from its start handle.
            _handleIDToLxLink.put(new Integer(startH.getHandleID()), _linksToRoute[k]);
            targetH = new Handle(n2, n2.getCenterX(), n2.getCenterY(), false);
         }
         else {
            double h1x = n1.getCenterX() + h1.getCenterX() * n1.getWidth();
            double h1y = n1.getCenterY() + h1.getCenterY() * n1.getHeight();
            startH = new Handle(n1, h1x, h1y, true);
            _handleIDToLxLink.put(new Integer(startH.getHandleID()), _linksToRoute[k]);
            double h2x = n2.getCenterX() + h2.getCenterX() * n2.getWidth();
            double h2y = n2.getCenterY() + h2.getCenterY() * n2.getHeight();
            targetH = new Handle(n2, h2x, h2y, false);
         }
         // The per-node counter gives each handle a running sort index in link order.
         n1._handleSortCounter++;
         n2._handleSortCounter++;
         startH._sortIndex = n1._handleSortCounter;
         targetH._sortIndex = n2._handleSortCounter;
         // Each node maps its own handle to the partner handle, so both ends can find each other.
         n1._handles.put(startH, targetH);
         n2._handles.put(targetH, startH);
      }
      return true;
   } // private boolean collectInfo()

   /**
    * directionJudgement(): Tries for a routing solution. The four-bit combinations
    * of the judgement settings are tried until one succeeds.
    * @param itsHandle A Handle: not used here
    */
   private void directionJudgement(Handle itsHandle) {
      // Bits 0 to 3 of b switch on target location, obstacle length, distance to target and global
      // target detection; for example, b = 5 turns on the first and the third. The loop runs only
      // while tryAgain is set, and stops at the first combination whose route succeeds. Each try
      // starts from the absolute sectors, the saved recursion depth and a reset edge list.
      byte pos1 = 0x01;
      byte pos2 = 0x02;
      byte pos3 = 0x04;
      byte pos4 = 0x08;
      int saveRecursionControl = getRecursionControl();
      if (algoDebug2)
         debugStream.println("directionJudgement");
      byte b = 0x00;
      for (b = 0; b <= 0x0f && tryAgain; b++) {
         recursionSet(saveRecursionControl);
         _currStartSector = _absoluteStartSector;
         _currTargetSector = _absoluteTargetSector;
         _judgeByTargetLocation = (b & pos1) == pos1;
         _judgeByObstacleLength = (b & pos2) == pos2;
         _judgeByDistanceToTarget = (b & pos3) == pos3;
         _globalTargetDetection = (b & pos4) == pos4;
         tryAgain = false;
         resetForSettingsTwiddling();
         routeFromStartToTarget(_currStart[0], _currStart[1], _currStart[0], _currStart[1], 1);
         if (countHits() != 0 || !acceptRatioDPathToEPath())
            tryAgain = true;
      }
      if (!tryAgain && algoDebug2)
         debugStream.println(new StringBuffer("ok for b=").append(b).toString());
      // Whatever the outcome, the flags and the recursion depth go back to their configured
      // values. The edges of the last try stay validated.
      recursionSet(saveRecursionControl);
      _judgeByTargetLocation = Settings.JUDGE_BY_TARGET_LOCATION;
      _judgeByObstacleLength = Settings.JUDGE_BY_OBSTACLE_LENGTH;
      _judgeByDistanceToTarget = Settings.JUDGE_BY_DISTANCE_TO_TARGET;
      _globalTargetDetection = Settings.GLOBAL_TARGET_DETECTION;
   } // private void directionJudgement(Handle)

   /**
    * distanceSq(): Calculates the square of the distance of two points.
    * @param p1 A Point2D with x, y: the first point.
    * @param p2 A Point2D with x, y: the second point.
    * @return distance ((x2 - x1)^2 + (y2 - y1)^2)
    */
   private double distanceSq(Point2D p1, Point2D p2) {
      return (p2.getX() - p1.getX()) * (p2.getX() - p1.getX()) + (p2.getY() - p1.getY()) * (p2.getY() - p1.getY());
   }

   /**
    * drawLinks(): Writes the routed edges back into the paths of the links.
    */
   private void drawLinks() {
      // Writes each routed link back once, from the node that owns its start handle; Link entries
      // whose handle is not a start handle are skipped. The new path is the original first point,
      // the start of every edge, the end of the last edge, and the original last point.
      LxAbstractLink lxLink = null;
      Link currLink = null;
      for(int i = 0; i < _nodes.length; i++) {
         for (Iterator l = _nodes[i]._links.iterator(); l.hasNext(); ) {
            currLink = (Link) l.next();
            if (!currLink._startHandle.isStartHandle())
               continue;
            lxLink = (LxAbstractLink) _handleIDToLxLink.get(new Integer(currLink._startHandle.getHandleID()));
            Point2D hp1 = ((LxPathElement) lxLink).getPathPoint(0);
            double x1 = hp1.getX();
            double y1 = hp1.getY();
            Point2D hp2 = ((LxPathElement) lxLink).getPathPoint(((LxPathElement) lxLink).getPathPointCount() - 1);
            double x2 = hp2.getX();
            double y2 = hp2.getY();
            int counter = 0;
            if (currLink._edges == null)
               continue;
            int ne = currLink._edges.size();
            // Two values for the first point, two for each edge start, two for the last edge's end
            // and two for the last point.
            double[] pts = new double[2*ne + 6];
            Edge currEdge = null;
            pts[counter++] = x1;
            pts[counter++] = y1;
            for (int ie = 0; ie < ne; ie++) {
               currEdge = (Edge) currLink._edges.get(ie);
               pts[counter++] = currEdge._startAndEnd[0];
               pts[counter++] = currEdge._startAndEnd[1];
            }
            if (currEdge != null) {
               pts[counter++] = currEdge._startAndEnd[2];
               pts[counter++] = currEdge._startAndEnd[3];
            }
            pts[counter++] = x2;
            pts[counter++] = y2;
            // The border flag is read before setPath and set again after every change to the path.
            boolean sob = lxLink.getStartOnBorder();
            ((LxPathElement) lxLink).setPath(pts);
            lxLink.setStartOnBorder(sob);
            // When the first point sits on the start component's center, within 1 unit, the second
            // point is pushed 2 units further along the main axis of the first leg and keeps its
            // other coordinate. For example, a first point (100,100) and a second point (130,101)
            // give d of about 30.02 on a mostly horizontal leg, so the second point becomes about
            // (132.0, 101).
            if (sob) {
               int nc = ((LxPathElement) lxLink).getPathPointCount();
               if (nc >= 4) {
                  Point2D p1 = ((LxPathElement) lxLink).getPathPoint(0);
                  Point2D p1h = ((LxComponent) lxLink.getHandle1().getComponent()).getCenter();
                  if (distanceSq(p1, p1h) < 1.0) { // distance < 1.0
                     Point2D pv1 = ((LxPathElement) lxLink).getPathPoint(1);
                     double d = Math.sqrt(distanceSq(pv1, p1));
                     double angle = Math.atan2(pv1.getY() - p1.getY(), pv1.getX() - p1.getX());
                     double x;
                     double y;
                     if (Math.abs(Math.cos(angle)) > Math.abs(Math.sin(angle))) {
                        x = p1.getX() + (d + 2.0) * Math.cos(angle);
                        y = pv1.getY();
                     }
                     else {
                        y = p1.getY() + (d + 2.0) * Math.sin(angle);
                        x = pv1.getX();
                     }
                     ((LxPathElement) lxLink).replacePath(x, y, 1);
                     lxLink.setStartOnBorder(sob);
                  }
                  // The same adjustment at the target end, applied to the next-to-last point.
                  Point2D p2 = ((LxPathElement) lxLink).getPathPoint(nc - 1);
                  Point2D p2h = ((LxComponent) lxLink.getHandle2().getComponent()).getCenter();
                  if (distanceSq(p2, p2h) < 1.0) { // distance < 1.0
                     Point2D pv2 = ((LxPathElement) lxLink).getPathPoint(nc - 2);
                     double d = Math.sqrt(distanceSq(pv2, p2));
                     double angle = Math.atan2(pv2.getY() - p2.getY(), pv2.getX() - p2.getX());
                     double x;
                     double y;
                     if (Math.abs(Math.cos(angle)) > Math.abs(Math.sin(angle))) {
                        x = p2.getX() + (d + 2.0) * Math.cos(angle);
                        y = pv2.getY();
                     }
                     else {
                        y = p2.getY() + (d + 2.0) * Math.sin(angle);
                        x = pv2.getX();
                     }
                     ((LxPathElement) lxLink).replacePath(x, y, nc - 2);
                     lxLink.setStartOnBorder(sob);
                  }
               }
            }
         }
      }
   } // private void drawLinks()

   /**
    * perp():
    * @param u Point2D.Double
    * @param v Point2D.Double
    * @return double u.x * v.y - u.y * v.x
    */
   private static double perp(Point2D.Double u, Point2D.Double v) {
      // Cross product of two 2D vectors; zero means the vectors are parallel.
      return u.x * v.y - u.y * v.x;
   }

   /**
    * pointInBox(): Is point P inside the rectangle defined by the points T1 and T2?
    * @param x1 double: P.x
    * @param y1 double: P.y
    * @param xe1 double: T1.x
    * @param ye1 double: T1.y
    * @param xe2 double: T2.x
    * @param ye2 double: T2.y
    * @return boolean true if P not outside the rectangle (P on edge or corner is counted inside)
    */
   private static boolean pointInBox(double x1, double y1, double xe1, double ye1,
                                     double xe2, double ye2) {
      if (x1 >= Math.min(xe1, xe2) &&
          x1 <= Math.max(xe1, xe2) &&
          y1 >= Math.min(ye1, ye2) &&
          y1 <= Math.max(ye1, ye2))
         return true;
      return false;
   }

   /**
    * Shared scratch points for getIntersection. The returned point is getIntersectionRtn itself,
    * so the next call from any instance overwrites its value, and callers must read it at once.
    */
   private static Point2D.Double getIntersectionRtn = new Point2D.Double();
   private static Point2D.Double getIntersectionPu = new Point2D.Double();
   private static Point2D.Double getIntersectionPv = new Point2D.Double();
   private static Point2D.Double getIntersectionPw = new Point2D.Double();

   /**
    * getIntersection(): Intersection point of segment P0-P1 and segment P2-P3.
    * For parallel segments a shared point is returned (P0 if it lies on P2-P3,
    * else the end of P2-P3 nearest to P0).
    * @param x1 double: P0.x
    * @param y1 double: P0.y
    * @param x2 double: P1.x
    * @param y2 double: P1.y
    * @param xe1 double: P2.x
    * @param ye1 double: P2.y
    * @param xe2 double: P3.x
    * @param ye2 double: P3.y
    * @return Point2D.Double if P0-P1 and P2-P3 cross, else null
    */
   private static Point2D.Double getIntersection(double x1, double y1, double x2, double y2,
                                                 double xe1, double ye1, double xe2, double ye2) {
      // Line2D.linesIntersect first filters out segments that do not touch, so the code below only
      // finds where they meet. Example: (0,0)-(10,0) and (5,-5)-(5,5) give u = (10,0), v = (0,10),
      // w = (-5,5), perp(u,v) = 100, perp(v,w) = 50 and si = 0.5, so the point is (5,0).
      if (!Line2D.linesIntersect(x1, y1, x2, y2, xe1, ye1, xe2, ye2))
         return null;
      getIntersectionPu.setLocation((x2-x1), (y2-y1));                 // segment Pu = P1 - P0
      getIntersectionPv.setLocation((xe2-xe1), (ye2-ye1));                 // segment Pv = P3 - P2
      getIntersectionPw.setLocation((x1-xe1), (y1-ye1));                 // vector  Pw = P0 - P2
      double p1 = perp(getIntersectionPu, getIntersectionPv);
      if (p1 != 0) {
         double si = perp(getIntersectionPv, getIntersectionPw) / p1;  // compute pt0 intrsct edge0
         getIntersectionRtn.setLocation((x1 + si * getIntersectionPu.x), (y1 + si * getIntersectionPu.y));
         return getIntersectionRtn;
      }
      // parallel segments
      if(pointInBox(x1, y1, xe1, ye1, xe2, ye2)) { // edge0.start is inside edge1 area
         getIntersectionRtn.setLocation(x1, y1);
         return getIntersectionRtn;
      }
      // For collinear overlap where P0 is not on the second segment, the end of the second segment
      // that lies on the first and is nearest to P0 is returned. -1 marks an end that does not lie
      // on it.
      double de1 = -1.0;
      double de2 = -1.0;
      if(pointInBox(xe2, ye2, x1, y1, x2, y2)) // edge1.end is inside edge0 area
         de2 = Point2D.distanceSq(x1, y1, xe2, ye2);
      if(pointInBox(xe1, ye1, x1, y1, x2, y2)) // edge1.start is inside edge0 area
         de1 = Point2D.distanceSq(x1, y1, xe1, ye1);
      if(de1 != -1.0) { // edge1.start is inside edge0 area
         if (de2 == -1.0 || de1 < de2) {
            getIntersectionRtn.setLocation(xe1, ye1);
            return getIntersectionRtn;
         }
         getIntersectionRtn.setLocation(xe2, ye2);
         return getIntersectionRtn;
      }
      if(de2 != -1.0) { // edge1.end is inside edge0 area
         getIntersectionRtn.setLocation(xe2, ye2);
         return getIntersectionRtn;
      }
      return null;
   } // private static Point2D.Double getIntersection(double, double, double, double, double, double, double, double)

    // Ermittelt den Punkt, der mit der aktuell untersuchten Kante kollidiert.
    private Hit findCrossPoint(Edge currEdge, EdgeList validatedEdges) {
        // Finds the obstacle crossing nearest to the start of currEdge. The returned Hit always
        // names currEdge. When no obstacle counts, the Hit is returned as created, which callers
        // read as type 2, meaning no crossing. Type 1 is a crossing; 3, 4 and 5 mark a hit of the
        // link on its own last, second-to-last or third-to-last validated edge.
        Hit hit = new Hit();
        hit._crossedEdge = currEdge;

        // Abfangen von Linien zwischen Nachbar-Knoten
        // Ermitteln ob die Distanz der Knoten kleiner als range ist.
        Node startNode = _nodes[currEdge._startNodeID];
        // Node IDs index _nodes directly.
        Node targetNode = _nodes[currEdge._targetNodeID];
        double nodeDistance = distanceP1P2(startNode.getCenterX(), startNode.getCenterY(), targetNode.getCenterX(), targetNode.getCenterY());
        // Links between nodes closer than _closeRange are never blocked.
        if (nodeDistance < _closeRange)
            return hit;

        if (_ignoreAllObstacles) {
            return hit;
        }

        Edge currObstacle = null;

        //------------ Befinden sich Hindernisse im betrachteten Netz, 
        // die die Suche eingrenzen ?-----

        double x1 = currEdge._startAndEnd[0];
        double y1 = currEdge._startAndEnd[1];
        double x2 = currEdge._startAndEnd[2];
        double y2 = currEdge._startAndEnd[3];

        double ox1 = 0, oy1 = 0, ox2 = 0, oy2 = 0;

        double shortestDistance = -1;
        double dist;
        int no = _obstacles.size();

        for (int io = 0; io < no; io++) {
            currObstacle = _obstacles.get(io);
            ox1 = currObstacle._startAndEnd[0];
            oy1 = currObstacle._startAndEnd[1];
            ox2 = currObstacle._startAndEnd[2];
            oy2 = currObstacle._startAndEnd[3];

            // Filtering von nicht relevanten Objekten 
            // - Begrenzung anhand der Achsen und nicht dynamische Hindernisse.

            // punktförmige Hindernisse überspringen
            if ((ox1 == ox2) && (oy1 == oy2)) {
                continue;
            }

            // Begrenzung mittels Achsen
            // ------X--->
            // ---X-|-|--+---
            // --X--|-|--|---
            // ..YY-|-|--|---
            // --|--X-X--|---
            // --|-----X-|---
            // --|-------X---
            // -------------
            // |
            // Y
            if (ox1 > x1 && ox1 > x2 && ox2 > x1 && ox2 > x2)
                continue;
            // Together with the test above, these reject obstacles that lie wholly on one side of
            // the edge's bounding box.
            if (ox1 < x1 && ox1 < x2 && ox2 < x1 && ox2 < x2)
                continue;
            if (oy1 > y1 && oy1 > y2 && oy2 > y1 && oy2 > y2)
                continue;
            if (oy1 < y1 && oy1 < y2 && oy2 < y1 && oy2 < y2)
                continue;

            // Verhindern das Schnittpunkt auf Netzen zu sehr auf dem Start- und
            // Zielknoten liegt.
            if (currEdge._startNodeID == currObstacle._startNodeID)
                if (isNodeEdge(currObstacle._edgeType))
                    if (x1 == _currStart[0] && y1 == _currStart[1]
                        || x1 == x2 && ox1 == ox2 || y1 == y2 && oy1 == oy2 || ox2 == x1
                            || oy2 == y1)
                        continue;
            // For the start node's outline (above) and the target node's outline (here), touches
            // are ignored when the edge begins or ends at the link's own end point, runs parallel
            // to the obstacle, or meets the obstacle's end coordinate. This lets a link leave and
            // enter its own nodes.
            if (currEdge._targetNodeID == currObstacle._startNodeID)
                if (isNodeEdge(currObstacle._edgeType))
                    if (x2 == _currTarget[0] && y2 == _currTarget[1]
                        || x1 == x2 && ox1 == ox2 || y1 == y2 && oy1 == oy2 || ox1 == x2
                            || oy1 == y2)
                        continue;

            // Verhindern das sich die Netze mit Netzen die wiederum den gleichen
            // Startknoten besitzen kreuzen
            if (_ignoreBundleHit) {
                // Bundle rule: link edges that share this edge's start node or target node are
                // passed through.
                if (!isNodeEdge(currObstacle._edgeType) && currEdge._startNodeID == currObstacle._startNodeID)
                    continue;
                if (!isNodeEdge(currObstacle._edgeType) && currEdge._targetNodeID == currObstacle._targetNodeID)
                    continue;
            }

            // Verhindern das sich die Netze mit orthogonalen Netzen kreuzen
            if (_ignoreOrthogonalCrossings) {
                // Orthogonal crossing rule: a vertical edge crossing a horizontal link edge, or
                // the reverse, is ignored unless the obstacle's line passes through one of this
                // edge's end points.
                if (!isNodeEdge(currObstacle._edgeType)) {
                    if (x1 == x2 && oy1 == oy2 && Math.abs(y2 - oy1) > 0
                        && Math.abs(y1 - oy1) > 0)
                        continue;
                    if (y1 == y2 && ox1 == ox2 && Math.abs(x2 - ox1) > 0
                        && Math.abs(x1 - ox1) > 0)
                        continue;
                }
            }

            // Verhindern das sich die Netze mit Teilen der eigenen Linie
            // kreuzen
            if (_ignoreSelfHit) {
                // The self-hit rule skips all of the link's own edges.
                if (currEdge._linkID == currObstacle._linkID)
                    continue;
            }

            if (_ignoreLinkObstacles) {
                // Verhindern das sich die Netze mit Netzen kreuzen
                if (!isNodeEdge(currObstacle._edgeType)) {
                    // Under this rule only link edges from the same start node remain obstacles.
                    if (currObstacle._startNodeID != currEdge._startNodeID)
                        continue;
                }
            }
            if (_ignoreNodeObstacles) {
                // Verhindern das sich die Netze mit Knoten kreuzen
                if (isNodeEdge(currObstacle._edgeType))
                    continue;
            }

            // anstossende Netze ignorieren
            if ((ox2 == x1) & (oy2 == y1))
                if (!isNodeEdge(currObstacle._edgeType) && currObstacle._linkID == currEdge._linkID)
                    if ((x1 == x2 && y1 == y2) || !pointInBox(x2, y2, ox1, oy1, ox2, oy2)) {
                        // An earlier edge of the same link that ends exactly where this edge
                        // starts is the previous leg. It is ignored unless this edge has length
                        // and its end lies inside that leg's box, that is, unless the edge turns
                        // back onto it.
                        continue;
                    }

            // Gebe den nähesten Punkt zurück
            {
                // The squared distance from the edge start ranks the crossings.
                Point2D p = getIntersection(x1, y1, x2, y2, ox1, oy1, ox2, oy2);
                if (p != null) {
                    dist = p.distanceSq(x1, y1);

                    // Crossings with other links or node outlines take priority over crossings
                    // with the link's own edges. Once a foreign hit is recorded, own-link hits are
                    // skipped; the first foreign hit after own-link ones resets the distance so it
                    // replaces them.
                    if (currObstacle._linkID == currEdge._linkID) {
                        if (hit._hitObstacle != null
                            && hit._hitObstacle._linkID != currEdge._linkID) {
                            continue;
                        }
                    }
                    else {
                        if (hit._hitObstacle != null
                            && hit._hitObstacle._linkID == currEdge._linkID) {
                            shortestDistance = -1;
                        }
                    }

                    // On equal distance, the obstacle later in the list wins.
                    if (shortestDistance == -1 || dist <= shortestDistance) {
                        shortestDistance = dist;
                        hit._hitType = 1; // Kreuzungspunkt mit Kante
                        hit._hitObstacle = currObstacle;
                        hit._x = p.getX();
                        hit._y = p.getY();
                    }
                }
            }

        } // end for alle Hindernisse

        // When the chosen crossing lies on the link's own edges, it is classified by which of the
        // last three edges in validatedEdges it lies on exactly; otherwise it stays type 1.
        // validatedEdges is a parameter so that removeCorners can pass its working list.
        if (hit._hitType == 1 && hit._hitObstacle._linkID == currEdge._linkID) {
            double hitPoint[] = {hit._x, hit._y};
            if (validatedEdges.size() > 0) {
                Edge edge = validatedEdges.get(validatedEdges.size() - 1); // letzte
                // Kante
                if (hitOnEdge(hitPoint, edge)) {
                    shortestDistance = -1;
                    hit._hitType = 3; //Trifft exakt auf ein vorhandenes Netz
                    return hit;
                }
            }
            if (validatedEdges.size() > 1) {
                Edge edge = validatedEdges.get(validatedEdges.size() - 2);// vorvorige
                // Kante
                if (hitOnEdge(hitPoint, edge)) {
                    shortestDistance = -1;
                    hit._hitType = 4; //Trifft exakt auf ein vorhandenes Netz
                    return hit;
                }
            }
            if (validatedEdges.size() > 2) {
                Edge edge = validatedEdges.get(validatedEdges.size() - 3); // vor-vorvorige
                // Kante
                if (hitOnEdge(hitPoint, edge)) {
                    shortestDistance = -1;
                    hit._hitType = 5; //Trifft exakt auf ein vorhandenes Netz
                    return hit;
                }
            }
        }

        return hit;
    }

    /**
     * Builds a U-shaped path that leaves east and enters from the east. It goes right to one
     * vertical line beyond the farther of start and target, then to the target row and back left.
     * The distance past that end is two spacings plus one per site plus the east offset, with the
     * offset's sign depending on which end is higher. For example, spacing 10, siteCount 1, offset
     * 10 and the start above the target give 20 + 10 - 10 = 20, so with start x 100 and target x
     * 80 the vertical runs at x 120.
     */
    private Edge[] findOrthogonalPathFromEASTToEAST(double startX, double startY,
                                                    double crossX, double crossY, double endX, double endY, int siteCount) {
        Edge[] newEdges = (Edge[]) null;

        double Sx = startX, Sy = startY;
        double Tx = endX, Ty = endY;
        double currOffset;

        // East to east
        // UUUUUUUUUUUUUUUUUUUUUU
        // |
        // S -- EEEE u
        // |
        // TTTTTTTTTT
        newEdges = new Edge[3];

        currOffset = _offsets[2];
        if (Sy <= Ty)
            currOffset = -currOffset; // richtig han
        double offsetShift = _linkSpacing + _linkSpacing + _linkSpacing
                                                           * (siteCount) + currOffset;

        if (Sx >= Tx) {
            newEdges[0] = new Edge(Sx, Sy, Sx + offsetShift, Sy, 10,
            _startNodeID, _targetNodeID, _currLinkID, true);
            newEdges[1] = new Edge(Sx + offsetShift, Sy, Sx + offsetShift, Ty,
            11, _startNodeID, _targetNodeID, _currLinkID, true);
            newEdges[2] = new Edge(Sx + offsetShift, Ty, Tx, Ty, 12,
            _startNodeID, _targetNodeID, _currLinkID, true);
        } else {
            newEdges[0] = new Edge(Sx, Sy, Tx + offsetShift, Sy, 10,
            _startNodeID, _targetNodeID, _currLinkID, true);
            newEdges[1] = new Edge(Tx + offsetShift, Sy, Tx + offsetShift, Ty,
            11, _startNodeID, _targetNodeID, _currLinkID, true);
            newEdges[2] = new Edge(Tx + offsetShift, Ty, Tx, Ty, 12,
            _startNodeID, _targetNodeID, _currLinkID, true);
        }

        return newEdges;
    }

    /**
     * When the target lies right of and below the start, an L of two edges (types 5 and 6) goes
     * right and then down into the target from above. Otherwise four edges (types 13 to 16) go
     * right by the shift, vertically to a row that far above the target, across to the target's x
     * and down into it. The shift is one spacing per site plus the east offset.
     */
    private Edge[] findOrthogonalPathFromEASTToNORTH(double startX,
                                                     double startY, double crossX, double crossY, double endX, double endY,
                                                     int siteCount) {
        Edge[] newEdges = (Edge[]) null;

        double Sx = startX, Sy = startY;
        double Cx = crossX;
        double Tx = endX, Ty = endY;

        // East to NOrth
        if (Sx < Tx && Sy < Ty) {
            // East to north
            // nnnnnnnnnnnnnnn
            // |
            // S--------E
            newEdges = new Edge[2];

            newEdges[0] = new Edge(Sx, Sy, Tx, Sy, 5, _startNodeID,
            _targetNodeID, _currLinkID, true);

            newEdges[1] = new Edge(Tx, Sy, Tx, Ty, 6, _startNodeID,
            _targetNodeID, _currLinkID, true);
        } else {
            // East to north
            // nnnnnnnnnnnnnnnnnnnnnnnn
            // |
            // S--------E
            if (_diagonalReflected && !_leftRouting) {
                Cx = Cx + _offsets[2] - _linkSpacing;
            }

            double offsetShift = _linkSpacing * siteCount + _offsets[2];
            double sXSh = Sx + offsetShift;
            double tYSh = Ty - offsetShift;

            newEdges = new Edge[4];
            newEdges[0] = new Edge(Sx, Sy, sXSh, Sy, 13, _startNodeID,
            _targetNodeID, _currLinkID, true);
            newEdges[1] = new Edge(sXSh, Sy, sXSh, tYSh, 14, _startNodeID,
            _targetNodeID, _currLinkID, true);
            newEdges[2] = new Edge(sXSh, tYSh, Tx, tYSh, 15, _startNodeID,
            _targetNodeID, _currLinkID, true);
            newEdges[3] = new Edge(Tx, tYSh, Tx, Ty, 16, _startNodeID,
            _targetNodeID, _currLinkID, true);
        }
        return newEdges;
    }

    /**
     * Mirror of the north case. An L enters from below when the target is right of and above the
     * start; otherwise a four-edge detour runs to a row below the target. Here siteCount is
     * multiplied by zero, so the shift is one spacing plus the east offset, for example 10 + 10 =
     * 20.
     */
    private Edge[] findOrthogonalPathFromEASTToSOUTH(double startX, double startY,
                                                     double crossX, double crossY, double endX, double endY, int siteCount) {
        Edge[] newEdges = (Edge[]) null;

        double Sx = startX, Sy = startY;
        double Cx = crossX;
        double Tx = endX, Ty = endY;

        // East to Soouth
        if (_diagonalReflected && !_leftRouting) {
            Cx = Cx + _offsets[2] - _linkSpacing;
        }

        if (Sx < Tx && Sy > Ty) {
            // East to south
            // nnnnnnnnnnnnnnnnnnnnnnnn
            // |
            // S--------E
            newEdges = new Edge[2];

            newEdges[0] = new Edge(Sx, Sy, Tx, Sy, 5, _startNodeID,
            _targetNodeID, _currLinkID, true);

            newEdges[1] = new Edge(Tx, Sy, Tx, Ty, 6, _startNodeID,
            _targetNodeID, _currLinkID, true);
        } else {
            double offsetShift = _linkSpacing * (1 + siteCount * 0) + _offsets[2];
            double sXSh = Sx + offsetShift;
            double tYSh = Ty + offsetShift;

            newEdges = new Edge[4];
            newEdges[0] = new Edge(Sx, Sy, sXSh, Sy, 13, _startNodeID,
            _targetNodeID, _currLinkID, true);
            newEdges[1] = new Edge(sXSh, Sy, sXSh, tYSh, 14,
            _startNodeID, _targetNodeID, _currLinkID, true);
            newEdges[2] = new Edge(sXSh, tYSh, Tx, tYSh, 15, _startNodeID,
            _targetNodeID, _currLinkID, true);
            newEdges[3] = new Edge(Tx, tYSh, Tx, Ty, 16, _startNodeID,
            _targetNodeID, _currLinkID, true);
        }

        return newEdges;
    }

    /**
     * For a target to the right, a Z of three edges (types 7, 8, 9) goes right, vertically at a
     * chosen x, and right again into the target; equal rows give one straight edge of type 4. For
     * a target to the left or level, five edges loop out to the right, across at the middle row
     * and into the target from the left.
     */
    private Edge[] findOrthogonalPathFromEASTToWEST(double startX, double startY,
                                                    double crossX, double crossY, double endX, double endY, int siteCount) {
        Edge[] newEdges = (Edge[]) null;
        double xShift;
        double offsetShift;

        double Sx = startX, Sy = startY;
        double Cx = crossX;
        double Tx = endX, Ty = endY;
        double temp = 0.0;

        // East to west
        if (Sx < Tx) {
            // SEEEEEEEEEEEEEEEEEEEET
            if (_diagonalReflected && !_leftRouting) {
                Cx = Cx + _offsets[2] - _linkSpacing;
            }

            // The vertical lies _orthoCenter of the way from the crossing x to the target, moved
            // by the east offset to one side depending on which end is higher, then clamped
            // between start and target. For example, crossing 0, target 100, center 0.5, offset 10
            // and target above give 0 + 50 + 10 = 60.
            xShift = (Tx - Cx) * _orthoCenter;
            offsetShift = _offsets[2];

            if (Sy > Ty) {
                //Z- S
                //  |
                //  ----------
                //            |
                //     T -------
                newEdges = new Edge[3];

                temp = Cx + xShift + offsetShift;

                if (temp < Sx) {
                    temp = Sx;
                } else if (temp > Tx) {
                    temp = Tx;
                }

                newEdges[0] = new Edge(Sx, Sy, temp, Sy, 7,
                _startNodeID, _targetNodeID, _currLinkID, true);
                newEdges[1] = new Edge(temp, Sy, temp, Ty, 8,
                _startNodeID, _targetNodeID, _currLinkID, true);
                newEdges[2] = new Edge(temp, Ty, Tx, Ty, 9, _startNodeID,
                _targetNodeID, _currLinkID, true);
            }
            else if (Sy < Ty) {
                //     S
                //     |
                //    ----------
                //   |
                // T--
                newEdges = new Edge[3];

                temp = Cx + xShift - offsetShift;
                if (temp < Sx) {
                    temp = Sx;
                } else if (temp > Tx) {
                    temp = Tx;
                }

                newEdges[0] = new Edge(Sx, Sy, temp, Sy, 7,
                _startNodeID, _targetNodeID, _currLinkID, true);
                newEdges[1] = new Edge(temp, Sy, temp, Ty, 8,
                _startNodeID, _targetNodeID, _currLinkID, true);
                newEdges[2] = new Edge(temp, Ty, Tx, Ty, 9, _startNodeID,
                _targetNodeID, _currLinkID, true);
            }
            // __S
            // ST
            else {
                newEdges = new Edge[1];
                newEdges[0] = new Edge(Sx, Sy, Tx, Ty, 4, _startNodeID,
                _targetNodeID, _currLinkID, true);
            }
        } else {
            // WWWWWWWWWWWWWWWWWWWWWWWWW
            // |
            // S----T
            newEdges = new Edge[5];

            // The loop leaves the start by the east offset and reaches the target across the west
            // offset; the middle row lies halfway between the two ends.
            double sXSh = Sx + _offsets[2];
            double tXSh = Tx - _offsets[4];

            newEdges[0] = new Edge(Sx, Sy, sXSh, Sy, 7, _startNodeID,
            _targetNodeID, _currLinkID, true);
            newEdges[1] = new Edge(sXSh, Sy, sXSh, (Sy + Ty) / 2, 8,
            _startNodeID, _targetNodeID, _currLinkID, true);
            newEdges[2] = new Edge(sXSh, (Sy + Ty) / 2, tXSh, (Sy + Ty) / 2,
            9, _startNodeID, _targetNodeID, _currLinkID, true);
            newEdges[3] = new Edge(tXSh, (Sy + Ty) / 2, tXSh, Ty, 10,
            _startNodeID, _targetNodeID, _currLinkID, true);
            newEdges[4] = new Edge(tXSh, Ty, Tx, Ty, 11, _startNodeID,
            _targetNodeID, _currLinkID, true);
        }

        return newEdges;
    }

    /**
     * An L of up-then-left enters from the east side when the target is above and left of the
     * start. Otherwise four edges go up by the shift, across to that distance right of the target,
     * vertically to its row and left into it.
     */
    private Edge[] findOrthogonalPathFromNORTHToEAST(double startX,
                                                     double startY, double crossX, double crossY, double endX, double endY,
                                                     int siteCount) {
        Edge[] newEdges = (Edge[]) null;

        double Sx = startX, Sy = startY;
        double Cx = crossX;
        double Tx = endX, Ty = endY;

        // North to east
        if (Sy > Ty && Sx > Tx) {
            // SNNNNNNNNNNNNNNNNNNNNNNNN
            // |
            // T--------E

            newEdges = new Edge[2];

            newEdges[0] = new Edge(Sx, Sy, Sx, Ty, 5, _startNodeID,
            _targetNodeID, _currLinkID, true);
            newEdges[1] = new Edge(Sx, Ty, Tx, Ty, 6, _startNodeID,
            _targetNodeID, _currLinkID, true);
        } else {
            // SNNNNNNNNNNNNNNNNNNNNNNNN
            // |
            // T--------E

            if (_diagonalReflected && !_leftRouting) {
                Cx = Cx + _offsets[2] - _linkSpacing;
            }

            double offsetShift = _linkSpacing * siteCount + _offsets[2];
            double sYSh = Sy - offsetShift;
            double tXSh = Tx + offsetShift;

            newEdges = new Edge[4];
            newEdges[0] = new Edge(Sx, Sy, Sx, sYSh, 13, _startNodeID,
            _targetNodeID, _currLinkID, true);
            newEdges[1] = new Edge(Sx, sYSh, tXSh, sYSh, 14, _startNodeID,
            _targetNodeID, _currLinkID, true);
            newEdges[2] = new Edge(tXSh, sYSh, tXSh, Ty, 15, _startNodeID,
            _targetNodeID, _currLinkID, true);
            newEdges[3] = new Edge(tXSh, Ty, Tx, Ty, 16, _startNodeID,
            _targetNodeID, _currLinkID, true);
        }
        return newEdges;
    }

    /**
     * A U-shape over the higher end: both ends rise to a common row offsetShift above the higher
     * one, joined by a horizontal edge. The north offset is subtracted when the start is left of
     * the target. For example, spacing 10, siteCount 0, offset 10 and the start right of the
     * target give 20 + 0 + 10 = 30, so with start y 100 and target y 80 the row is y 50.
     */
    private Edge[] findOrthogonalPathFromNORTHToNORTH(double startX,
                                                      double startY, double crossX, double crossY, double endX, double endY,
                                                      int siteCount) {
        Edge[] newEdges = (Edge[]) null;

        double Sx = startX, Sy = startY;
        double Tx = endX, Ty = endY;
        double currOffset;

        // North to north
        // UUUUUUUUUUUUUUUUUUUUUU
        // |
        // S -- EEEE u
        // |
        // TTTTTTTTTT
        newEdges = new Edge[3];

        currOffset = _offsets[1];
        if (Sx <= Tx)
            currOffset = -currOffset; // richtig han
        double offsetShift = _linkSpacing + _linkSpacing + _linkSpacing
                                                           * (siteCount) + currOffset;

        if (Sy >= Ty) {
            newEdges[0] = new Edge(Sx, Sy, Sx, Ty - offsetShift, 10,
            _startNodeID, _targetNodeID, _currLinkID, true);
            newEdges[1] = new Edge(Sx, Ty - offsetShift, Tx, Ty - offsetShift,
            11, _startNodeID, _targetNodeID, _currLinkID, true);
            newEdges[2] = new Edge(Tx, Ty - offsetShift, Tx, Ty, 12,
            _startNodeID, _targetNodeID, _currLinkID, true);
        } else {
            newEdges[0] = new Edge(Sx, Sy, Sx, Sy - offsetShift, 10,
            _startNodeID, _targetNodeID, _currLinkID, true);
            newEdges[1] = new Edge(Sx, Sy - offsetShift, Tx, Sy - offsetShift,
            11, _startNodeID, _targetNodeID, _currLinkID, true);
            newEdges[2] = new Edge(Tx, Sy - offsetShift, Tx, Ty, 12,
            _startNodeID, _targetNodeID, _currLinkID, true);
        }

        return newEdges;
    }

    /**
     * For a target above, a Z goes up, across at a chosen row and up into the target from below;
     * an aligned x gives one straight edge. For a target level or below, five edges go up by the
     * north offset, across to the middle x, down to the south offset below the target, across, and
     * up into it.
     */
    private Edge[] findOrthogonalPathFromNORTHToSOUTH(double startX,
                                                      double startY, double crossX, double crossY, double endX, double endY,
                                                      int siteCount) {
        Edge[] newEdges = (Edge[]) null;
        double yShift;
        double offsetShift;

        double Sx = startX, Sy = startY;
        double Cy = crossY;
        double Tx = endX, Ty = endY;
        double temp = 0.0;

        // North to south
        if (_diagonalReflected && !_leftRouting) {
            Cy = Cy - _offsets[1] + _linkSpacing;
        }

        // The row lies _orthoCenter of the way from the crossing y toward the target, moved by the
        // north offset to one side depending on which end lies farther left, and clamped between
        // the ends. For example, crossing and start y 200, target y 100, center 0.5, offset 10 and
        // the target to the left give 200 - 50 - 10 = 140.
        yShift = (Cy - Ty) * _orthoCenter;
        offsetShift = _offsets[1];

        if (Sy > Ty) {
            if (Sx > Tx) {
                // S----------
                // .
                // .... ------
                // .|-- T
                newEdges = new Edge[3];

                temp = Cy - yShift - offsetShift;
                if (temp > Sy) {
                    temp = Sy;
                } else if (temp < Ty) {
                    temp = Ty;
                }

                newEdges[0] = new Edge(Sx, Sy, Sx, temp, 7, _startNodeID,
                _targetNodeID, _currLinkID, true);
                newEdges[1] = new Edge(Sx, temp, Tx, temp, 8,
                _startNodeID, _targetNodeID, _currLinkID, true);
                newEdges[2] = new Edge(Tx, temp, Tx, Ty, 9, _startNodeID,
                _targetNodeID, _currLinkID, true);
            } else if (Sx < Tx) {
                // S----------
                // ..
                // ..........--
                // T--..........
                newEdges = new Edge[3];

                temp = Cy - yShift + offsetShift;
                if (temp > Sy) {
                    temp = Sy;
                } else if (temp < Ty) {
                    temp = Ty;
                }

                newEdges[0] = new Edge(Sx, Sy, Sx, temp, 7, _startNodeID,
                _targetNodeID, _currLinkID, true);
                newEdges[1] = new Edge(Sx, temp, Tx, temp, 8,
                _startNodeID, _targetNodeID, _currLinkID, true);
                newEdges[2] = new Edge(Tx, temp, Tx, Ty, 9, _startNodeID,
                _targetNodeID, _currLinkID, true);
            } else {
                // __S
                // ST
                newEdges = new Edge[1];
                newEdges[0] = new Edge(Sx, Sy, Tx, Ty, 4, _startNodeID,
                _targetNodeID, _currLinkID, true);
            }
        } else {
            // S------
            // |
            // T------
            newEdges = new Edge[5];

            double sYsH = Sy - _offsets[1];
            double tYsH = Ty + _offsets[3];

            newEdges[0] = new Edge(Sx, Sy, Sx, sYsH, 7, _startNodeID,
            _targetNodeID, _currLinkID, true);
            newEdges[1] = new Edge(Sx, sYsH, (Sx + Tx) / 2, sYsH, 8,
            _startNodeID, _targetNodeID, _currLinkID, true);
            newEdges[2] = new Edge((Sx + Tx) / 2, sYsH, (Sx + Tx) / 2, tYsH,
            9, _startNodeID, _targetNodeID, _currLinkID, true);
            newEdges[3] = new Edge((Sx + Tx) / 2, tYsH, Tx, tYsH, 10,
            _startNodeID, _targetNodeID, _currLinkID, true);
            newEdges[4] = new Edge(Tx, tYsH, Tx, Ty, 11, _startNodeID,
            _targetNodeID, _currLinkID, true);
        }

        return newEdges;
    }

    /**
     * An L of up-then-right when the target is above and right of the start. Otherwise four edges
     * go up by the shift, left to that distance left of the target, vertically to its row and
     * right into it from the west.
     */
    private Edge[] findOrthogonalPathFromNORTHToWEST(
        double startX, double startY,
        double crossX, double crossY,
        double endX, double endY, int siteCount) {
        Edge[] newEdges = null;
        double sX = startX;
        double sY = startY;
        double cX = crossX;
        double tX = endX;
        double tY = endY;

        if(sY > tY && sX < tX) {
            newEdges = new Edge[2];

            newEdges[0] = new Edge(sX, sY, sX, tY,
                                   5, _startNodeID,
            						_targetNodeID,_currLinkID,true);
            newEdges[1] = new Edge(sX, tY, tX, tY,
                                   6, _startNodeID,
            						_targetNodeID,_currLinkID,true);
            return newEdges;

        }
        else {
            if(_diagonalReflected && !_leftRouting)
                cX = cX + _offsets[2] - _linkSpacing;

            newEdges = new Edge[4];

            double offsetShift = _linkSpacing * siteCount + _offsets[2];
            //Process NORTH Site
            double sYSh = sY - offsetShift;
            //Process WEST Site
            double tXSh = tX - offsetShift;

            newEdges[0] = new Edge(sX, sY, sX, sYSh,
                                   13, _startNodeID,
            						_targetNodeID,_currLinkID,true);
            newEdges[1] = new Edge(sX, sYSh, tXSh, sYSh,
                                   14, _startNodeID,
            						_targetNodeID,_currLinkID,true);
            newEdges[2] = new Edge(tXSh, sYSh, tXSh, tY,
                                   15, _startNodeID,
            						_targetNodeID,_currLinkID,true);
            newEdges[3] = new Edge(tXSh, tY, tX, tY,
                                   16, _startNodeID,
            						_targetNodeID,_currLinkID,true);
            return newEdges;

        }
    }

	/**
	 * An L of down-then-left when the target is below and left of the start. Otherwise the path
	 * goes down by the shift, across to that distance right of the target, vertically, and left
	 * into it.
	 */
	private Edge[] findOrthogonalPathFromSOUTHToEAST(
	    double startX, double startY,
	    double crossX, double crossY,
	    double endX, double endY, int siteCount) {
		Edge[] newEdges = null;
		double sX = startX;
		double sY = startY;
		double cX = crossX;
		double tX = endX;
		double tY = endY;
		
		if(sY < tY && sX > tX) {
			newEdges = new Edge[2];
			
			newEdges[0] = new Edge(sX, sY, sX, tY, 
			                       5, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[1] = new Edge(sX, tY, tX, tY,
			                       6, _startNodeID,
									_targetNodeID,_currLinkID,true);
			return newEdges;
		
		}
		else {
			if(_diagonalReflected && !_leftRouting)
			    cX = cX + _offsets[2] - _linkSpacing;
	
			newEdges = new Edge[4];
			
			double offsetShift = _linkSpacing * siteCount + _offsets[2];
			//Process SOUTH Site
			double sYSh = sY + offsetShift;
			//Process EAST Site
			double tXSh = tX + offsetShift;
			
			newEdges[0] = new Edge(sX, sY, sX, sYSh, 
			                       13, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[1] = new Edge(sX, sYSh, tXSh, sYSh,
			                       14, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[2] = new Edge(tXSh, sYSh, tXSh, tY,
			                       15, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[3] = new Edge(tXSh, tY, tX, tY,
			                       16, _startNodeID,
									_targetNodeID,_currLinkID,true);
			return newEdges;
			
		}
	}
	
	/**
	 * Mirror of NORTHToSOUTH. A target below gets a Z whose middle row lies _orthoCenter of the
	 * way from the crossing toward the target, moved by the south offset and clamped between the
	 * ends, or a straight edge when aligned. Otherwise five edges go down by the south offset, to
	 * the middle x, up to the north offset above the target, and down into it.
	 */
	private Edge[] findOrthogonalPathFromSOUTHToNORTH(
	    double startX, double startY,
	    double crossX, double crossY,
	    double endX, double endY, int siteCount) {
		Edge[] newEdges = null;
		double sX = startX;
		double sY = startY;
		double cY = crossY;
		double tX = endX;
		double tY = endY;
		double temp = 0;
		
		if(_diagonalReflected && !_leftRouting)
		    cY = cY + _offsets[3] - _linkSpacing;
		
		double yShift = (tY - cY) * _orthoCenter;

		double offsetShift = _offsets[3];
		
		if(sY < tY) {
			if(sX > tX) {
				newEdges = new Edge[3];

				temp = cY + yShift - offsetShift;
				if(temp < sY)
				    temp = sY;
				else {
					if(temp > tY)
					    temp = tY;
				}
				newEdges[0] = new Edge(sX, sY, sX, temp,
				                       7, _startNodeID,
										_targetNodeID,_currLinkID,true);
				newEdges[1] = new Edge(sX, temp, tX, temp,
				                       8,_startNodeID,
										_targetNodeID,_currLinkID,true);
				newEdges[2] = new Edge(tX, temp, tX, tY,
				                       9, _startNodeID,
										_targetNodeID,_currLinkID,true);
			}
			else {
				if (sX < tX) {
					newEdges = new Edge[3];

					temp = cY + yShift + offsetShift;
					if(temp < sY)
					    temp = sY;
					else {
						if(temp > tY)
						    temp = tY;
					}
					newEdges[0] = new Edge(sX, sY, sX, temp,
					                       7, _startNodeID,
										    _targetNodeID,_currLinkID,true);
					newEdges[1] = new Edge(sX, temp, tX, temp,
					                       8,_startNodeID,
					                        _targetNodeID,_currLinkID,true);
					newEdges[2] = new Edge(tX, temp, tX, tY,
					                       9, _startNodeID,
					                        _targetNodeID,_currLinkID,true);
				}
				else {
					newEdges = new Edge[1];
					newEdges[0] = new Edge(sX, sY, tX, tY,
					                       4,_startNodeID,
					                        _targetNodeID,_currLinkID,true);
				}
			}
		}
		else { //tY <= sY
			
			newEdges = new Edge[5];
			
			newEdges[0] = new Edge(sX, sY, sX, sY + _offsets[3], 
			                       7, _startNodeID,
									_targetNodeID,_currLinkID,true);
			
			temp = (sX + tX) / 2;
			newEdges[1] = new Edge(sX, sY + _offsets[3], temp, sY + _offsets[3],
			                       8,_startNodeID,
									_targetNodeID,_currLinkID,true);

			newEdges[2] = new Edge(temp, sY + _offsets[3], temp, tY - _offsets[1],
			                       9, _startNodeID,
									_targetNodeID,_currLinkID,true);

			newEdges[3] = new Edge(temp, tY - _offsets[1], tX, tY - _offsets[1],
			                       10, _startNodeID,
									_targetNodeID,_currLinkID,true);
			
			newEdges[4] = new Edge(tX, tY - _offsets[1], tX, tY,
			                       11, _startNodeID,
									_targetNodeID,_currLinkID,true);
		}
		
		return newEdges;
	}

	/**
	 * A U-shape under the lower end, offsetShift below it. The south offset is subtracted when the
	 * start is at or right of the target.
	 */
	private Edge[] findOrthogonalPathFromSOUTHToSOUTH(
	    double startX, double startY,
	    double crossX, double crossY,
	    double endX, double endY, int siteCount) {
		Edge[] newEdges = null;
		double sX = startX;
		double sY = startY;
		double tX = endX;
		double tY = endY;

		newEdges = new Edge[3];
		
		double currOffset = _offsets[3];
		if(sX >= tX)
		    currOffset = -currOffset;
		
		double offsetShift = _linkSpacing + _linkSpacing + (_linkSpacing * siteCount) + currOffset;

		if (sY >= tY) {
			newEdges[0] = new Edge(sX, sY, sX, sY + offsetShift,
			                       10, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[1] = new Edge(sX, sY + offsetShift, tX, sY + offsetShift,
			                       11, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[2] = new Edge(tX, sY + offsetShift, tX, tY,
			                       12, _startNodeID,
									_targetNodeID,_currLinkID,true);
		}
		else {
			newEdges[0] = new Edge(sX, sY, sX, tY + offsetShift,
			                       10, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[1] = new Edge(sX, tY + offsetShift, tX, tY + offsetShift,
			                       11, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[2] = new Edge(tX, tY + offsetShift, tX, tY,
			                       12, _startNodeID,
									_targetNodeID,_currLinkID,true);
		}
		
		return newEdges;
	}

	/**
	 * An L of down-then-right when the target is below and right of the start. Otherwise the path
	 * goes down by the shift, across to that distance left of the target, vertically, and right
	 * into it.
	 */
	private Edge[] findOrthogonalPathFromSOUTHToWEST(
	    double startX, double startY,
	    double crossX, double crossY,
	    double endX, double endY, int siteCount) {
	    Edge[] newEdges = null;
	    double sX = startX;
	    double sY = startY;
	    double cX = crossX;
	    double tX = endX;
	    double tY = endY;
	    
	    if(sY < tY && sX < tX) {
			newEdges = new Edge[2];
			
			newEdges[0] = new Edge(sX, sY, sX, tY,
			                       5, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[1] = new Edge(sX, tY, tX, tY,
			                       6, _startNodeID,
									_targetNodeID,_currLinkID,true);
			return newEdges;
			
		}
		else {
			if(_diagonalReflected && !_leftRouting)
			    cX = cX + _offsets[2] - _linkSpacing;
	
			newEdges = new Edge[4];
			
			double offsetShift = _linkSpacing * siteCount + _offsets[2];
			//Process SOUTH Site
			double sYSh = sY + offsetShift;
			//Process WEST Site
			double tXSh = tX - offsetShift;
			
			newEdges[0] = new Edge(sX, sY, sX, sYSh,
			                       13, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[1] = new Edge(sX, sYSh, tXSh, sYSh,
			                       14, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[2] = new Edge(tXSh, sYSh, tXSh, tY,
			                       15, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[3] = new Edge(tXSh, tY, tX, tY,
			                       16, _startNodeID,
									_targetNodeID,_currLinkID,true);
			return newEdges;
			
		}
	}

	/**
	 * Mirror of EASTToWEST. For a target to the left, a Z places its vertical _orthoCenter of the
	 * way from the crossing back toward the target, moved by the west offset and clamped between
	 * the ends. For a target to the right or level, five edges loop out left by the west offset,
	 * across the middle row to the east offset past the target, and into it from the east.
	 */
	private Edge[] findOrthogonalPathFromWESTToEAST(
	    double startX, double startY,
	    double crossX, double crossY,
	    double endX, double endY, int siteCount) {
		Edge[] newEdges = null;
		double sX = startX;
		double sY = startY;
		double cX = crossX;
		double tX = endX;
		double tY = endY;
		double temp = 0;

		if(_diagonalReflected && !_leftRouting)
		    cX = cX - _offsets[4] + _linkSpacing;
		
		double xShift = (cX - tX) * _orthoCenter;

		double offsetShift = _offsets[4];
		
		if (sX > tX) {

			if(sY > tY) {
				newEdges = new Edge[3];
				
				temp = cX - xShift + offsetShift;
				if(temp > sX)
				    temp = sX;
				else {
					if(temp < tX)
					    temp = tX;
				}
				newEdges[0] = new Edge(sX, sY, temp, sY,
				                       7,_startNodeID,
										_targetNodeID,_currLinkID,true);
				newEdges[1] = new Edge(temp, sY, temp, tY,
				                       8, _startNodeID,
										_targetNodeID,_currLinkID,true);
				newEdges[2] = new Edge(temp, tY, tX, tY,
				                       9, _startNodeID,
										_targetNodeID,_currLinkID,true);
			}
			else {
				if(sY < tY) {
					newEdges = new Edge[3];
					
					temp = cX - xShift - offsetShift;
					if(temp > sX)
					    temp = sX;
					else {
						if(temp < tX)
						    temp = tX;
					}
					newEdges[0] = new Edge(sX, sY, temp, sY,
					                       7, _startNodeID,
											_targetNodeID,_currLinkID,true);
					newEdges[1] = new Edge(temp, sY, temp, tY,
					                       8, _startNodeID,
											_targetNodeID,_currLinkID,true);
					newEdges[2] = new Edge(temp, tY, tX, tY,
					                       9,_startNodeID,
											_targetNodeID,_currLinkID,true);
				}
				else {
					if(sY == tY) {
						newEdges = new Edge[1];
						newEdges[0] = new Edge(sX, sY, tX, tY,
						                       4, _startNodeID,
												_targetNodeID,_currLinkID,true);
					}
				}
			}
		}
		else { //sX <= tX
			
			newEdges = new Edge[5];
			
			newEdges[0] = new Edge(sX, sY, sX - _offsets[4], sY, 
			                       7, _startNodeID, 
									_targetNodeID,_currLinkID,true);

			newEdges[1] = new Edge(sX - _offsets[4], sY, sX - _offsets[4], (sY + tY) / 2,
			                       8,_startNodeID,
									_targetNodeID,_currLinkID,true);

			newEdges[2] = new Edge(sX - _offsets[4], (sY + tY) / 2, tX + _offsets[2], (sY + tY) / 2,
			                       9, _startNodeID,
									_targetNodeID,_currLinkID,true);
			
			newEdges[3] = new Edge(tX + _offsets[2], (sY + tY) / 2, tX + _offsets[2], tY,
			                       10, _startNodeID,
									_targetNodeID,_currLinkID,true);
			
			newEdges[4] = new Edge(tX + _offsets[2], tY, tX, tY,
			                       11, _startNodeID,
									_targetNodeID,_currLinkID,true);

		}
		
		return newEdges;
	}
	
	/**
	 * An L of left-then-down when the target is left of and below the start. Otherwise the path
	 * goes left by the shift, vertically to that distance above the target, across to its x, and
	 * down into it.
	 */
	private Edge[] findOrthogonalPathFromWESTToNORTH(
	    double startX, double startY,
	    double crossX, double crossY,
	    double endX, double endY, int siteCount) {
		Edge[] newEdges = null;
		double sX = startX;
		double sY = startY;
		double cX = crossX;
		double tX = endX;
		double tY = endY;
		
		if(sX > tX && sY < tY) {
			newEdges = new Edge[2];
			
			newEdges[0] = new Edge(sX, sY, tX, sY,
			                       5, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[1] = new Edge(tX, sY, tX, tY,
			                       6, _startNodeID,
									_targetNodeID,_currLinkID,true);
			return newEdges;
		
		}
		else {
			if(_diagonalReflected && !_leftRouting)
			    cX = cX + _offsets[2] - _linkSpacing;

			newEdges = new Edge[4];
			
			double offsetShift = _linkSpacing * siteCount + _offsets[2];
			//Process WEST site
			double sXSh = sX - offsetShift;
			//Process NORTH site
			double tYSh = tY - offsetShift;
			
			newEdges[0] = new Edge(sX, sY, sXSh, sY,
			                       13, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[1] = new Edge(sXSh, sY, sXSh, tYSh,
			                       14, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[2] = new Edge(sXSh, tYSh, tX, tYSh,
			                       15,_startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[3] = new Edge(tX, tYSh, tX, tY,
			                       16, _startNodeID,
									_targetNodeID,_currLinkID,true);
			return newEdges;
		
		}
	}
	
	/**
	 * An L of left-then-up when the target is left of and above the start. Otherwise the path goes
	 * left by the shift, vertically to that distance below the target, across, and up into it.
	 */
	private Edge[] findOrthogonalPathFromWESTToSOUTH(
	    double startX, double startY,
	    double crossX, double crossY,
	    double endX, double endY, int siteCount) {
		Edge[] newEdges = null;
		double sX = startX;
		double sY = startY;
		double cX = crossX;
		double tX = endX;
		double tY = endY;
		
		if(sX > tX && sY > tY) {
			newEdges = new Edge[2];
			
			newEdges[0] = new Edge(sX, sY, tX, sY,
			                       5, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[1] = new Edge(tX, sY, tX, tY,
			                       6, _startNodeID,
									_targetNodeID,_currLinkID,true);
			return newEdges;
		
		}
		else {
			if(_diagonalReflected && !_leftRouting)
			    cX = cX + _offsets[2] - _linkSpacing;

			newEdges = new Edge[4];
			
			double offsetShift = _linkSpacing * siteCount + _offsets[2];
			//Process WEST site
			double sXSh = sX - offsetShift;
			//Process SOUTH site
			double tYSh = tY + offsetShift;
			
			newEdges[0] = new Edge(sX, sY, sXSh, sY,
			                       13, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[1] = new Edge(sXSh, sY, sXSh, tYSh,
			                       14, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[2] = new Edge(sXSh, tYSh, tX, tYSh,
			                       15, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[3] = new Edge(tX, tYSh, tX, tY,
			                       16, _startNodeID,
									_targetNodeID,_currLinkID,true);
			return newEdges;
		
		}
	}
	
	/**
	 * A U-shape left of the leftmost end, offsetShift beyond it. The west offset is subtracted
	 * when the start is at or below the target.
	 */
	private Edge[] findOrthogonalPathFromWESTToWEST(
	    double startX, double startY,
	    double crossX, double crossY,
	    double endX, double endY, int siteCount) {
		Edge[] newEdges = null;
		double sX = startX;
		double sY = startY;
		double tX = endX;
		double tY = endY;

		newEdges = new Edge[3];
		
		double currOffset = _offsets[4];
		if(sY >= tY)
		    currOffset = -currOffset;
		
		double offsetShift = _linkSpacing + _linkSpacing + (_linkSpacing * siteCount) + currOffset;

		if (sX >= tX) {
			newEdges[0] = new Edge(sX, sY, tX - offsetShift, sY,
			                       10, 
			                       _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[1] = new Edge(tX - offsetShift, sY, tX - offsetShift, tY,
			                       11, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[2] = new Edge(tX - offsetShift, tY, tX, tY,
			                       12, _startNodeID,
									_targetNodeID,_currLinkID,true);
		}
		else {
			newEdges[0] = new Edge(sX, sY, sX - offsetShift, sY,
			                       10, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[1] = new Edge(sX - offsetShift, sY, sX - offsetShift, tY,
			                       11, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[2] = new Edge(sX - offsetShift, tY, tX, tY,
			                       12, _startNodeID,
									_targetNodeID,_currLinkID,true);
		}
		
		return newEdges;
	}
	
	/*----Private-----------------------------------------------------*/

	// Sectors: 1 = NORTH, 2 = EAST, 3 = SOUTH, 4 = WEST
	private Edge[] findOrthogonalPathToTarget(double startX, double startY,
	                                          double crossX, double crossY,
	                                          double endX, double endY,
	                                          int currStartSector, 
	                                          int currTargetSector, 
	                                          int siteCount) {
		// Dispatches on the start and target sector to one of sixteen builders; crossX and crossY
		// are passed on for the builders that place a middle segment. Any other sector prints a
		// stack trace and returns null.
		switch (currStartSector) {
		case 1:
			switch(currTargetSector) {
			case 1:
				return findOrthogonalPathFromNORTHToNORTH(startX, startY, 
				                                          crossX, crossY, 
				                                          endX, endY, 
				                                          siteCount);
			case 2:
				return findOrthogonalPathFromNORTHToEAST(startX, startY, 
				                                         crossX, crossY, 
				                                         endX, endY, 
				                                         siteCount);
			case 3:
				return findOrthogonalPathFromNORTHToSOUTH(startX, startY, 
				                                          crossX, crossY,
				                                          endX, endY, 
				                                          siteCount);
			case 4:
				return findOrthogonalPathFromNORTHToWEST(startX, startY, 
				                                         crossX, crossY, 
				                                         endX, endY, 
				                                         siteCount);
			default: new Exception("Missing case").printStackTrace(System.out); return null;
			}
		case 2:
			switch(currTargetSector) {
			case 1:
				return findOrthogonalPathFromEASTToNORTH(startX, startY, 
				                                         crossX, crossY, 
				                                         endX, endY, 
				                                         siteCount);
			case 2:
				return findOrthogonalPathFromEASTToEAST(startX, startY, 
				                                        crossX, crossY, 
				                                        endX, endY, 
				                                        siteCount);
			case 3:
				return findOrthogonalPathFromEASTToSOUTH(startX, startY, 
				                                         crossX, crossY, 
				                                         endX, endY, 
				                                         siteCount);
			case 4:
				return findOrthogonalPathFromEASTToWEST(startX, startY, 
				                                        crossX, crossY, 
				                                        endX, endY, 
				                                        siteCount);
			default: new Exception("Missing case").printStackTrace(System.out); return null;
			}
		case 3:
			switch(currTargetSector) {
			case 1:
				return findOrthogonalPathFromSOUTHToNORTH(startX, startY, 
				                                          crossX, crossY, 
				                                          endX, endY, 
				                                          siteCount);
			case 2:
				return findOrthogonalPathFromSOUTHToEAST(startX, startY, 
				                                         crossX, crossY, 
				                                         endX, endY, 
				                                         siteCount);
			case 3:
				return findOrthogonalPathFromSOUTHToSOUTH(startX, startY, 
				                                          crossX, crossY, 
				                                          endX, endY, 
				                                          siteCount);
			case 4:
				return findOrthogonalPathFromSOUTHToWEST(startX, startY, 
				                                         crossX, crossY, 
				                                         endX, endY, 
				                                         siteCount);
			default: new Exception("Missing case").printStackTrace(System.out); return null;
			}
		case 4:
			switch(currTargetSector) {
			case 1:
				return findOrthogonalPathFromWESTToNORTH(startX, startY, 
				                                         crossX, crossY, 
				                                         endX, endY, 
				                                         siteCount);
			case 2:
				return findOrthogonalPathFromWESTToEAST(startX, startY, 
				                                        crossX, crossY, 
				                                        endX, endY, 
				                                        siteCount);
			case 3:
				return findOrthogonalPathFromWESTToSOUTH(startX, startY, 
				                                         crossX, crossY, 
				                                         endX, endY, 
				                                         siteCount);
			case 4:
				return findOrthogonalPathFromWESTToWEST(startX, startY, 
				                                        crossX, crossY, 
				                                        endX, endY, 
				                                        siteCount);
			default: new Exception("Missing case").printStackTrace(System.out); return null;
			}
		default: new Exception("Missing case " + currStartSector).printStackTrace(System.out);
		}
		
		return null;
	}

	/**
	 * Walks along an outline. Looks for the first obstacle that starts or ends at (x,y) and whose
	 * other end differs in both coordinates from (xEnd1,yEnd1), and returns that other end. For
	 * example, for a node's top edge ending at (10,0) with its far end at (0,0), the right side
	 * from (10,0) to (10,10) qualifies, so (10,10) is returned. When nothing matches, (x,y) itself
	 * comes back.
	 */
	private double[] findOtherEndPoint(double x, double y,
	                                   double xEnd1, double yEnd1) {
		double[] endPoint = new double[] {x,y};
		Edge currEdge = null;

		int no = _obstacles.size();
		for (int io = 0; io < no; io++) { // check if point is a startPoint of another edge
			currEdge = _obstacles.get(io);
			if (currEdge._startAndEnd[0] == x 
			    && currEdge._startAndEnd[1] == y) {
				if ( currEdge._startAndEnd[2] != xEnd1
					&& currEdge._startAndEnd[3] != yEnd1) {
					endPoint[0] = currEdge._startAndEnd[2];
					endPoint[1] = currEdge._startAndEnd[3];
					return endPoint;
				}
			}
			if (currEdge._startAndEnd[2] == x 
			         && currEdge._startAndEnd[3] == y)	{ // check if point is endPoint of another edge
					if ( currEdge._startAndEnd[0] != xEnd1
						&& currEdge._startAndEnd[1] != yEnd1) {
						endPoint[0] = currEdge._startAndEnd[0];
						endPoint[1] = currEdge._startAndEnd[1];
						return endPoint;
					}
				}
		}
		return endPoint;
	}

	/**
	 * Stores the segment being walked; followObstacle reads it back to find the next corner.
	 */
	private void setObstacleEdge(double x1, double y1, double x2, double y2) {
		_lastObstacleEdge[0] = x1;
		_lastObstacleEdge[1] = y1;
		_lastObstacleEdge[2] = x2;
		_lastObstacleEdge[3] = y2;
	}

	/**
	  * Try to move an obstacle handle to a new position x/y following an obstacle
	  *
	  * @param x  New X-Position
	  * @param y New Y-Position
	  * @param currHit stores information about the hit obstacle
	  */
	private void followObstacle(double x,double y,Hit currHit)
	{
		// Walks around obstacles in alternating horizontal and vertical steps until
		// checkIfOutOfThePot finds a clear path or a limit is reached. Each step pops the current
		// and the previous direction and calls proposeEdge, which pushes the next pair and calls
		// back here. The recursion therefore ends only through checkIfOutOfThePot or an unknown
		// direction pair.
		if (checkIfOutOfThePot(x,y)) {
			if (algoDebug2)
				debugStream.println("out of the pot ");
			return;
		}

		// set the new proposed Point
		double x_new=0,y_new=0;
		double [] p;
		int index1=-1,index2=-1,indexper1=-1,indexper2=-1;
		double _obs_x = currHit._hitObstacle._startAndEnd[0];
		double _obs_y = currHit._hitObstacle._startAndEnd[1];

		// current and previous direction
		int dir = ((Integer)_direction.pop()).intValue();
		int olddir = ((Integer)_direction.pop()).intValue();

		if (algoDebug2)
			debugStream.println("follow "+dir+" "+olddir);

		// index1/indexper1 select the x/y of the obstacle end point to go round,
		// index2/indexper2 the other end point
		switch (dir) {
			// After a move north the next step is horizontal. When the last proposal hit
			// something, the obstacle end to pass is chosen from the hit's side of the obstacle
			// start and from _lastHit, and x_new lies one spacing beyond it. For example, a hit at
			// x 80 on an obstacle from x 60 to x 120 with _lastHit set: 80 >= 60 selects the
			// start, so x_new = 60 - 10 = 50 and the step goes west.
			case 1: switch (olddir) {
							case 2: if (currHit._hitType!=2) {
											if (_lastHit) {
												index1 = currHit._x>=_obs_x ? 0 : 2;
												indexper1 = index1 + 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												x_new = currHit._hitObstacle._startAndEnd[index1] - _linkSpacing;
												y_new=y;
												setObstacleEdge(currHit._hitObstacle._startAndEnd[index2],currHit._hitObstacle._startAndEnd[indexper2],currHit._hitObstacle._startAndEnd[index1],currHit._hitObstacle._startAndEnd[indexper1]);
												proposeEdge (x,y,x_new,y_new,1,4,_linkSpacing,0 );
											}
											else {
												_lastHit=true;
												index1 = currHit._x<=_obs_x ? 0 : 2;
												indexper1 = index1 + 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												x_new = currHit._hitObstacle._startAndEnd[index1] + _linkSpacing;
												y_new=y;
												setObstacleEdge(currHit._hitObstacle._startAndEnd[index2],currHit._hitObstacle._startAndEnd[indexper2],currHit._hitObstacle._startAndEnd[index1],currHit._hitObstacle._startAndEnd[indexper1]);
												proposeEdge (x,y,x_new,y_new,1,2,-_linkSpacing,0 );
											}
										}
										else {
											// When the last proposal was clear, the walk goes on
											// around the recorded obstacle edge. findOtherEndPoint
											// gives the next corner, which becomes the new
											// recorded edge, and the step goes one spacing past
											// it, switching sides through _lastHit.
											if (currHit._hitType!=1) {
												index1 = _lastObstacleEdge[1]<=_lastObstacleEdge[3] ? 0 : 2;
												indexper1 = index1 + 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												p=findOtherEndPoint(_lastObstacleEdge[index1],_lastObstacleEdge[indexper1], _lastObstacleEdge[index2],_lastObstacleEdge[indexper2]);
												setObstacleEdge(_lastObstacleEdge[index1],_lastObstacleEdge[indexper1],p[0],p[1]);
												if (_lastHit) {
													_lastHit=false;
													x_new =p[0]+_linkSpacing;
													y_new=y;
													proposeEdge(x,y,x_new,y_new,1,2,-_linkSpacing,0 );
												}
												else {
													x_new =p[0]-_linkSpacing;
													y_new=y;
													proposeEdge(x,y,x_new,y_new,1,4,_linkSpacing,0 );
												}
											}
										}
							break;
							// After a move west, the same choices apply with the sides swapped.
							case 4: if (currHit._hitType!=2) {
											if (_lastHit) {
												index1 = currHit._x<=_obs_x ? 0 : 2;
												indexper1 = index1 + 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												x_new = currHit._hitObstacle._startAndEnd[index1] + _linkSpacing;
												y_new=y;
												setObstacleEdge(currHit._hitObstacle._startAndEnd[index2],currHit._hitObstacle._startAndEnd[indexper2],currHit._hitObstacle._startAndEnd[index1],currHit._hitObstacle._startAndEnd[indexper1]);
												proposeEdge (x,y,x_new,y_new,1,2,-_linkSpacing,0 );
											}
											else {
												_lastHit=true;
												index1 = currHit._x>=_obs_x ? 0 : 2;
												indexper1 = index1 + 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												x_new = currHit._hitObstacle._startAndEnd[index1] - _linkSpacing;
												y_new=y;
												setObstacleEdge(currHit._hitObstacle._startAndEnd[index2],currHit._hitObstacle._startAndEnd[indexper2],currHit._hitObstacle._startAndEnd[index1],currHit._hitObstacle._startAndEnd[indexper1]);
												proposeEdge (x,y,x_new,y_new,1,4,_linkSpacing,0 );
											}
										}
										else {
											if (currHit._hitType!=1) {
												index1 = _lastObstacleEdge[1]<=_lastObstacleEdge[3] ? 0 : 2;
												indexper1 = index1 + 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												p=findOtherEndPoint(_lastObstacleEdge[index1],_lastObstacleEdge[indexper1], _lastObstacleEdge[index2],_lastObstacleEdge[indexper2]);
												setObstacleEdge(_lastObstacleEdge[index1],_lastObstacleEdge[indexper1],p[0],p[1]);
												if (_lastHit) {
													_lastHit=false;
													x_new =p[0]-_linkSpacing;
													y_new=y;
													proposeEdge(x,y,x_new,y_new,1,4,_linkSpacing,0 );
												}
												else {
													x_new =p[0]+_linkSpacing;
													y_new=y;
													proposeEdge(x,y,x_new,y_new,1,2,-_linkSpacing,0 );
												}
											}
										}
							break;
							// A direction pair with no rule stops the walk and asks for a retry.
							default: tryAgain("Undefined handle "+dir+" "+olddir);
									return;
							}
			break;
			// After a move east the next step is vertical, chosen by y with the same rules as the
			// north case.
			case 2: switch (olddir) {
							case 1: if (currHit._hitType!=2) {
											if (_lastHit) {
												indexper1 = currHit._y<=_obs_y ? 1 : 3;
												index1 = indexper1 - 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												x_new = x;
												y_new= currHit._hitObstacle._startAndEnd[indexper1] + _linkSpacing;
												setObstacleEdge(currHit._hitObstacle._startAndEnd[index2],currHit._hitObstacle._startAndEnd[indexper2],currHit._hitObstacle._startAndEnd[index1],currHit._hitObstacle._startAndEnd[indexper1]);
												proposeEdge (x,y,x_new,y_new,2,3,0,-_linkSpacing );
											}
											else {
												_lastHit=true;
												indexper1 = currHit._y>=_obs_y ? 1 : 3;
												index1 = indexper1 - 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												x_new = x;
												y_new= currHit._hitObstacle._startAndEnd[indexper1] - _linkSpacing;
												setObstacleEdge(currHit._hitObstacle._startAndEnd[index2],currHit._hitObstacle._startAndEnd[indexper2],currHit._hitObstacle._startAndEnd[index1],currHit._hitObstacle._startAndEnd[indexper1]);
												proposeEdge (x,y,x_new,y_new,2,1,0,_linkSpacing );
											}
										}
										else {
											if (currHit._hitType!=1) {
												index1 = _lastObstacleEdge[0]>=_lastObstacleEdge[2] ? 0 : 2;
												indexper1 = index1 + 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												p=findOtherEndPoint(_lastObstacleEdge[index1],_lastObstacleEdge[indexper1], _lastObstacleEdge[index2],_lastObstacleEdge[indexper2]);
												setObstacleEdge(_lastObstacleEdge[index1],_lastObstacleEdge[indexper1],p[0],p[1]);
												if (_lastHit) {
													_lastHit=false;
													x_new =x;
													y_new=p[1]-_linkSpacing;
													proposeEdge(x,y,x_new,y_new,2,1,0,_linkSpacing );
												}
												else {
													x_new =x;
													y_new=p[1] + _linkSpacing;
													proposeEdge(x,y,x_new,y_new,2,3,0,-_linkSpacing );
												}
											}
										}
							break;
							case 3: if (currHit._hitType!=2) {
											if (_lastHit) {
												indexper1 = currHit._y>=_obs_y ? 1 : 3;
												index1 = indexper1 - 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												x_new = x;
												y_new= currHit._hitObstacle._startAndEnd[indexper1] - _linkSpacing;
												setObstacleEdge(currHit._hitObstacle._startAndEnd[index2],currHit._hitObstacle._startAndEnd[indexper2],currHit._hitObstacle._startAndEnd[index1],currHit._hitObstacle._startAndEnd[indexper1]);
												proposeEdge (x,y,x_new,y_new,2,1,0,_linkSpacing );
											}
											else {
												_lastHit=true;
												indexper1 = currHit._y<=_obs_y ? 1 : 3;
												index1 = indexper1 - 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												x_new = x;
												y_new= currHit._hitObstacle._startAndEnd[indexper1] + _linkSpacing;
												setObstacleEdge(currHit._hitObstacle._startAndEnd[index2],currHit._hitObstacle._startAndEnd[indexper2],currHit._hitObstacle._startAndEnd[index1],currHit._hitObstacle._startAndEnd[indexper1]);
												proposeEdge (x,y,x_new,y_new,2,3,0,-_linkSpacing );
											}
										}
										else {
											if (currHit._hitType!=1) {
												index1 = _lastObstacleEdge[0]>=_lastObstacleEdge[2] ? 0 : 2;
												indexper1 = index1 + 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												p=findOtherEndPoint(_lastObstacleEdge[index1],_lastObstacleEdge[indexper1], _lastObstacleEdge[index2],_lastObstacleEdge[indexper2]);
												setObstacleEdge(_lastObstacleEdge[index1],_lastObstacleEdge[indexper1],p[0],p[1]);
												if (_lastHit) {
													_lastHit=false;
													x_new = x;
													y_new =p[1]+_linkSpacing;
													proposeEdge(x,y,x_new,y_new,2,3,0,-_linkSpacing );
												}
												else {
													x_new = x;
													y_new =p[1]-_linkSpacing;
													proposeEdge(x,y,x_new,y_new,2,1,0,_linkSpacing );
												}
											}
										}
							break;
							default: tryAgain("Undefined handle "+dir+" "+olddir);
									return;
							}
			break;
			// South mirrors north; in the clear case the edge end is chosen by the opposite y
			// ordering.
			case 3: switch (olddir) {
							case 2: if (currHit._hitType!=2) {
											if (_lastHit) {
												index1 = currHit._x>=_obs_x ? 0 : 2;
												indexper1 = index1 + 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												x_new = currHit._hitObstacle._startAndEnd[index1] - _linkSpacing;
												y_new=y;
												setObstacleEdge(currHit._hitObstacle._startAndEnd[index2],currHit._hitObstacle._startAndEnd[indexper2],currHit._hitObstacle._startAndEnd[index1],currHit._hitObstacle._startAndEnd[indexper1]);
												proposeEdge (x,y,x_new,y_new,3,4,_linkSpacing,0 );
											}
											else {
												_lastHit=true;
												index1 = currHit._x<=_obs_x ? 0 : 2;
												indexper1 = index1 + 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												x_new = currHit._hitObstacle._startAndEnd[index1] + _linkSpacing;
												y_new=y;
												setObstacleEdge(currHit._hitObstacle._startAndEnd[index2],currHit._hitObstacle._startAndEnd[indexper2],currHit._hitObstacle._startAndEnd[index1],currHit._hitObstacle._startAndEnd[indexper1]);
												proposeEdge (x,y,x_new,y_new,3,2,-_linkSpacing,0 );
											}
										}
										else {
											if (currHit._hitType!=1) {
												index1 = _lastObstacleEdge[1]>=_lastObstacleEdge[3] ? 0 : 2;
												indexper1 = index1 + 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												p=findOtherEndPoint(_lastObstacleEdge[index1],_lastObstacleEdge[indexper1], _lastObstacleEdge[index2],_lastObstacleEdge[indexper2]);
												setObstacleEdge(_lastObstacleEdge[index1],_lastObstacleEdge[indexper1],p[0],p[1]);
												if (_lastHit) {
													_lastHit=false;
													x_new =p[0]+_linkSpacing;
													y_new=y;
													proposeEdge(x,y,x_new,y_new,3,2,-_linkSpacing,0 );
												}
												else {
													x_new =p[0]-_linkSpacing;
													y_new=y;
													proposeEdge(x,y,x_new,y_new,3,4,_linkSpacing,0 );
												}
											}
										}
							break;
							case 4: if (currHit._hitType!=2) {
											if (_lastHit) {
												index1 = currHit._x<=_obs_x ? 0 : 2;
												indexper1 = index1 + 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												x_new = currHit._hitObstacle._startAndEnd[index1] + _linkSpacing;
												y_new=y;
												setObstacleEdge(currHit._hitObstacle._startAndEnd[index2],currHit._hitObstacle._startAndEnd[indexper2],currHit._hitObstacle._startAndEnd[index1],currHit._hitObstacle._startAndEnd[indexper1]);
												proposeEdge (x,y,x_new,y_new,3,2,-_linkSpacing,0 );
											}
											else {
												_lastHit=true;
												index1 = currHit._x>=_obs_x ? 0 : 2;
												indexper1 = index1 + 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												x_new = currHit._hitObstacle._startAndEnd[index1] - _linkSpacing;
												y_new=y;
												setObstacleEdge(currHit._hitObstacle._startAndEnd[index2],currHit._hitObstacle._startAndEnd[indexper2],currHit._hitObstacle._startAndEnd[index1],currHit._hitObstacle._startAndEnd[indexper1]);
												proposeEdge (x,y,x_new,y_new,3,4,_linkSpacing,0 );
											}
										}
										else {
											if (currHit._hitType!=1) {
												index1 = _lastObstacleEdge[1]>=_lastObstacleEdge[3] ? 0 : 2;
												indexper1 = index1 + 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												p=findOtherEndPoint(_lastObstacleEdge[index1],_lastObstacleEdge[indexper1], _lastObstacleEdge[index2],_lastObstacleEdge[indexper2]);
												setObstacleEdge(_lastObstacleEdge[index1],_lastObstacleEdge[indexper1],p[0],p[1]);
												if (_lastHit) {
													_lastHit=false;
													x_new =p[0]-_linkSpacing;
													y_new=y;
													proposeEdge(x,y,x_new,y_new,3,4,_linkSpacing,0 );
												}
												else {
													x_new =p[0]+_linkSpacing;
													y_new=y;
													proposeEdge(x,y,x_new,y_new,3,2,-_linkSpacing,0 );
												}
											}
										}
							break;
							default: tryAgain("Undefined handle "+dir+" "+olddir);
									return;
							}
			break;
			// West mirrors east, with the next step vertical.
			case 4: switch (olddir) {
							case 1: if (currHit._hitType!=2) {
											if (_lastHit) {
												indexper1 = currHit._y<=_obs_y ? 1 : 3;
												index1 = indexper1 - 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												x_new = x;
												y_new= currHit._hitObstacle._startAndEnd[indexper1] + _linkSpacing;
												setObstacleEdge(currHit._hitObstacle._startAndEnd[index2],currHit._hitObstacle._startAndEnd[indexper2],currHit._hitObstacle._startAndEnd[index1],currHit._hitObstacle._startAndEnd[indexper1]);
												proposeEdge (x,y,x_new,y_new,4,3,0,-_linkSpacing );
											}
											else {
												_lastHit=true;
												indexper1 = currHit._y>=_obs_y ? 1 : 3;
												index1 = indexper1 - 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												x_new = x;
												y_new= currHit._hitObstacle._startAndEnd[indexper1] - _linkSpacing;
												setObstacleEdge(currHit._hitObstacle._startAndEnd[index2],currHit._hitObstacle._startAndEnd[indexper2],currHit._hitObstacle._startAndEnd[index1],currHit._hitObstacle._startAndEnd[indexper1]);
												proposeEdge (x,y,x_new,y_new,4,1,0,_linkSpacing );
											}
										}
										else {
											if (currHit._hitType!=1) {
												index1 = _lastObstacleEdge[0]<=_lastObstacleEdge[2] ? 0 : 2;
												indexper1 = index1 + 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												p=findOtherEndPoint(_lastObstacleEdge[index1],_lastObstacleEdge[indexper1], _lastObstacleEdge[index2],_lastObstacleEdge[indexper2]);
												setObstacleEdge(_lastObstacleEdge[index1],_lastObstacleEdge[indexper1],p[0],p[1]);
												if (_lastHit) {
													_lastHit=false;
													x_new = x;
													y_new =p[1]-_linkSpacing;
													proposeEdge(x,y,x_new,y_new,4,1,0,_linkSpacing );
												}
												else {
													x_new = x;
													y_new =p[1]+_linkSpacing;
													proposeEdge(x,y,x_new,y_new,4,3,0,-_linkSpacing );
												}
											}
										}
							break;
							case 3: if (currHit._hitType!=2) {
											if (_lastHit) {
												indexper1 = currHit._y>=_obs_y ? 1 : 3;
												index1 = indexper1 - 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												x_new = x;
												y_new= currHit._hitObstacle._startAndEnd[indexper1] - _linkSpacing;
												setObstacleEdge(currHit._hitObstacle._startAndEnd[index2],currHit._hitObstacle._startAndEnd[indexper2],currHit._hitObstacle._startAndEnd[index1],currHit._hitObstacle._startAndEnd[indexper1]);
												proposeEdge (x,y,x_new,y_new,4,1,0,_linkSpacing );
											}
											else {
												_lastHit=true;
												indexper1 = currHit._y<=_obs_y ? 1 : 3;
												index1 = indexper1 - 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												x_new = x;
												y_new= currHit._hitObstacle._startAndEnd[indexper1] + _linkSpacing;
												setObstacleEdge(currHit._hitObstacle._startAndEnd[index2],currHit._hitObstacle._startAndEnd[indexper2],currHit._hitObstacle._startAndEnd[index1],currHit._hitObstacle._startAndEnd[indexper1]);
												proposeEdge (x,y,x_new,y_new,4,3,0,-_linkSpacing );
											}
										}
										else {
											if (currHit._hitType!=1) {
												index1 = _lastObstacleEdge[0]<=_lastObstacleEdge[2] ? 0 : 2;
												indexper1 = index1 + 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												p=findOtherEndPoint(_lastObstacleEdge[index1],_lastObstacleEdge[indexper1], _lastObstacleEdge[index2],_lastObstacleEdge[indexper2]);
												setObstacleEdge(_lastObstacleEdge[index1],_lastObstacleEdge[indexper1],p[0],p[1]);
												if (_lastHit) {
													_lastHit=false;
													x_new = x;
													y_new =p[1]+_linkSpacing;
													proposeEdge(x,y,x_new,y_new,4,3,0,-_linkSpacing );
												}
												else {
													x_new = x;
													y_new =p[1]-_linkSpacing;
													proposeEdge(x,y,x_new,y_new,4,1,0,_linkSpacing );
												}
											}
										}
							break;
							default: tryAgain("Undefined handle "+dir+" "+olddir);
									return;
							}
			break;
			default: tryAgain("Undefined handle "+dir);
					return;
		}
	}

    /** true if the point lies on the horizontal or vertical edge */
    private boolean hitOnEdge(double[] hitPoint, Edge edge) {
        // Only axis-aligned edges count, and the comparison is exact with both ends included;
        // diagonal edges always give false.
        double x1=edge._startAndEnd[0];
        double y1=edge._startAndEnd[1];
        double x2=edge._startAndEnd[2];
        double y2=edge._startAndEnd[3];
        
        if (x1==x2){	//vertical
            double yBig=(y1>=y2)?y1:y2;
            double ySmall=(y1<y2)?y1:y2;
            if (hitPoint[1]>=ySmall && hitPoint[1]<=yBig && hitPoint[0]==x1)
                return true;
            return false;
        }
        if (y1==y2){	//horizontal
            double xBig=(x1>=x2)?x1:x2;
            double xSmall=(x1<x2)?x1:x2;
            if (hitPoint[0]>=xSmall && hitPoint[0]<=xBig && hitPoint[1]==y1)
                return true;
            return false;
        }
        return false;
    }
    
    /** builds an orthogonal path and, if it cuts a validated edge, moves its middle
        segment (via _orthoCenter) away from the obstacle and builds it again */
    private Edge[] optimizedOrthoPath(double startX,double startY,double crossX,double crossY,double currTargetX,
    double currTargetY,int currStartSector,int currTargetSector,int siteCount){
        // Tries the default path first, with the middle segment centered. At the first edge that
        // crosses something, it either keeps the path, widens a four-edge detour by one site, or
        // computes a new _orthoCenter that moves the middle segment of a Z to just before or just
        // past the obstacle, and builds the path once more.
        try {
            Hit currHit=null;
            _orthoCenter=0.5;
            Edge[] edges=findOrthogonalPathToTarget(startX,startY,crossX,crossY,currTargetX,currTargetY,
                currStartSector,currTargetSector,siteCount);
            if (edges==null)
                System.out.println("null");
            if (algoDebug2){
                debugStream.println("created "+edges.length+" edges "+currStartSector+" ("+startX+","+startY+") to "
                    +currTargetSector+" ("+currTargetX+","+currTargetY+")");
                for (int i=0;i<edges.length;i++){
                    debugStream.println(" - "+edges[i]);
                }
            }
            double x1=edges[0]._startAndEnd[0];
            double y1=edges[0]._startAndEnd[1];
            double x2=edges[0]._startAndEnd[2];
            double y2=edges[0]._startAndEnd[3];
            // shift is the clearance added when the middle segment is moved past an obstacle.
            double shift=_minRoutingDistance;
            boolean abandon=true;
            for (int i=0;i<edges.length;i++){
                currHit=findCrossPoint(edges[i],_validatedEdges);
                if (currHit._hitType==2)
                    continue;
                // A crossing with the link's own edges is left to the caller's hit handling.
                if (currHit._hitObstacle._linkID==edges[i]._linkID)
                    return edges;
                // For the four-edge detours (types 13 to 16), a crossing on one of the first two
                // edges gets another try one site further out, until siteCount reaches
                // max(_maxBundleSize, 6).
                if (edges[i]._edgeType>=13 && edges[i]._edgeType<=16){
                    if (algoDebug2)
                        debugStream.println(" - egde["+i+"]"+edges[i]+" cuts at "+currHit);
                    if (i<2 && siteCount<Math.max(_maxBundleSize,6))
                        return optimizedOrthoPath(startX,startY,crossX,crossY,currTargetX,currTargetY,
                            currStartSector,currTargetSector,siteCount+1);
                    return edges;
                }
                double cx=currHit._x;
                double cy=currHit._y;
                double ox1=currHit._hitObstacle._startAndEnd[0];
                double oy1=currHit._hitObstacle._startAndEnd[1];
                double ox2=currHit._hitObstacle._startAndEnd[2];
                double oy2=currHit._hitObstacle._startAndEnd[3];
                double[] otherEnd=findOtherEndPoint(ox1,oy1,ox2,oy2);
                double oxs1=ox1;
                double oys1=oy1;
                double oxs2=otherEnd[0];
                double oys2=otherEnd[1];
                // First edge horizontal, left to right: type 7 means the first edge itself is hit,
                // 8 the middle vertical, and 9 the last edge.
                if (y1==y2 && x1<=x2){
                    // If the hit on the first leg is too close to the start, or the obstacle comes
                    // close to the next leg's end row, the path is kept. Otherwise the vertical is
                    // placed one minimum distance before the hit, but at least that distance from
                    // the start. For example, start x 0, target x 200, a hit at x 80 and a
                    // distance of 21 give b = 59 and a center of 59 / 200 = 0.295.
                    if (edges[i]._edgeType==7){
                        if (cx-x1<_minRoutingDistance && abandon)
                            return edges;
                        double nextY=edges[i+1]._startAndEnd[3];
                        if (nextY<=y1){
                            if ((oy1<nextY+_minRoutingDistance || oy2<nextY+_minRoutingDistance) && abandon)
                                return edges;
                        }else if ((oy1>nextY-_minRoutingDistance || oy2>nextY-_minRoutingDistance) && abandon)
                            return edges;
                        double a=_currTarget[0]-x1;
                        double b=cx-x1-_minRoutingDistance;
                        b=(b<_minRoutingDistance)?_minRoutingDistance:b;
                        _orthoCenter=b/a;
                        break;
                    }
                    // For a hit on the middle vertical, the vertical moves to just before the
                    // obstacle's near end when there is room and the obstacle stays clear of the
                    // next leg; otherwise it moves past the far end. For example, a far end at x
                    // 120, start 0, target 200 and shift 21 give b = 120 + 21 + 21 + 1 = 163 and a
                    // center of 0.815.
                    if (edges[i]._edgeType==8){
                        double osx=(ox1<=ox2)?ox1:ox2;
                        boolean towardTargetOnly=false;
                        double edgeY=edges[i]._startAndEnd[3];
                        if (edgeY<=y1){
                            if (oys1<edgeY+_minRoutingDistance || oys2<edgeY+_minRoutingDistance)
                                towardTargetOnly=true;
                        }else if (oys1>edgeY-_minRoutingDistance || oys2>edgeY-_minRoutingDistance)
                            towardTargetOnly=true;
                        if (!(osx-x1<=_minRoutingDistance) && !towardTargetOnly){
                            double a=_currTarget[0]-x1;
                            double b=osx-x1-_minRoutingDistance;
                            _orthoCenter=b/a;
                            break;
                        }
                        double otx=(ox1>=ox2)?ox1:ox2;
                        if (_currTarget[0]-otx<_minRoutingDistance && abandon)
                            return edges;
                        double a=_currTarget[0]-x1;
                        double b=otx+shift-x1+shift+1.0;
                        _orthoCenter=b/a;
                        break;
                    }
                    // For a hit on the last leg, the vertical moves to shift beyond the end of the
                    // obstacle chain found by findOtherEndPoint.
                    if (edges[i]._edgeType==9){
                        if (_currTarget[0]-oxs2<_minRoutingDistance && abandon)
                            return edges;
                        double a=_currTarget[0]-x1;
                        double b=a-(_currTarget[0]-oxs2-shift);
                        _orthoCenter=b/a;
                        break;
                    }
                }else if (y1==y2 && x1>x2){
                    // First edge right to left: the same three rules, measured leftward from the
                    // start.
                    if (edges[i]._edgeType==7){
                        if (x1-cx<_minRoutingDistance && abandon)
                            return edges;
                        double nextY=edges[i+1]._startAndEnd[3];
                        if (nextY<=y1){
                            if ((oy1<nextY+_minRoutingDistance || oy2<nextY+_minRoutingDistance) && abandon)
                                return edges;
                        }else if ((oy1>nextY-_minRoutingDistance || oy2>nextY-_minRoutingDistance) && abandon)
                            return edges;
                        double a=x1-_currTarget[0];
                        double b=x1-cx-_minRoutingDistance;
                        b=(b<_minRoutingDistance)?_minRoutingDistance:b;
                        _orthoCenter=b/a;
                        break;
                    }
                    if (edges[i]._edgeType==8){
                        double osx=(ox1>=ox2)?ox1:ox2;
                        boolean towardTargetOnly=false;
                        double edgeY=edges[i]._startAndEnd[3];
                        if (edgeY<=y1){
                            if (oys1<edgeY+_minRoutingDistance || oys2<edgeY+_minRoutingDistance)
                                towardTargetOnly=true;
                        }else if (oys1>edgeY-_minRoutingDistance || oys2>edgeY-_minRoutingDistance)
                            towardTargetOnly=true;
                        if (!(x1-osx<=_minRoutingDistance) && !towardTargetOnly){
                            double a=x1-_currTarget[0];
                            double b=x1-osx-_minRoutingDistance;
                            _orthoCenter=b/a;
                            break;
                        }
                        double otx=(ox1<=ox2)?ox1:ox2;
                        if (otx-_currTarget[0]<_minRoutingDistance && abandon)
                            return edges;
                        double a=x1-_currTarget[0];
                        double b=a-(otx-_currTarget[0]-shift);
                        _orthoCenter=b/a;
                        break;
                    }
                    if (edges[i]._edgeType==9){
                        if (oxs2-_currTarget[0]<_minRoutingDistance && abandon)
                            return edges;
                        double a=x1-_currTarget[0];
                        double b=a-(oxs2-_currTarget[0]-shift);
                        _orthoCenter=b/a;
                        break;
                    }
                }else if (x1==x2 && y1<=y2){
                    // First edge vertical and running down: the rules apply to y, and the next
                    // leg's x is used for the clearance test.
                    if (edges[i]._edgeType==7){
                        if (cy-y1<_minRoutingDistance && abandon)
                            return edges;
                        double nextX=edges[i+1]._startAndEnd[2];
                        if (nextX<=x1){
                            if ((ox1<nextX+_minRoutingDistance || ox2<nextX+_minRoutingDistance) && abandon)
                                return edges;
                        }else if ((ox1>nextX-_minRoutingDistance || ox2>nextX-_minRoutingDistance) && abandon)
                            return edges;
                        double a=_currTarget[1]-y1;
                        double b=cy-y1-_minRoutingDistance;
                        b=(b<_minRoutingDistance)?_minRoutingDistance:b;
                        _orthoCenter=b/a;
                        break;
                    }
                    if (edges[i]._edgeType==8){
                        double osy=(oy1<=oy2)?oy1:oy2;
                        boolean towardTargetOnly=false;
                        double edgeX=edges[i]._startAndEnd[2];
                        if (edgeX<=x1){
                            if (oxs1<edgeX+_minRoutingDistance || oxs2<edgeX+_minRoutingDistance)
                                towardTargetOnly=true;
                        }else if (oxs1>edgeX-_minRoutingDistance || oxs2>edgeX-_minRoutingDistance)
                            towardTargetOnly=true;
                        if (!(osy-y1<=_minRoutingDistance) && !towardTargetOnly){
                            double a=_currTarget[1]-y1;
                            double b=osy-y1-_minRoutingDistance;
                            _orthoCenter=b/a;
                            break;
                        }
                        double oty=(oy1>=oy2)?oy1:oy2;
                        if (_currTarget[1]-oty<_minRoutingDistance && abandon)
                            return edges;
                        double a=_currTarget[1]-y1;
                        double b=oty-y1+shift+_minRoutingDistance+2.0;
                        _orthoCenter=b/a;
                        break;
                    }
                    if (edges[i]._edgeType==9){
                        if (_currTarget[1]-oys2<_minRoutingDistance && abandon)
                            return edges;
                        double a=_currTarget[1]-y1;
                        double b=a-(_currTarget[1]-oys2-shift);
                        _orthoCenter=b/a;
                        break;
                    }
                }else if (x1==x2 && y1>y2){
                    // First edge vertical and running up: the same rules, measured upward.
                    if (edges[i]._edgeType==7){
                        if (y1-cy<_minRoutingDistance && abandon)
                            return edges;
                        double nextX=edges[i+1]._startAndEnd[2];
                        if (nextX<=x1){
                            if ((ox1<nextX+_minRoutingDistance || ox2<nextX+_minRoutingDistance) && abandon)
                                return edges;
                        }else if ((ox1>nextX-_minRoutingDistance || ox2>nextX-_minRoutingDistance) && abandon)
                            return edges;
                        double a=y1-_currTarget[1];
                        double b=y1-cy-_minRoutingDistance;
                        b=(b<_minRoutingDistance)?_minRoutingDistance:b;
                        _orthoCenter=b/a;
                        break;
                    }
                    if (edges[i]._edgeType==8){
                        double osy=(oy1>=oy2)?oy1:oy2;
                        boolean towardTargetOnly=false;
                        double edgeX=edges[i]._startAndEnd[2];
                        if (edgeX<=x1){
                            if (oxs1<edgeX+_minRoutingDistance || oxs2<edgeX+_minRoutingDistance)
                                towardTargetOnly=true;
                        }else if (oxs1>edgeX-_minRoutingDistance || oxs2>edgeX-_minRoutingDistance)
                            towardTargetOnly=true;
                        if (!(y1-osy<=_minRoutingDistance) && !towardTargetOnly){
                            double a=y1-_currTarget[1];
                            double b=y1-osy-_minRoutingDistance;
                            _orthoCenter=b/a;
                            break;
                        }
                        double oty=(oy1<=oy2)?oy1:oy2;
                        if (oty-_currTarget[1]<_minRoutingDistance && abandon)
                            return edges;
                        double a=y1-_currTarget[1];
                        double b=a-(oty-_currTarget[1]-shift);
                        _orthoCenter=b/a;
                        break;
                    }
                    if (edges[i]._edgeType==9){
                        if (oys2-_currTarget[1]<_minRoutingDistance && abandon)
                            return edges;
                        double a=y1-_currTarget[1];
                        double b=a-(oys2-_currTarget[1]-shift);
                        _orthoCenter=b/a;
                        break;
                    }
                }
            }
            // The first path is kept as a fallback; the clone copies the array, not the edges.
            Edge[] oldEdges=(Edge[])edges.clone();
            edges=findOrthogonalPathToTarget(startX,startY,crossX,crossY,currTargetX,currTargetY,
                currStartSector,currTargetSector,siteCount);
            Hit testHit=null;
            // keep the first path if the new one runs into an edge of the same start node
            for (int n=0;n<edges.length;n++){
                testHit=findCrossPoint(edges[n],_validatedEdges);
                if (testHit._hitType!=2 && testHit._hitObstacle._startNodeID==edges[n]._startNodeID)
                    return oldEdges;
            }
            return edges;
        } catch (Throwable undeclared$) {
            throw undeclared$;
        }
    }
    
    
    /**
     * Adds an axis-aligned edge from (x1,y1) toward (x2,y2) that stops one spacing short. It then
     * pushes the direction of the last non-empty validated edge, falling back to the new edge's
     * own code: 3 down, 1 up, 2 right, 4 left. For example, (0,0) to (0,50) with spacing 10 adds
     * (0,0)-(0,40). Diagonal input adds nothing, pushes nothing and returns null.
     */
    private Edge placeNewEdge(double x1,double y1,double x2,double y2){
        Edge nextEdge=null;
        if (algoDebug2) {
            debugStream.println("placing "+x1+","+y1+"-"+x2+","+y2);
        }
        
        if (x1==x2 && y1<=y2){
            nextEdge=new Edge(x1,y1,x2,y2-_linkSpacing,4,_startNodeID,_targetNodeID,_currLinkID,true);
            addValidatedEdge(nextEdge);
            
            _direction.push(new Integer(findLastValidatedDirection(3)));
        }else if (x1==x2 && y1>=y2){
            nextEdge=new Edge(x1,y1,x2,y2+_linkSpacing,4,_startNodeID,_targetNodeID,_currLinkID,true);
            addValidatedEdge(nextEdge);
            _direction.push(new Integer(findLastValidatedDirection(1)));
        }else if (y1==y2 && x1<=x2){
            nextEdge=new Edge(x1,y1,x2-_linkSpacing,y2,4,_startNodeID,_targetNodeID,_currLinkID,true);
            addValidatedEdge(nextEdge);
            _direction.push(new Integer(findLastValidatedDirection(2)));
        }else if (y1==y2 && x1>=x2){
            nextEdge=new Edge(x1,y1,x2+_linkSpacing,y2,4,_startNodeID,_targetNodeID,_currLinkID,true);
            addValidatedEdge(nextEdge);
            _direction.push(new Integer(findLastValidatedDirection(4)));
        }
        return nextEdge;
    }
    
    /**
     * Tries one following step. If the edge crosses something, it is shortened to the hit plus the
     * caller's spacing, which the caller chooses so the edge stops short of the obstacle. If the
     * shortened edge still crosses something, nothing is added and following goes on from the old
     * point; otherwise the edge becomes validated. followObstacle receives the first test's hit,
     * so a clear proposal is passed on as type 2.
     */
    private void proposeEdge(double x1,double y1,double x2,double y2,int oldDir,int currDir,double xSpacing,double ySpacing){
        Edge proposedEdge=new Edge(x1,y1,x2,y2,4,_startNodeID,_targetNodeID,_currLinkID,true);
        if (algoDebug2)
            debugStream.pushln("propose "+oldDir+" "+currDir+" "+proposedEdge);
        Hit nextHit=findCrossPoint(proposedEdge,_validatedEdges);
        if (nextHit._hitType==2){
            if (algoDebug2)
                debugStream.println("no hits, route again");
        }else{
            if (algoDebug2)
                debugStream.println("Hit "+nextHit+" follow again with "+proposedEdge);
            x2=proposedEdge._startAndEnd[2]=nextHit._x+xSpacing;
            y2=proposedEdge._startAndEnd[3]=nextHit._y+ySpacing;
        }
        Hit testHit=findCrossPoint(proposedEdge,_validatedEdges);
        if (testHit._hitType!=2){	
            x2=x1;
            y2=y1;
        }else
            addValidatedEdge(proposedEdge);
        
        _direction.push(new Integer(oldDir));
        _direction.push(new Integer(currDir));
        
        followObstacle(x2,y2,nextHit);
        if (algoDebug2)
            debugStream.pop();
    }

	/**
	 * Simplifies staircase bends of the current link. Each edge is copied and compared with the
	 * edge three places back; when the new edge can be moved to start on that earlier edge without
	 * crossing anything, the two edges between them are dropped. _obstacles is kept in step with
	 * the working list, and the result replaces _validatedEdges. Returns whether anything changed;
	 * with fewer than three edges nothing changes.
	 */
	private boolean removeCorners() {
		if (_validatedEdges.size() < 3)
			return false;
		boolean foundSomething = false;
		LinkOptimizer.EdgeList smoothPath = new LinkOptimizer.EdgeList(this,
				null);
		for (int n = 0; n < _validatedEdges.size(); n++) {
			// The old edges leave the obstacles so that their copies are not tested against them.
			_obstacles.remove(_validatedEdges.get(n));
		}
		Edge currEdge = new Edge(_validatedEdges.get(0));
		smoothPath.add(currEdge);
		_obstacles.add(currEdge);
		for (int i = 1; i < _validatedEdges.size(); i++) {
			currEdge = new Edge(_validatedEdges.get(i));
			double x1 = currEdge._startAndEnd[0];
			double y1 = currEdge._startAndEnd[1];
			double x2 = currEdge._startAndEnd[2];
			double y2 = currEdge._startAndEnd[3];
			if (smoothPath.size() < 3) { //there are not enought 'old' edges to remove a corner
				smoothPath.add(currEdge);
				_obstacles.add(currEdge);
			} else { // there are enough 'old' edges to remove a corner
				Edge edgeMinus1 = smoothPath.get(smoothPath.size() - 1);
				Edge edgeMinus2 = smoothPath.get(smoothPath.size() - 2);
				Edge edgeMinus3 = smoothPath.get(smoothPath.size() - 3);
				double xM31 = edgeMinus3._startAndEnd[0];
				double yM31 = edgeMinus3._startAndEnd[1];
				double xM32 = edgeMinus3._startAndEnd[2];
				double yM32 = edgeMinus3._startAndEnd[3];
				// Corners are kept where the earlier edge starts at the link start and the new row
				// does not lie along it, or where the new edge ends at the target with the earlier
				// start beyond it.
				if (y1 == y2) { // this is a horizontal edge
					if (xM31 == _currStart[0]
							&& yM31 == _currStart[1]
							&& ((yM31 <= yM32 && y1 <= yM31) || (yM32 <= yM31 && y1 >= yM31))) {
						//the corner-elements stay
						smoothPath.add(currEdge);
						_obstacles.add(currEdge);
					} else if (x2 == _currTarget[0]
							&& y2 == _currTarget[1]
							&& ((x2 <= x1 && xM31 <= x2) || (x1 <= x2 && xM31 >= x2))) {
						//the corners stay
						smoothPath.add(currEdge);
						_obstacles.add(currEdge);

					} else {
						double bigY3 = (yM31 >= yM32) ? yM31 : yM32;
						double smallY3 = (yM31 < yM32) ? yM31 : yM32;
						// The new horizontal edge lies within the earlier vertical's span and
						// turns back toward it, so it is extended to the earlier x and the earlier
						// vertical is cut at the new row. For example, earlier (0,0)-(0,100), then
						// (0,100)-(80,100), (80,100)-(80,60) and new (80,60)-(40,60) become
						// (0,0)-(0,60) and (0,60)-(40,60).
						if (y1 <= bigY3
								&& y1 > smallY3
								&& ((xM31 <= x2 && x2 <= x1) || (xM31 >= x2 && x2 >= x1))) { 
							/* we 
							 remove the 2 edges between the three */
							currEdge._startAndEnd[0] = xM31;
							Hit hitTest3 = findCrossPoint(currEdge,
									smoothPath);
							if (removeCornersHitTest(hitTest3, currEdge)) { 
								smoothPath.remove(edgeMinus2);
								_obstacles.remove(edgeMinus2);
								if(algoDebug2)
									debugStream.println("xremove " + edgeMinus2);
								smoothPath.remove(edgeMinus1);
								_obstacles.remove(edgeMinus1);
								if(algoDebug2)
									debugStream.println("xremove " + edgeMinus2);
								_obstacles.remove(edgeMinus3);
								edgeMinus3._startAndEnd[3] = y2;
								_obstacles.add(edgeMinus3);
								if(algoDebug2)
									debugStream.println("xchange " + edgeMinus3);
								smoothPath.add(currEdge);
								_obstacles.add(currEdge);
								foundSomething = true;
							} else { 
								// Rejected: the start is restored and the edge is kept as it was.
								currEdge._startAndEnd[0] = x1;
								smoothPath.add(currEdge);
								_obstacles.add(currEdge);
							}
						} else {
							/*
							 * now we check the the modification of the the upper
							 * edge of the corner
							 */
							_obstacles.remove(edgeMinus3);
							// Otherwise the new edge is extended back and the earlier vertical is
							// stretched to its row. For example, (0,0)-(0,50), (0,50)-(30,50),
							// (30,50)-(30,80) and new (30,80)-(90,80) become (0,0)-(0,80) and
							// (0,80)-(90,80). Both changed edges must pass the hit test.
							currEdge._startAndEnd[0] = xM31;
							edgeMinus3._startAndEnd[3] = y1;
							Hit hitTest1 = findCrossPoint(currEdge,
									smoothPath);
							Hit hitTest2 = findCrossPoint(edgeMinus3,
									smoothPath);
							if (removeCornersHitTest(hitTest1,currEdge)
									&& removeCornersHitTest(hitTest2,
											edgeMinus3)) {
								//yippie - we found something to remove
								if(algoDebug2)
									debugStream.println("hit1=" + hitTest1);
								if(algoDebug2)
									debugStream.println("hit2=" + hitTest2);
								smoothPath.remove(edgeMinus2);
								_obstacles.remove(edgeMinus2);
								smoothPath.remove(edgeMinus1);
								_obstacles.remove(edgeMinus1);
								if(algoDebug2)
									debugStream.println("x2remove " + edgeMinus2);
								if(algoDebug2)
									debugStream.println("x2remove " + edgeMinus1);
								_obstacles.add(edgeMinus3);
								smoothPath.add(currEdge);
								_obstacles.add(currEdge);
								foundSomething = true;
							} else { //revert the changes
								currEdge._startAndEnd[0] = x1;
								// Reverting restores both coordinates and puts the earlier edge
								// back among the obstacles.
								edgeMinus3._startAndEnd[3] = yM32;
								_obstacles.add(edgeMinus3);
								smoothPath.add(currEdge);
								_obstacles.add(currEdge);
							}
						}
					}
				} else if (x1 == x2) { // this is a vertical edge

					// Vertical new edges repeat the same two cases with x and y swapped.
					if (xM31 == _currStart[0]
							&& yM31 == _currStart[1]
							&& ((xM31 <= xM32 && x1 <= xM31) || (xM32 <= xM31 && x1 >= xM31))) {
						//the corners stay
						smoothPath.add(currEdge);
						_obstacles.add(currEdge);
					} else if (x2 == _currTarget[0]
							&& y2 == _currTarget[1]
							&& ((y2 <= y1 && yM31 <= y2) || (y1 <= y2 && yM31 >= y2))) {
						smoothPath.add(currEdge);
						_obstacles.add(currEdge);
					} else {
						double bigX3 = (xM31 >= xM32) ? xM31 : xM32;
						double smallX3 = (xM31 < xM32) ? xM31 : xM32;
						if (x1 <= bigX3
								&& x1 > smallX3
								&& ((yM31 <= y2 && y2 <= y1) || (yM31 >= y2 && y2 >= y1))) { //we
							//remove
							//the 2 other edges between the three
							currEdge._startAndEnd[1] = yM31;
							Hit hitTest3 = findCrossPoint(currEdge,
									smoothPath);
							if (removeCornersHitTest(hitTest3,currEdge)) {
								smoothPath.remove(edgeMinus2);
								_obstacles.remove(edgeMinus2);
								if(algoDebug2)
									debugStream.println("yremove " + edgeMinus2);
								smoothPath.remove(edgeMinus1);
								_obstacles.remove(edgeMinus1);
								if(algoDebug2)
									debugStream.println("yremove " + edgeMinus2);
								_obstacles.remove(edgeMinus3);
								edgeMinus3._startAndEnd[2] = x2;
								_obstacles.add(edgeMinus3);
								if(algoDebug2)
									debugStream.println("ychange " + edgeMinus2);
								smoothPath.add(currEdge);
								_obstacles.add(currEdge);
								foundSomething = true;
							} else {
								currEdge._startAndEnd[1] = y1;
								smoothPath.add(currEdge);
								_obstacles.add(currEdge);
							}
						} else {
							/*
							 * now we check the the modification of the the upper
							 * edge of the corner
							 */
							_obstacles.remove(edgeMinus3);
							currEdge._startAndEnd[1] = yM31;
							edgeMinus3._startAndEnd[2] = x1;
							Hit hitTest1 = findCrossPoint(currEdge,
									smoothPath);
							Hit hitTest2 = findCrossPoint(edgeMinus3,
									smoothPath);
							if (removeCornersHitTest(hitTest1,currEdge)
									&& removeCornersHitTest(hitTest2,edgeMinus3)) {
								//yippie we found something to remove
								smoothPath.remove(edgeMinus2);
								_obstacles.remove(edgeMinus2);
								if(algoDebug2)
									debugStream.println("y2remove " + edgeMinus2);
								smoothPath.remove(edgeMinus1);
								_obstacles.remove(edgeMinus1);
								if(algoDebug2)
									debugStream.println("y2remove " + edgeMinus2);
								_obstacles.add(edgeMinus3);
								smoothPath.add(currEdge);
								_obstacles.add(currEdge);
								foundSomething = true;
							} else { 
								currEdge._startAndEnd[1] = y1;
								edgeMinus3._startAndEnd[2] = xM32;
								_obstacles.add(edgeMinus3);
								smoothPath.add(currEdge);
								_obstacles.add(currEdge);
							}
						}
					}
				} else {
					// Diagonal edges are kept unchanged.
					smoothPath.add(currEdge);
					_obstacles.add(currEdge);
				}
			}
		}
		// Clearing and refilling replaces the old edges in _validatedEdges. The working list is
		// then cleared so that its debug drawings go too.
		_validatedEdges.clear();
		for (int n = 0; n < smoothPath.size(); n++)
			_validatedEdges.add(smoothPath.get(n));
		smoothPath.clear();
		return foundSomething;
	}
	/**
	 * A changed edge is accepted when it crosses nothing. It is also accepted when it only meets
	 * one of the link's three newest edges, setCuttingEdge finds the part past that point clear,
	 * and the edge is still axis-aligned. setCuttingEdge also marks the hit's edge as cutting.
	 */
	private boolean removeCornersHitTest(Hit currHit, Edge currEdge) {
		// hit type 2 is accepted without further checks
		if (currHit._hitType == 2
				|| ((currHit._hitType == 3 || currHit._hitType == 4 || currHit._hitType == 5)
				&& setCuttingEdge(currHit) == null
				&& testCreatedOrthogonalEdge(currEdge))) {
			return true;
		} else { 
			return false;
		}
	}
	/**
	 * Merges each edge with the previous one when both lie on the same horizontal or vertical
	 * line. A reversal is cut out: (50,0)-(20,0) then (20,0)-(90,0) become (50,0)-(90,0). A short
	 * turn-back shortens the previous edge: (100,0)-(20,0) then (20,0)-(60,0) leave
	 * (100,0)-(60,0). Edges running the same way are joined: (0,0)-(30,0) and (30,0)-(70,0) give
	 * (0,0)-(70,0). Returns whether anything was merged.
	 */
	private boolean removePeaks() { 
		boolean foundSomething = false;
		LinkOptimizer.EdgeList smoothPath = new LinkOptimizer.EdgeList(this,
				null);
		// Simplification works on copies, which replace the old edges in _obstacles.
		for (int n = 0; n < _validatedEdges.size(); n++) {
			_obstacles.remove(_validatedEdges.get(n));
		}
		Edge currEdge;
		 currEdge = new Edge(_validatedEdges.get(0));
		smoothPath.add(currEdge);
		_obstacles.add(currEdge);

		for (int i = 1; i < _validatedEdges.size(); i++) {
			currEdge = new Edge(_validatedEdges.get(i));
			double x1 = currEdge._startAndEnd[0];
			double y1 = currEdge._startAndEnd[1];
			double x2 = currEdge._startAndEnd[2];
			double y2 = currEdge._startAndEnd[3];
			Edge edgeMinus1 = smoothPath.get(smoothPath.size() - 1);
			double xM11 = edgeMinus1._startAndEnd[0];
			double yM11 = edgeMinus1._startAndEnd[1];
			double xM12 = edgeMinus1._startAndEnd[2];
			double yM12 = edgeMinus1._startAndEnd[3];

			if (y1 == y2 && yM11 == yM12) { //checking for parallel horizontal edges
				if ((x1 <= x2 && x1 <= xM11 && xM11 <= x2)
						|| (x2 <= x1 && x1 >= xM11 && xM11 >= x2)) { // if
					/* they overlap
					 extend the current edge (to the left) and remove the
					 previous */
					currEdge._startAndEnd[0] = xM11;
					smoothPath.remove(edgeMinus1);
					_obstacles.remove(edgeMinus1);
					smoothPath.add(currEdge);
					_obstacles.add(currEdge);
					foundSomething = true;
					continue;
					//we can savely skip the rest of the loop-body
				} else if ((x1 <= x2 && x1 <= xM11 && xM11 >= x2)
						|| (x2 <= x1 && x1 >= xM11 && xM11 <= x2)) { // if
					/*
					 * they are adjacent extend the previous one and drop the
					 * current
					 */
					_obstacles.remove(edgeMinus1);
					// The current edge is dropped; only the end of the previous edge moves.
					edgeMinus1._startAndEnd[2] = currEdge._startAndEnd[2];
					_obstacles.add(edgeMinus1);
					foundSomething = true;
					continue;
					//we can savely skip the rest of the loop-body
				}
			} else if (x1 == x2 && xM11 == xM12) { //checking for parallel
				// vertical edges

				if ((y1 <= y2 && y1 <= yM11 && yM11 <= y2)
						|| (y2 <= y1 && y1 >= yM11 && yM11 >= y2)) { // if
					/* they overlap
					 extend the current edge (to the up) and remove the
					 previous */
					currEdge._startAndEnd[1] = yM11;
					smoothPath.remove(edgeMinus1);
					_obstacles.remove(edgeMinus1);
					smoothPath.add(currEdge);
					_obstacles.add(currEdge);
					foundSomething = true;
					continue;
					//we can savely skip the rest of the loop-body
				} else if ((y1 <= y2 && y1 <= yM11 && yM11 >= y2)
						|| (y2 <= y1 && y1 >= yM11 && yM11 <= y2)) { // if
					/*
					 * they are adjacent extend the previous one and drop the
					 * current
					 */
					_obstacles.remove(edgeMinus1);
					edgeMinus1._startAndEnd[3] = currEdge._startAndEnd[3];
					_obstacles.add(edgeMinus1);
					foundSomething = true;
					continue;
					//we can savely skip the rest of the loop-body
				}
			}

			// Collinear edges running the same way are joined into one.
			if (y1 == y2 && yM11 == yM12) { //checking for parallel and same
				//directed horizontal edges
				if ((x1 <= x2 && xM11 <= xM12) || (x2 <= x1 && xM12 <= xM11)) { 
					/*
					 * extend the current edge (to the left) and remove the
					 * previous
					 */
					currEdge._startAndEnd[0] = xM11;
					smoothPath.remove(edgeMinus1);
					_obstacles.remove(edgeMinus1);
					smoothPath.add(currEdge);
					_obstacles.add(currEdge);
					foundSomething = true;
					continue;
					//we can savely skip the rest of the loop-body
				}
			} else if (x1 == x2 && xM11 == xM12) { //checking for parallel
				// vertical edges
				if ((y1 <= y2 && yM11 <= yM12) || (y2 <= y1 && yM12 <= yM11)) { 
					/*
					 * extend the current edge (to the up) and remove the
					 * previous
					 */
					currEdge._startAndEnd[1] = yM11;
					smoothPath.remove(edgeMinus1);
					_obstacles.remove(edgeMinus1);
					smoothPath.add(currEdge);
					_obstacles.add(currEdge);
					foundSomething = true;
					continue;
					//we can savely skip the rest of the loop-body
				}
			}
			smoothPath.add(currEdge);
			_obstacles.add(currEdge);
		}
		_validatedEdges.clear();
		for (int n = 0; n < smoothPath.size(); n++)
			_validatedEdges.add(smoothPath.get(n));
		smoothPath.clear();
		return foundSomething;
	}
    /**
     * Restores the per-link flags and counters. _validatedEdges is emptied without touching
     * _obstacles, so the edges of earlier links remain obstacles for this one.
     */
    private void resetForNextLink()
	{
		_leftRouting	= !Settings.RIGHT_ROUTING_ONLY;
		_centeredOrthogonalOnly = Settings.CENTERED_ORTHOGONAL_ONLY;		
		_rightRoutingOnly = Settings.RIGHT_ROUTING_ONLY;
		_ignoreAllObstacles = Settings.IGNORE_ALL_OBSTACLES;
		_ignoreLinkObstacles = Settings.IGNORE_LINK_OBSTACLES;
		_ignoreNodeObstacles = Settings.IGNORE_NODE_OBSTACLES;
		_ignoreBundleHit = Settings.IGNORE_BUNDLE_HIT;		
		_ignoreSelfHit = Settings.IGNORE_SELF_HIT;
		_ignoreOrthogonalCrossings = Settings.IGNORE_ORTHOGONAL_LINK;
		_cut = false;		
		_hitList.clear();
		_wasToggled = false;
		_diagonalReflected = false;
		recursionSet(0);		
		_validatedEdges.clear();
		_lastTargeting = new double[6];
		_lastHit = true;
		_simlificationRecursionCounter = 0;
		_directionJudgement = false;	
	}
	
    /**
     * Prepares a retry of the same link. Its edges are first taken out of the obstacles, then
     * every obstacle's hit count is set to zero, so siteReflection computes offsets as if no
     * earlier attempt had hit it.
     */
    private void resetForSettingsTwiddling()
	{
		//remove all validated edges from the obstacles
		for (int i = 0; i < _validatedEdges.size(); i++) {
			_obstacles.remove(_validatedEdges.get(i));
	
		}
			
		//set all hit counter back to zero
		int no = _obstacles.size();
		for (int io = 0; io < no; io ++ )
		{
			Edge currObstacle = _obstacles.get(io);
			currObstacle._hitCount = 0;

		}
		_validatedEdges.clear();
		_leftRouting	= !Settings.RIGHT_ROUTING_ONLY;
		_centeredOrthogonalOnly = Settings.CENTERED_ORTHOGONAL_ONLY;		
		_rightRoutingOnly = Settings.RIGHT_ROUTING_ONLY;
		_cut = false;		
		_hitList.clear();
		_wasToggled = false;
		_diagonalReflected = false;
		recursionSet(0);		
		_lastTargeting = new double[6];
		_lastHit = true;
	}

   
    /**
     * Brings the optimizer back to its configured state before a run. Node's static instance
     * counter is set back to -1 before collectInfo creates new nodes; elsewhere node IDs are used
     * as indexes into _nodes.
     */
    private void resetStartConditions()
	{
    		
		Node._instanceCounter = -1;
		
		_nodes = null;
		_componentToNode.clear();		
		_nodeToComponent.clear();
		_handleIDToLxLink.clear();
		_overallNodeBounds = null;
		
		_linkSpacing = Settings.LINK_SPACING;
		_distanceToNode = Settings.DISTANCE_TO_NODE;
		_closeRange = Settings.CLOSE_RANGE;
		_closeRangeHandling = Settings.CLOSE_RANGE_HANDLING;
		
		_leftRouting = !Settings.RIGHT_ROUTING_ONLY;
		_centeredOrthogonalOnly = Settings.CENTERED_ORTHOGONAL_ONLY;		
		_rightRoutingOnly = Settings.RIGHT_ROUTING_ONLY;
		_maxBundleSize = Settings.MAX_BUNDLE_SIZE;
		_maxRoutingRecursion = Settings.MAX_ROUTING_RECURSION;
		_judgeByTargetLocation = Settings.JUDGE_BY_TARGET_LOCATION;
		_judgeByObstacleLength = Settings.JUDGE_BY_OBSTACLE_LENGTH;
		_judgeByDistanceToTarget = Settings.JUDGE_BY_DISTANCE_TO_TARGET;
		_globalTargetDetection = Settings.GLOBAL_TARGET_DETECTION;
		
		_ignoreAllObstacles = Settings.IGNORE_ALL_OBSTACLES;
		_ignoreLinkObstacles = Settings.IGNORE_LINK_OBSTACLES;
		_ignoreNodeObstacles = Settings.IGNORE_NODE_OBSTACLES;
		_ignoreBundleHit = Settings.IGNORE_BUNDLE_HIT;		
		_ignoreSelfHit = Settings.IGNORE_SELF_HIT;
		_ignoreOrthogonalCrossings = Settings.IGNORE_ORTHOGONAL_LINK;
		
		_simplify	= Settings.SIMPLIFY;
		_maxPathRatio = Settings.MAX_PATH_RATIO;
		_maxEdgeNumber = Settings.MAX_EDGE_NUMBER;
		
		_cut = false;		
		_hitList.clear();
		_wasToggled = false;
		_diagonalReflected = false;		
		recursionSet(0);
		_obstacles.clear();		
		_validatedEdges.clear();		
		_toNodeOffset = 0;
		_offsets[2] = 0;
		_offsets[3] = 0;
		_offsets[4] = 0;
		_offsets[1] = 0;		
		_lastTargeting = new double[6];
		_lastHit = true;
		_simlificationRecursionCounter = 0;
		_directionJudgement = false;
	}    

  /**
   * Decides how to get round the hit on crossedEdge. Unless _cut is set, siteReflection is applied
   * repeatedly until the first reflected edge, from the crossed edge's start to the bend point, is
   * clear or the recursion limit is reached; edge2 then runs along the obstacle to the end of the
   * reflection. A clear result is accepted. The first failure records the hit and toggles to the
   * other side; a failure after toggling routes out of the pot, which needs three recorded hits.
   */
  private void routeDecision(Edge crossedEdge, Hit hit)
  {
    double targetX = _currTarget[0];
    double targetY = _currTarget[1];
    double startX = crossedEdge._startAndEnd[0];
    double startY = crossedEdge._startAndEnd[1];

    Edge edge1 = null;
    Edge edge2 = null;
    double[] r1R2 = (double[])null;
    if (!this._cut)
    {
      Edge e = crossedEdge;
      while (getRecursionControl() < this._maxRoutingRecursion)
      {
        r1R2 = siteReflection(e, hit, 
          new double[] { targetX, targetY });
        // The fifth reflection value is the direction to continue in.
        this._currStartSector = (int)r1R2[4];
        edge1 = new Edge(startX, startY, r1R2[0], r1R2[1], 17, this._startNodeID, 
          this._targetNodeID, this._currLinkID, true);

        if (algoDebug2) {
          debugStream.println(new StringBuffer().append("checking ").append(edge1).toString());
        }
        hit = findCrossPoint(edge1, this._validatedEdges);
        if (hit._hitType == 2) {
          break;
        }

        recursionIncrease("routeDecision");
      }

      if (getRecursionControl() >= this._maxRoutingRecursion) {
        tryAgain("Recursion too big ");
        return;
      }

      edge2 = new Edge(r1R2[0], r1R2[1], r1R2[2], r1R2[3], 18, this._startNodeID, 
        this._targetNodeID, this._currLinkID, true);

      if (algoDebug2) {
        debugStream.println(new StringBuffer().append("checking2 ").append(edge2).toString());
      }
      hit = findCrossPoint(edge2, this._validatedEdges);
    }

    if (hit._hitType == 2) {
      if (algoDebug2) {
        debugStream.println(new StringBuffer().append("accept ").append(crossedEdge).toString());
      }
      acceptRoute(crossedEdge, edge1, edge2);
    } else if (!this._wasToggled) {
      this._hitList.add(hit);
      if (algoDebug2) {
        debugStream.println(new StringBuffer().append("+hit(not toggled) ").append(hit).toString());
      }

      if (algoDebug2) {
        debugStream.println(new StringBuffer().append("toggle ").append(crossedEdge).toString());
      }
      toggle(crossedEdge);
    } else if (this._wasToggled) {
      this._hitList.add(hit);
      if (algoDebug2) {
        debugStream.println(new StringBuffer().append("+hit(toggled) ").append(hit).toString());
      }

      if (algoDebug2) {
        debugStream.println(new StringBuffer().append("this is pot ").append(crossedEdge).toString());
      }
      routeOutOfThePot(crossedEdge);
    }
  }

  /**
   * Routes one leg from (startX,startY) to the current target; the recursion continues from there.
   * In linear mode only a straight edge between the link's ends is added.
   */
  private void routeFromStartToTarget(double startX, double startY, double crossX, double crossY, int siteCount)
  {
    Edge[] currEdges = (Edge[])null;

    if (Settings.LINEAR) {
      Edge linearEdge = new Edge(this._currStart[0], this._currStart[1], this._currTarget[0], this._currTarget[1], 4, this._startNodeID, 
        this._targetNodeID, this._currLinkID, false);

      addValidatedEdge(linearEdge);
      return;
    }
    Node n1 = this._nodes[this._startNodeID];
    Node n2 = this._nodes[this._targetNodeID];
    double nodeDistance = distanceP1P2(n1.getCenterX(), n1.getCenterY(), 
      n2.getCenterX(), n2.getCenterY());

    // Obstacle-aware routing runs unless plain orthogonal mode is set, all obstacles are ignored,
    // or the nodes are within _closeRange while close-range handling is off.
    if ((!Settings.ORTHOGONAL) && (!this._ignoreAllObstacles) && (
      (!(nodeDistance <= this._closeRange)) || (Settings.CLOSE_RANGE_HANDLING)))
    {
      recursionIncrease(new StringBuffer().append("routeFromStartToTarget ").append(this._currStartSector).append("->").append(this._currTargetSector).toString());

      if (this._centeredOrthogonalOnly) {
        this._orthoCenter = 0.5D;
        currEdges = findOrthogonalPathToTarget(startX, startY, crossX, crossY, 
          this._currTarget[0], this._currTarget[1], 
          this._currStartSector, this._currTargetSector, siteCount);
      }
      else {
        currEdges = optimizedOrthoPath(startX, startY, crossX, crossY, 
          this._currTarget[0], this._currTarget[1], 
          this._currStartSector, this._currTargetSector, siteCount);
      }

      // Edges are checked in order. The first edge that still has a crossing after
      // acceptObstacleDistances goes to routeDecision, which routes the rest of the link, so the
      // remaining edges of this path are dropped.
      for (int i = 0; i < currEdges.length; ++i) {
        if (!testCreatedOrthogonalEdge(currEdges[i])) {
          tryAgain("Edge is not orthogonal");
          return;
        }

        Hit hit = findCrossPoint(currEdges[i], this._validatedEdges);
        if (hit._hitType == 2) {
          if (algoDebug2) {
            debugStream.println(new StringBuffer().append("edge ").append(i).append(" has no hits ").append(currEdges[i]).toString());
          }
          addValidatedEdge(currEdges[i]);
        } else {
          if (algoDebug2) {
            debugStream.println(new StringBuffer().append("edge ").append(i).append(" has hits ").append(hit).toString());
          }
          // A null result means the crossing near the target is acceptable, and the edge is kept
          // as it is.
          if ((hit = acceptObstacleDistances(currEdges[i], hit)) != null) {
            this._diagonalReflected = true;

            if (algoDebug2) {
              debugStream.println(new StringBuffer().append("+hit(route) ").append(hit).toString());
            }
            this._hitList.add(hit);

            if (algoDebug2) {
              debugStream.println(new StringBuffer().append("edge ").append(i).append(" is routed ").append(currEdges[i]).toString());
            }
            routeDecision(currEdges[i], hit);
            break;
          }
          if (algoDebug2) {
            debugStream.println(new StringBuffer().append("edge ").append(i).append(" has ok distances ").append(currEdges[i]).toString());
          }
          addValidatedEdge(currEdges[i]);
        }
      }
    } else {
      // Fallback: one orthogonal path between the link's ends that ignores obstacles, added
      // without simplification.
      this._orthoCenter = 0.5D;
      currEdges = findOrthogonalPathToTarget(this._currStart[0], this._currStart[1], this._currStart[0], this._currStart[1], this._currTarget[0], this._currTarget[1], this._currStartSector, this._currTargetSector, siteCount);

      this._simplify = false;
      for (int n = 0; n < currEdges.length; ++n) {
        addValidatedEdge(currEdges[n]);
      }
      this._simplify = Settings.SIMPLIFY;
    }
  }

  /**
   * Widens the search step by step. First, once per link, directionJudgement tries the judgement
   * flag combinations, then tryAllSectors tries other sector pairs. After that the obstacle rules
   * are relaxed one per call, in the order orthogonal crossings, bundle hits, link obstacles, own
   * edges and finally all obstacles, and each branch calls this method again while the route still
   * fails. When every rule is already relaxed, nothing more is tried.
   */
  private void routeLessStringent(Handle itsHandle, Handle itsTarget) {
    if ((this._testAllPossibleDirections) && (!(this._directionJudgement))) {
      this._directionJudgement = true;
      directionJudgement(itsHandle);
      if (!(this.tryAgain))
        return;
    }
    resetForSettingsTwiddling();
    this.tryAgain = false;
    if (tryAllSectors(itsHandle, itsTarget)) {
      return;
    }
    // The branches test the flags from most to least relaxed, so each call switches on the next
    // flag that is not yet set. With none set, for example, the last branch sets
    // _ignoreOrthogonalCrossings.
    if ((this._ignoreOrthogonalCrossings) && (this._ignoreBundleHit) && 
      (this._ignoreLinkObstacles) && (this._ignoreSelfHit) && 
      (!(this._ignoreAllObstacles))) {
      if (algoDebug)
        debugStream.println(new StringBuffer().append("------Ignore all for ").append(this._currLinkID).toString());
      this._ignoreAllObstacles = true;

      this._currStartSector = this._absoluteStartSector;
      this._currTargetSector = this._absoluteTargetSector;
      routeFromStartToTarget(this._currStart[0], this._currStart[1], this._currStart[0], this._currStart[1], 1);
    }
    else if ((this._ignoreOrthogonalCrossings) && (this._ignoreBundleHit) && 
      (this._ignoreLinkObstacles) && (!(this._ignoreSelfHit))) {
      if (algoDebug)
        debugStream.println(new StringBuffer().append("------Ignore self for ").append(this._currLinkID).toString());
      this._ignoreSelfHit = true;

      this._currStartSector = this._absoluteStartSector;
      this._currTargetSector = this._absoluteTargetSector;
      routeFromStartToTarget(this._currStart[0], this._currStart[1], this._currStart[0], this._currStart[1], 1);
      if ((this.tryAgain) || (countHits() != 0))
        routeLessStringent(itsHandle, itsTarget);
    }
    else if ((this._ignoreOrthogonalCrossings) && (this._ignoreBundleHit) && 
      (!(this._ignoreLinkObstacles))) {
      this._ignoreLinkObstacles = true;
      if (algoDebug)
        debugStream.println(new StringBuffer().append("------Ignore links for ").append(this._currLinkID).toString());
      this._currStartSector = this._absoluteStartSector;
      this._currTargetSector = this._absoluteTargetSector;
      routeFromStartToTarget(this._currStart[0], this._currStart[1], this._currStart[0], this._currStart[1], 1);
      if ((this.tryAgain) || (countHits() != 0))
        routeLessStringent(itsHandle, itsTarget);
    }
    else if ((this._ignoreOrthogonalCrossings) && 
      (!(this._ignoreBundleHit))) {
      if (algoDebug)
        debugStream.println(new StringBuffer().append("------Ignore bundles for ").append(this._currLinkID).toString());
      this._ignoreBundleHit = true;

      this._currStartSector = this._absoluteStartSector;
      this._currTargetSector = this._absoluteTargetSector;
      routeFromStartToTarget(this._currStart[0], this._currStart[1], this._currStart[0], this._currStart[1], 1);
      if ((this.tryAgain) || (countHits() != 0))
        routeLessStringent(itsHandle, itsTarget);
    }
    else if (!(this._ignoreOrthogonalCrossings)) {
      if (algoDebug)
        debugStream.println(new StringBuffer().append("------Ignore crossings for ").append(this._currLinkID).toString());
      this._ignoreOrthogonalCrossings = true;

      this._currStartSector = this._absoluteStartSector;
      this._currTargetSector = this._absoluteTargetSector;
      routeFromStartToTarget(this._currStart[0], this._currStart[1], this._currStart[0], this._currStart[1], 1);
      if ((this.tryAgain) || (countHits() != 0))
        routeLessStringent(itsHandle, itsTarget);
    }
  }

  /**
   * Routes the link with the given sector pair. A handle whose sector is not fixed is moved to its
   * border location on that side. The start side's site count raises all offsets by (count + 1)
   * spacings for this attempt only; for example, spacing 10 and two sites add 30. The target
   * handle's sector is not stored.
   */
  private void trySectors(Handle itsHandle, Handle itsTarget, int startSector, int targetSector) {
    this._absoluteStartSector = startSector;
    this._currStartSector = startSector;
    this._absoluteTargetSector = targetSector;
    this._currTargetSector = targetSector;

    int startCount = 0;
    if (!(itsTarget.isSectorFixed())) {
      this._currTarget = itsTarget.getBorderLocation(targetSector, this._linkSpacing);
    }

    if (!(itsHandle.isSectorFixed())) {
      this._currStart = itsHandle.getBorderLocation(startSector, this._linkSpacing);
      itsHandle.setHandleSector(startSector, false);
      startCount = itsHandle.getParent().getSiteCount(startSector);
      for (int i = 1; i <= 4; ++i) {
        this._offsets[i] += this._linkSpacing * (startCount + 1);
      }
    }

    routeFromStartToTarget(this._currStart[0], this._currStart[1], 
      this._currStart[0], this._currStart[1], 1);

    if (!(itsHandle.isSectorFixed())) {
      for (int i = 1; i <= 4; ++i)
        this._offsets[i] -= this._linkSpacing * (startCount + 1);
    }
  }

  /**
   * Tries all sector pairs other than the current one, keeping fixed sectors, and picks the pair
   * whose successful route has the smallest Manhattan length; that pair is then routed again. On
   * failure all saved state is restored and the link's edges are reset. Returns false at once when
   * both sectors are fixed.
   */
  private boolean tryAllSectors(Handle itsHandle, Handle itsTarget)
  {
    boolean found;
    if ((itsHandle.isSectorFixed()) && (itsTarget.isSectorFixed())) {
      return false;
    }
    if (algoDebug) debugStream.println(new StringBuffer().append("------Try all sectors for ").append
        (this._currLinkID).toString());
    int saveAbsoluteStart = this._absoluteStartSector;
    int saveAbsoluteTarget = this._absoluteTargetSector;
    int saveRecursionControl = getRecursionControl();
    double[] saveCurrStart = this._currStart;
    double[] saveCurrTarget = this._currTarget;
    boolean saveTryAgain = this.tryAgain;

    int bestStart = -1;
    int bestTarget = -1;
    double minLength = 0.0D;

    found = false;
    int oldSector = 0;

    oldSector = itsHandle.getHandleSector();

    for (int targetSector = 1; targetSector <= 4; ++targetSector) {
      if ((itsTarget.isSectorFixed()) && (!(targetSector == saveAbsoluteTarget))) {
        continue;
      }

      for (int startSector = 1; startSector <= 4; ++startSector) {
        if ((itsHandle.isSectorFixed()) && (!(startSector == saveAbsoluteStart)))
        {
          continue;
        }

        if ((startSector == saveAbsoluteStart) && (targetSector == saveAbsoluteTarget))
        {
          continue;
        }

        if (algoDebug) {
          debugStream.println(new StringBuffer().append("Testing : [").append(startSector).append(",").append(targetSector).append("]").toString());
        }

        this.tryAgain = false;
        recursionSet(saveRecursionControl);
        resetForSettingsTwiddling();

        trySectors(itsHandle, itsTarget, startSector, targetSector);

        // A pair counts only when routing did not ask for a retry and the length ratio is
        // acceptable.
        if ((this.tryAgain) || (countHits() != 0) || (!(acceptRatioDPathToEPath()))) continue;
        double length = 0.0D;
        Edge currEdge = null;
        for (int j = 0; j < this._validatedEdges.size(); ++j) {
          currEdge = this._validatedEdges.get(j);
          double x1 = currEdge._startAndEnd[0];
          double y1 = currEdge._startAndEnd[1];
          double x2 = currEdge._startAndEnd[2];
          double y2 = currEdge._startAndEnd[3];

          double xLength = (x1 <= x2) ? x2 - x1 : x1 - x2;
          double yLength = (y1 <= y2) ? y2 - y1 : y1 - y2;

          length += xLength;
          length += yLength;
        }

        if ((bestStart == -1) || (length < minLength)) {
          minLength = length;
          bestStart = startSector;
          bestTarget = targetSector;
        }
      }

    }

    if (bestStart != -1)
    {
      this.tryAgain = false;
      recursionSet(saveRecursionControl);
      resetForSettingsTwiddling();
      if (algoDebug)
        debugStream.println(new StringBuffer().append("Chosing : [").append(bestStart).append(",").append(bestTarget).append("] for ").append(this._currLinkID).toString());
      trySectors(itsHandle, itsTarget, bestStart, bestTarget);

      found = (!(this.tryAgain)) && (countHits() == 0) && (acceptRatioDPathToEPath());
    }

    // tryAgain gets back its value from entry in either case.
    this.tryAgain = saveTryAgain;
    if (!found) {
      this._absoluteStartSector = saveAbsoluteStart;
      this._absoluteTargetSector = saveAbsoluteTarget;
      if (!(itsHandle.isSectorFixed())) {
        itsHandle.setHandleSector(oldSector, false);
      }
      this._currStart = saveCurrStart;
      this._currTarget = saveCurrTarget;
      this._currStartSector = this._absoluteStartSector;
      this._currTargetSector = this._absoluteTargetSector;
      resetForSettingsTwiddling();
    }
    return found;
  }

  /**
   * Routes links node by node and side by side, north, east, south, then west, so links leaving
   * the same side get growing offsets and run side by side.
   */
  private void routeLinks()
  {
    // A bundle size of -1 means it must be computed. Settings holds the computed value only while
    // the layout is told about it, then goes back to -1 so the next run computes it again, and the
    // minimum routing distance is recomputed from the new value.
    if (Settings.MAX_BUNDLE_SIZE == -1) {
      Settings.MAX_BUNDLE_SIZE = _maxBundleSize =  calculateMaxBundleSize();
      this._routingLayout.setMaxBundleSize(_maxBundleSize);

      Settings.MAX_BUNDLE_SIZE = -1;
      this._minRoutingDistance = Math.min(_maxBundleSize * 
        this._linkSpacing, this._distanceToNode) + 1;
    }
    this._testAllPossibleDirections = Settings.TEST_ALL_DIRECTIONS;

    // Node outlines must be obstacles before the first link is routed.
    setNodeObstacles();
    Handle itsHandle = null;
    for (int i = 0; i < this._nodes.length; ++i) {
      this._diagonalReflected = false;
      if (!(this._nodes[i]._shouldBeRouted))
        continue;
      this._offsets[2] = 0.0D;
      this._offsets[3] = 0.0D;
      this._offsets[4] = 0.0D;
      this._offsets[1] = 0.0D;
      for (int k = 0; k < this._nodes[i]._northSector.length; ++k) {
        itsHandle = (Handle)this._nodes[i]._northSector[k];
        // Only start handles are routed, so each link is routed once, from the node of its first
        // handle.
        if ((!(itsHandle.isRouted())) || (!(itsHandle.isStartHandle())))
        {
          continue;
        }

        // Each routed handle on this side adds one spacing, and all four offsets take that value;
        // with spacing 10, for example, the third routed north handle routes with every offset at
        // 30.
        this._offsets[1] += this._linkSpacing;

        this._offsets[3] = this._offsets[1];
        this._offsets[2] = this._offsets[1];
        this._offsets[4] = this._offsets[1];
        tickThroughSector(this._nodes[i], itsHandle, 
          this._nodes[i]._northSiteCount);
      }

      this._offsets[2] = 0.0D;
      this._offsets[3] = 0.0D;
      this._offsets[4] = 0.0D;
      this._offsets[1] = 0.0D;
      for (int k = 0; k < this._nodes[i]._eastSector.length; ++k) {
        itsHandle = (Handle)this._nodes[i]._eastSector[k];
        if ((!(itsHandle.isRouted())) || (!(itsHandle.isStartHandle())))
        {
          continue;
        }
        this._offsets[2] += this._linkSpacing;

        this._offsets[1] = this._offsets[2];
        this._offsets[3] = this._offsets[2];
        this._offsets[4] = this._offsets[2];
        tickThroughSector(this._nodes[i], itsHandle, this._nodes[i]._eastSiteCount);
      }

      this._offsets[2] = 0.0D;
      this._offsets[3] = 0.0D;
      this._offsets[4] = 0.0D;
      this._offsets[1] = 0.0D;
      for (int k = 0; k < this._nodes[i]._southSector.length; ++k) {
        itsHandle = (Handle)this._nodes[i]._southSector[k];
        if ((!(itsHandle.isRouted())) || (!(itsHandle.isStartHandle())))
        {
          continue;
        }
        this._offsets[3] += this._linkSpacing;

        this._offsets[1] = this._offsets[3];
        this._offsets[2] = this._offsets[3];
        this._offsets[4] = this._offsets[3];
        tickThroughSector(this._nodes[i], itsHandle, 
          this._nodes[i]._southSiteCount);
      }

      this._offsets[2] = 0.0D;
      this._offsets[3] = 0.0D;
      this._offsets[4] = 0.0D;
      this._offsets[1] = 0.0D;
      for (int k = 0; k < this._nodes[i]._westSector.length; ++k) {
        itsHandle = (Handle)this._nodes[i]._westSector[k];
        if ((!(itsHandle.isRouted())) || (!(itsHandle.isStartHandle())))
        {
          continue;
        }
        this._offsets[4] += this._linkSpacing;

        this._offsets[1] = this._offsets[4];
        this._offsets[3] = this._offsets[4];
        this._offsets[2] = this._offsets[4];
        tickThroughSector(this._nodes[i], itsHandle, this._nodes[i]._westSiteCount);
      }

      this._offsets[2] = 0.0D;
      this._offsets[3] = 0.0D;
      this._offsets[4] = 0.0D;
      this._offsets[1] = 0.0D;
    }
  }

  /**
   * Escapes when both sides of an obstacle have failed, using the first three recorded hits. It
   * goes from the crossed edge's start to the first hit, then toward whichever of the second and
   * third hits lies away from where the edge came from, and follows the obstacle from there. A
   * null edge from placeNewEdge stops with a retry.
   */
  private void routeOutOfThePot(Edge crossedEdge)
  {
    double x = crossedEdge._startAndEnd[0];
    double y = crossedEdge._startAndEnd[1];

    Hit thirdHit = (Hit)this._hitList.get(2);
    Hit secondHit = (Hit)this._hitList.get(1);
    Hit firstHit = (Hit)this._hitList.get(0);

    double x3c = thirdHit._x; double y3c = thirdHit._y;
    double x2c = secondHit._x; double y2c = secondHit._y;
    double x1c = firstHit._x; double y1c = firstHit._y;

    if (algoDebug2) debugStream.println(new StringBuffer().append("Hit1=").append(firstHit).append(" Hit2=").append(
        secondHit).append("Hit3=").append(thirdHit).toString());

    double rx = 0.0D; double ry = 0.0D;

    // Each case compares the second hit with the start on the axis across the movement, and takes
    // it if it lies on one side, else the third hit. For example, an edge from (50,100) down to a
    // first hit at (50,160) takes the second hit when its x is below 50.
    if ((x == x1c) && (y <= y1c)) {
      rx = (x > x2c) ? x2c : x3c;
      ry = (rx == x2c) ? y2c : y3c;
    }
    else if ((x == x1c) && (y >= y1c)) {
      rx = (x < x2c) ? x2c : x3c;
      ry = (rx == x2c) ? y2c : y3c;
    }
    else if ((y == y1c) && (x <= x1c)) {
      ry = (y < y2c) ? y2c : y3c;
      rx = (ry == y2c) ? x2c : x3c;
    }
    else if ((y == y1c) && (x >= x1c)) {
      ry = (y > y2c) ? y2c : y3c;
      rx = (ry == y2c) ? x2c : x3c;
    }

    // Both placeNewEdge calls push a direction, and followObstacle pops them as its current and
    // previous direction.
    Edge nextEdge = placeNewEdge(x, y, x1c, y1c);

    if (nextEdge != null) {
      nextEdge = placeNewEdge(nextEdge.getX2(), nextEdge.getY2(), 
        rx, ry);
    }
    if (nextEdge != null) {
      if (algoDebug2) debugStream.println("follow obstacle");
      followObstacle(nextEdge.getX2(), nextEdge.getY2(), 
        (rx == x2c) ? secondHit : thirdHit);
    } else { tryAgain("Null edge");
      return; }
  }

	// Reflects the site (the link end) so that an orthogonal edge passes the hit obstacle.
	// The result depends on the routing side (leftRouting) and on the direction of the crossed edge.
	// Returns {x1, y1, x2, y2, direction}.
	private double[] siteReflection(Edge crossedEdge, Hit hit, double[] targetPosition)
	{
		// crossedEdge: 	the link edge that hit the _hitObstacle
		// hit:				the hit object
		// targetPosition	the absolute target position (node handle or vector end)

		if (crossedEdge == null)
			return null;
		// Returns null for a missing edge or a hit of type 2. Otherwise it returns five values:
		// the bend point before the obstacle, the end point past the obstacle's far end, and the
		// direction to continue in.
		if (hit._hitType == 2)
			return null;

		// Each reflection counts one hit on the obstacle. More hits mean a smaller offset, so
		// later links pass closer to the obstacle.
		hit._hitObstacle.addHit();

		double reflection[] = new double[5];

		//usefull coords shortcuts
		double startX = crossedEdge._startAndEnd[0];
		double startY = crossedEdge._startAndEnd[1];
		double obstacleStartX = hit._hitObstacle._startAndEnd[0];
		double obstacleStartY = hit._hitObstacle._startAndEnd[1];
		double obstacleEndX = hit._hitObstacle._startAndEnd[2];
		double obstacleEndY = hit._hitObstacle._startAndEnd[3];
		double hitX = hit._x;
		double hitY = hit._y;
		boolean oldRoutingOption = _leftRouting;
		// offset equals (_maxBundleSize - hit count) spacings; for example, bundle size 3 and hit
		// count 1 give diff 3 and offset 20 at spacing 10. A hit count above bundle size + 1 makes
		// diff negative, which forces right routing.
		double diff = _maxBundleSize + 1 - hit._hitObstacle._hitCount;
		double offset = (diff - 1) * _linkSpacing;
		// Octant of the target as seen from the hit point, used by the target-location judge.
		int sector = findTargetSector(hitX, hitY, targetPosition[0], targetPosition[1]);
		double obstacleStartDist = distanceP1P2(obstacleStartX, obstacleStartY, targetPosition[0],
				targetPosition[1]);
		double obstacleEndDist = distanceP1P2(obstacleEndX, obstacleEndY, targetPosition[0],
				targetPosition[1]);

		// horizontal reflecting
		if (startY == hitY && startX < hitX)
		{ // from left to the right => hit on the obstacles left side .. site sector is west
			// The judges run in a fixed order, and each may overwrite the side: target location,
			// then obstacle length, then distance to target. A toggled state keeps the previous
			// side, and a negative diff or right-only mode forces the right side.
			if (_judgeByTargetLocation)
			{
				if (sector == 12 || sector == 5 || sector == 6 || sector == 7)
				{
					_leftRouting = true;
				}
				else
				{
					_leftRouting = false;
				}

			}

			if (_judgeByObstacleLength)
			{
				if (obstacleStartY <= obstacleEndY && (hitY - obstacleStartY) <= (obstacleEndY - hitY))
				{
					_leftRouting = true;
				}
				else if (obstacleEndY <= obstacleStartY && (hitY - obstacleEndY) <= (obstacleStartY - hitY))
				{
					_leftRouting = true;
				}
			}

			if (_judgeByDistanceToTarget)
			{
				if (obstacleStartY < obstacleEndY && obstacleStartDist <= obstacleEndDist)
				{
					_leftRouting = true;
				}
				else if (obstacleStartY < obstacleEndY && obstacleStartDist >= obstacleEndDist)
				{
					_leftRouting = false;
				}
				else if (obstacleEndY < obstacleStartY && obstacleEndDist <= obstacleStartDist)
				{
					_leftRouting = true;
				}
				else if (obstacleEndY < obstacleStartY && obstacleEndDist >= obstacleStartDist)
				{
					_leftRouting = false;
				}

			}

			if (_wasToggled == true)
			{
				_leftRouting = oldRoutingOption;
			}
			if (diff < 0)
			{ //total overlapping
				_leftRouting = false;
			}

			if (_rightRoutingOnly)
			{
				_leftRouting = false;
			}

			// Left side for a rightward edge: bend offset plus one spacing before the hit, then go
			// up past the obstacle's upper end by offset plus a spacing. For example, an edge from
			// (0,50) hitting (100,50) on an obstacle from y 20 to 90, with spacing 10 and offset
			// 20, gives a bend at (70,50) and an end at (70,-10).
			if (_leftRouting == true)
			{
				// we go to the north west side
				// we can't go the reflected values if they are equals or over
				// the link start !!
				if (obstacleStartY < obstacleEndY)
				{
					reflection[0] = hitX - offset - _linkSpacing;
					reflection[1] = hitY;
					reflection[2] = reflection[0];
					reflection[3] = (reflection[1] - ((hitY - obstacleStartY) + offset)
							- _linkSpacing);

				}
				else
				{
					reflection[0] = hitX - offset - _linkSpacing;
					reflection[1] = hitY;
					reflection[2] = reflection[0];
					reflection[3] = (reflection[1] - ((hitY - obstacleEndY) + offset) - _linkSpacing);
				}
				// Unless global detection computes it later, the direction is code 2.
				if (_globalTargetDetection == false)
					reflection[4] = 2;

				// the reflection reaches back over the edge start,
				// so retry with right routing only

				if (((reflection[0] < startX) || (((reflection[0] - startX) < _linkSpacing))) && _wasToggled == false)
				{
					// The bend fell behind the edge start or within one spacing of it, so the
					// reflection is redone once with right routing forced.
					_rightRoutingOnly = true;
					reflection = siteReflection(crossedEdge, hit, targetPosition);
					_rightRoutingOnly = false;
				}

			}
			else
			{
				// Right side: bend one spacing before the hit and go down to one spacing below the
				// obstacle's lower end; in the example above that is a bend at (90,50) and an end
				// at (90,100).
				if (obstacleStartY < obstacleEndY)
				{
					reflection[0] = hitX - _linkSpacing;
					reflection[1] = hitY;
					reflection[2] = reflection[0];
					reflection[3] = (reflection[1] + (obstacleEndY - hitY) + _linkSpacing);
				}
				else
				{
					reflection[0] = hitX - _linkSpacing;
					reflection[1] = hitY;
					reflection[2] = reflection[0];
					reflection[3] = (reflection[1] + (obstacleStartY - hitY) + _linkSpacing);
				}
				if (_globalTargetDetection == false)
					reflection[4] = 2;

			}
		}
		else if (startY == hitY && startX > hitX)
		{ // from right to left = from east to the west .. site EAST sector
			// Leftward edge: the same steps mirrored, with the left and right results of the
			// judges swapped.
			if (_judgeByTargetLocation)
			{
				if (sector == 8 || sector == 9 || sector == 10 || sector == 11)
				{
					_leftRouting = true;
				}
				else
				{
					_leftRouting = false;
				}

			}

			if (_judgeByObstacleLength)
			{
				if (obstacleStartY <= obstacleEndY && (hitY - obstacleStartY) <= (obstacleEndY - hitY))
				{
					_leftRouting = false;
				}
				else if (obstacleEndY <= obstacleStartY && (hitY - obstacleEndY) <= (obstacleStartY - hitY))
				{
					_leftRouting = false;
				}
			}

			if (_judgeByDistanceToTarget)
			{
				if (obstacleStartY < obstacleEndY && obstacleStartDist <= obstacleEndDist)
				{
					_leftRouting = false;
				}
				else if (obstacleStartY < obstacleEndY && obstacleStartDist >= obstacleEndDist)
				{
					_leftRouting = true;
				}
				else if (obstacleEndY < obstacleStartY && obstacleEndDist <= obstacleStartDist)
				{
					_leftRouting = false;
				}
				else if (obstacleEndY < obstacleStartY && obstacleEndDist >= obstacleStartDist)
				{
					_leftRouting = true;
				}
			}

			if (_wasToggled == true)
			{
				_leftRouting = oldRoutingOption;
			}

			if (diff < 0)
			{ //total overlapping
				_leftRouting = false;
			}

			if (_rightRoutingOnly)
			{
				_leftRouting = false;
			}

			if (_leftRouting == true)
			{
				if (obstacleStartY < obstacleEndY)
				{
					reflection[0] = hitX + offset + _linkSpacing;
					reflection[1] = hitY;
					reflection[2] = reflection[0];
					reflection[3] = (reflection[1] + ((obstacleEndY - hitY) + offset) + _linkSpacing);

				}
				else
				{
					reflection[0] = hitX + offset + _linkSpacing;
					reflection[1] = hitY;
					reflection[2] = reflection[0];
					reflection[3] = (reflection[1] + ((obstacleStartY - hitY) + offset) + _linkSpacing);
				}
				reflection[4] = 4;

				// the reflection reaches back over the edge start,
				// so retry with right routing only
				if (((reflection[0] > startX) || ((startX - reflection[0]) < _linkSpacing)) && _wasToggled == false)
				{
					_rightRoutingOnly = true;
					reflection = siteReflection(crossedEdge, hit, targetPosition);
					_rightRoutingOnly = false;
				}

			}
			else
			{
				if (obstacleStartY < obstacleEndY)
				{
					reflection[0] = hitX + _linkSpacing;
					reflection[1] = hitY;
					reflection[2] = reflection[0];

					reflection[3] = (reflection[1] - (hitY - obstacleStartY) - _linkSpacing);

				}
				else
				{
					reflection[0] = hitX + _linkSpacing;
					reflection[1] = hitY;
					reflection[2] = reflection[0];

					reflection[3] = (reflection[1] - (hitY - obstacleEndY) - _linkSpacing);
				}
				if (_globalTargetDetection == false)
					reflection[4] = 4;

			}
		}
		//vertical reflecting
		else if (startX == hitX && startY > hitY)
		{ // from bottom to top
			// Upward edge: the bend lies below the hit and the detour runs horizontally past the
			// obstacle's end. Left goes toward smaller x and includes the offset; right goes
			// toward larger x by one spacing.
			if (_judgeByTargetLocation)
			{
				if (sector == 5 || sector == 12 || sector == 11 || sector == 10)
				{
					_leftRouting = true;
				}
				else
				{
					_leftRouting = false;
				}

			}

			if (_judgeByObstacleLength)
			{
				if (obstacleStartX <= obstacleEndX && (hitX - obstacleStartX) <= (obstacleEndX - hitX))
				{
					_leftRouting = true;
				}
				else if (obstacleEndX <= obstacleStartX && (hitX - obstacleEndX) <= (obstacleStartX - hitX))
				{
					_leftRouting = true;
				}
			}

			if (_judgeByDistanceToTarget)
			{
				if (obstacleStartX < obstacleEndX && obstacleStartDist <= obstacleEndDist)
				{
					_leftRouting = true;
				}
				else if (obstacleStartX < obstacleEndX && obstacleStartDist >= obstacleEndDist)
				{
					_leftRouting = false;
				}
				else if (obstacleEndX < obstacleStartX && obstacleEndDist <= obstacleStartDist)
				{
					_leftRouting = true;
				}
				else if (obstacleEndX < obstacleStartX && obstacleEndDist >= obstacleStartDist)
				{
					_leftRouting = false;
				}
			}

			if (_wasToggled == true)
			{
				_leftRouting = oldRoutingOption;
			}
			if (diff < 0)
			{ //total overlapping
				_leftRouting = false;
			}
			if (_rightRoutingOnly)
			{
				_leftRouting = false;
			}

			if (_leftRouting == true)
			{
				if (obstacleStartX < obstacleEndX)
				{
					reflection[0] = hitX;
					reflection[1] = hitY + offset + _linkSpacing;
					reflection[2] = reflection[0] - (hitX - obstacleStartX + offset) - _linkSpacing;
					reflection[3] = reflection[1];

				}
				else
				{
					reflection[0] = hitX;
					reflection[1] = hitY + offset + _linkSpacing;
					reflection[2] = reflection[0] - (hitX - obstacleEndX + offset) - _linkSpacing;
					reflection[3] = reflection[1];
				}
				if (_globalTargetDetection == false)
					reflection[4] = 1;

				// the reflection reaches back over the edge start,
				// so retry with right routing only
				if (((reflection[1] > startY) || ((startY - reflection[1]) < _linkSpacing)) && _wasToggled == false)
				{
					_rightRoutingOnly = true;
					reflection = siteReflection(crossedEdge, hit, targetPosition);
					_rightRoutingOnly = false;
				}

			}
			else
			{

				if (obstacleStartX < obstacleEndX)
				{
					reflection[0] = hitX;
					reflection[1] = hitY + _linkSpacing;
					reflection[2] = reflection[0] + (obstacleEndX - hitX) + _linkSpacing;
					reflection[3] = reflection[1];
				}
				else
				{
					reflection[0] = hitX;
					reflection[1] = hitY + _linkSpacing;
					reflection[2] = reflection[0] + (obstacleStartX - hitX) + _linkSpacing;
					reflection[3] = reflection[1];
				}
				if (_globalTargetDetection == false)
					reflection[4] = 1;

			}
		}
		else if (startX == hitX && startY < hitY)
		{ // from top to bottom
			// Downward edge: the bend lies above the hit. Left goes toward larger x and includes
			// the offset; right goes toward smaller x.
			if (_judgeByTargetLocation)
			{
				if (sector == 6 || sector == 7 || sector == 8 || sector == 9)
				{
					_leftRouting = true;
				}
				else
				{
					_leftRouting = false;
				}

			}
			if (_judgeByObstacleLength)
			{
				if (obstacleStartX <= obstacleEndX && (hitX - obstacleStartX) <= (obstacleEndX - hitX))
				{
					_leftRouting = false;
				}
				else if (obstacleEndX <= obstacleStartX && (hitX - obstacleEndX) <= (obstacleStartX - hitX))
				{
					_leftRouting = false;
				}
			}

			if (_judgeByDistanceToTarget)
			{
				if (obstacleStartX < obstacleEndX && obstacleStartDist <= obstacleEndDist)
				{
					_leftRouting = false;
				}
				else if (obstacleStartX < obstacleEndX && obstacleStartDist >= obstacleEndDist)
				{
					_leftRouting = true;
				}
				else if (obstacleEndX < obstacleStartX && obstacleEndDist <= obstacleStartDist)
				{
					_leftRouting = false;
				}
				else if (obstacleEndX < obstacleStartX && obstacleEndDist >= obstacleStartDist)
				{
					_leftRouting = true;
				}
			}

			if (_wasToggled == true)
			{
				_leftRouting = oldRoutingOption;
			}
			if (diff < 0)
			{ //total overlapping
				_leftRouting = false;
			}

			if (_rightRoutingOnly)
			{
				_leftRouting = false;
			}

			if (_leftRouting == true)
			{
				if (obstacleStartX < obstacleEndX)
				{
					reflection[0] = hitX;
					reflection[1] = hitY - offset - _linkSpacing;
					reflection[2] = reflection[0] + (obstacleEndX - hitX + offset) + _linkSpacing;
					reflection[3] = reflection[1];

				}
				else
				{
					reflection[0] = hitX;
					reflection[1] = hitY - offset - _linkSpacing;
					reflection[2] = reflection[0] + (obstacleStartX - hitX + offset) + _linkSpacing;
					reflection[3] = reflection[1];
				}
				if (_globalTargetDetection == false)
					reflection[4] = 3;

				// the reflection reaches back over the edge start,
				// so retry with right routing only
				if (((reflection[1] < startY) || ((reflection[1] - startY) < _linkSpacing))&&(_wasToggled == false))
				{
					_rightRoutingOnly = true;
					reflection = siteReflection(crossedEdge, hit, targetPosition);
					_rightRoutingOnly = false;
				}

			}
			else
			{

				if (obstacleStartX < obstacleEndX)
				{
					reflection[0] = hitX;
					reflection[1] = hitY - _linkSpacing;
					reflection[2] = reflection[0] - (hitX - obstacleStartX) - _linkSpacing;
					reflection[3] = reflection[1];

				}
				else
				{
					reflection[0] = hitX;
					reflection[1] = hitY - _linkSpacing;
					reflection[2] = reflection[0] - (hitX - obstacleEndX) - _linkSpacing;
					reflection[3] = reflection[1];
				}
				if (_globalTargetDetection == false)
					reflection[4] = 3;
			}
		}

		// With global detection, the direction points from the end of the reflection toward the
		// target.
		if (_globalTargetDetection == true)
		{
			reflection[4] = findTargetDirection(reflection[2], reflection[3], targetPosition[0],
					targetPosition[1]);
		}

		// Right-only mode lasts for a single reflection; the recursive retries above rely on it
		// being set only around their own call.
		_rightRoutingOnly = false; //reset on site

		// Direction 0 remains when no branch set it, for example when the crossed edge is neither
		// horizontal nor vertical through the hit; the bearing to the target is then used.
		if (reflection[4] == 0)
		{
			reflection[4] = findTargetDirection(reflection[2], reflection[3], targetPosition[0],
					targetPosition[1]);
		}

		return (reflection);

	} // end siteReflection  


	/**
	 * Two separate loops, so that every node has run setHandleSectors before the first node sorts
	 * its handles.
	 */
	private void sortHandles()
	{

		// assign the handle sectors of all nodes first, then sort the handles of each node
		for (int i = 0; i < _nodes.length; i++)
			_nodes[i].setHandleSectors();

		for (int i = 0; i < _nodes.length; i++)
			_nodes[i].sortHandles();

	}

	/**
	 * True for horizontal and vertical edges, and also for zero-length ones.
	 */
	private boolean testCreatedOrthogonalEdge(Edge edge)
	{

		boolean isOrthogonal = false;
		boolean isPoint = true;

		if ((edge._startAndEnd[0] == edge._startAndEnd[2]) || (edge._startAndEnd[1] == edge._startAndEnd[3]))
		{
			isOrthogonal = true;
		}

		return isOrthogonal;
	}

	/**
	 * Runs removePeaks and, when _simplify is set, removeCorners. It repeats while the last check
	 * reports a change, which is removeCorners' result when simplifying and removePeaks' result
	 * otherwise, up to MAX_SIMPLIFICATION_RECURSIONS passes per link. The returned point is the
	 * end of the last edge after the first pass.
	 */
	private double[] thinkAboutIt()
	{
		boolean foundSomething = false;
		double[] result = new double[3];


		foundSomething = removePeaks();
		if (_simplify)
			foundSomething = removeCorners();


		Edge lastEdge = _validatedEdges.get(_validatedEdges.size() - 1); 

		result = new double[] { lastEdge._startAndEnd[2], lastEdge._startAndEnd[3] };

		_simlificationRecursionCounter++;

		if (foundSomething && (_simlificationRecursionCounter < MAX_SIMPLIFICATION_RECURSIONS))
			thinkAboutIt();

		return result;
	}

	private int countHits()
	{

		return 0;
	}

	/**
	 * Routes the link that starts at itsHandle on currNode. It sets the link's end points and node
	 * IDs, creates the Link that supplies the link ID, resets the per-link state and routes from
	 * the handle's sector. While the length ratio is rejected or a retry was requested,
	 * routeLessStringent widens the search; too many edges send the link straight there. The
	 * validated edges are then copied into the Link, which joins the node's list for drawLinks.
	 */
	private void tickThroughSector(Node currNode, Handle itsHandle, int siteCount)
	{
		Handle itsTarget = null;
		Link currLink = null;
		_diagonalReflected = false;

		itsTarget = (Handle) currNode._handles.get(itsHandle);

		_currStart = new double[] { itsHandle.getX(), itsHandle.getY() };
		_currTarget = new double[] { itsTarget.getX(), itsTarget.getY() };

		_startNodeID = currNode._nodeID;
		// The target's parent node ID is an index into _nodes.
		_targetNodeID = _nodes[itsTarget.getParentNodeID()]._nodeID;

		currLink = new Link(itsHandle, itsTarget, _startNodeID);

		if (graphicDebug || algoDebug)
		{
			LxAbstractLink lxLink = (LxAbstractLink) _handleIDToLxLink.get(new Integer(itsHandle.getHandleID()));
			lxLink.setLabel("" + currLink._LinkID);
		}

		_currLinkID = currLink._LinkID;
		// The detailed trace is on only for the link chosen by fullDebug.
		algoDebug2 = algoDebug && _currLinkID == fullDebug;

		if (algoDebug)
			debugStream.println("** ROUTING " + _currLinkID + " from " + itsHandle + " to " + itsTarget);

		resetForNextLink();

		double sX = itsHandle.getX();
		double sY = itsHandle.getY();
		_absoluteStartSector = _currStartSector = itsHandle.getHandleSector();
		_absoluteTargetSector = _currTargetSector = itsTarget.getHandleSector();

		this.routeFromStartToTarget(sX, sY, sX, sY, siteCount);

		int cuttingEdgeCount = countHits();
		if (cuttingEdgeCount > 2)
			tryAgain("Too many hits");

		if ((_validatedEdges.size() < _maxEdgeNumber))
		{
			// Repeats until a route is accepted and no retry is pending.
			while (!acceptRatioDPathToEPath() || (tryAgain == true))
			{
				if (algoDebug)
					debugStream.println("Ratio inacceptable for" + _currLinkID + ", try less stringent");

				routeLessStringent(itsHandle, itsTarget);
			}

		}
		else
		{
			if (algoDebug)
				debugStream.println("Too many edges, try less stringent");
			routeLessStringent(itsHandle, itsTarget);
		}

		if (currLink._edges != null)
			currLink._edges.clear();

		// A copy of the list, because _validatedEdges is cleared for the next link.
		currLink._edges = new EdgeList(_validatedEdges, null);

		trace("Final");

		currNode._links.add(currLink);

	}

	/**
	 * Debug pause for the traced link in graphic mode: repaints the view, then shows a dialog for
	 * a named stop or sleeps one second.
	 */
	private void trace(String msg)
	{
		if (graphicDebug && algoDebug2)
		{
			_lxGraph.getView(0).paintImmediately();

			if (msg != null)
			{
				debugStream.println("STOP " + msg);
				JOptionPane.showMessageDialog(_lxGraph.getView(0), msg);

			}
			else
				try
				{
					Thread.sleep(1000);
				}
				catch (Exception e)
				{}
		}
	}

	/**
	 * Reacts to the first failed reflection. When acceptObstacleDistances reports that a hit near
	 * the target can be cut through, one of two things happens. For a final edge of type 9 with
	 * more than three validated edges, the last two edges are dropped and routing restarts from
	 * the earlier edge's start. Otherwise an edge running _minRoutingDistance past the hit is
	 * built and marked as cut. In all other cases the routing side flips. Every path ends in
	 * routeDecision.
	 */
	private void toggle(Edge crossedEdge)
	{
		Hit hit = (Hit) _hitList.get(0);
		boolean newOrthorouting = false;
		double startX = crossedEdge._startAndEnd[0];
		double startY = crossedEdge._startAndEnd[1];
		double hitX = hit._x;
		double hitY = hit._y;


		Hit testHit = acceptObstacleDistances(crossedEdge, hit);


		// Vertical crossed edge; the two start positions cover both directions of travel.
		if (((startX == hitX && startY >= hitY) || (startX == hitX && startY < hitY)) && (testHit == null))
		{
			//special case: final edge, drop the last two validated edges and route from the earlier one
			if ((crossedEdge._edgeType == 9) && (_validatedEdges.size() > 3))
			{
				Edge edgeMinus1 = _validatedEdges.get(_validatedEdges.size() - 1);
				Edge edgeMinus2 = _validatedEdges.get(_validatedEdges.size() - 2);

				removeValidatedEdge(edgeMinus1);
				// The newest obstacle entry is removed by position rather than by looking up
				// edgeMinus1.
				_obstacles.remove(_obstacles.get(_obstacles.size() - 1));

				removeValidatedEdge(edgeMinus2);
				_obstacles.remove(edgeMinus2);

				// The hit moves to the x of the earlier edge's start, so the new crossed edge runs
				// vertically from that start to the hit row.
				hit._x = hitX = edgeMinus2._startAndEnd[0];
				crossedEdge = new Edge(edgeMinus2._startAndEnd[0], edgeMinus2._startAndEnd[1], hitX, hitY, 17,
						_startNodeID, _targetNodeID, _currLinkID, true);
				newOrthorouting = true;
			}
			else
			{
				// The cut edge reaches _minRoutingDistance past the hit; for example, a hit at y
				// 120 from a start below at y 200 ends at y 99 with a distance of 21.
				double diff = startY >= hitY ? -_minRoutingDistance : _minRoutingDistance;
				crossedEdge = new Edge(startX, startY, hitX, hitY + diff, 4, _startNodeID, _targetNodeID,
						_currLinkID, true);
				crossedEdge._cutsThrough = true;
				_cut = true;
				// With _cut set, routeDecision skips the reflection and checks this fresh Hit
				// directly.
				hit = new Hit();

			}
		}
		else if (((startY == hitY && startX >= hitX) || (startY == hitY && startX < hitX)) && (testHit == null))
		{
			//special case: final edge, drop the last two validated edges and route from the earlier one
			if ((crossedEdge._edgeType == 9) && (_validatedEdges.size() > 3))
			{
				Edge edgeMinus1 = _validatedEdges.get(_validatedEdges.size() - 1);
				Edge edgeMinus2 = _validatedEdges.get(_validatedEdges.size() - 2);

				removeValidatedEdge(edgeMinus1);
				_obstacles.remove(_obstacles.get(_obstacles.size() - 1));

				removeValidatedEdge(edgeMinus2);
				_obstacles.remove(edgeMinus2);

				hit._y = hitY = edgeMinus2._startAndEnd[1];
				crossedEdge = new Edge(edgeMinus2._startAndEnd[0], edgeMinus2._startAndEnd[1], hitX, hitY, 17,
						_startNodeID, _targetNodeID, _currLinkID, true);
				newOrthorouting = true;
			}
			else
			{
				double diff = startX >= hitX ? -_minRoutingDistance : _minRoutingDistance;
				crossedEdge = new Edge(startX, startY, hitX + diff, hitY, 4, _startNodeID, _targetNodeID,
						_currLinkID, true);
				crossedEdge._cutsThrough = true;
				_cut = true;
				hit = new Hit();
			}
		}

		// After edges were dropped, the state is reset to a single recorded hit. Otherwise the
		// side flips and one recursion level is counted.
		if (newOrthorouting == true)
		{
			_hitList.clear();
			if (algoDebug2)
				debugStream.println("+hit(within toggle) " + hit);
			_hitList.add(hit);

			_cut = false;

			_wasToggled = false;
		}
		else
		{
			_leftRouting = !_leftRouting;
			_wasToggled = true;

			recursionIncrease("routeFromStartToTarget");

		}
		routeDecision(crossedEdge, hit);
	}
}
