/*
 * An attachment point on a parent Node, made of a fixed base position plus offsets, and marked as
 * a start or target handle. Its sector names the node side it sits on. setHandleSector keeps the
 * sector in step with the parent's per-side sets by removing the handle from the old side's set
 * before adding it to the new one. getBorderLocation gives a point just outside one side of the
 * parent, moved along that side by the number of sites already there times a spacing.
 */
package com.gardaria.jloox.layout.routingalgo;

public class Handle {
    /**
     * Incremented before use, so the first handle gets ID 0.
     */
    private static int _instanceCounter = -1;
    public static final int NOT_SPECIFIED = 0;
    public static final int NORTH = 1;
    public static final int EAST = 2;
    public static final int SOUTH = 3;
    public static final int WEST = 4;    
    public static final int EN = 7;
    public static final int ES = 8;
    public static final int NE = 6;
    public static final int NW = 5;
    public static final int SE = 9;
    public static final int SW = 10;
    public static final int WN = 12;
    public static final int WS = 11;
    private final int _handleID;
    private final double _x;
    private double _dx = 0.0;
    private final double _y;
    private double _dy = 0.0;
    private int _handleSector = NOT_SPECIFIED;
    private final Node _parent;
    boolean _sameSiteTarget = false;
    private boolean _sectorFixed = false;
    private boolean _shouldBeRouted = true;
    int _sortIndex = 0;
    private final boolean _startHandle;

    public Handle(Node parent, double handleX, double handleY, boolean isStartHandle) {
	_handleID = ++_instanceCounter;	

	_parent = parent;
	_x = handleX;
	_y = handleY;
	_dx = 0.0;
	_dy = 0.0;    
	_startHandle = isStartHandle;
    }
    double getNodeCenterX() {
	return _parent.getCenterX();
    }
    double getNodeCenterY() {
	return _parent.getCenterY();
    }
    int getHandleID() {
	return _handleID;
    }
    int getParentNodeID() {
	return _parent._nodeID;
    }
    Node getParent() {
	return _parent;
    }
    int getHandleSector() {
	return _handleSector;
    }
    double getX() {
	return _x + _dx;
    }
    double getY() {
	return _y + _dy;
    }
    boolean isRouted() {
	return _shouldBeRouted;
    }
    boolean isStartHandle() {
	return _startHandle;
    }
    boolean isSectorFixed() {
	return _sectorFixed;
    }
    void setRouted(boolean route) {
	_shouldBeRouted = route;
    }
    /**
     * Replaces the earlier offset instead of adding to it; e.g. base x 10, then setOffsetX(2),
     * then setOffsetX(5), gives getX() 15.
     */
    void setOffsetX(double dx) {
	_dx = dx;
    }
    void setOffsetY(double dy) {
	_dy = dy;
    }
    /**
     * Only NORTH, EAST, SOUTH and WEST map to a side set. Any other value, including NOT_SPECIFIED
     * and the two-letter constants, leaves the handle out of all four sets. Removing before adding
     * keeps the handle in at most one set.
     */
    void setHandleSector(int handleSector, boolean fixed) {
	if(_handleSector != NOT_SPECIFIED) {
	}
	switch(_handleSector) {
	case NORTH:
	    _parent._northSet.remove(this);
	    break;
	case EAST:
	    _parent._eastSet.remove(this);
	    break;
	case SOUTH:
	    _parent._southSet.remove(this);
	    break;
	case WEST:
	    _parent._westSet.remove(this);
	    break;
	}

	_handleSector = handleSector;

	switch(_handleSector) {
	case NORTH:
	    _parent._northSet.add(this);
	    break;
	case EAST:
	    _parent._eastSet.add(this);
	    break;
	case SOUTH:
	    _parent._southSet.add(this);
	    break;
	case WEST:
	    _parent._westSet.add(this);
	    break;
	}

	_sectorFixed = fixed;
    }

    public String toString() {
	return "" + _handleID 
	    + "(" + getParentNodeID() + ") " + getX() + "," + getY()
	    + " (" + _handleSector+ "," + _sectorFixed + ")";
    }

    /**
     * Example: NORTH with parent center (50,40), height 20, width 60, 2 north sites and space 4
     * gives y 40-10.05=29.95 and x 50+8=58. When the shift reaches half the side length, no shift
     * is applied. Any other sector returns the center unchanged.
     */
    public double[] getBorderLocation(int sector, int space) {
	double[] rtn = new double[] {getNodeCenterX(), getNodeCenterY() };

	switch(sector) {
	case NORTH:
	    rtn[1] -= (_parent.getHeight()/2.0) + 0.05;

	    double delta = _parent.getSiteCount(NORTH) * space ;
	    if(delta < _parent.getWidth() / 2.0) rtn[0] += delta;
	    break;

	case SOUTH:
	    rtn[1] += (_parent.getHeight()/2.0) + 0.05; 

	    delta = _parent.getSiteCount(SOUTH) * space ;
	    if(delta < _parent.getWidth() / 2.0) rtn[0] += delta;
	    break;

	case EAST:
	    rtn[0] += (_parent.getWidth()/2.0) + 0.05;

	    delta = _parent.getSiteCount(EAST) * space ;
	    if(delta < _parent.getHeight() / 2.0) rtn[1] += delta;
	    break;

	case WEST:
	    rtn[0] -= (_parent.getWidth()/2.0) + 0.05;

	    delta = _parent.getSiteCount(WEST) * space ;
	    if(delta < _parent.getHeight() / 2.0) rtn[1] += delta;
	    break;
	}

	return rtn;    
    }

}
