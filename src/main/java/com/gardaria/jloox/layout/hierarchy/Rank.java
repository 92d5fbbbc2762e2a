package com.gardaria.jloox.layout.hierarchy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

/**
 * A rank contains a set of nodes. It is simply a "line" within a hierarchical
 * layouted graph.
 */
public class Rank implements Cloneable
{

    ArrayList nodes;

    Ranking ranking;

    int index;

    /**
     * Cretas a new instance of class Rank for the given ranking.
     */
    public Rank(Ranking ranking, int index)
    {
        this.ranking = ranking;
        this.index = index;
        nodes = new ArrayList();
    }

    /**
     * The node list is new but holds the same node objects, so reordering the copy leaves the
     * source rank unchanged.
     */
    public Rank(Rank sourceRank)
    {
        ranking = sourceRank.ranking;
        index = sourceRank.index;
        nodes = new ArrayList(sourceRank.nodes);
    }



    /**
     * Returns the indexes, within <code>otherRank</code>, of the input nodes of the given
     * node of this rank. Input nodes that are not on <code>otherRank</code> are skipped.
     * @param nodeThisRank the node on this rank
     * @param otherRank the rank in which the input nodes are looked up
     */
    public int[] getInNodesIndex(Network.Node nodeThisRank, Rank otherRank)
    {
        // Indices follow the order of the input edges and are not sorted. A neighbour reached by
        // two edges appears twice.
        LinkedList nodesIndexList = new LinkedList();
        for (int i = 0; i < nodeThisRank.getInputDegree(); i++) {
            Network.Node otherNode = nodeThisRank.getInputNode(i);
            int otherNodeIndex = otherRank.getNodeIndex(otherNode);
            if (otherNodeIndex >= 0) {
                nodesIndexList.add(new int[]{otherNodeIndex});
            }
        }

        int[] nodesIndex = new int[nodesIndexList.size()];
        int i = 0;
        for (Iterator iterator = nodesIndexList.iterator(); iterator.hasNext(); i++) {
            nodesIndex[i] = ((int[]) iterator.next())[0];
        }

        return nodesIndex;
    }

    /**
     * Method sets a rank instance's index in the complete list of ranks that
     * have been generated.
     */
    public void setIndex(int newIndex)
    {
        index = newIndex;
    }

    /** @return Returns a rank instance's index in the complete list of ranks that
     * have been generated.
     */

    public int getIndex()
    {
        return index;
    }

    /**
     * Returns the node at the specified position.
     */
    public Network.Node getNode(int nodeIndex)
    {
        return (Network.Node) nodes.get(nodeIndex);
    }

    /** Returns the number of nodes in this rank */
    public int getNodeCount()
    {
        return nodes.size();
    }

    /**
     * Gets the index of a node on the rank.
     */
    public int getNodeIndex(Network.Node node)
    {
        // Returns -1 when the node is not on this rank. The search is linear in the rank size.
        return nodes.indexOf(node);
    }


    /**
     * Returns the indexes, within <code>otherRank</code>, of the output nodes of the given
     * node of this rank. Output nodes that are not on <code>otherRank</code> are skipped.
     * @param nodeThisRank the node on this rank
     * @param otherRank the rank in which the output nodes are looked up
     */
    public int[] getOutNodesIndex(Network.Node nodeThisRank, Rank otherRank)
    {
        // Same rules as getInNodesIndex, for output edges.
        LinkedList nodesIndexList = new LinkedList();
        for (int i = 0; i < nodeThisRank.getOutputDegree(); i++) {
            Network.Node otherNode = nodeThisRank.getOutputNode(i);
            int otherNodeIndex = otherRank.getNodeIndex(otherNode);
            if (otherNodeIndex >= 0) {
                nodesIndexList.add(new int[]{otherNodeIndex});
            }
        }

        int nodesIndex[] = new int[nodesIndexList.size()];
        int i = 0;
        for (Iterator iterator = nodesIndexList.iterator(); iterator.hasNext(); i++) {
            nodesIndex[i] = ((int[]) iterator.next())[0];
        }

        return nodesIndex;
    }

    /**
     * Adjust the reference to the ranking instance for this rank.
     */
    public void setRanking(Ranking ranking)
    {
        this.ranking = ranking;
    }

    /**
     * @return A reference to the ranking instance for this rank.
     */
    public Ranking getRanking()
    {
        return ranking;
    }


    /**
     * Adds a node to the rank.
     */
    public void addNode(Network.Node node)
    {
        nodes.add(node);
    }


    public Object clone()
    {
        return new Rank(this);
    }


    public boolean contains(Network.Node node)
    {
        return nodes.contains(node);
    }

    /**
     * The index may be 0 to getNodeCount(). Later nodes shift right by one.
     */
    public void insertNode(Network.Node node, int index)
    {
        nodes.add(index, node);
    }

    public void randomizeNodes(Random rnd)
    {
        // Passing the same seeded Random gives the same order.
        Collections.shuffle(nodes, rnd);
    }

    public void sort(Comparator comparator)
    {
        // Collections.sort is stable, so nodes that compare equal keep their current relative
        // order.
        Collections.sort(nodes, comparator);
    }
}
