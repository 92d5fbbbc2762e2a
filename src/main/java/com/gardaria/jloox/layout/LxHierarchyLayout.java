/*
 * Lays out the container's components as a layered hierarchy. performLayout builds a Network from
 * every component and splits it into weakly connected sub-networks with computeConnexComponents.
 * Each sub-network is ranked by the rank assigner, reordered by reduceCrossing (which drives the
 * crossing reducer across adjacent rank pairs and keeps the best ordering by
 * countHierarchyCrossings), and positioned by the node placer. The sub-networks are then sorted,
 * laid side by side through a direction-specific Transformer, and written back to the components
 * by ApplyingTask, followed by optional link straightening and fitting to the manager bounds.
 * Settings are kept in fields that are persisted in a fixed order and edited through a Swing
 * dialog whose strategy lists come from static {Class, name} registries.
 */
package com.gardaria.jloox.layout;

import com.gardaria.jloox.LxAbstractLink;
import com.gardaria.jloox.LxComponent;
import com.gardaria.jloox.LxContainer;
import com.gardaria.jloox.LxLayoutManager;
import com.gardaria.jloox.LxPathElement;
import com.gardaria.jloox.LxSaveUtils;
import com.gardaria.jloox.layout.hierarchy.LxBarycenterCrossingReducer;
import com.gardaria.jloox.layout.hierarchy.LxCrossingReducer;
import com.gardaria.jloox.layout.hierarchy.LxDFSRankAssigner;
import com.gardaria.jloox.layout.hierarchy.LxNOPCrossingReducer;
import com.gardaria.jloox.layout.hierarchy.LxNodePlacer;
import com.gardaria.jloox.layout.hierarchy.LxNodeSizer;
import com.gardaria.jloox.layout.hierarchy.LxRankAssigner;
import com.gardaria.jloox.layout.hierarchy.LxRubberNodePlacer;
import com.gardaria.jloox.layout.hierarchy.Network;
import com.gardaria.jloox.layout.hierarchy.Rank;
import com.gardaria.jloox.layout.hierarchy.Ranking;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.geom.Dimension2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * A layout that shows the network hierarchy on the layout graph. All sort
 * of network topologies can be handled : isolated graphs, graphs with
 * bidirectional links, + many fine tuned parameters.
 */
public class LxHierarchyLayout extends LxLayoutManager 
{	
    
    /*
     * Pluggable crossing reduction algo.
     *
     */
    static List crossingReducers = new LinkedList();
    
    /*
     * Pluggable ranking assignment algo.
     *
     */
    static List rankAssigners = new LinkedList();

    /*
     * Pluggable node placers.
     *
     */
    static List nodePlacers = new LinkedList();

    /**
     * Popup will be displayed for all settings changes.
     *
     */
    public static final int DISPLAY_POPUP_ENABLED = 0x0;

    /**
     * Popup is disabled. Use it if you want the layout to run autonomously
     * (i.e. the layout should not block the thread to ask for some user settings).
     *
     */
    public static final int DISPLAY_POPUP_DISABLED = 0x1;

    

    /**
     * Direction of the hierarchy.
     *
     */
    public static class Direction {
        /**
         * Each constructor appends its instance here, so this list must be initialized before the
         * constants below. Static initializers run in textual order, so moving it after them would
         * leave it null when the first constructor runs. List order is declaration order, and the
         * dialog maps combo rows to directions by position in this list.
         */
        private static List directions = new ArrayList();

        /**
         * Int values 0 to 3 follow declaration order; readFromJLX and saveAsJLX exchange only this
         * int.
         */
        public static final Direction TOP_TO_BOTTOM = 
            new Direction(0,"Top to Bottom");
        public static final Direction LEFT_TO_RIGHT = 
            new Direction(1,"Left to Right");
        public static final Direction BOTTOM_TO_TOP = 
            new Direction(2,"Bottom to Top");
        public static final Direction RIGHT_TO_LEFT = 
            new Direction(3,"Right to Left");


        /**
         * Get all available directions.
         *
         * @return a List of Direction (read only)
         */
        public static List getDirections() {
            // A read-only view over the live list, so instances created later by subclass
            // constructors still appear in it.
            return Collections.unmodifiableList(directions);
        }

        /**
         * Protected so that subclasses can add directions; every instance registers itself in the
         * shared list. performLayout compares the direction by identity with the four constants
         * only.
         */
        protected Direction(int value,String name) {
            this.value = value;
            this.name = name;
            directions.add(this);
        }

        /**
         * Get direction's name for the user interface.
         *
         * @return direction's name
         */
        public String getName() {
            return name;
        }

        private String name;
        private int value;

        /**
         * Reads the int written by saveAsJLX and scans the registered instances for a matching
         * value; returns null when none matches.
         */
        public static Direction readFromJLX(InputStream in)  throws IOException {
            int value = LxSaveUtils.readInt(in);
            Iterator it;
            for(it = directions.iterator();it.hasNext();) {
                Direction dir = (Direction)it.next();
                if (dir.getIntValue() == value) {
                    return dir;
                }
            }
            // error
            return null;
        }

        /**
         * @unsupported
         */
        public int getIntValue() {
            return value;
        }

        /**
         * @unsupported
         */
        public void saveAsJLX(OutputStream out)  throws IOException {
            // Only the int value is stored; readFromJLX turns it back into the shared instance, so
            // identity comparisons keep working after a reload.
            LxSaveUtils.writeInt(out, this.getIntValue());
        }
    }

    /**
     * Link straightening policy.
     * 
     */
    public static class LinkStraighteningPolicy {
        /**
         * Registry filled by the constructor, in declaration order; it must precede the constants
         * for the same static-initialization reason as the directions list.
         */
        private static List policies = new ArrayList();

        /**
         * Int values 0 to 4 equal the list positions, which the dialog relies on when it uses
         * getIntValue as the combo row. Any policy other than NEVER makes performLayout call
         * straightenLinks; the other names choose which components count as obstacles there.
         */
        public static final LinkStraighteningPolicy NEVER = 
            new LinkStraighteningPolicy(0,"Never");
        public static final LinkStraighteningPolicy WHEN_NO_NODES = 
            new LinkStraighteningPolicy(1,"No nodes");
        public static final LinkStraighteningPolicy WHEN_NO_LINKS = 
            new LinkStraighteningPolicy(2,"No links");
        public static final LinkStraighteningPolicy WHEN_NO_NODES_NOR_LINKS = 
            new LinkStraighteningPolicy(3,"No nodes nor links");
        public static final LinkStraighteningPolicy ALWAYS = 
            new LinkStraighteningPolicy(4,"Always");


        /**
         * Get all available policies.
         *
         * @return a List of LinkStraighteningPolicy (read only)
         */
        public static List getPolicies() {
            // Read-only view of the live registry, in declaration order.
            return Collections.unmodifiableList(policies);
        }

        protected LinkStraighteningPolicy(int value,String name) {
            this.value = value;
            this.name = name;
            policies.add(this);
        }

        /**
         * Get policy's name for the user interface.
         *
         * @return policy's name
         */
        public String getName() {
            return name;
        }

        private String name;
        private int value;

        /**
         * Linear scan for the stored int; an unknown value yields null.
         */
        public static LinkStraighteningPolicy readFromJLX(InputStream in)  throws IOException {
            int value = LxSaveUtils.readInt(in);
            Iterator it;
            for(it = policies.iterator();it.hasNext();) {
                LinkStraighteningPolicy lsp = (LinkStraighteningPolicy)it.next();
                if (lsp.getIntValue() == value) {
                    return lsp;
                }
            }
            // error
            return null;
        }

        /**
         * @unsupported
         */
        public int getIntValue() {
            return value;
        }

        /**
         * @unsupported
         */
        public void saveAsJLX(OutputStream out)  throws IOException {
            LxSaveUtils.writeInt(out, this.getIntValue());
        }
    }

    /**
     * Traverse method used to reduce the crossing on the hierarchy.
     *
     */
    public static class TraversalMethod {
        /**
         * Registry of traversal methods in declaration order; the values 0 to 2 match the list
         * positions, which the dialog uses as combo rows.
         */
        private static List methods = new ArrayList();

        /**
         * PENDULUM alternates the sweep direction after every sweep in reduceCrossing, while the
         * other two sweep in one direction every time.
         */
        public static final TraversalMethod PENDULUM = 
            new TraversalMethod(0,"Pendulum");
        public static final TraversalMethod TOP_TO_BOTTOM = 
            new TraversalMethod(1,"Top to Bottom");
        public static final TraversalMethod BOTTOM_TO_TOP = 
            new TraversalMethod(2,"Bottom to Top");
    
        /**
         * Get all available traversal method.
         *
         * @return a List of TraversalMethod (read only)
         */
        public static List getMethods() {
            return Collections.unmodifiableList(methods);
        }

        /**
         * @unsupported
         */
        protected TraversalMethod(int value,String name) {
            this.value = value;
            this.name = name;
            methods.add(this);
        }

        private String name;
        private int value;

        /**
         * @unsupported
         */
        public static TraversalMethod readFromJLX(InputStream in)  throws IOException {
            int value = LxSaveUtils.readInt(in);
            Iterator it;
            for(it = methods.iterator();it.hasNext();) {
                TraversalMethod tm = (TraversalMethod)it.next();
                if (tm.getIntValue() == value) {
                    return tm;
                }
            }
            // error
            return null;
        }

        /**
         * @unsupported
         */
        public int getIntValue() {
            return value;
        }

        /**
         * Get traversal methode's name for the user interface.
         *
         * @return traversal method's name
         */
        public String getName() {
            return name;
        }

        /**
         * @unsupported
         */
        public void saveAsJLX(OutputStream out)  throws IOException {
            LxSaveUtils.writeInt(out, this.getIntValue());
        }
    
    }
    

    /**
     * Orders {Network, Ranking} pairs by descending rank count, then descending ranking width,
     * then descending node count; ties return 0. For example, a sub-network with 5 ranks sorts
     * before one with 3 regardless of width. performLayout places sub-networks in this order, so
     * the deepest one lands closest to the manager origin.
     */
    Comparator connexComponentComparator = new Comparator() {
	    public int compare(Object o1, Object o2) {
		Object[] o1Entry = (Object[])o1;
		Object[] o2Entry = (Object[])o2;
		Ranking r1 = (Ranking)o1Entry[1];
		Ranking r2 = (Ranking)o2Entry[1];
		if (r1.getRankCount() < r2.getRankCount()) return 1;
		if (r1.getRankCount() > r2.getRankCount()) return -1;
		if (r1.getWidth() < r2.getWidth()) return 1;
		if (r1.getWidth() > r2.getWidth()) return -1;
		Network g1 = r1.getNetwork();
		Network g2 = r2.getNetwork();
		if (g1.getNodeCount() < g2.getNodeCount()) return 1;
		if (g1.getNodeCount() > g2.getNodeCount()) return -1;
		return 0;
	    }
	};

    /**
     * Transient, and not among the values written by saveAsJLX, so the policy is not persisted.
     */
    private transient int popupPolicy = DISPLAY_POPUP_ENABLED;

    private Direction direction = Direction.TOP_TO_BOTTOM;
    private FitPolicy fitToBoundsPolicy = FitPolicy.NEVER;
    private LinkStraighteningPolicy linkStraighteningPolicy = LinkStraighteningPolicy.NEVER;

