/*
 * Builds a directed layout graph from components and links, and later writes the laid-out
 * positions and link paths back onto those components. Nodes live in a NodeList addressed by
 * index, with a parallel table from integer id to node, and edges sit in a table keyed by
 * Point(tail index, head index). Each edge is mirrored by a child entry on its tail node, so
 * insertEdge and removeEdge update both together. initAlgorithm computes depths from the given
 * roots and flips links that point to a shallower node, recording them in the caller's vector.
 * Once nodes have positions, dummysToEdgePaths folds dummy chains into edge bend points, and
 * adjustObjects maps coordinates by direction_ and alignment and restores the orientation of
 * reversed links.
 */
package com.gardaria.jloox.layout.hierarchical;

import com.gardaria.jloox.LxAbstractLink;
import com.gardaria.jloox.LxComponent;
import com.gardaria.jloox.LxHandle;
import com.gardaria.jloox.LxPathElement;

import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/************************************************************************

  A directed graph of layout nodes. Edges are kept in a table keyed
  by the (tail index, head index) pair.

************************************************************************/

public class Graph implements Cloneable
  {
    /**
     * Nodes are addressed by their index; these indices are also the x and y of every edge key, so
     * an index must stay tied to its node while edges refer to it.
     */
    private NodeList nodeList_;
    /**
     * Maps Integer id to Node; insertNode and removeNode keep it in step with nodeList_, and clone
     * rebuilds it from the copied nodes.
     */
    private Hashtable idHash_;
    /**
     * Next id that insertNode hands out; insertNode and removeNode both leave it on an id that is
     * not in idHash_.
     */
    private int lastTopId_;
    /**
     * Point works as a key because its equals and hashCode compare x and y, so a fresh Point with
     * the same two indices finds the stored edge.
     */
    private Hashtable edges_; // key = a java point edge_start->edge_end
    /**
     * Chooses the coordinate mapping in adjustObjects: 1 keeps x and y, 0 negates y, 3 swaps the
     * axes, and 2 swaps and negates both.
     */
    private int direction_;
    /**
     * When true, adjustObjects ignores bend points and draws each link as a straight
     * handle-to-handle segment.
     */
    private boolean straightenPaths_ = false;
    private boolean orthogonalizePaths_ = false;
    
    
    // Constructors and initializers:
    // ------------------------------
    
    public Graph(int direction, boolean straightenPaths,
                   boolean orthogonalizePaths)
      {
        // A new graph starts empty, so the first inserted node gets id 0.
        nodeList_ = new NodeList();
        idHash_ = new Hashtable();
        edges_ = new Hashtable();
        lastTopId_ = 0;
        direction_ = direction;
        straightenPaths_ = straightenPaths;
        orthogonalizePaths_ = orthogonalizePaths;
      }
    
    /**
     * Node objects come from NodeList.clone, and edges and ids are rebuilt so they point at the
     * copy's nodes and not the originals; super.clone cannot fail here because the class
     * implements Cloneable.
     */
    public Object clone()
      {
        try {
          // This is a soft clone in that the nodes hold the original
          // components:
          Graph copy = (Graph)super.clone();
          copy.nodeList_ = (NodeList)nodeList_.clone();
          copy.idHash_ = new Hashtable();
          copy.edges_ = new Hashtable();
          copy.lastTopId_ = lastTopId_;
          // Construct the edge clones:
          for (Enumeration e = edges_.elements(); e.hasMoreElements();)
            {
              Edge edge = (Edge)e.nextElement();
              // Tail and head are looked up in the copy by the original's indices, which assumes
              // the cloned list keeps each node at the same index.
              Node tail = (Node)copy.nodeList_.nodeFromIndex(edge.tail_.getIndex());
              Node head = (Node)copy.nodeList_.nodeFromIndex(edge.head_.getIndex());
              Edge newedge = new Edge(tail, head, edge);
              // The key is built from the copied nodes' indices, matching the lookup that getEdge
              // performs on the copy.
              copy.edges_.put(new Point(tail.index_, head.index_), newedge);
            }
          // Construct the id hash:
          for (Node tmpnode=copy.firstNode(); tmpnode!=null; tmpnode=copy.nextNode(tmpnode))
            {
              // The copy's id table is filled from its own nodes so getNodeFromId returns copied
              // nodes and not the original ones.
              copy.idHash_.put(new Integer(tmpnode.getId()), tmpnode);
            }
          return copy;
        } catch (CloneNotSupportedException e) {
          return null;
        }
      }


    /**
     * Takes over newgraph's node list and tables by reference and not by copying, so later changes
     * through either graph show in both; direction_ and the path flags keep this graph's values.
     */
    public void copy(Graph newgraph)
      {
        // Warning, this is a soft copy...nodes hold original LxComponents
        nodeList_ = newgraph.nodeList_;
        idHash_ = newgraph.idHash_;
        edges_ = newgraph.edges_;
        lastTopId_ = newgraph.lastTopId_;
      }                  
    

    /**
     * Adds a non-dummy node with no component and returns its index.
     */
    public int insertNode()
      {
        return insertNode(false);
      }


    /**
     * Adds a node with no component; dummy marks it for dummysToEdgePaths to fold into edge bend
     * points.
     */
    public int insertNode(boolean dummy)
      {
        return insertNode(null, dummy);
      }

    // insertNode - inserts a new node
    //------------------------------------------------------------------

    public int insertNode(LxComponent lxc, boolean dummy)
      {
        // The node is added to the list before it is used, so index_ is set when the edge and id
        // code read it.
        Node node = new Node(dummy);
        nodeList_.addNode(node);
        node.setLxComponent(lxc);
        node.haveId_ = true; // the dummy nodes don't have explicit id's, still need id
        node.id_ = lastTopId_;
        // Example: with ids 0 and 2 in use and lastTopId_ at 1, the node gets id 1, then the loop
        // tries 2, finds it taken, and stops at 3.
        idHash_.put(new Integer(lastTopId_), node);
        // advance to the next free id
        while (idHash_.containsKey(new Integer(++lastTopId_)));
        // Returns the list index, not the id; initAlgorithm passes this value to getNodeFromIndex.
        return node.index_;
      }
        

    // removeNode - remove single node including all edges and index map element
    //------------------------------------------------------------------

    public void removeNode(int n)
      {
        Set in=new Set();
        Set out=new Set();
        Node remnode = nodeList_.nodeFromIndex(n);
 
        // For a group node the child set lists its members, so each member is removed recursively;
        // for other nodes the child set lists edge heads.
        if (remnode.isGroup())
          {
            // remove all the children
            for (int child_index=remnode.firstChild(); child_index!=-1; child_index=remnode.nextChild())
              {
                removeNode(child_index);
              }
          }
        else
          {
            // Removes every outgoing edge, clearing both the tail's child entry and the edges_
            // entry.
            for (int child=remnode.firstChild(); child!=-1; child = remnode.nextChild())
              {
                removeEdge(n, child);
              }
            // Nodes store only children, so incoming edges are found by scanning every node, which
            // costs time linear in the node count.
            for (Node node=nodeList_.firstNode(); node!=null; node=nodeList_.nextNode(node))
              {
                if (node.hasChild(n))
                  {
                    removeEdge(node.getIndex(), n);
                  }
              }
          }                                             
        // The node leaves the list only after its edges are gone, since removeEdge looks up the
        // tail node by index.
        nodeList_.removeNodeAt(n);
        
        // The removed id becomes free again; lowering lastTopId_ lets the next insertNode reuse
        // it. Example: lastTopId_ 5, removing id 2 sets it to 2.
        Integer id = remnode.getIdObject();
        idHash_.remove(id);
        if (id.intValue() < lastTopId_)
          {
            lastTopId_ = id;
          }                        
        
        // detach from the group, removing the group once it is empty
        if (remnode.inGroup())
          {
            // The group's child set holds member indices, so the member is cleared by its index;
            // an empty group is then removed in turn.
            remnode.groupNode_.clearChild(remnode.getIndex());
            if (remnode.groupNode_.firstChild()==-1)
              {
                removeNode(remnode.groupNode_.getIndex());
              }
          }
      }                 
      

    public void removeNode(Node nin)
      {
        removeNode(nin.getIndex());
      }
    
    
    // insertEdge - insert single edge 
    //------------------------------------------------------------------

    public void insertEdge(LxComponent lxc, int n1, int n2)
      {
        // Resolves both indices to nodes and inserts an edge with no bend points.
        insertEdge(lxc, new Edge(nodeList_.nodeFromIndex(n1), nodeList_.nodeFromIndex(n2), new DPoint3[0], false));
      }
          

    public void insertEdge(LxComponent lxc, int n1, int n2, DPoint3[] points)
      {    
        // Same as above but with the given bend points, which dummysToEdgePaths supplies from
        // dummy positions.
        insertEdge(lxc, new Edge(nodeList_.nodeFromIndex(n1), nodeList_.nodeFromIndex(n2), points, false));
      }
    

    public void insertEdge(LxComponent lxc, Node n1, Node n2)
      {    
        insertEdge(lxc, new Edge(n1, n2, new DPoint3[0], false));
      }

    
    /**
     * Any edge already stored for the same tail and head is replaced, so there is at most one edge
     * per ordered pair, and the tail's child entry makes it visible to children() and parents().
     */
    public void insertEdge(LxComponent lxc, Edge edge)
      {
        int n1 = edge.tail().getIndex();
        int n2 = edge.head().getIndex();
        edges_.remove(new Point(n1, n2));
        edge.setLxComponent(lxc);
        edge.tail().setChild(n2);
        edges_.put(new Point(n1, n2), edge);
        edge.points();
      }
    
    
    // getEdgePathPoints - get the points for the edge
    //------------------------------------------------------------------

    public DPoint3[] getEdgePathPoints(int n1, int n2)
      {
        // Returns null when no edge joins n1 to n2 in that direction.
        Edge edge = (Edge)edges_.get(new Point(n1, n2));
        if (edge==null)
          return null;
        else
          return edge.points();
      }


    public Edge getEdge(int n1, int n2)
      {
        // Direction matters: getEdge(a, b) and getEdge(b, a) use different keys.
        return (Edge)edges_.get(new Point(n1, n2));
      }

    

    // removeEdge - remove single edge 
    //------------------------------------------------------------------

    public LxComponent removeEdge(int n1, int n2)
      {
        // The edge must exist: when it is absent, e is null and reading its component throws.
        Node tempnode = nodeList_.nodeFromIndex(n1);
        tempnode.clearChild(n2);
        Edge e = getEdge(n1, n2);
        // The link component is returned so the caller still holds the object that was attached to
        // the removed edge.
        LxComponent lxc = e.getLxComponent();
        edges_.remove(new Point(n1, n2));
        return lxc;
      }


    public LxComponent removeEdge(Edge edge)
      {
        // Removes by the edge's current tail and head indices.
        return removeEdge(edge.tail().getIndex(), edge.head().getIndex());
      }


    // parents - get a set of parents for the specified node
    //------------------------------------------------------------------

    public Set parents(int n)
      {
        // Parents are not stored, so every node is checked for n in its child set.
        Set parents=new Set();
        for (Node node = nodeList_.firstNode(); node!=null; node=nodeList_.nextNode(node))
          {
            if (node.hasChild(n))
              parents.includeElement(node.index_);
          }
        return parents;
      }

    
    // children 
    //------------------------------------------------------------------

    public Set children(int n)
      {
	      // Reads the child set the node keeps; insertEdge and removeEdge update it.
	      return nodeList_.nodeFromIndex(n).getChildren();
      }

    
    // numberOfNodes
    //------------------------------------------------------------------

    public int numberOfNodes()
      {
        // Counts the nodes in the list, dummy nodes included.
        return nodeList_.count();
      }
    
    
    // iterator methods:
    //------------------------------------------------------------------

    public Node firstNode()
      {
        // Iteration runs firstNode, then nextNode until null, in the list's own order.
        return nodeList_.firstNode();
      }
    
    public Node nextNode(Node node)
      {
	      return nodeList_.nextNode(node);
      }
    
    public int getIndexFromNode(Node node)
      {
        return node.index_;
      }
    
    public Node getNodeFromIndex(int index)
      {
	      return nodeList_.nodeFromIndex(index);
      }
    
    
    public Node getNodeFromId(int id)
      {
        // Returns null for an id that is not in use.
        return (Node)idHash_.get(new Integer(id));
      }

    
    public void removeEdgePaths()
      {
        // Clears every edge's bend points, so adjustObjects then draws two-point paths.
        for (Enumeration elements=edges_.elements(); elements.hasMoreElements();)
          {
            Edge edge = (Edge)elements.nextElement();
            edge.points_ = new DPoint3[0];
          }
      }
    
    
    // Put path data in edges that include dummy points to help represent
    // long edges. Remove all dummy nodes...
    
    public void dummysToEdgePaths()
      {
        Node tmpnode;
        for (tmpnode=firstNode(); tmpnode!=null; tmpnode=nextNode(tmpnode))
          {
            // Dummy nodes are skipped as sources so each chain is handled once, starting from its
            // real tail node.
            if (tmpnode.isDummy_)
              continue;

            for (int child=tmpnode.firstChild(); child!=-1; child=tmpnode.nextChild())
              {
                Node childnode = getNodeFromIndex(child);
                
                int numdummies = 0;
                Node tmpchild = childnode;
                // Walks the chain of dummies below this child by following each dummy's first
                // child, counting how many there are before a real node.
                while (tmpchild!=null && tmpchild.isDummy_)
                  {
                    numdummies++;
                    tmpchild = getNodeFromIndex(tmpchild.firstChild());    // only 1 child
                  }

                // Only chains that end at a real node become edges. Example: A to d1 to d2 to B
                // gives numdummies 2 and a new edge A to B whose two bend points are the positions
                // of d1 and d2.
                if (numdummies>0 && tmpchild!=null)
                  {
                    DPoint3[] edge_points = new DPoint3[numdummies];
                    tmpchild = childnode;
                    int dummy = 0;
                    LxComponent lxc = null;
                    while (tmpchild.isDummy_)
                      {
                        if (lxc==null)
                          {
                            // The new edge takes its component from the first dummy in the chain
                            // that has one.
                            lxc = tmpchild.getLxComponent();
                          }
                        edge_points[dummy++] = new DPoint3(tmpchild.getPosition3());
                        tmpchild = getNodeFromIndex(tmpchild.firstChild());  // only 1 child
                      }
                    // Adds or replaces the direct edge from the real tail to the real head; the
                    // edge from tmpnode into the first dummy is removed later along with the
                    // dummies.
                    insertEdge(lxc, tmpnode.index_, tmpchild.index_, edge_points);
                  }
              }
          }

        // Now we have all the dummies nodes as point specifications for the
        // originating edges. Zap.....
        
        for (tmpnode=firstNode(); tmpnode!=null; tmpnode=nextNode(tmpnode))
          {
            // Removing a dummy also removes its incoming and outgoing edges, so only the direct
            // edges with bend points are left.
            if (tmpnode.isDummy_)
              {
                removeNode(tmpnode);
              }
          }

      }
    
    
    public Enumeration getEdges()
      {
        // Enumerates the Edge objects in hash table order, which is unrelated to node order.
        return edges_.elements();
      }

    public Node nodeFromIndex(int index)
      {
        return nodeList_.nodeFromIndex(index);
      }

    public NodeList getNodeList()
      {
        return nodeList_;
      }

    
    private LxComponent[] getChildren(LxComponent parent, 
                                      LxAbstractLink[] linkList)
      {
        // Collects the handle2 component of every link whose handle1 component is parent; two
        // links between the same pair give a duplicate child.
        Vector result = new Vector();
        
        for (int i=0; i<linkList.length; i++)
          {
            if (linkList[i].getHandle1().getComponent()==parent)
              {
                result.add(linkList[i].getHandle2().getComponent());
              }
          }
        LxComponent[] children = new LxComponent[result.size()];
        for (int i=0; i<children.length; i++)
          {
            children[i] = (LxComponent)(result.elementAt(i));
          }
        return children;
      }
      
    
    private void computeDistance(LxComponent root, HashMap nodesDeep, 
                                 HashMap busyNodes, LxAbstractLink[] linkList)
      {
        // busyNodes holds the nodes on the current recursion path, so a child already on it is
        // skipped and a cycle cannot recurse forever.
        busyNodes.put(root, null);
        LxComponent[] children = getChildren(root, linkList);
        // Every component reached here must be a key in nodesDeep, that is, among the lxnodes
        // passed to initAlgorithm, or intValue on null throws.
        int rootDeep = ((Integer)nodesDeep.get(root)).intValue();
        for (int i=0; i<children.length; i++)
          {
            int childDeep = ((Integer)nodesDeep.get(children[i])).intValue();
            if (childDeep!=-1)
              {
                if (!busyNodes.containsKey(children[i]))
                  {
                    // The depth becomes the longest distance found so far from a root; the
                    // recursion goes deeper only when the depth actually grew. Example: links R to
                    // A, R to B and A to B with R at 0 give B depth 1 through R, then 2 through A.
                    nodesDeep.put(children[i], new Integer(Math.max(childDeep,
                                                              rootDeep+1)));
                    if (Math.max(childDeep, rootDeep+1)!=childDeep)
                      {
                        computeDistance(children[i], nodesDeep, busyNodes,
                                        linkList);
                      }
                  }
              }
            else
              {
                // A node still at -1 is reached for the first time, so it gets its parent's depth
                // plus one and its subtree is always explored.
                nodesDeep.put(children[i], new Integer(rootDeep+1));
                computeDistance(children[i], nodesDeep, busyNodes, linkList);
              }
          }
        // Taking the node off the current path lets another path reach it later and raise its
        // depth.
        busyNodes.remove(root);
      }                   
      
      
    
    
    public void initAlgorithm(LxComponent[] lxnodes, 
                              LxAbstractLink[] lxlinks,
                              Vector reversedLinksVector,
                              LxComponent[] roots)
      { 
        // MapNode maps each component to its Node so that links can be turned into edges between
        // nodes.
        HashMap MapNode = new HashMap();
        HashMap nodesDeep = new HashMap();
        HashMap busyNodes = new HashMap();
        
        // init the nodesDeep HashMap
        for (int i=0; i<lxnodes.length; i++)
          {
            // -1 marks a component that no root has reached yet.
            nodesDeep.put(lxnodes[i], new Integer(-1));
          }
        
        if (roots!=null)
          {
            for (int i=0; i<roots.length; i++)
              {
                // A root already reached from an earlier root is not reset to 0, so it keeps its
                // greater depth.
                if (((Integer)nodesDeep.get(roots[i])).intValue()==-1)
                  {
                    nodesDeep.put(roots[i], new Integer(0));
                    computeDistance(roots[i], nodesDeep, busyNodes, lxlinks);
                  }
              }
          }
        
        // the graph is directed
        for (int nolx=0; nolx < lxnodes.length; nolx++)
          {
            // nodeId is actually the list index that insertNode returns.
            int nodeId = insertNode(lxnodes[nolx], false);
            getNodeFromIndex(nodeId).initSize(direction_);
            MapNode.put(lxnodes[nolx], getNodeFromIndex(nodeId));
          }     
        
        for (int nolk=0; nolk<lxlinks.length; nolk++)
          {
            LxAbstractLink currentLink = lxlinks[nolk];
            
            LxComponent comp1 = currentLink.getHandle1().getComponent();
            LxComponent comp2 = currentLink.getHandle2().getComponent();
            LxComponent temp = null;
            
            if (roots!=null)
              {
                // A link whose target is shallower than its source is flipped so edges run toward
                // greater depth; equal depths are left as they are. Unreached nodes keep -1, so a
                // link from depth 2 to an unreached node is flipped.
                if (((Integer)nodesDeep.get(comp2)).intValue()
                    < ((Integer)nodesDeep.get(comp1)).intValue())
                  {
                    // reverse the links
                    temp = comp2;
                    comp2 = comp1;
                    comp1 = temp;
                    // The caller's vector records flipped links so adjustObjects can reverse their
                    // bend points back.
                    reversedLinksVector.add(currentLink);
                  }
              }
            
            // Two links with the same ends and direction share one key, so only the last one is
            // kept as an edge.
            insertEdge(currentLink, (Node)MapNode.get(comp1),
                       (Node)MapNode.get(comp2));
          }
      }
    
    
    
    public void adjustObjects(Rectangle2D manBounds, int alignment,
                              double hSpacing, double vSpacing,
                              Vector reversedLinksVector)
      {  
        // The first pass builds the bounding box of all node rectangles in screen orientation;
        // node x and y are centres, so half the size is subtracted to get the corner.
        Node node = nodeList_.firstNode();
        Rectangle2D.Double groupBounds = null;
        double offsetX = 0.0, offsetY = 0.0;
        
        while (node!=null)
          {                         
            if (direction_==1)
              {
                if (groupBounds==null)
                  {
                    groupBounds = new Rectangle2D.Double(node.getX()-node.getWidth()/2.0, 
                                                         node.getY()-node.getHeight()/2.0,
                                                         node.getWidth(), node.getHeight());
                  }
                else
                  {
                    groupBounds.add(new Rectangle2D.Double(node.getX()-node.getWidth()/2.0, 
                                                           node.getY()-node.getHeight()/2.0,
                                                           node.getWidth(),
                                                           node.getHeight()));
                  }
              }
            else if (direction_==3)
              {
                // Direction 3 swaps the axes, so the screen rectangle uses y for horizontal and
                // height for width.
                if (groupBounds==null)
                  {
                    groupBounds = new Rectangle2D.Double(node.getY()-node.getHeight()/2.0, 
                                                         node.getX()-node.getWidth()/2.0,
                                                         node.getHeight(), node.getWidth());
                  }
                else
                  {
                    groupBounds.add(new Rectangle2D.Double(node.getY()-node.getHeight()/2.0, 
                                                           node.getX()-node.getWidth()/2.0,
                                                           node.getHeight(),
                                                           node.getWidth()));
                  }
              }
            else if (direction_==0)
              {
                // Direction 0 negates y, flipping the layout vertically.
                if (groupBounds==null)
                  {
                    groupBounds = new Rectangle2D.Double(node.getX()-node.getWidth()/2.0, 
                                                         -node.getY()-node.getHeight()/2.0,
                                                         node.getWidth(), node.getHeight());
                  }
                else
                  {
                    groupBounds.add(new Rectangle2D.Double(node.getX()-node.getWidth()/2.0, 
                                                           -node.getY()-node.getHeight()/2.0,
                                                           node.getWidth(),
                                                           node.getHeight()));
                  }
              }
            else if (direction_==2)
              {
                // Direction 2 swaps the axes and negates both; any value other than 0 to 3 leaves
                // groupBounds null and both offsets at 0.
                if (groupBounds==null)
                  {
                    groupBounds = new Rectangle2D.Double(-node.getY()-node.getHeight()/2.0, 
                                                         -node.getX()-node.getWidth()/2.0,
                                                         node.getHeight(), node.getWidth());
                  }
                else
                  {
                    groupBounds.add(new Rectangle2D.Double(-node.getY()-node.getHeight()/2.0, 
                                                         -node.getX()-node.getWidth()/2.0,
                                                         node.getHeight(), node.getWidth()));
                  }
              }
            
            node = nodeList_.nextNode(node);
          }
        
        // Alignment 0 puts the layout's top-left corner at the corner of manBounds plus the
        // spacing. Example: manBounds x 10, groupBounds x -40 and hSpacing 5 give offsetX 55,
        // moving the left edge to 15.
        if (alignment==0 && groupBounds!=null)
          {
            offsetX = manBounds.getX() - groupBounds.getX() + hSpacing;
            offsetY = manBounds.getY() - groupBounds.getY() + vSpacing;
          }
        if (alignment==1 && groupBounds!=null)
          {
            // Alignment 1 lines up the two centres; any other alignment adds no shift.
            offsetX = manBounds.getCenterX() - groupBounds.getCenterX();
            offsetY = manBounds.getCenterY() - groupBounds.getCenterY();
          }
        
        node = nodeList_.firstNode();
        
        while (node!=null)
          {
            LxComponent lxc = node.getLxComponent();
            
            
            // For directions 2 and 3 the node's width was measured along the screen's vertical
            // axis, so width and height are swapped back.
            if (direction_!=0 && direction_!=1)
              {
                lxc.setSize(node.getHeight(), node.getWidth());
              }
            else
              {
                lxc.setSize(node.getWidth(), node.getHeight());
              }

            // translation + direction considered
            if (direction_==0)
              {
                // Each case uses the same mapping as the bounds pass, plus the offset.
                lxc.setCenter(node.getX()+offsetX,-node.getY()+ offsetY);
              }
            else if (direction_==3)
              {
                lxc.setCenter(node.getY()+offsetX, node.getX()+ offsetY);
              }
            else if (direction_==2)
              {
                lxc.setCenter(-node.getY()+offsetX, -node.getX()+offsetY);
              }
            else if (direction_==1)
              {
                lxc.setCenter(node.getX()+offsetX, node.getY()+offsetY);
              }
            
            node = nodeList_.nextNode(node);
          }
        
        // the links
        Graph mygraph = this;
        // Components have already been moved above, so the handle positions computed below reflect
        // the new placement.
        Enumeration e_edges = mygraph.getEdges();
        
        while (e_edges.hasMoreElements())
          {   
            Edge edge = (Edge)e_edges.nextElement();
            
            LxAbstractLink lxc = (LxAbstractLink)edge.getLxComponent();
            
            DPoint3[] points = edge.points();
            double [] xx = (double[])null;
            
            LxHandle h1 = lxc.getHandle1();
            LxComponent c1 = (LxComponent)h1.getComponent();
            LxHandle h2 = lxc.getHandle2();
            LxComponent c2 = (LxComponent)h2.getComponent();

            // A handle's absolute position is its centre scaled by the component size plus the
            // component centre. Example: handle x 0.5, width 40 and centre x 100 give 120.
            double handle1X = h1.getCenterX()*c1.getWidth() + c1.getCenterX();
            double handle1Y = h1.getCenterY()*c1.getHeight() + c1.getCenterY();
            double handle2X = h2.getCenterX()*c2.getWidth() + c2.getCenterX();
            double handle2Y = h2.getCenterY()*c2.getHeight() + c2.getCenterY();
            
            // The path is handle1, then each bend point, then handle2, so n bend points give
            // 2*(n+2) doubles, e.g. 8 for two bends.
            if (points!=null && points.length!=0 && !straightenPaths_)
              {
                    xx = new double[2*(points.length+2)];
                    xx[0] = handle1X;
                    xx[1] = handle1Y;
                    xx[2*(points.length+2)-2] = handle2X;
                    xx[2*(points.length+2)-1] = handle2Y;
                    for (int nopt=0; nopt < points.length; nopt++)
                      {
                        // Bend points go through the same direction mapping and offsets as the
                        // node centres.
                        if ((direction_!=0) && (direction_!=1))
                          {
                            if (direction_ == 2)
                              {
                                xx[2*nopt+2] = -points[nopt].y + offsetX;
                              }
                            else if (direction_ == 3)
                              {
                                xx[2*nopt+2] = points[nopt].y + offsetX;
                              }
                          }
                        else
                          {
                            xx[2*nopt+2] = points[nopt].x + offsetX;
                          }
                        if ((direction_==0))
                          {
                            xx[2*nopt+3] = -points[nopt].y + offsetY;
                          }
                        else if (direction_ == 1)
                          {
                            xx[2*nopt+3] = points[nopt].y + offsetY;
                          }
                        else if (direction_ == 2)
                          {
                            xx[2*nopt+3] = -points[nopt].x + offsetY;
                          }
                        else if (direction_ == 3)
                          {
                            xx[2*nopt+3] = points[nopt].x + offsetY;
                          }
                      }     
              }
            else
              {
                // With no bend points, or with straightening on, the path is the straight segment
                // between the two handles.
                xx = new double[4];
                xx[0] = handle1X;
                xx[1] = handle1Y;
                xx[2] = handle2X;
                xx[3] = handle2Y;
              }         
            
            // The endpoints come from the link's own handles, but a flipped link's bend points run
            // from its target side, so only the inner points are reversed. Example: length 8 with
            // j from 1 to 2 copies xx[4..5] to slot 2 and xx[2..3] to slot 4; with length 4 the
            // loop does not run.
            if (reversedLinksVector.contains(lxc))
              {
                    // keep the end points, reverse the inner points
                    int length = xx.length;
                    double[] newPath = new double[length];
                    
                    newPath[0] = xx[0];
                    newPath[1] = xx[1];
                    newPath[length-2] = xx[length-2];
                    newPath[length-1] = xx[length-1];
                    
                    for (int j=1; j<=length/2-2; j++)
                      {
                        newPath[2*j] = xx[2*(length/2-1-j)];
                        newPath[2*j+1] = xx[2*(length/2-1-j)+1];
                      }
                    xx= newPath; 
              }           
            ((LxPathElement)lxc).setPath(xx);
        }       
    }
  }
