/*
 * Holds a Condition on org with operand ERROR in a plain and a negated form, and parses the one
 * the flag selects.
 */
package com.pelmelio.framework.filters.altcondition;

import org.w3c.dom.Element;

public class DFinderDsorgErrror extends AlternateConditionBase {
	private String strAltCondition = "<Condition valueName=\"org\" operand1=\"ERROR\">" +
			"<Predicate valueName=\"fserror\" operator=\"equal\" operand1=\"Y\" />" +
			"</Condition>";
	
	/**
	 * The negated form puts not on the Condition itself and tests fserror equal to N; its
	 * predicate carries no modifier.
	 */
	private String strAltCondWithNot = "<Condition valueName=\"org\" operand1=\"ERROR\" operatorModifier=\"not\" >" +
			"<Predicate valueName=\"fserror\" operator=\"equal\" operand1=\"N\" />" +
			"</Condition>";
	
	public String getAltCondition()
	{
		return this.strAltCondition;
	}
	
	public Element getAltCondition(boolean b)
	{
		Element altcond = null;
		// true selects the negated string; false selects the plain one, which tests fserror equal
		// to Y.
		if(b == true)
		{
			altcond = this.getAltXML(strAltCondWithNot);
		}
		else
		{
			altcond = this.getAltXML(strAltCondition);
		}
		return altcond;
	}

}
