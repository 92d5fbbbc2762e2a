/*
 * Computes x and y coordinates for the nodes of a ranked graph, and carries the placer's settings,
 * their stream form and a Swing panel to edit them. placeNodes packs each rank from x = 0, then
 * sweeps the ranks repeatedly: getForce gives each node's mean horizontal offset to its
 * predecessors or successors, and moveNodes shifts blocks of touching nodes by that amount without
 * crossing a neighbour's required spacing. computeZ scores each sweep, Positionning snapshots keep
 * the lowest-scoring x values for restoring, and the ranks are then stacked vertically. Results
 * are written by mutating the rectangles returned by each node's getBounds().
 */
package com.gardaria.jloox.layout.hierarchy;

import com.gardaria.jloox.LxSaveUtils;
import com.gardaria.jloox.layout.LxHierarchyLayout;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Produces a node placing for hierarchy layout.
 * The goal of the algorithm is to place each node just below the center of
 * mass of its predecessors.
 * We can see this behavior as if the nodes where linked
 * to their predecessors by rubber bands.
 */
public class LxRubberNodePlacer extends LxAbstractNodePlacer {

        /**
         * Describes a node alignment in a rank.
         */
        public static class NodeAlignment {
                /**
                 * Registry filled by the NodeAlignment constructor. It is declared before the
                 * constants because static initializers run in text order; moved below them, it
                 * would still be null when the first constant registers itself. For the three
                 * constants, list position equals getIntValue (0, 1, 2), and the settings panel
                 * depends on that.
                 */
                private static List alignments = new ArrayList();

                /**
                 * In placeNodes the node's top is set to the rank's y, so all nodes of a rank
                 * share their top edge.
                 */
                public static final NodeAlignment LEADING = 
                        new NodeAlignment(0, "Leading");
               

                /**
                 * Centres each node vertically in its rank's band with an offset of (maxHeight -
                 * height) / 2, e.g. 20 for a node 20 high in a band 60 high.
                 */
                public static final NodeAlignment CENTER = 
                        new NodeAlignment(1, "Center");

               /**
                 * The nodes are aligned on the trailing side of their rank.
                 */
                public static final NodeAlignment TRAILING = 
                        new NodeAlignment(2, "Trailing");


                /**
                 * Code written by saveAsJLX and matched by readFromJLX; the settings panel also
                 * uses it as the combo box index.
                 */
                private int value;
                /**
                 * Label shown in the settings panel combo box.
                 */
                private String name;

                /**
                 * Each instance, including any created by a subclass, is appended to the registry,
                 * so getAlignments lists alignments in creation order. A new alignment must not
                 * reuse an existing int value, since readFromJLX returns the first match.
                 */
                protected NodeAlignment(int value, String name) {
                        this.value = value;
                        this.name = name;

                        alignments.add(this);
                }

                public int getIntValue() {
                        return value;
                }
                
                public String getName() {
                        return name;
                }

                /**
                 * Read-only view over the registry; callers cannot add or remove alignments
                 * through it.
                 */
                public static List getAlignments() {
                        return Collections.unmodifiableList(alignments);
                }

                /**
                 * Reads one int and returns the first registered alignment with that value, or
                 * null when none matches, e.g. 1 yields CENTER and 7 yields null.
                 */
                public static NodeAlignment readFromJLX(InputStream in)
                throws IOException {
                        int value = LxSaveUtils.readInt(in);

                        for (Iterator it = alignments.iterator();it.hasNext();) {
                                NodeAlignment na = (NodeAlignment)it.next();

                                if (na.getIntValue() == value) {
                                        return na;        
                                }
                        }

                        return null;        
                }

                /**
                 * Only the int value is written, so reading it back yields the registered instance
                 * with that value.
                 */
                public void saveAsJLX(OutputStream out)
                throws IOException {
                        LxSaveUtils.writeInt(out, getIntValue());
                }
        }

        /**
         * Read by the second phase of placeNodes to set each node's y within its rank.
         */
        private NodeAlignment nodeAlignment = NodeAlignment.CENTER;
        /**
         * Decides the sweep direction of the first phase; PENDULUM starts top to bottom and flips
         * after every sweep.
         */
        private LxHierarchyLayout.TraversalMethod traversalMethod 
                = LxHierarchyLayout.TraversalMethod.PENDULUM;
        /**
         * Set by the full constructor, the setter and the settings panel; readFromJLX and
         * saveAsJLX do not include it in the stream.
         */
        private boolean variableRankSpacing;
        /**
         * Added to the two half-widths when at least one of two neighbours is not a real node,
         * both in the touching test and in the collision limits of moveNodes; the initial packing
         * adds it on top of nodeSpacing.
         */
        private double edgeSpacing = 20;
        /**
         * Gap required between two neighbours that are both real nodes; edgeSpacing covers the
         * other case.
         */
        private double nodeSpacing = 40;
        /**
         * Vertical gap added after the tallest node of each rank in the second phase.
         */
        private double rankSpacing = 45;
        /**
         * placeNodes stops once allowedRetryCount + 1 consecutive sweeps each change Z by less
         * than 0.1 percent; with the default of 2, that is three sweeps.
         */
        private int allowedRetryCount = 2;
        /**
         * Upper bound on the number of sweeps; 0 skips the first phase and keeps the initial
         * left-packed placement.
         */
        private int maxIterationCount = 16;

        public LxRubberNodePlacer() {
                // Nothing to do
        }

