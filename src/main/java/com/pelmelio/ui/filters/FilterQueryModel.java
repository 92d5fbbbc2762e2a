/*
 * Stores query elements and their join operators in two parallel vectors, and every add and remove
 * touches both, so index i in one belongs with index i in the other.
 */
package com.pelmelio.ui.filters;

import java.util.Vector;

public class FilterQueryModel {

	private Vector queryElements = null;
	private Vector joinOperators = null;

	public FilterQueryModel() {
		queryElements = new Vector();
		joinOperators = new Vector();
		
		return;
	}

	public void addQueryElement(Object element, String operator) {

		queryElements.add(element);
		joinOperators.add(operator);

		return;
	}

	public void removeQueryElement(int index) {

		// Removal shifts later entries down by one, so stored indices go stale until the caller
		// rebuilds. An out-of-range index throws from Vector.
		queryElements.remove(index);
		joinOperators.remove(index);
		
		queryElements.trimToSize();
		joinOperators.trimToSize();

		return;
	}

	public Object getQueryElement(int index) {
		return((Object)queryElements.get(index));
	}

	public void setQueryElement(int index, Object element) {
		queryElements.set(index, element);
		
		return;
	}

	public String getJoinOperator(int index) {
		return((String)joinOperators.get(index));
	}

	public void setJoinOperator(int index, String operator) {
		joinOperators.set(index, operator);
		
		return;
	}

	public int numberOfQueryElements() {
		return(queryElements.size());
	}
}
