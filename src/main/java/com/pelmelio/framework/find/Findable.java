package com.pelmelio.framework.find;

import java.util.Iterator;

/**
 * In order to be findable, a class should implements this interface.
 */
public interface Findable extends Iterator {
    /**
     * Repositions the iteration at the first element; the find and locate engines call it before a
     * fresh search and when wrapping around.
     */
    public void restart();
    
    /**
     * Bring a collection element corresponding to the current iteration
     * into focus. This may not necessarily be an element in the 
     * collection, but rather a location in a string corresponding to the 
     * element's location in a collection.
     *
     * This method signals the currently iterated element is the subject 
     * of some external command, such as Finds and Locates.
     */
    public void bringCurrentToFocus();
    
    /**
     * Highlight the collection element corresponding to current iteration
     * so that it is visually distinguishable from the rest of the collection.
     */
    public void highlightCurrent();
}