        /**
         * Copies every argument as given, without any validation.
         */
        public LxRubberNodePlacer(NodeAlignment nodeAlignment,
                                         LxHierarchyLayout.TraversalMethod traversalMethod, 
                                         boolean variableRankSpacing,
                                         double edgeSpacing,
                                         double nodeSpacing,
                                         double rankSpacing, 
                                         int allowedRetryCount,
                                         int maxIterationCount) {
                this.nodeAlignment = nodeAlignment;
                this.traversalMethod = traversalMethod;
                this.variableRankSpacing = variableRankSpacing;
                this.edgeSpacing = edgeSpacing;
                this.nodeSpacing = nodeSpacing;
                this.rankSpacing = rankSpacing;
                this.allowedRetryCount = allowedRetryCount;
                this.maxIterationCount = maxIterationCount;
        }

        /**
         * Sets the number of consequent successful
         * iterations required to deduce the optimisation
         * process has converged.
         */
        public void setAllowedRetryCount(int allowedRetryCount) {
                // placeNodes needs one more satisfactory sweep than this value before it stops,
                // and with a negative value the count never reaches zero, so only
                // maxIterationCount ends the sweeps.
                this.allowedRetryCount = allowedRetryCount;
        }

        /**
         * Returns the number of consequent successful
         * iterations required to deduce the optimisation
         * process has converged.
         */
        public int getAllowedRetryCount() {
                return allowedRetryCount;
        }

        /**
         * Sets the minimal amount of space between the nodes and the edges.
         */
        public void setEdgeSpacing(double edgeSpacing) {
                this.edgeSpacing = edgeSpacing;
        }

        /**
         * Returns the minimal amount of space between the nodes and the edges.
         */
        public double getEdgeSpacing() {
                return edgeSpacing;
        }

        /**
         * Sets the maximum number of iteration
         * done by this algorithm.
         */
        public void setMaxIterationCount(int maxIterationCount) {
                this.maxIterationCount = maxIterationCount;
        }

        /**
         * Returns the maximum number of iteration
         * done by this algorithm.
         */
        public int getMaxIterationCount() {
                return maxIterationCount;
        }

        /**
         * Returns the name for this node placer.
         */
        public String getName() {
                return "Rubber";
        }

        /**
         * Defines the node alignment in a rank.
         */
        public void setNodeAlignment(NodeAlignment nodeAlignment) {
                this.nodeAlignment = nodeAlignment;
        }

        /**
         * Returns the node alignment in a rank.
         */
        public NodeAlignment getNodeAlignment() {
                return nodeAlignment;
        }

        /**
         * Sets the minimal amount of space between two consecutive nodes
         * in a rank.
         */
        public void setNodeSpacing(double nodeSpacing) {
                this.nodeSpacing = nodeSpacing;
        }

        /**
         * Returns the minimal amount of space between two consecutive nodes
         * of a rank.
         */
        public double getNodeSpacing() {
                return nodeSpacing;
        }

        /**
         * Sets the amount of space between two consecutive ranks.
         */
        public void setRankSpacing(double rankSpacing) {
                this.rankSpacing = rankSpacing;
        }

        /**
         * Returns the amount of space between two consecutive ranks.
         */
        public double getRankSpacing() {
                return rankSpacing;
        }

        /**
         * Returns the settings panel associated with this node placer.
         */
        public LxHierarchyLayout.SettingsPanel getSettingsPanel() {
                // Builds a new panel on each call, filled from the placer's current values; edits
                // reach the placer only when applyChanges is called.
                return new SettingsPanel(this);
        }

        /** 
         * Defines the ranking traversal method.
         * Simple traversal methods successively process each rank by increasing order or by decreasing order.
         * When the traversal method is set to pendulum, the increasing/decreasing order
         * of ranks gets swapped each time when one sweep is done.
         */
        public void setTraversalMethod(
                LxHierarchyLayout.TraversalMethod traversalMethod) {
                this.traversalMethod = traversalMethod;
        }

        /** 
         * Returns the ranking traversal method.
         * Simple traversal methods successively process each rank by increasing order or by decreasing order.
         * When the traversal method is set to pendulum, the increasing/decreasing order
         * of ranks gets swapped each time when one sweep is done.
         */
        public LxHierarchyLayout.TraversalMethod getTraversalMethod() {
                return traversalMethod;
        }

        /**
         * Defines if the amount of spaces between consecutive ranks is
         * modified to guarantee the minimum rank spacing setting.
         */
        public void setVariableRankSpacing(boolean variableRankSpacing) {
                this.variableRankSpacing = variableRankSpacing;
        }

        /**
         * Returns true if the amount of spaces between consecutive ranks is
         * modified to guarantee the minimum rank spacing setting.
         */
        public boolean isVariableRankSpacing() {
                return variableRankSpacing;
        }


