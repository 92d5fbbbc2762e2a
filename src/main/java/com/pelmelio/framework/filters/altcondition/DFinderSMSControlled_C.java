/*
 * Holds a Condition on sms with operand C as plain and negated XML, and parses the one the flag
 * selects.
 */
package com.pelmelio.framework.filters.altcondition;

import org.w3c.dom.Element;

public class DFinderSMSControlled_C extends AlternateConditionBase {
	private String strAltCondition = "<Condition valueName=\"sms\" operand1=\"C\">" +
			"<Predicate valueName=\"smscmp\" operator=\"equal\" operand1=\"Y\" />" +
			"</Condition>";
	
	/**
	 * Negation appears twice, on the Condition and on its smscmp predicate.
	 */
	private String strAltCondWithNot = "<Condition valueName=\"sms\" operand1=\"C\" operatorModifier=\"not\" >" +
			"<Predicate valueName=\"smscmp\" operator=\"equal\" operand1=\"Y\" operatorModifier=\"not\" />" +
			"</Condition>";
	

	public Element getAltCondition(boolean b)
	{
		Element altcond = null;
		// A null from getAltXML after a parse failure is returned as is.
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
