/*
 * Pairs a table name with a view name, with equality, hashing and string form all based on the
 * table name alone, so hash-based collections keep at most one element per table whatever its
 * view.
 */
package com.pelmelio.ui.graph;

public class GraphViewElement {

    private String viewName;
    private String tableName; 
    public GraphViewElement(String theTableName, String theViewName) {
        tableName = theTableName;
        viewName = theViewName; 
    }

    public String getTableName() {
        return tableName;
    }

    public String getViewName() {
        return viewName;
    }

    /**
     * Compare graphViewElements by tableName only
     */
    public boolean equals(Object obj) {
        if (obj instanceof GraphViewElement) {
            // Example: elements built as ("orders","A") and ("orders","B") compare equal because
            // only tableName is checked.
            String theTableName = (String)((GraphViewElement)obj).tableName;
            if (theTableName.equals(tableName))
                return true;
            else 
                return false;
        }

        return false;
    }
    
    public int hashCode() {
        return tableName.hashCode();
    }
    
    public String toString () {
    	return tableName;
    }
}