        /**
         * Runs in three stages: initial packing, iterative rubber-band sweeps, and vertical
         * stacking. The first two stages set x, and the initial packing also resets y to 0. The
         * last stage sets only y. Widths and heights are kept unchanged throughout.
         */
        public void placeNodes() {
                // initial placement
                int rankCount = getRanking().getRankCount();
                // Each rank is packed from x = 0, stepping by width + nodeSpacing + edgeSpacing;
                // widths 30 and 50 with the defaults give x = 0 and 90. With non-negative
                // spacings, neighbours start farther apart than the minimum moveNodes enforces, so
                // the sweeps begin with no overlaps.
                for (int rankIndex = 0; rankIndex < rankCount; rankIndex++) {
                        Rank rank = getRanking().getRank(rankIndex);
                        int thisRankNodeCount = rank.getNodeCount();
                        double x = 0;
                        for (int nodeIndex = 0; nodeIndex < thisRankNodeCount; nodeIndex++) {
                                Network.Node node = rank.getNode(nodeIndex);
                                Rectangle2D nbounds = node.getBounds();
                                nbounds.setRect(x, 0, nbounds.getWidth(), nbounds.getHeight());
                                x += nbounds.getWidth() + getNodeSpacing() + getEdgeSpacing();
                        }
                }
 
                // first phase
                boolean zIsSafictorySmall = false;
                // Energy of the initial packing; it is both the baseline for the first convergence
                // test and the Z of the first snapshot.
                double Z = computeZ();
                double percentageTreshold = 0.1;
                int iterationCount = 0;
                // Counts down satisfactory sweeps, and is reset to allowedRetryCount whenever a
                // sweep changes Z by more than the threshold.
                int retryCount = allowedRetryCount;
                // Snapshot of the initial x coordinates, so if every sweep raises Z, the initial
                // layout is the one restored.
                Positionning bestPositionning = new Positionning(Z);
 
                // With any traversal method other than these two, the sweeps run bottom to top
                // from the start and never switch direction.
                boolean topToBottom = 
                        traversalMethod == LxHierarchyLayout.TraversalMethod.TOP_TO_BOTTOM
                        || traversalMethod == LxHierarchyLayout.TraversalMethod.PENDULUM;
 
                // Ends on convergence or after maxIterationCount sweeps, whichever comes first.
                while ( ! zIsSafictorySmall && iterationCount < maxIterationCount) {
                        if (topToBottom) {
                                // Rank 0 is not moved in a downward sweep, so it is the anchor
                                // that the lower ranks are pulled toward.
                                for (int rankIndex = 1; rankIndex < rankCount; rankIndex++) {
                                        Rank rank = getRanking().getRank(rankIndex);
                                        int thisRankNodeCount = rank.getNodeCount();
                                        // One force per node, indexed like the rank, as moveNodes
                                        // expects.
                                        double[] Fs = new double[thisRankNodeCount];
                                        // compute force without updating node position
                                        for (int nodeIndex = 0; nodeIndex < thisRankNodeCount; nodeIndex++) {
                                                Network.Node rv = rank.getNode(nodeIndex);
                                                double F = getForce(rv, topToBottom);
                                                Fs[nodeIndex] = F;
                                        }
                                        // move the regions, processed from left to right
                                        moveNodes(rank, Fs, true);
                                        // compute force without updating node position
                                        for (int nodeIndex = 0; nodeIndex < thisRankNodeCount; nodeIndex++) {
                                                // Forces are recomputed because the left-to-right
                                                // pass has already moved nodes; reusing the old
                                                // values would apply the same pull a second time.
                                                Network.Node rv = rank.getNode(nodeIndex);
                                                double F = getForce(rv, topToBottom);
                                                Fs[nodeIndex] = F;
                                        }
                                        // move the regions, processed from right to left
                                        moveNodes(rank, Fs, false);
                                }
                        } else {
                                 // Mirrors the downward sweep: the last rank stays in place and
                                 // each higher rank is pulled toward its successors, because
                                 // getForce receives false here.
                                 for (int rankIndex = rankCount - 2; rankIndex >= 0; rankIndex--) {
                                        Rank rank = getRanking().getRank(rankIndex);
                                        int thisRankNodeCount = rank.getNodeCount();
                                        double[] Fs = new double[thisRankNodeCount];
                                        // compute force without updating node position
                                        for (int nodeIndex = 0; nodeIndex < thisRankNodeCount; nodeIndex++) {
                                                Network.Node rv = rank.getNode(nodeIndex);
                                                double F = getForce(rv, topToBottom);
                                                Fs[nodeIndex] = F;
                                        }
                                        // move the regions, processed from left to right
                                        moveNodes(rank, Fs, true);
                                        // compute force without updating node position
                                        for (int nodeIndex = 0; nodeIndex < thisRankNodeCount; nodeIndex++) {
                                                Network.Node rv = rank.getNode(nodeIndex);
                                                double F = getForce(rv, topToBottom);
                                                Fs[nodeIndex] = F;
                                        }
                                        // move the regions, processed from right to left
                                        moveNodes(rank, Fs, false);
                                }
                        }
 
                        // Flipping after each full sweep makes PENDULUM alternate down, up, down,
                        // and so on.
                        if (traversalMethod == LxHierarchyLayout.TraversalMethod.PENDULUM) {
                                       topToBottom = !topToBottom;
                        }
 
                        iterationCount++;
 
                        // test convergence
                        double newZ = computeZ();
                        // Only a strictly lower Z replaces the snapshot, so on ties the earlier
                        // one is kept.
                        if (newZ < bestPositionning.getZ()) {
                                bestPositionning = new Positionning(newZ);
                        }
                        double percentage;
                        // Relative change in percent; Z = 1000 and newZ = 999.5 give -0.05, which
                        // is within the 0.1 threshold. A previous Z of 0 counts as no change,
                        // which avoids dividing by zero.
                        if (Z != 0) {
                                percentage = 100 * (newZ - Z) / Z;
                        } else {
                                percentage = 0;
                        }
                        boolean percentageIsSatisfactory = 
                                Math.abs(percentage) < percentageTreshold;
                        if (percentageIsSatisfactory) {
                                // The test comes before the decrement, so with allowedRetryCount =
                                // 2 the loop stops on the third consecutive satisfactory sweep,
                                // when retryCount has gone 2, 1, then 0.
                                zIsSafictorySmall = retryCount == 0;
                                retryCount--;
                        } else {
                                // A single large change restarts the count.
                                retryCount = allowedRetryCount;
                                zIsSafictorySmall = false;
                        }
                        // Each sweep is compared with the sweep before it, not with the best so
                        // far.
                        Z = newZ;
                }
                // Puts back the lowest-energy x coordinates seen, which need not be those of the
                // last sweep.
                bestPositionning.restore();
 
                // second phase
                double y = 0;
                // Ranks are stacked from y = 0 downward in index order, each occupying a band as
                // tall as its tallest node.
                for (int rankIndex = 0; rankIndex < rankCount; rankIndex++) {
                        Rank rank = getRanking().getRank(rankIndex);
                        int thisRankNodeCount = rank.getNodeCount();
                        double x = 0;
                        double maxHeight = 0;
                        // This first pass only measures, because alignment needs the band height
                        // before any node is placed.
                        for (int nodeIndex = 0; nodeIndex < thisRankNodeCount; nodeIndex++) {
                                Network.Node node = rank.getNode(nodeIndex);
                                Rectangle2D nbounds = node.getBounds();
                                maxHeight = Math.max(maxHeight, nbounds.getHeight());
                        }
                        for (int nodeIndex = 0; nodeIndex < thisRankNodeCount; nodeIndex++) {
                                Network.Node node = rank.getNode(nodeIndex);
                                Rectangle2D nbounds = node.getBounds();
                                // For a band 60 high at y = 0 and a node 20 high, CENTER puts the
                                // node at 20, LEADING at 0 and TRAILING at 40.
                                if (getNodeAlignment() == NodeAlignment.CENTER) {
                                        nbounds.setRect(nbounds.getX(), y + (maxHeight - nbounds.getHeight()) / 2, 
                                                        nbounds.getWidth(), nbounds.getHeight());
                                } else if (getNodeAlignment() == NodeAlignment.LEADING) {
                                        nbounds.setRect(nbounds.getX(), y, 
                                                        nbounds.getWidth(), nbounds.getHeight());
                                } else if (getNodeAlignment() == NodeAlignment.TRAILING) {
                                        nbounds.setRect(nbounds.getX(), y + maxHeight - nbounds.getHeight(), 
                                                        nbounds.getWidth(), nbounds.getHeight());
                                }           
                        }
                        // The next band starts after this band plus rankSpacing, e.g. 60 + 45 =
                        // 105 with the default; an empty rank still adds rankSpacing.
                        y += maxHeight + getRankSpacing();
                }
        }

