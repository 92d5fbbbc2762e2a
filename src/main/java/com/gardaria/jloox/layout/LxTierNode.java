package com.gardaria.jloox.layout;

import com.gardaria.jloox.LxComponent;

import java.util.Vector;

/**
 * Represents a node of a tier layout.
 */
public class LxTierNode {

	// Class name.
	static final String CLASS_NAME = "LxTierNode";

	/********************** Attributes *********************/

	private LxTierLayout _layout = null;

	 // Not indexed value.
	private static final int NOT_INDEXED = -1;

	// Component.
	private LxComponent _component;

	// Tier number.
	private final int _tier;

	// Index on a tier.
	private int _index = NOT_INDEXED;

	// True if node cannot change place in its tier.
	private boolean _fixedLocation = false;

	// True if node cannot change order in its tier.
	private boolean _fixedOrder = false;

	// Link list.
	private Vector _links;


	/*********************** Public methods ***********************/

	/**
	 *
	 * @return the tier index
	 */
	public int getTier() {
		return _tier;
	}

	/**
	 * Sets the index of the node in the layout
	 *
	 * @param index the index to set
	 */
	public void setIndex(int index) {
		_index = index;
	}

	/**
	 * Returns the index of the node inside the layout
	 *
	 * @return The node index
 	 */
	public int getIndex() {
		return _index;
	}

	/**
	 * If this parameter is set to true, the position of the node cannot change
	 * from the initial one.
	 *
	 * @param fixedLocation The fixedLocation flag value
	 */
	public void setFixedLocation(boolean fixedLocation) {
		// setIndex must run first, because flags on an unindexed node throw IllegalStateException.
		// setIndex(-1) makes the node unindexed again.
		if(_index == NOT_INDEXED) {
			throw new IllegalStateException("Can not set fixedLocation for this node : the node is not indexed\n");
		}

		_fixedLocation = fixedLocation;
	}

	/**
	 * Returns the fixedLocation value
	 *
	 * @return the fixedLocation flag
	 */
	public boolean isFixedLocation() {
		return _fixedLocation;
	}

	/**
	 * If this flag is set to true, the relative order of the node will not
	 * change during the layout.
	 *
	 * @param fixedOrder The fixedOrder parameter to be set
	 */
	public void setFixedOrder(boolean fixedOrder) {
		// Same rule as setFixedLocation.
		if(_index == NOT_INDEXED) {
			throw new IllegalStateException("Can not set fixedOrder for this node : the node is not indexed\n");
		}
		_fixedOrder = fixedOrder;
	}

	/**
	 * Returns the fixedOrder flag
	 *
	 * @return the fixedOrder value
	 */
	public boolean isFixedOrder() {
		return _fixedOrder;
	}


	// Set the center X coordinate of the component.
        public void setComponentCenterX(double center)
        {
                // Orientation 0 maps layout axes to component axes directly. Any other value swaps
                // X and Y, so the tier algorithm can work in one direction only. All the accessors
                // below follow this rule and need a non-null layout.
                if(_layout.getOrientation() == 0) {
                        _component.setCenterX(center);
                } else {
                        _component.setCenterY(center);
                }
        }

	// Set the centerY coordinate of the component.
    	public void setComponentCenterY(double center) {
                if(_layout.getOrientation() == 0) {
                        _component.setCenterY(center);
                } else {
                        _component.setCenterX(center);
                }
        }

	// Sets the x coordinate of its component
	public void setComponentX(double pos)
	{
                if(_layout.getOrientation() == 0) {
                        _component.setX(pos);
                } else {
                        _component.setY(pos);
                }
	}

	// Sets the y coordinate of its component
	public void setComponentY(double pos)
	{
		 if(_layout.getOrientation() == 0) {
			_component.setY(pos);
		 } else {
			_component.setX(pos);
		 }
	}

