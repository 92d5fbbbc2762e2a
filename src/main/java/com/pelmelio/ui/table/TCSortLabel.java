package com.pelmelio.ui.table;

/**
 * A column header value that carries a sort direction. toString returns the label so that plain
 * rendering still shows the text.
 */
public final class TCSortLabel {
    public static final int DIRECTION_ASCENDING = 1;
    public static final int DIRECTION_DESCENDING = -1;
    public static final int DIRECTION_NOSORT = 0;
    
    private String label;
    private int direction;
    
    public TCSortLabel(String label, int dir){
        super();
        // A null label is rejected here; setLabel does not check for null.
        if (null != label) {
	        this.label = label;
        } else {
            // exception
            throw new IllegalArgumentException("Sort label cannot be null");
        }
        // Only the three DIRECTION constants are accepted at construction.
        if (TCSortLabel.DIRECTION_ASCENDING == dir || 
            TCSortLabel.DIRECTION_DESCENDING == dir ||
            TCSortLabel.DIRECTION_NOSORT == dir) {
            	this.direction = dir;
	        } else {
	            // exception
	            throw new IllegalArgumentException("direction is not a DIRECTION constant.");
	        }
    }
    

	/**
	 * @return Returns the label.
	 */
	public String getLabel() {
		return label;
	}
	/**
	 * @param label The label to set.
	 */
	public void setLabel(String label) {
		this.label = label;
	}
	/**
	 * @return Returns the direction.
	 */
	public int getDirection() {
		return direction;
	}
	/**
	 * @param direction The direction to set.
	 *					Valid direction values are:
	 *					<ul>
	 *					<li>DIRECTION_ASCENDING</li>
	 *					<li>DIRECTION_DESCENDING</li>
	 *					<li>DIRECTION_NOSORT</li>
	 *					</ul>
	 */
	public void setDirection(int direction) {
		// This setter does not check its value. Any value other than the three constants makes
		// incrementDirection throw IllegalStateException.
		this.direction = direction;
	}
    
	/**
	 * 
	 * This method sets the object's next direction according to the table below.
	 * <table border="1">
	 * <tr><td>Current Direction</td><td>Becomes</td></tr>
	 * <tr><td>DIRECTION_NOSORT</td><td>DIRECTION_ASCENDING</td></tr>
	 * <tr><td>DIRECTION_ASCENDING</td><td>DIRECTION_DESCENDING</td></tr>
	 * <tr><td>DIRECTION_DESCENDING</td><td>DIRECTION_NOSORT</td></tr>
	 * </table> 
	 * @return the new direction
	 */
	public final int incrementDirection() {
		// precondition: the current direction must match one of the DIRECTION constants
		final int currentDirection = this.getDirection(); 
		// This placeholder is always replaced or the method throws, so it is never stored.
		int newDirection = -100;
		// The direction cycles NOSORT, then ASCENDING, then DESCENDING, then back to NOSORT.
		if (DIRECTION_NOSORT == currentDirection) {
			newDirection = TCSortLabel.DIRECTION_ASCENDING;
		} else if (DIRECTION_ASCENDING == currentDirection) {
			newDirection = TCSortLabel.DIRECTION_DESCENDING;
		} else if (DIRECTION_DESCENDING == currentDirection) {
			newDirection = TCSortLabel.DIRECTION_NOSORT;
		} else {
			throw new java.lang.IllegalStateException("Illegal direction state");
		}
		this.setDirection(newDirection);
		return newDirection;
	}

	public String toString() {
		return this.label;
	}
}
