package com.gardaria.jloox.layout;

import com.gardaria.jloox.LxAbstractLink;
import com.gardaria.jloox.LxAbstractStyle;
import com.gardaria.jloox.LxComponent;
import com.gardaria.jloox.LxContainer;
import com.gardaria.jloox.LxElement;
import com.gardaria.jloox.LxLayoutManager;
import com.gardaria.jloox.LxPathElement;
import com.gardaria.jloox.LxSaveUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * LxTierLayout is a class implementing hierarchical layout.
 * <p>
 * Components are added with a tier number; the nodes of each tier are
 * reordered to reduce link crossings, then placed and the links routed.
 * <p>
 * The computation time increases with the number of links in the graph.
 */
public class LxTierLayout extends LxLayoutManager {

	private static final int NOT_ROUTED = -1;

	final static String CLASS_NAME = "LxTierLayout";

	/**
	 * Arrange the tiers horizontally - the tiers are arranged under each other.
	 */
	public static final int HORIZONTAL = 0;
	/**
	 * Arrange the tiers vertically - the tiers are arranged in rows.
	 */
	public static final int VERTICAL = 1;

	/**
	 * Not routed links.
	 */
	public static final int NONE = 0;
	/**
	 * Intra-tier links.
	 */
	public static final int INTRA_TIER = 1;
	/**
	 * Adjacent tier links.
	 */
	public static final int ADJACENT_TIER = 2;
	/**
	 * Skip tier links.
	 */
	public static final int SKIP_TIER = 3;
	
	/**
	 * Internal class to describe a <code>NodeLink</code>.
	 */
	class NodeLink {
		private LxTierNode _start;
		private LxTierNode _end;
		private LxAbstractLink _link;
		private int _routeMeter = NOT_ROUTED;

		NodeLink(LxAbstractLink link, LxTierNode start, LxTierNode end) {
			this._start = start;
			this._end = end;
			this._link = link;
		}

		LxAbstractLink getComponent() {
			return _link;
		}

		LxTierNode getStart() {
			return _start;
		}

		LxTierNode getEnd() {
			return _end;
		}

		int getMinIndex() {
			return Math.min(getStartIndex(), getEndIndex());
		}

		int getMaxIndex() {
			return Math.max(getStartIndex(), getEndIndex());
		}

		int getStartIndex() {
			return getStart().getIndex();
		}

		int getEndIndex() {
			return getEnd().getIndex();
		}

		// return <code>true</code> if the bound of this link
		// are inside the same ones of the l link bounds,
		// <code>else</code> return <code>false</code>

		boolean isInside(NodeLink l) {
			int min1 = getMinIndex();
			int max1 = getMaxIndex();
			int min2 = l.getMinIndex();
			int max2 = l.getMaxIndex();

			if ((max2 >= max1) && (min2 <= min1)) {
				return true;
			} else {
				return false;
			}
		}

		// return <code>true</code> if the bound of this link are the same
		// than the l link bounds, <code>else</code> return <code>false</code>

		boolean hasSameNodes(NodeLink l) {
			int min1 = getMinIndex();
			int max1 = getMaxIndex();
			int min2 = l.getMinIndex();
			int max2 = l.getMaxIndex();

			if ((max2 == max1) && (min2 == min1)) {
				return true;
			} else {
				return false;
			}
		}

		// return <code>true</code> if the bounds of this NodeLink intersects
		// the l NodeLink bounds, <code>false</code> else.

		boolean intersects(NodeLink l) {
			int min1 = getMinIndex();
			int max1 = getMaxIndex();
			int min2 = l.getMinIndex();
			int max2 = l.getMaxIndex();

			if ((max2 > min1) && (max2 < max1)) {
				return true;
			}
			if ((min2 > min1) && (min2 < max1)) {
				return true;
			}
			return false;
		}

		public String toString() {
			return new StringBuffer("L:").append(getStartIndex()).append("->")
					.append(getEndIndex()).toString();
		}

		// return <code>INTRA_TIER</code> if this link is
		// between two nodes of the same tier, <code>ADJACENT_TIER</code> if
		// this link is between nodes of adjacent tiers and
		// <code>SKIP_TIER</code> if this link is between nodes of
		// non-adjacent tiers.

		int getType() {
			int diffTier = Math.abs(getStart().getTier()
					- getEnd().getTier());
			
			if (diffTier == 0) {
				return INTRA_TIER;
			} else if (diffTier == 1) {
				return ADJACENT_TIER;
			} else {
				return SKIP_TIER;
			}
		}

		// return <code>true</code> if this link has been already routed
		// else <code>false</code>

		boolean isRouted() {
			if (_routeMeter != NOT_ROUTED) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Any value other than NOT_ROUTED immediately rebuilds the path of the underlying link
		 * from the current node centres. Nodes must therefore be placed before routing. Clearing
		 * to NOT_ROUTED leaves the old path untouched.
		 */
		void setRouteMeter(int nb) {
			_routeMeter = nb;
			if (isRouted()) {
				// we update the links
				if (getType() == INTRA_TIER) {
					updatePathIntra();
				} else if (getType() == SKIP_TIER) {
					updatePathSkip();
				} else if (getType() == ADJACENT_TIER) {
					updatePathAdjacent();
				}
			}
		}

		int getRouteMeter() {
			return _routeMeter;
		}

		// Return <code>true</code> if a skip link has to be drawn
		// on the left side of the panel, <code>false</code> else

		boolean isLeft() {
			LxTierNode lowNode;
			LxTierNode highNode;

			if (getStart().getTier() < getEnd().getTier()) {
				lowNode = getStart();
				highNode = getEnd();
			} else {
				lowNode = getEnd();
				highNode = getStart();
			}

			// shape length on the right side
			double sumRight = (getWidth(_nodesBounds) + getX(_nodesBounds))
					- lowNode.getComponentCenterX() + (getWidth(_nodesBounds) + getX(_nodesBounds))
					- highNode.getComponentCenterX();
			// shape length on the left side
			double sumLeft = lowNode.getComponentCenterX() - getX(_nodesBounds)
					+ highNode.getComponentCenterX() - getX(_nodesBounds);

			boolean isLeft;
			if (sumLeft < sumRight) {
				isLeft = true;
			} else {
				isLeft = false;
			}

			return isLeft;

		}

		// update the routing of an intra-tier link.

		void updatePathIntra() {
			boolean lastTier = (getStart().getTier() == (_tiers.length - 1));
			int startIdx = getStartIndex();
			int endIdx = getEndIndex();
			double[] pts;

			// A link at level 0 between neighbours is drawn as a straight two-point path. Any
			// other intra-tier link gets four points forming a trapezoid offset from the tier
			// centre.
			if ((Math.abs(startIdx - endIdx) == 1) && (getRouteMeter() == 0)) {
				// if there are no nodes between the two linked ones
				// AND the link has no links above or below it...

				((LxPathElement) _link).removeAllPathPoints();
				((LxPathElement) _link).addPath(getStart()
						.getComponentCenterX(), getStart()
						.getComponentCenterY());
				((LxPathElement) _link).addPath(getEnd()
						.getComponentCenterX(), getEnd()
						.getComponentCenterY());
			} else {
				pts = new double[8];

				pts[0] = getStart().getComponentCenterX();
				pts[1] = getStart().getComponentCenterY();
				pts[6] = getEnd().getComponentCenterX();
				pts[7] = getEnd().getComponentCenterY();
				// hLink is the misalignment of the intra-link
				// from the center of the tier (regarding the height
				// of its higher shape)
				double hLink = (_tiers[getStart().getTier()].getMaxHeight()
						/ 2.0 + (getRouteMeter() * _intraLinkSpacing));

				// On the last tier the detour goes upward, so it does not leave the graph. On
				// every other tier it goes downward.
				if (!lastTier) { // upside-down pyramid vs pyramid
					// this link will be drawn below when the tier is not
					// the last one
					pts[3] = pts[1] + hLink;
				} else {
					pts[3] = pts[1] - hLink;
				}
				pts[5] = pts[3];
				// The horizontal inset equals hLink and points towards the other end. This gives
				// 45-degree diagonals, whichever end lies on the right.
				if (pts[6] > pts[0]) {
					pts[2] = pts[0] + hLink;
					pts[4] = pts[6] - hLink;
				} else {
					pts[2] = pts[0] - hLink;
					pts[4] = pts[6] + hLink;
				}

				// For a HORIZONTAL orientation :
				// pts[0] / pts[2] refers to X-coordinate
				// pts[1] / pts[3] refers to Y-coordinate
				// For a VERTICAL orientation :
				// pts[0] / pts[2] refers to Y-coordinate
				// pts[1] / pts[3] refers to X-coordinate
				// So all the pts elements have to be swapped.

				if (getOrientation() == VERTICAL) {
					double swap;
					// Swaps each (x, y) pair in place for the vertical orientation. All the points
					// above are computed in horizontal space.
					for (int i = 0; i < 4; i++) {
						swap = pts[2 * i + 1];
						pts[2 * i + 1] = pts[2 * i];
						pts[2 * i] = swap;
					}
				}
				((LxPathElement) _link).removeAllPathPoints();
				((LxPathElement) _link).setPath(pts);
			}

			// apply the intra-tier link style
			if (getLinkStyle(INTRA_TIER) != null) {
				((LxElement) _link).setStyle(_linkStyles[INTRA_TIER]);
			}
		}

		// update the routing of an adjacent-link.

		void updatePathAdjacent() {
			// apply the adjacent-link style
			if (getLinkStyle(ADJACENT_TIER) != null) {
				((LxElement) _link).setStyle(_linkStyles[ADJACENT_TIER]);
			}
		}

		/**
		 * A skip link detours around the whole node area: up above it, out to the nearer side,
		 * down below it, and back to the far node. Level n sits (n + 1) * spacing outside the
		 * bounds, so level 1 with spacing 4 is 8 units outside.
		 */
		void updatePathSkip() {
			double hLink = (getRouteMeter() + 1) * _skipLinkSpacing;
			double wLink = (getRouteMeter() + 1) * _skipLinkSpacing;
			double[] pts = new double[12];
			double[] ptsInv = new double[12];

			// Points are always built from the lower tier to the higher one. They are reversed
			// afterwards if the link starts on the higher tier, so the path still runs from start
			// to end.
			if (getStart().getTier() < getEnd().getTier()) {
				pts[0] = getStart().getComponentCenterX();
				pts[1] = getStart().getComponentCenterY();
				pts[10] = getEnd().getComponentCenterX();
				pts[11] = getEnd().getComponentCenterY();
			} else {
				pts[0] = getEnd().getComponentCenterX();
				pts[1] = getEnd().getComponentCenterY();
				pts[10] = getStart().getComponentCenterX();
				pts[11] = getStart().getComponentCenterY();
			}
			pts[2] = pts[0];
			// a pyramid to represent the skip-tier link
			pts[3] = getY(_nodesBounds) - hLink;

			if (isLeft()) {
				pts[4] = getX(_nodesBounds) - wLink;
			} else {
				pts[4] = (getX(_nodesBounds) + getWidth(_nodesBounds)) + wLink;
			}
			pts[5] = pts[3];
			pts[6] = pts[4];
			pts[7] = (getY(_nodesBounds) + getHeight(_nodesBounds)) + hLink;
			pts[8] = pts[10];
			pts[9] = pts[7];

			((LxPathElement) _link).removeAllPathPoints();

			// For a HORIZONTAL orientation :
			// pts[0] / pts[2] refers to X-coordinate
			// pts[1] / pts[3] refers to Y-coordinate
			// For a VERTICAL orientation :
			// pts[0] / pts[2] refers to Y-coordinate
			// pts[1] / pts[3] refers to X-coordinate
			// So all the pts elements have to be swapped.

			if (getOrientation() == VERTICAL) {
				double swap;
				// The skip path has six points, so six pairs are swapped, against four for
				// intra-tier links.
				for (int i = 0; i < 6; i++) {
					swap = pts[2 * i + 1];
					pts[2 * i + 1] = pts[2 * i];
					pts[2 * i] = swap;
				}
			}

			if (getStart().getTier() > getEnd().getTier()) {
				/*
				 * The link points are reversed so that the path
				 * runs from the start node to the end node.
				 */

				ptsInv[0] = pts[10];
				ptsInv[1] = pts[11];
				ptsInv[2] = pts[8];
				ptsInv[3] = pts[9];
				ptsInv[4] = pts[6];
				ptsInv[5] = pts[7];
				ptsInv[6] = pts[4];
				ptsInv[7] = pts[5];
				ptsInv[8] = pts[2];
				ptsInv[9] = pts[3];
				ptsInv[10] = pts[0];
				ptsInv[11] = pts[1];
				((LxPathElement) _link).setPath(ptsInv);
			} else {
				((LxPathElement) _link).setPath(pts);
			}

			// apply the skip-link style
			if (getLinkStyle(SKIP_TIER) != null) {
				((LxElement) _link).setStyle(_linkStyles[SKIP_TIER]);
			}
		}
	}