	// Returns the x coordinate of the center of its component
	public double getComponentCenterX() {
		if(_layout.getOrientation() == 0) {
			return _component.getCenterX();
		} else {
			return _component.getCenterY();
		}
	}

	// Returns the y coordinate of the center of its component
	public double getComponentCenterY() {
		if(_layout.getOrientation() == 0) {
			return _component.getCenterY();
		} else {
			return _component.getCenterX();
		}
	}

	// Returns the x coordinate of its component
	public double getComponentX() {
		if(_layout.getOrientation() == 0) {
			return _component.getX();
		} else {
			return _component.getY();
		}
	}

	// Returns the y coordinate of its component
	public double getComponentY() {
		if(_layout.getOrientation() == 0) {
			return _component.getY();
		} else {
			return _component.getX();
		}
	}

	/**
	 * Width and height swap with the orientation, like the coordinates.
	 */
	public double getComponentWidth() {
		if(_layout.getOrientation() == 0) {
			return _component.getWidth();
		} else {
			return _component.getHeight();
		}
	}

	public double getComponentHeight() {
		if(_layout.getOrientation() == 0) {
			return _component.getHeight();
		} else {
			return _component.getWidth();
		}
	}

	/**
	 * Returns the weight of the node
	 *
	 * @return The weight
	 */
	public double getWeight() {
		// Holds the value from the last computeWeight call, and 0 before any call.
		return _weight;
	}

	/**
	 * Gets the component of the node
	 *
	 * @return The jloox component
	 */
	public LxComponent getComponent() {
		return _component;
	}

    /**
     * The link list starts empty in the constructor and is never null.
     */
    void addLink(LxTierLayout.NodeLink link) {
		_links.add(link);
    }

    void removeLink(LxTierLayout.NodeLink link) {
		_links.remove(link);
    }

	void removeAllLinks() {
		_links.clear();
	}

	/**
	 * Gets the number of link of this node
	 *
	 * @return The link number
	 */
	public int getLinkCount() {
	    return _links.size();
	}

	/**
	 * Gets the link at a given index
	 *
	 * @param i The link index
	 *
	 * @return The link
	 */
	LxTierLayout.NodeLink getLink(int i) {
	    return (LxTierLayout.NodeLink)_links.get(i);
	}

	/************************* Constructor *************************/

	/*
	 * Constructs a node for a layout manager, from a component. A tier is given to allow
	 * easier computations
	 *
	 * @param component The node component
	 * @param tier The node tier index
	 *
	 */
	public LxTierNode(LxTierLayout layout, LxComponent component, int tier) {
		_component = component;
		_tier = tier;
		_links = new Vector();
		// The weight stays 0 until computeWeight runs. The index starts unindexed.
		_weight = 0.0;
		_layout = layout;

	}

    /*
	 * Computes the weight of this node. The weight is the average index
     * of the nodes linked to this one.
     */
    public void computeWeight() {
	double w = 0;
	int nlk = 0;
	// Weight is the mean index of the linked nodes. Links to nodes at index 2 and 4 give 3. A type
	// 1 link counts both of its ends, which can include this node: a link between index 1 and
	// index 5 gives 3. With no links the weight is 0, which also avoids dividing by zero.
	if (getLinkCount() > 0) {
	    for (int il = 0; il < getLinkCount(); il++) {
		LxTierLayout.NodeLink link = getLink(il);
		LxTierNode ns = link.getStart();
		LxTierNode ne = link.getEnd();
		LxTierNode nc = null;
		if (link.getType() != 1) {
		    if (ns == this) {
			nc = ne;
		    } else {
			nc = ns;
		    }
		    w += nc.getIndex();
		    nlk++;
		} else {
		    // Link of type 1: both ends are counted.
		    w += ns.getIndex() ;
		    nlk++;
		    w += ne.getIndex() ;
		    nlk++;
		}
	    }
	    w /= nlk;
	}
	_weight = w;
    }
    /**
     *the weight of this node
     */
    private double _weight;
}
