/*
 * Keeps an ordered list of column/direction pairs and serializes it as one SortOrder XML element.
 * setPredicates replaces the whole list after checking both arrays; getConditionDoc builds a DOM
 * Document from the list, and getCondition renders that document's root as text. Each column
 * becomes an attribute whose value is its 1-based position, while only the first entry's direction
 * sets the shared ordering attribute. An empty list gives null from both getters.
 */
package com.pelmelio.framework.filters;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.util.XMLUtilities;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SortCondition {
    private List sortConditions = new ArrayList();

    public SortCondition() {
    }

    /**
     * For TCTable predicate, which needs array of column name as String
     * and array of sort direction as int
     *
     */
    public void setPredicates( String[] sortColumns, int[] sortDirection) {
        if( null == sortColumns ) {
            throw new IllegalArgumentException("Sort columns was null");
        }

        if( null == sortDirection ) {
            throw new IllegalArgumentException("Sort directions was null");
        }

        if( sortColumns.length != sortDirection.length ) {
            throw new IllegalArgumentException("columns and directions had different lengthts");
        }

        // Runs only after every check has passed, so a rejected call leaves the previous
        // conditions in place.
        clear();

        SortConditionEntry sortElement;

        for( int i =0;i<sortColumns.length;i++) {
            sortElement = new SortConditionEntry(sortColumns[i], sortDirection[i]);
            sortConditions.add(sortElement);
        }


    }

    public void clear() {
        sortConditions.clear();
    }

    /**
     * Returns the sort condition's root element as a String
     */
    public String getCondition() {
        String condition = null;

        Document conditionDoc = getConditionDoc();

        // A null document means the list was empty or building it failed.
        if( null != conditionDoc ) {
            condition = XMLUtilities.toXMLString(conditionDoc.getDocumentElement());
        }

        return condition;
    }

    /**
     * @return {@link Document} of sort condition
     */
    public Document getConditionDoc() {
        Document doc = null;
        if( 0 == sortConditions.size()) {
            // empty condition
            return null;
        }

        try {

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = factory.newDocumentBuilder();

            doc = docBuilder.newDocument();


            Element sortOrderElement = doc.createElement("SortOrder");;
            doc.appendChild(sortOrderElement);

            String direction;

            // Set sort order ("ascending" or "descending")
            if( 0 == ((SortConditionEntry)sortConditions.get(0)).sortDirection) {
                direction = "ascending";
            } else {
                direction = "descending";
            }

            sortOrderElement.setAttribute("ordering", direction);

            // Append order index
            for( int i=0;i<sortConditions.size();i++) {

                // For columns {"name","date"} this gives name="1" and date="2" next to ordering; a
                // repeated column keeps only its later index, and a name that is not a legal XML
                // attribute name throws a DOMException, handled below.
                sortOrderElement.setAttribute(((SortConditionEntry)sortConditions.get(i)).columnName,
                        Integer.toString(i + 1));
            }


        } catch( Exception e ) {
  ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService") ).logMessage( e );
            // On any failure the error is logged and null is returned, the same result as an empty
            // list.
            doc = null;
        }

        return doc;
    }

    /**
     * A non-static inner class, so each entry holds a reference to its enclosing SortCondition.
     */
    class SortConditionEntry {
        String columnName;
        int sortDirection;

        public SortConditionEntry( String columnName, int sortDirection) {
            this.columnName = columnName;
            this.sortDirection = sortDirection;
        }

    }
}
