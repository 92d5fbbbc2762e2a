package com.pelmelio.ui.table;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <code>TCTableColumnCardStack</code> is a class designed to reflect
 * a selectable case in the JCTable <code>ColumnSelectionController</code>
 * paradigm. Once constructed, it is used to drive the
 * <code>TCTableViewDescription</code> object, which governs the
 * reactive model used between UI representation of the tableaus and
 * the TCTable UI.
 * 
 * @see TCTableViewDescription
 */
public final class TCTableColumnCardStack {
	
	/**
	 * the name of the stack
	 */
	private String stackName;
	private String stackDisplayName;
	/**
	 * Maps display names to column names; two display names can point to the same column.
	 */
	private Map stackColumnMembers;
	private String defaultMember;
	
	/**
	 * Two Argument Constructor
	 * @param aStackName the name of the card stack
	 * @param aDefaultMemberName the column name selected by default
	 */
	public TCTableColumnCardStack(String aStackName, String aDefaultMemberName) {
		if ( null != aStackName ) {
			stackName = aStackName;
			if ( null != aDefaultMemberName ) {
				defaultMember = aDefaultMemberName;
				stackColumnMembers = new HashMap();
			}
			else {
				throw new IllegalArgumentException("Null default member is not allowed");
			}
		}
		else {
			throw new IllegalArgumentException("Null name is not allowed");
		}
	}
	
	/**
	 * Tells whether the given column name is a member of the stack.
	 * @param aNameString the column name to look for.
	 */
	public boolean containsColumn( String aNameString ) {
		boolean result = false;
		Iterator columnMembers = getColumnMemberIterator();
		while ( columnMembers.hasNext() ) {
			String nextColumnName = (String)columnMembers.next();
			// Column names are compared exactly; a null argument never matches.
			if ( nextColumnName.equals(aNameString)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Return the name used to identify the stack.
	 * @return the name of the stack.
	 */
	public String getName() {
		return stackName;
	}
	
	/**
	 * @return the display name of the stack
	 */
	public String getDisplayName() {
		return stackDisplayName;
	}

	/**
	 * @param aDisplayNameString the display name of the stack
	 */
	public void setDisplayName(String aDisplayNameString) {
		stackDisplayName = aDisplayNameString;
	}
	/**
	 * Returns whatever String instance was promoted to the default
	 * member status for the stack when it was constructed.
	 */
	public String getDefaultMember() {
		return defaultMember;
	}
	
	/**
	 * Record a one to one mapping for the stack. Null arguments are ignored.
	 * @param aColumnName the DataModel column name, must be a non-null <code>String</code>
	 * @param aDisplayName the Display name to be used in the view, must be a non-null <code>String</code>
	 */
	public void addMemberMapping( String aColumnName, String aDisplayName ) {
		if ( null != aColumnName && null != aDisplayName ) {
			// Keyed by display name, so adding a display name again replaces the column it was
			// mapped to earlier.
			stackColumnMembers.put(aDisplayName, aColumnName);		
		}
		else {
			// Null arguments are ignored silently; nothing is thrown.
			String elementString = "null elements not allowed in mapping";
		}
	}
	
	/**
	 * Get the DataModel column name represented by the String
	 * argument, which is exactly what is displayed to the user.
	 * @param aDisplayString the string representation for the column,
	 * which  is the actual
	 * text string seen by the user in the view.
	 * @return the unmapped DataModel column name, or null if no such name exists
	 */
	public String getColNameFromSelectionValue( String aDisplayString ) {
		return (String)stackColumnMembers.get(aDisplayString);
	}
	
	/**
	 * Get the column name members included in the stack. It is to be presumed that
	 * these column memebers form a set of mutually exclusive columns.
	 * @return an <code>Iterator</code> over String members
	 */
	public Iterator  getColumnMemberIterator() {
		// Order follows the HashMap, so it is not the order of insertion.
		return stackColumnMembers.values().iterator();
	}
}
