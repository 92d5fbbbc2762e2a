package com.gardaria.jloox.layout.hierarchy;

import com.gardaria.jloox.LxAbstractLink;
import com.gardaria.jloox.LxComponent;
import com.gardaria.jloox.layout.LxHierarchyLayout;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A class holding information about the Graph to be layouted. It also maps the elements from the
 * internal Graph from the one used by the LxHierarchyLayout.
 * <p>
 * Each <code>LxComponent</code> of the <code>graph</code> is modeled as a <code>Node</code>. For each
 * <code>LxLink</code> between two components, an <code>Edge</code> between the corresponding
 * <code>Node</code>s is inserted into the structure. Additionally, the <code>Network</code> maintains
 * mappings between nodes and components and edges and links.
 *
 */
public class Network implements Cloneable
{


    // -------------------------------------------------------------------------
    //	Inner classes
    // -------------------------------------------------------------------------


    /**
     * An Edge in a Network represents a link in the diagram used
     * in the layout. The link is stored here, for the algorithms that
     * may need to know it.
     */
    public class Edge
    {

        LxAbstractLink link;

        Node destination;

        Node source;

        /**
         * True when source and destination are swapped relative to the link's handles. Each
         * reverse() toggles it.
         */
        boolean isReversed;

        Edge(LxAbstractLink link, Node source, Node destination)
        {
            this(link,source,destination, false);
        }

        Edge(LxAbstractLink link, Node source, Node destination, boolean isReversed)
        {
            this.link = link;
            this.source = source;
            this.destination = destination;
            this.isReversed = isReversed;
        }

        /**
         * @return Returns the destination.
         */
        public Node getDestination()
        {
            return destination;
        }

        /**
         * @return Returns the link.
         */
        public LxAbstractLink getLink()
        {
            return link;
        }

        /**
         * @return true if the edge was reversed
         */
        public boolean isReversed()
        {
            return isReversed;
        }

        /**
         * @return Returns the source.
         */
        public Node getSource()
        {
            return source;
        }

        /**
         * Swaps source and destination of this edge.
         */
        public void reverse()
        {
            // The edge is moved between the in and out lists while source and destination still
            // hold their old roles. Calling reverse() twice restores the edge.
            source.removeOutputEdge(this);
            source.addInputEdge(this);
            destination.removeInputEdge(this);
            destination.addOutputEdge(this);
            Node temp = source;
            source = destination;
            destination = temp;
            isReversed = !isReversed;
        }

        /**
         * Splits up the edge. The left node of the new edge is a new node. The right
         * node is the current right node. A recursive process is applied on the new
         * edge until its length is 1.
         *
         * @param interNodeCount the count of the nodes to be inserted between source and destination of this edge
         */
        public void split(int interNodeCount)
        {
            // Each call inserts one layout node. For example, split(2) on A->B yields
            // A->L1->L2->B, and this edge becomes A->L1.
            if (interNodeCount == 0)
                return;

            // Detach from both ends before destination is changed; removeInputEdge must act on the
            // old destination.
            source.removeOutputEdge(this);
            destination.removeInputEdge(this);
            LayoutNode layout = new LayoutNode();
            nodes.add(layout);
            // The new edge keeps the reversed flag, so every piece of a split link reports the
            // same direction.
            Edge newEdge = new Edge(link, layout, destination, isReversed);
            edges.add(newEdge);

            // The link's list stays in path order: each new piece goes right after the piece it
            // was cut from. The link must be present in the map.
            LinkedList l = (LinkedList) looxEdgeToNetworkEdgeMap.get(link);
            int edgeIndex = l.indexOf(this);
            l.add(edgeIndex + 1, newEdge);

            destination.addInputEdge(newEdge);
            destination = layout;
            layout.addInputEdge(this);
            layout.addOutputEdge(newEdge);
            // Re-adding puts this edge at the end of the source's output list, so its position
            // among the source's out edges changes.
            source.addOutputEdge(this);
            newEdge.split(interNodeCount - 1);
        }

    }

    /**
     * A node represents a vertex in the internally used graph. It is linked to the
     * original JLX-element and contains links to ingoing and outgoing edges.
     */
    public abstract class Node implements Cloneable
    {

        /**
         * inNodes and outNodes are caches built lazily from the edge lists. Every add or remove of
         * an edge clears the matching flag.
         */
        ArrayList inEdges = new ArrayList(1);

        ArrayList inNodes = new ArrayList(1);

        ArrayList outEdges = new ArrayList(1);

        ArrayList outNodes = new ArrayList(1);

        boolean inNodesCreated = false;

        boolean outNodesCreated = false;


        protected Node()
        {
        }

        /**
         * Copies no edges, so a cloned node starts unconnected.
         */
        protected Node(Node sourceNode)
        {
        }


