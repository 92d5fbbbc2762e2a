package com.pelmelio.ui.table;

import java.util.EventObject;

/**
 * This class holds information about a selection made in a
 * column card stack of a <code>TCTableView</code>: the name of
 * the stack and the value selected in it.
 */
public final class TCTableColumnCardStackSelectionEvent extends EventObject {
	private String stackName;
	private String selectedValue;

	/**
	 * Three-Argument Constructor. 
	 * @param anObject the source of this Event.
	 * @param aStackName the name of the card stack the selection was made in
	 * @param aSelectedValue the value selected by the user. Must not be <code>null</code>.
	 * @throws IllegalArgumentException if aSelectedValue is <code>null</code>
	 */
	public TCTableColumnCardStackSelectionEvent(Object anObject, String aStackName, String aSelectedValue) {
		super(anObject);
		// Only the selected value is checked; the stack name may be null.
		if ( null == aSelectedValue ) {
			throw new IllegalArgumentException("aSelectedValue cannot be null" );
		}
		stackName = aStackName;
		selectedValue = aSelectedValue;
	}
	/** 
	 * Read-Only name of the card stack.
	 */
	public String getStackName() {
		return stackName;
	}
	/** 
	 * Read-Only value selected in the card stack.
	 */
	public String getSelectedValue() {
		return selectedValue;
	}
}