        /**
         * Reads fields in exactly the order saveAsJLX writes them: two ints, the traversal method,
         * three doubles, then the alignment. variableRankSpacing keeps its current value. An
         * unknown alignment code leaves nodeAlignment null.
         */
        public void readFromJLX(InputStream in)
        throws IOException {
                maxIterationCount = LxSaveUtils.readInt(in);
                allowedRetryCount = LxSaveUtils.readInt(in);
                traversalMethod = LxHierarchyLayout.TraversalMethod.readFromJLX(in);
                edgeSpacing = LxSaveUtils.readDouble(in);
                nodeSpacing = LxSaveUtils.readDouble(in);
                rankSpacing = LxSaveUtils.readDouble(in);
                nodeAlignment = NodeAlignment.readFromJLX(in);
        }

        /**
         * This layout must stay in step with readFromJLX, so a new field has to be added at the
         * same position in both methods.
         */
        public void saveAsJLX(OutputStream out)
        throws IOException {
                LxSaveUtils.writeInt(out, maxIterationCount);
                LxSaveUtils.writeInt(out, allowedRetryCount);
                traversalMethod.saveAsJLX(out);
                LxSaveUtils.writeDouble(out, edgeSpacing);
                LxSaveUtils.writeDouble(out, nodeSpacing);
                LxSaveUtils.writeDouble(out, rankSpacing);
                nodeAlignment.saveAsJLX(out);
        }

        /*
         * A negative force result means that the node is pushed toward the
         * origin by the ranks.
         * A positive force result means that the node is pushed far away
         * from the origin.
         */
        double getForce(Network.Node rv, boolean predecessorForce) {
                // Returns the mean of (neighbour centre x - own centre x), taken over the input
                // nodes when predecessorForce is true and over the output nodes otherwise. A node
                // centred at 100 with inputs centred at 80 and 140 gets (-20 + 40) / 2 = 10, a
                // pull of 10 to the right. A node with no neighbours on the chosen side gets 0.
                Rectangle2D nbounds = rv.getBounds();
                double xv = nbounds.getCenterX();
                if (predecessorForce) {
                        double S = 0;
                        int inDegree = rv.getInputDegree();
                        for (int inNodeIndex = 0; inNodeIndex < inDegree; inNodeIndex++) {
                                Network.Node w = rv.getInputNode(inNodeIndex);
                                double xw = w.getBounds().getCenterX();
                                S += (xw - xv);
                        }
                        double F;
                        // Avoids dividing by zero for a node without inputs.
                        if (inDegree > 0) {
                                F = S / inDegree;
                        } else {
                                F = 0;
                        }
                        return F;
                } else {
                        if (!predecessorForce) {
                                double S = 0;
                                int outDegree = rv.getOutputDegree();
                                for (int outNodeIndex = 0; outNodeIndex < outDegree; outNodeIndex++) {
                                        Network.Node w = rv.getOutputNode(outNodeIndex);
                                        double xw = w.getBounds().getCenterX();
                                        S += (xw - xv);
                                }
                                double F;
                                if (outDegree > 0) {
                                        F = S / outDegree;
                                } else {
                                        F = 0;
                                }
                                return F;
                        }
                }
                return 0;
        }