        /**
         * Returns the bounds of this node.
         * Note: the bounds may be the same object for all nodes in the network or
         * for other nodes than this.
         */
        public abstract Rectangle2D getBounds();

        /**
         * Returns the edge from this node to the given node or null if there is no
         * edge.
         */
        public Edge getEdgeTo(Node outNode)
        {
            // With parallel edges to the same node, the first one in the output list is returned.
            for (int i = 0; i < outEdges.size(); i++) {
                Edge edge = (Edge) outEdges.get(i);
                if (edge.getDestination() == outNode)
                    return edge;
            }
            return null;
        }

        /**
         * @return Returns the number of ingoing edges.
         */
        public int getInputDegree()
        {
            return inEdges.size();
        }

        /**
         * @param edgeIndex the index of the edge to be returned
         * @return Returns an ingoing edge.
         */
        public Edge getInputEdge(int edgeIndex)
        {
            return (Edge) inEdges.get(edgeIndex);
        }

        /**
         * @param nodeIndex the index of the node to be returned
         * @return Returns an ingoing node.
         */
        public Node getInputNode(int nodeIndex)
        {
            if (!inNodesCreated)
                createInNodelist();
            return (Node) inNodes.get(nodeIndex);
        }

        /**
         * @return Returns the number of out-going edges.
         */
        public int getOutputDegree()
        {
            return outEdges.size();
        }

        /**
         * @param edgeIndex the index of the edge to be returned
         * @return Returns a out-going edge.
         */
        public Edge getOutputEdge(int edgeIndex)
        {
            return (Edge) outEdges.get(edgeIndex);
        }

        /**
         * @param nodeIndex the index of the node to be returned
         * @return Returns an out-going node.
         */
        public Node getOutputNode(int nodeIndex)
        {
            if (!outNodesCreated)
                createOutNodelist();
            return (Node) outNodes.get(nodeIndex);
        }

        /**
         * Returns <code>true</code> if this is a node derived from a LxComponent.
         * Returns <code>false</code> if this is a node that contains a 0-width vector.
         */
        public abstract boolean isReal();

        public abstract Object clone();

        protected void createInNodelist()
        {
            inNodes.clear();
            for (int i = 0; i < inEdges.size(); i++) {
                inNodes.add(((Edge)inEdges.get(i)).getSource());
            }
            inNodesCreated = true;
        }

        protected void createOutNodelist()
        {
            outNodes.clear();
            for (int i = 0; i < outEdges.size(); i++) {
                outNodes.add(((Edge)outEdges.get(i)).getDestination());
            }
            outNodesCreated = true;
        }

        void addInputEdge(Edge inEdge)
        {
            inEdges.add(inEdge);
            inNodesCreated = false;
        }

        void addOutputEdge(Edge outEdge)
        {
            outEdges.add(outEdge);
            outNodesCreated = false;
        }

        void removeInputEdge(Edge inEdge)
        {
            inEdges.remove(inEdge);
            inNodesCreated = false;
        }

        void removeOutputEdge(Edge outEdge)
        {
            outEdges.remove(outEdge);
            outNodesCreated = false;
        }
    }


    /** A node of a fake length that represents a portion of the edge in the graph. */
    public class LayoutNode extends Node
    {
        /**
         * Zero-size rectangle at the origin. A copy gets its own zero bounds, and only intraRank
         * is carried over.
         */
        Rectangle2D bounds = new Rectangle2D.Double(0, 0, 0, 0);

        boolean intraRank;

        public LayoutNode()
        {
            super();
        }

        public LayoutNode(LayoutNode sourceNode)
        {
            super(sourceNode);
            intraRank = sourceNode.intraRank;
        }

        public Rectangle2D getBounds()
        {
            return bounds;
        }

        public void setIntraRank(boolean intraRank)
        {
            this.intraRank = intraRank;
        }

        public boolean isIntraRank()
        {
            return intraRank;
        }

        public boolean isReal()
        {
            return false;
        }

        public Object clone()
        {
            return new LayoutNode(this);
        }
    }


    public class RealNode extends Node
    {
        LxComponent looxNode;

        Rectangle2D bounds;

        public RealNode(LxComponent looxNode)
        {
            super();
            this.looxNode = looxNode;
            init();
        }

        /**
         * Bounds are asked again from the node sizer rather than copied.
         */
        protected RealNode(RealNode sourceNode)
        {
            super(sourceNode);
            looxNode = sourceNode.looxNode;
            init();
        }

        public Rectangle2D getBounds()
        {
            return bounds;
        }

        public LxComponent getComponent()
        {
            return looxNode;
        }

        public boolean isReal()
        {
            return true;
        }

        public Object clone()
        {
            return new RealNode(this);
        }

