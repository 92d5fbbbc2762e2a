package com.gardaria.jloox.layout.hierarchy;

import com.gardaria.jloox.layout.LxHierarchyLayout;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The AsIs NodeAssigner Class.
 * This class calculates a ranking for the network it is set with,
 * based on keeping the nodes on the same place as they already are.
 */

public class LxAsIsRankAssigner extends LxAbstractRankAssigner
{
  /**
   * (Public) Get the name of the assigner.
   * @return String - the name.
   */
  public String getName()
  {
    return "As is";
  }

  /**
   * Groups nodes into ranks by where they currently sit: nodes whose extents overlap across the
   * rank axis share a rank. Top-to-bottom and bottom-to-top layouts give horizontal ranks grouped
   * by y, and the other directions give vertical ranks grouped by x.
   */
  public Ranking assign()
  {
    Ranking ranking = new Ranking(getNetwork());
    int rankDirection =
        (getLayout().getDirection() == LxHierarchyLayout.Direction.BOTTOM_TO_TOP
         || getLayout().getDirection() == LxHierarchyLayout.Direction.TOP_TO_BOTTOM)
        ? Rank.HORIZONTAL : Rank.VERTICAL;

    LinkedList ranks = new LinkedList();

    // Create the ranks
    for (int index = 0; index < getNetwork().getNodeCount(); index++) {
      Network.Node node = getNetwork().getNode(index);

      boolean added = false;

      // A node joins the first rank it overlaps, even if it also overlaps later ones. Those
      // overlapping ranks are fused in the merge pass below.
      for (Iterator itRank = ranks.iterator() ; !added && itRank.hasNext(); ) {
        Rank rank = (Rank) itRank.next();
        if (rank.intersects(node)) {
          rank.addNode(node);
          added = true;
        }
      }

      if (!added) {
        Rank rank = new Rank(rankDirection);
        ranks.add(rank);
        rank.addNode(node);
      }
    }

    // Sort the ranks by position
    if (rankDirection == Rank.HORIZONTAL)
      Collections.sort(ranks, ranksYComparator);
    else
      Collections.sort(ranks, ranksXComparator);

    // Reduce as much as possible the number of rank.
    // Iterate until there's no more modification
    boolean ranksFusionned;
    // This pass needs the ranks sorted by leading edge, because intersects(Rank) only checks
    // whether the current rank starts before the previous one ends. Example with y-extents 0..20,
    // 15..40 and 38..60: the first rank absorbs the second, grows to 0..40, then absorbs the
    // third.
    do {
      ranksFusionned = false;

      // Navigate in ranks
      LinkedList fusionnedRanks = new LinkedList();
      Rank previousRank = null;
      for (Iterator itRank = ranks.iterator(); itRank.hasNext(); ) {
        Rank currentRank = (Rank) itRank.next();

        if (previousRank == null) {
          previousRank = currentRank;
          fusionnedRanks.add(currentRank);
          continue;
        }

        // Test for intersection
        if (previousRank.intersects(currentRank)) {
          previousRank.merge(currentRank);
          ranksFusionned = true;
        }
        else {
          previousRank = currentRank;
          fusionnedRanks.add(currentRank);
        }
      }

      // New working ranks
      ranks = fusionnedRanks;
    }
    while (ranksFusionned);


    // Sort the nodes within each rank
    for (Iterator itRank = ranks.iterator(); itRank.hasNext();) {
      Rank rank = (Rank) itRank.next();
      // getNodes() returns the rank's own list, so sorting it reorders the rank in place.
      // Horizontal ranks are ordered left to right, vertical ones top to bottom.
      if (rankDirection == Rank.HORIZONTAL)
        Collections.sort(rank.getNodes(), nodeXComparator);
      else
        Collections.sort(rank.getNodes(), nodeYComparator);
    }

    // Reverse all if needed
    if (getLayout().getDirection() == LxHierarchyLayout.Direction.BOTTOM_TO_TOP
        || getLayout().getDirection() == LxHierarchyLayout.Direction.RIGHT_TO_LEFT)
      Collections.reverse(ranks);

    // Add node to the ranking
    for (Iterator itRank = ranks.iterator(); itRank.hasNext(); ) {
      // For bottom-to-top and right-to-left the rank list was reversed above, so rank 0 of the
      // ranking is the bottom or rightmost group. Node order inside each rank is not reversed.
      Rank internalRank = (Rank) itRank.next();
      // Fully qualified because the inner class Rank shadows the package's Rank within this class.
      com.gardaria.jloox.layout.hierarchy.Rank rank = ranking.addNewRank();

      for (Iterator itNode = internalRank.getNodes().iterator(); itNode.hasNext(); ) {
        Network.Node node = (Network.Node) itNode.next();

        rank.addNode(node);
      }
    }

    return ranking;
  }

