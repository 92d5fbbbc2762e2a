package com.pelmelio.ui.topo.jl_ext;

/**
* This interface can be implemented by any <code>LxComponent</code>
* for which rank indices are needed for layout purpose.
* <p>
*<i>See also:</i>
*<code>LxAbstractGroup</code>(group api),
*<code>LxLink</code>(links api),
*<code>LxViewElement</code>(components api).
*
*/
public interface LxxRankableComponent 
  {
/**
* Returns the element rank index.
* 
* @return the rank of the element.
* @see #setRankIndex
*/
public int getRankIndex();

/**
* Allows the rank index of a component to be defined.
* 
* @param newRankIndex
*            the new index.
* @see #getRankIndex
*/
public void setRankIndex(int newRankIndex);
}
