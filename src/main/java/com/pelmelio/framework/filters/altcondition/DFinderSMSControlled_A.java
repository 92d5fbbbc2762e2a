/*
 * Holds a Condition on sms with operand A as plain and negated XML, and parses the one the flag
 * selects.
 */
package com.pelmelio.framework.filters.altcondition;

import org.w3c.dom.Element;

public class DFinderSMSControlled_A extends AlternateConditionBase {
	private String strAltCondition = "<Condition valueName=\"sms\" operand1=\"A\">" +
			"<Predicate valueName=\"smsext\" operator=\"equal\" operand1=\"A\" />" +
			"</Condition>";
	
	/**
	 * Negation appears twice, on the Condition and on its smsext predicate.
	 */
	private String strAltCondWithNot = "<Condition valueName=\"sms\" operand1=\"A\" operatorModifier=\"not\" >" +
			"<Predicate valueName=\"smsext\" operator=\"equal\" operand1=\"A\" operatorModifier=\"not\" />" +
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
