package com.pelmelio.ui.table;

/**
 * This class embeds the concept of column name and display name.
 */
public class TCTableColumnDescription  {

	/**
	 * Simple identifier for the column
	 */
	private String name;
	
	/**
	 * Display name for the column
	 */
	private String displayName;

	/** 
	 * Two-argument constructor.
	 * @param aName the column name.
	 * @param aDisplayName the column's display name.
	 * @throws IllegalArgumentException if either arguement is <code>null</code>
	 */
	public TCTableColumnDescription( String aName, String aDisplayName ) {
		// The name is checked and stored before the display name is checked.
		if (null == aName) {
			throw new IllegalArgumentException( "Attempt to construct with a null name");
		}
		name = aName;

		if (null == aDisplayName) {
			throw new IllegalArgumentException( "Attempt to construct with a null display name");
		}
		displayName = aDisplayName;		
	}

	/**
	 * Returns the column's name - guaranteed not to be null.
	 * @return column name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Returns the column's display name - guaranteed not to be null.
	 * @return display name for the column.
	 */
	public String getDisplayName() {
		return displayName;
	}}
