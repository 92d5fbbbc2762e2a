package com.pelmelio.ui.topo.jl_ext;

import com.gardaria.jloox.LxComponent;
import com.gardaria.jloox.layout.hierarchy.LxPredefinedRankAssigner;

/**
* This class allows any <code>LxComponent</code> implementing the 
* <code>LxxRankableComponent</code>
* optional interface to be assigned a rank, so that the layout can order
* components according to their rank.
*/
public class LxxComponentBasedRankAssigner extends LxPredefinedRankAssigner {
  /**
   * Returns the rank index of the component.  By default, 0 is returned.
   */
  public int getRankIndex( LxComponent component ) {
    // Components that do not implement LxxRankableComponent all share rank 0.
    if ( component instanceof LxxRankableComponent ) {
      return ( (LxxRankableComponent) component ).getRankIndex();
    } else {
      return 0;
    }
  }
}