	// An exclusive private data class for internal purpose only.
	// Do not confuse it with a LxTierNode.

	class Tier {
		private Vector _nodeList = null;
		private double _maxHeight = 0;
		private double _maxWidth = 0;
		private LxTierLayout _layout = null;

		// The tier's constructor :
		// It is associated with a Vector and initialize the tier's
		// max height and max width.

		Tier(LxTierLayout layout) {
			_nodeList = new Vector();
			_maxHeight = 0;
			_maxWidth = 0;
			_layout = layout;
		}

		// return the max extent of the nodes along the tier :
		// the width for an horizontal layout,
		// the height for a vertical layout.

		double getMaxWidth() {
			if (_layout.getOrientation() == LxTierLayout.HORIZONTAL) {
				return _maxWidth;
			} else {
				return _maxHeight;
			}
		}

		// return the max extent of the nodes across the tier :
		// the height for an horizontal layout,
		// the width for a vertical layout.
		
		double getMaxHeight() {
			if (_layout.getOrientation() == LxTierLayout.HORIZONTAL) {
				return _maxHeight;
			} else {
				return _maxWidth;
			}
		}

		LxTierNode getNode(int index) {
			return (LxTierNode) _nodeList.get(index);
		}

		void addNode(LxTierNode node) {
			_nodeList.add(node);
			if (node.getComponentHeight() > _maxHeight)
				_maxHeight = node.getComponentHeight();
			if (node.getComponentWidth() > _maxWidth)
				_maxWidth = node.getComponentWidth();
		}

		void removeNode(LxTierNode node) {
			_nodeList.remove(node);
		}

		// put at an <i>index</i> position, the <code>node</code> node
		
		void setNode(int index, LxTierNode node) {
			_nodeList.set(index, node);
		}

		int size() {
			return _nodeList.size();
		}

		void insertNode(int index, LxTierNode node) {
			_nodeList.insertElementAt(node, index);
		}

		void sort(Comparator comparator) {
			Collections.sort(_nodeList, comparator);
		}
	}

	// Weights given to the priority levels 0 to 2.

	public final double[] WEIGHT_PRIORITY = { 5, 3, 1 };

	private int _orientation = HORIZONTAL;
	private double _interTierGap = 50;
	private double _interNodeGap = 50;
	private int _niters = 5;
	private boolean _useObjectsSizes = false;
	private boolean _beautifySpacing = false;
	private double _skipLinkSpacing = 4;
	private double _intraLinkSpacing = 4;
	private boolean _fitToBounds = false;

	private int[] _priorities = new int[3];
	private double[] _prioritiesWeight = { 1, 1, 1 };

	private LxAbstractStyle[] _linkStyles = new LxAbstractStyle[4];

	private Tier[] _tiers;

	// The <code>_nodeBounds</code> is used to compute
	// the skip-tier links points

	Rectangle _nodesBounds = null;

	private final Hashtable _nodes = new Hashtable();

	// since dimensions depends on orientation, we define
	// internal methods to handle orientation, so
	// dimensions are swapped if the orientation is different from HORIZONTAL

	private double getWidth(Rectangle r) {
		if (getOrientation() == HORIZONTAL) {
			return r.getWidth();
		} else {
			return r.getHeight();
		}
	}

	private double getHeight(Rectangle r) {
		if (getOrientation() == HORIZONTAL) {
			return r.getHeight();
		} else {
			return r.getWidth();
		}
	}

	// since coordinates depend on orientation, we define
	// internal methods to handle orientation, so
	// coordinates are swapped if the orientation is different from HORIZONTAL

	private double getX(Rectangle r) {
		if (getOrientation() == HORIZONTAL) {
			return r.getX();
		} else {
			return r.getY();
		}
	}

	private double getY(Rectangle r) {
		if (getOrientation() == HORIZONTAL) {
			return r.getY();
		} else {
			return r.getX();
		}
	}

	/**
	 * Sets the layout orientation.
	 * <p>
	 * The orientation must be either {@link #HORIZONTAL} (by default) or 
	 * {@link #VERTICAL}.
	 */
	public void setOrientation(int orientation) {
		this._orientation = orientation;
	}

	/**
	 * Gets the graph orientation.
	 */
	public int getOrientation() {
		return _orientation;
	}

	/**
	 * Sets the additional vertical (converted horizontal) gap between two layers of
	 * nodes.
	 * <p>
	 * By default, the distance is set to 50.
	 */
	public void setInterTierGap(double interTierGap) {
		this._interTierGap = interTierGap;
	}

	/**
	 * Gets the additional vertical (converted horizontal) gap between two layers of
	 * nodes.
	 * <p>
	 * By default, the distance is set to 50.
	 */
	public double getInterTierGap() {
		return _interTierGap;
	}

	/**
	 * Sets the additional vertical (converted horizontal) spacing between two
	 * adjacent intra-tier links.
	 */
	public void setIntraLinkSpacing(double intraLinkSpacing) {
		this._intraLinkSpacing = intraLinkSpacing;
	}

	/**
	 * Gets the additional vertical (converted horizontal) spacing between two
	 * adjacent intra-tier links.
	 */
	public double getIntraLinkSpacing() {
		return _intraLinkSpacing;
	}

	/**
	 * Sets the additional horizontal (converted vertical) spacing between two
	 * adjacent skip-tier links.
	 */
	public void setSkipLinkSpacing(double skipLinkSpacing) {
		this._skipLinkSpacing = skipLinkSpacing;
	}

	/**
	 * Gets the additional horizontal (converted vertical) spacing between two
	 * adjacent skip-tier links.
	 */
	public double getSkipLinkSpacing() {
		return _skipLinkSpacing;
	}

	/**
	 * Sets the additional horizontal (converted vertical) gap between two adjacent
	 * nodes.
	 */
	public void setInterNodeGap(double interNodeGap) {
		this._interNodeGap = interNodeGap;
	}

	/**
	 * Gets the number of iterations in the layout algorithm
	 * 
	 */
	public double getIterationCount() {
		// The count is stored as an int but returned as a double.
		return _niters;
	}

	/**
	 * Sets the number of iterations in the layout algorithm
	 * 
	 */
	public void setIterationCount(int count) {
		_niters = count;
	}

