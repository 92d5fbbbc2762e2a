/*
 * Arranges the components managed by this layout manager as a tree, using the links found in their
 * graph as edges: each component gets a depth coordinate from its level and a breadth coordinate
 * from its order among its siblings. performLayout calls buildTree, which makes one TreeNode per
 * component, links linked nodes both ways, prunes cycles by a depth-first walk from the root and
 * assigns parents and levels. The nodes then get per-level neighbors, breadth positions from the
 * compact or the separate method, and screen coordinates derived from the bounds, orientation and
 * spacing settings. Each TreeNode carries two breadth coordinates, an absolute one measured with
 * object sizes and a relative one counting unit slots, and the mapping step combines them. The
 * settings, including the root, are saved and read by saveAsJLX and readFromJLX in the same field
 * order, and edited in a settings dialog whose grab button lets the user pick the root in the
 * graph's first view.
 */
package com.gardaria.jloox.layout;

import com.gardaria.jloox.LxAbstractGraph;
import com.gardaria.jloox.LxAbstractLink;
import com.gardaria.jloox.LxAbstractRectangle;
import com.gardaria.jloox.LxAbstractView;
import com.gardaria.jloox.LxComponent;
import com.gardaria.jloox.LxContainer;
import com.gardaria.jloox.LxLayoutManager;
import com.gardaria.jloox.LxSaveUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Lays out components from top of tree towards bottom OR from left
 * Cycles between linked components are removed before the layout.
 */

public class LxTreeLayout extends LxLayoutManager
{
	/**
	 *  Static class name
	 */

	static final String	CLASS_NAME	= "LxTreeLayout";

	/**
	 *  Compact tree method.
	 *
	 */
	public final static int	COMPACT_METHOD	= 0;

	/**
	 *  Separate tree method.
	 *
	 */
	public final static int	SEPARATE_METHOD	= 1;

	/**
	 *  List order, components are considered in the list order they are hold in the layout.
	 *
	 */
	public final static int	LIST_ORDER	= 0;

	/**
	 *  Position order.
	 *  In left-to-right and right-to-left tree orientations, components are ordered by y-positions,
	 *  While in top-to bottom and bottom-to-top tree, components are ordered by x-positions.
	 *
	 */
	public final static int	POSITION_ORDER	= 1;

	/**
	 *  Root is a node at left.
	 *
	 */
	public final static int	ROOT_LEFT	= 0;

	/**
	 *  Root is a node at top.
	 *
	 */
	public final static int	ROOT_TOP	= 1;

	/**
	 *  Root is a node at right.
	 *
	 */
	public final static int	ROOT_RIGHT	= 2;

	/**
	 *  Root is a node at bottom.
	 *
	 */
	public final static int	ROOT_BOTTOM	= 3;

	/**
	 *  Error id: The root component doesn't exist.
	 *
	 */
	public final static int	ERROR_TREE_HAS_NO_ROOT	= 1;

	/**
	 *  Error id: The root component is not managed by the layout manager.
	 *
	 */
	public final static int	ERROR_ROOT_NOT_MANAGED	= 2;

	/**
	 *  Error id: The connections between objects doesn't fit with a tree structure.
	 *
	 */
	public final static int	ERROR_NOT_A_TREE	= 3;

	/**
	 * Thrown by TreeNode.setParent when a node would receive a second parent; buildTree turns it
	 * into ERROR_NOT_A_TREE.
	 */
	private static class NotATreeException extends Exception {
		public NotATreeException() {
		}
	}

	/**
	 * Working node built for one managed component on each buildTree call. Its children list
	 * starts as every linked node, sorted by _orderVar, and removeCycles and setParent then cut it
	 * down to true children. Along the depth axis _width is the node's extent and along the
	 * breadth axis _height is; buildTree swaps the component's width and height for top and bottom
	 * orientations so these roles stay fixed.
	 */
	private class TreeNode {
		/**
		 * Stays -1 for nodes not reached from the root; performLayout leaves such components where
		 * they are.
		 */
		private int _level = -1;
		/**
		 * Visit counter for removeCyclesStep1; any non-zero value marks a node the walk has
		 * already reached.
		 */
		private int _gotIt = 0;
		/**
		 * Sort key among siblings: the list index or a center coordinate, chosen in buildTree.
		 */
		private double _orderVar = 0;
		private double _width;
		private double _height;

		/**
		 * Absolute values are measured in component extents along the breadth axis, relative
		 * values count unit slots; the SpaceLeft pair holds the free gap found below this subtree
		 * that setEven may still use.
		 */
		private double _absolutePosition = 0;
		private double _absoluteSpaceLeft = 0;
		private double _relativePosition = 0;
		private double _relativeSpaceLeft = 0;

		private final LxComponent _component;
		/**
		 * Parent in the rooted tree, set once by setParent; a second assignment is what makes a
		 * graph fail as a tree.
		 */
		private TreeNode _parent;
		private final Vector _children;
		/**
		 * Up and down neighbors are the previous and next node on the same level in preorder; the
		 * sibling flags tell whether that neighbor has the same parent.
		 */
		private TreeNode _upNeighbor;
		private TreeNode _downNeighbor;
		private boolean _upSibling;
		private boolean _downSibling;
		TreeNode removing;

		public TreeNode(LxComponent component) {
			_component = component;
			_parent = null;
			_children = new Vector();
			_upNeighbor = null;
			_downNeighbor = null;
			_upSibling = false;
			_downSibling = false;

			_width = 0;
			_height = 0;
		}

