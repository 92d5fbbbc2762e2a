package com.gardaria.jloox.layout.routingalgo;
import com.gardaria.jloox.LxAbstractLink;
import com.gardaria.jloox.LxComponent;
import com.gardaria.jloox.LxHandle;
import com.gardaria.jloox.LxPathElement;

import java.awt.Color;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public class LinkOptimizer {

   static boolean algoDebug2 = false;
   static DebugPrintStream debugStream = new DebugPrintStream();

   private boolean _globalTargetDetection = Settings.GLOBAL_TARGET_DETECTION;
   private boolean _judgeByDistanceToTarget = Settings.JUDGE_BY_DISTANCE_TO_TARGET;
   private boolean _judgeByObstacleLength = Settings.JUDGE_BY_OBSTACLE_LENGTH;
   private boolean _judgeByTargetLocation = Settings.JUDGE_BY_TARGET_LOCATION;
   private boolean _simplify = Settings.SIMPLIFY;

   private int _linkSpacing = Settings.LINK_SPACING;
   private int _maxEdgeNumber = Settings.MAX_EDGE_NUMBER;
   private int _maxPathRatio = Settings.MAX_PATH_RATIO;
   private int _maxRoutingRecursion = Settings.MAX_ROUTING_RECURSION;

   Node[] _nodes = null;

   private ArrayList _hitList = new ArrayList();
   private EdgeList _obstacles = new EdgeList(this, Color.red);
   private EdgeList _validatedEdges = new EdgeList(this, Color.green);

   private Hashtable _componentToNode = new Hashtable();
   private Hashtable _handleIDToLxLink = new Hashtable();
   private Hashtable _nodeToComponent = new Hashtable();

   private double[] _currStart = null;
   private double[] _currTarget = null;
   private LxAbstractLink[] _linksToRoute = null;
   private LxComponent[] _nodesToRoute = null;
   private boolean tryAgain = false;
   private boolean _cut = false;
   private boolean _wasToggled = false;
   private int _absoluteStartSector = -1;
   private int _absoluteTargetSector = -1;
   private int _currStartSector = -1;
   private int _currTargetSector = -1;
   /**
    * This field is initialized after _linkSpacing, which is declared above and therefore already
    * set. The value is the smaller of bundle width and _distanceToNode, plus one; for example,
    * min(3*10, 20)+1 = 21.
    */
   private double _minRoutingDistance = Math.min(LinkOptimizer._maxBundleSize * _linkSpacing, _distanceToNode) + 1;

   /**
    * isNodeEdge(): Determines if the obstacle is a node-edge.
    * @param edgeType An int.
    * @return boolean true if edgeType is 0, 1, 2 or 3, else false
    */
   private boolean isNodeEdge(int edgeType) {
      // Edge types 0 to 3 count as node edges, and every other value does not.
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
      // A null crossedEdge returns before hit is read.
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
         // When the hit lies closer to the target than _minRoutingDistance, a cutting edge is
         // chosen instead. If that edge still starts at the same node as the obstacle, it is cut
         // once more.
         if (distanceP1P2(hit._x, hit._y, _currTarget[0], _currTarget[1]) < _minRoutingDistance) {
            Hit currHit = setCuttingEdge(hit);
            if (currHit == null)
               return null;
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
      // Lengths are Manhattan sums of |dx|+|dy|, which equal the true length for axis-parallel
      // edges.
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
      // If the direct path has zero length, the quotient is Infinity, which is rejected. If both
      // lengths are zero it is NaN, which is accepted because comparisons with NaN are false.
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
      double[] rP = (double[]) null; // routStart coordinate
      double[] cP = (double[]) null; // startCrossing coordinate
      // When _cut is set, the crossed edge alone is accepted and routing resumes from its end.
      // Otherwise two edges are added and the crossing point comes from the first hit, so _hitList
      // must not be empty.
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
      // Hit and toggle state is cleared before recursing so that the next leg starts fresh.
      _hitList.clear();
      _cut = false;
      _wasToggled = false;
      // The direction comes from the last edge with nonzero length, so zero-length edges do not
      // change it.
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
         // Zero-length edges are skipped. If all edges have zero length, or there are none, the
         // caller's default is returned.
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
      double[] result = (double[]) null;
      if (algoDebug2)
         debugStream.println(new StringBuffer("Added ").append(currEdge).toString());
      if (_validatedEdges.size() < 2) { // fewer than two edges so far
         _validatedEdges.add(currEdge);
         // Each validated edge also becomes an obstacle, so later legs will not cross the route
         // itself.
         _obstacles.add(currEdge);
         result = new double[] {currEdge._startAndEnd[2], currEdge._startAndEnd[3]};
         trace(null);
         return result;
      }
      else { // after this there are at least three
         // From the third edge on, the returned point comes from thinkAboutIt rather than from the
         // edge end.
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
      int maxBundleSize = 1;
      Enumeration keys1 = null;
      Enumeration keys2 = null;
      for (int i = 0; i < _nodes.length; i++) {
         keys1 = _nodes[i]._handles.keys();
         while (keys1.hasMoreElements()) {
            int node1ID = ((Handle) _nodes[i]._handles.get(keys1.nextElement())).getParentNodeID();
            keys2 = _nodes[i]._handles.keys();
            // The counter includes the handle itself, so any node with a handle yields at least 1.
            // The result is 1 when there are no handles at all.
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
      // These three abort checks run in a fixed order, and each one restores _simplify before
      // returning true.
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
      // The recursion counter is raised before the depth check, so the call that reaches the limit
      // is itself counted.
      recursionIncrease("checkIfOutOfThePot");
      if (getRecursionControl() > _maxRoutingRecursion) {
         tryAgain("Too many recursion levels");
         _simplify = Settings.SIMPLIFY;
         return true;
      }
      // _currStartSector is overwritten even when the method then returns false.
      _currStartSector = findTargetDirection(x, y, _currTarget[0], _currTarget[1]);
      Edge[] edges = optimizedOrthoPath(x, y,
                                        x, y,
                                        _currTarget[0], _currTarget[1],
                                        _currStartSector,
                                        _currTargetSector, 1);
      double result = 0.0;
      for (int i = 0; i < edges.length; i++) {
         // Every edge of the orthogonal path must report hit type 2 against the validated edges.
         // The first edge that does not ends the check with false.
         result = findCrossPoint(edges[i], _validatedEdges)._hitType;
         if (result != 2.0)
            return false;
      }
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
      // Empty or missing input clears both arrays, so a later call cannot reuse stale data.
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
         if (!_nodesToRoute[j].isZoomable()) {
            try {
               zoom = _nodesToRoute[j].getGraph().getView(0).getZoomFactor();
            }
            catch(Exception e) {
               e.printStackTrace(System.out);
            }
            // For non-zoomable components, the size is divided by the zoom of view 0 and the box
            // is rebuilt around the component's center. If reading the zoom throws, zoom stays
            // 1.0.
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
         // Corners are listed in the order top-left, top-right, bottom-right, bottom-left, with y
         // growing downward.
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
         n1 = (Node) _componentToNode.get(c1);
         h2 = link.getHandle2();
         c2 = h2.getComponent();
         n2 = (Node) _componentToNode.get(c2);
         // Both ends of a link must be components in _nodesToRoute, because the lookups above have
         // no fallback.
         if (!Settings.DEDUCE_SECTORS_FROM_HANDLES) {
            startH = new Handle(n1, n1.getCenterX(), n1.getCenterY(), true);
            // Only start-handle IDs are mapped to links, and drawLinks looks links up by their
            // start handle.
            _handleIDToLxLink.put(new Integer(startH.getHandleID()), _linksToRoute[k]);
            targetH = new Handle(n2, n2.getCenterX(), n2.getCenterY(), false);
         }
         else {
            // Handle centers are treated as offsets relative to the node size. For example, 0.5 on
            // a node 40 wide places the handle 20 right of the node center.
            double h1x = n1.getCenterX() + h1.getCenterX() * n1.getWidth();
            double h1y = n1.getCenterY() + h1.getCenterY() * n1.getHeight();
            startH = new Handle(n1, h1x, h1y, true);
            _handleIDToLxLink.put(new Integer(startH.getHandleID()), _linksToRoute[k]);
            double h2x = n2.getCenterX() + h2.getCenterX() * n2.getWidth();
            double h2y = n2.getCenterY() + h2.getCenterY() * n2.getHeight();
            targetH = new Handle(n2, h2x, h2y, false);
         }
         // The sort index is the 1-based order in which the link was met on that node. A link from
         // a node to itself advances that node's counter twice.
         n1._handleSortCounter++;
         n2._handleSortCounter++;
         startH._sortIndex = n1._handleSortCounter;
         targetH._sortIndex = n2._handleSortCounter;
         // Each node maps its handle to the partner handle at the link's other end.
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
      byte pos1 = 0x01;
      byte pos2 = 0x02;
      byte pos3 = 0x04;
      byte pos4 = 0x08;
      int saveRecursionControl = getRecursionControl();
      if (algoDebug2)
         debugStream.println("directionJudgement");
      byte b = 0x00;
      // Each b from 0 to 15 is one on/off combination of the four judgement flags. For example,
      // b=5 turns on target location and distance to target. The loop stops after the first
      // combination that routes without hits.
      for (b = 0; b <= 0x0f && tryAgain; b++) {
         // The recursion counter and sectors are reset before every attempt, so each combination
         // starts from the same depth and directions.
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
      // The for loop increments b once more after the successful pass, so the printed value is one
      // higher than the combination actually used.
      if (!tryAgain && algoDebug2)
         debugStream.println(new StringBuffer("ok for b=").append(b).toString());
      recursionSet(saveRecursionControl);
      // The Settings defaults are restored whether or not any combination succeeded.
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
      LxAbstractLink lxLink = null;
      Link currLink = null;
      for(int i = 0; i < _nodes.length; i++) {
         for (Iterator l = _nodes[i]._links.iterator(); l.hasNext(); ) {
            currLink = (Link) l.next();
            // Both nodes of a link hold it, so only the side owning the start handle writes the
            // path. This keeps each link from being drawn twice.
            if (!currLink._startHandle.isStartHandle())
               continue;
            lxLink = (LxAbstractLink) _handleIDToLxLink.get(new Integer(currLink._startHandle.getHandleID()));
            Point2D hp1 = ((LxPathElement) lxLink).getPathPoint(0);
            double x1 = hp1.getX();
            double y1 = hp1.getY();
            Point2D hp2 = ((LxPathElement) lxLink).getPathPoint(0);
            double x2 = hp2.getX();
            double y2 = hp2.getY();
            int counter = 0;
            if (currLink._edges == null)
               continue;
            int ne = currLink._edges.size();
            // The array holds the start point, the start of each of the ne edges, the end of the
            // last edge and the end point: 2 + 2*ne + 2 + 2 = 2*ne + 6.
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
            // The start-on-border flag is read before the path is rewritten and set again after
            // every path change, so it keeps its earlier value.
            boolean sob = lxLink.getStartOnBorder();
            ((LxPathElement) lxLink).setPath(pts);
            lxLink.setStartOnBorder(sob);
            if (sob) {
               int nc = ((LxPathElement) lxLink).getPathPointCount();
               // At least four points are needed so that point 1 and point nc-2 are interior
               // points distinct from the ends.
               if (nc >= 4) {
                  Point2D p1 = ((LxPathElement) lxLink).getPathPoint(0);
                  Point2D p1h = ((LxComponent) lxLink.getHandle1().getComponent()).getCenter();
                  // An end point within 1 unit of its component's center has the neighbouring
                  // point pushed 2 units farther out along the dominant axis. The other coordinate
                  // is kept so the segment stays axis-parallel. Example: end (0,0), neighbour
                  // (10,0) gives a new neighbour at (12,0).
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
      // The bounds are inclusive, so points on a border or corner count as inside.
      if (x1 >= Math.min(xe1, xe2) &&
          x1 <= Math.max(xe1, xe2) &&
          y1 >= Math.min(ye1, ye2) &&
          y1 <= Math.max(ye1, ye2))
         return true;
      return false;
   }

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
      // Returns the shared static getIntersectionRtn, so every call overwrites the point returned
      // by the previous one. Callers must copy it before calling again, and concurrent calls share
      // the same objects.
      if (!Line2D.linesIntersect(x1, y1, x2, y2, xe1, ye1, xe2, ye2))
         return null;
      getIntersectionPu.setLocation((x2-x1), (y2-y1));                 // segment Pu = P1 - P0
      getIntersectionPv.setLocation((xe2-xe1), (ye2-ye1));                 // segment Pv = P3 - P2
      getIntersectionPw.setLocation((x1-xe1), (y1-ye1));                 // vector  Pw = P0 - P2
      double p1 = perp(getIntersectionPu, getIntersectionPv);
      // A zero cross product means the segments are parallel. Since linesIntersect already passed,
      // they are collinear and overlap.
      if (p1 != 0) {
         // si is the parameter along P0-P1. Example: P0(0,0)-P1(4,0) and P2(2,-1)-P3(2,1) give
         // u=(4,0), v=(0,2), w=(-2,1), perp(u,v)=8, perp(v,w)=4, si=0.5, point (2,0).
         double si = perp(getIntersectionPv, getIntersectionPw) / p1;  // compute pt0 intrsct edge0
         getIntersectionRtn.setLocation((x1 + si * getIntersectionPu.x), (y1 + si * getIntersectionPu.y));
         return getIntersectionRtn;
      }
      // parallel segments
      if(pointInBox(x1, y1, xe1, ye1, xe2, ye2)) { // edge0.start is inside edge1 area
         getIntersectionRtn.setLocation(x1, y1);
         return getIntersectionRtn;
      }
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

} // LinkOptimizer
