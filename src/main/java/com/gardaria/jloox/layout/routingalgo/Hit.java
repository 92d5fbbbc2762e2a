/*
 * Result of one intersection test: a type from the constants, the crossed edge, the obstacle edge,
 * and the cut point. The default constructor yields NO_HIT with the shared placeholder edges
 * instead of null, so toString can print the obstacle in every case.
 */
package com.gardaria.jloox.layout.routingalgo;

public class Hit {
    public static final int OK = 1;
    public static final int NO_HIT = 2;
    
    public static final int MINUS_1 = 3;
    public static final int MINUS_2 = 4;
    public static final int MINUS_3 = 5;

    /**
     * Placeholder edges with every coordinate and ID set to -1, shared by every Hit.
     */
    static Edge noEdge = new Edge(-1,-1,-1,-1,-1,-1,-1,-1, false);
    static Edge noObstacle = new Edge(-1,-1,-1,-1,-1,-1,-1,-1,false);

    private static int _instanceCounter = -1;
    private int _hitID = -1;

    int _hitType = NO_HIT;
    Edge _crossedEdge = noEdge;
    Edge _hitObstacle = noObstacle;

    double _x = -1; // location where the two hit
    double _y = -1; // objects most recently cut.

    public Hit() {
	_instanceCounter++;
	_hitID = _instanceCounter;	    
    }

    public Hit(int hitType,
	       Edge crossedEdge, Edge hitObstacle, 
	       double x, double y) {

	_instanceCounter++;
	_hitID = _instanceCounter;

	_hitType = hitType;
	_crossedEdge = crossedEdge;
	_hitObstacle = hitObstacle;
	_x = x;
	_y = y;

    }    

    public String toString() {
	if(_hitType == NO_HIT) return "None";
	if(_hitType == OK) return "(" + _x + "," + _y + " obstacle=" + _hitObstacle + ")";
	return "( type " + _hitType + " " + _x + "," + _y + " obstacle=" + _hitObstacle + ")";
    }

    
}