    /**
     * Default strategies. setCrossingReducer and setNodeSizer replace null with a default.
     * setNodePlacer and setRankAssigner accept null, and performLayout checks for that and then
     * does nothing.
     */
    private LxCrossingReducer crossingReducer = new LxBarycenterCrossingReducer();
    private LxNodePlacer nodePlacer = new LxRubberNodePlacer();
    private LxNodeSizer nodeSizer = new DefaultNodeSizer();
    private LxRankAssigner rankAssigner = new LxDFSRankAssigner();
    private TraversalMethod traversalMethod = TraversalMethod.PENDULUM;
    private boolean keepRatio = true;
    private boolean resizeNodes = false;

    /**
     * Gap added between consecutive sub-networks along the stacking axis in performLayout.
     */
    private double connectedComponentSpacing = 20.0;
    /**
     * Budget of consecutive sweeps that fail to lower the crossing count, reset on every
     * improvement; reduceCrossing stops a round when it reaches zero.
     */
    private int allowedReducingFails = 3;
    /**
     * Number of rounds in reduceCrossing; the rank orders are shuffled between rounds.
     */
    private int nodeShuffleCount = 4;

    /**
     * Each class field is filled lazily by the conditional expressions in the static block below;
     * they are null at that point, so each takes its class literal.
     */
    static Class barycenterReducerClass;
    static Class medianReducerClass;
    static Class nopReducerClass;
    static Class bfsRankAssignerClass;
    static Class dfsRankAssignerClass;
    static Class asIsRankAssignerClass;
    static Class randomRankAssignerClass;
    static Class basicNodePlacerClass;
    static Class rubberNodePlacerClass;
    
    static {
	// Each registry entry is an Object[] of {Class, display name}. List order defines the combo
	// rows, and the dialog's listeners map a selected row back to the entry at the same index. The
	// dialog preselects a row with setSelectedItem(strategy.getName()), and a non-editable
	// JComboBox ignores items it does not contain. A strategy is therefore preselected, and its
	// settings panel shown, only when getName returns exactly the string given here.
	crossingReducers.add(
			     new Object[] {(barycenterReducerClass != null ? 
					    barycenterReducerClass : 
					    (barycenterReducerClass = 
					     com.gardaria.jloox.layout.hierarchy.LxBarycenterCrossingReducer.class)),
					   "Barycenter"});
	crossingReducers.add(
			     new Object[] {(medianReducerClass != null ? 
					    medianReducerClass : 
					    (medianReducerClass = 
					     com.gardaria.jloox.layout.hierarchy.LxMedianCrossingReducer.class)),
					   "Median"});
	crossingReducers.add(
			     new Object[] {(nopReducerClass != null ? 
					    nopReducerClass : 
					    (nopReducerClass = 
					     com.gardaria.jloox.layout.hierarchy.LxNOPCrossingReducer.class)),
					   "None"});
	// Rank assigner registry, with the same {Class, name} layout and the same name-matching rule
	// as the crossing reducers.
	rankAssigners.add(
			     new Object[] {(bfsRankAssignerClass != null ? 
					    bfsRankAssignerClass : 
					    (bfsRankAssignerClass = 
					     com.gardaria.jloox.layout.hierarchy.LxBFSRankAssigner.class)),
					   "BFS"});
	rankAssigners.add(
			     new Object[] {(dfsRankAssignerClass != null ? 
					    dfsRankAssignerClass : 
					    (dfsRankAssignerClass = 
					     com.gardaria.jloox.layout.hierarchy.LxDFSRankAssigner.class)),
					   "DFS"});
	rankAssigners.add(
			     new Object[] {(asIsRankAssignerClass != null ? 
					    asIsRankAssignerClass : 
					    (asIsRankAssignerClass = 
					     com.gardaria.jloox.layout.hierarchy.LxAsIsRankAssigner.class)),
					   "As is"});
	rankAssigners.add(
			     new Object[] {(randomRankAssignerClass != null ? 
					    randomRankAssignerClass : 
					    (randomRankAssignerClass = 
					     com.gardaria.jloox.layout.hierarchy.LxRandomRankAssigner.class)),
					   "Random"});
	// Node placer registry; only these two placers are offered in the dialog.
	nodePlacers.add(
			new Object[] {(basicNodePlacerClass != null ? 
				       basicNodePlacerClass : 
				       (basicNodePlacerClass = 
					com.gardaria.jloox.layout.hierarchy.LxBasicNodePlacer.class)),
				      "Basic"});
	nodePlacers.add(
			new Object[] {(rubberNodePlacerClass != null ? 
				       rubberNodePlacerClass : 
				       (rubberNodePlacerClass = 
					com.gardaria.jloox.layout.hierarchy.LxRubberNodePlacer.class)),
				      "Rubber"});

    }

    /**
     * @unsupported
     */
    public LxHierarchyLayout() {
    }

    /**
     * @unsupported
     */
    public LxHierarchyLayout(LxContainer parent) {
        super(parent);
    }

    /**
     * @unsupported
     */
    public LxHierarchyLayout(Rectangle2D init_bounds) {
        super(init_bounds);
    }
    /**
     * @unsupported
     */
    public LxHierarchyLayout(LxContainer parent, Rectangle2D init_bounds) {
        super(parent, init_bounds);
    }


    /**
     * Set the number of failed reducing trial performed
     * before to stop trying to reduce crossings.
     * In default settings, this number is 3.
     * You can increase or decrease it to focus on speed
     * (little number) or on result quality.
     *
     * @param allowedReducingFails Number of failed trial.
     */
    public void setAllowedReducingFails(int allowedReducingFails) {
	// Not validated. With a value of 0 or less, reduceCrossing runs no sweep and returns the
	// ranking in whatever order the shuffles between rounds leave it.
	this.allowedReducingFails = allowedReducingFails;
    }

    /**
     * @see #setAllowedReducingFails
     */
    public int getAllowedReducingFails() {
	return allowedReducingFails;
    }

    /**
     * Set the number of pixels between each connected component in the layout plan.
     *
     * @param connectedComponentSpacing new spacing between components in pixels
     */
    public void setConnectedComponentSpacing(double connectedComponentSpacing) {
	// Added after each sub-network's width when performLayout advances the stacking offset.
	this.connectedComponentSpacing = connectedComponentSpacing;
    }

    /**
     * @see #setConnectedComponentSpacing
     */
    public double getConnectedComponentSpacing() {
	return connectedComponentSpacing;
    }

    /**
     * Set the crossing reducer.
     * 
     * @see LxNOPCrossingReducer
     * @see LxBarycenterCrossingReducer
     * @see LxMedianCrossingReducer 
     * @param crossingReducer the crossing reducer
     */
    public void setCrossingReducer(LxCrossingReducer crossingReducer) {
        // Null becomes LxNOPCrossingReducer, so the null check in performLayout never trips
        // through this setter.
        if (crossingReducer == null) this.crossingReducer = new LxNOPCrossingReducer();
	else this.crossingReducer = crossingReducer;
    }
    
    /**
     * @see #setCrossingReducer
     */
    public LxCrossingReducer getCrossingReducer() {
	return crossingReducer;
    }

    /**
     * Set the direction of the hierarchy.
     * <ul>
     * <li> Direction.TOP_TO_BOTTOM: classic vertical hierarchy </li>
     * <li> Direction.LEFT_TO_RIGHT: horizontal hierarchy with source on the left</li>
     * <li> Direction.BOTTOM_TO_TOP: vertical hierarchy with hierarchy layers inverted</li>
     * <li> Direction.RIGHT_TO_LEFT:  horizontal hierarchy with source on the right</li>
     * </ul>
     * 
     * @param direction hierarchy direction
     */
    public void setDirection(Direction direction) {
	// performLayout builds a transform only for a value identical to one of the four constants.
	this.direction = direction;
    }

    /**
     * @see #setDirection
     */
    public Direction getDirection() {
	return this.direction;
    }

    /**
     * Set the horizontal fit to bounds policy:
     * <ul>
     * <li> FitPolicy.NEVER: the initial layout dimensions are kept</li>
     * <li> FitPolicy.ALWAYS: the layout is stretched (or squeezed) to fit all the manager width</li>
     * <li> FitPolicy.WHEN_NECESSARY: the layout is stretched (or squeezed) only when the
     *      old dimensions of the layout are exceeded before or after the layout</li>
     * </ul>
     *
     * @param fitToBoundsPolicy the policy
     */
    public void setFitToBoundsPolicy(FitPolicy fitToBoundsPolicy) {
	// Passed to fitComponentsToManagerBounds as the last step of performLayout, after any link
	// straightening.
	this.fitToBoundsPolicy = fitToBoundsPolicy;
    }
    
    /**
     * @see #setFitToBoundsPolicy
     */
    public FitPolicy getFitToBoundsPolicy() {
	return this.fitToBoundsPolicy;
    }

    /**
     * If set to true, the layout manager keeps the initial ratio after the 
     * layout stretch operation. 
     * Sketching the manager bounds (using the region managing mechanism for example) 
     * before layout is a good idea
     * if you want an accurate resulting layout.
     *
     * @param keepRatio the flag
     */
    public void setKeepRatio(boolean keepRatio) {
	// Passed to fitComponentsToManagerBounds together with the fit policy.
	this.keepRatio = keepRatio;
    }

    /**
     * @see #setKeepRatio
     */
    public boolean isKeepRatio() {
	return keepRatio;
    }


    /**
     * Set the link straightening policy.
     * If some links are straightened they will not be reset after the stretch
     * operation. Use link straightening for little layouts and if you are
     * sure that any manager bounds sketched in the manager bounds are enlarged.
     *
     * @param linkStraighteningPolicy the link straightening policy
     */
    public void setLinkStraighteningPolicy(LinkStraighteningPolicy linkStraighteningPolicy) {
	// Any value other than NEVER makes performLayout call straightenLinks after all components
	// have been positioned.
	this.linkStraighteningPolicy = linkStraighteningPolicy;
    }
    
    /**
     * @see #setLinkStraighteningPolicy
     */
    public LinkStraighteningPolicy getLinkStraighteningPolicy() {
	return this.linkStraighteningPolicy;
    }

    /**
     * Set the node placer.
     *
     * @param nodePlacer the node placer
     */
    public void setNodePlacer(LxNodePlacer nodePlacer) {
	// Null is accepted; performLayout then returns 0 without moving anything.
	this.nodePlacer = nodePlacer;
    }
    
    /**
     * @see #setNodePlacer
     */
    public LxNodePlacer getNodePlacer() {
	return nodePlacer;
    }

    /**
     * Set the number of time the reducing process can shuffle
     * a ranking and test the result.
     * If the goal is speed, set it to a low number.
     * If the goal is result quality, set it to a high number.
     *
     * @param nodeShuffleCount the number
     */
    public void setNodeShuffleCount(int nodeShuffleCount) {
	// With a value of 0 or less, reduceCrossing performs no round and returns its input ranking
	// unchanged.
	this.nodeShuffleCount = nodeShuffleCount;
    }
    
    /**
     * @see #setNodeShuffleCount
     */
    public int getNodeShuffleCount() {
	return nodeShuffleCount;
    }

