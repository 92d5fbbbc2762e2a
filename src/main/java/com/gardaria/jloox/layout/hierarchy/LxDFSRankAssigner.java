package com.gardaria.jloox.layout.hierarchy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * LxDFSRankAssigner.
 * This assigner based on a modified DFS. Every nodes are considered as enter
 * nodes (there are a lot of nodes without entering edges but there are sometimes
 * only a few entering edges that might not be considered)
 *
 */
public class LxDFSRankAssigner extends LxAbstractRankAssigner
{
  /**
   * Used as a set of visited nodes. It exists only during assign() and is nulled at the end, so
   * isMarked and mark work only inside that call.
   */
  HashMap markedNodes;
  
  /**
   * (Public) Get the name of the NodeAssigner.
   * @return String - the name.
   */
  public String getName()
  {
    return "DFS";
  }

  /**
   * The rank index is the depth along the walk path that first reaches a node, not its shortest
   * distance. Output and input neighbours alike go one rank deeper, and each fresh start begins
   * again at rank 0.
   */
  public Ranking assign()
  {
    Ranking ranking = new Ranking(getNetwork());

    //
    // 1. The list of the entering points : network nodes sorted by
    //      increasing input edges count, then decreasing output edges count
    //
    ArrayList sortedNodes = new ArrayList(getNetwork().getNodeCount());
    for(int i=0; i<getNetwork().getNodeCount(); i++)
      sortedNodes.add(getNetwork().getNode(i));
    Collections.sort(sortedNodes, new InDegreeComparator());

    
    // 2. Start DFS from each node
    //
    markedNodes = new HashMap(getNetwork().getNodeCount());
    // Starts are tried in sorted order, so sources with many outputs claim rank 0 first. Nodes
    // already reached from an earlier start are skipped.
    for(Iterator itNode = sortedNodes.iterator(); itNode.hasNext(); ) {
      // Get the start node
      Network.Node node = (Network.Node)itNode.next();
      if (isMarked(node))
        continue;
    
      // DFS
      LinkedList queue = new LinkedList();
      queue.addLast(new WalkedNode(node, 0));
      // The list is used as a stack: addFirst pushes and removeFirst pops. Input neighbours are
      // pushed after output neighbours, so they are explored first, and within each group the
      // highest index is taken first.
      while(!queue.isEmpty()) {
        // Get the node to explore
        WalkedNode visitedWalkedNode = (WalkedNode)queue.removeFirst();
        // Nodes may be pushed more than once. The mark test on pop keeps only the first visit.
        Network.Node visitedNode = visitedWalkedNode.getNetworkNode();
        
        // Isn't it already marked ?
        if (isMarked(visitedNode))
          continue;
        
        // This node has not been currently visited, so :
        mark(visitedNode);
        ranking.addNodeInRank(visitedNode, visitedWalkedNode.getDepth());
        
        // 
        // 3. Add nodes at the top of the queue :
        //
        // The visit is done with this node
        // Add all the outputnodes in the queue
        for(int outNodeIndex=0; outNodeIndex<visitedNode.getOutputDegree(); outNodeIndex++) {
          Network.Node outNode = visitedNode.getOutputNode(outNodeIndex);
          queue.addFirst(new WalkedNode(outNode, visitedWalkedNode.getDepth()+1));
        }
        
        // And add ALL inputnodes in the queue !!!
        for(int inNodeIndex=0; inNodeIndex<visitedNode.getInputDegree(); inNodeIndex++) {
          Network.Node inNode = visitedNode.getInputNode(inNodeIndex);
          queue.addFirst(new WalkedNode(inNode, visitedWalkedNode.getDepth()+1));
        }
      }
    }

    // Free the memory (not needed)
    sortedNodes.clear();
    sortedNodes = null;
    markedNodes.clear();
    markedNodes = null;
    
    // Return the filled Ranking
    return ranking;
  }
  

  /**
   * Compare 2 nodes of the network regarding their in degree and out degree
   * The node with fewer input edges comes first. If both have the same
   * number of input edges, the node with more output edges comes first.
   */
  class InDegreeComparator implements Comparator 
  {
    public int compare(Object o1, Object o2) 
    {
      // Example: in-degrees 0 and 2 give -2, so the first node sorts earlier. On a tie,
      // out-degrees 3 and 1 give 1 - 3 = -2, putting the node with more outputs first.
      // Collections.sort is stable, so full ties keep network order.
      Network.Node node1 = (Network.Node)o1;
      Network.Node node2 = (Network.Node)o2;

      // Compare the # of input nodes
      int diff = node1.getInputDegree() - node2.getInputDegree();
      if (diff != 0)
        return diff;

      // # of input edges is the same : compare the # of output edges
      return node2.getOutputDegree() - node1.getOutputDegree();
		}
  }


  /** 
   * WalkedNode.
   * A network node paired with the depth at which it was reached.
   */
  class WalkedNode
  {
    private Network.Node node;
    private int depth;
    
    WalkedNode(Network.Node node, int depth)
    {
      this.node = node;
      this.depth = depth;
    }
    
    int getDepth()
    {
      return depth;
    }
    Network.Node getNetworkNode()
    {
      return node;
    }
  }


  /**
   * Is the node already marked ?
   */
  final boolean isMarked(Network.Node node)
  {
    return markedNodes.containsKey(node);
  }
    
  /**
   * Marks this node
   */
  final void mark(Network.Node node)
  {
    markedNodes.put(node, node);
  }
}
