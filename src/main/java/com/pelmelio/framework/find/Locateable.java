package com.pelmelio.framework.find;

/**
 * Locateables interfaces modifies Findable to specify its collection may be
 * resorted.
 */
public interface Locateable extends Findable {
    /**
     * The only direction constant defined; implementations of resort decide how other values are
     * treated.
     */
    public static final int SORT_DIRECTION_ASCENDING = 1;
    
    /**
     * Resorts the locateable collections in the specified direction.
     * 
     * @param direction the sort direction, such as SORT_DIRECTION_ASCENDING.
     */
    public void resort(int direction);
}