    /**
     * Set the node sizer.
     * The node sizer is used by the layout to know the size of the
     * node in the space allocated to the node.
     * 
     * @param nodeSizer the node sizer
     */
    public void setNodeSizer(LxNodeSizer nodeSizer) {
        // Null becomes DefaultNodeSizer, so ApplyingTask can always ask the sizer for bounds.
        if (nodeSizer == null) this.nodeSizer = new DefaultNodeSizer();
	else this.nodeSizer = nodeSizer;
    }

    /**
     * @see #setNodeSizer
     */
    public LxNodeSizer getNodeSizer() {
	return nodeSizer;
    }

    
    /**
     * Set the popup policy. Popup is displayed to choose layout algorithm settings.
     * <UL>
     * <LI> DISPLAY_POPUP_ENABLED: a popup is displayed using the settings.
     * <LI> DISPLAY_POPUP_DISABLED: no popup. To use this
     * policy, the layout settings <I>must</I> be adjusted so 
     * that no further human interaction will be required.
     * </UL>
     *
     * @param popupPolicy the new popup policy
     */
    public void setPopupPolicy(int popupPolicy)
    {
	this.popupPolicy = popupPolicy;
    }

    /**
     * @see #setPopupPolicy
     */
    public int getPopupPolicy()
    {
	return popupPolicy;
    }

    /**
     * Set the ranking policy.
     *
     * @param rankAssigner the ranking policy
     */

    public void setRankAssigner(LxRankAssigner rankAssigner) {
	// Null is accepted; performLayout then returns 0 without laying anything out.
	this.rankAssigner = rankAssigner;
    }
    /**
     * @see #setRankAssigner
     */
    public LxRankAssigner getRankAssigner() {
	return rankAssigner;
    }

    
    /**
     * This resize the node of the network when a collision is detected.
     *
     * @param resizeNodes true for resizing nodes (default is false)
     */
    public void setResizeNodes(boolean resizeNodes) {
	// Forwarded to fitComponentsToManagerBounds at the end of performLayout.
	this.resizeNodes = resizeNodes;
    }

    /**
     * @see #setResizeNodes
     */
    public boolean isResizeNodes() {
	return resizeNodes;
    }


    /**
     * Set the traversal method used to reduce crossings between ranks.
     * If you choose TraversalMethod.PENDULUM the hierarchy is traversed from top to
     * bottom and then from bottom to top.
     *
     * @param traversalMethod the traversal method
     */
    public void setTraversalMethod(TraversalMethod traversalMethod) {
	// Read once at the start of each reduceCrossing call to pick the first sweep direction, and
	// again after each sweep to decide whether to flip it.
	this.traversalMethod = traversalMethod;
    }

    /**
     * @see #setTraversalMethod
     */
    public TraversalMethod getTraversalMethod() {
	return this.traversalMethod;
    }

    /**
     * @unsupported
     */
    public void readFromJLX(InputStream in, String version) throws IOException
    {
        // super class
        super.readFromJLX(in, version);
        
        // new part
        // default
        keepRatio = LxSaveUtils.readBoolean(in);
        // Fields are read in exactly the order saveAsJLX writes them, so any change to one method
        // must be mirrored in the other. The policy reads can yield null for an unknown stored
        // int.
        allowedReducingFails = LxSaveUtils.readInt(in); 
        nodeShuffleCount = LxSaveUtils.readInt(in); 
        direction = Direction.readFromJLX(in); 
        fitToBoundsPolicy = FitPolicy.readFromJLX(in); 
        traversalMethod = TraversalMethod.readFromJLX(in);
        linkStraighteningPolicy = LinkStraighteningPolicy.readFromJLX(in);
        
        // crossing reducer
        try {
            // Each strategy is stored as its class name followed by the strategy's own data. It is
            // recreated through its public no-argument constructor and then reads its own part.
            // When the class cannot be found, instantiated or accessed, the exception is ignored
            // and the field keeps its previous strategy. IOException still propagates.
            String crClassName = LxSaveUtils.readString(in);
            crossingReducer =
            (LxCrossingReducer)Class.forName(crClassName).newInstance();
            crossingReducer.readFromJLX(in);
        } 
        catch (ClassNotFoundException e) {} 
        catch (InstantiationException e) {} 
        catch (IllegalAccessException e) {}
        
        
        // node placer
        try {
            String npClassName = LxSaveUtils.readString(in);
            // Same name-then-data scheme as the crossing reducer; on the three caught exceptions
            // the previous node placer stays.
            nodePlacer = (LxNodePlacer)Class.forName(npClassName).newInstance();
            nodePlacer.readFromJLX(in);
        } 
        catch (ClassNotFoundException e) {} 
        catch (InstantiationException e) {} 
        catch (IllegalAccessException e) {
        }

        // node sizer
        try {
            String nsClassName = LxSaveUtils.readString(in);
            // Same scheme for the node sizer, which persists nothing of its own when it is
            // DefaultNodeSizer.
            nodeSizer = (LxNodeSizer)Class.forName(nsClassName).newInstance();
            nodeSizer.readFromJLX(in);
        } 
        catch (ClassNotFoundException e) {} 
        catch (InstantiationException e) {} 
        catch (IllegalAccessException e) {
        }

        // ranking policy
        try {
            String raClassName = LxSaveUtils.readString(in);
            // Same scheme for the rank assigner; this is the last strategy written by saveAsJLX.
            rankAssigner = (LxRankAssigner)Class.forName(raClassName).newInstance();
            rankAssigner.readFromJLX(in);
        } 
        catch (ClassNotFoundException e) {
        } 
        catch (InstantiationException e) {
        } 
        catch (IllegalAccessException e) {
        }

        // Closes this object's part of the stream and pairs with writeEndOfPart at the end of
        // saveAsJLX.
        LxSaveUtils.readEndOfPart(in);
    }

    /**
     * @unsupported
     */
    public void saveAsJLX(OutputStream out) throws IOException
    {
        // super class
        super.saveAsJLX(out);
        
        // default
        LxSaveUtils.writeBoolean(out, keepRatio);
        // Write order: keepRatio, fails, shuffle count, direction, fit policy, traversal method,
        // straightening policy, then each strategy. readFromJLX expects exactly this sequence.
        LxSaveUtils.writeInt(out, allowedReducingFails);
        LxSaveUtils.writeInt(out, nodeShuffleCount);
        direction.saveAsJLX(out);
        fitToBoundsPolicy.saveAsJLX(out);
        traversalMethod.saveAsJLX(out);
        linkStraighteningPolicy.saveAsJLX(out);
        
        // crossing reducer
        LxSaveUtils.writeString(out, crossingReducer.getClass().getName());
        // The strategy's own state follows its class name, so readFromJLX can instantiate the
        // class before asking it to read its part.
        crossingReducer.saveAsJLX(out);
        
        // node placer
        LxSaveUtils.writeString(out, nodePlacer.getClass().getName());
        nodePlacer.saveAsJLX(out);

        // node sizer
        LxSaveUtils.writeString(out, nodeSizer.getClass().getName());
        nodeSizer.saveAsJLX(out);

        // ranking policy
        LxSaveUtils.writeString(out, rankAssigner.getClass().getName());
        rankAssigner.saveAsJLX(out);
	LxSaveUtils.writeEndOfPart(out);
    }
    
    /**
     * Edges run from position n1 to m1 and from n2 to m2 between two ranks, and they cross when
     * their orders disagree. For (0,2) and (1,1), n1<n2 but m1>m2, so the result is true. Edges
     * sharing an endpoint, such as (0,1) and (0,3), satisfy n1<=n2 and m1<=m2 and are not counted.
     */
    protected static final boolean isCrossing(int n1, int m1, int n2, int m2) {
	return !((n1 <= n2 && m1 <= m2 ||
		  n1 >= n2 && m1 >= m2));
    }



    
   /**
     * Computes connex components of the network. In other
     * words, it breaks the network into as small sub-networks as
     * possible. We refer to connex components as <I>networks</I>.
     *
     * @param network
     *
     * @return a List of network.
     */
    protected List computeConnexComponents(Network network) 
    {	
	// Returns one Network per weakly connected part of the input. Each part holds its nodes'
	// components and the links between them, and an isolated node forms a part of its own.
	List connexComponents = new LinkedList();
	// Used as a set (each key maps to itself) of visited nodes and visited edges. It is shared
	// across all start nodes, so every node and link ends up in exactly one part.
	HashMap markeds = new HashMap(network.getNodeCount());

	int nodeCount = network.getNodeCount();

	// Nodes are tried in index order, and any node not yet reached from an earlier start begins a
	// new part.
	for (int nodeIndex=0; nodeIndex<nodeCount; nodeIndex++) {
	    Network.Node gn = network.getNode(nodeIndex);
            List components = new LinkedList();
	    if (!markeds.containsKey(gn)) {
		// node is not marked
		// start a new connex component
	
	    
		// queue the node
		LinkedList stack = new LinkedList();

		// Nodes are added at the tail and taken from the head, so the traversal is breadth-first.
		stack.addLast(gn);
		
		// while there are pending nodes: 
		// take the first node
		// ignore it if marked
		// otherwise get its neighbours and edges
		// queue them if they are not marked
		while (!stack.isEmpty()) {
                    // A node can be queued several times before it is visited, so already-marked
                    // entries are discarded here.
                    Network.Node visitedNode = (Network.Node)stack.removeFirst();

		    // ignore node if it is marked
		    if (markeds.containsKey(visitedNode)) continue;
                    
                    // Every node of the global network is cast to RealNode. Any other node kind
                    // there would throw ClassCastException.
                    components.add(((Network.RealNode)visitedNode).getComponent());
                    
		    // node is not marked
		    markeds.put(visitedNode, visitedNode);

		    // output nodes are pushed
		    for (int outNodeIndex = 0; outNodeIndex < visitedNode.getOutputDegree() ;outNodeIndex++) {
			// Following both output and input edges ignores link direction, which gives weak
			// connectivity.
			Network.Node outNode = visitedNode.getOutputNode(outNodeIndex);
			if (!markeds.containsKey(outNode)) {
			    stack.addLast(outNode);
			}
			// Edges are marked separately from nodes because a link A to B is reached both as an
			// output edge of A and an input edge of B; marking it the first time keeps it from
			// being added twice.
			Network.Edge outEdge = visitedNode.getOutputEdge(outNodeIndex);
			if (!markeds.containsKey(outEdge)) {
                            components.add(outEdge.getLink());
			    markeds.put(outEdge, outEdge);
			}
		    }

		    // input nodes are pushed
		    for (int inNodeIndex = 0; inNodeIndex < visitedNode.getInputDegree() ; inNodeIndex++) {
			Network.Node inNode = visitedNode.getInputNode(inNodeIndex);
			if (!markeds.containsKey(inNode)) {
			    stack.addLast(inNode);
			}
			Network.Edge inEdge = visitedNode.getInputEdge(inNodeIndex);
			if (!markeds.containsKey(inEdge)) {
                            components.add(inEdge.getLink());
			    markeds.put(inEdge, inEdge);
			}
		    }
		}
	    
                LxComponent[] array = new LxComponent[components.size()];
                components.toArray(array);
		// The new Network is built from this part's components only and shares this layout
		// manager.
		connexComponents.add(new Network(array,this));
	    }
	}
	
	return connexComponents;
    }


