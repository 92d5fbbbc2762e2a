package com.pelmelio.ui.topo.fivelayer;

import com.gardaria.jloox.LxAbstractGraph;
import com.gardaria.jloox.LxAbstractLink;
import com.gardaria.jloox.LxAbstractView;
import com.gardaria.jloox.LxComponent;
import com.gardaria.jloox.layout.LxHierarchyLayout;
import com.pelmelio.ui.topo.fivelayer.model.FiveLayerModel;
import com.pelmelio.ui.topo.jl_ext.LxRectangleWithImageAndLabel;
import com.pelmelio.ui.topo.jl_ext.LxRectangleWithImageAndMultilineLabel;
import com.pelmelio.ui.topo.jl_ext.LxxComponentBasedRankAssigner;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * The graph of a five-layer model. ModelRenderer puts the model's entities and associations in
 * the graph; a hierarchy layout then places them one layer a rank, from the storage volumes on
 * the left to the physical drives on the right (the links leave the right side of a node for the
 * left side of the next), the ranks coming from the components themselves
 * (LxxComponentBasedRankAssigner).
 */
public class GraphView extends LxAbstractView
{
	// Room left between the graph and the top left corner of the view.
	private static final double MARGIN = 20.0;

	public GraphView(FiveLayerModel model)
	{
		super(new LxAbstractGraph() {});

		LxHierarchyLayout layout =
			new LxHierarchyLayout(new Rectangle2D.Double(MARGIN, MARGIN, 0, 0));
		layout.setDirection(LxHierarchyLayout.Direction.LEFT_TO_RIGHT);
		layout.setRankAssigner(new LxxComponentBasedRankAssigner());
		// Rendering comes before run, so the layout has the model's nodes to place.
		ModelRenderer.render(model, getGraph(), layout);
		layout.run();
	}

	// Finds the node whose label (or one line of it), or whose key, is the given text. The node
	// found is selected, and its bounds in graph coordinates are returned; null when there is no
	// such node.
	public Rectangle findNodeInView(String text)
	{
		LxComponent found = null;
		LxComponent[] comps = getGraph().getComponents();

		// Every node is deselected, even after a match, so only the found node ends up selected.
		// Links are neither deselected nor matched.
		for (int i = 0; i < comps.length; i++)
		{
			if (comps[i] instanceof LxAbstractLink)
				continue;
			comps[i].setSelected(false);
			// The first match in component order wins; later nodes with the same text are not
			// selected.
			if (null == found && matches(comps[i], text))
				found = comps[i];
		}
		if (null == found)
			return null;
		found.setSelected(true);
		return found.getBounds();
	}

	private static boolean matches(LxComponent comp, String text)
	{
		String label = null;

		if (comp instanceof LxRectangleWithImageAndLabel)
			label = ((LxRectangleWithImageAndLabel)comp).getLabel();
		else if (comp instanceof LxRectangleWithImageAndMultilineLabel)
			label = ((LxRectangleWithImageAndMultilineLabel)comp).getLabel();
		if (null != label)
		{
			// A multiline label matches on any one line, with both sides trimmed; for example "
			// disk 4 " matches a line "disk 4".
			String[] lines = label.split("\n");
			for (int i = 0; i < lines.length; i++)
			{
				if (lines[i].trim().equals(text.trim()))
					return true;
			}
		}
		// Unlike labels, the key (the component's name) is compared exactly, without trimming.
		return text.equals(comp.getName());
	}
}
