package com.pelmelio.ui.table;

/**
 * A simple base-level JCTable filter for filtering out items for a specific column value.
 */
public class TCTableFilter {
	/**
	 * Instance variables
	 */
	private String excludeRowsEqualingPattern;
	
	/**
	 * Constructor
	 */
	public TCTableFilter() {
	}

	/**
	 * Setup the pattern to exclude for a primary column
	 * @param aPattern A String value of the rows to exclude.
	 */
	public void excludeRowsEqualing(String aPattern ) {
		// A null pattern is stored as given.
		excludeRowsEqualingPattern = aPattern;
	}

	public String getExcludeRowsEqualingPattern() {
		return excludeRowsEqualingPattern;
	}
}
