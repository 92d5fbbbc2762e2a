package com.gardaria.jloox.layout.hierarchy;

/**
 * A crossing reducer that does not try to reduce crossings.
 */
public class LxNOPCrossingReducer extends LxAbstractCrossingReducer
{

    public LxNOPCrossingReducer()
    {
    }

    /**
     * Returns the name of the reducer.
     */
    public String getName()
    {
        return "None";
    }

    /**
     * Leaves the changeable rank in its current order.
     */
    public void reduce()
    {
    }
}
