package com.pelmelio.util.metadata;

import java.util.Vector;

/**
 * This class should hold the filter categories, the vector of filter fields, and
 * the methods to interact with the FilterCategory.
 */
public class FilterCategory {

    /**
     * Package-private fields; other classes in this package can replace them directly.
     */
    FilterCategoryHeader header;
    Vector filterFields;

    public FilterCategory(FilterCategoryHeader header) {

        this.header = header;
        // Starts empty; fields are kept in the order they are added.
        filterFields = new Vector();
    }


    /**
     * This method adds a FilterField object to the filterFields Vector.
     *
     * @param field
     */
    public void addFilterField(FilterField field) {

        filterFields.add(field);
    }


    /**
     * This method returns the filter fields vector.
     *
     * @return Vector
     */
    public Vector getFilterFields() {

        return filterFields;
    }

    /**
     * This method returns the filter category header for this category.
     *
     * @return FilterCategoryHeader
     */
    public FilterCategoryHeader getHeader() {
        return header;
    }
}
