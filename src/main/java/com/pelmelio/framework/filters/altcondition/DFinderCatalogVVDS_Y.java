/*
 * Supplies one fixed Condition on vvcnam, either as raw XML text or as a parsed element.
 */
package com.pelmelio.framework.filters.altcondition;

import org.w3c.dom.Element;

public class DFinderCatalogVVDS_Y extends AlternateConditionBase {
	/**
	 * The predicates require that vvcnam begins with neither prefix and is not empty, and that
	 * catlg is C.
	 */
	private String strAltCondition = "<Condition valueName=\"vvcnam\" operand1=\"Y\">"
			+ "<Predicate valueName=\"vvcnam\" operator=\"beginsWith\" operatorModifier=\"not\" operand1=\"###_catnam\" />"
			+ "<Predicate valueName=\"vvcnam\" operator=\"beginsWith\" operatorModifier=\"not\" operand1=\"###_vvenam\" />"
			+ "<Predicate valueName=\"vvcnam\" operator=\"equal\" operatorModifier=\"not\" operand1=\"\" />"
			+ "<Predicate valueName=\"catlg\" operator=\"equal\" operatorModifier=\"is\" operand1=\"C\" />"
			+ "</Condition>";
	
	public String getAltCondition()
	{
		return this.strAltCondition;
	}
	
	public Element getAltCondition(boolean b)
	{
		// The flag is ignored, so true and false both parse the same string.
		return this.getAltXML(strAltCondition);
	}
}