		/**
		 * Compact placement: the limit arrays hold, per level, the far edge (absolute) and last
		 * slot (relative) already used, so different branches can share breadth range on levels
		 * where they do not collide. Children are placed first in order, the parent is then
		 * centered between its first and last child, and the whole subtree moves down if that
		 * center would overlap what is already on the parent's level.
		 */
		public void calculatePosition(double absolutePositionLimits[], double relativePositionLimits[]) {
			int size = _children.size();
			if (size==0) {
				// A leaf goes right after its level's limit: with limit 30 and _height 20 its
				// center is 40 and the limit becomes 50; a relative limit of 2 gives slot 3.
				_absolutePosition = absolutePositionLimits[_level] + 0.5*_height;
				absolutePositionLimits[_level] += _height;
				_relativePosition = relativePositionLimits[_level] + 1;
				relativePositionLimits[_level] = _relativePosition;
			}
			else {
				double absMax = 0;
				double relMax = 0;
				for (int i = 0; i < size; i++) {
					TreeNode child = (TreeNode)_children.get(i);
					child.calculatePosition(absolutePositionLimits,relativePositionLimits);
					// Only the last child's values survive the loop, marking the far end of the
					// children's span.
					absMax = child._absolutePosition;
					relMax = child._relativePosition;
				}

				// One-element arrays serve as in-out parameters for calculateSpaceDown; depth
				// starts at this node's level so each level of the child's subtree gets measured.
				int depth[] = new int[1];
				double spaceDown[] = new double[2];
				// Runs from the second-to-last child up to the first, so the last child's space
				// left is never set here. Relative gaps lose 1 because neighbors one slot apart
				// have no free slot between them, and negative results, including -1 for no
				// neighbor found, are clamped to 0.
				for (int i = size-2; i >= 0; i--) {
					TreeNode child  = (TreeNode)_children.get(i);
					depth[0] = _level;
					child.calculateSpaceDown(depth,spaceDown);
					double absMin = spaceDown[0];
					double relMin = spaceDown[1]-1;
					if (absMin < 0) absMin = 0;
					if (relMin < 0) relMin = 0;
					child._absoluteSpaceLeft = absMin;
					child._relativeSpaceLeft = relMin;
				}


				// The parent is centered between its first and last child: children at 5 and 25
				// give 15.
				TreeNode child = (TreeNode)_children.get(0);
				_absolutePosition = 0.5*(child._absolutePosition + absMax);
				_relativePosition = 0.5*(child._relativePosition + relMax);

				// Starting with the first child, its own leftover is subtracted from each child in
				// turn, clamped at zero, until a child with no space left is met or the last child
				// is reached, which is never changed.
				double absMin = child._absoluteSpaceLeft;
				double relMin = child._relativeSpaceLeft;
				for (int i = 1; i < size && child._absoluteSpaceLeft > 0; child = (TreeNode)_children.get(i), i++) {
					child._absoluteSpaceLeft -= absMin;
					if (child._absoluteSpaceLeft < 0) child._absoluteSpaceLeft = 0.;
				}
				child = (TreeNode)_children.get(0);
				for (int i = 1; i < size && child._relativeSpaceLeft > 0; child = (TreeNode)_children.get(i), i++) {
					child._relativeSpaceLeft -= relMin;
					if (child._relativeSpaceLeft < 0) child._relativeSpaceLeft = 0.;
				}

				// How far the parent must move so its near edge reaches the level's limit: limit
				// 50, _height 20 and center 45 give 15. When positive, the parent and all
				// descendants move by it; otherwise the level limit simply advances to the
				// parent's far edge.
				double absDelta = absolutePositionLimits[_level] + 0.5*_height	- _absolutePosition;
				double relDelta = relativePositionLimits[_level] + 1 - _relativePosition;
				if (absDelta < 0) absDelta = 0;
				if (relDelta < 0) relDelta = 0;
				if (absDelta > 0 || relDelta > 0) shiftDown(absolutePositionLimits,relativePositionLimits,absDelta,relDelta);
				else {
					absolutePositionLimits[_level] = _absolutePosition + 0.5*_height;
					relativePositionLimits[_level] = _relativePosition;
				}
			}
		}

		/**
		 * Separate placement: one shared limit spans all levels, so each subtree keeps a breadth
		 * range no other subtree touches. absBranchMin remembers where this subtree's range
		 * starts; if the centered parent's near edge falls before it, the subtree shifts by the
		 * difference. Example: leaf children of height 10 at 5 and 15 and a parent of height 40
		 * centered at 10 put its edge at -10, so everything shifts by 10 and the limit ends at 40.
		 * Relative slots are never shifted here.
		 */
		public void calculateSeparatePosition(double absolutePositionLimits[], double relativePositionLimits[]) {
			int size = _children.size();
			if (size==0) {
				_absolutePosition = absolutePositionLimits[0] + 0.5*_height;
				absolutePositionLimits[0] += _height;
				_relativePosition = relativePositionLimits[0] + 1;
				relativePositionLimits[0] = _relativePosition;
			}
			else {
				double absBranchMin = absolutePositionLimits[0];
				double absMax = 0;
				double relMax = 0;
				for (int i = 0; i < size; i++) {
					TreeNode child = (TreeNode)_children.get(i);
					child.calculateSeparatePosition(absolutePositionLimits,relativePositionLimits);
					absMax = child._absolutePosition;
					relMax = child._relativePosition;
				}
				TreeNode child = (TreeNode)_children.get(0);
				_absolutePosition = 0.5*(child._absolutePosition + absMax);
				_relativePosition = 0.5*(child._relativePosition + relMax);
				absBranchMin -= _absolutePosition - 0.5*_height;

				if (absBranchMin > 0) shiftSeparateDown(absolutePositionLimits,absBranchMin);
				absolutePositionLimits[0] = Math.max(_absolutePosition+0.5*_height,absolutePositionLimits[0]);
			}
		}

		/**
		 * Walks a subtree last child first and, on each level deeper than reachedDepth[0],
		 * measures the gap from the first node met, which is the subtree's last node on that
		 * level, to its down neighbor. The smaller gaps found below replace the current ones and
		 * are written to spaceDown, -1 meaning none found; the walk stops early once the absolute
		 * gap is at most 0 and the relative one at most 1, since no room is left.
		 */
		private void calculateSpaceDown(int reachedDepth[], double spaceDown[]) {
			double currentAbsSpaceDown = -1;
			double currentRelSpaceDown = -1;

			if (_level > reachedDepth[0]) {
				reachedDepth[0] = _level;

				if (_downNeighbor != null) {
					currentAbsSpaceDown = _downNeighbor._absolutePosition - _absolutePosition - 0.5*(_height+_downNeighbor._height);
					currentRelSpaceDown = _downNeighbor._relativePosition - _relativePosition;
					if (currentAbsSpaceDown <= 0 && currentRelSpaceDown <= 1) {
						spaceDown[0] = currentAbsSpaceDown;
						spaceDown[1] = currentRelSpaceDown;
						return;
					}
				}
			}
			int size = _children.size();
			for (int i = size-1; i >= 0; i--) {
				TreeNode child = (TreeNode)_children.get(i);
				child.calculateSpaceDown(reachedDepth,spaceDown);
				if (spaceDown[0] >= 0 && (spaceDown[0] < currentAbsSpaceDown || currentAbsSpaceDown < 0)) currentAbsSpaceDown = spaceDown[0];
				if (spaceDown[1] >= 1 && (spaceDown[1] < currentRelSpaceDown || currentRelSpaceDown < 0)) currentRelSpaceDown = spaceDown[1];
				if (currentAbsSpaceDown <= 0 && currentRelSpaceDown <= 1) {
					spaceDown[0] = currentAbsSpaceDown;
					spaceDown[1] = currentRelSpaceDown;
					return;
				}
			}
			spaceDown[0] = currentAbsSpaceDown;
			spaceDown[1] = currentRelSpaceDown;
		}