        /*
         * gives the rubber band energy (measured in pixels)
         */
        double computeZ() {
                // Each node's signed offsets to its inputs and to its outputs are summed together,
                // and only the absolute value of that sum is added. Opposite pulls therefore
                // cancel: a node at 100 with an input at 80 and an output at 120 adds |(-20) + 20|
                // = 0. Z is zero exactly when every node sits at the mean of all its neighbours,
                // and placeNodes compares it between sweeps.
                double Z = 0;
                // Covers every node of getNetwork(), not only those reached through the ranking.
                for (int i = 0; i < getNetwork().getNodeCount(); i++) {
                        Network.Node rv = getNetwork().getNode(i);
                        int inDegree = rv.getInputDegree();
                        double xv = rv.getBounds().getCenterX();
                        double S = 0;
                        for (int inNodeIndex = 0; inNodeIndex < inDegree; inNodeIndex++) {
                                Network.Node w = rv.getInputNode(inNodeIndex);
                                double xw = w.getBounds().getCenterX();
                                S += (xw - xv);
                        }
                        int outDegree = rv.getOutputDegree();
                        for (int outNodeIndex = 0; outNodeIndex < outDegree; outNodeIndex++) {
                                Network.Node w = rv.getOutputNode(outNodeIndex);
                                double xw = w.getBounds().getCenterX();
                                S += (xw - xv);
                        }
                        Z += Math.abs(S);
                }
                return Z;
        }

        /**
         * Splits the rank into blocks of consecutive nodes and shifts each block by the mean force
         * of its members, stopping short of the node just beyond the block. All nodes of a block
         * move together, and blocks are only translated horizontally. leftToRight changes just the
         * order in which blocks are processed. That order matters because each collision limit is
         * read from current positions, including those of blocks already moved in this call.
         */
        void moveNodes(Rank rank, double[] nodeForces, boolean leftToRight) {
                // compute list of regions of touching successive nodes
                List regions = new LinkedList();
                // The initial value never decides anything: for the first node touching is false,
                // which alone opens a new region.
                double previousF = Double.NEGATIVE_INFINITY;
                Network.Node previousNode = null;
                // Each region is {first index, last index}, both inclusive.
                int[] currentRegion = null;
                int thisRankNodeCount = rank.getNodeCount();
                for (int nodeIndex = 0; nodeIndex < thisRankNodeCount; nodeIndex++) {
                        Network.Node node = rank.getNode(nodeIndex);
                        double currentF = nodeForces[nodeIndex];
                        boolean touching;
                        if (previousNode == null) {
                                touching = false;
                        } else {
                                // Two neighbours touch when their centres are no farther apart
                                // than half of each width plus the spacing, which is nodeSpacing
                                // if both nodes are real and edgeSpacing otherwise; real nodes 40
                                // and 60 wide with the default spacing touch at 90 or less.
                                double minimalDx = previousNode.getBounds().getWidth() / 2
                                         + node.getBounds().getWidth() / 2;
                                if (previousNode.isReal() && node.isReal()) {
                                        minimalDx += getNodeSpacing();
                                } else {
                                        minimalDx += getEdgeSpacing();
                                }
                                double dx = node.getBounds().getCenterX()
                                        - previousNode.getBounds().getCenterX();
                                touching = dx <= minimalDx;
                        }
                        // A node joins its left neighbour's region only if the two touch and its
                        // force is not greater. This means the left node is pushed at least as far
                        // right as this one, so the two would press into each other and are moved
                        // as one block; touching nodes with forces 10 and then -4 form one region.
                        if (currentF <= previousF
                                && touching) {
                                // add node to current region
                                currentRegion[1] = nodeIndex;
                        } else {
                                // close current region
                                if (currentRegion != null) {
                                        regions.add(currentRegion);
                                }
                                // open new current region
                                currentRegion = new int[2];
                                currentRegion[0] = nodeIndex;
                                currentRegion[1] = nodeIndex;
                        }
                        previousF = currentF;
                        previousNode = node;
                }
                // The last region is still open when the loop ends; it is null only for an empty
                // rank, where nothing is moved.
                if (currentRegion != null) {
                        // close current region
                        regions.add(currentRegion);
                }
                // Only the order of the regions is reversed; the indices inside each region stay
                // ascending.
                if (!leftToRight) {
                        ArrayList reversedRegions = new ArrayList(regions);
                        Collections.reverse(reversedRegions);
                        regions = reversedRegions;
                }

                // move each group
                Iterator it = regions.iterator();
                while (it.hasNext()) {
                        int[] region = (int[]) it.next();
                        // compute the global displacement

                        double regionF = 0;
                        for (int nodeIndex = region[0]; nodeIndex <= region[1]; nodeIndex++) {
                                regionF += nodeForces[nodeIndex];
                     
                        }
                        // Mean force of the block: 10 and -4 give 3, so the block moves 3 to the
                        // right unless the gap to its right neighbour is smaller.
                        regionF /= (region[1] - region[0] + 1);

                        // then move the nodes accordingly to the following cases:

                        double move = 0;

                        // move the region to the left
                        if (regionF < 0) {
                                //until it touchs its neighbour on the region's left side

                                if (region[0] > 0) {
                                        // The free gap to the left is the centre distance between
                                        // the block's first node and the node before it, minus
                                        // their required spacing. With centres 0 and 100, widths
                                        // 40 and 60, both real and the default spacing, the gap is
                                        // 100 - 0 - 90 = 10, so a force of -30 moves the block
                                        // only -10.
                                        Network.Node rln = rank.getNode(region[0]);
                                        double xrln = rln.getBounds().getCenterX();
                                        Network.Node ul = rank.getNode(region[0] - 1);
                                        double xul = ul.getBounds().getCenterX();
                                        double dulv = ul.getBounds().getWidth() / 2
                                                + rln.getBounds().getWidth() / 2;
                                        if (ul.isReal() && rln.isReal()) {
                                                dulv += getNodeSpacing();
                                        } else {
                                                dulv += getEdgeSpacing();
                                        }
                                        move = -Math.min(Math.abs(regionF), xrln - xul - dulv);
                                } else {
                                        // leftmost region, no neighbour to collide with
                                        move = -Math.abs(regionF);
                                }
                        } else if (regionF > 0) {
                                // move the region to the right

                                //until it touchs its neighbour on the region's right side
                                if (region[1] < thisRankNodeCount - 1) {
                                        // Mirror of the left case, measured between the block's
                                        // last node and the node after it.
                                        Network.Node rrn = rank.getNode(region[1]);
                                        double xrrn = rrn.getBounds().getCenterX();
                                        Network.Node ur = rank.getNode(region[1] + 1);
                                        double xur = ur.getBounds().getCenterX();
                                        double dvur = rrn.getBounds().getWidth() / 2
                                                + ur.getBounds().getWidth() / 2;
                                        if (rrn.isReal() && ur.isReal()) {
                                                dvur += getNodeSpacing();
                                        } else {
                                                dvur += getEdgeSpacing();
                                        }
                                        move = Math.min(Math.abs(regionF), xur - xrrn - dvur);
                                } else {
                                        // rightmost region, no neighbour to collide with
                                        move = Math.abs(regionF);
                                }
                        }

                        // Every node of the block shifts by the same amount, so spacing inside the
                        // block is unchanged; a force of zero leaves move at 0.
                        for (int nodeIndex = region[0]; nodeIndex <= region[1]; nodeIndex++) {
                                Network.Node node = rank.getNode(nodeIndex);
                                Rectangle2D nbounds = node.getBounds();
                                nbounds.setRect(nbounds.getX() + move, nbounds.getY(), nbounds.getWidth(), nbounds.getHeight());
                        }
                }
        }

