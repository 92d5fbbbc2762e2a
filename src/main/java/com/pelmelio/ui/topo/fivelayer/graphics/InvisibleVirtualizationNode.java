package com.pelmelio.ui.topo.fivelayer.graphics;

import com.gardaria.jloox.LxAbstractCircle;
import com.pelmelio.ui.topo.jl_ext.LxxRankableComponent;

import java.awt.Color;

/**
 * This class represents a small invisible circle.  It is
 * meant to aid in balancing the layout.
 *
 */
public class InvisibleVirtualizationNode extends LxAbstractCircle implements LxxRankableComponent
    {
    /**
     * Width and height are both set from this value, so the bounds stay square and the circle
     * round.
     */
    private static final int CIRCLE_DIAMETER_PIXELS = 18;
    private static final Color CIRCLE_COLOR = Color.black;
    
    /**
     * Starts at zero until a layout step assigns a rank through setRankIndex.
     */
    private int rankIndex = 0;


    /**
     * Constructs a invisible small circle
     *
     */
    public InvisibleVirtualizationNode () 
        {
        super();
        // The size has to be set after super() so it overrides whatever default bounds the base
        // circle sets up.
        setSize((double) CIRCLE_DIAMETER_PIXELS, (double) CIRCLE_DIAMETER_PIXELS);
        setPaint(CIRCLE_COLOR);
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
