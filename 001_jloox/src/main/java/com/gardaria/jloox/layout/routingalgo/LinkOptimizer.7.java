package com.gardaria.jloox.layout.routingalgo;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Hashtable;

public class LinkOptimizer
{
	 /**
	  * A static flag shared by all instances. Every debugStream print in the smoothing passes is
	  * gated on it.
	  */
	 static boolean                    algoDebug2  = false;
	 static DebugPrintStream           debugStream        = new DebugPrintStream();
    private static int                _maxBundleSize              = Settings.MAX_BUNDLE_SIZE;
    private boolean                   _closeRangeHandling         = Settings.CLOSE_RANGE_HANDLING;
    private boolean                   _ignoreAllObstacles         = Settings.IGNORE_ALL_OBSTACLES;
    private boolean                   _ignoreBundleHit            = Settings.IGNORE_BUNDLE_HIT;
    private boolean                   _ignoreOrthogonalCrossings  = Settings.IGNORE_ORTHOGONAL_LINK;
    private boolean                   _ignoreLinkObstacles        = Settings.IGNORE_LINK_OBSTACLES;
    private boolean                   _ignoreNodeObstacles        = Settings.IGNORE_NODE_OBSTACLES;
    private boolean                   _ignoreSelfHit              = Settings.IGNORE_SELF_HIT;
    private int                       _closeRange                 = Settings.CLOSE_RANGE;
    private int                       _distanceToNode             = Settings.DISTANCE_TO_NODE;
    private boolean                   _globalTargetDetection      = Settings.GLOBAL_TARGET_DETECTION;
    private boolean                   _judgeByDistanceToTarget    = Settings.JUDGE_BY_DISTANCE_TO_TARGET;
    private boolean                   _judgeByObstacleLength      = Settings.JUDGE_BY_OBSTACLE_LENGTH;
    private boolean                   _judgeByTargetLocation      = Settings.JUDGE_BY_TARGET_LOCATION;
    private boolean                   _centeredOrthogonalOnly     = Settings.CENTERED_ORTHOGONAL_ONLY;
    /**
     * Every reset method keeps this as the negation of RIGHT_ROUTING_ONLY.
     */
    private boolean                   _leftRouting               = !Settings.RIGHT_ROUTING_ONLY;
    private boolean                   _rightRoutingOnly           = Settings.RIGHT_ROUTING_ONLY;
    private boolean                   _simplify                   = Settings.SIMPLIFY;
    private int                       _linkSpacing                = Settings.LINK_SPACING;
    private int                       _maxEdgeNumber              = Settings.MAX_EDGE_NUMBER;
    private int                       _maxPathRatio               = Settings.MAX_PATH_RATIO;
    private int                       _maxRoutingRecursion        = Settings.MAX_ROUTING_RECURSION;
    Node[]                  _nodes             = null;
    private ArrayList   _hitList           = new ArrayList();
    private EdgeList                  _obstacles          = new EdgeList(this, Color.red);
    private EdgeList                  _validatedEdges     = new EdgeList(this, Color.green);
    private Hashtable                 _componentToNode    = new Hashtable();
    private Hashtable                 _handleIDToLxLink   = new Hashtable();
    private Hashtable                 _nodeToComponent    = new Hashtable();
    private double[]                  _currStart          = null;
    private double[]                  _currTarget         = null;
    private double[]                  _lastTargeting      = new double[6];
    private double[]                  _overallNodeBounds  = null;
    private boolean                   _cut                = false;
    private boolean                   _diagonalReflected  = false;
    private boolean                   _directionJudgement = false;
    private boolean                   _lastHit            = true;
    private boolean                   _wasToggled         = false;
    private double[]                  _offsets            = new double[]{0, 0, 0, 0, 0};
    private double                    _toNodeOffset       = 0;
    private int                       _simlificationRecursionCounter = 0;

