package com.gardaria.jloox.layout.routingalgo;

import com.gardaria.jloox.LxAbstractGraph;
import com.gardaria.jloox.LxAbstractLink;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JOptionPane;

public class LinkOptimizer
{
	public static boolean graphicDebug = false;
	public static boolean algoDebug = false;
	public static int fullDebug = -1;
	static boolean algoDebug2 = false;
	static DebugPrintStream debugStream = new DebugPrintStream();

	private static int _maxBundleSize = Settings.MAX_BUNDLE_SIZE;
	private boolean _globalTargetDetection = Settings.GLOBAL_TARGET_DETECTION;
	private boolean _judgeByDistanceToTarget = Settings.JUDGE_BY_DISTANCE_TO_TARGET;
	private boolean _judgeByObstacleLength = Settings.JUDGE_BY_OBSTACLE_LENGTH;
	private boolean _judgeByTargetLocation = Settings.JUDGE_BY_TARGET_LOCATION;
	private boolean _leftRouting = !Settings.RIGHT_ROUTING_ONLY;
	private boolean _rightRoutingOnly = Settings.RIGHT_ROUTING_ONLY;
	private boolean _simplify = Settings.SIMPLIFY;
	private int _linkSpacing = Settings.LINK_SPACING;
	private int _maxEdgeNumber = Settings.MAX_EDGE_NUMBER;

	Node[] _nodes = null;

	private ArrayList _hitList = new ArrayList();
	private EdgeList _obstacles = new EdgeList(this, Color.red);
	private EdgeList _validatedEdges = new EdgeList(this, Color.green);

	private Hashtable _handleIDToLxLink = new Hashtable();

	private LxAbstractGraph _lxGraph = null;

	private double[] _currStart = null;
	private double[] _currTarget = null;

	private boolean tryAgain = false;
	private boolean _cut = false;
	private boolean _diagonalReflected = false;
	private boolean _wasToggled = false;

	private int MAX_SIMPLIFICATION_RECURSIONS = 100;
	private int _absoluteStartSector = -1;
	private int _absoluteTargetSector = -1;

	private int _currLinkID = -1;
	private int _currStartSector = -1;
	private int _currTargetSector = -1;

	/**
	 * Instance fields are set in textual order, so this must stay below _linkSpacing or it reads
	 * 0. For example, bundle size 3, spacing 10 and _distanceToNode 20 give min(30, 20) + 1 = 21.
	 */
	private double _minRoutingDistance = Math.min(((_maxBundleSize * _linkSpacing)), _distanceToNode)
			+ 1;
	private int _simlificationRecursionCounter = 0;
	private int _startNodeID = -1;
	private int _targetNodeID = -1;

	private static class LinkWithoutNodeException extends Exception
	{
		public LinkWithoutNodeException()
		{
			super();
		}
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
		// Hits of type 2 get no reflection, and the caller gets null just as for a missing edge.
		if (hit._hitType == 2)
			return null;

		// Must stay before diff is taken from _hitCount.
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
		// Saved so that once toggle has flipped the side and set _wasToggled, the judges below
		// cannot undo the flip.
		boolean oldRoutingOption = _leftRouting;
		// diff falls by one for each count in _hitCount, so later links on the same obstacle
		// detour one spacing closer. For example, _maxBundleSize 4 and a count of 1 give diff 4
		// and offset 3 * spacing. A negative diff forces right routing below.
		double diff = _maxBundleSize + 1 - hit._hitObstacle._hitCount;
		double offset = (diff - 1) * _linkSpacing;
		int sector = findTargetSector(hitX, hitY, targetPosition[0], targetPosition[1]);
		double obstacleStartDist = distanceP1P2(obstacleStartX, obstacleStartY, targetPosition[0],
				targetPosition[1]);
		double obstacleEndDist = distanceP1P2(obstacleEndX, obstacleEndY, targetPosition[0],
				targetPosition[1]);

