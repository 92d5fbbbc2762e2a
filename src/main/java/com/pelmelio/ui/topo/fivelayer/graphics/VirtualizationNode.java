package com.pelmelio.ui.topo.fivelayer.graphics;

import com.pelmelio.ui.topo.jl_ext.LxRectangleWithImageAndLabel;
import com.pelmelio.ui.topo.jl_ext.LxxRankableComponent;

import java.awt.Image;

/**
 * This class is a thin UI wrapper around a block of Virtualization data
 * in a topology.  
 *
 */
public class VirtualizationNode extends LxRectangleWithImageAndLabel implements LxxRankableComponent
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
    public VirtualizationNode(Image image, String text)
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
    public void setRankIndex(int i)
	{
	rankIndex = i;
	}
    }