		/**
		 * Shares a gap along a chain of down siblings: the down sibling first takes its share with
		 * count+1, then this node takes that shift plus an even part of what remains of its own
		 * limit, moves its subtree toward smaller positions and clears its space. Example: space
		 * 10 here and 4 on the down sibling, whose own down sibling has none: the sibling moves
		 * 4/3 and this node 4/3 + (10 - 4/3)/2, about 5.67.
		 */
		private double absoluteSetEven(double maxShift, int count) {
			double thisShift = 0;
			double thisMaxShift = Math.min(maxShift,_absoluteSpaceLeft);
			if (_downSibling && _downNeighbor._absoluteSpaceLeft > 0) {
				thisShift = _downNeighbor.absoluteSetEven(thisMaxShift,count+1);
			}
			thisShift += (thisMaxShift-thisShift)/(count+1);
			if (thisShift > 0) shiftUpAbsolute(thisShift);
			_absoluteSpaceLeft = 0;
			return thisShift;
		}

		/**
		 * Same share-out as absoluteSetEven, applied to relative slot positions.
		 */
		private double relativeSetEven(double maxShift, int count) {
			double thisShift = 0;
			double thisMaxShift = Math.min(maxShift,_relativeSpaceLeft);

			if (_downSibling && _downNeighbor._relativeSpaceLeft > 0) {
				thisShift = _downNeighbor.relativeSetEven(thisMaxShift,count+1);
			}
			thisShift += (thisMaxShift-thisShift)/(count+1);
			if (thisShift > 0) shiftUpRelative(thisShift);
			_relativeSpaceLeft = 0;
			return thisShift;
		}

		/**
		 * Records the largest _width on each level; performLayout uses these as the depth-axis
		 * band sizes.
		 */
		private void getMaximumWidths(double maxWidths[]) {
			maxWidths[_level] = Math.max(maxWidths[_level],_width);
			int size = _children.size();
			for (int i=0; i< size; i++) {
				((TreeNode)_children.get(i)).getMaximumWidths(maxWidths);
			}
		}


		/**
		 * Post-order pass run after calculatePosition: deeper subtrees are evened out first, then
		 * each child still holding space starts a share-out along its chain of down siblings.
		 * Chains already handled have their space cleared, so later children in the same chain are
		 * skipped.
		 */
		public void setEven() {
			int size = _children.size();
			for (int i = 0; i < size; i++) {
				TreeNode child = (TreeNode) _children.get(i);
				child.setEven();
				if (child._absoluteSpaceLeft > 0) {
					child.absoluteSetEven(child._absoluteSpaceLeft,1);
				}
				if (child._relativeSpaceLeft > 0) {
					child.relativeSetEven(child._relativeSpaceLeft,1);
				}
			}
		}

		/**
		 * Inserts node before the first child whose _orderVar is not smaller, which keeps children
		 * sorted; a repeated link is dropped only when the node found at that insertion point is
		 * the same node.
		 */
		public void addLinkToNode(TreeNode node) {
			int size = _children.size();
			int i = 0;
			for (; i < size; i++) {
				if (!(((TreeNode)_children.get(i))._orderVar < node._orderVar)) break;
			}
			if (i < size && ((TreeNode)_children.get(i)) == node) return;
			_children.add(i,node);
		}

		/**
		 * Preorder walk where topNodes[level] holds the last node seen on each level, so each node
		 * links itself after it; neighbors therefore follow the children order across a whole
		 * level, even between different parents.
		 */
		public void setNeighbors(TreeNode topNodes[]) {
			if (topNodes[_level] != null) {
				_upNeighbor = topNodes[_level];
				_upSibling = (_upNeighbor._parent == _parent);
				_upNeighbor._downNeighbor = this;
				_upNeighbor._downSibling = _upSibling;
			}
			topNodes[_level] = this;
			int size = _children.size();
			for (int i=0; i< size; i++) {
				((TreeNode)_children.get(i)).setNeighbors(topNodes);
			}
		}

		/**
		 * Turns the two-way adjacency into a rooted tree: sets _level one below the parent, or 0
		 * for the root, recurses into the remaining children and returns the deepest level
		 * reached. Reaching a node that already has a parent throws NotATreeException, so any
		 * second path left by removeCycles fails the build.
		 */
		public int setParent(TreeNode parent) throws NotATreeException{
			if (_parent != null) throw new NotATreeException();
			_parent = parent;
			if (parent != null) {
				_level = parent._level+1;
			}
			else {
				_level = 0;
			}
			// Drops the back link that buildTree added in both directions; for the root, parent is
			// null and nothing is removed.
			_children.remove(parent);
			int size = _children.size();
			int depth = _level;
			for (int i=0; i< size; i++) {
				depth = Math.max(depth,((TreeNode)_children.get(i)).setParent(this));
			}
			return depth;
		}

		public void removeCycles(TreeNode parent) {
			removeCyclesStep1(parent);
		}

		int depth = 0;
		public void removeCyclesStep2(TreeNode parent) {
			int size = _children.size();
			for (int i = 0; i < size; i++) {
				TreeNode node = (TreeNode) _children.get(i);
			}
		}

		/**
		 * Depth-first walk that keeps the first path found to each node: when a child other than
		 * the caller was already visited, it is removed from this node's list only. size and i
		 * step back so the element that moves into slot i is not skipped.
		 */
		public void removeCyclesStep1(TreeNode parent) {
			_gotIt++;
			int size = _children.size();
			for (int i = 0; i < size; i++) {
				TreeNode node = (TreeNode) _children.get(i);
				if (node == parent) continue;
				if (node._gotIt > 0) {
					node._gotIt++;
					_children.remove(node);
					size--;
					i--;
				}
				else {
					node.removeCyclesStep1(this);
				}
			}
		}

		/**
		 * Moves a whole subtree down by both deltas and pushes each level's limits out to cover
		 * the moved nodes.
		 */
		private void shiftDown(double absolutePositionLimits[], double relativePositionLimits[], double absDelta, double relDelta) {
			_absolutePosition += absDelta;
			_relativePosition += relDelta;
			absolutePositionLimits[_level] = Math.max(absolutePositionLimits[_level],_absolutePosition + 0.5*_height);
			relativePositionLimits[_level] = Math.max(relativePositionLimits[_level],_relativePosition);
			int size = _children.size();
			for (int i = 0; i < size; i++) {
				((TreeNode)_children.get(i)).shiftDown(absolutePositionLimits,relativePositionLimits,absDelta,relDelta);
			}
		}

