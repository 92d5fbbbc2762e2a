/*
 * Holds one entry of a sort order: a short and a long description, an integer direction flag, an
 * optional icon, an attached object of any type, and a flag for whether the entry is shown in a
 * data list. The direction can be set, reset to the default, or flipped. toString reports the
 * direction as "Ascending" or "Descending". clone copies the entry through Object.clone and then
 * sets most fields again through the setters.
 */
package com.pelmelio.ui;

import javax.swing.ImageIcon;

public class TCSortOrderEntry implements Cloneable {

	
	
	/**
	 * Only ASCENDING_SORT_DIRECTION is ever tested, so any other int counts as descending in
	 * toString and toggleSortDirection.
	 */
	public static final int ASCENDING_SORT_DIRECTION = 0x00;
	public static final int DESCENDING_SORT_DIRECTION = 0x01;
	
	public static final int DEFAULT_SORT_DIRECTION = ASCENDING_SORT_DIRECTION;
	
	private String shortDescription;
	private String longDescription;
	private int sortDirection;
	private ImageIcon entryIcon = null;
	private Object entryObject = null;
	private boolean visibleInDataList;
	
	/**
	 * Leaves the descriptions null, the direction 0 (ascending) and visibleInDataList false, while
	 * the other constructors set visibility to true.
	 */
	public TCSortOrderEntry() {
		super();
	}
	
	public TCSortOrderEntry(String aShortDescription, String aLongDescription) {
		this(aShortDescription, aLongDescription, DEFAULT_SORT_DIRECTION);
	}
	
	public TCSortOrderEntry(String aShortDescription, String aLongDescription, int aSortDirection) {
		this(aShortDescription, aLongDescription, aSortDirection, null, null, true);
	}
	
	public TCSortOrderEntry(String aShortDescription, String aLongDescription, int aSortDirection, ImageIcon anIcon, Object anObject, boolean isVisibleInDataList) {
		shortDescription = aShortDescription;
		longDescription = aLongDescription;
		sortDirection = aSortDirection;
		entryIcon = anIcon;
		entryObject = anObject;
		visibleInDataList = isVisibleInDataList;
	}
	
	public String getShortDescription() {
		return shortDescription;
	}
	
	public void setShortDescription(String aShortDescription) {
		shortDescription = aShortDescription;
	}
	
	public String getLongDescription() {
		return longDescription;
	}
	
	public void setLongDescription(String aLongDescription) {
		longDescription = aLongDescription;
	}
	
	public int getSortDirection() {
		return sortDirection;
	}
	
	public void setSortDirection(int direction) {
		sortDirection = direction;
	}
	
	public void setIcon(ImageIcon i) {
		entryIcon = i;
	}
	
	public ImageIcon getIcon() {
		return entryIcon;
	}
	
	public void setEntryObject(Object o) {
		entryObject = o;
	}
	
	public Object getEntryObject() {
		return entryObject;
	}
	
	public void setDefaultSortDirection() {
		sortDirection = DEFAULT_SORT_DIRECTION;
	}
	
	public boolean getVisibleInDataList() {
		return visibleInDataList;
	}
	
	public void setVisibleInDataList(boolean visible) {
		visibleInDataList = visible;
	}
	
	public String toString() {
		
		String dir = null;
		String value = null;
		
		// Any value other than ascending prints as descending; a direction of 5 with descriptions
		// a and b gives " [a, b, Descending] ".
		if (sortDirection == ASCENDING_SORT_DIRECTION)
			dir = new String("Ascending");
		else
			dir = new String("Descending");
		
		value = " [" + shortDescription + ", " + longDescription + ", " + dir + "] ";
		
		return value;
			
	}
	
	public void toggleSortDirection() {
		
		// Flipping any non-ascending value, such as 1 or 7, gives ascending.
		if (sortDirection == ASCENDING_SORT_DIRECTION)
			sortDirection = DESCENDING_SORT_DIRECTION;
		else
			sortDirection = ASCENDING_SORT_DIRECTION;
			
	}
	
	public boolean isVisibleInDataList() {
		return visibleInDataList;
	}
	
	public Object clone() throws CloneNotSupportedException {
		
		// super.clone already copies every field shallowly, the icon included; the setters below
		// assign the same references again, so both entries share one entry object.
		TCSortOrderEntry dup = (TCSortOrderEntry) super.clone();

		dup.setShortDescription(this.getShortDescription());
		dup.setLongDescription(this.getLongDescription());
		dup.setSortDirection(this.getSortDirection());
		dup.setVisibleInDataList(this.getVisibleInDataList());
		dup.setEntryObject(this.getEntryObject());
		
		return dup;
		
	}
	
}