        /**
         * Copy of every node's left x, grouped by rank, together with the Z at which it was taken;
         * placeNodes keeps the copy with the lowest Z. Values are stored by rank and node index,
         * so restore depends on each rank holding the same nodes in the same order. During
         * placeNodes this holds, because moveNodes changes only positions.
         */
        class Positionning {
                double Z;
                double[][] ranks;

                Positionning(double Z) {
                        this.Z = Z;
                        int rankCount = getRanking().getRankCount();
                        ranks = new double[rankCount][];
                        for (int rankIndex = 0; rankIndex < rankCount; rankIndex++) {
                                Rank rank = getRanking().getRank(rankIndex);
                                int nodeCount = rank.getNodeCount();
                                ranks[rankIndex] = new double[nodeCount];
                                for (int nodeIndex = 0; nodeIndex < nodeCount; nodeIndex++) {
                                        Network.Node node = rank.getNode(nodeIndex);
                                        // getX gives the left edge, and restore passes it back to
                                        // setRect, which also takes the left edge.
                                        double x = node.getBounds().getX();
                                        ranks[rankIndex][nodeIndex] = x;
                                }
                        }
                }

                double getZ() {
                        return Z;
                }

                /**
                 * Only x is restored; y, width and height keep their current values, and during
                 * placeNodes y is the 0 set by the initial packing.
                 */
                void restore() {
                        int rankCount = getRanking().getRankCount();
                        for (int rankIndex = 0; rankIndex < rankCount; rankIndex++) {
                                Rank rank = getRanking().getRank(rankIndex);
                                int nodeCount = rank.getNodeCount();
                                for (int nodeIndex = 0; nodeIndex < nodeCount; nodeIndex++) {
                                        Network.Node node = rank.getNode(nodeIndex);
                                        Rectangle2D nbounds = node.getBounds();
                                        nbounds.setRect(ranks[rankIndex][nodeIndex],
                                                         nbounds.getY(),
                                                         nbounds.getWidth(), 
                                                         nbounds.getHeight());
                                }
                        }
                }
        }

        /**
         * A settings panel for the rubber node placer.
         */
        static class SettingsPanel extends LxHierarchyLayout.SettingsPanel {
                JCheckBox jVariableRankSpacingCheckBox;
                JComboBox jNodeAlignmentComboBox;
                JComboBox jTraversalMethodComboBox;
                JTextField jEdgeSpacingTextField;
                JTextField jMaxIterationCountTextField;
                JTextField jNodeSpacingTextField;
                JTextField jRankSpacingTextField;
                JTextField jallowedRetryCountTextField;
                /**
                 * The placer being edited; the constructor fills the widgets from its fields once,
                 * and only applyChanges writes them back.
                 */
                final LxRubberNodePlacer placer;