		/**
		 * Moves a subtree down by absDelta and extends the single shared limit to each moved
		 * node's far edge.
		 */
		private void shiftSeparateDown(double absolutePositionLimits[], double absDelta) {
			_absolutePosition += absDelta;
			absolutePositionLimits[0] = Math.max(absolutePositionLimits[0],_absolutePosition + 0.5*_height);
			int size = _children.size();
			for (int i = 0; i < size; i++) {
				((TreeNode)_children.get(i)).shiftSeparateDown(absolutePositionLimits,absDelta);
			}
		}

		/**
		 * Moves a subtree toward smaller absolute positions; the level limits are left untouched.
		 */
		private void shiftUpAbsolute(double delta) {
			_absolutePosition -=delta;
			int size = _children.size();
			for (int i = 0; i < size; i++) {
				((TreeNode)_children.get(i)).shiftUpAbsolute(delta);
			}
		}

		private void shiftUpRelative(double delta) {
			_relativePosition -=delta;
			int size = _children.size();
			for (int i = 0; i < size; i++) {
				((TreeNode)_children.get(i)).shiftUpRelative(delta);
			}
		}
	}


	// Layout manager settings

	LxComponent	_root = null;
	/**
	 * Deepest level from the last buildTree, reset to -1 before each build and left there when it
	 * fails; per-level arrays in performLayout have _depth + 1 entries.
	 */
	private int	_depth = -1;
	private int	_order	= POSITION_ORDER;
	private int	_orientation	= ROOT_LEFT;
	private int	_method	= COMPACT_METHOD;
	/**
	 * Decides whether absolute positions and level widths enter the coordinates with scale 1, or
	 * are dropped with scale 0 so only slots and levels count.
	 */
	private boolean _useObjectsSizes = true;

	/**
	 * When set, the steps between levels and between slots come from the two fixed spacings
	 * instead of being fitted to the layout bounds.
	 */
	private boolean _fixedSpacing = false;
	private double _fixedXSpacing = 100;
	private double _fixedYSpacing = 100;

	/**
	 * Both rebuilt by each buildTree; _nodes[i] belongs to the i-th managed component at that
	 * time.
	 */
	private transient	Hashtable	_compToNode	= new Hashtable();
	private transient TreeNode[] _nodes = null;

	// Settings dialog fields

	JLabel	_grab_label	= new JLabel("                "
	                                     + Resources.get(DIALOG_DEFAULT_ROOT_LABEL, "???")
	                                     + "                ");

	// The view used when the user performs the grab. 
	
	LxAbstractView	_view	= null;

	// The view cursor before the grab
	
	private Cursor	_cursor	= null;

	// Keep this action to restore it in _grabCleanUp()

	private ActionListener	_old_action	= null;
	
	// Mouse listener installed on the view during the grab

	private MouseListener	_lstnr	= new LxTreeLayoutClosure(this);

	// Escape key, used to cancel a grab

	private final static KeyStroke ESC_KEY = KeyStroke.getKeyStroke('\033');
	
	// Internationalization variables

	private final static String	ACTION	= "tree-settings-dialog";
	/**
	 * Resource keys for the dialog texts, each formed from ACTION plus a suffix.
	 */
	private final static String	DIALOG_TITLE	= ACTION + "Title";
	private final static String	DIALOG_ROOT_LABEL	= ACTION + "RootLabel";
	private final static String	DIALOG_GRAB_ROOT_LABEL	= ACTION
	                                                         + "GrabRootLabel";
	private final static String	DIALOG_DEFAULT_ROOT_LABEL	= ACTION
	                                                             + "DefaultLabel";

	private final static String	DIALOG_METHOD_LABEL	= ACTION + "MethodLabel";
	private final static String	DIALOG_COMPACT_LABEL	= ACTION
	                                                         + "CompactLabel";

	private final static String	DIALOG_SIZE_LABEL	= ACTION + "SizeLabel";
	

	private final static String	DIALOG_ORIENTATION_LABEL	= ACTION
	                                                             + "OrientationLabel";
	private final static String	DIALOG_LEFT_LABEL	= ACTION + "LeftLabel";
	private final static String	DIALOG_TOP_LABEL	= ACTION + "TopLabel";
	private final static String	DIALOG_RIGHT_LABEL	= ACTION + "RightLabel";
	private final static String	DIALOG_BOTTOM_LABEL	= ACTION + "BottomLabel";

	private final static String	DIALOG_ORDER_LABEL	= ACTION + "OrderLabel";
	private final static String	DIALOG_LIST_ORDER_LABEL	= ACTION
	                                                         + "ListOrderLabel";
	private final static String	DIALOG_POSITION_ORDER_LABEL	= ACTION
	                                                             + "PositionOrderLabel";
	private final static String	DIALOG_FIXED_LABEL	= ACTION + "FixedLabel";
	private final static String	DIALOG_HORI_SPACE_LABEL	= ACTION + "HorizontalSpacingLabel";
	private final static String	DIALOG_VERT_SPACE_LABEL	= ACTION + "VerticalSpacingLabel";

	// Constructor

	public LxTreeLayout() {
	}

	public LxTreeLayout(LxContainer parent) {
		super(parent);
	}

	public LxTreeLayout(Rectangle2D init_bounds) {
		super(init_bounds);
	}

	public LxTreeLayout(LxContainer parent, Rectangle2D init_bounds) {
		super(parent, init_bounds);
	}

	// Methods called by persistence classes.

	public void readFromJLX(InputStream in, String version)
			throws IOException {

		// Reads the base part first, then the tree settings in exactly the order saveAsJLX writes
		// them; changing one order requires changing the other.
		super.readFromJLX(in, version);

		// Tree specific infos

		final String rootReference = LxSaveUtils.readReference(in);
		
		_depth  = LxSaveUtils.readInt(in);
		_order	= LxSaveUtils.readInt(in);
		_orientation	= LxSaveUtils.readInt(in);
		_method	= LxSaveUtils.readInt(in);
		_useObjectsSizes = LxSaveUtils.readBoolean(in);
		_fixedSpacing = LxSaveUtils.readBoolean(in);
		_fixedXSpacing = LxSaveUtils.readDouble(in); 
		_fixedYSpacing = LxSaveUtils.readDouble(in);

		LxSaveUtils.readEndOfPart(in);

		// Add here the root component, obeying to the post-processing plan
		// defined in LxSaveUtils class

		LxSaveUtils.addPostProcessing(new LxSaveUtils.PostProcessing() {
			// The root is stored as a reference and resolved only when this post-processing step
			// runs, by looking it up in the layout's graph.
			private final LxTreeLayout layout = LxTreeLayout.this;
			public void run() throws IOException {
				LxAbstractGraph gr = layout.getGraph();
				_root = LxSaveUtils.getComponentByReference(
						gr, rootReference);
			}
		});
	}

