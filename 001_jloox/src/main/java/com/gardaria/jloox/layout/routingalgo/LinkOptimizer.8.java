package com.gardaria.jloox.layout.routingalgo;
import com.gardaria.jloox.layout.LxRoutingLayout;

import java.awt.Color;
import java.util.ArrayList;

public class LinkOptimizer {

  public static boolean algoDebug = false;
  static boolean algoDebug2 = false;
  static DebugPrintStream debugStream = new DebugPrintStream();
  /**
   * Static, so a bundle size calculated in one run is shared by all instances.
   */
  private static int _maxBundleSize = Settings.MAX_BUNDLE_SIZE;
  private boolean _ignoreAllObstacles = Settings.IGNORE_ALL_OBSTACLES;
  private boolean _ignoreBundleHit = Settings.IGNORE_BUNDLE_HIT;
  private boolean _ignoreOrthogonalCrossings = Settings.IGNORE_ORTHOGONAL_LINK;
  private boolean _ignoreLinkObstacles = Settings.IGNORE_LINK_OBSTACLES;
  private boolean _ignoreSelfHit = Settings.IGNORE_SELF_HIT;
  private int _closeRange = Settings.CLOSE_RANGE;
  private int _distanceToNode = Settings.DISTANCE_TO_NODE;
  private boolean _testAllPossibleDirections = Settings.TEST_ALL_DIRECTIONS;
  private boolean _centeredOrthogonalOnly = Settings.CENTERED_ORTHOGONAL_ONLY;
  private boolean _simplify = Settings.SIMPLIFY;
  private int _linkSpacing = Settings.LINK_SPACING;
  private int _maxRoutingRecursion = Settings.MAX_ROUTING_RECURSION;
  Node[] _nodes = null;
  private ArrayList _hitList = new ArrayList();
  private EdgeList _validatedEdges = new EdgeList(this, Color.green);
  private LxRoutingLayout _routingLayout = null;
  private double[] _currStart = null;
  private double[] _currTarget = null;
  private boolean tryAgain = false;
  private boolean _cut = false;
  private boolean _diagonalReflected = false;
  private boolean _directionJudgement = false;
  private boolean _wasToggled = false;
  private double _orthoCenter = 0.5D;
  private double[] _offsets = {0.0D, 0.0D, 0.0D, 0.0D, 0.0D };
  private int _absoluteStartSector = -1;
  private int _absoluteTargetSector = -1;
  private int _currLinkID = -1;
  private int _currStartSector = -1;
  private int _currTargetSector = -1;
  /**
   * Computed from the Settings values at construction. routeLinks recalculates it when the bundle
   * size is still -1.
   */
  private double _minRoutingDistance = Math.min(_maxBundleSize * 
    _linkSpacing, _distanceToNode) + 1;
  private int _startNodeID = -1;
  private int _targetNodeID = -1;