  /**
   * Working group of nodes plus the union of their bounds. The orientation selects which axis the
   * intersects tests compare.
   */
  class Rank {
    final static int HORIZONTAL = 1;
    final static int VERTICAL = 2;

    int orientation;
    private List nodes = new ArrayList();
    private Rectangle2D bounds;

    Rank(int orientation) {
      this.orientation = orientation;
    }

    Rectangle2D getBounds() {
      return bounds;
    }

    List getNodes() {
      return nodes;
    }

    void addNode(Network.Node node) {
      nodes.add(node);

      // bounds starts null. The first node's rectangle is cloned so that growing it with add()
      // leaves the node's own rectangle untouched.
      Rectangle2D nodeBounds = node.getBounds();
      if (bounds == null) {
        // First time we set the bounds : the rect is then the same
        bounds = (Rectangle2D) nodeBounds.clone();
      }
      else {
        // Use the merge method of Rectangle2d
        bounds.add(nodeBounds);
      }
    }


    /**
     * @return true if the rank intersects this node
     */
    boolean intersects(Network.Node node) {
      // No node : no intersection
      if (bounds == null)
        return false;

      Rectangle2D nodeBounds = node.getBounds();

      // Edges that only touch count as overlap: a rank spanning y 0..20 accepts a node at 20..40.
      if (orientation == HORIZONTAL) {
        // Test vertical intersection
        double rankTop = bounds.getY();
        double rankBottom = bounds.getY() + bounds.getHeight();
        double nodeTop = nodeBounds.getY();
        double nodeBottom = nodeBounds.getY() + nodeBounds.getHeight();

        // Test bounds
        if (nodeTop <= rankBottom && nodeBottom >= rankTop)
          return true;
      }
      else {
        // Horizontal intersection
        double rankLeft = bounds.getX();
        double rankRight = bounds.getX() + bounds.getWidth();
        double nodeLeft = nodeBounds.getX();
        double nodeRight = nodeBounds.getX() + nodeBounds.getWidth();

        if (nodeLeft <= rankRight && nodeRight >= rankLeft)
          return true;
      }

      return false;
    }

    /**
     * @return true if the rank intersects this rank
     */
    boolean intersects(Rank rank) {
      // Only meaningful when the argument does not start before this rank, which the sorted merge
      // pass ensures. Both ranks must hold a node, or getBounds() is null.
      if (orientation == HORIZONTAL) {
        // Test vertical intersection
        double rankBottom = getBounds().getY() + getBounds().getHeight();
        double nodeTop = rank.getBounds().getY();

        // Test bounds
        if (rankBottom >= nodeTop)
          return true;
      }
      else {
        // Horizontal intersection
        double rankRight = getBounds().getX() + getBounds().getWidth();
        double nodeLeft = rank.getBounds().getX();

        if (rankRight >= nodeLeft)
          return true;
      }

      return false;
    }

    /**
     * Merge this rank with the argument one
     */
    void merge(Rank rank) {
      // Add the bounds
      bounds.add(rank.bounds);

      // Add nodes
      nodes.addAll(rank.nodes);
    }
  }

  /**
   * Sorts ascending by left edge: x 10 against x 30 gives diff 20 and returns -1, so the node at
   * 10 comes first. The other three comparators follow the same pattern.
   */
  Comparator nodeXComparator = new Comparator() {
    public int compare(Object o1, Object o2) {
      Network.Node n1 = (Network.Node) o1;
      Network.Node n2 = (Network.Node) o2;

      // The way to order two nodes
      double diff = n2.getBounds().getX() - n1.getBounds().getX();

      if (diff > 0.)
        return -1;
      if (diff < 0.)
        return 1;

      return 0;
    }
  };

  Comparator nodeYComparator = new Comparator() {
    public int compare(Object o1, Object o2) {
      Network.Node n1 = (Network.Node) o1;
      Network.Node n2 = (Network.Node) o2;

      // The way to order two nodes
      double diff = n2.getBounds().getY() - n1.getBounds().getY();

      if (diff > 0.)
        return -1;
      if (diff < 0.)
        return 1;

      return 0;
    }
  };

  Comparator ranksYComparator = new Comparator() {
    public int compare(Object o1, Object o2) {
      Rank r1 = (Rank) o1;
      Rank r2 = (Rank) o2;

      // The way to order two ranks
      double diff = r2.getBounds().getY() - r1.getBounds().getY();

      if (diff > 0.)
        return -1;
      if (diff < 0.)
        return 1;

      return 0;
    }
  };

  Comparator ranksXComparator = new Comparator() {
    public int compare(Object o1, Object o2) {
      Rank r1 = (Rank) o1;
      Rank r2 = (Rank) o2;

      // The way to order two ranks
      double diff = r2.getBounds().getX() - r1.getBounds().getX();

      if (diff > 0.)
        return -1;
      if (diff < 0.)
        return 1;

      return 0;
    }
  };
}