	public void saveAsJLX(OutputStream out) throws IOException {

		// Writes the base part, then the root reference and the settings, then an end-of-part
		// marker, in the order readFromJLX expects.
		super.saveAsJLX(out);
		getComponents();

		LxSaveUtils.writeReference(out,_root);
		LxSaveUtils.writeInt(out,_depth);
		LxSaveUtils.writeInt(out,_order);
		LxSaveUtils.writeInt(out,_orientation);
		LxSaveUtils.writeInt(out,_method);
		LxSaveUtils.writeBoolean(out,_useObjectsSizes);
		LxSaveUtils.writeBoolean(out,_fixedSpacing);
		LxSaveUtils.writeDouble(out,_fixedXSpacing);
		LxSaveUtils.writeDouble(out,_fixedYSpacing);

		LxSaveUtils.writeEndOfPart(out);
	}

	static Class layoutClass;
	/**
	 * Looks this class up once and caches it in layoutClass, reporting a missing class as
	 * NoClassDefFoundError; creation is handed to LxAbstractRectangle.createInteractively with the
	 * given view.
	 */
	public static void createInteractively(LxAbstractView view) {
		Class c = layoutClass;
		if (c == null) {
			try {
				c = Class.forName("com.gardaria.jloox.layout.LxTreeLayout");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			layoutClass = c;
		}
		LxAbstractRectangle.createInteractively(c, view);
	}

	// ----------------------------------------------------------------------- 
	// Settings dialog stuff
	// ----------------------------------------------------------------------- 


	/**
	 *	Creates the settings dialog.
	 */
	protected SettingsDialog createSettingsDialog() {

		// Create and setup the dialog title. This dialog contains a 
		// layout-manager specific panel on top and the stdButtonPanel with the
		// closeButton common to all dialogs.

		SettingsDialog dialog = super.createSettingsDialog();

		dialog.setTitle(Resources.get(DIALOG_TITLE, "Tree layout settings"));
		
		GridBagLayout g = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		// Root selection.
		
		JPanel root_panel = new JPanel();
		JLabel root_label = new JLabel(Resources.get(DIALOG_ROOT_LABEL, "Root:"));
		c.weighty = 1; c.weightx = 1;
		c.insets = SettingsDialog.stdInsets;
		
		// Starts a grab on the graph's first view: crosshair cursor, the mouse listener _lstnr,
		// and Esc bound to cancel, which runs _grabCleanUp and reopens the settings dialog.
		JButton grab = new JButton(Resources.get(DIALOG_GRAB_ROOT_LABEL, "Grab root..."));

		// The grab procedure: this button starts a grab on the first view of
		// the graph. Escape cancels it through _grabCleanUp() and recalls the
		// settings dialog.

		grab.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// _cursor doubles as the grab-in-progress flag, non-null from here until
				// _grabCleanUp, so a second click during a grab does nothing.
				if (_cursor != null) {
					return;
				}

				LxAbstractGraph gr = null;
				
				// The graph comes from the first managed component when there is one, otherwise
				// from the layout itself; without a graph or a view the grab does not start.
				if (getComponentCount() != 0) 
					gr = getComponent(0).getGraph();
				else 
					gr = getGraph();
				
				if (gr == null || gr.getViewCount() == 0) {
					return;
				}

				_view = gr.getView(0);

				((JComponent)_view).requestFocus();
				
				_cursor	= ((Component)_view).getCursor();
				((Component)_view).setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));

