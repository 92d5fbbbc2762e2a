/*
 * Declares lookups in both directions between a field's database name and its display name, each
 * also offered with an int vrm.
 */
package com.pelmelio.ui;

public interface IVsamFields {

	public String getDisplayNameFromDbName(String dbName);
	
	public String getDbNameFromDisplayName(String displayName);	
	
	public String getDisplayNameFromDbName(String dbName, int vrm);
	
	public String getDbNameFromDisplayName(String displayName, int vrm);	
	
}