		// horizontal reflecting
		if (startY == hitY && startX < hitX)
		{ // from left to the right => hit on the obstacles left side .. site sector is west
			// The judges run in this order and a later one overrides an earlier one. The toggled
			// side, the total overlap check and the right-only check then override all of them.
			// _leftRouting is a field, so the side chosen here stays set after return.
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

			// For example, take a hit at (200, 50) on an obstacle from y 20 to y 90, with offset
			// 20 and spacing 10. Left gives (170, 50)-(170, -10), ending offset plus one spacing
			// beyond the near end. Right gives (190, 50)-(190, 100), one spacing beyond the far
			// end.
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
				if (_globalTargetDetection == false)
					reflection[4] = 2;

				// the reflection reaches back over the edge start,
				// so retry with right routing only

				if (((reflection[0] < startX) || (((reflection[0] - startX) < _linkSpacing))) && _wasToggled == false)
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
				// Unlike the other branches, this is set whether or not _globalTargetDetection is
				// on. With detection on it is recomputed below anyway.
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

		// With global detection on, the direction is always recomputed from the new edge end to
		// the target, replacing the fixed value of each branch.
		if (_globalTargetDetection == true)
		{
			reflection[4] = findTargetDirection(reflection[2], reflection[3], targetPosition[0],
					targetPosition[1]);
		}

		// Cleared here too, so a recursive retry leaves the flag off for the caller.
		_rightRoutingOnly = false; //reset on site

		// Zero when no branch matched, that is, when the crossed edge starts at the hit or is not
		// axis-aligned. All coordinates are then still 0, so the direction is taken from (0, 0).
		if (reflection[4] == 0)
		{
			reflection[4] = findTargetDirection(reflection[2], reflection[3], targetPosition[0],
					targetPosition[1]);
		}

		return (reflection);

	} // end siteReflection  


	private void sortHandles()
	{

		// assign the handle sectors of all nodes first, then sort the handles of each node
		for (int i = 0; i < _nodes.length; i++)
			_nodes[i].setHandleSectors();

		for (int i = 0; i < _nodes.length; i++)
			_nodes[i].sortHandles();

	}

	private boolean testCreatedOrthogonalEdge(Edge edge)
	{

		boolean isOrthogonal = false;
		boolean isPoint = true;

		// A zero-length edge also counts as orthogonal.
		if ((edge._startAndEnd[0] == edge._startAndEnd[2]) || (edge._startAndEnd[1] == edge._startAndEnd[3]))
		{
			isOrthogonal = true;
		}

		return isOrthogonal;
	}

	private double[] thinkAboutIt()
	{
		boolean foundSomething = false;
		double[] result = new double[3];


		// With _simplify on, the result of removePeaks is replaced, so only removeCorners decides
		// whether another pass runs.
		foundSomething = removePeaks();
		if (_simplify)
			foundSomething = removeCorners();


		// Requires at least one validated edge. The result is the end of the last edge as it stood
		// before any further pass; the results of recursive passes are discarded.
		Edge lastEdge = _validatedEdges.get(_validatedEdges.size() - 1); 

		result = new double[] { lastEdge._startAndEnd[2], lastEdge._startAndEnd[3] };

		// The counter is not reset in this method, and once it reaches 100 no further pass runs.
		_simlificationRecursionCounter++;

		if (foundSomething && (_simlificationRecursionCounter < MAX_SIMPLIFICATION_RECURSIONS))
			thinkAboutIt();

		return result;
	}

	private int countHits()
	{

		return 0;
	}