				ActionListener esc_key_action = new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						_grabCleanUp();
						// Recall the settings dialog
						getAction("settings-dialog-action").actionPerformed(null);
					};
				};

				// The view's previous Esc action is kept so _grabCleanUp can put it back.
				_old_action	= ((JComponent)_view).getActionForKeyStroke(ESC_KEY);
				((JComponent)_view).registerKeyboardAction(esc_key_action,
						ESC_KEY, JComponent.WHEN_IN_FOCUSED_WINDOW);
				
				((Component)_view).addMouseListener(_lstnr);
			}
		});
		
		root_panel.setLayout(g);
		root_panel.setBorder(SettingsDialog.stdHalfBorder);
				
		c.gridwidth=1; c.anchor=GridBagConstraints.CENTER;
		g.setConstraints(root_label, c);
		root_panel.add(root_label);
		
		c.gridwidth = GridBagConstraints.REMAINDER; c.anchor=GridBagConstraints.CENTER;
		g.setConstraints(_grab_label, c);
		root_panel.add(_grab_label);
		
		g.setConstraints(grab, c);
		root_panel.add(grab);

		// Orientation selection.

		JPanel orientation_panel = new JPanel(new BorderLayout());
		JPanel subOrientationPanel = new JPanel();
		subOrientationPanel.setLayout(new BoxLayout(subOrientationPanel,BoxLayout.Y_AXIS));
		orientation_panel.setBorder(SettingsDialog.stdBorder);
		orientation_panel.add("North",new JLabel(Resources.get(DIALOG_ORIENTATION_LABEL,"Tree orientation")));
		orientation_panel.add("Center",subOrientationPanel);
		orientation_panel.add("West",Box.createHorizontalStrut(20));

		ButtonGroup orientationGroup = new ButtonGroup();
		JRadioButton leftButton = new JRadioButton(Resources.get(DIALOG_LEFT_LABEL,"Left"),_orientation == ROOT_LEFT);
		JRadioButton topButton = new JRadioButton(Resources.get(DIALOG_TOP_LABEL,"Top"),_orientation == ROOT_TOP);
		JRadioButton rightButton = new JRadioButton(Resources.get(DIALOG_RIGHT_LABEL,"Right"),_orientation == ROOT_RIGHT);
		JRadioButton bottomButton = new JRadioButton(Resources.get(DIALOG_BOTTOM_LABEL,"Bottom"),_orientation == ROOT_BOTTOM);
		orientationGroup.add(leftButton);
		orientationGroup.add(topButton);
		orientationGroup.add(rightButton);
		orientationGroup.add(bottomButton);
		subOrientationPanel.add(leftButton);
		subOrientationPanel.add(topButton);
		subOrientationPanel.add(rightButton);
		subOrientationPanel.add(bottomButton);

		// Fixed spacing field selection.

		JPanel fieldPanel = new JPanel();
		fieldPanel.setBorder(SettingsDialog.stdHalfBorder);
		GridBagLayout layout = new GridBagLayout();
		JLabel xLabel = new JLabel(Resources.get(DIALOG_HORI_SPACE_LABEL,
				"Horizontal fixed spacing"));
		JLabel yLabel = new JLabel(Resources.get(DIALOG_VERT_SPACE_LABEL,
				"Vertical fixed spacing"));
		SettingsDialog.JDoubleField xField = new SettingsDialog.JDoubleField(
				dialog, _fixedXSpacing);
		SettingsDialog.JDoubleField yField = new SettingsDialog.JDoubleField(
				dialog, _fixedYSpacing);
		fieldPanel.setLayout(layout);
		fieldPanel.setBorder(SettingsDialog.stdHalfBorder);
		
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.EAST;
		layout.setConstraints(xLabel, c);
		fieldPanel.add(xLabel);

		c.gridwidth = GridBagConstraints.REMAINDER;
		c.anchor = GridBagConstraints.CENTER;
		layout.setConstraints(xField, c);
		fieldPanel.add(xField);

		c.gridwidth = 1;
		c.anchor = GridBagConstraints.EAST;
		layout.setConstraints(yLabel, c);
		fieldPanel.add(yLabel);

		c.gridwidth = GridBagConstraints.REMAINDER;
		c.anchor = GridBagConstraints.CENTER;
		layout.setConstraints(yField, c);
		fieldPanel.add(yField);

		// Order selection.

		JPanel orderPanel = new JPanel(new BorderLayout());
		JPanel subOrderPanel = new JPanel();
		subOrderPanel.setLayout(new BoxLayout(subOrderPanel,BoxLayout.Y_AXIS));
		orderPanel.setBorder(SettingsDialog.stdBorder);
		orderPanel.add("North",new JLabel(Resources.get(DIALOG_ORDER_LABEL,"Layout order")));
		orderPanel.add("Center",subOrderPanel);
		orderPanel.add("West",Box.createHorizontalStrut(20));

		ButtonGroup orderGroup = new ButtonGroup();
		JRadioButton listButton = new JRadioButton(Resources.get(DIALOG_LIST_ORDER_LABEL,"List Order"),_order == LIST_ORDER);
		JRadioButton positionButton = new JRadioButton(Resources.get(DIALOG_POSITION_ORDER_LABEL,"Closest position"),_order == POSITION_ORDER);
		orderGroup.add(listButton);
		orderGroup.add(positionButton);
		subOrderPanel.add(listButton);
		subOrderPanel.add(positionButton);

		// Method selection.

		JPanel methodPanel = new JPanel(new BorderLayout());
		JPanel subMethodPanel = new JPanel();
		subMethodPanel.setLayout(new BoxLayout(subMethodPanel,BoxLayout.Y_AXIS));
		methodPanel.setBorder(SettingsDialog.stdBorder);
		methodPanel.add("North",new JLabel(Resources.get(DIALOG_METHOD_LABEL,"Layout method")));
		methodPanel.add("Center",subMethodPanel);
		methodPanel.add("West",Box.createHorizontalStrut(20));

		final JCheckBox compactButton = new JCheckBox(Resources.get(DIALOG_COMPACT_LABEL,"Compact"),_method == COMPACT_METHOD);
		final JCheckBox fixedSpaceButton = new JCheckBox(Resources.get(DIALOG_FIXED_LABEL,"Fixed spacing"),_fixedSpacing);
		final JCheckBox useSizeButton = new JCheckBox(Resources.get(DIALOG_SIZE_LABEL,"Use objects' sizes"),_useObjectsSizes);

		subMethodPanel.add(compactButton);
		subMethodPanel.add(fixedSpaceButton);
		subMethodPanel.add(useSizeButton);

		// The spacing fields are enabled only while fixed spacing is checked; the lines after the
		// listener set the starting state, since the listener reacts only to later changes.
		fixedSpaceButton.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				boolean state = fixedSpaceButton.isSelected();
				xField.setEnabled(state);
				yField.setEnabled(state);
			}
		});
		boolean state = fixedSpaceButton.isSelected();
		xField.setEnabled(state);
		yField.setEnabled(state);


		// Add all components.
		JPanel mainPanel = dialog.getMainPanel();
		mainPanel.add(Box.createVerticalGlue());
		mainPanel.add(root_panel);
		mainPanel.add(Box.createVerticalGlue());
		mainPanel.add(Box.createVerticalStrut(6));
		mainPanel.add(orientation_panel);
		mainPanel.add(Box.createVerticalGlue());
		mainPanel.add(Box.createVerticalStrut(6));
		mainPanel.add(orderPanel);
		mainPanel.add(Box.createVerticalGlue());
		mainPanel.add(Box.createVerticalStrut(6));
		mainPanel.add(methodPanel);
		mainPanel.add(Box.createVerticalGlue());
		mainPanel.add(Box.createVerticalStrut(6));
		mainPanel.add(fieldPanel);
		mainPanel.add(Box.createVerticalGlue());
	
		// Setup what to do when the 'Apply' button is pressed.

		dialog.addApplyListener(new ActionListener() {
			// Settings are copied from the controls to the fields only when Apply is pressed.
			public void actionPerformed(ActionEvent e) {
				if (leftButton.isSelected()) { _orientation = ROOT_LEFT; }
				else if (topButton.isSelected()) { _orientation = ROOT_TOP; }
				else if (rightButton.isSelected()) { _orientation = ROOT_RIGHT; }
				else { _orientation = ROOT_BOTTOM; }

				if (listButton.isSelected()) { _order = LIST_ORDER; }
				else { _order = POSITION_ORDER; }

				if (compactButton.isSelected()) { _method = COMPACT_METHOD; }
				else { _method = SEPARATE_METHOD; }

				_fixedSpacing = fixedSpaceButton.isSelected();
				_useObjectsSizes = useSizeButton.isSelected();

				// A field without a valid number yields NaN and stops the update there, so an
				// invalid Y value still leaves a new X value stored.
				if (_fixedSpacing) {
					double value = xField.getValue();
					if (Double.isNaN(value)) {
						return;
					}
					_fixedXSpacing = value;
					value = yField.getValue();
					if (Double.isNaN(value)) {
						return;
					}
					_fixedYSpacing = value;
				}
			}
		});

		dialog.pack();

		
		// Shows the current root's toString in the label until a grab selects another.
		if (_root != null) {
			_grab_label.setText(_root.toString()); 
		}
		
		return dialog;
	}


	/**
	 *  The algorithm that lays out a tree.
	 *  Cycles between linked components are removed before the tree is built.
	 */
	protected int performLayout() {
		// Any Throwable is printed and the method then returns 0, the same value as a successful
		// run.
		try {
                final TreeNode node;

		// perform build and check
		if (getComponentCount() == 0) {
			return 0;
		}

		// A non-zero result is one of the ERROR_ codes and is returned unchanged.
		int buildTreeRet = buildTree();

		if (buildTreeRet != 0) return buildTreeRet;

		// check for interruption
		if ((Thread.currentThread() == _layoutThread) && !_layoutThread.isGoing()) {
			// A layout running on the layout thread stops here once that thread is no longer
			// going; the same check repeats between later phases.
			return LAYOUT_INTERRUPTED;
		}

		node = (TreeNode) _compToNode.get(_root);

		if (node == null) {
			return ERROR_ROOT_NOT_MANAGED;
		}

		// Arrays indexed by level need _depth + 1 entries, as levels run from 0 to _depth.
		TreeNode[] topNodes = new TreeNode[_depth + 1];
		node.setNeighbors(topNodes);

		double absWidth = 0;
		double absHeight = 0;
		double relHeight = 0;
		double absSign = 1;
		double width_temp = 0;

		// Filled with the maximum width per level, then turned into band centers and finally into
		// the depth coordinate of each level.
		double[] depthPositions = new double[_depth + 1];

		if (_method == COMPACT_METHOD) {
			double absolutePositionLimits[] = new double[_depth + 1];
			double relativePositionLimits[] = new double[_depth + 1];
			node.calculatePosition(absolutePositionLimits, relativePositionLimits);

			
			// Evening out needs the positions and gaps that calculatePosition just stored on the
			// nodes.
			node.setEven();
			
			// relHeight is the largest slot count on any level, the number of slots the breadth
			// axis must hold.
			for (int i = 0; i <= _depth; i++) {
				relHeight = Math.max(relHeight, relativePositionLimits[i]);
			}

			if (_useObjectsSizes) {
				node.getMaximumWidths(depthPositions);

				// Turns per-level widths into band centers: widths 40 and 60 give centers 20 and
				// 70 and a total absWidth of 100.
				for (int i = 0; i <= _depth; i++) {
					width_temp = depthPositions[i];
					depthPositions[i] += absWidth - 0.5 * width_temp;
					absWidth += width_temp;
					// absHeight is the largest far edge on any level; when sizes are not used it
					// stays 0.
					absHeight = Math.max(absHeight, absolutePositionLimits[i]);
				}
			}
		} else {
			// The separate method keeps one shared limit, so a single entry suffices and holds the
			// total extent.
			double absolutePositionLimits[] = new double[1];
			double relativePositionLimits[] = new double[1];
			node.calculateSeparatePosition(absolutePositionLimits, relativePositionLimits);
			relHeight = relativePositionLimits[0];

			if (_useObjectsSizes) {
				node.getMaximumWidths(depthPositions);

				for (int i = 0; i <= _depth; i++) {
					width_temp = depthPositions[i];
					depthPositions[i] += absWidth - 0.5 * width_temp;
					absWidth += width_temp;
				}

				absHeight = absolutePositionLimits[0];
			}
		}
		
        // check for interruption
	    if ((Thread.currentThread() == _layoutThread) && !_layoutThread.isGoing()) {
		    return LAYOUT_INTERRUPTED;
	    }

		double xdiff = 0.0, ydiff = 0.0;
		double xscale = 0.0, yscale = 0.0;
		double xoffset = getX();
		double yoffset = getY();

		double graphRatio = 0;

		xscale = 0;
		yscale = 0;
		xdiff = getWidth();
		ydiff = getHeight();

		// With sizes unused both scales stay 0, so absolute positions and band centers drop out
		// and only level steps and slots remain.
		if (_useObjectsSizes) {
			yscale = 1;
			xscale = 1;
		}

		// For top and bottom roots the axes are swapped, so below x always means the depth axis
		// and y the breadth axis.
		if (_orientation == ROOT_TOP || _orientation == ROOT_BOTTOM) {
			width_temp = xdiff;
			xdiff = ydiff;
			ydiff = width_temp;
			width_temp = xoffset;
			xoffset = yoffset;
			yoffset = width_temp;
		}

		// For right and bottom roots the origin moves to the far corner and scales and steps are
		// negated, which mirrors the tree.
		if (_orientation == ROOT_RIGHT || _orientation == ROOT_BOTTOM) {
			xoffset += xdiff;
			yoffset += ydiff;
			xscale = -xscale;
			yscale = -yscale;
			absSign = -1;
		}

		if (_fixedSpacing) {
			if (_orientation == ROOT_TOP || _orientation == ROOT_BOTTOM) { 
				// In these orientations the depth axis is vertical, so its step takes the vertical
				// fixed spacing.
				xdiff = absSign * _fixedYSpacing;
				ydiff = absSign * _fixedXSpacing;
			}
			else { 
				xdiff = absSign * _fixedXSpacing;
				ydiff = absSign * _fixedYSpacing;
			}
		}
		else {
			// Fitted spacing shares the space left after the bands among the levels and after
			// absHeight among the slots: a height of 400 with no sizes and 4 slots gives a slot
			// step of 100.
			xdiff = absSign * (xdiff - absWidth) / (_depth + 1);
			ydiff = absSign * (ydiff - absHeight) / relHeight;	
			// Ratio of the layout width to the absolute breadth extent; below 1 the top and bottom
			// mapping compresses positions to fit the width.
			graphRatio = getWidth() / absHeight;
		}

		// Half-step offsets center the first level and the first slot: with step 100, slot 1 lands
		// 50 from the edge.
		xoffset += 0.5 * xdiff;
		yoffset -= 0.5 * ydiff;

		for (int i = 0; i <= _depth; i++) {
			// Final depth coordinate per level: origin, plus the scaled band center, plus one step
			// per level.
			depthPositions[i] = xoffset + xscale * depthPositions[i] + xdiff * i;
		}
		// Relies on getComponents returning the same components in the same order as during
		// buildTree, since the loop below pairs components[i] with _nodes[i].
		final LxComponent[] components = getComponents();
		final int componentCount = components.length;
		if ((Thread.currentThread() == _layoutThread) && !_layoutThread.isGoing()) {
			return LAYOUT_INTERRUPTED;
		}

		final double fyscale = yscale;
		final double fydiff = ydiff;
		final double fyoffset = yoffset;
		final double fograph = graphRatio;

		// Applies the computed centers between preLayoutProcess and postLayoutProcess.
		Runnable positionProcess = new Runnable() {
			public void run() {

				preLayoutProcess();
				if (_orientation == LxTreeLayout.ROOT_RIGHT
						|| _orientation == LxTreeLayout.ROOT_LEFT) {
					for (int i=0; i< componentCount; i++) {
						LxComponent c = components[i];
						TreeNode node = _nodes[i];
						// Components not reached from the root keep their current positions.
						if (node._level != -1) {
							c.setCenterX(depthPositions[node._level]);
							c.setCenterY(node._absolutePosition*fyscale + node._relativePosition*fydiff + fyoffset);
						}
					}
				}
				else {
					for (int i=0; i< componentCount; i++) {
						LxComponent c = components[i];
						TreeNode node = _nodes[i];
						if (node._level != -1) {
							c.setCenterY(depthPositions[node._level]);
							// With sizes used, no fixed spacing and a ratio below 1, absolute
							// positions are scaled by the ratio and slot spacing is dropped so the
							// breadth fits the width.
							if (_useObjectsSizes && (!_fixedSpacing) && (fograph< 1)) {
								c.setCenterX(node._absolutePosition*fyscale*fograph + fyoffset);
							}
							else {
								c.setCenterX(node._absolutePosition*fyscale + node._relativePosition*fydiff + fyoffset);
							}
						}
					}
				}
				postLayoutProcess();
		}};
		
		// When running on a LayoutThread, component positions are set later on the Swing event
		// thread; otherwise they are set right away.
		if (Thread.currentThread() instanceof LayoutThread) {
			SwingUtilities.invokeLater(positionProcess);
		}
		else {
			positionProcess.run();
		}
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return 0;
	}


	/**
	 * Links are not positioned; buildTree reads them from the graph to find the tree edges.
	 */
	public void add(LxComponent child) {
		if (child instanceof LxAbstractLink) {
			throw new IllegalArgumentException("Links cannot be added to a tree layout.");
		}
		super.add(child);
	}

	public void add(LxComponent child, int index) {
		if (child instanceof LxAbstractLink) {
			throw new IllegalArgumentException("Links cannot be added to a tree layout.");
		}
		super.add(child, index);
	}

	public boolean getFixedSpacing() { return _fixedSpacing;}
	public double getFixedXSpacing() {return _fixedXSpacing;}
	public double getFixedYSpacing() {return _fixedYSpacing;}
	public int getMethod() {return _method;}
	public int getOrder() {return _order;}
	public int getOrientation() {return _orientation;}
	public LxComponent getRoot() {return _root;}
	public boolean getUseObjectsSizes() {return _useObjectsSizes;}

	public void setFixedSpacing(boolean fixedSpacing) {_fixedSpacing = fixedSpacing;}
	public void setFixedXSpacing(double xSpacing) {_fixedXSpacing = xSpacing; }
	public void setFixedYSpacing(double ySpacing) {_fixedYSpacing = ySpacing; }
	public void setMethod(int method) {_method = method;}
	public void setOrder(int order) {_order = order;}
	public void setOrientation(int orientation) {_orientation = orientation;}
	/**
	 * The root must be one of the managed components, otherwise performLayout returns
	 * ERROR_ROOT_NOT_MANAGED.
	 */
	public void setRoot(LxComponent root) {_root = root;}
	public void setUseObjectsSizes(boolean useObjectsSizes) {_useObjectsSizes = useObjectsSizes;}

	// Builds the tree nodes from the managed components and the graph's links.

	private int buildTree() {
		// Nodes are recreated on every call, so positions never carry over between layouts.
		_compToNode.clear();
		final int componentCount = getComponentCount();
		if (componentCount == 0) {
			return 0; 
		}
		LxComponent[] components = getComponents();
		_nodes = new TreeNode[componentCount];
		for (int i=0;i<componentCount;i++) {
			LxComponent c = components[i];
			_nodes[i] = new TreeNode(c);
			_compToNode.put(c,_nodes[i]);
		}

		// List order keys are indices; position order uses the breadth-axis center, negated for
		// right and bottom roots because performLayout mirrors that axis, which keeps children in
		// their current on-screen order.
		if (_order == LIST_ORDER) {
			for (int i=0; i< componentCount; i++) {
				_nodes[i]._orderVar = i;
			}
		}
		else {
			if (_orientation == ROOT_LEFT) {
				for (int i=0; i< componentCount; i++) {
					_nodes[i]._orderVar = components[i].getCenterY();
				}
			}
			else if (_orientation == ROOT_TOP) {
				for (int i=0; i< componentCount; i++) {
					_nodes[i]._orderVar = components[i].getCenterX();
				}
			}
			else if (_orientation == ROOT_RIGHT) {
				for (int i=0; i< componentCount; i++) {
					_nodes[i]._orderVar = - components[i].getCenterY();
				}
			}
			else {
				for (int i=0; i< componentCount; i++) {
					_nodes[i]._orderVar = - components[i].getCenterX();
				}
			}
		}

		// _width is always the extent along the depth axis and _height along the breadth axis,
		// hence the swap for top and bottom roots.
		if (_orientation == ROOT_LEFT || _orientation == ROOT_RIGHT) {
			for (int i=0; i< componentCount; i++) {
				_nodes[i]._width = components[i].getWidth();
				_nodes[i]._height = components[i].getHeight();
			}
		}
		else {
			for (int i=0; i< componentCount; i++) {
				_nodes[i]._width = components[i].getHeight();
				_nodes[i]._height = components[i].getWidth();
			}
		}


		// Edges come from every link in the graph of the first managed component.
		components = components[0].getGraph().getComponents();

		for (int i=0; i<components.length;i++) {
			LxComponent component = components[i];
			if (component instanceof LxAbstractLink) {
				LxAbstractLink link = (LxAbstractLink)component;
				TreeNode node1 = (TreeNode)_compToNode.get(link.getHandle1().getComponent());
				TreeNode node2 = (TreeNode)_compToNode.get(link.getHandle2().getComponent());
				// Links with an end outside this layout are ignored, and each kept link is
				// recorded on both nodes.
				if (node1 == null || node2 == null) continue;
				node1.addLinkToNode(node2);
				node2.addLinkToNode(node1);
			}
		}
		
		if (_root == null) {
			return ERROR_TREE_HAS_NO_ROOT;
		}

		TreeNode node = (TreeNode) _compToNode.get(_root);

		if (node == null) {
			return ERROR_ROOT_NOT_MANAGED;
		}

		_depth = -1;

		// Cycles must be cut before setParent, which fails on any node reached twice.
		node.removeCycles(null);
		try {
			_depth = node.setParent(null);
		} catch (NotATreeException NATE) {
			return ERROR_NOT_A_TREE;
		}
		return 0;
	}
		
	/**
	 *	Clean up the grab components.
	 */
	final void _grabCleanUp() {
		// Does nothing when no grab is in progress; otherwise it undoes each change made by the
		// grab button and restores the previous Esc action if there was one.
		if (_cursor == null) {
			return;
		}
		
		((Component)_view).removeMouseListener(_lstnr);
		((Component)_view).setCursor(_cursor);
		_cursor = null;

		((JComponent)_view).unregisterKeyboardAction(ESC_KEY);
		if (_old_action != null) {
			((JComponent)_view).registerKeyboardAction(_old_action, ESC_KEY, 
					JComponent.WHEN_IN_FOCUSED_WINDOW);
		}
	}
}
