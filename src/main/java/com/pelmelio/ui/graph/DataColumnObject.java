/*
 * Pairs a column's database name with the name shown to users; toString returns the display name,
 * so lists and combo boxes show it.
 */
package com.pelmelio.ui.graph;

public class DataColumnObject {
	
	private String dbName = null;
	private String displayName = null;
	
	public DataColumnObject(String dbName, String displayName)
	{
		this.dbName = dbName;
		this.displayName = displayName;
	}
	
	public String getDBName()
	{
		return dbName;
	}
	
	public String getDisplayName()
	{
		return displayName;
	}
	
	public String toString()
	{
		return displayName;
	}

}
