package com.pelmelio.util.metadata;

import java.util.Vector;

/**
 * This class should be intended to hold the metadata configuration file information of
 * filter Categories and their respective filter fields, and methods to interact with the data
 */

public class FilterFieldCollection implements Cloneable {

    /**
     * Both Vectors keep insertion order, and lookups return the first match.
     */
    private Vector filterCategories;
    private Vector queryOptions;
    private String internalName;
    private String nameSpace;
    private String displayName; // name to show up in GUI
    /**
     * Defaults to true until setTreeViewFilter changes it.
     */
    private boolean isTreeViewFilter = true;

    public FilterFieldCollection(String internalName, String nameSpace) {

        this.internalName = internalName;
        this.nameSpace = nameSpace;
        filterCategories = new Vector(25);
        // Starts with room for two query options and grows as more are added.
        queryOptions = new Vector(2);
    }


    /**
     * retreives the display name of the filter
     *
     * @return String
     */
    public String getDisplayName() {

        return displayName;
    }


    /**
     * sets the Display name of the filter
     *
     * @param displayName
     */
    public void setDisplayname(String displayName) {

        this.displayName = displayName;
    }


    /**
     * This method adds a FilterCategory object to the filterCategories Vector
     *
     * @param category
     */
    public void addFilterCategory(FilterCategory category) {

        filterCategories.add(category);
    }


    /**
     * This method adds a FilterField object to the queryOptions Vector
     *
     * @param field
     */
    public void addQueryOption(FilterField field) {

        queryOptions.add(field);
    }


    /**
     * This method returns the query options vector
     *
     * @return Vector
     */
    public Vector getQueryOptions() {

        return queryOptions;
    }


    /**
     * This method returns the filter categories vector
     *
     * @return Vector
     */
    public Vector getFilterCategories() {

        return filterCategories;
    }

    /**
     * This method retrieves the internal name.
     *
     * @return String
     */
    public String getInternalName() {

        return internalName;
    }

    /**
     * This method sets the internal name.
     *
     * @param schemaName
     */
    public void setInternalName(String schemaName) {

        this.internalName = schemaName;
    }


    /**
     * This method get the filterfild give dbname
     *
     * @param dbName
     */
    public FilterField getFilterField(String dbName) {

        // Searches only the filter categories; fields in queryOptions are never matched here.
        int size = filterCategories.size();
        for (int i = 0; i < size; i++) {

            FilterCategory filterCategory = (FilterCategory) filterCategories.get(i);
            Vector filterFields = filterCategory.getFilterFields();
            int cols = filterFields.size();
            for (int j = 0; j < cols; j++) {

                FilterField filterField = (FilterField) filterFields.get(j);
                // Case-insensitive; the first match across categories in order wins. A field with
                // a null database name throws.
                if (filterField.getDbName().equalsIgnoreCase(dbName)) {
                    return ((FilterField) filterFields.get(j));
                }
            }
        }

        // Returns null, not an exception, when no field matches.
        return null;
    }


    /**
     * This method should retrieve the namespace.
     */
    public String getNameSpace() {

        return nameSpace;
    }


    public String toString() {

        StringBuffer buf = new StringBuffer();
        buf.append("The Filter Internal Name: ");
        buf.append(internalName);
        buf.append(", ");
        buf.append("namespace of Filter Field Collection: ");
        buf.append(nameSpace);
        buf.append(", ");
        buf.append("has the following filter field: ");
        // Relies on FilterCategory's default toString, so the categories print as object
        // identities rather than their fields.
        buf.append(filterCategories.toString());
        return buf.toString();
    }


    public boolean isTreeViewFilter() {
        return isTreeViewFilter;
    }


    public void setTreeViewFilter(boolean isTreeViewFilter) {
        this.isTreeViewFilter = isTreeViewFilter;
    }
}
