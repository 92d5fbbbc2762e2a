/*
 * Declares the operations that text holders must provide to the search engine: search, replacement
 * of the selection, highlighting and reading the selection.
 */
package com.pelmelio.framework.search;

import java.util.regex.Pattern;

/**
 * This is the interface that a client of SearchAndReplaceTextEngine implements.
 */
public interface SearchAndReplaceable {
	/**
	 * Returned by the search methods when there is no match.
	 */
	int NOT_FOUND = -1;
	
	int search(String pattern);
	int search(String pattern, int index);
	int search(Pattern pattern);
	int search(Pattern pattern, int index);
	int search(String pattern, int index, boolean caseSensitive);
	void replaceSelection(String replaceString);
	
	boolean highlight(String matchString, boolean caseSensitive);
	
	boolean highlight(Pattern matchString);
	
	String getSelectedText();
	void removeHighlights();
}
