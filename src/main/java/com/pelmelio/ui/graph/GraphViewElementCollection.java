package com.pelmelio.ui.graph;

import java.util.AbstractCollection;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Set of graph view elements holding at most one element per table name.
 */
public class GraphViewElementCollection extends AbstractCollection {

    HashSet container = new HashSet();

    public GraphViewElementCollection() {
    }

    /**
     * Add new element. If Element exist, delete and add the new one to the collection. 
     * Because elements are equal by table name only so we can 
     * say the latest element is what we care about.
     */
    public boolean add(GraphViewElement theGraphViewElement) {
        // if contain, remove it first
        if (container.contains(theGraphViewElement)) {
            container.remove(theGraphViewElement);
            return container.add(theGraphViewElement);
        } else {
            return container.add(theGraphViewElement);
        }
    }

    /**
     * Linear scan, since the set is keyed by element, not by name; returns null when no element
     * matches, and a null tableName throws.
     */
    public String getGraphViewForTable(String tableName) {
        Iterator myIterator = container.iterator();
        GraphViewElement theElement;
        while (myIterator.hasNext()) {
            theElement = (GraphViewElement)myIterator.next();
            if (theElement.getTableName().equals(tableName)) {
                return theElement.getViewName();
            }
        }
        // Doesn't find the table 
        return null;
    }
    /**
     * Returns an instance of iterator containing GraphViewElement.
     */
    public Iterator iterator() {
        return container.iterator();
    }

    /**
     * @return the number of elements in the collection.
     */
    public int size() {
        return container.size();
    }
}