	private boolean removeCorners() {
		// Fewer than three edges hold no corner to remove. In that case the method returns false
		// without touching _obstacles.
		if (_validatedEdges.size() < 3)
			return false;
		boolean foundSomething = false;
		LinkOptimizer.EdgeList smoothPath = new LinkOptimizer.EdgeList(this,
				null);
		// Every validated edge leaves _obstacles first. Each edge is added back only once it is
		// placed in smoothPath, so the obstacles mirror the path built so far.
		for (int n = 0; n < _validatedEdges.size(); n++) {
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
			// Corner removal needs edgeMinus3, so the first three edges are taken as they are.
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
				// The equality is exact. An edge that is not exactly horizontal or vertical is
				// passed through unchanged at the final else.
				if (y1 == y2) { // this is a horizontal edge
					// Kept when edgeMinus3 starts at the link start and the current edge lies
					// behind that start. Merging would turn the first edge around at the start
					// point.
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
						// The current horizontal edge lies inside the vertical span of edgeMinus3
						// and ends between that edge's x and its own start, so edgeMinus2 and
						// edgeMinus1 form a detour. Example: (0,0)-(0,10), (0,10)-(5,10),
						// (5,10)-(5,4), current (5,4)-(2,4) becomes (0,0)-(0,4), (0,4)-(2,4).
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
								// As elsewhere, an edge is taken out of _obstacles before its
								// coordinates change and is added back afterwards.
								_obstacles.remove(edgeMinus3);
								edgeMinus3._startAndEnd[3] = y2;
								_obstacles.add(edgeMinus3);
								if(algoDebug2)
									debugStream.println("xchange " + edgeMinus3);
								smoothPath.add(currEdge);
								_obstacles.add(currEdge);
								foundSomething = true;
							} else { 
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
							// Tentative change: the current edge starts at edgeMinus3's x and
							// edgeMinus3 is stretched to the current y. Both edges must pass the
							// hit test, or both are reverted. Example: (0,0)-(0,4), (0,4)-(5,4),
							// (5,4)-(5,10), current (5,10)-(9,10) becomes (0,0)-(0,10),
							// (0,10)-(9,10).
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
								edgeMinus3._startAndEnd[3] = yM32;
								_obstacles.add(edgeMinus3);
								smoothPath.add(currEdge);
								_obstacles.add(currEdge);
							}
						}
					}
				} else if (x1 == x2) { // this is a vertical edge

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
						// Vertical mirror of the horizontal case, with x and y swapped.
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
					smoothPath.add(currEdge);
					_obstacles.add(currEdge);
				}
			}
		}
		// The smoothed path replaces the validated edges. The result is true if at least one
		// corner was removed.
		_validatedEdges.clear();
		for (int n = 0; n < smoothPath.size(); n++)
			_validatedEdges.add(smoothPath.get(n));
		smoothPath.clear();
		return foundSomething;
	}
	/**
	 * Types 3 to 5 pass only when setCuttingEdge returns null and testCreatedOrthogonalEdge
	 * accepts the edge. Any other type is rejected. Because of short-circuiting, setCuttingEdge is
	 * not called for type 2.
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
	 * Merges each edge into the last kept edge when both are horizontal or both are vertical.
	 * Unlike removeCorners, there is no size check, so the list must hold at least one edge.
	 */
	private boolean removePeaks() { 
		boolean foundSomething = false;
		LinkOptimizer.EdgeList smoothPath = new LinkOptimizer.EdgeList(this,
				null);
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

			// Overlap: the previous start lies within the current span, so the path doubles back.
			// Example: previous (3,5)-(0,5) and current (0,5)-(6,5) become one edge (3,5)-(6,5).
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
					edgeMinus1._startAndEnd[2] = currEdge._startAndEnd[0];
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
					edgeMinus1._startAndEnd[3] = currEdge._startAndEnd[1];
					_obstacles.add(edgeMinus1);
					foundSomething = true;
					continue;
					//we can savely skip the rest of the loop-body
				}
			}

			// Reached only when neither case above matched. Edges running the same way are joined:
			// previous (0,5)-(3,5) and current (3,5)-(7,5) become (0,5)-(7,5).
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
     * Clears per-link state and restores the per-link flags from Settings. _obstacles, the node
     * maps and the spacing values stay, so edges of links already routed remain obstacles for the
     * next link.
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
		// A fresh array rather than one zeroed in place, so any reference held to the old array
		// keeps its values.
		_lastTargeting = new double[6];
		_lastHit = true;
		_simlificationRecursionCounter = 0;
		_directionJudgement = false;	
	}
	
    /**
     * Prepares a retry of the same link with other settings.
     */
    private void resetForSettingsTwiddling()
	{
		//remove all validated edges from the obstacles
		for (int i = 0; i < _validatedEdges.size(); i++) {
			_obstacles.remove(_validatedEdges.get(i));
	
		}
			
		//set all hit counter back to zero
		int no = _obstacles.size();
		// Hit counts from the failed attempt are set to zero on every remaining obstacle.
		for (int io = 0; io < no; io ++ )
		{
			Edge currObstacle = _obstacles.get(io);
			currObstacle._hitCount = 0;

		}
		_validatedEdges.clear();
		// Unlike resetForNextLink, the ignore flags, the simplification counter and
		// _directionJudgement are not reset here.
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
     * Full reset before a new layout: node maps and all obstacles are cleared, and every setting
     * is reloaded from Settings.
     */
    private void resetStartConditions()
	{
    		
		// A static counter, so this affects every Node, whichever LinkOptimizer made it.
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
		// _maxBundleSize is static, so reloading it here changes it for all instances.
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

}
