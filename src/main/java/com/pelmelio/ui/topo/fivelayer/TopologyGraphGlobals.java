package com.pelmelio.ui.topo.fivelayer;

// Holds global constants. The private constructor prevents instances.
public final class TopologyGraphGlobals
{
	/**
	 * A compile-time constant, so code guarded by it is left out while it is false.
	 */
	public final static boolean DEBUG = false;
	
	private TopologyGraphGlobals()
	{
	}

};