        protected void init()
        {
            bounds = new Rectangle2D.Double();
            layout.getNodeSizer().getBounds2D(looxNode, bounds);
            // For horizontal layouts width and height are swapped, so 40 wide by 10 high becomes
            // 10 wide by 40 high. x and y are kept.
            if (layout.getDirection() == LxHierarchyLayout.Direction.LEFT_TO_RIGHT ||
                    layout.getDirection() == LxHierarchyLayout.Direction.RIGHT_TO_LEFT) {
                bounds.setRect(bounds.getX(), bounds.getY(), bounds.getHeight(), bounds.getWidth());
            }
        }
    }


    // -------------------------------------------------------------------------
    //	Fields
    // -------------------------------------------------------------------------

    /** The edges of the network */
    ArrayList edges = new ArrayList();

    /** The nodes of the network */
    ArrayList nodes = new ArrayList();

    /** Maps each LxAbstractLink of the network to the list of its Edges */
    HashMap looxEdgeToNetworkEdgeMap = new HashMap();

    /** Maps each LxComponent of the network to the Node */
    HashMap looxNodeToNetworkNodeMap = new HashMap();

    private LxHierarchyLayout layout;

    /**
     * The LxComponents that this network represents.
     */
    private LxComponent[] components;


    // -------------------------------------------------------------------------
    //	Constructors
    // -------------------------------------------------------------------------

    /**
     * Creates a new Network which represents the given components and
     * their links within the graph,
     */
    public Network(LxComponent[] components, LxHierarchyLayout layout)
    {
        this.components = components;
        // Must be set before the nodes are built, because RealNode.init() reads the layout.
        this.layout = layout;

        //we'll need an intermediate map between
        //the model nodes and the layout nodes
        HashMap map = new HashMap(components.length);

        //first cycle through the components
        //  and populate the nodes
        for (int i = 0; i < components.length; i++) {
            LxComponent comp = components[i];
            // Links become edges. Every other component becomes a real node.
            if (!(comp instanceof LxAbstractLink)) {
                Node node = new RealNode(comp);
                nodes.add(node);
                map.put(comp, node);
                looxNodeToNetworkNodeMap.put(comp, node);
            }
        }

        //now insert the edges in the layout nodes
        for (int i = 0; i < components.length; i++) {
            LxComponent comp = components[i];
            if (comp instanceof LxAbstractLink) {
                LxAbstractLink link = (LxAbstractLink) comp;
                LxComponent looxNodeSrc = link.getHandle1().getComponent();
                LxComponent looxNodeDst = link.getHandle2().getComponent();
                // Both ends of every link must be among the given components; otherwise the lookup
                // yields null and adding the edge fails.
                Node gnSrc = (Node) map.get(looxNodeSrc);
                Node gnDst = (Node) map.get(looxNodeDst);
                Edge edge = new Edge(link, gnSrc, gnDst);
                gnSrc.addOutputEdge(edge);
                gnDst.addInputEdge(edge);

                edges.add(edge);
                // Each link starts with one edge. split() grows the list as layout nodes are
                // inserted.
                LinkedList l = new LinkedList();
                l.add(edge);
                looxEdgeToNetworkEdgeMap.put(link, l);
            }
        }

        map.clear();
        map = null;
    }

    /**
     * Only the nodes are copied, each through its clone(). The edge list and both maps of the copy
     * start empty.
     */
    protected Network(Network sourceNetwork)
    {
        components = sourceNetwork.components;
        for (int i = 0; i < sourceNetwork.nodes.size(); i++) {
            Node sourceNode = (Node) sourceNetwork.nodes.get(i);
            Node nodeCopy = (Node) sourceNode.clone();
            nodes.add(nodeCopy);
        }
    }

    public Rectangle2D getBounds()
    {
        Iterator it = nodes.iterator();
        Rectangle2D bounds = null;
        if (it.hasNext()) {
            Node node = (Node) it.next();
            // Cloned so that the union built below does not grow the first node's own bounds.
            // Returns null when there are no nodes.
            bounds = (Rectangle2D) node.getBounds().clone();
        }
        while (it.hasNext()) {
            Node node = (Node) it.next();
            bounds.add(node.getBounds());
        }
        return bounds;
    }

    public LxComponent[] getComponents()
    {
        return components;
    }

    public Edge getEdge(int index)
    {
        return (Edge) edges.get(index);
    }

    public int getEdgeCount()
    {
        return edges.size();
    }

    public List getEdges(LxAbstractLink link)
    {
        // Null for a link that is not part of this network.
        return (List) looxEdgeToNetworkEdgeMap.get(link);
    }

    public Node getNode(int index)
    {
        return (Node) nodes.get(index);
    }

    public Node getNode(LxComponent comp)
    {
        // Null for links and for components not in this network.
        return (Node) looxNodeToNetworkNodeMap.get(comp);
    }

    public int getNodeCount()
    {
        return nodes.size();
    }

    public Object clone()
    {
        return new Network(this);
    }
}
