/*
 * Holds node indices as the bits of a BitSet; Node keeps its children in one and walks them with
 * nextSetBit.
 */
package com.gardaria.jloox.layout.hierarchical;

import java.util.BitSet;

/************************************************************************

  A set of node indices.

************************************************************************/

public class Set extends BitSet
  {
    /**
     * Adding an index already present changes nothing; a negative index makes BitSet throw.
     */
    public void includeElement(int element)
      {
        set(element);
      }
  }
