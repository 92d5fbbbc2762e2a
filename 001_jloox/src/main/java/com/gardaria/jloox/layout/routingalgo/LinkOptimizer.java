package com.gardaria.jloox.layout.routingalgo;

import com.gardaria.jloox.LxAbstractGraph;
import com.gardaria.jloox.LxAbstractLink;
import com.gardaria.jloox.LxComponent;
import com.gardaria.jloox.LxElement;
import com.gardaria.jloox.LxLine;
import com.gardaria.jloox.LxPathElement;
import com.gardaria.jloox.layout.LxRoutingLayout;

import java.awt.Color;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public class LinkOptimizer {

    // list of edges; in graphic debug mode each added edge is also drawn in the graph
    static class EdgeList {
        private final ArrayList l;
        private final LinkOptimizer ctx;
        private Color c;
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
         * An edge is drawn only when graphic debug is on and a colour is set. The map keeps the
         * drawn line so remove can take it off the graph. The list stores the same Edge objects it
         * is given.
         */
        void add(Edge e) {
            if (graphicDebug && c != null) {
                if (lc == null) {
                    lc = new Hashtable();
                }
                LxLine lg = new LxLine(e._startAndEnd[0], e._startAndEnd[1], e._startAndEnd[2], e._startAndEnd[3]);
                ((LxElement) lg).setLineColor(c);
                // Edges marked as cut through are drawn thicker.
                if (e._cutsThrough) {
                    ((LxElement) lg).setLineThickness(3.0F);
                }
                lc.put(e, lg);
                ctx._lxGraph.add(lg);
                if (l.contains(e)) {
                    debugStream.println("Already contains " + e);
                }
            }
            l.add(e);
        }

        void remove(Edge e) {
            if (graphicDebug) {
                // Created on demand, because graphicDebug is static and may be switched on after
                // this list was built.
                if (lc == null) {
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
         * Shares the original's Edge objects. Going through add draws them again in the new
         * colour.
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

        String tabs;

        DebugPrintStream() {
            tabs = "";
        }

        void println(String s) {
            System.out.println(tabs + s);
        }


        /**
         * Indents before printing. Each pushln needs a matching pop, because pop on an empty
         * indent throws.
         */
        void pushln(String s) {
            tabs += " ";
            println(s);

        }

        void pop() {
            tabs = tabs.substring(1);
        }
    }

    /**
     * used to create selfmade breakpoints. See also the trace(String msg) method
     */
    public static boolean graphicDebug = false;
    /**
     * These flags are static, so they apply to every optimizer at once.
     */
    public static boolean algoDebug = false;
    public static int fullDebug = -1;
    static boolean algoDebug2 = false;


    static DebugPrintStream debugStream = new DebugPrintStream();


    //locally cached copies; see Settings class for details
    private static int _maxBundleSize = Settings.MAX_BUNDLE_SIZE;
    private boolean _closeRangeHandling = Settings.CLOSE_RANGE_HANDLING;
    private boolean _ignoreAllObstacles = Settings.IGNORE_ALL_OBSTACLES;
    private boolean _ignoreBundleHit = Settings.IGNORE_BUNDLE_HIT;
    private boolean _ignoreOrthogonalCrossings = Settings.IGNORE_ORTHOGONAL_LINK;
    private boolean _ignoreLinkObstacles = Settings.IGNORE_LINK_OBSTACLES;
    private boolean _ignoreNodeObstacles = Settings.IGNORE_NODE_OBSTACLES;
    private boolean _ignoreSelfHit = Settings.IGNORE_SELF_HIT;
    private int _closeRange = Settings.CLOSE_RANGE;
    private int _distanceToNode = Settings.DISTANCE_TO_NODE;

    private boolean _testAllPossibleDirections = Settings.TEST_ALL_DIRECTIONS;

    private boolean _globalTargetDetection = Settings.GLOBAL_TARGET_DETECTION;
    private boolean _judgeByDistanceToTarget = Settings.JUDGE_BY_DISTANCE_TO_TARGET;
    private boolean _judgeByObstacleLength = Settings.JUDGE_BY_OBSTACLE_LENGTH;
    private boolean _judgeByTargetLocation = Settings.JUDGE_BY_TARGET_LOCATION;

    private boolean _centeredOrthogonalOnly = Settings.CENTERED_ORTHOGONAL_ONLY;
    /**
     * Always the opposite of _rightRoutingOnly.
     */
    private boolean _leftRouting = !Settings.RIGHT_ROUTING_ONLY;
    private boolean _rightRoutingOnly = Settings.RIGHT_ROUTING_ONLY;
    private boolean _simplify = Settings.SIMPLIFY;
    private int _linkSpacing = Settings.LINK_SPACING;

    private int _maxEdgeNumber = Settings.MAX_EDGE_NUMBER;
    private int _maxPathRatio = Settings.MAX_PATH_RATIO;
    private int _maxRoutingRecursion = Settings.MAX_ROUTING_RECURSION;

    //main datastructure; a collection of nodes
    Node[] _nodes = null;

    //a storage for intersections
    private ArrayList _hitList = new ArrayList();

    //obstacle edges and validated edges
    private EdgeList _obstacles = new EdgeList(this, Color.red);
    private EdgeList _validatedEdges = new EdgeList(this, Color.green);


    private Hashtable _componentToNode = new Hashtable();
    private Hashtable _handleIDToLxLink = new Hashtable();
    private Hashtable _nodeToComponent = new Hashtable();
    private LxAbstractGraph _lxGraph = null;
    private LxRoutingLayout _routingLayout = null;
    private Stack _direction = new Stack();
    private double[] _currStart = null;
    private double[] _currTarget = null;
    private double[] _lastObstacleEdge = new double[4];

    private double[] _lastTargeting = new double[6];
    private LxAbstractLink _linksToRoute[] = null;
    private LxComponent _nodesToRoute[] = null;
    private double[] _overallNodeBounds = null;
    private boolean tryAgain = false;
    private boolean _cut = false;
    private boolean _diagonalReflected = false;
    private boolean _directionJudgement = false;
    private boolean _lastHit = true;
    private boolean _wasToggled = false;
    private int MAX_SIMPLIFICATION_RECURSIONS = 100;


    private double _orthoCenter = 0.5;

    private double[] _offsets = new double[5];
    private double _toNodeOffset = 0;
    private int _absoluteStartSector = -1;
    private int _absoluteTargetSector = -1;
    private int _currLinkID = -1;

    private int _currStartSector = -1;
    private int _currTargetSector = -1;
    /**
     * Depends on declaration order. _linkSpacing and _distanceToNode are declared above this line,
     * so they are already set when this initializer runs. With MAX_BUNDLE_SIZE 3, LINK_SPACING 5
     * and DISTANCE_TO_NODE 10 this gives min(15,10)+1 = 11.
     */
    private double _minRoutingDistance = Math.min(_maxBundleSize * _linkSpacing, _distanceToNode) + 1;
    private int _recursion = 0;
    private int _simlificationRecursionCounter = 0;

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
        // Only raises the flag; whatever reads tryAgain decides what to do.
        tryAgain = true;

    }


    private void recursionIncrease(String msg) {
        _recursion++;
        if (algoDebug2)
            debugStream.println("++++++ " + msg);
    }

    private void recursionSet(int v) {
        _recursion = v;
    }


    private int getRecursionControl() {
        return _recursion;
    }

    //set variables marking the links that must be routed
    public int setLinks(LxAbstractLink linksToRoute[]) throws LinkWithoutNodeException {

        // Cleared first, so a rejected call leaves no links set.
        _linksToRoute = null;

        LxAbstractLink currLink = null;
        LxComponent startNode = null;
        boolean startNodeAdded = false;
        LxComponent endNode = null;
        boolean endNodeAdded = false;

        // setNodes must have succeeded first, because _nodesToRoute is read here. Returns 1 when
        // either array is empty.
        if (_nodesToRoute.length > 0 && linksToRoute.length > 0) {
            for (int i = 0; i < linksToRoute.length; i++) {
                startNodeAdded = false;
                endNodeAdded = false;
                currLink = linksToRoute[i];
                startNode = currLink.getHandle1().getComponent();
                endNode = currLink.getHandle2().getComponent();

                for (int j = 0; j < _nodesToRoute.length; j++) {

                    // Membership is by identity. Both ends of every link must be among the nodes,
                    // or the whole call fails.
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

    public int setNodes(LxComponent nodesToRoute[]) {
        _nodesToRoute = null;

        // Rejects an empty array or any array that contains a link. The graph is taken from the
        // first node.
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
        double x = Math.abs(x2 - x1);
        double y = Math.abs(y2 - y1);
        double distance;
        // Divides by the larger component so neither component is squared on its own. For example,
        // x=3, y=4 gives q=0.75 and 4*sqrt(1.5625) = 5. Equal components, including both zero,
        // skip the division and return x*sqrt(2).
        if (x > y) {
            double q = y / x;
            distance = x * Math.sqrt(1.0 + q * q);
        } else if (y > x) {
            double q = x / y;
            distance = y * Math.sqrt(1.0 + q * q);
        } else {
            distance = x * Math.sqrt(2.0);
        }
        return distance;
    }


    //finds the target direction from the target sector
    static int findTargetDirection(double currStartX,
                                   double currStartY,
                                   double currTargetX,
                                   double currTargetY) {

        int sector = findTargetSector(currStartX, currStartY, currTargetX, currTargetY);
        // Maps each pair of octants around an axis to its dominant direction: 1 up, 2 right, 3
        // down, 4 left, and 0 when start equals target. An exact diagonal goes to the vertical
        // side for up-right (6) and down-left (10), and to the horizontal side for down-right (8)
        // and up-left (12).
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

    static int findTargetSector(double currStartX,
                                double currStartY,
                                double currTargetX,
                                double currTargetY) {
        // Screen y grows downward, so the target y is negated and shifted to get dy = startY -
        // targetY, which is positive when the target lies above the start.
        currTargetY = -currTargetY;
        currTargetX = currTargetX - currStartX;
        currTargetY = currTargetY + currStartY;

        // Octants run clockwise from straight up: 6 and 7 upper right, 8 and 9 lower right, 10 and
        // 11 lower left, 12 and 5 upper left. For example, start (0,0) and target (10,-20) give
        // dx=10, dy=20, so sector 6. Target (10,5) gives dy=-5 and 5 <= 10, so sector 8.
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
        // Only reached when start and target coincide (dx == 0 and dy == 0); every other point
        // falls into one of the eight octants 5..12.
        return 0;
    }

    public int run() {
        // The order matters: information is collected before the handles are sorted and the links
        // routed. Straightening runs last because it works on the path points of the drawn links.
        // Returns -1 only when collectInfo fails, otherwise 1.
        resetStartConditions();

        if (collectInfo() == false) {
            return -1;
        }

        sortHandles();

        routeLinks();

        drawLinks();
        // Removing the obstacles one by one also removes their debug drawings from the graph.
        _obstacles.clear();

        if (Settings.STRAIGHT_LINKS_CREATION_POLICY != 0) {
            straightenLinks();
        }

        return 1;
    }


    private void straightenLinks() {

        int straightenCount = Integer.MAX_VALUE;
        // Policies 2 and 3 repeat until a pass straightens nothing, because a straightened link
        // changes the link obstacles seen by the others. Policy 1 only tests nodes, which never
        // move here, so one pass is enough.
        while (straightenCount != 0) {
            straightenCount = 0;
            //tabs homogenes.
            Rectangle2D compBounds = new Rectangle2D.Double();
            LxAbstractLink link;
            LxComponent comp, comp1, comp2;
            Rectangle2D linkBounds = new Rectangle2D.Double();
            Rectangle2D.Double totalBounds = null;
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
            // Aims for about tr nodes per grid cell, with rows and columns following the aspect
            // ratio of the overall bounds. For example, 40 nodes in 800x400 give nbcell=5 and
            // ratio=2, so NL=2 and NC=4, with 200x200 cells.
            double tr = 8;


            double nnodes = _nodesToRoute.length;
            double nbcell = Math.ceil(nnodes / tr);
            double ratio = totalBounds.width / totalBounds.height;
            int NL = (int) Math.ceil(Math.sqrt(nbcell / ratio));
            int NC = (int) Math.ceil(Math.sqrt(nbcell * ratio));
            double diml = totalBounds.height / NL;
            double dimc = totalBounds.width / NC;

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

            LinkedList candidates = new LinkedList();
            for (int i = 0; i < _linksToRoute.length; i++) {
                link = _linksToRoute[i];
                int pathPointCount = ((LxPathElement) link).getPathPointCount();
                // Only links with more than four points are reduced. Points 0, 1, n-2 and n-1 are
                // kept, and the segment from point 1 to point n-2 must be free of obstacles.
                if (pathPointCount > 4) {
                    candidates.clear();
                    link.getBounds2D(linkBounds);
                    comp1 = link.getHandle1().getComponent();
                    comp2 = link.getHandle2().getComponent();

                    int minC = (int) Math.floor((linkBounds.getX() - totalBounds.getX()) / dimc);
                    // The -1 keeps a box that ends exactly on a cell border out of the next cell.
                    // The loops below clamp indices to the grid.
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
                                    // The link's own end nodes and the link itself never block it.
                                    if (comp == comp1 || comp == comp2 || comp == link) continue;
                                    comp.getBounds2D(compBounds);
                                    if (linkBounds.intersects(compBounds)) {
                                        candidates.add(comp);
                                        // Entries alternate between a component and a copy of its
                                        // bounds. The loop below reads them in pairs.
                                        candidates.add(compBounds.clone());
                                    }
                                }
                            }
                        }
                    }


                    boolean straightenable = true;
                    Line2D linkLine = new Line2D.Double(((LxPathElement) link).getPathPoint(1), ((LxPathElement) link).getPathPoint(pathPointCount - 2));
                    for (Iterator it = candidates.iterator(); it.hasNext() && straightenable == true; ) {
                        comp = (LxComponent) it.next();
                        compBounds = (Rectangle2D) it.next();
                        if (comp instanceof LxAbstractLink) {
                            // The bounding box is a cheap pre-check. Only when it meets the line
                            // is each segment of the other link tested.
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
                        // Removing index 2 repeatedly deletes the inner points, leaving exactly
                        // four.
                        while (pathPointCount > 4) {
                            ((LxPathElement) link).removePath(2);
                            pathPointCount--;
                        }
                    }

                }
            }
            if (Settings.STRAIGHT_LINKS_CREATION_POLICY == 1) {
                straightenCount = 0;
            }
        }

    }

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

        Hit newHit = null;
        Edge crossedEdge = currHit._crossedEdge;
        // This flag stays set on the crossed edge. Only the moved coordinate is put back below.
        crossedEdge._cutsThrough = true;

        double x1 = crossedEdge._startAndEnd[0];
        double y1 = crossedEdge._startAndEnd[1];
        double x2 = crossedEdge._startAndEnd[2];
        double y2 = crossedEdge._startAndEnd[3];


        double cx = currHit._x;
        double cy = currHit._y;
        double oldCoordinate = 0;

        // For a horizontal or vertical edge, the start is moved temporarily to _minRoutingDistance
        // past the crossing, in the edge's own direction. This tests only the part beyond the
        // crossing against the validated edges, and the coordinate is restored on both branches. A
        // hit of type 1 is returned; any other result gives null. A diagonal edge always gives
        // null.
        if (y1 == y2) {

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
        // _nodes must not be empty. Each _nodeBounds holds the corners NW (0,1), NE (2,3), SE
        // (4,5) and SW (6,7).
        double x = _nodes[0]._nodeBounds[0];
        double y = _nodes[0]._nodeBounds[1];
        double w = 0;
        double h = 0;
        // Node outlines are drawn blue in debug mode. The colour is set back to red at the end, so
        // later obstacles draw red.
        _obstacles.setColor(Color.blue);
        for (int i = 0; i < _nodes.length; i++) {

            x = Math.min(x, _nodes[i]._nodeBounds[0]);
            y = Math.min(y, _nodes[i]._nodeBounds[1]);
            // w and h collect the largest SE-corner x and y, so the array below holds min x, min
            // y, max x and max y.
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


}
