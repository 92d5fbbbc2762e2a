/*
 * Bundles a card stack's manager description, display name, database name, default column and
 * internal column names, and adds a static helper that extracts one dot-separated token from an
 * internal name.
 */
package com.pelmelio.util.metadata;

import java.util.StringTokenizer;

public class ColumnCardStack 
{
    private String stackManager;
    private String displayName;
    private String dbName;
    private String defaultCol;
    private String[] CardStackColsInternalName;

    public ColumnCardStack(String stackManager, String displayName, String dbName, String defaultCol,
            String[] CardStackColsInternalName) 
    {
        this.stackManager = stackManager;
        this.displayName = displayName;
        this.dbName = dbName;
        this.defaultCol = defaultCol;
        this.CardStackColsInternalName = CardStackColsInternalName;
    }

    public String getDescriptionOfStackManager() 
    {
    	return stackManager;
    }
    
    public String getDisplayName() 
    {
    	return displayName;
    }
    
    public String getdbName()
    {
    	return dbName;
    }
    
    public String getDefaultColumn()
    {
    	return defaultCol;
    }
    
    /**
     * Returns the stored array itself, so element changes made by a caller show up in this object.
     */
    public String[] getCardStackColsInternalName()
    {
    	return CardStackColsInternalName;
    }
    
    // Returns the second dot-separated token, or null if there is none.
    public static String getSelectionTriggerValue(String CardStackColsInternalName)
    {
		int i =0;
    	String csTriggerValue = CardStackColsInternalName;
		StringTokenizer st = new StringTokenizer(csTriggerValue, ".");
		
		while (st.hasMoreTokens()) 
		{
			// Post-increment compares the old count, so the token read while the count is 1 is
			// returned: "a.b.c" yields "b", and "a" yields null.
			if(i++==1)
				return st.nextToken();
			else
				st.nextToken();
		}

		return null;
	}
}
