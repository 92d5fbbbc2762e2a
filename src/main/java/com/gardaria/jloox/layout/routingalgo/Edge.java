/*
 * A line segment stored as [x1, y1, x2, y2], tagged with an edge type, the IDs of its start and
 * target nodes, and a link ID. Each constructor takes the next value of a shared counter as the
 * edge's ID. When an orthogonal edge is requested, makeOrthogonal moves the end point so the
 * segment becomes horizontal or vertical. getDirection and getLength read the segment as
 * axis-parallel, returning Handle direction constants and the sum of the x and y distances.
 */
package com.gardaria.jloox.layout.routingalgo;

public class Edge {

    public final static int NODE_NORTH = 0;
    public final static int NODE_EAST = 1;
    public final static int NODE_SOUTH = 2;
    public final static int NODE_WEST = 3;

    public final static int ORTHO_1_EDGE = 4;
    public final static int ORTHO_2_EDGE = 5;
    public final static int ORTHO_3_EDGE = 6;
    public final static int ORTHO_4_EDGE = 7;

    public final static int ORTHO_5_EDGE = 8;
    public final static int ORTHO_6_EDGE = 9;
    public final static int ORTHO_7_EDGE = 10;
    public final static int ORTHO_8_EDGE = 11;

    public final static int ORTHO_9_EDGE = 12;
    public final static int ORTHO_10_EDGE = 13;
    public final static int ORTHO_11_EDGE = 14;
    public final static int ORTHO_12_EDGE = 15;

    public final static int ORTHO_13_EDGE = 16;

    public final static int START_TO_R1 = 17;
    public final static int R1_TO_R2 = 18;
    public final static int SHORTCUT_EDGE = 19;

    /**
     * Shared by every Edge; it starts at -1, so the first edge gets ID 0.
     */
    private static int _instanceCounter = -1;
    private int _edgeID = -1;
    int _startNodeID = -1;	
    int _targetNodeID= -1;	
    int _linkID = -1;
    /**
     * Changed only by addHit.
     */
    int _hitCount = 0;	
    double[] _startAndEnd = null;
    int _edgeType = -1;

    boolean _cutsThrough = false;
    boolean _isOrthogonal = false;

    /**
     * The copy gets a new ID and its own coordinate array; the hit count and cut-through flag
     * start at their defaults instead of being copied.
     */
    public Edge(Edge e) {

	_instanceCounter++;
	_edgeID = _instanceCounter;	

	_startAndEnd = new double[] {e._startAndEnd[0], e._startAndEnd[1], e._startAndEnd[2], e._startAndEnd[3]};
	_edgeType = e._edgeType;
	_startNodeID = e._startNodeID;
	_targetNodeID = e._targetNodeID;	
	_linkID = e._linkID;	

	_isOrthogonal = e._isOrthogonal;

	if(_isOrthogonal) makeOrthogonal();
    }    

    public Edge(double startX, double startY, double targetX, double targetY, int edgeType, int startNodeID, int targetNodeID, int linkID, boolean isOrthogonal) {

	_instanceCounter++;
	_edgeID = _instanceCounter;

	_startAndEnd = new double[] {startX, startY, targetX, targetY};
	_edgeType = edgeType;
	_startNodeID = startNodeID;
	_targetNodeID = targetNodeID;	
	_linkID = linkID;	

	if(isOrthogonal) makeOrthogonal();

    }

    /**
     * Keeps the caller's array itself, so makeOrthogonal writes into that array; _linkID stays -1.
     */
    public Edge(double[] startEnd, int edgeType, int startNodeID, int targetNodeID, boolean isOrthogonal) {

	_instanceCounter++;
	_edgeID = _instanceCounter;

	_startAndEnd = startEnd ;
	_edgeType = edgeType;
	_startNodeID = startNodeID;
	_targetNodeID = targetNodeID;	

	if(isOrthogonal) makeOrthogonal();

    }


    /**
     * Only the end point moves. Example: start (0,0), end (3,5) gives diffX 3 ≤ diffY 5, so x2
     * becomes 0 and the segment is the vertical (0,0)-(0,5).
     */
    private void makeOrthogonal()  {
	if (_startAndEnd[0]==_startAndEnd[2] || _startAndEnd[ 1 ]==_startAndEnd[3]) {
	    // indeed is orthogonal  
	} else {
	    double diffX;
	    if(_startAndEnd[0] < _startAndEnd[2]) {
		diffX = _startAndEnd[2] - _startAndEnd[0];
	    } else {
		diffX = _startAndEnd[0] - _startAndEnd[2];
	    }

	    double diffY;
	    if(_startAndEnd[1] < _startAndEnd[3]) {
		diffY = _startAndEnd[3] - _startAndEnd[1];
	    } else {
		diffY = _startAndEnd[1] - _startAndEnd[3];
	    }

	    if(diffX <= diffY) {
		// make a vert line (and set x2)
		_startAndEnd[2] = _startAndEnd[0]; 

	    } else {
		// make a horiz line (and set y2)
		_startAndEnd[3] = _startAndEnd[1];
	    }
	}
    }



    int addHit() {
	_hitCount++;
	return _hitCount;
    }

    public String toString() {
	return "" + _edgeID + " ["
	    + _startAndEnd[0] + "," + _startAndEnd[1]
	    + "->"
	    + _startAndEnd[2] + "," + _startAndEnd[3]
	    + "]";
    }

    public String idString() {
	return "" + _edgeID;
    }


    /**
     * The x difference is tested first, so a slanted segment counts as horizontal; a zero-length
     * segment returns 0, the value of Handle.NOT_SPECIFIED.
     */
    public int getDirection() {
	if(_startAndEnd[2] < _startAndEnd[0]) return Handle.WEST;
	if(_startAndEnd[2] > _startAndEnd[0]) return Handle.EAST;
	if(_startAndEnd[3] < _startAndEnd[1]) return Handle.NORTH;
	if(_startAndEnd[3] > _startAndEnd[1]) return Handle.SOUTH;
	if(LinkOptimizer.algoDebug2) LinkOptimizer.debugStream.println("NO HANDLE " + getLength() );
	return 0;
    }

    /**
     * Sum of the x and y distances, which equals the true length for axis-parallel segments.
     */
    public double getLength() {
	return Math.abs(_startAndEnd[2] - _startAndEnd[0]) 
	    + Math.abs(_startAndEnd[3] - _startAndEnd[1] );
    }

    public double getX1() {
	return _startAndEnd[0];
    }
    public double getY1() {
	return _startAndEnd[1];
    }
    public double getX2() {
	return _startAndEnd[2];
    }
    public double getY2() {
	return _startAndEnd[3];
    }
}