	/**
	 * Gets the additional horizontal (converted vertical) gap between two adjacent
	 * nodes.
	 */
	public double getInterNodeGap() {
		return _interNodeGap;
	}

	/**
	 * Sets if inter-nodes spacing uses the node size or not.
	 */
	public void setUseObjectsSizes(boolean useObjectsSizes) {
		_useObjectsSizes = useObjectsSizes;
	}

	/**
	 * Returns <code>true</code> if inter-nodes spacing uses node size, <code>else
	 * </code>
	 * <code>false</code>.
	 */
	public boolean isUseObjectsSizes() {
		return _useObjectsSizes;
	}

	/**
	 * Apply a homogeneous spacing in a tier (even if nodes widths are different),
	 * so tiers look "aligned".
	 */
	public void setBeautifySpacing(boolean beautifySpacing) {
		_beautifySpacing = beautifySpacing;
	}

	/**
	 * Returns <code>true</code> if the homogeneous spacing is set, <code>false
	 * </code>
	 * <code>else</code>
	 */
	public boolean isBeautifySpacing() {
		return _beautifySpacing;
	}

	/**
	 * Compress the layout so it fits into the graph visible pane. In that case,
	 * properties {@link #setInterTierGap} and {@link #setInterNodeGap} are no
	 * longer used.
	 * <p>
	 * By default, the <code>fitToBounds</code> property is set to false.
	 * <p>
	 * Take care to set properly the bounds of the container with
	 * {@link LxComponent#setBounds LxComponent.setBounds()}.
	 */
	
	public void setFitToBounds(boolean fitToBounds) {
		_fitToBounds = fitToBounds;
	}

	/**
	 * Returns <code>true</code> if the graph is set to be compressed inside the
	 * graph visible pane, so the <code>fitToBounds</code> property is set to true.
	 */
	public boolean isFitToBounds() {
		return _fitToBounds;
	}

	/**
	 * Sets a priority. Setting NONE also resets the following levels to NONE;
	 * a level below a NONE level is set to NONE; a higher level that already
	 * holds the same type is reset to NONE.
	 * 
	 * @param priorityLevel
	 *            the level of the type of link to be set (0 to 2).
	 * @param priorityType
	 *            the type of the link (NONE, INTRA_TIER, ADJACENT_TIER, SKIP_TIER).
	 */
	public void setPriority(int priorityLevel, int priorityType) {
		// Levels are 0 to 2; anything else throws. Setting NONE clears this level and all the
		// levels after it. A level after a NONE level can only become NONE. A type already held by
		// an earlier level is moved here, and the earlier level is cleared by a recursive call.
		int i = 0;
		boolean todo = true;

		if (priorityLevel < _priorities.length && priorityLevel >= 0) {

			if (priorityType == NONE) {
				// NONE is set - all below are NONE automatically
				for (i = priorityLevel; i < _priorities.length; i++) {
					_priorities[i] = NONE;
					_prioritiesWeight[i] = 1;
				}
			}

			for (i = 0; i < priorityLevel; i++) {
				if (_priorities[i] == NONE) {
					// NONE is above us - we can't set anything
					todo = false;
				}
			}
			if (todo) {
				// we set the priority and the appropriate weight
				_priorities[priorityLevel] = priorityType;
				// Setting a priority resets that level's weight to its default (5, 3 or 1). Any
				// value set earlier through setPriorityWeight for that level is lost.
				_prioritiesWeight[priorityLevel] = WEIGHT_PRIORITY[priorityLevel];

			} else {
				// a NONE is above us
				_priorities[priorityLevel] = NONE;
				_prioritiesWeight[priorityLevel] = 1;

			}
			// check for duplicates
			for (i = 0; i < priorityLevel; i++) {
				// The recursive call with NONE also clears every level after that one, including
				// the level just set. Example: with INTRA at level 0, setting INTRA at level 1
				// leaves both levels NONE.
				if (_priorities[i] == priorityType) {
					// we change the other one to NONE
					setPriority(i, NONE);
				}
			}
		} else {
			throw new IllegalArgumentException(
					"Wrong Priority number - must be between 0 and 2");
		}
	}

	/**
	 * Converts the link type constant to string.
	 * 
	 * @param typeP
	 *            type of the link to be converted to string (INTRA_TIER,
	 *            ADJACENT_TIER, SKIP_TIER, NONE).
	 * @return String that decodes the link type
	 */
	public String priorityToString(int typeP) {
		String type = "";

		if (typeP == INTRA_TIER) {
			type = "intra";
		} else if (typeP == ADJACENT_TIER) {
			type = "adjacent";
		} else if (typeP == SKIP_TIER) {
			type = "skip";
		} else if (typeP == NONE) {
			type = "none";
		}

		return type;
	}

	/**
	 * Returns the type of the priority in the requested position.
	 * 
	 * @param num
	 *            position of the priority (can be from 0 to 2)
	 * @return int - type of the requested priority (INTRA_TIER, ADJACENT_TIER,
	 *         SKIP_TIER, NONE)
	 */
	public int getPriority(int num) {
		if (num < _priorities.length && num >= 0) {
			return _priorities[num];
		} else {
			throw new IllegalArgumentException(
					"Wrong Priority number - must be between 0 and 2");
		}
	}

	/**
	 * Returns the weight of the first priority level holding the given link
	 * type, or 1 if no level holds it.
	 * 
	 * @param type
	 *            type of link from the priority class required (INTRA_TIER,
	 *            ADJACENT_TIER, SKIP_TIER, NONE)
	 * @return double Weight of the priority class.
	 */
	public double getPriorityWeight(int type) {
		// A type that no level holds keeps weight 1. Querying NONE returns the weight of the first
		// NONE level.
		double w = 1;

		for (int i = 0; i < _priorities.length; i++) {
			if (_priorities[i] == type) {
				w = _prioritiesWeight[i];
				break;
			} else {
				w = 1;
			}
		}
		return w;
	}

	/**
	 * Sets the weight of the priority class specified.
	 * 
	 * @param type
	 *            type of the priority weight to be set (INTRA_TIER, ADJACENT_TIER,
	 *            SKIP_TIER, NONE).
	 * @param weight
	 *            new weight value
	 */
	public void setPriorityWeight(int type, double weight) {
		// Has no effect for a type that no level holds. A call made before setPriority is
		// therefore lost.
		for (int i = 0; i < _priorities.length; i++) {
			if (_priorities[i] == type) {
				_prioritiesWeight[i] = weight;
			}
		}
	}

	/**
	 * Sets the style applied to the links of the given type
	 * (INTRA_TIER, ADJACENT_TIER or SKIP_TIER).
	 */
	public void setLinkStyle(int linkType, LxAbstractStyle style) {
		// Index 0 (NONE) is never stored, so NONE links never get a style.
		if (linkType > 0 && linkType < 4) {
			_linkStyles[linkType] = style;
		}
	}

	/**
	 * Returns the style applied to the links of the given type,
	 * or <code>null</code>.
	 */
	public LxAbstractStyle getLinkStyle(int linkType) {
		if (linkType > 0 && linkType < 4) {
			return _linkStyles[linkType];
		}
		return null;
	}


	/**
	 * Constructs a LxTierLayout.
	 * @see LxLayoutManager#LxLayoutManager
	 */
	public LxTierLayout() {
		super();
	}
	

	public LxTierLayout(LxContainer parent) {
		super(parent);
	}

	/**
	 * Constructs a LxTierLayout with the given initial bounds.
	 * @see LxLayoutManager#LxLayoutManager(Rectangle2D)
 	 * @param init_bounds initial bounds of the layout
 	 */
	public LxTierLayout(Rectangle2D init_bounds) {
		super(init_bounds);
	}

	/**
	 * Constructs a LxTierLayout with the given parent and initial bounds.
 	 * @param parent parent of the layout
 	 * @param init_bounds initial bounds of the layout
 	 */
	public LxTierLayout(LxContainer parent, Rectangle2D init_bounds) {
		super(parent, init_bounds);
	}

	
	/**
	 * Adds a component to the container.
	 * <ul>
	 * <li> <code>child</code> will take this layout bound when
	 *      performing the layout process.
	 * <li> The <code>tier</code> number indicates its position.
	 * </ul>
	 * <p>
 	 * @param child Component to add in the container.
 	 * @param tier The tier number to which <code>child</code> will be added. The first tier have number 0.
 	 */
	public void add(LxComponent child, int tier) {
		// The node is created with the tier number at add time. Changing the tier means removing
		// the component and adding it again.
		super.add(child);
		LxTierNode node = new LxTierNode(this, child, tier);
		_nodes.put(child, node);
	}
	/**
	 * Removes a component from the container and its LxTierNode from the
	 * _nodes HashTable.
	 * 
	 * @param child
	 *            element to remove.
	 */

	public void remove(LxComponent child) {
		// The node mapping is dropped before the container removal. Any exception from
		// super.remove is swallowed, so the mapping is gone either way.
		this._nodes.remove(child);
		try {
			super.remove(child);
		} catch (Throwable e) {
		}
	}
	public void removeAll() {
		super.removeAll();
		// Dropping _tiers means methods that walk the tiers, such as routeLinks, need a new
		// performLayout before they can be called.
		_tiers = null;
		_nodes.clear();
	}
	/**
	 * returns the <code>LxTierNode</code> corresponding to the <code>LxComponent</code> 
	 * 	passed as a parameter.
	 * 
	 * @param child
	 *            the LxComponent whose node is requested.
	 * @return the LxTierNode that represents the given child or
	 *         <code>null</code> if not found.
	 */
	public LxTierNode getNode(LxComponent child) {
		if (child == null)
			return null;
		return (LxTierNode) _nodes.get(child);
	}
	/**
 	 * component must be added with a tier number.
 	 * @see LxTierLayout#add(LxComponent, int)
 	 */
	public void add(LxComponent child) {
		throw new IllegalArgumentException("Use the add(LxComponent,int) method");
	}

