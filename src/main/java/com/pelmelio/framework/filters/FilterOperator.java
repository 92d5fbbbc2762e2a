/*
 * Holds one logical connective between filters, AND or OR, plus a nesting level that is kept at 0
 * or 1. It converts between the integer type used in code, the fixed "AND"/"OR" text read from and
 * written to saved XML, and an upper-case localized label for display, which toString indents when
 * the level is 1. Saved text other than "OR" is read as AND, and level text that fails to parse
 * becomes 0.
 */
package com.pelmelio.framework.filters;

import com.pelmelio.ui.ResourceManager;

public class FilterOperator {

    public static final int AND_TYPE = 0;
    public static final int OR_TYPE = 1;

    // localized display names

    public static final String AND = ResourceManager.getString("FilterTab.and").toUpperCase();
    public static final String OR = ResourceManager.getString("FilterTab.or").toUpperCase();

    // to be used in reading xml

    private static final String SAVED_AND = "AND";
    private static final String SAVED_OR = "OR";

    private int operator = 0; // logical operator AND, OR, etc
    private int operatorLevel = 0; // 0 = level 0; 1 = level 1


    public FilterOperator(  String mySavedOperator, String myOperatorLevel ) {


	// The comparison is case-sensitive, so "or" or "Or" falls through to AND_TYPE.
	if (mySavedOperator.equals(SAVED_OR)) { operator = OR_TYPE; }
	else { operator = AND_TYPE; }

	setOperatorLevel(myOperatorLevel);

    }

    public FilterOperator(  int myOperator, int myOperatorLevel ) {

	operator = myOperator;
	setOperatorLevel(myOperatorLevel);
    }

    /**
     * The level stays at its field default of 0.
     */
    public FilterOperator(  int myOperator) {

	operator = myOperator;
	}

    /**
     * The level setters keep it at 0 or 1, so this is a plain swap between the two.
     */
    public void  flopOperatorLevel() {

	if(  operatorLevel == 0 ) { operatorLevel = 1; }
	else { operatorLevel = 0; }
    }

    public int getOperatorType() { return operator; }
    public String getStringType() {

	// Any value other than AND_TYPE, including an unchecked int passed to setOperatorType, is
	// written as "OR".
	if (operator == AND_TYPE) { return SAVED_AND; }
	else { return SAVED_OR; }
    }

    public int getOperatorLevel() { return operatorLevel; }
    public String getStringLevel() {

	return Integer.toString(operatorLevel);

    }

    public void setOperatorType(int myOperator) { operator = myOperator; }

    public void setOperatorLevel(int myOperatorLevel) {

	// Clamps the input, e.g. 5 becomes 1 and -3 becomes 0.
	if( myOperatorLevel > 0) { operatorLevel = 1; }
	else if (myOperatorLevel <= 0) { operatorLevel = 0; }
    }

    public void setOperatorLevel( String myOperatorLevel) {
	    int operatorLevelint = 0;

            try{
                // For example, "1" gives 1, "2" is later clamped to 1, and "x", "" or null all
                // throw NumberFormatException and end as 0.
                operatorLevelint = Integer.parseInt(myOperatorLevel);
            } catch (NumberFormatException ce) {
                operatorLevelint = 0;
        }
	setOperatorLevel(operatorLevelint);
    }

    public String toString() {
	String level = "";
	if (operatorLevel == 1) { level = "     "; }

	if (operator == AND_TYPE) { return level + AND; }
	else { return level + OR; }

    }
}