                SettingsPanel(LxRubberNodePlacer placer) {
                        this.placer = placer;

                        // Initial widget values come straight from the placer's fields, so the
                        // panel shows the settings that were current when getSettingsPanel was
                        // called.
                        jVariableRankSpacingCheckBox = 
                                new JCheckBox("Variable Rank Spacing", placer.variableRankSpacing);

                        jNodeAlignmentComboBox = new JComboBox();
                        jTraversalMethodComboBox = new JComboBox();
                        jEdgeSpacingTextField = new JTextField(Double.toString(placer.edgeSpacing)); 
                        jMaxIterationCountTextField = new JTextField(Integer.toString(placer.maxIterationCount));
                        jNodeSpacingTextField = new JTextField(Double.toString(placer.nodeSpacing));
                        jRankSpacingTextField = new JTextField(Double.toString(placer.rankSpacing));
                        jallowedRetryCountTextField = new JTextField(Integer.toString(placer.allowedRetryCount));

                        // Grid rows: 0 node spacing, 1 edge spacing, 2 rank spacing, 3 the check
                        // box spanning both columns, 4 node alignment, 5 traversal method, 6
                        // allowed retries, 7 max iterations. Each label is added before its input,
                        // so labels fill the first column and inputs the second.
                        setLayout(new GridBagLayout());

                        // "Min Node Spacing: "   TextField
                        JLabel jNodeSpacingLabel = new JLabel("Minimal Node Spacing: ");
                        GridBagConstraints gridBagConstraints = new GridBagConstraints();
                        gridBagConstraints.gridy = 0;
                        gridBagConstraints.anchor = GridBagConstraints.WEST;
                        add(jNodeSpacingLabel, gridBagConstraints);
                        jNodeSpacingTextField.setHorizontalAlignment(SwingConstants.TRAILING);
                        gridBagConstraints = new GridBagConstraints();
                        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                        // A weightx of 1 gives the input column all extra width, while the labels
                        // keep their preferred size.
                        gridBagConstraints.weightx = 1;
                        gridBagConstraints.gridy = 0;
                        gridBagConstraints.anchor = GridBagConstraints.WEST;
                        add(jNodeSpacingTextField, gridBagConstraints);
                  
                        // "Min Edge Spacing: "   TextField
                        JLabel jEdgeSpacingLabel = new JLabel("Minimal Edge Spacing: ");
                        gridBagConstraints = new GridBagConstraints();
                        gridBagConstraints.gridy = 1;
                        gridBagConstraints.anchor = GridBagConstraints.WEST;
                        add(jEdgeSpacingLabel, gridBagConstraints);
                        jEdgeSpacingTextField.setHorizontalAlignment(SwingConstants.TRAILING);
                        gridBagConstraints = new GridBagConstraints();
                        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                        gridBagConstraints.weightx = 1;
                        gridBagConstraints.gridy = 1;
                        gridBagConstraints.anchor = GridBagConstraints.WEST;
                        add(jEdgeSpacingTextField, gridBagConstraints);
                  
                        // Rank Spacing: "   TextField
                        JLabel jRankSpacingLabel = new JLabel("Rank Spacing: ");
                        gridBagConstraints = new GridBagConstraints();
                        gridBagConstraints.gridy = 2;
                        gridBagConstraints.anchor = GridBagConstraints.WEST;
                        add(jRankSpacingLabel, gridBagConstraints);
                        jRankSpacingTextField.setHorizontalAlignment(SwingConstants.TRAILING);
                        gridBagConstraints = new GridBagConstraints();
                        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                        gridBagConstraints.weightx = 1;
                        gridBagConstraints.gridy = 2;
                        gridBagConstraints.anchor = GridBagConstraints.WEST;
                        add(jRankSpacingTextField, gridBagConstraints);
                  
                        // Variable Minimum Rank Spacing
                        gridBagConstraints = new GridBagConstraints();
                        gridBagConstraints.gridy = 3;
                        gridBagConstraints.gridwidth = 2;
                        gridBagConstraints.anchor = GridBagConstraints.EAST;
                        add(jVariableRankSpacingCheckBox, gridBagConstraints);

                        // Traversal Method
                        JLabel jTraversalMethodLabel = new JLabel("Traversal Method: ");
                        gridBagConstraints = new GridBagConstraints();
                        gridBagConstraints.gridy = 5;
                        gridBagConstraints.anchor = GridBagConstraints.WEST;
                        add(jTraversalMethodLabel, gridBagConstraints);
                        // Combo entries follow the order of getMethods(), and the selection below
                        // uses the method's int value as an index into them, so the two must
                        // agree.
                        String[] traversalMethods = new String[LxHierarchyLayout.TraversalMethod.getMethods().size()];
                        int traversalMethodsIndex = 0;
                        for (Iterator it = LxHierarchyLayout.TraversalMethod.getMethods().iterator(); it.hasNext();) {
                                LxHierarchyLayout.TraversalMethod tm = (LxHierarchyLayout.TraversalMethod) it.next();
                                traversalMethods[traversalMethodsIndex] = tm.getName();
                                traversalMethodsIndex++;
                        }
                        jTraversalMethodComboBox.setModel(new DefaultComboBoxModel(traversalMethods));
                        jTraversalMethodComboBox.setSelectedIndex(placer.traversalMethod.getIntValue());

                        gridBagConstraints = new GridBagConstraints();
                        gridBagConstraints.gridy = 5;
                        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                        gridBagConstraints.anchor = GridBagConstraints.WEST;
                        gridBagConstraints.weightx = 1;
                        add(jTraversalMethodComboBox, gridBagConstraints);

                        // "Allowed Retry: "   TextField
                        JLabel jallowedRetryCountLabel = new JLabel("Allowed Retry: ");
                        gridBagConstraints = new GridBagConstraints();
                        gridBagConstraints.gridy = 6;
                        gridBagConstraints.anchor = GridBagConstraints.WEST;
                        add(jallowedRetryCountLabel, gridBagConstraints);
                        jallowedRetryCountTextField.setHorizontalAlignment(SwingConstants.TRAILING);
                        gridBagConstraints = new GridBagConstraints();
                        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                        gridBagConstraints.weightx = 1;
                        gridBagConstraints.gridy = 6;
                        gridBagConstraints.anchor = GridBagConstraints.WEST;
                        add(jallowedRetryCountTextField, gridBagConstraints);

                        // "Max Iteration Count: "   TextField
                        JLabel jMaxIterationCountLabel = new JLabel("Max Iteration Count: ");
                        gridBagConstraints = new GridBagConstraints();
                        gridBagConstraints.gridy = 7;
                        gridBagConstraints.anchor = GridBagConstraints.WEST;
                        add(jMaxIterationCountLabel, gridBagConstraints);
                        jMaxIterationCountTextField.setHorizontalAlignment(SwingConstants.TRAILING);
                        gridBagConstraints = new GridBagConstraints();
                        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                        gridBagConstraints.weightx = 1;
                        gridBagConstraints.gridy = 7;
                        gridBagConstraints.anchor = GridBagConstraints.WEST;
                        add(jMaxIterationCountTextField, gridBagConstraints);

                        // "Node Alignment: "   ComboBox
                        JLabel jNodeAlignmentLabel = new JLabel("Node Alignment:  ");
                        // Added last but placed in row 4 by explicit gridy and gridx, so it
                        // appears between the check box and the traversal method.
                        gridBagConstraints = new GridBagConstraints();
                        gridBagConstraints.gridy = 4;
                        gridBagConstraints.gridx = 0;
                        gridBagConstraints.gridwidth = 1;
                        gridBagConstraints.anchor = GridBagConstraints.WEST;
                        add(jNodeAlignmentLabel, gridBagConstraints);
                        // Same pattern as the traversal list: entries follow registry order and
                        // the selected index is getIntValue, which match for the three built-in
                        // alignments.
                        String[] nodeAlignments = new String[NodeAlignment.getAlignments().size()];
                        int nodeAlignmentsIndex = 0;
                        for (Iterator it = NodeAlignment.getAlignments().iterator(); it.hasNext();) {
                                NodeAlignment na = (NodeAlignment) it.next();
                                nodeAlignments[nodeAlignmentsIndex] = na.getName();
                                nodeAlignmentsIndex++;
                        }
                        jNodeAlignmentComboBox.setModel(new DefaultComboBoxModel(nodeAlignments));
                        jNodeAlignmentComboBox.setSelectedIndex(placer.nodeAlignment.getIntValue());
                  
                        gridBagConstraints = new GridBagConstraints();
                        gridBagConstraints.gridy = 4;
                        gridBagConstraints.gridx = 1;
                        gridBagConstraints.gridwidth = 1;
                        gridBagConstraints.anchor = GridBagConstraints.WEST;
                        add(jNodeAlignmentComboBox, gridBagConstraints);
                }