	/**
	 * Returns the max width required so the tiers can be placed horizontally
	 * (taking into account nodes widths and the inter-node gap). This information
	 * is necessary to fit the graph into the graph bounds.
	 * 
	 * @return The max width required so the tiers can be placed horizontally.
	 */
	public double getMaxWidthTier() {
		// Returns the widest tier span, measured the same way as placeNodes. Example with
		// useObjectsSizes off, 3 nodes, gap 50, first width 40 and last width 60: 2 * 50 + 20 + 30
		// = 150.
		double wTot = 0;
		double wMax = 0;
		double firstW = 0;
		double lastW = 0;

		for (int tierIndex = 0; tierIndex < _tiers.length; tierIndex++) {
			Tier tier = _tiers[tierIndex];
			wTot = 0;
			if (tier.size() > 0) {
				if (isUseObjectsSizes()) {
					for (int nodeIndex = 0; nodeIndex < tier.size(); nodeIndex++) {
						LxTierNode node = (LxTierNode) tier.getNode(nodeIndex);
						wTot += node.getComponentWidth() + _interNodeGap;
					}
					// The last node adds no gap after itself, so one gap is taken back.
					wTot -= _interNodeGap;
				} else {
					firstW = ((LxTierNode) tier.getNode(0)).getComponentWidth();
					lastW = ((LxTierNode) tier.getNode(tier.size() - 1))
							.getComponentWidth();
					wTot = (tier.size() - 1) * _interNodeGap + (firstW / 2.0)
							+ (lastW / 2.0);
				}
				if (wMax < wTot) {
					wMax = wTot;
				}
			}
		}
		return wMax;
	}
	/**
	 * Returns the y-coordinate in of a given tier number in the LxTierLayout space
	 * (this coordinate depends on the requested orientation, so it is not always
	 * the y-coordinate on a traditional Java space).
	 * 
	 * @param tier (Tier)
	 *            given tier
	 * @return double Y-coordinate value
	 */
	private double getYTier(Tier tier) {
		// Returns the centre coordinate of a tier across the tier direction. With objects' sizes
		// or fit-to-bounds it recurses through the previous tiers, which makes the cost quadratic
		// in the number of tiers.
		double y = 0;
		double hTot = 0;
		int indTier = 0;

		// all the max heights are addded
		for (int i = 0; i < _tiers.length; i++) {
			if (_tiers[i] == tier) {
				indTier = i;
			}
			hTot += _tiers[i].getMaxHeight();
		}
		/*
		 * isFitToBounds() is true -> occupies the whole available height 
		 * isUseObjectsSizes() is true -> takes into account tiers' and previous tiers' size
		 * else -> the y-coordinate is increased of 'index' multiplied by getInterTierGap() 
		 * and offset by half the height of the first tier
		 */
		if (isFitToBounds()) {
			if (_tiers.length == 1) {
				// A single tier is centred at half the height measured from 0. Unlike the other
				// branches, getY of the bounds is not added here.
				y = getHeight(getBounds()) / 2.0;
			} else {
				// all the spacing available between the tiers
				double interTier = (getHeight(getBounds()) - hTot)
						/ (_tiers.length - 1);
				if (indTier == 0) {
					y = getY(getBounds()) + (tier.getMaxHeight() / 2.0);
				} else {
					Tier previousTier = (Tier) _tiers[indTier - 1];
					y = getYTier(previousTier) + (previousTier.getMaxHeight() / 2.0)
							+ interTier + (tier.getMaxHeight() / 2.0);
				}
			}
		} else if (!isUseObjectsSizes()) {
			// Tiers are a fixed gap apart, whatever their sizes. All of them are offset by half
			// the height of tier 0.
			y = getY(getBounds()) + indTier * _interTierGap + (_tiers[0].getMaxHeight() / 2.0);
		} else if (indTier == 0) {
			y = getY(getBounds()) + (tier.getMaxHeight() / 2.0);
		} else {
			Tier previousTier = (Tier) _tiers[indTier - 1];
			y = getYTier(previousTier) + (previousTier.getMaxHeight() / 2.0)
					+ _interTierGap + (tier.getMaxHeight() / 2.0);
		}
		return y;
	}
	/**
	 * Places the nodes of a given tier using the spacing between nodes
	 * <code>inter</code>.
	 */
	private void placeNodes(Tier tier, double inter) {
		double y = getY(getBounds());
		double x = getX(getBounds());
		double newX = 0;
		double newY = 0;
		double w = 0;
		double xOffset = 0;

		if (tier.size() == 0) {
			return;
		}

		// The horizontal offset of the first node is the widest first
		// node of all tiers, or the first node of this tier when the
		// layout is fitted to bounds.
		
		if (!isFitToBounds()) {
			// Without fit-to-bounds, every tier starts at the same offset. That offset is half of
			// the widest first node across all tiers, which keeps the tiers' left edges aligned.
			for (int tierIndex = 0; tierIndex < _tiers.length; tierIndex++) {
				Tier t = _tiers[tierIndex];
				if (t.size() > 0) {
					LxTierNode n = t.getNode(0);
					if (xOffset < n.getComponentWidth()) {
						xOffset = n.getComponentWidth();
					}
				}
			}
		} else {
			xOffset = tier.getNode(0).getComponentWidth();
		}

		// All nodes of a tier share one centre Y. Nodes with a fixed location are left where they
		// are, but still take up their slot in the spacing.
		newY = getYTier(tier);

		for (int nodeIndex = 0; nodeIndex < tier.size(); nodeIndex++) {
			LxTierNode node = (LxTierNode) tier.getNode(nodeIndex);

			w = node.getComponentWidth();

			// The nodes are distributed either by centers spaced with
			// <code>inter</code>, or by taking the objects sizes into account
			if (!isUseObjectsSizes()) {
				// Here the node centres are spaced evenly by inter, whatever the node widths. For
				// example, with inter 50 and xOffset 40, the centres are at x+20, x+70 and x+120.
				newX = x + nodeIndex * inter + xOffset / 2.0;
				if (!node.isFixedLocation()) {
					node.setComponentCenterX(newX);
				}
			} else {
				if (nodeIndex == 0) {
					newX = x + (xOffset / 2.0); // w/2
					if (!node.isFixedLocation()) {
						node.setComponentCenterX(newX);
					}
					w = node.getComponentWidth();
					// From the second node on, newX is a left edge rather than a centre. Each node
					// starts inter units after the right edge of the previous one.
					newX += (w / 2.0) + inter;
				} else {
					if (!node.isFixedLocation()) {
						node.setComponentX(newX);
					}
					w = node.getComponentWidth();
					newX += inter + w;
				}
			}
			if (!node.isFixedLocation()) {
				node.setComponentCenterY(newY);
			}
		}
	}
	/**
	 * Compute the inter-nodes gap and returns its value
	 * 
	 * @param tier
	 *            the current tier
	 * @param w
	 *            the width available for the tier.
	 * @return inter-nodes gap for the given tier
	 */
	private double computesInterNodeGap(Tier tier, double w) {
		// Returns the gap that makes the tier span w. For a single node it returns 0. For an empty
		// tier it returns 0 without any division.
		double wTot = 0;
		double inter = 0;
		double firstW = 0;
		double lastW = 0;

		for (int nodeIndex = 0; nodeIndex < tier.size(); nodeIndex++) {
			LxTierNode node = (LxTierNode) tier.getNode(nodeIndex);
			wTot += node.getComponentWidth();
		}

		// We compute the inter-nodes gap remaining
		if (tier.size() > 1) {
			if (!isUseObjectsSizes()) {
				firstW = ((LxTierNode) tier.getNode(0)).getComponentWidth();
				lastW = ((LxTierNode) tier.getNode(tier.size() - 1)).getComponentWidth();
				// Centre spacing: w = 300 with first and last widths 40 and 60 over 3 nodes gives
				// (300 - 20 - 30) / 2 = 125. If the nodes are wider than w, the gap can be
				// negative.
				inter = (w - (firstW / 2.0) - (lastW / 2.0)) / (tier.size() - 1);
			} else {
				// Edge spacing: w = 300 with widths totalling 120 over 3 nodes gives (300 - 120) /
				// 2 = 90.
				inter = (w - wTot) / (tier.size() - 1);
			}
		} else if (tier.size() == 1) {
			inter = 0;
		}
		return inter;
	}

	/**
	 * Fit-to-bounds takes precedence over beautify spacing. Beautify spacing stretches every tier
	 * to the widest tier's span.
	 */
	void arrangeNodes(Tier tier) {
		double inter = 0;

		if (isFitToBounds()) {
			inter = computesInterNodeGap(tier, getWidth(getBounds()));
			placeNodes(tier, inter);
		} else if (isBeautifySpacing()) {
			inter = computesInterNodeGap(tier, getMaxWidthTier());
			placeNodes(tier, inter);
		} else {
			placeNodes(tier, _interNodeGap);
		}

		// The node bounds are recomputed after each tier is placed. Skip-link routing, which runs
		// after all tiers, then sees the final extent of all nodes.
		updateNodeBounds();
	}
	/**
	 * Clear the routing of all the links for this tier.
	 */
	private void clearRouting(Tier tier) {
		for (int nodeIndex = 0; nodeIndex < tier.size(); nodeIndex++) {
			LxTierNode node = (LxTierNode) tier.getNode(nodeIndex);
			for (int linkIndex = 0; linkIndex < node.getLinkCount(); linkIndex++) {
				NodeLink link = node.getLink(linkIndex);
				link.setRouteMeter(NOT_ROUTED);
			}
		}
	}

