package com.pelmelio.filter;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.util.regex.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is a base class which is intended to hold various functionality and constant values needed for a
 * FilterCriteriaComparator implementing class.
 * @see com.pelmelio.filter.FilterCriteriaComparator
 *
 */
public abstract class FilterComparatorBase implements FilterCriteriaComparator {

	public static final String	EQUAL				= "equal";
	public static final String 	BEGIN_WITH			= "beginsWith";
	public static final String 	ENDS_WITH			= "endsWith";
	public static final String 	BETWEEN				= "between";
	public static final String 	CONTAINS			= "contains";
	public static final String 	MFREGEX				= "mfRegEx";

	public FilterComparatorBase() {
		super();
	}

	/**
	* Check the "endpoints" for an operand, using the given operand and operator information.
	 * @param test - The String to test for an acceptable value 
	 * @param operator
	 * @param operand - The value the test String is compared against
	 * @param upperOperand - The upper end of the 'Between' operator value.  Only used by the Between operator 
	 * @return boolean indicating if the test value matches what is expected by the operator/upperOperand/operand
	 */
	public static boolean matchesOperand(String test, String operator, String operand, String upperOperand) {
			// Any exception is logged and treated as no match. This includes a null test, operand
			// or operator, and an invalid regex.
			try {

				// Operators are matched case-insensitively. Only EQUAL and BETWEEN also compare
				// the values ignoring case, while the beginsWith, endsWith, contains and regex
				// checks are case-sensitive.
				if (operator.equalsIgnoreCase(EQUAL)) {
					// exact match
					return test.equalsIgnoreCase(operand);

				} else if (operator.equalsIgnoreCase(BEGIN_WITH)) {
					//	does the value begin with the operand?
					return test.startsWith(operand);

				} else if (operator.equalsIgnoreCase(ENDS_WITH)) {
					//	does the value end with the operand?
					return test.endsWith(operand);

				} else if (operator.equalsIgnoreCase(BETWEEN)) {
					//	for between, check if the test comes alphabetically after operand
					//	and before upperOperand (both ends exclusive)
					//	e.g. X > 'Griffon' - 'Griffon' comes before X in alphabetical order
					//	also X < 'Pegasus' - 'Pegasus' comes after X
					return (	(test.compareToIgnoreCase(operand) > 0) && 
								(test.compareToIgnoreCase(upperOperand) < 0));

				} else if (operator.equalsIgnoreCase(CONTAINS)) {
					//	does the test value contain the operand?
					return (test.indexOf(operand) != -1);
				} else if (operator.equalsIgnoreCase(MFREGEX)) {
					
					// The operand is a wildcard pattern, not a raw regex. Pattern.matches requires
					// the whole test string to match.
					String tempOp = convertToCorrectWildCard(operand);
				    return Pattern.matches(tempOp, test);
				}
				
				// An unknown operator never matches.
				return false;
			} catch (Exception e) {
				((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
				return false;
			}
	}
	
	/**
	 * This method parses the Filter Criteria document Element node and if it is a predicate, then
	 * it pasess it to its isAMatch() interface method.  If the document contains a Condition, then the
	 * sub-elements are read. 
	 * If the element uses an OR logical operator, it recurses using each one.  If all resolve to false, 
	 * then this method returns false.
	 * @param comparator - which is a FilterCriteriaComparator implementing class.
	 * @param criteriaElement - The criteria XML Document Element 
	 * @return boolean indicating whether the test passes or fails
	 */
	static public boolean matchFilterCriteria(FilterCriteriaComparator comparator, Element criteriaElement) {
		// A missing criteria element matches everything.
		if (criteriaElement == null) {	// case no Criteria at all
			return true;
		}

		// since criteria is not null, check for predicate or condition
		String tagName = criteriaElement.getTagName();

		if (tagName.equalsIgnoreCase("Condition")) {
			// Any value other than "or" (case-insensitive) is treated as AND, including an absent
			// attribute, which reads as "".
			String logicalOperator = criteriaElement.getAttribute("logicalOperator"); // can be "OR" or "AND"

			// ok lets check the rest of the filter criteria
			NodeList children = criteriaElement.getChildNodes();
			Node child;
			Element node;
			// Non-element children such as whitespace text are skipped.
			for (int i = 0; i < children.getLength(); i++) {
				child = children.item(i);
				if (child instanceof Element) {
					node = (Element)child;

					if (logicalOperator.equalsIgnoreCase("or") && matchFilterCriteria(comparator,node)) {
						return true; // short circuit
					}

					if (!logicalOperator.equalsIgnoreCase("or") && !matchFilterCriteria(comparator,node)) {
						return false; // short circuit
					}
				}
			}

			// With no element children, OR yields false and AND yields true, the usual identities
			// for an empty disjunction and conjunction.
			if (logicalOperator.equalsIgnoreCase("or")) {
				return false;
			} else {
				return true;
			}
		} else if (tagName.equalsIgnoreCase("Predicate")) {
			return comparator.isAMatch(criteriaElement);
		}
		// Tags other than Condition or Predicate never match.
		return false;
	}
	/**
	 * Check if the filter metadata (element) matches the passed in comparable value.  
	 * Recurses if the element is a Condition node.
	 * @param element XML Document element
	 * @return boolean indicating if the test passes
	 */
	public boolean matchFilterCriteria(Element element) {
		// Calls the static two-argument overload, with this object as the comparator for
		// predicates.
		return this.matchFilterCriteria(this,element);
	}
	
	/**
	 * Converts a wildcard expression into a regular expression.
	 * A single * matches zero or more letters, digits, underscores, hyphens or asterisks;
	 * ** additionally matches dots.
     */
       
		
	public static String convertToCorrectWildCard(String input) {

	        String ret;
	        ret = input;
	
	        // A random number string serves as a temporary placeholder for "**". That way the
	        // single-* replacement on the next line does not split it up.
	        Double dTemp = Math.random();
	        String sTemp = dTemp.toString();
	
	        // For example, "a**b*" first becomes "a<rand>b*". The single * then expands, and
	        // finally the placeholder expands to the class that also matches dots.
	        ret = ret.replaceAll("[*]{2}", sTemp);
	        // Four backslashes in source yield "\\" in the replacement, which replaceAll emits as
	        // a single "\". The class then contains a literal "-".
	        ret = ret.replaceAll("[*]", "[a-zA-Z0-9_\\\\-*]*");
	        ret = ret.replaceAll(sTemp, "[a-zA-Z0-9_\\\\-*.]*"); 

	        return ret;
    }
	
}
