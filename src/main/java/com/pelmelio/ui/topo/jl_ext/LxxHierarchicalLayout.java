package com.pelmelio.ui.topo.jl_ext;

import com.gardaria.jloox.LxAbstractGraph;
import com.gardaria.jloox.layout.LxHierarchicalLayout;

import java.awt.geom.Rectangle2D;

public class LxxHierarchicalLayout extends LxHierarchicalLayout {
  /**
   * This field stores the graph that is also passed to the superclass.
   */
  LxAbstractGraph graph;

 /**
  * Constructs a new hierarchical layout
  * with client rectangle set to null.
  * 
  */

	public LxxHierarchicalLayout() {
		this(null, null);
	}

 /**
  * Constructs a new hierarchical layout.
  * 
  * The parameter <code>bounds</code> defines the rectangle inside which
  * the components are laid out.
  * 
  * @param bounds
  *            The rectangle where components are laid out.
  */

	public LxxHierarchicalLayout(Rectangle2D bounds) {
		this(null, bounds);
	}

 /**
  * Constructs a new hierarchical layout.
  * 
  * 
  * @param graph
  *            The graph whose objects will be laid out.
  * @param bounds
  *            The rectangle where components are laid out.
  */

	public LxxHierarchicalLayout(LxAbstractGraph graph, Rectangle2D bounds) {

		// Passes the graph argument, so the base layout starts with the given graph.
		super(graph, bounds);

		this.graph = graph;
	}

}