	/**
	 * Gives an intra-tier link a level, called its route meter. The level is one more than the
	 * highest level among the intra-tier links it overlaps. An unrouted link nested strictly
	 * inside it is routed first, by recursion, so inner links take the lower levels. Two nested
	 * links give levels 0 and 1.
	 */
	private int routIntraTierLink(NodeLink link, Tier tier) {
		int min, max;
		int nLinks = 0;
		LxAbstractLink alink;

		min = link.getStartIndex();
		max = link.getEndIndex();
		alink = link.getComponent();

		if (link.isRouted()) {
			return link.getRouteMeter();
		} else {
			// this link has not been routed yet

			for (int nodeIndex = link.getMinIndex(); nodeIndex < link.getMaxIndex(); nodeIndex++) {
				if (nodeIndex != 0) {
					LxTierNode node = (LxTierNode) tier.getNode(nodeIndex - 1);

					for (int linkIndex = 0; linkIndex < node.getLinkCount(); linkIndex++) {
						NodeLink other = node.getLink(linkIndex);
						if (other.getType() == INTRA_TIER) {
							// We check if there are nodeLinks at the same
							// position or which can be located over or below
							// this link.
							// For that, we select links which intersects, has
							// the same linked nodes or are inside the link's
							// minimum and maximun range but not instancied by
							// the same linked nodes

							if (other.isRouted()) {
								if ((other.hasSameNodes(link))
										|| (other.isInside(link))
										|| (other.intersects(link))) {
									nLinks = Math.max(other.getRouteMeter() + 1,
											nLinks);
								}
							} else {
								// An unrouted link with the same end nodes is not routed here.
								// This avoids recursing between two parallel links forever.
								if (other.isInside(link) && !other.hasSameNodes(link)) {
									nLinks = Math.max(routIntraTierLink(other, tier) + 1,
											nLinks);
								}
							}
						}
					}
				}
			}

			// Setting the route meter also rewrites the link's path, as a side effect in
			// NodeLink.setRouteMeter.
			link.setRouteMeter(nLinks);
			return link.getRouteMeter();

		}
	}
	/**
	 * Routes the links between nodes which may overlap each other. For each link
	 * found, check if other links overlaps and if it is the case call the
	 * <code>routIntraTierLink</code> method to find the layer value, else do
	 * nothing.
	 */
	public void routeLinks() {
		Tier tier;
		NodeLink link;
		LxTierNode node;
		int nbLinksLeft = 0;
		int nbLinksRight = 0;

		// All routing is cleared before any link is routed. A link still carrying an old level
		// would be treated as routed and would block the new levels.
		for (int tierIndex = 0; tierIndex < _tiers.length; tierIndex++) {
			tier = _tiers[tierIndex];
			clearRouting(tier);
		}

		for (int tierIndex = 0; tierIndex < _tiers.length; tierIndex++) {
			tier = _tiers[tierIndex];
			for (int nodeIndex = 0; nodeIndex < tier.size(); nodeIndex++) {
				node = (LxTierNode) tier.getNode(nodeIndex);
				for (int linkIndex = 0; linkIndex < node.getLinkCount(); linkIndex++) {
					link = node.getLink(linkIndex);

					if (link.getType() == INTRA_TIER) {
						if (!link.isRouted()) {

							routIntraTierLink(link, tier);
						}
					} else if (link.getType() == SKIP_TIER) {
						if (!link.isRouted()) {
							// here we route the skip tier
							if (link.isLeft()) {
								nbLinksLeft += 1;
								link.setRouteMeter(nbLinksLeft);
							} else {
								nbLinksRight += 1;
								link.setRouteMeter(nbLinksRight);
							}
						}
					} else if (link.getType() == ADJACENT_TIER) {
						if (!link.isRouted()) {
							// here we route the adjacent links
							// but there is currently no optimization
							link.setRouteMeter(0);
						}
					}
				}
			}
		}
	}
	/**
	 * Sets the index of the nodes of the tier according to their positions;
	 * nodes with a fixed order or location are moved back to their index.
	 */
	private void setAllIndexes(Tier tier) {
		LxTierNode node;

		for (int nodeIndex = 0; nodeIndex < tier.size(); nodeIndex++) {
			node = (LxTierNode) tier.getNode(nodeIndex);
			int index = node.getIndex();

			if (!node.isFixedOrder() && !node.isFixedLocation()) {
				tier.setNode(nodeIndex, node);
				// Indexes are 1-based. routIntraTierLink relies on this when it reads
				// tier.getNode(nodeIndex - 1).
				node.setIndex(nodeIndex + 1); // in order to start at 1.
			} else {
				// Moving a node shifts the list while the loop walks it, so a moved node may be
				// visited again or a neighbour skipped.
				tier.removeNode(node);
				tier.insertNode(index - 1, node);
			}
		}
	}
	/**
	 * Computes all link crossings to compute the effectiveness of the ordering.
	 */
	public int computeAllCrossings() {
		Tier tier;
		int nbCrossings = 0;
		int crossings;

		for (int tierIndex = 0; tierIndex < _tiers.length; tierIndex++) {
			tier = _tiers[tierIndex];
			crossings = computeCrossings(tier);
			nbCrossings += crossings;
		}
		// each intersection is counted twice - so we divide it by 2

		return nbCrossings / 2;
	}
	/**
	 * compute intra-tier links crossings
	 * 
	 * @param l1
	 *            , l2 the two first links to compare (l1 is compared to l2)
	 * @return the number of crossings between these links.
	 */
	private int intraIntraCrossings(NodeLink l1, NodeLink l2) {

		int nbCrossings = 0;
		int min1, max1, min2, max2;

		min1 = l1.getMinIndex();
		max1 = l1.getMaxIndex();
		min2 = l2.getMinIndex();
		max2 = l2.getMaxIndex();

		/*
		 * If one of the two intra-links joins neighbouring nodes, we do nothing,
		 * else if l1 overlaps l2, we update the nbCrossings
		 */

		if (((max1 - min1) != 1) && ((max2 - min2) != 1)) {
			if ((min1 < min2) && (max1 > min2) && (max1 < max2)) {

				nbCrossings = 1;
			}
		}

		return nbCrossings;
	}
	/**
	 * compute intra/adjacent crossings
	 * 
	 * @param l1
	 *            the intra-link to be compared with l2 (the adjacent one).
	 * @param l2
	 *            the adjacent-link.
	 */
	private int intraAdjacentCrossings(NodeLink l1, NodeLink l2) {
		int nbCrossings = 0;
		int l2Index = -1;
		int min1, max1;

		min1 = l1.getMinIndex();
		max1 = l1.getMaxIndex();

		/*
		 * the linked node may be the Start or the End one, so we have to be very
		 * careful in order to get the index of the node on the desired tier
		 */
		if (l2.getStart().getTier() == l1.getStart().getTier()) {
			l2Index = l2.getStartIndex();
		} else if (l2.getEnd().getTier() == l1.getStart().getTier()) {
			l2Index = l2.getEndIndex();
		}

		if ((l2Index != min1) && (l2Index != max1) && (l2Index > min1)
				&& (l2Index < max1)) {
			nbCrossings = 1;
		}

		return nbCrossings;
	}
	/**
	 * compute adjacent/adjacent crossings
	 * 
	 * @param l1
	 *            the adjacent-link to be compared with l2
	 * @param l2
	 *            another adjancent-link
	 */
	private int adjacentAdjacentCrossings(int tierNo, NodeLink l1, NodeLink l2) {
		int nbCrossings = 0;
		int l1First, l1Second, l2First, l2Second;

		/*
		 * l1/l2 = Start/End or End/Start so we have to be very careful with the
		 * indexes of the linked nodes in order to easily and correctly compare the
		 * l2 adjacent-link with the l1 ones
		 */
		if (l1.getStart().getTier() == tierNo) {
			l1First = l1.getStartIndex();
			l1Second = l1.getEndIndex();
		} else {
			l1First = l1.getEndIndex();
			l1Second = l1.getStartIndex();
		}
		if (l2.getStart().getTier() == tierNo) {
			l2First = l2.getStartIndex();
			l2Second = l2.getEndIndex();
		} else {
			l2First = l2.getEndIndex();
			l2Second = l2.getStartIndex();
		}

		// We test the relative index positions of the nodes on both
		// adjanct links

		if ((l1First < l2First) && (l2Second < l1Second)) {
			nbCrossings = 1;
		}
		if ((l2First < l1First) && (l1Second < l2Second)) {
			nbCrossings = 1;
		}
		return nbCrossings;
	}
	/**
	 * compute skip/skip crossings
	 * 
	 * @param l1
	 *            the skip-link to be compare with l2
	 * @param l2
	 *            another skip-link
	 */
	private int skipSkipCrossings(int tierNo, NodeLink l1, NodeLink l2) {
		int nbCrossings = 0;
		int l1First, l1Second, l2First, l2Second;

		// l1/l2 = Start/End or End/Start so we have to be very careful
		if (l1.getStart().getTier() == tierNo) {
			l1First = l1.getStartIndex();
			l1Second = l1.getEndIndex();
		} else {
			l1First = l1.getEndIndex();
			l1Second = l1.getStartIndex();
		}
		if (l2.getStart().getTier() == tierNo) {
			l2First = l2.getStartIndex();
			l2Second = l2.getEndIndex();
		} else {
			l2First = l2.getEndIndex();
			l2Second = l2.getStartIndex();
		}

		// We test the relative index positions of the nodes on both
		// skip links

		if ((l2First > l1First) && (l2Second < l1Second)) {
			nbCrossings = 1;
		}
		if ((l1First > l2First) && (l1Second < l2Second)) {
			nbCrossings = 1;
		}
		return nbCrossings;
	}
	/**
	 * Computes all crossings on a particular tier.
	 * 
	 * @param tier
	 *            the current tier
	 * @return the number of crossings in that tier.
	 */
	private int computeCrossings(Tier tier) {

		int crossings = 0;
		// tierNo takes the tier of the last node visited. It stays -1 for an empty tier, which
		// then has no links to compare.
		LxTierNode n;
		NodeLink link;
		Vector tabLinks = new Vector();
		int tierNo = -1;
		NodeLink link2;
		int type, type2;
		int otherIndex = 0;
		int linkIndex;

		// We update the indexes because the LxTierNodes may have been
		// sorted... so now, each LxTierNode index starts at 1.

		setAllIndexes(tier);

		// We fill all the table which represents all the NodeLinks
		// of the current tier

		for (int nodeIndex = 0; nodeIndex < tier.size(); nodeIndex++) {
			n = (LxTierNode) tier.getNode(nodeIndex);
			for (linkIndex = 0; linkIndex < n.getLinkCount(); linkIndex++) {
				tabLinks.add(n.getLink(linkIndex));
			}
			tierNo = n.getTier();
		}

		// Skip links are compared only with skip links, and intra-tier links never with skip
		// links. Those combinations add nothing to the count.
		for (linkIndex = 0; linkIndex < tabLinks.size(); linkIndex++) {
			link = (NodeLink) tabLinks.get(linkIndex);
			type = link.getType();

			switch (type)

			{
			case INTRA_TIER: {
				for (otherIndex = 0; otherIndex < tabLinks.size(); otherIndex++) {
					link2 = (NodeLink) tabLinks.get(otherIndex);

					type2 = link2.getType();
					if (link2 != link) {
						switch (type2) {
						case INTRA_TIER:
							// The weight of a type is applied once per link in the pair. With
							// INTRA_TIER at level 0 (weight 5), one intra/intra crossing counts 5
							// * 5 = 25.
							crossings += (intraIntraCrossings(link, link2)
									* getPriorityWeight(INTRA_TIER) * getPriorityWeight(INTRA_TIER));
							break;
						case ADJACENT_TIER:
							crossings += intraAdjacentCrossings(link, link2)
									* getPriorityWeight(INTRA_TIER) * getPriorityWeight(ADJACENT_TIER);
							break;
						}
					}
				}
				break;
			}
			case ADJACENT_TIER: {
				for (otherIndex = 0; otherIndex < tabLinks.size(); otherIndex++) {
					link2 = (NodeLink) tabLinks.get(otherIndex);
					type2 = link2.getType();
					if (link2 != link) {
						switch (type2) {
						case INTRA_TIER:
							crossings += intraAdjacentCrossings(link2, link)
									* getPriorityWeight(INTRA_TIER) * getPriorityWeight(ADJACENT_TIER);
							break;
						case ADJACENT_TIER:
							crossings += adjacentAdjacentCrossings(tierNo, link, link2)
									* getPriorityWeight(ADJACENT_TIER) * getPriorityWeight(ADJACENT_TIER);
							break;
						}
					}
				}
				break;
			}
			case SKIP_TIER: {
				for (otherIndex = 0; otherIndex < tabLinks.size(); otherIndex++) {
					link2 = (NodeLink) tabLinks.get(otherIndex);
					type2 = link2.getType();
					if (link2 != link) {
						switch (type2) {
						case SKIP_TIER:
							crossings += skipSkipCrossings(tierNo, link, link2)
									* getPriorityWeight(SKIP_TIER) * getPriorityWeight(SKIP_TIER);
							break;
						}
					}
				}
				break;
			}
			default:
				break;

			}
		}
		// Each link is stored on both of its nodes, and every pair is tested in both orders. For
		// that reason the per-tier sum is halved here.
		return crossings / 2;
	}

