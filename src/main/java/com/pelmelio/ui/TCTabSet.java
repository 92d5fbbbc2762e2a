/*
 * Holds an ordered list of tabs and a map from tab name to the HashSet of its sub-tab names;
 * getSubTabSet returns null for a name that is not in the map.
 */
package com.pelmelio.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class TCTabSet {
	
	ArrayList tabSet;
	HashMap subTabMap = new HashMap();
	
	public TCTabSet(ArrayList tabSet, HashMap subTabMap) {
		this.tabSet = tabSet;
		this.subTabMap = subTabMap;
	}
	
	public ArrayList getTabSet() {
		return tabSet;
	}
	
	public HashSet getSubTabSet(String tabName) {
		return (HashSet) subTabMap.get(tabName);
	}
}