	private void tickThroughSector(Node currNode, Handle itsHandle, int siteCount)
	{
		Handle itsTarget = null;
		Link currLink = null;
		_diagonalReflected = false;

		// itsHandle must be a key of the node's handle map; the value is its target handle.
		itsTarget = (Handle) currNode._handles.get(itsHandle);

		_currStart = new double[] { itsHandle.getX(), itsHandle.getY() };
		_currTarget = new double[] { itsTarget.getX(), itsTarget.getY() };

		_startNodeID = currNode._nodeID;
		// Assumes _nodes is indexed by parent node ID.
		_targetNodeID = _nodes[itsTarget.getParentNodeID()]._nodeID;

		currLink = new Link(itsHandle, itsTarget, _startNodeID);

		if (graphicDebug || algoDebug)
		{
			// With debugging on, every start handle needs an entry in this map, keyed by its
			// handle ID.
			LxAbstractLink lxLink = (LxAbstractLink) _handleIDToLxLink.get(new Integer(itsHandle.getHandleID()));
			lxLink.setLabel("" + currLink._LinkID);
		}

		_currLinkID = currLink._LinkID;
		// Turns on the step-by-step trace only for the link whose ID equals fullDebug.
		algoDebug2 = algoDebug && _currLinkID == fullDebug;

		if (algoDebug)
			debugStream.println("** ROUTING " + _currLinkID + " from " + itsHandle + " to " + itsTarget);

		resetForNextLink();

		double sX = itsHandle.getX();
		double sY = itsHandle.getY();
		// Set after resetForNextLink, so that call cannot overwrite them. Current and absolute
		// sectors start out equal.
		_absoluteStartSector = _currStartSector = itsHandle.getHandleSector();
		_absoluteTargetSector = _currTargetSector = itsTarget.getHandleSector();

		this.routeFromStartToTarget(sX, sY, sX, sY, siteCount);

		int cuttingEdgeCount = countHits();
		if (cuttingEdgeCount > 2)
			tryAgain("Too many hits");

		if ((_validatedEdges.size() < _maxEdgeNumber))
		{
			// Loops until the ratio test passes and tryAgain is clear. It ends only if
			// routeLessStringent eventually changes one of them.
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

		currLink._edges = new EdgeList(_validatedEdges, null);

		trace("Final");

		currNode._links.add(currLink);

	}

	private void trace(String msg)
	{
		// Pauses only in graphic debug and only for the link chosen by fullDebug. A message opens
		// a modal dialog, while null sleeps one second and ignores interruption.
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

	private void toggle(Edge crossedEdge)
	{
		// Requires a non-empty hit list; only the first hit is toggled around.
		Hit hit = (Hit) _hitList.get(0);
		boolean newOrthorouting = false;
		double startX = crossedEdge._startAndEnd[0];
		double startY = crossedEdge._startAndEnd[1];
		double hitX = hit._x;
		double hitY = hit._y;


		Hit testHit = acceptObstacleDistances(crossedEdge, hit);


		// The two Y tests together cover every startY, so this branch is taken for any crossed
		// edge with startX == hitX when the obstacle distance test returned null.
		if (((startX == hitX && startY >= hitY) || (startX == hitX && startY < hitY)) && (testHit == null))
		{
			//special case: final edge, drop the last two validated edges and route from the earlier one
			if ((crossedEdge._edgeType == 9) && (_validatedEdges.size() > 3))
			{
				Edge edgeMinus1 = _validatedEdges.get(_validatedEdges.size() - 1);
				Edge edgeMinus2 = _validatedEdges.get(_validatedEdges.size() - 2);

				removeValidatedEdge(edgeMinus1);
				_obstacles.remove(_obstacles.get(_obstacles.size() - 1));

				removeValidatedEdge(edgeMinus2);
				_obstacles.remove(_obstacles.get(_obstacles.size() - 2));

				hit._x = hitX = edgeMinus2._startAndEnd[0];
				crossedEdge = new Edge(edgeMinus2._startAndEnd[0], edgeMinus2._startAndEnd[1], hitX, hitY, 17,
						_startNodeID, _targetNodeID, _currLinkID, true);
				newOrthorouting = true;
			}
			else
			{
				// Pushes the edge end past the hit by _minRoutingDistance in the direction of
				// travel. For example, start y 100, hit y 40 and distance 21 give end y 19. The
				// edge is then marked as cutting through.
				double diff = startY >= hitY ? -_minRoutingDistance : _minRoutingDistance;
				crossedEdge = new Edge(startX, startY, hitX, hitY + diff, 4, _startNodeID, _targetNodeID,
						_currLinkID, true);
				crossedEdge._cutsThrough = true;
				_cut = true;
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
				_obstacles.remove(_obstacles.get(_obstacles.size() - 2));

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

		// With a new orthogonal edge, the hit list holds just the adjusted hit and the toggle
		// state is cleared. Otherwise the routing side is flipped, and _wasToggled keeps
		// siteReflection from judging it again.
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
		// Also reached when neither branch applied, with the original edge and hit and only the
		// side flipped.
		routeDecision(crossedEdge, hit);
	}

}