	// when the layout is done, we have to update the nodesBound
	// ( = the global rectangle size taking into account the nodes)

	void updateNodeBounds() {
		_nodesBounds = null;

		// Every node registered with add is included, not only the nodes present in _tiers. The
		// rectangle stays null when there are no nodes.
		Enumeration enumeration = _nodes.elements();
		while (enumeration.hasMoreElements()) {
			LxTierNode node = (LxTierNode) enumeration.nextElement();
			LxComponent child = (LxComponent) node.getComponent();
			if (_nodesBounds == null) {
				// we create a Rectangle from the bounds
				// returned by getBounds()
				_nodesBounds = new Rectangle(child.getBounds());
			} else {
				_nodesBounds.add(child.getBounds());
			}
		}
	}

	// we create a comparator to compare the x coordinates of two LxTierNodes
	// it returns a neg integer if arg 0 < arg 1
	// it returns 0 if arg 0 == arg 1
	// it returns a pos integer if arg 0 > arg 1

	private Comparator _xComparator = new Comparator() {
		public int compare(Object o1, Object o2) {
			LxTierNode n1 = (LxTierNode) o1;
			LxTierNode n2 = (LxTierNode) o2;
			// The difference is truncated to int, so centres less than 1 unit apart compare as
			// equal. Collections.sort is stable, so such nodes keep their current relative order.
			return (int) (n1.getComponentCenterX() - n2.getComponentCenterX());
		}
	};

	// we create a comparator to compare the weight of two LxTierNodes
	// it returns a neg integer if arg 0 < arg 1
	// it returns 0 if arg 0 == arg 1
	// it returns a pos integer if arg 0 > arg 1

	private Comparator _wComparator = new Comparator() {
		public int compare(Object o1, Object o2) {
			LxTierNode n1 = (LxTierNode) o1;
			LxTierNode n2 = (LxTierNode) o2;
			double d = n1.getWeight() - n2.getWeight();
			if (d < 0) {
				return -1;
			} else if (d > 0) {
				return 1;
			} else {
				return 0;
			}
		}
	};

	// labels for the Dialog box

	private static final String ACTION = "tier-settings-dialog";
	private static final String DIALOG_TITLE = ACTION + "Title";
	private static final String DIALOG_INTER_TIER_GAP_LABEL = ACTION
			+ "InterTierLabel";
	private static final String DIALOG_INTER_NODE_GAP_LABEL = ACTION
			+ "InterNodeLabel";
	private static final String DIALOG_ITERATIONS_LABEL = ACTION
			+ "IterationsLabel";

	private static final String DIALOG_USE_OBECTS_SIZES_LABEL = ACTION
			+ "UseObjectsSizesLabel";
	private static final String DIALOG_BEAUTIFY_SPACING_LABEL = ACTION
			+ "BeautifySpacingLabel";
	private static final String DIALOG_FIT_TO_BOUNDS_LABEL = ACTION
			+ "FitToBoundsLabel";

	private static final String DIALOG_PRIORITIES_TITLE_LABEL = ACTION
			+ "PrioritiesLabel";
	private static final String DIALOG_PRIORITY1_LABEL = ACTION + "Priority1Label";
	private static final String DIALOG_PRIORITY2_LABEL = ACTION + "Priority2Label";
	private static final String DIALOG_PRIORITY3_LABEL = ACTION + "Priority3Label";

	private static final String DIALOG_ORIENTATION_LABEL = ACTION
			+ "OrientationLabel";

	private static final String DIALOG_INTRA_LINK_SPACING_LABEL = ACTION
			+ "IntraLinkSpacingLabel";
	private static final String DIALOG_SKIP_LINK_SPACING_LABEL = ACTION
			+ "SkipLinkSpacingLabel";


	// return a sorted copy of a tier (tier structure used by the optimizing process).

	private Tier sortTier(Tier tier, Comparator comparator) {
		Tier rtn = new Tier(this);

		for (int nodeIndex = 0; nodeIndex < tier.size(); nodeIndex++) {
			rtn.addNode((LxTierNode) tier.getNode(nodeIndex));
		}
		rtn.sort(comparator);

		return rtn;
	}

	public void updatePositions() {
		// now, we move the nodes along an imaginary line
		// and route all the links
		for (int tierIndex = 0; tierIndex < _tiers.length; tierIndex++) {
			Tier tier = _tiers[tierIndex];
			arrangeNodes(tier);
		}
		routeLinks();
	}

	/**
	 * Indexes must be refreshed on every tier before any weight is computed, because a node's
	 * weight is computed after all indexes are refreshed.
	 */
	public void updateWeight() {
		for (int tierIndex = 0; tierIndex < _tiers.length; tierIndex++) {
			Tier tier = _tiers[tierIndex];
			setAllIndexes(tier);
		}

		for (int tierIndex = 0; tierIndex < _tiers.length; tierIndex++) {
			Tier tier = _tiers[tierIndex];

			for (int nodeIndex = 0; nodeIndex < tier.size(); nodeIndex++) {
				LxTierNode n = (LxTierNode) tier.getNode(nodeIndex);
				n.computeWeight();
			}
		}
	}

	boolean isOrdered(Tier tier) {
		double prevWeight = 0;

		for (int nodeIndex = 0; nodeIndex < tier.size() - 1; nodeIndex++) {
			LxTierNode n1 = (LxTierNode) tier.getNode(nodeIndex);
			if (n1.getWeight() < prevWeight) {
				return false;
			}
			prevWeight = n1.getWeight();
		}
		return true;
	}