    /**
     * Counts crossings between edges from topRank to bottomRank by testing every pair of top nodes
     * i<k against every pair of their neighbours' positions in bottomRank. Cost grows with the
     * square of the node count times the square of the degrees. When countDummies is false, layout
     * nodes flagged intra-rank are skipped. For example, top nodes at 0 and 1 with edges 0 to 1
     * and 1 to 0 give isCrossing(0,1,1,0), which is true, so the count is 1.
     */
    protected int countCrossings(Rank topRank, Rank bottomRank, boolean countDummies) {
	int count = 0;
	topRank.getIndex();
	bottomRank.getIndex();

	for (int i=0;i<topRank.getNodeCount();i++) {
	    Network.Node ni = topRank.getNode(i);
	    if (!countDummies && !ni.isReal()) {
		Network.LayoutNode ln = (Network.LayoutNode)ni;
		if (ln.isIntraRank()) continue;
	    }

	    int m1 = i;
	    // The returned values are used as positions in bottomRank of the node's neighbours, which
	    // isCrossing compares with the top positions.
	    int[] nNodesIndex = topRank.getOutNodesIndex(ni, bottomRank);
	    for (int j=0;j<nNodesIndex.length;j++) {
		int m2 = nNodesIndex[j];
		// Starting k at i+1 counts each unordered node pair once. Two edges from the same node are
		// never compared, and they could not cross anyway.
		for (int k=i+1;k<topRank.getNodeCount();k++) {
		    Network.Node nk = topRank.getNode(k);
		    if (!countDummies && !nk.isReal()) {
			Network.LayoutNode ln = (Network.LayoutNode)nk;
			if (ln.isIntraRank()) continue;
		    }

		    int m3 = k;
		    int[] kNodesIndex = topRank.getOutNodesIndex(nk, bottomRank);
		    for (int l=0;l<kNodesIndex.length;l++) {
			int m4 = kNodesIndex[l];
			if (isCrossing(m1, m2, m3, m4)) 
			    count++;
		    }
		}
	    }
	}

	return count;
    }
    

    
    /**
     * Extends the base dialog with three tabs, Layout, Node Rank and Node Order, whose widgets are
     * initialized from the current fields. Plain values are written back only by the apply
     * listener. Choosing a strategy in a combo box calls the matching setter immediately from its
     * item listener, before Apply is pressed.
     */
    protected LxLayoutManager.SettingsDialog createSettingsDialog() {

        LxLayoutManager.SettingsDialog dialog = super.createSettingsDialog();
        dialog.setTitle("Hierarchy layout settings");
        
        final JPanel mainPanel = dialog.getMainPanel();
        final JTabbedPane tabbedPane = new JTabbedPane();

        final JPanel jLayoutPanel = new JPanel();
        final JPanel jInternalLayoutPanel = new JPanel();
        final JLabel jDirectionLabel = new JLabel();
        final JLabel jNodePlacementLabel = new JLabel();
        final JLabel jAllowedReducingFailsLabel = new JLabel();
        final JLabel jAllowedNodeShuffleCountLabel = new JLabel();
        final JLabel jTraversalMethodLabel = new JLabel();
        final JLabel jFitToBoundsLabel = new JLabel();
        final JLabel jConnectedComponentsSpacingLabel = new JLabel();
        final JLabel jStraightenLinksLabel = new JLabel();
        
        final JPanel jNodeRankPanel = new JPanel();
        final JPanel jInternalNodeRankPanel = new JPanel();
        final JLabel jRankingPolicyLabel = new JLabel();
        
        final JPanel jNodeOrderPanel = new JPanel();
        final JPanel jInternalNodeOrderPanel = new JPanel();
        final JLabel jWeightHeuristicLabel = new JLabel();
        
        

        final JPanel jRankingPolicyParametersPanel = new JPanel();
        final JPanel jCrossingReducerParametersPanel = new JPanel();
        final JPanel jNodePlacerParametersPanel = new JPanel();
        final JComboBox jDirectionComboBox = new JComboBox();
        final JComboBox jNodePlacerComboBox = new JComboBox();
        final JTextField jFailsTextField = new JTextField();
        final JTextField jRunsTextField = new JTextField();
        final JComboBox jTraversalMethodComboBox = new JComboBox();
        final LxLayoutManager.SettingsDialog.JDoubleField jConnectedComponentsSpacingTextField = 
        new LxLayoutManager.SettingsDialog.JDoubleField(dialog,getConnectedComponentSpacing());
        final JComboBox jFitPolicyComboBox = new JComboBox();
        final JCheckBox jKeepRatioCheckBox = new JCheckBox();
        final JCheckBox jResizeNodesCheckBox = new JCheckBox();
        final JComboBox jLinkStraighteningPolicyComboBox = new JComboBox();

        final JComboBox jRankingPolicyComboBox = new JComboBox();
        final JComboBox jWeightHeuristicComboBox = new JComboBox();
        
        // node placer listener
        jNodePlacerComboBox.addItemListener(new ItemListener() {
                // Switching strategies rebuilds the parameters panel, installs the chosen placer
                // and re-packs the dialog.
                public void itemStateChanged(ItemEvent e) {
                    // A selection change fires a DESELECTED event for the old row and a SELECTED
                    // event for the new one; only the second rebuilds the panel.
                    if (e.getStateChange() == ItemEvent.DESELECTED) {
                        return;
                    }
                    // Clearing first keeps at most one child in the parameters panel, which the
                    // apply listener relies on when it casts component 0.
                    jNodePlacerParametersPanel.removeAll();
                    try {
                        // create new np
                        int nodePlacerIndex = jNodePlacerComboBox.getSelectedIndex();
                        // The combo model was built from this same list in the same order, so row
                        // i is entry i.
                        Object[] npmap = (Object[])nodePlacers.get(nodePlacerIndex);
                        Class npclazz = (Class)npmap[0];
                        // The current placer is kept if it is already an instance of the chosen
                        // class (subclasses included), which preserves its configured values.
                        // Otherwise a fresh one is made through the no-argument constructor.
                        LxNodePlacer nodePlacer = npclazz.isInstance(getNodePlacer()) ?
                            getNodePlacer() : (LxNodePlacer)npclazz.newInstance();
                        setNodePlacer(nodePlacer);

                        // A non-null panel must be a SettingsPanel, because the apply listener
                        // casts the panel's single child to that type.
                        JPanel sp = nodePlacer.getSettingsPanel();
                        if (sp != null) {
                            jNodePlacerParametersPanel.add(sp,BorderLayout.CENTER);
                        }
                    } catch (InstantiationException ie) {
                        ie.printStackTrace();
                    } catch (IllegalAccessException iae) {
                        iae.printStackTrace();
                    }
                    // Re-packing resizes the dialog to fit the newly inserted settings panel.
                    dialog.pack();
                }
            });
        

        mainPanel.add(tabbedPane);
        
        jLayoutPanel.setLayout(new BorderLayout());
        
        jInternalLayoutPanel.setLayout(new GridBagLayout());
        
        jDirectionLabel.setText("Direction: ");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jInternalLayoutPanel.add(jDirectionLabel, gridBagConstraints);
        
        // Names are collected in registry order, so the combo row equals the list position used by
        // the apply listener.
        String[] directions = new String[Direction.getDirections().size()];
        int directionsIndex = 0;
        for(Iterator it = Direction.getDirections().iterator();it.hasNext();) {
            Direction o = (Direction)it.next();
            directions[directionsIndex] = o.getName();
            directionsIndex++;
        }
        jDirectionComboBox.setModel(new DefaultComboBoxModel(directions));
        // indexOf returns -1 for a direction not in the registry, which leaves the combo with no
        // selection.
        jDirectionComboBox.setSelectedIndex(Direction.getDirections().indexOf(direction));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        jInternalLayoutPanel.add(jDirectionComboBox, gridBagConstraints);

        
        // for a fit horizontal policy
        jFitToBoundsLabel.setText("Fit to Bounds: ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jInternalLayoutPanel.add(jFitToBoundsLabel, gridBagConstraints);

        // chooser
        String[] fitPolicies = new String[LxLayoutManager.FitPolicy.getPolicies().size()];
        int fitPoliciesIndex = 0;
        for(Iterator it = LxLayoutManager.FitPolicy.getPolicies().iterator();it.hasNext();) {
            LxLayoutManager.FitPolicy fp = (LxLayoutManager.FitPolicy)it.next();
            fitPolicies[fitPoliciesIndex] = fp.getName();
            fitPoliciesIndex++;
        }
        jFitPolicyComboBox.setModel(new DefaultComboBoxModel(fitPolicies));

        // The policy's int value is used as the row index, which picks the right row only while
        // FitPolicy values equal their list positions.
        jFitPolicyComboBox.setSelectedIndex(fitToBoundsPolicy.getIntValue());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jInternalLayoutPanel.add(jFitPolicyComboBox, gridBagConstraints);

        
        // keep ratio for vertical stretch
        jKeepRatioCheckBox.setText("Keep ratio");
        jKeepRatioCheckBox.setSelected(keepRatio);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jInternalLayoutPanel.add(jKeepRatioCheckBox, gridBagConstraints);

        // resize nodes
        jResizeNodesCheckBox.setText("Resize Nodes");
        jResizeNodesCheckBox.setSelected(resizeNodes);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jInternalLayoutPanel.add(jResizeNodesCheckBox, gridBagConstraints);
        
        // link straightening
        jStraightenLinksLabel.setText("Straighten links when:  ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jInternalLayoutPanel.add(jStraightenLinksLabel, gridBagConstraints);


        // chooser
        String[] lsPolicies  = new String[LinkStraighteningPolicy.getPolicies().size()];
        int lsPoliciesIndex = 0;
        for(Iterator it = LinkStraighteningPolicy.getPolicies().iterator();it.hasNext();) {
            LinkStraighteningPolicy lsp = (LinkStraighteningPolicy)it.next();
            lsPolicies[lsPoliciesIndex] = lsp.getName();
            lsPoliciesIndex++;
        }
        jLinkStraighteningPolicyComboBox.setModel(new DefaultComboBoxModel(lsPolicies));

        // The int values 0 to 4 equal the registry positions, so the row matches the current
        // policy.
        jLinkStraighteningPolicyComboBox.setSelectedIndex(linkStraighteningPolicy.getIntValue());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jInternalLayoutPanel.add(jLinkStraighteningPolicyComboBox, gridBagConstraints);

        // The GridBag panel sits in NORTH, so it keeps its preferred height instead of stretching
        // over the tab.
        jLayoutPanel.add(jInternalLayoutPanel,BorderLayout.NORTH);

        // components spacing
        jConnectedComponentsSpacingLabel.setText("Components Spacing: ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jInternalLayoutPanel.add(jConnectedComponentsSpacingLabel, gridBagConstraints);

        // This field was created with the current spacing; the apply listener reads it back with
        // getValue and treats NaN as invalid input.
        jConnectedComponentsSpacingTextField.setHorizontalAlignment(JTextField.TRAILING);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jInternalLayoutPanel.add(jConnectedComponentsSpacingTextField, gridBagConstraints);

        // node placement
        jNodePlacementLabel.setText("Node Placement: ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jInternalLayoutPanel.add(jNodePlacementLabel, gridBagConstraints);

        // chooser
        Object[] nodePlacersModel = new Object[nodePlacers.size()];
        // The combo shows only the display names (entry[1]); the listener uses the row index to
        // find the class.
        int nodePlacersIndex = 0;
        for(Iterator it = nodePlacers.iterator();it.hasNext();) {
            Object[] classEntry=(Object[])it.next();
            nodePlacersModel[nodePlacersIndex] = classEntry[1];
            nodePlacersIndex++;
        }
        jNodePlacerComboBox.setModel(new DefaultComboBoxModel(nodePlacersModel));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        jInternalLayoutPanel.add(jNodePlacerComboBox, gridBagConstraints);

        // layout
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // The parameters panel occupies row 7 across both columns and receives the chosen placer's
        // settings panel in its CENTER.
        jNodePlacerParametersPanel.setLayout(new BorderLayout());
        jInternalLayoutPanel.add(jNodePlacerParametersPanel,gridBagConstraints);
        
        tabbedPane.addTab("Layout",jLayoutPanel);
        
 
        // rank assigner listener
        jRankingPolicyComboBox.addItemListener(new ItemListener() {
                // Same rebuild-on-select logic as the node placer listener, applied to the rank
                // assigner registry.
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.DESELECTED) {
                        return;
                    }
                    jRankingPolicyParametersPanel.removeAll();
                    try {
                        // create new rankAssigner
                        int rankAssignerIndex = jRankingPolicyComboBox.getSelectedIndex();
                        Object[] ramap = (Object[])rankAssigners.get(rankAssignerIndex);
                        Class raclazz = (Class)ramap[0];
                        // An existing assigner of the chosen class is reused, keeping its
                        // settings; otherwise a new instance is created.
                        LxRankAssigner rankAssigner = raclazz.isInstance(getRankAssigner()) ?
                            getRankAssigner() : (LxRankAssigner)raclazz.newInstance();
                        setRankAssigner(rankAssigner);

                        JPanel sp = rankAssigner.getSettingsPanel();
                        if (sp != null) {
                            jRankingPolicyParametersPanel.add(sp,BorderLayout.CENTER);
                        }
                    } catch (InstantiationException ie) {
                        ie.printStackTrace();
                    } catch (IllegalAccessException iae) {
                        iae.printStackTrace();
                    }
                    dialog.pack();
                }
            });

        jNodeRankPanel.setLayout(new BorderLayout());
        jInternalNodeRankPanel.setLayout(new GridBagLayout());
        
        jRankingPolicyLabel.setText("Ranking Policy: ");
        jInternalNodeRankPanel.add(jRankingPolicyLabel, 
                                   new GridBagConstraints());
        
        // chooser
        Object[] rankingPolicies = new Object[rankAssigners.size()];
        int rankingPoliciesIndex = 0;
        for(Iterator it = rankAssigners.iterator();it.hasNext();) {
            Object[] classEntry = (Object[])it.next();
            rankingPolicies[rankingPoliciesIndex] = classEntry[1]; 
            rankingPoliciesIndex++;
        }
        jRankingPolicyComboBox.setModel(new DefaultComboBoxModel(rankingPolicies));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        jInternalNodeRankPanel.add(jRankingPolicyComboBox, 
                                   gridBagConstraints);


        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // Holds at most one child, the assigner's settings panel, which is inserted by the
        // listener above.
        jRankingPolicyParametersPanel.setLayout(new BorderLayout());
        jInternalNodeRankPanel.add(jRankingPolicyParametersPanel, 
                                   gridBagConstraints);
        jNodeRankPanel.add(jInternalNodeRankPanel,BorderLayout.NORTH);
        
        tabbedPane.add("Node Rank",jNodeRankPanel);
        
        // crossing reducer listener
        jWeightHeuristicComboBox.addItemListener(new ItemListener() {
                // Same logic for crossing reducers, driven by the "Weight Heuristic" combo.
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.DESELECTED) {
                        return;
                    }
                    jCrossingReducerParametersPanel.removeAll();
                    try {
                        // create new cr
                        int crossingReducerIndex = jWeightHeuristicComboBox.getSelectedIndex();
                        Object[] crmap = (Object[])crossingReducers.get(crossingReducerIndex);
                        
                        Class crclazz = (Class)crmap[0];

                        // Reuses the current reducer when it already matches the chosen class;
                        // setCrossingReducer then stores it (never null here).
                        LxCrossingReducer crossingReducer = crclazz.isInstance(getCrossingReducer()) ?
                            getCrossingReducer() : (LxCrossingReducer)crclazz.newInstance();
                        setCrossingReducer(crossingReducer);

                        JPanel sp = crossingReducer.getSettingsPanel();
                        if (sp != null) {
                            jCrossingReducerParametersPanel.add(sp,BorderLayout.CENTER);
                        }
                    } catch (InstantiationException ie) {
                        ie.printStackTrace();
                    } catch (IllegalAccessException iae) {
                        iae.printStackTrace();
                    }
                    dialog.pack();
                }
            });
        
        jNodeOrderPanel.setLayout(new BorderLayout());
        jInternalNodeOrderPanel.setLayout(new GridBagLayout());
        
        // reduction
        jWeightHeuristicLabel.setText("Weight Heuristic: ");
        // GridBag places by gridy rather than by add order, so this row 3 label appears below the
        // fails, shuffle and traversal rows even though it is added first.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.gridy = 3;
        jInternalNodeOrderPanel.add(jWeightHeuristicLabel, gridBagConstraints);

        // chooser
        Object[] weightHeuristics = new Object[crossingReducers.size()];
        int weightHeuristicsIndex = 0;
        for(Iterator it = crossingReducers.iterator();it.hasNext();) {
            Object[] classEntry = (Object[])it.next();
            weightHeuristics[weightHeuristicsIndex] = classEntry[1];
            weightHeuristicsIndex++;
        }
        jWeightHeuristicComboBox.setModel(new DefaultComboBoxModel(weightHeuristics));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.weightx = 1.0;
        jInternalNodeOrderPanel.add(jWeightHeuristicComboBox, gridBagConstraints);

        // fails
        jAllowedReducingFailsLabel.setText("Allowed Reducing Fails: ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jInternalNodeOrderPanel.add(jAllowedReducingFailsLabel, gridBagConstraints);

        jFailsTextField.setHorizontalAlignment(JTextField.TRAILING);
        // Shows the current value as text; the apply listener parses it back with
        // Integer.parseInt.
        jFailsTextField.setText(Integer.toString(getAllowedReducingFails()));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 30;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jInternalNodeOrderPanel.add(jFailsTextField, gridBagConstraints);

        // runs
        jAllowedNodeShuffleCountLabel.setText("Allowed Node Shuffle Count: ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jInternalNodeOrderPanel.add(jAllowedNodeShuffleCountLabel, gridBagConstraints);

        jRunsTextField.setHorizontalAlignment(JTextField.TRAILING);
        jRunsTextField.setText(Integer.toString(getNodeShuffleCount()));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 30;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jInternalNodeOrderPanel.add(jRunsTextField, gridBagConstraints);
        
        // traversal method
        jTraversalMethodLabel.setText("Traversal Method: ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jInternalNodeOrderPanel.add(jTraversalMethodLabel, gridBagConstraints);

        // chooser
        String[] traversalMethods = new String[TraversalMethod.getMethods().size()];
        int traversalMethodsIndex = 0;
        for(Iterator it = TraversalMethod.getMethods().iterator();it.hasNext();) {
            TraversalMethod tm = (TraversalMethod)it.next();
            traversalMethods[traversalMethodsIndex] = tm.getName();
            traversalMethodsIndex++;
        }
        jTraversalMethodComboBox.setModel(new DefaultComboBoxModel(traversalMethods));
        // The int value doubles as the row index, matching the registry order 0 to 2.
        jTraversalMethodComboBox.setSelectedIndex(traversalMethod.getIntValue());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        jInternalNodeOrderPanel.add(jTraversalMethodComboBox, gridBagConstraints);
        
        
        jNodeOrderPanel.add(jInternalNodeOrderPanel,BorderLayout.NORTH);
        
        // select the entries matching the current algorithms
        jNodePlacerComboBox   .setSelectedIndex(-1);
        // Building a DefaultComboBoxModel from an array selects its first row, so selecting the
        // current strategy's name directly would fire no event if it were that row. Resetting to
        // -1 first makes the following selection a real change, so the listener runs and shows the
        // strategy's settings panel. A name not in the list leaves nothing selected.
        jNodePlacerComboBox   .setSelectedItem(nodePlacer.getName());
        jRankingPolicyComboBox.setSelectedIndex(-1);
        jRankingPolicyComboBox.setSelectedItem(rankAssigner.getName());
        jWeightHeuristicComboBox.setSelectedIndex(-1);
        jWeightHeuristicComboBox.setSelectedItem(crossingReducer.getName());

        tabbedPane.add("Node Order",jNodeOrderPanel);
        

        // data recording
        dialog.addApplyListener(new ActionListener() {
                // Copies the widget state into the fields in this order. A NumberFormatException
                // from either parseInt stops the remaining steps, but the values already set stay
                // changed.
                public void actionPerformed (ActionEvent e)
                {
                    Direction direction =
                        (Direction)Direction.getDirections().get(jDirectionComboBox.getSelectedIndex());
                    setDirection(direction);
                    
                    int allowedReducingFails = Integer.parseInt(jFailsTextField.getText());
                    setAllowedReducingFails(allowedReducingFails);
                    
                    FitPolicy fitPolicy = 
                    (FitPolicy)FitPolicy.getPolicies().get(jFitPolicyComboBox.getSelectedIndex());
                    setFitToBoundsPolicy(fitPolicy);
                    setKeepRatio(jKeepRatioCheckBox.isSelected());
                    setResizeNodes(jResizeNodesCheckBox.isSelected());
                    
                    LinkStraighteningPolicy lsPolicy = 
                    (LinkStraighteningPolicy)LinkStraighteningPolicy.getPolicies().get(jLinkStraighteningPolicyComboBox.getSelectedIndex());
                    setLinkStraighteningPolicy(lsPolicy);
                    
                    setNodeSizer(nodeSizer);
                    
                    double connectedComponentSpacing = jConnectedComponentsSpacingTextField.getValue();
                    // On NaN spacing the method returns here. Spacing, shuffle count, traversal
                    // method and the strategies' settings panels are then not applied, although
                    // the settings before this line already were.
                    if (Double.isNaN(connectedComponentSpacing)) return; // invalid
                    setConnectedComponentSpacing(connectedComponentSpacing);
                    
                    int nodeShuffleCount = Integer.parseInt(jRunsTextField.getText());
                    setNodeShuffleCount(nodeShuffleCount);
                    
                    TraversalMethod traversalMethod = 
                    (TraversalMethod)TraversalMethod.getMethods().get(jTraversalMethodComboBox.getSelectedIndex());
                    setTraversalMethod(traversalMethod);
                    
                    // record
                    if (jNodePlacerParametersPanel.getComponentCount() == 1) {
                        // Each parameters panel holds at most one child, the strategy's
                        // SettingsPanel, and applyChanges pushes its values into that strategy.
                        SettingsPanel npsp = 
                        (SettingsPanel)jNodePlacerParametersPanel.getComponent(0);
                        npsp.applyChanges();
                    }
                    if (jRankingPolicyParametersPanel.getComponentCount() == 1) {
                        SettingsPanel rpsp = 
                        (SettingsPanel)jRankingPolicyParametersPanel.getComponent(0);
                        rpsp.applyChanges();
                    }
                    if (jCrossingReducerParametersPanel.getComponentCount() == 1) {
                        SettingsPanel whsp = 
                        (SettingsPanel)jCrossingReducerParametersPanel.getComponent(0);
                        whsp.applyChanges();
                    }
                }
            });
        
        // ajust dialog size
        dialog.pack();
        
        return dialog;
    }

    

    /**
     * @unsupported
     */
    protected int performLayout() {
	// Returns 0 without touching any component when a required strategy is null, and 1 after a
	// full layout. The node sizer is not checked, since its setter never stores null.
	long begin = System.currentTimeMillis();
	if (rankAssigner == null || crossingReducer == null || nodePlacer == null) {
	    return 0;
	}
	    
	// build the global network
	Network allComponentsNetwork = new Network(getComponents(),this);

	// detect and break into connex components
	List connexNetworks = computeConnexComponents(allComponentsNetwork);
	
	// Collects {Network, Ranking} pairs in the shape connexComponentComparator expects.
	List bidule = new LinkedList();
	// Each strategy gets the layout once; the per-network inputs are set inside the loop before
	// each use.
	rankAssigner.setLayout(this);
	nodePlacer.setLayout(this);
	crossingReducer.setLayout(this);

	for (Iterator it = connexNetworks.iterator();it.hasNext();) {
	    // a network
	    Network aNetwork = (Network)it.next();
		
	    // assign hierarchical ranking to the network
	    rankAssigner.setNetwork(aNetwork);		
	    // The assigner works on the sub-network set just before; each sub-network is ranked,
	    // ordered and placed independently.
	    Ranking ranking = rankAssigner.assign();
	    
	    ranking.properize();
	    
	    // order nodes in each rank to reduce crossings
	    Ranking bestRanking = reduceCrossing(ranking);
	    
	    // The placer receives the reordered ranking returned by reduceCrossing, which can be a
	    // clone distinct from the one the assigner produced.
	    nodePlacer.setNetwork(aNetwork);
	    nodePlacer.setRanking(bestRanking);
	    nodePlacer.placeNodes();

	    bidule.add(new Object[] {aNetwork,bestRanking});
	}


	// sort ranking according to compacity / nodecount
	Collections.sort(bidule,connexComponentComparator);

	// calc max height of networks
	double maxNetworkHeight = 0.0;
	for (Iterator it = bidule.iterator();it.hasNext();) {
	    Object[] entry = (Object[])it.next();
	    Network aNetwork = (Network)entry[0];
	    Rectangle2D aNetworkBounds = aNetwork.getBounds();
	    maxNetworkHeight = Math.max(maxNetworkHeight,aNetworkBounds.getHeight());
	}
	
	// must apply
	double startx = 0.0;
	// Running offset for the next sub-network; vertical hierarchies advance startx and horizontal
	// ones advance starty, each by the sub-network's width plus the spacing.
	double starty = 0.0;

	for (Iterator it = bidule.iterator();it.hasNext();) {
	    Object[] entry = (Object[])it.next();
	    Network aNetwork = (Network)entry[0];
	    Ranking ranking = (Ranking)entry[1];

	    Rectangle2D aNetworkBounds = aNetwork.getBounds();

	    // Stays null unless the direction is identical to one of the four constants.
	    Transformer tr = null;
	    // Identity with translation, so the sub-network's top-left corner lands on the manager's
	    // top-left corner plus the offset. For example, network bounds at (30,10) and the manager
	    // at (100,50) with startx 0 map (30,10) to (100,50). A width of 200 and spacing of 20 then
	    // move startx to 220.
	    if (direction == Direction.TOP_TO_BOTTOM) {
		tr = new Transformer(1.0,
				     0.0,
				     -aNetworkBounds.getX() + getBounds2D().getX() + startx,
				     0.0,
				     1.0,
				     -aNetworkBounds.getY() + getBounds2D().getY() + starty
				     );
		startx += aNetworkBounds.getWidth() + getConnectedComponentSpacing();
		starty += 0.0;
	    }
	    else if (direction == Direction.LEFT_TO_RIGHT) {
		// Swaps the axes: x' = y - netY + mgrX + startx and y' = x - netX + mgrY + starty. Ranks
		// therefore run left to right, and the network's width becomes its vertical extent, which
		// is why starty advances by it.
		tr = new Transformer(0.0,
				     1.0,
				     -aNetworkBounds.getY() + getBounds2D().getX() + startx,
				     1.0,
				     0.0,
				     -aNetworkBounds.getX() + getBounds2D().getY() + starty
				     );
		startx += 0.0;
		starty += aNetworkBounds.getWidth() + getConnectedComponentSpacing();
	    }
	    else if (direction == Direction.BOTTOM_TO_TOP) {
		// Flips y: y' = -y + netY + mgrY + mgrHeight + starty, so the network's top maps to the
		// manager's bottom edge. With netY 0, mgrY 0 and a height of 400, y=0 goes to 400 and
		// y=100 goes to 300.
		tr = new Transformer(1.0,
				     0.0,
				     -aNetworkBounds.getX() + getBounds2D().getX() + startx,
				     0.0,
				     -1.0,
				     aNetworkBounds.getY() + getBounds2D().getY() + getBounds2D().getHeight() + starty
				     );
		startx += aNetworkBounds.getWidth() + getConnectedComponentSpacing();
		starty += 0.0;
	    }
	    else if (direction == Direction.RIGHT_TO_LEFT) {
		// Swaps the axes and flips the rank axis: x' = -y + netY + mgrX + mgrWidth + startx, so
		// the first rank lands on the manager's right edge and later ranks extend leftwards.
		tr = new Transformer(0.0,
				     -1.0,
				     aNetworkBounds.getY() + getBounds2D().getX() + 
                                     getBounds2D().getWidth() + startx,
				     1.0,
				     0.0,
				     -aNetworkBounds.getX() + getBounds2D().getY()
				     + starty
				     );
		startx += 0.0;
		starty += aNetworkBounds.getWidth()+ getConnectedComponentSpacing(); 
	    }
	    // Runs synchronously on the calling thread; each sub-network's positions are written
	    // before the next transform is built.
	    ApplyingTask applyingTask = new ApplyingTask(aNetwork,ranking,tr);
	    applyingTask.run();
	}


	// Straightening runs after every sub-network is placed, so the obstacle tests see the final
	// positions of all components.
	if (linkStraighteningPolicy != LinkStraighteningPolicy.NEVER) {
	    straightenLinks();
	}

	// Fitting comes last, after any straightening.
	fitComponentsToManagerBounds(fitToBoundsPolicy,keepRatio,resizeNodes,false);


	long end = System.currentTimeMillis();
	long elapsed = end - begin;


	return 1;
    }
    
    /**
     * Reduce the number of edge crossings between each rank.
     * An alternation of top to bottom and bottom to top passing
     * as used to improve the result.
     */
    protected Ranking reduceCrossing(Ranking hierarchy) {
	// A fixed seed makes the shuffles, and therefore the result, repeat identically for the same
	// input.
	Random rnd = new Random(12345678);
	// A local copy; the configured field is never changed here.
	int nodeShuffleCount = this.nodeShuffleCount;
	int currentCrossingCount;
	int lastCrossingCount;
	Ranking bestHierarchy = null;
	int minCrossingCount = Integer.MAX_VALUE;
	// True for TOP_TO_BOTTOM and PENDULUM, false for BOTTOM_TO_TOP. The value carries over between
	// rounds, so under PENDULUM a new round continues the alternation.
	boolean topToBottom = traversalMethod == TraversalMethod.TOP_TO_BOTTOM
                                                    || traversalMethod == TraversalMethod.PENDULUM;

	while (nodeShuffleCount > 0) {
	    // Reset per round, whereas minCrossingCount and bestHierarchy persist across all rounds.
	    lastCrossingCount = Integer.MAX_VALUE;
	    int allowedReducingFails = this.allowedReducingFails;
	    while (allowedReducingFails > 0) {
		if (topToBottom) {
		    // Downward sweep: rank i stays fixed while the reducer reorders rank i+1 against it.
		    for (int rankIndex = 0;rankIndex<hierarchy.getRankCount()-1;rankIndex++) {
			Rank fixedRank = hierarchy.getRank(rankIndex);
			Rank changeableRank = hierarchy.getRank(rankIndex+1);
			        
			crossingReducer.setFixedRank(fixedRank);                   
			crossingReducer.setChangeableRank(changeableRank);
			crossingReducer.reduce();
		    }
		}
		else {
		    // Upward sweep: rank i is fixed and rank i-1 is reordered, from the last rank to the
		    // first.
		    for (int rankIndex = hierarchy.getRankCount()-1;rankIndex>0;rankIndex--) {
			Rank fixedRank = hierarchy.getRank(rankIndex);
			Rank changeableRank = hierarchy.getRank(rankIndex-1);
			crossingReducer.setFixedRank(fixedRank);
			crossingReducer.setChangeableRank(changeableRank);
			crossingReducer.reduce();
		    }
		}
		if (traversalMethod == TraversalMethod.PENDULUM) {
		    topToBottom = !topToBottom;
		}

		// The count includes dummy layout nodes.
		currentCrossingCount = countHierarchyCrossings(hierarchy,true);

		if (currentCrossingCount < minCrossingCount) {
		    minCrossingCount = currentCrossingCount;
		    // A clone is kept because later sweeps and shuffles keep mutating the same ranking.
		    bestHierarchy = (Ranking)hierarchy.clone();
		}
		
		// A sweep that does not beat the round's last best count uses one fail; an improvement
		// restores the full budget. With a budget of 3 and counts 10, 8, 8, 9, 8, the budget
		// resets twice, then drops to 2, 1 and 0, ending the round.
		if (currentCrossingCount >= lastCrossingCount) {
		    allowedReducingFails--;
		}
		else {
		    allowedReducingFails = this.allowedReducingFails;
		    lastCrossingCount = currentCrossingCount;
		}
		
		// Zero crossings cannot be improved, so the round ends at once.
		if (currentCrossingCount == 0) {
		    break;
		}
	    }
	
	    // Returns right after the round that reached zero, skipping the remaining rounds.
	    if (minCrossingCount == 0) return bestHierarchy;

	    // Shuffles only when another round follows, so each round after the first starts from a
	    // random order within each rank.
	    nodeShuffleCount--;
	    if (nodeShuffleCount > 0) {
		// randomize ranks
		hierarchy.randomizeRanksNodes(rnd);
	    }
		
	}

	// bestHierarchy is null only when no sweep ran, which happens when the fail budget or the
	// shuffle count is 0 or less.
	return bestHierarchy != null ? bestHierarchy : hierarchy;
    }

    /**
     * Counts number of edges crossings between every adjacent rank.
     */
    int countHierarchyCrossings(Ranking hierarchy,boolean countDummies) {
	// Sums countCrossings over every adjacent rank pair; a ranking with 0 or 1 ranks yields 0.
	int crossingCount = 0;
	for (int rankIndex = 0;rankIndex<hierarchy.getRankCount()-1;rankIndex++) {
	    Rank topRank = hierarchy.getRank(rankIndex);
	    Rank bottomRank = hierarchy.getRank(rankIndex+1);
	    crossingCount += countCrossings(topRank,bottomRank,countDummies);
	}
	return crossingCount;
    }

    /**
     * Returns true when every node from idx1 to idx2 inclusive is not real, stopping at the first
     * real one. An empty range (idx1 > idx2), as for adjacent nodes, yields true.
     */
    boolean interNodesAreLayoutNodes(Rank r,int idx1,int idx2) {
	boolean areLayoutNodes = true;
	for (int i=idx1;areLayoutNodes && i<=idx2;i++) {
	    areLayoutNodes &= !r.getNode(i).isReal();
	}
	return areLayoutNodes;
    }

    // comportement straight

    void straightenLinks() {
	// straight all that can be
	int straightenCount = Integer.MAX_VALUE;
        // Captured once; straightening changes only path points, not the component count.
        final int componentCount = getComponentCount();

	// Each pass rebuilds the obstacle grid from current bounds and straightens every unblocked
	// link. A straightened link no longer blocks others, so passes repeat until one changes
	// nothing.
	while (straightenCount != 0) {
	    straightenCount = 0;
	    // compute all node bounds + link bounds except current link
	    double nComps = 0; // for the tab size

            // Scratch rectangle reused for each component's bounds; anything kept beyond one step
            // is cloned.
            Rectangle2D compBounds = new Rectangle2D.Double();
            Rectangle2D linkBounds = new Rectangle2D.Double();
	    Rectangle2D.Double totalBounds = null;

            // Nodes count as obstacles under WHEN_NO_NODES or WHEN_NO_NODES_NOR_LINKS, and links
            // under WHEN_NO_LINKS or WHEN_NO_NODES_NOR_LINKS. ALWAYS selects neither, so nothing
            // blocks and every link with bends is straightened.
            if (linkStraighteningPolicy == LinkStraighteningPolicy.WHEN_NO_NODES ||
                linkStraighteningPolicy == LinkStraighteningPolicy.WHEN_NO_NODES_NOR_LINKS) {
                for (int j=0;j<componentCount;j++)
                {
                    LxComponent comp = getComponent(j);
                    if (! (comp instanceof LxAbstractLink) ) {
                        nComps ++;
                        comp.getBounds2D(compBounds);
                        if (totalBounds == null) {
                            // Cloned because compBounds is overwritten for the next component.
                            totalBounds = (Rectangle2D.Double)compBounds.clone();
                        }
                        else {
                            totalBounds.add(compBounds);
                        }
                    }
                }
            }
            if (linkStraighteningPolicy == LinkStraighteningPolicy.WHEN_NO_LINKS ||
                linkStraighteningPolicy == LinkStraighteningPolicy.WHEN_NO_NODES_NOR_LINKS) {
                for (int i=0;i<componentCount;i++)
                {
                    LxComponent comp = getComponent(i);
                    if (comp instanceof LxAbstractLink) {
                        nComps ++;

			LxAbstractLink link = (LxAbstractLink)comp;
		
			link.getBounds2D(compBounds);
			if (totalBounds == null) {
			    totalBounds = (Rectangle2D.Double)compBounds.clone();
			}
			else
			    {
				totalBounds.add(compBounds);
			    }
                    }
                }
            }
                    
	    int NC,NL;
	    double diml,dimc;

	    // Without obstacles the grid has 0 rows and 0 columns, so the candidate search finds
	    // nothing and every bent link qualifies.
	    if (totalBounds == null) {
		// nothing to test
		totalBounds = new Rectangle2D.Double(0,0,0,0);
		NC=0;
		NL=0;
		diml = Double.POSITIVE_INFINITY;
		dimc = Double.POSITIVE_INFINITY;
	    }
	    else {
		// Sizes the grid at about one cell per 8 obstacles, split by the aspect ratio. For 40
		// obstacles in a 400 by 200 box: nbcell 5, ratio 2, NL = ceil(sqrt(2.5)) = 2, NC =
		// ceil(sqrt(10)) = 4, giving cells 100 by 100.
		double tr = 8.0;
		double nbcell = ((double)Math.ceil(nComps/tr));
		double ratio = totalBounds.width/totalBounds.height;
		NL = (int)Math.ceil(Math.sqrt(nbcell/ratio));
		NC = (int)Math.ceil(Math.sqrt(nbcell*ratio));
		diml = totalBounds.height/NL;
		dimc = totalBounds.width/NC;                    
	    }

	    // rank comp according to bounds
	    List[][] tab = new LinkedList[NL][NC];

            // Fills the grid with the same obstacle set that was used to compute totalBounds.
            if (linkStraighteningPolicy == LinkStraighteningPolicy.WHEN_NO_NODES ||
                linkStraighteningPolicy == LinkStraighteningPolicy.WHEN_NO_NODES_NOR_LINKS) {
                for (int j=0;j<componentCount;j++)
                {
                    LxComponent comp = getComponent(j);
                    if (! (comp instanceof LxAbstractLink)) {
                        addInTab(comp,compBounds,totalBounds,dimc,diml,tab);
		    }
                }
            }
            if (linkStraighteningPolicy == LinkStraighteningPolicy.WHEN_NO_LINKS ||
                linkStraighteningPolicy == LinkStraighteningPolicy.WHEN_NO_NODES_NOR_LINKS) {
                for (int i=0;i<componentCount;i++)
                {
                    LxComponent comp = getComponent(i);
                    if (comp instanceof LxAbstractLink) {
			LxAbstractLink link = (LxAbstractLink)comp;
			addInTab(link,compBounds,totalBounds,dimc,diml,tab);
		    }
                }
            }
	    // Holds alternating entries, each obstacle followed by a copy of its bounds; the test loop
	    // reads them back in pairs.
	    LinkedList candidates = new LinkedList();

	    // for each link with more than 2 pathpoints
	    // straighten it if possible

	    for (int i=0;i<componentCount;i++)
		{
		    LxComponent linkComp = getComponent(i);

		
		    if (linkComp instanceof LxAbstractLink) {
			LxAbstractLink link = (LxAbstractLink)linkComp;
			// Links are cast to LxPathElement to read and edit their path points.
			int pathPointCount = ((LxPathElement)link).getPathPointCount();
			// A link with exactly 2 points is already straight and is skipped.
			if (pathPointCount > 2) {
			    // selection the grid candidate
			    candidates.clear();
			    link.getBounds2D(linkBounds);
			    // The link's own end components are excluded, since the straight line necessarily
			    // touches them.
			    LxComponent comp1 = link.getHandle1().getComponent();
			    LxComponent comp2 = link.getHandle2().getComponent();
			    // Cell ranges come from the link's bounds. The -1 keeps a box that ends exactly on
			    // a cell boundary out of the next cell, and the loops clip the range to the grid.
			    int minC = (int)Math.floor((linkBounds.getX() - totalBounds.getX())/dimc);
			    int maxC = (int)Math.floor((linkBounds.getX() + linkBounds.getWidth()-1-totalBounds.getX())/dimc);
			    int minL = (int)Math.floor((linkBounds.getY() - totalBounds.getY())/diml);
			    int maxL = (int)Math.floor((linkBounds.getY() + linkBounds.getHeight()-1-totalBounds.getY())/diml);
			    for (int l=Math.max(0,minL);l<=maxL && l<tab.length;l++) {
				for (int c=Math.max(0,minC);c<=maxC && c<tab[l].length;c++) {
				    List list = tab[l][c];
				    if (list != null) {
					for (Iterator it=list.iterator();it.hasNext();) {
					    LxComponent comp = (LxComponent)it.next();
					    if (comp != comp1 && comp != comp2 && comp != link) {
						comp.getBounds2D(compBounds);
						// An obstacle spanning several cells can be added more than once, which
						// only repeats the same test.
						if (linkBounds.intersects(compBounds)) {
						    candidates.add(comp);
						    candidates.add((Rectangle2D)compBounds.clone());
						}
					    }
					}
				    }
				}
			    }


			    // test all edges possibilities against all obstacles
			    boolean straightenable = true;
			    // The candidate replacement is the single segment from the first path point to the
			    // last.
			    Line2D linkLine = 
                                new Line2D.Double(((LxPathElement)link).getPathPoint(0),
                                                  ((LxPathElement)link).getPathPoint(pathPointCount-1));
			    for(Iterator it=candidates.iterator();it.hasNext() && straightenable;) {
				LxComponent comp = (LxComponent)it.next();
				compBounds = (Rectangle2D)it.next();
				// A link obstacle first passes a cheap bounding-box test and then blocks only if
				// one of its own segments actually crosses the line. Any other obstacle blocks as
				// soon as its bounding box meets the line.
				if (comp instanceof LxAbstractLink) {
				    if (compBounds.intersectsLine(linkLine)) {
                                        LxAbstractLink linkObstacle  =(LxAbstractLink)comp;
                                        Point2D[] points = ((LxPathElement)linkObstacle).getPathPoints();

                                        // any segment of the obstacle link crossing the line blocks it
                                        Point2D firstPoint = points[0];
                                        for(int j=1;j<points.length && straightenable;j++) {
                                            Point2D secondPoint = points[j];
                                            Line2D linkObstacleLine = new Line2D.Double(firstPoint,secondPoint);
                                            if (linkObstacleLine.intersectsLine(linkLine)) {	
                                                straightenable = false;
                                            }
                                            firstPoint =  secondPoint;
                                        }
				    }
                                }
				else if (compBounds.intersectsLine(linkLine)) {
				    straightenable = false;
				}
			    }
			
			    // Straightening deletes the point at index 1 repeatedly until only the two end
			    // points remain.
			    if (straightenable) {
				straightenCount ++;
				// straightenit
				while(pathPointCount > 2) {
				    ((LxPathElement)link).removePath(1);
				    pathPointCount --;
				}
			    }
			}
		    }
		}
	    
            // Under WHEN_NO_NODES only nodes are obstacles, and straightening never moves them, so
            // a second pass would give the same result and the loop ends after one.
            if (linkStraighteningPolicy == LinkStraighteningPolicy.WHEN_NO_NODES) {
                straightenCount = 0;
            }
	}
    }
    

    private final static void addInTab(LxComponent comp,Rectangle2D compBounds,
				Rectangle2D totalBounds,
				double dimc,double diml,List[][] tab) 
    {
	// Writes into the caller's scratch rectangle and then appends comp to every grid cell its
	// bounds overlap. Cells are created on demand, and any part of the bounds outside the grid is
	// clipped.
	comp.getBounds2D(compBounds);

	// rank bounds
	int minC = (int)Math.floor((compBounds.getX() - totalBounds.getX())/dimc);
	int maxC = (int)Math.floor((compBounds.getX() + compBounds.getWidth()-1-totalBounds.getX())/dimc);
	int minL = (int)Math.floor((compBounds.getY() - totalBounds.getY())/diml);
	int maxL = (int)Math.floor((compBounds.getY() + compBounds.getHeight()-1-totalBounds.getY())/diml);
	

	for (int l=Math.max(0,minL);l<=maxL && l<tab.length;l++) {
	    for (int c=Math.max(0,minC);c<=maxC && c<tab[l].length;c++) {
		List list = tab[l][c];
		if (list == null) {
		    list = new LinkedList();
		    tab[l][c] = list;
		}
		
		list.add(comp);
	    }
	}
    }
    
    /**
     * A 2 by 3 affine map: x' = m00*x + m01*y + m02 and y' = m10*x + m11*y + m12. Swapping or
     * negating the axes turns the placer's layout into the four directions.
     */
    class Transformer {

	final static int TOP_TO_BOTTOM = 1;
	final static int LEFT_TO_RIGHT = 2;
	final static int BOTTOM_TO_TOP = 3;
	final static int RIGHT_TO_LEFT = 4;

	double m00,m01,m02;
	double m10,m11,m12;

	Transformer(double m00,double m01,double m02,
		    double m10,double m11,double m12) {
	    this.m00 = m00; this.m01 = m01; this.m02 = m02;
	    this.m10 = m10; this.m11 = m11; this.m12 = m12;
	}

	/**
	 * Builds the same four maps from a direction code. For the swapped directions, translationY
	 * goes into m02 and translationX into m12. Any other code throws IllegalArgumentException.
	 */
	Transformer(int direction,double translationX,double translationY) {
	    switch (direction) {
	    case TOP_TO_BOTTOM:
		m00 = 1.0;  m01 = 0.0; m02 = translationX;
		m10 = 0.0;  m11 = 1.0; m12 = translationY;
		break;
	    case LEFT_TO_RIGHT:
		m00 = 0.0;  m01 = 1.0; m02 = translationY;
		m10 = 1.0;  m11 = 0.0; m12 = translationX;
		break;
	    case BOTTOM_TO_TOP:
		m00 = 1.0;  m01 = 0.0; m02 = translationX;
		m10 = 0.0;  m11 = -1.0; m12 = translationY;
		break;
	    case RIGHT_TO_LEFT:
		m00 = 0.0;  m01 = -1.0; m02 = translationY;
		m10 = 1.0;  m11 = 0.0; m12 = translationX;
		break;
	    default:
		throw new IllegalArgumentException();
	    }
	}
	

	Point2D getTransformed(Point2D src,Point2D dst) {
	    double x = src.getX(), y = src.getY();
	    dst.setLocation(m00*x + m01*y + m02, m10*x + m11*y + m12);
	    return dst;
	}

	double getTransformedX(double x,double y) {
	    return m00*x + m01*y + m02;
	}

	double getTransformedY(double x,double y) {
	    return m10*x + m11*y + m12;
	}

    }

    /**
     * Writes one sub-network's result back: first component positions, then the path points of
     * every link.
     */
    class ApplyingTask implements Runnable {

	Network network;
	Ranking ranking;
	Transformer transformer;

	ApplyingTask(Network network,Ranking ranking,Transformer transformer) {
	    this.network = network;
	    this.ranking = ranking;
	    this.transformer = transformer;
	}

        public void run() {
            // The component updates are bracketed by preLayoutProcess and postLayoutProcess.
            preLayoutProcess();

	    // place nodes (the heart of the layout)
	    for(int nodeIndex=0;nodeIndex<network.getNodeCount();nodeIndex ++) {
		Network.Node node = network.getNode(nodeIndex);
		Network.Node looxNode = node;
		
		// set node pos in JLoox
		
		Rectangle2D r2d = node.getBounds();
		
		// real values
		double transformedCenterX = transformer.getTransformedX(r2d.getCenterX(),r2d.getCenterY());
		double transformedCenterY = transformer.getTransformedY(r2d.getCenterX(),r2d.getCenterY());
		// Size is obtained by transforming the vector (w,h) and subtracting the image of the
		// origin, then taking the absolute value. For LEFT_TO_RIGHT with w=60 and h=20 this gives
		// width 20 and height 60; flips keep the size positive.
		double transformedWidth = Math.abs(transformer.getTransformedX(r2d.getWidth(),r2d.getHeight()) -
						   transformer.getTransformedX(0,0));
		double transformedHeight = Math.abs(transformer.getTransformedY(r2d.getWidth(),r2d.getHeight()) -
						    transformer.getTransformedY(0,0));

		// Rebuilds the rectangle around the transformed center, so flipped axes still produce a
		// positive width and height.
		r2d.setRect(transformedCenterX-transformedWidth/2.0,
			    transformedCenterY-transformedHeight/2.0,
			    transformedWidth,
			    transformedHeight
			    );

                // Only real nodes move a component, by setting its top-left corner; layout-only
                // nodes matter only through the bounds used for link paths.
                if (looxNode instanceof Network.RealNode) {
                    LxComponent looxComp =  ((Network.RealNode)looxNode).getComponent();
                    looxComp.setX(r2d.getX());
                    looxComp.setY(r2d.getY());
                }
	    }
	    
	    for (int index = 0;index<network.getComponents().length;index++) {
		LxComponent comp = network.getComponents()[index];
		if (comp instanceof LxAbstractLink) {
		    
		    LxAbstractLink link = (LxAbstractLink)comp;
		    
		    // clear old path points
		    ((LxPathElement)link).removeAllPathPoints();
			
		    // calcul des nouveaux points
		    
		    LxComponent srcComp = link.getHandle1().getComponent();
		    LxComponent dstComp = link.getHandle2().getComponent();
		    // A self-loop becomes five points: center, 10 to the left, the corner 10 up and left,
		    // 10 above the center, and back to center. This draws a square loop off the top-left.
		    if (srcComp == dstComp) {
			//autocycle
			LxComponent looxComp = srcComp;
			double[] pts = new double[10];
			Rectangle2D.Double looxCompBounds = new Rectangle2D.Double();
			nodeSizer.getBounds2D(looxComp,looxCompBounds);
			pts[0] = looxCompBounds.getCenterX();
			pts[1] = looxCompBounds.getCenterY();
			pts[2] = looxCompBounds.getMinX()-10.0;
			pts[3] = looxCompBounds.getCenterY();
			pts[4] = looxCompBounds.getMinX()-10.0;
			pts[5] = looxCompBounds.getMinY()-10.0;
			pts[6] = looxCompBounds.getCenterX();    
			pts[7] = looxCompBounds.getMinY()-10.0;
			pts[8] = looxCompBounds.getCenterX();
			pts[9] = looxCompBounds.getCenterY();
			
			((LxPathElement)link).setPath(pts);
		    }
		    else {
			// The nodes are looked up by component to find their ranks and positions.
			Network.Node srcNode = network.getNode(srcComp);
			Network.Node dstNode = network.getNode(dstComp);
			
			       
			Rectangle2D.Double srcCompBounds = new Rectangle2D.Double();
			Rectangle2D.Double dstCompBounds = new Rectangle2D.Double();
			nodeSizer.getBounds2D(srcComp,srcCompBounds);
			nodeSizer.getBounds2D(dstComp,dstCompBounds);
			
			Rank srcRank = ranking.getContainingRank(srcNode);
			Rank dstRank = ranking.getContainingRank(dstNode);
			// Across ranks, the path has edges.size()+1 point pairs, one per edge source. Forward
			// edges fill from the front, leaving the last pair at 0.0. Reversed edges fill from
			// the back, leaving the first pair at 0.0, so the array runs in the opposite order.
			if (srcRank != dstRank) {
			    List edges = network.getEdges(link);
			    double[] pts = new double[2*(edges.size()+1)];
			    
			    int ptIndex = 0;
			    
			    for (Iterator it2 = edges.iterator();it2.hasNext();) {
				Network.Edge ge = (Network.Edge)it2.next();
				
				Network.Node source = ge.getSource();
				ge.getDestination();
				
				// add bound 
				Rectangle2D bounds = 
				    source.getBounds();
				if (ge.isReversed()) {
				    pts[pts.length-2-ptIndex] = bounds.getCenterX();
				    pts[pts.length-2-ptIndex+1] = bounds.getCenterY();
				}
				else {
				    pts[ptIndex] = bounds.getCenterX();
				    pts[ptIndex+1] = bounds.getCenterY();
				}
				
				ptIndex += 2;
			    }
			    
			    ((LxPathElement)link).setPath(pts);
			}
			else {
			    int srcNodeIndex = srcRank.getNodeIndex(srcNode);
			    int dstNodeIndex = dstRank.getNodeIndex(dstNode);
			
			    int nodesIndexDiff = dstNodeIndex-srcNodeIndex;
			
			    // Nodes that are adjacent, or separated only by layout nodes, get a straight line
			    // between their centers.
			    if (Math.abs(nodesIndexDiff) == 1 ||
                                interNodesAreLayoutNodes(srcRank,
                                                         Math.min(srcNodeIndex,dstNodeIndex) + 1,
                                                         Math.max(srcNodeIndex,dstNodeIndex) - 1))
                            {
                                double[] pts = new double[4];
				pts[0] = srcCompBounds.getCenterX();
				pts[1] = srcCompBounds.getCenterY();
				pts[2] = dstCompBounds.getCenterX();
				pts[3] = dstCompBounds.getCenterY();
				
				((LxPathElement)link).setPath(pts);
			    }
			    else {
				// Otherwise the link detours above both nodes, leaving the first and last pairs at
				// 0.0. For a source centered at (100,50) and a destination at (300,50), both 40
				// wide with top 30, the points are (110,50), (110,20), (290,20), (290,50).
				double[] pts = new double[12];
				pts[0] = 0.0;
				pts[1] = 0.0;
				pts[2] = srcCompBounds.getCenterX()+(nodesIndexDiff>0?srcCompBounds.getWidth()/4:-srcCompBounds.getWidth()/4);
				pts[3] = srcCompBounds.getCenterY();    
				pts[4] = pts[2];
				pts[5] = Math.min(srcCompBounds.getMinY(),dstCompBounds.getMinY())-10;
				pts[6] = dstCompBounds.getCenterX()+(nodesIndexDiff>0?-dstCompBounds.getWidth()/4:dstCompBounds.getWidth()/4);    
				pts[7] = pts[5];
				
				pts[8] = pts[6];
				pts[9] = dstCompBounds.getCenterY();
				pts[10] = 0.0;
				pts[11] = 0.0;
				
				((LxPathElement)link).setPath(pts);
			    }
			}	
		    }	
		}
	    }
	    
            postLayoutProcess();

        }
    }


    /**
     * The default node sizer that uses the component's size for size
     * calculation.
     */
    public static class DefaultNodeSizer implements LxNodeSizer {
	/**
	 * Delegates to the component's own bounds and size; the sizer holds no state, so its read and
	 * save methods are empty.
	 */
	public Rectangle2D getBounds2D(LxComponent comp, Rectangle2D compBounds) {
	    return comp.getBounds2D(compBounds);
	}
	
	public Dimension2D getSize(LxComponent comp, Dimension2D compSize) {
	    return comp.getSize(compSize);
	}

	/**
         * @unsupported
	 */
	public void readFromJLX(InputStream in) throws IOException {
	}

	/**
         * @unsupported
	 */
	public void saveAsJLX(OutputStream out) throws IOException {
	}
    }

    /**
     * SettingsPanel is an abstract class which has to be extended to
     * implement the settings panel for setting algorithm parameters.<p>
     */
    public abstract static class SettingsPanel extends JPanel {
	/**
	 * The dialog's apply listener casts each strategy's settings panel to this type, so any panel
	 * returned by a strategy's getSettingsPanel must extend it.
	 */
	protected SettingsPanel() {
            super();
        }

	/**
	 * Apply modifications done in the panel.<p>
	 *
	 * This method is called when the dialog button "Apply" is pressed
	 * and when the dialog is closed by pressing the "OK" button.<p>
	 */
	public abstract void applyChanges();
    }
}