                /**
                 * Parses and applies each field in turn. If a number cannot be parsed,
                 * Double.parseDouble or Integer.parseInt throws NumberFormatException. The
                 * settings applied before that field stay changed and the rest stay as they were,
                 * so bad edge spacing text still leaves the new node and rank spacing in place.
                 */
                public void applyChanges() {
                        double nodeSpacing = Double.parseDouble(jNodeSpacingTextField.getText());
                        placer.setNodeSpacing(nodeSpacing);
                        double rankSpacing = Double.parseDouble(jRankSpacingTextField.getText());
                        placer.setRankSpacing(rankSpacing);
                        double edgeSpacing = Double.parseDouble(jEdgeSpacingTextField.getText());
                        placer.setEdgeSpacing(edgeSpacing);
                        // The selected index is turned back into an alignment by registry
                        // position, the reverse of the lookup made in the constructor.
                        NodeAlignment nodeAlignment = (NodeAlignment) NodeAlignment.getAlignments().get(jNodeAlignmentComboBox.getSelectedIndex());
                        placer.setNodeAlignment(nodeAlignment);
                        placer.setVariableRankSpacing(jVariableRankSpacingCheckBox.isSelected());
                        LxHierarchyLayout.TraversalMethod traversalMethod = (LxHierarchyLayout.TraversalMethod) LxHierarchyLayout.TraversalMethod.getMethods().get(jTraversalMethodComboBox.getSelectedIndex());
                        placer.setTraversalMethod(traversalMethod);

                        int allowedRetryCount = Integer.parseInt(jallowedRetryCountTextField.getText());
                        placer.setAllowedRetryCount(allowedRetryCount);
                        int maxIterationCount = Integer.parseInt(jMaxIterationCountTextField.getText());
                        placer.setMaxIterationCount(maxIterationCount);
                }
        }
}