	/**
	 * A single left-to-right pass of adjacent swaps. Three equal weights a b c become b c a, not c
	 * b a.
	 */
	private boolean reverseSameWeight(Tier tier) {
		boolean exch;

		exch = false;
		for (int nodeIndex = 0; nodeIndex < tier.size() - 1; nodeIndex++) {
			LxTierNode n1 = (LxTierNode) tier.getNode(nodeIndex);
			LxTierNode n2 = (LxTierNode) tier.getNode(nodeIndex + 1);
			if (n1.getWeight() == n2.getWeight()) {
				tier.setNode(nodeIndex, n2);
				tier.setNode(nodeIndex + 1, n1);
				exch = true;
			}
		}

		return exch;
	}
	// the graph optimization is based on the sorting of tiers
	// by the weights of linked nodes and then optimizing
	// the links crossing by swapping nodes of the same weight
	
	private void layout() {
		Tier original;
		Tier sorted;

		boolean moved = false;

		int niters = 0;
		int oldK, newK;

		// process:
		// 1) the weights of all nodes are calculated
		// 2) all tiers are sorted based on these weights
		// 3) if the layout is better, this sort is preserved
		// 4) if it is not an improvement, this sort is not preserved
		// 5) nodes of the same weight are then swapped, and the whole
		// process is repeated while some tier is no longer ordered.

		// First, we calculate the weight of the nodes

		updateWeight();

		boolean doitagain = true;

		// The outer loop alternates two passes, at most _niters times. The first pass sorts by
		// weight. The second swaps equal-weight neighbours. The outer loop repeats only if a kept
		// swap left some other tier out of weight order.
		for (int outerIter = 0; outerIter < _niters && doitagain; outerIter++) {
			do {
				// Cancellation is checked only when running on the layout thread. A stopped layout
				// returns without placing nodes, so components keep their previous positions.
				if (Thread.currentThread() == _layoutThread
						&& !_layoutThread.isGoing()) {
					return;
				}

				// Sort all tiers according the weight of the nodes
				// that we calculated.

				moved = false;
				for (int tierIndex = 0; tierIndex < _tiers.length; tierIndex++) {
					original = _tiers[tierIndex];
					sorted = sortTier(original, _wComparator);

					// we compute the number of crossings before
					// the tier is sorted

					oldK = computeAllCrossings();

					// and again after it has been sorted

					_tiers[tierIndex] = sorted;
					updateWeight();
					newK = computeAllCrossings();

					// if there is an improvment, the new sorting
					// will be take into account

					if (newK < oldK) {
						moved = true;

					} else {
						_tiers[tierIndex] = original;
						updateWeight();
					}
				}

				niters++;

				// until there is still movement and we haven't
				// reached the number of iterations, we will do this again.

			} while (moved && niters < _niters);

			doitagain = false;

			// now, everything happens exactly the same way as the preceding
			// loop, but the weights are being reversed instead of sorting.
			for (int tierIndex = 0; tierIndex < _tiers.length; tierIndex++) {
				if (Thread.currentThread() == _layoutThread
						&& !_layoutThread.isGoing()) {
					return;
				}
				oldK = computeAllCrossings();
				{
					boolean exchanged = false;

					exchanged = reverseSameWeight(_tiers[tierIndex]);
					updateWeight();
					newK = computeAllCrossings();
					// A swap is kept even when the crossing count is unchanged (<=). This lets
					// ties move. Undoing it calls reverseSameWeight again, which restores the
					// order only if the same equal-weight pairs are found again.
					if (newK <= oldK) {
						exchanged = true;
					} else {
						reverseSameWeight(_tiers[tierIndex]);
						updateWeight();
						exchanged = false;
					}

					if (exchanged) {
						// we re-check all the tiers to see if the
						// layout has beeen changed
						
						for (int otherIndex = 0; otherIndex < _tiers.length; otherIndex++) {
							if (otherIndex == tierIndex) {
								continue;
							}
							if (!isOrdered(_tiers[otherIndex])) {
								doitagain = true;

								break;
							}
						}
						if (doitagain) {
							break; // not worth it to continue to check
						}      //as we have to redo it anyway
					}
				}
			}
		}

		// the position-setting process is run in the swing thread
		// when called from the layout thread

		Runnable positionProcess = new Runnable() {
			public void run() {
				preLayoutProcess();
				updatePositions();
				postLayoutProcess();
			}
		};

		// Node positions and paths are changed on the Swing event thread when the layout runs on a
		// LayoutThread. In that case they are applied after performLayout has returned.
		if (Thread.currentThread() instanceof LayoutThread) {
			SwingUtilities.invokeLater(positionProcess);
		} else {
			positionProcess.run();
		}
	}

	/**
	 * Extracts the graph information, creates a hierarchical representation of it,
	 * optimizes it and redraws the modified layout.
	 */
	protected int performLayout() {
		int ret = 0;

		int tierNo;
		int numTiers = 0;

		// we initialize some variables such as the number of tiers
		// (which is, in fact, the biggest tier.getTier() found)

		if (_nodes.size() <= 0) {
			return 0;
		}

		Enumeration nodeEnum = _nodes.elements();
		while (nodeEnum.hasMoreElements()) {
			LxTierNode n = (LxTierNode) nodeEnum.nextElement();
			tierNo = n.getTier();

			// The number of tiers is one more than the highest tier number. Unused tier numbers
			// below it give empty tiers. A negative tier number would make _tiers[n.getTier()]
			// throw.
			if (tierNo >= numTiers) {
				numTiers = tierNo + 1;
			}
		}

		if (numTiers == 0)
			return 0;

		_tiers = new Tier[numTiers];

		for (int tierIndex = 0; tierIndex < _tiers.length; tierIndex++) {
			_tiers[tierIndex] = new Tier(this);
		}

		// now the data structure is created but it needs to be populated

		Enumeration placeEnum = _nodes.elements();
		while (placeEnum.hasMoreElements()) {
			LxTierNode n = (LxTierNode) placeEnum.nextElement();
			_tiers[n.getTier()].addNode(n);
			// we remove any previous links
			n.removeAllLinks();
		}

		// we now put the links into the nodes
		Enumeration nodeElems = _nodes.elements();
		LxTierNode firstNode = (LxTierNode) nodeElems.nextElement();

		// All links are read from the graph of the first node found. Links whose two ends are not
		// both registered in this layout are ignored.
		LxComponent allComponents[] = firstNode.getComponent().getGraph().getComponents();

		for (int componentIndex = 0; componentIndex < allComponents.length; componentIndex++) {
			LxComponent component = allComponents[componentIndex];
			if (component != null && component instanceof LxAbstractLink) {
				LxAbstractLink link = (LxAbstractLink) component;

				Object startComponent = link.getHandle1().getComponent();
				Object endComponent = link.getHandle2().getComponent();

				LxTierNode n1 = (LxTierNode) _nodes.get(startComponent);
				LxTierNode n2 = (LxTierNode) _nodes.get(endComponent);

				if ((n1 != null) && (n2 != null)) {
					NodeLink nodeLink = new NodeLink(link, n1, n2);
					// Each NodeLink is shared by both of its nodes. An intra-tier link therefore
					// appears twice in its tier's link lists.
					n1.addLink(nodeLink);
					n2.addLink(nodeLink);
				}
			}
		}

		// Tiers start in their current on-screen X order. The optimisation therefore starts from
		// the user's existing arrangement.
		for (int tierIndex = 0; tierIndex < _tiers.length; tierIndex++) {
			_tiers[tierIndex] = sortTier(_tiers[tierIndex], _xComparator);
		}
		layout();

		if (Thread.currentThread() == _layoutThread && !_layoutThread.isGoing()) {
			return LxLayoutManager.LAYOUT_INTERRUPTED;
		}
		return ret;
	}

