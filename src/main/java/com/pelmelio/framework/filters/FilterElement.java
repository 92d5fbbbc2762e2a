package com.pelmelio.framework.filters;

import org.w3c.dom.Element;

/** The FilterElement class is a simple container of information to represent a filter:
 *  its DOM element, the filter string description to show in a tree, its database
 *  name and whether it starts the top level or a new level 1 set.
 *
 */

public class FilterElement {

    private Element filterElement;
    private String  filterString;
    private String  filterDbName;

    /**
     * The initial and level1Initial flags are independent booleans; nothing here stops both being
     * set at once.
     */
    private boolean initial = false;    // sets this filter element as the top filter level
    private boolean level1Initial = false; // starts a new level1 set, only after the initial one

    // indentation prepended in toString
    private static String indentSpace = "     ";


    public FilterElement(Element myFilterElement, String myFilterString, String filterDbName) {
        this(myFilterElement, myFilterString, filterDbName, false, false);
    }

    public FilterElement(Element myFilterElement, String myFilterString, String filterDbName, boolean myInitial, boolean myLevel1Initial ) {
	this.filterElement = myFilterElement;
        this.filterString = myFilterString;
        this.filterDbName = filterDbName;
        this.initial = myInitial;
        this.level1Initial = myLevel1Initial;
    }

    /**
     * Flags are set only for the exact lowercase string "true"; any other value leaves them false,
     * and a null flag string throws NullPointerException.
     */
    public FilterElement(Element myFilterElement, String myFilterString,   String filterDbName, String myInitial, String myLevel1Initial )
    {
	this.filterElement = myFilterElement;
        this.filterString = myFilterString;
        this.filterDbName = filterDbName;
        if (myInitial.equals("true"))
            this.initial=true;
        if (myLevel1Initial.equals("true"))
            this.level1Initial=true;
   }

    public boolean isInitial() { return initial;}
    public boolean isLevel1Initial() { return level1Initial;}
    public Element getFilterElement() { return filterElement; }
    public String  getFilterString() { return filterString; }
    public String getFilterDbName() { return filterDbName; }

    public void setInitial( boolean myInitial) { initial = myInitial;}
    public void setLevel1Initial( boolean myLevel1Initial) { level1Initial = myLevel1Initial;}

    public void setFilterElement( Element myFilterElement) { filterElement = myFilterElement; }
    public void setFilterString( String  myFilterString) { filterString = myFilterString; }
    public void setFilterDbName( String  myFilterDbName) { this.filterDbName = myFilterDbName; }


    /**
     * The tree shows this text, so the filter string is always indented by five spaces, and a null
     * filter string shows as "null".
     */
    public String toString() {
        return indentSpace + filterString;
    }

}
