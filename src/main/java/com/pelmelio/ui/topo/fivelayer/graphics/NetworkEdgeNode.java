package com.pelmelio.ui.topo.fivelayer.graphics;

import com.pelmelio.ui.topo.jl_ext.LxRectangleWithImageAndMultilineLabel;
import com.pelmelio.ui.topo.jl_ext.LxxRankableComponent;

import java.awt.Image;

/**
 * A labelled node that carries a rank index used to place it within the layout.
 */
public class NetworkEdgeNode extends LxRectangleWithImageAndMultilineLabel implements LxxRankableComponent
    {
    /**
     * Stays zero unless setRankIndex is called.
     */
    private int rankIndex = 0;

    /**
     * Constructs a labelled rectangle with a an icon
     * 
     * @param image Icon for the label
     * @param text Label description
     */
    public NetworkEdgeNode(Image image, String text)
	{
	super(image, text);
	}

    /* (non-Javadoc)
     * @see com.pelmelio.ui.topo.jl_ext.LxxRankableComponent#getRankIndex()
     */
    public int getRankIndex()
	{
	return rankIndex;
	}


    /* (non-Javadoc)
     * @see com.pelmelio.ui.topo.jl_ext.LxxRankableComponent#setRankIndex(int)
     */
    public void setRankIndex(int rankIndex)
	{
	this.rankIndex = rankIndex;
	}

    }