	/**
	 * Creates and returns the layout parameters dialog box.
	 */
	protected LxLayoutManager.SettingsDialog createSettingsDialog() {
		// Title
		LxLayoutManager.SettingsDialog dialog = super.createSettingsDialog();
		dialog.setTitle(Resources.get(DIALOG_TITLE, "Tier layout settings"));

		// tier, node panel properties
		JPanel fieldPanel = new JPanel();
		fieldPanel.setBorder(LxLayoutManager.SettingsDialog.stdHalfBorder);

		// priorities panel
		JPanel prioritiesPanel = new JPanel();
		prioritiesPanel.setBorder(LxLayoutManager.SettingsDialog.stdHalfBorder);

		// grid bag layout.
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = LxLayoutManager.SettingsDialog.stdInsets;

		// grid bag layout.
		GridBagLayout secondLayout = new GridBagLayout();
		new GridBagLayout();
		new GridBagLayout();

		// tier, node panel properties

		JCheckBox useSizeButton = new JCheckBox(" "
				+ Resources.get(DIALOG_USE_OBECTS_SIZES_LABEL,
						"Use objects' sizes"), _useObjectsSizes);
		JCheckBox beautifySpacingButton = new JCheckBox(" "
				+ Resources.get(DIALOG_BEAUTIFY_SPACING_LABEL, "Beautify Spacing"), _beautifySpacing);
		JCheckBox fitToBoundsButton = new JCheckBox(" "
				+ Resources.get(DIALOG_FIT_TO_BOUNDS_LABEL, "Fit to bounds"), _fitToBounds);

		JLabel interTierGapLabel = new JLabel(Resources.get(DIALOG_INTER_TIER_GAP_LABEL,
				"Inter-tier gap"));
		LxLayoutManager.SettingsDialog.JDoubleField interTierGapField = new LxLayoutManager.SettingsDialog.JDoubleField(
				dialog, _interTierGap);

		JLabel interNodeGapLabel = new JLabel(Resources.get(DIALOG_INTER_NODE_GAP_LABEL, "Inter-node gap"));
		LxLayoutManager.SettingsDialog.JDoubleField interNodeGapField = new LxLayoutManager.SettingsDialog.JDoubleField(
				dialog, _interNodeGap);

		JLabel intraLinkSpacingLabel = new JLabel(Resources.get(DIALOG_INTRA_LINK_SPACING_LABEL,
				"Intra-link spacing"));
		LxLayoutManager.SettingsDialog.JDoubleField intraLinkSpacingField = new LxLayoutManager.SettingsDialog.JDoubleField(
				dialog, getIntraLinkSpacing());

		JLabel skipLinkSpacingLabel = new JLabel(Resources.get(DIALOG_SKIP_LINK_SPACING_LABEL,
				"Skip-link spacing"));
		LxLayoutManager.SettingsDialog.JDoubleField skipLinkSpacingField = new LxLayoutManager.SettingsDialog.JDoubleField(
				dialog, getSkipLinkSpacing());

		JLabel iterationsLabel = new JLabel(Resources.get(DIALOG_ITERATIONS_LABEL,
				"Iteration count"));
		LxLayoutManager.SettingsDialog.JDoubleField iterationsField = new LxLayoutManager.SettingsDialog.JDoubleField(
				dialog, _niters);
		// The combo indexes are the orientation constants: HORIZONTAL = 0 and VERTICAL = 1.
		Object itemsOri[] = { "Horizontal", "Vertical" };
		JLabel orientationLabel = new JLabel(Resources.get(
				DIALOG_ORIENTATION_LABEL, "Orientation"));
		JComboBox orientationCombo = new JComboBox(itemsOri);
		orientationCombo.setSelectedIndex(getOrientation());

		fieldPanel.setLayout(layout);

		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(useSizeButton, constraints);
		fieldPanel.add(useSizeButton);
		layout.setConstraints(beautifySpacingButton, constraints);
		fieldPanel.add(beautifySpacingButton);
		layout.setConstraints(fitToBoundsButton, constraints);
		fieldPanel.add(fitToBoundsButton);

		constraints.anchor = GridBagConstraints.EAST;
		constraints.gridwidth = 1;
		layout.setConstraints(orientationLabel, constraints);
		fieldPanel.add(orientationLabel);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.CENTER;
		layout.setConstraints(orientationCombo, constraints);
		fieldPanel.add(orientationCombo);

		constraints.anchor = GridBagConstraints.EAST;
		constraints.gridwidth = 1;
		layout.setConstraints(interTierGapLabel, constraints);
		fieldPanel.add(interTierGapLabel);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.CENTER;
		layout.setConstraints(interTierGapField, constraints);
		fieldPanel.add(interTierGapField);

		constraints.anchor = GridBagConstraints.EAST;
		constraints.gridwidth = 1;
		layout.setConstraints(interNodeGapLabel, constraints);
		fieldPanel.add(interNodeGapLabel);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.CENTER;
		layout.setConstraints(interNodeGapField, constraints);
		fieldPanel.add(interNodeGapField);

		constraints.anchor = GridBagConstraints.EAST;
		constraints.gridwidth = 1;
		layout.setConstraints(intraLinkSpacingLabel, constraints);
		fieldPanel.add(intraLinkSpacingLabel);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.CENTER;
		layout.setConstraints(intraLinkSpacingField, constraints);
		fieldPanel.add(intraLinkSpacingField);

		constraints.anchor = GridBagConstraints.EAST;
		constraints.gridwidth = 1;
		layout.setConstraints(skipLinkSpacingLabel, constraints);
		fieldPanel.add(skipLinkSpacingLabel);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.CENTER;
		layout.setConstraints(skipLinkSpacingField, constraints);
		fieldPanel.add(skipLinkSpacingField);

		constraints.anchor = GridBagConstraints.EAST;
		constraints.gridwidth = 1;
		layout.setConstraints(iterationsLabel, constraints);
		fieldPanel.add(iterationsLabel);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.CENTER;
		layout.setConstraints(iterationsField, constraints);
		fieldPanel.add(iterationsField);

		prioritiesPanel.setLayout(secondLayout);

		// The order of the items matches the link type constants NONE = 0 through SKIP_TIER = 3,
		// so the selected index is used directly as the type.
		Object items[] = { "NONE", "INTRA", "ADJACENT", "SKIP" };

		JLabel priority1Label = new JLabel(Resources.get(
				DIALOG_PRIORITY1_LABEL, "Priority 1"));
		JComboBox priority1Combo = new JComboBox(items);
		priority1Combo.setSelectedIndex(getPriority(0));

		JLabel priority2Label = new JLabel(Resources.get(
				DIALOG_PRIORITY2_LABEL, "Priority 2"));
		JComboBox priority2Combo = new JComboBox(items);
		priority2Combo.setSelectedIndex(getPriority(1));

		JLabel priority3Label = new JLabel(Resources.get(
				DIALOG_PRIORITY3_LABEL, "Priority 3"));
		JComboBox priority3Combo = new JComboBox(items);
		priority3Combo.setSelectedIndex(getPriority(2));

		constraints.anchor = GridBagConstraints.EAST;
		constraints.gridwidth = 1;
		secondLayout.setConstraints(priority1Label, constraints);
		prioritiesPanel.add(priority1Label);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.CENTER;
		secondLayout.setConstraints(priority1Combo, constraints);
		prioritiesPanel.add(priority1Combo);

		constraints.anchor = GridBagConstraints.EAST;
		constraints.gridwidth = 1;
		secondLayout.setConstraints(priority2Label, constraints);
		prioritiesPanel.add(priority2Label);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.CENTER;
		secondLayout.setConstraints(priority2Combo, constraints);
		prioritiesPanel.add(priority2Combo);

		constraints.anchor = GridBagConstraints.EAST;
		constraints.gridwidth = 1;
		secondLayout.setConstraints(priority3Label, constraints);
		prioritiesPanel.add(priority3Label);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.CENTER;
		secondLayout.setConstraints(priority3Combo, constraints);
		prioritiesPanel.add(priority3Combo);

		JPanel mainPanel = dialog.getMainPanel();
		mainPanel.add(fieldPanel);
		mainPanel.add(prioritiesPanel);

		dialog.addApplyListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setUseObjectsSizes(useSizeButton.isSelected());
				setBeautifySpacing(beautifySpacingButton.isSelected());
				setFitToBounds(fitToBoundsButton.isSelected());

				double value;

				// An invalid (NaN) field stops the apply at that point. The settings after it,
				// including priorities and orientation, keep their old values, while the settings
				// before it have already changed.
				value = interNodeGapField.getValue();
				if (Double.isNaN(value))
					return;
				setInterNodeGap(value);
				value = interTierGapField.getValue();
				if (Double.isNaN(value))
					return;
				setInterTierGap(value);
				value = intraLinkSpacingField.getValue();
				if (Double.isNaN(value))
					return;
				setIntraLinkSpacing(value);
				value = skipLinkSpacingField.getValue();
				if (Double.isNaN(value))
					return;
				setSkipLinkSpacing(value);
				value = iterationsField.getValue();
				if (Double.isNaN(value))
					return;
				// The iteration count is truncated to an int, and the field is rewritten to show
				// the value actually used.
				setIterationCount((int) value);
				iterationsField.setText("" + (double) (int) value);

				setPriority(0, priority1Combo.getSelectedIndex());
				setPriority(1, priority2Combo.getSelectedIndex());
				setPriority(2, priority3Combo.getSelectedIndex());

				// The combos are read back because setPriority may have changed other levels, for
				// example by clearing duplicates or levels after a NONE.
				priority1Combo.setSelectedIndex(getPriority(0));
				priority2Combo.setSelectedIndex(getPriority(1));
				priority3Combo.setSelectedIndex(getPriority(2));
				setOrientation(orientationCombo.getSelectedIndex());
			}
		});

		dialog.pack();
		_dialog = dialog;
		return dialog;
	}
	public void readFromJLX(InputStream in, String version) throws IOException {

		super.readFromJLX(in, version);
		// The fields must be read in exactly the order saveAsJLX writes them, because the stream
		// carries no names. Priorities and link styles are neither saved nor read.
		_orientation = LxSaveUtils.readInt(in);
		_interTierGap = LxSaveUtils.readDouble(in);
		_interNodeGap = LxSaveUtils.readDouble(in);
		_niters = LxSaveUtils.readInt(in);
		_useObjectsSizes = LxSaveUtils.readBoolean(in);

		_beautifySpacing = LxSaveUtils.readBoolean(in);
		_skipLinkSpacing = LxSaveUtils.readDouble(in);
		_intraLinkSpacing = LxSaveUtils.readDouble(in);
		_fitToBounds = LxSaveUtils.readBoolean(in);

		LxSaveUtils.readEndOfPart(in);
	}
	/**
	 * The write order here defines the stored format that readFromJLX expects. Adding a field
	 * means changing both methods together.
	 */
	public void saveAsJLX(OutputStream out) throws IOException {

		super.saveAsJLX(out);
		LxSaveUtils.writeInt(out, _orientation);
		LxSaveUtils.writeDouble(out, _interTierGap);
		LxSaveUtils.writeDouble(out, _interNodeGap);
		LxSaveUtils.writeInt(out, _niters);
		LxSaveUtils.writeBoolean(out, _useObjectsSizes);
		LxSaveUtils.writeBoolean(out, _beautifySpacing);
		LxSaveUtils.writeDouble(out, _skipLinkSpacing);
		LxSaveUtils.writeDouble(out, _intraLinkSpacing);
		LxSaveUtils.writeBoolean(out, _fitToBounds);
		LxSaveUtils.writeEndOfPart(out);
	}
}
