/*
 * Pairs a column's database name with a sort direction and can be cloned; toString shows only the
 * name.
 */
package com.pelmelio.ui;

public class SortOrderNode implements Cloneable {
    private String  dbName;
    /**
     * Defaults to 0, which toDebugString reads as ascending.
     */
    private int     sortDirection;

    public SortOrderNode () {
    }

    public SortOrderNode (String dbName) {
        this.dbName = dbName;
    }

    public SortOrderNode (String dbName, int sortDirection) {
        this.dbName = dbName;
        this.sortDirection = sortDirection;
    }

    public String
    getDbName() {
        return this.dbName;
    }

    public void
    setDbName(String dbName) {
        this.dbName = dbName;
    }

    public int
    getSortDirection() {
        return this.sortDirection;
    }

    public void
    setSortDirection(int sortDirection) {
        this.sortDirection = sortDirection;
    }

    public String
    toString() {
        return this.dbName;
    }

    public String
    toDebugString() {
        String sortDirString = null;

        // 0 is ascending, anything else descending
        if (this.sortDirection == 0) {
            sortDirString = new String("Ascending");
        } else {
            sortDirString = new String("Descending");
        }

        // For new SortOrderNode("NAME", 1) this returns " [NAME, Descending] ".
        return (" [" + this.dbName + ", " + sortDirString + "] ");
    }

    public Object
    clone() throws CloneNotSupportedException {
        // super.clone already copies both fields; the setters then assign the same values again.
        SortOrderNode other = (SortOrderNode) super.clone();
        other.setDbName(this.getDbName());
        other.setSortDirection(this.getSortDirection());
        return other;
    }
}
