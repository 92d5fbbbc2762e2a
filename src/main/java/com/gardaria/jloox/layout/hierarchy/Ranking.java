/*
 * Keeps an ordered list of Rank objects for a Network, and finds which rank holds a given node.
 * addNewRank and insertNewRank keep each rank's stored index equal to its position in the list;
 * insertNewRank does this by renumbering every later rank. properize then splits network edges
 * again and again, putting each new split node into an in-between rank at a position between its
 * endpoints' relative positions, until a full pass splits nothing. The copy constructor clones
 * each Rank and points the clone back at the new ranking.
 */
package com.gardaria.jloox.layout.hierarchy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class 
	Ranking implements Cloneable {

	  ArrayList 
		ranks = new ArrayList();

	  Network
	    network;
	
	  public Ranking(Network network) {
	    this.network = network;
	    
	    ranks = new ArrayList();
	  }


	  public Ranking(Ranking sourceRanking) {
	    this.network = sourceRanking.network;
	    
	    for (Iterator iterator = sourceRanking.ranks.iterator(); iterator.hasNext();) {
	      Rank rankCopy = (Rank)((Rank) iterator.next()).clone();
	      // Points the cloned rank at this copy, so the copy's ranks refer to it and not to the
	      // source ranking.
	      rankCopy.setRanking(this);

	      ranks.add(rankCopy);
	    }
	  }
	  
	  /**
	   * Linear search in rank order; returns null when no rank contains n.
	   */
	  public Rank getContainingRank(Network.Node n) {
	    for(int i=0; i<ranks.size(); i++) {
	      Rank rank = getRank(i);
	      
	    	  if(rank.contains(n))
	    		  return rank;
	    }    
	    return null;
	  }
	  public Network getNetwork() {
	    return network;
	  }
	  
	  public Rank getRank(int rankIndex) {
	    return (Rank) ranks.get(rankIndex);
	  }
	  public int getRankCount() {
	    return ranks.size();
	  }

	  /**
	   * Largest node count of any rank; 0 when there are no ranks.
	   */
	  public int getWidth() {
	    int width=0;
	    
	    for (Iterator iterator = ranks.iterator(); iterator.hasNext();) {
	      Rank rank = (Rank) iterator.next();
	      
	      width = Math.max(width, rank.getNodeCount());
	    }
	    
	    return width;
	  }
	  public Rank addNewRank() {
	    Rank newRank = new Rank(this, ranks.size());
	    ranks.add(newRank);
	    
	    return newRank;
	  }
	  
	  /**
	   * Appends at most one rank, so rankIndex is expected to be at most getRankCount(); e.g. with
	   * 3 ranks, index 3 creates rank 3 and adds the node to it.
	   */
	  public void addNodeInRank(Network.Node node, int rankIndex) {
	    if(rankIndex >= getRankCount())
	      addNewRank();

	    getRank(rankIndex).addNode(node);
	  }

	  public Object clone() {
	    return new Ranking(this);
	  }

	  /**
	   * Example: with ranks 0 and 1, inserting at 0 adds a new rank 0 and renumbers the old ranks
	   * to 1 and 2.
	   */
	  public Rank insertNewRank(int index) {
	    Rank newRank = new Rank(this, index);
	    ranks.add(index, newRank);
	    
	    // Starts right after the new rank, so only the ranks it pushed back are renumbered.
	    for (Iterator li = ranks.listIterator(index+1); li.hasNext();) {
	      Rank r = (Rank) li.next();
	      
	      r.setIndex(r.getIndex()+1);
	    }

	    return newRank;
	  }

	  // Splits edges repeatedly until no edge lies within one rank or spans more than one rank.
	  public void properize() {    
	    // Repeats whole passes because one split can create an edge that itself still needs
	    // splitting.
	    boolean edgesSplitted = true;    

	    while(edgesSplitted) {
	      edgesSplitted = false;

	      // The edge count is read once per pass, so the loop covers only edges that existed when
	      // the pass began; the outer while loop handles the rest.
	      for(int i=0, parentEdgeCount=network.getEdgeCount(); i<parentEdgeCount; i++) {
		Network.Edge edge = network.getEdge(i);
		int span = span(edge);

		// Span 0 with distinct endpoints means both nodes sit in the same rank; self-loops are
		// skipped.
		if(span == 0 && edge.getSource() != edge.getDestination()) {    
		  Network.Node source = edge.getSource();
		  Network.Node destination = edge.getDestination();  	
		  Rank edgeRank = getContainingRank(source);
		  
		  int sourceNodeIndex = edgeRank.getNodeIndex(source);
		  int destinationNodeIndex = edgeRank.getNodeIndex(destination);
		  
		  edge.split(1);    
		  
		  int previousRankIndex = edgeRank.getIndex() -1;
		  // Averages the endpoints' relative positions; e.g. indices 1 and 3 in a 4-node rank give
		  // 0.5*(0.25+0.75)=0.5, so a 6-node previous rank gets the node at index 3.
		  float midNodeRatio = 0.5f * ((float) sourceNodeIndex / (float) edgeRank.getNodeCount() + (float) destinationNodeIndex / (float) edgeRank.getNodeCount());
		  
		  Rank previousRank;

		  // When the edge lies in the first rank, a new rank 0 is inserted, which renumbers
		  // edgeRank to 1.
		  if(previousRankIndex == -1)
		    previousRank = insertNewRank(0);
		  else
		    previousRank = getRank(previousRankIndex);
		  
		  int midNodeIndex = (int) (previousRank.getNodeCount() * midNodeRatio);
		  
		  // After split(1) the edge's destination is the newly inserted node, which is then placed
		  // in the previous rank.
		  Network.LayoutNode insertedNode = (Network.LayoutNode) edge.getDestination();
		  insertedNode.setIntraRank(true);
		  
		  previousRank.insertNode(insertedNode, midNodeIndex);
		  
		  edgesSplitted = true;
		}

		// A negative span is reversed so the source always lies in the lower-indexed rank before
		// any long-edge split.
		if(span < 0) {
		  edge.reverse();
		  span = -span;
		}

		if(span > 1) {    
		  Network.Node source = edge.getSource();
		  Rank sourceRank = getContainingRank(source);
		  int sourceNodeIndex = sourceRank.getNodeIndex(source);
		  
		  Network.Node destination = edge.getDestination();
		  Rank destinationRank = getContainingRank(destination);
		  int destinationNodeIndex = destinationRank.getNodeIndex(destination);
		  
		  edge.split(1);
		  
		  // Integer midpoint lies strictly between the two ranks when span is at least 2; e.g.
		  // ranks 1 and 4 give rank 2.
		  int midRankIndex = (sourceRank.getIndex() + destinationRank.getIndex()) / 2;
		  float midNodeRatio = 0.5f * ((float) sourceNodeIndex / (float) sourceRank.getNodeCount() + (float) destinationNodeIndex / (float) destinationRank.getNodeCount());

		  Rank midRank = getRank(midRankIndex);
		  int midNodeIndex = (int) (midRank.getNodeCount() * midNodeRatio);
		  
		  midRank.insertNode(edge.getDestination(), midNodeIndex);	
		  
		  edgesSplitted = true;
		}
	      }
	    }

	  }  
	  public void randomizeRanksNodes(Random rnd) {
	    for(int i=0; i<ranks.size(); i++) {
	      Rank rank = getRank(i);
	      rank.randomizeNodes(rnd);
	    }
	  }
	  /**
	   * Positive when v's rank comes after u's rank.
	   */
	  final int span(Network.Node u, Network.Node v) {
	    return getContainingRank(v).getIndex() - getContainingRank(u).getIndex();
	  }
	  final int span(Network.Edge e) {
	    return span(e.getSource(), e.getDestination());
	  }
	  
	}
