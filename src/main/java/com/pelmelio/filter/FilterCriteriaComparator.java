package com.pelmelio.filter;

import org.w3c.dom.Element;

/**
 * Interface used to test filter criteria predicates.
 *
 */
public interface FilterCriteriaComparator {
	
	/**
	 * Check if the filter predicate (element) matches the passed in comparable value.  
	 * @param element XML Document element
	 * @return boolean indicating if the test passes
	 */
	boolean isAMatch(Element element);
}
