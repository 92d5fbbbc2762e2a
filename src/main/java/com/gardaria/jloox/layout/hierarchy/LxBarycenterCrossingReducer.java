package com.gardaria.jloox.layout.hierarchy;

import java.util.Comparator;
import java.util.HashMap;

/**
 * This crossingReducer simply orders the vertices from left to right in the order
 * given by ( the sum of the positions occupied by the vertices adjacent to the node) /
 * (the number of edges involved).
 *
 */
public class LxBarycenterCrossingReducer extends LxAbstractCrossingReducer
{
  /**
   * (Public) Get the name of the CrossingReducer.
   * @return String - the name.
   */
  public String getName()
  {
    return "Barycenter";
  }
	
  /**
   * (Public) Reduces the crossings of the changableRank, regarding the fixedRank. 
   */
  public void reduce()
  {
    // get the weights
    float weights[] = new float[getChangeableRank().getNodeCount()];
    HashMap wmap = new HashMap();
    // Each node's weight is the mean position of its neighbours in the fixed rank. It uses output
    // neighbours when this rank's index is lower than the fixed one's, and input neighbours
    // otherwise. Neighbours at 1, 2 and 6 give 9 / 3 = 3.0.
    for(int i=0; i<getChangeableRank().getNodeCount(); i++) {
      // get node
      Network.Node n = getChangeableRank().getNode(i);

      // get connecting
      int[] nodesIndex;
      if (getChangeableRank().getIndex() < getFixedRank().getIndex())
        nodesIndex = getChangeableRank().getOutNodesIndex(n, getFixedRank());
      else
        nodesIndex = getChangeableRank().getInNodesIndex(n, getFixedRank());

      // barycenter weight
      int degree = nodesIndex.length;
      float w;
      // A node with no neighbour in the fixed rank gets weight 0, so it sorts before every
      // connected node.
      if (degree == 0) {
        w = 0;
      }
      else {
        int s = 0;
        for(int j=0; j<degree; j++) {
          int p = nodesIndex[j];
          s+=p;
        }
        w = ((float)s)/(float)degree;
      }

      wmap.put(n, new Float(w));
    }

    // Creates a comparator
    Comparator comparator = new MyComparator(wmap);

    // sort the ranks
    getChangeableRank().sort(comparator);
  }


  /** Here is the comparator that sorts the nodes according to the
   *  crossing reducing algorithm
   */
  class MyComparator implements Comparator
  {
    HashMap wmap;

    MyComparator(HashMap wmap)
    {
      this.wmap = wmap;
    }

    public int compare(Object o1, Object o2)
    {
      Network.Node n1 = (Network.Node)o1;
      Network.Node n2 = (Network.Node)o2;

      // Every node handed to the sort needs an entry in wmap; a missing one makes this line throw
      // NullPointerException.
      float n1w = ((Float)wmap.get(n1)).floatValue();
      float n2w = ((Float)wmap.get(n2)).floatValue();

      if (n1w < n2w)
          return -1;
      else if (n1w > n2w)
        return 1;
      else // Equals
        return 0;
    }
  }
}