  private void routeDecision(Edge crossedEdge, Hit hit)
  {
    double targetX = _currTarget[0];
    double targetY = _currTarget[1];
    double startX = crossedEdge._startAndEnd[0];
    double startY = crossedEdge._startAndEnd[1];

    Edge edge1 = null;
    Edge edge2 = null;
    // Layout: [0],[1] reflection point; [2],[3] end of the second leg; [4] new start sector.
    double[] r1R2 = (double[])null;
    // With _cut set, no reflection is made. The incoming hit decides alone, and edge1 and edge2
    // stay null.
    if (!this._cut)
    {
      Edge e = crossedEdge;
      // The path is reflected around the obstacle until its first leg clears all validated edges
      // or the recursion budget is used up. A clear leg breaks out before the counter is raised.
      while (getRecursionControl() < this._maxRoutingRecursion)
      {
        r1R2 = siteReflection(e, hit, 
          new double[] { targetX, targetY });
        this._currStartSector = (int)r1R2[4];
        edge1 = new Edge(startX, startY, r1R2[0], r1R2[1], 17, this._startNodeID, 
          this._targetNodeID, this._currLinkID, true);

        if (algoDebug2) {
          debugStream.println(new StringBuffer().append("checking ").append(edge1).toString());
        }
        hit = findCrossPoint(edge1, this._validatedEdges);
        // Type 2 is the hit type the debug output reports as "has no hits".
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

  private void routeFromStartToTarget(double startX, double startY, double crossX, double crossY, int siteCount)
  {
    Edge[] currEdges = (Edge[])null;

    if (Settings.LINEAR) {
      // Linear mode draws one straight edge from start to target without any obstacle test.
      Edge linearEdge = new Edge(this._currStart[0], this._currStart[1], this._currTarget[0], this._currTarget[1], 4, this._startNodeID, 
        this._targetNodeID, this._currLinkID, false);

      addValidatedEdge(linearEdge);
      return;
    }
    Node n1 = this._nodes[this._startNodeID];
    Node n2 = this._nodes[this._targetNodeID];
    double nodeDistance = distanceP1P2(n1.getCenterX(), n1.getCenterY(), 
      n2.getCenterX(), n2.getCenterY());

    // Obstacle-aware routing runs only when Settings.ORTHOGONAL is off, obstacles are not all
    // ignored, and the nodes are beyond _closeRange or close range handling is on.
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

      // Edges are validated in order. The first edge whose obstacle distance is rejected hands
      // over to routeDecision, and the edges after it are dropped.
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
          // A null result means the distances to the hit obstacle are acceptable, so the edge is
          // kept despite the hit.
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
      this._orthoCenter = 0.5D;
      currEdges = findOrthogonalPathToTarget(this._currStart[0], this._currStart[1], this._currStart[0], this._currStart[1], this._currTarget[0], this._currTarget[1], this._currStartSector, this._currTargetSector, siteCount);

      // Simplification is off while these edges are added and is then restored from Settings, not
      // from its previous value.
      this._simplify = false;
      for (int n = 0; n < currEdges.length; ++n) {
        addValidatedEdge(currEdges[n]);
      }
      this._simplify = Settings.SIMPLIFY;
    }
  }

  private void routeLessStringent(Handle itsHandle, Handle itsTarget) {
    // Escalation order: direction judgement once per link, then all sector pairs, then one more
    // rule relaxed per call. Crossings go first, then bundle hits, link obstacles, self hits and
    // finally all obstacles. Each level sets one more flag, so the recursion ends after at most
    // five levels.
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
    if ((this._ignoreOrthogonalCrossings) && (this._ignoreBundleHit) && 
      (this._ignoreLinkObstacles) && (this._ignoreSelfHit) && 
      (!(this._ignoreAllObstacles))) {
      if (algoDebug)
        debugStream.println(new StringBuffer().append("------Ignore all for ").append(this._currLinkID).toString());
      this._ignoreAllObstacles = true;

      // Every relaxed retry starts again from the sectors chosen before any sector search.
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
      // Every sector offset grows by spacing times (sites + 1) for this trial only. Example:
      // spacing 10 with 2 sites adds 30. The loop below must subtract the same amount. startCount
      // stays 0 for a fixed sector, so nothing is added or removed.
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

  private boolean tryAllSectors(Handle itsHandle, Handle itsTarget)
  {
    boolean found;
    // With both sectors fixed there is no other pair to try.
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

        // This pair is the one that already failed before this method was called.
        if ((startSector == saveAbsoluteStart) && (targetSector == saveAbsoluteTarget))
        {
          continue;
        }

        if (algoDebug) {
          debugStream.println(new StringBuffer().append("Testing : [").append(startSector).append(",").append(targetSector).append("]").toString());
        }

        this.tryAgain = false;
        // Each candidate pair starts from the same recursion budget and reset settings. Otherwise
        // an earlier failed trial would shorten the later ones.
        recursionSet(saveRecursionControl);
        resetForSettingsTwiddling();

        trySectors(itsHandle, itsTarget, startSector, targetSector);

        if ((this.tryAgain) || (countHits() != 0) || (!(acceptRatioDPathToEPath()))) continue;
        double length = 0.0D;
        Edge currEdge = null;
        for (int j = 0; j < this._validatedEdges.size(); ++j) {
          currEdge = this._validatedEdges.get(j);
          double x1 = currEdge._startAndEnd[0];
          double y1 = currEdge._startAndEnd[1];
          double x2 = currEdge._startAndEnd[2];
          double y2 = currEdge._startAndEnd[3];

          // The cost is the Manhattan length of all validated edges. Example: (0,0)-(30,0) plus
          // (30,0)-(30,40) gives 70. The strict comparison keeps the first pair found on a tie,
          // scanning target-major from sector 1.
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
      // The winner is routed again because the last trial left behind the state of a different
      // pair.
      trySectors(itsHandle, itsTarget, bestStart, bestTarget);

      found = (!(this.tryAgain)) && (countHits() == 0) && (acceptRatioDPathToEPath());
    }

    // On failure, the sectors, handle sector and endpoints are put back, so the caller can go on
    // relaxing rules from the original pair.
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

  private void routeLinks()
  {
    if (Settings.MAX_BUNDLE_SIZE == -1) {
      // The calculated size is written into Settings only while setMaxBundleSize runs. It is then
      // set back to -1, so every later run recalculates it; the static _maxBundleSize keeps the
      // value.
      Settings.MAX_BUNDLE_SIZE = _maxBundleSize =  calculateMaxBundleSize();
      this._routingLayout.setMaxBundleSize(_maxBundleSize);

      Settings.MAX_BUNDLE_SIZE = -1;
      // Recomputed here because the initializer ran with the -1 placeholder. Example: bundle size
      // 3, spacing 5, distance to node 20 gives min(15, 20) + 1 = 16.
      this._minRoutingDistance = Math.min(_maxBundleSize * 
        this._linkSpacing, this._distanceToNode) + 1;
    }
    this._testAllPossibleDirections = Settings.TEST_ALL_DIRECTIONS;

    setNodeObstacles();
    Handle itsHandle = null;
    for (int i = 0; i < this._nodes.length; ++i) {
      this._diagonalReflected = false;
      if (!(this._nodes[i]._shouldBeRouted))
        continue;
      // Index 0 is unused; 1 to 4 are north, east, south and west. All offsets are cleared before
      // each side and after each node.
      this._offsets[2] = 0.0D;
      this._offsets[3] = 0.0D;
      this._offsets[4] = 0.0D;
      this._offsets[1] = 0.0D;
      for (int k = 0; k < this._nodes[i]._northSector.length; ++k) {
        itsHandle = (Handle)this._nodes[i]._northSector[k];
        if ((!(itsHandle.isRouted())) || (!(itsHandle.isStartHandle())))
        {
          continue;
        }

        // Each routed start handle on this side moves all four offsets out by one spacing.
        // Example: the third handle with spacing 10 sets them all to 30.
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

    // The corner to head for is taken from the second or third hit, depending on which side of the
    // first hit the start lies. ry (or rx) follows the hit the other coordinate came from. When
    // both hits share that coordinate, the second hit is used.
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

    // Two legs: start to the first hit, then on to the chosen corner. A null from either aborts
    // with tryAgain.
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
}
