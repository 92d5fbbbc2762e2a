package com.pelmelio.framework.search;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.ResourceManager;

import java.awt.Toolkit;
import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * This is a text engine that finds and replaces text. Find is able to work 
 * with simple strings, Unix regular expressions and glob-style wildcard search.  
 * 
 */
public class SearchAndReplaceTextEngine {
	
	static public final int MODE_PLAIN_STRING = 0;
	static public final int MODE_STRING_GLOB = 1;
	static public final int MODE_UNIX_REGEX = 2;
	private static final int MODE_NOT_SET = -1;

	/**
	 * Reluctant so that a "*" spans as little as possible; "a*b" on "ab ab" matches "ab" instead
	 * of the whole text.
	 */
	private static final String SPLAT_PATTERN = ".*?";
	private static final String WILDCARD_CHAR_PATTERN = ".";
	// begin and end line
	private static final String BEGIN_PATTERN = "^";
	private static final String END_PATTERN = "$";
	
	private final static String NULL_PATTERN_MESSAGE = 
		ResourceManager.getString("Find.Message.Pattern_Cannot_Null");
			
	private final static String ILLEGAL_PATTERN_MESSAGE = 
		ResourceManager.getString("Find.Message.Illegal_Pattern");

	protected int mode;
	protected boolean isCaseSensitive;
	protected String pattern;
	protected Pattern regexPattern;

	protected SearchAndReplaceable mySearchable;
	private int index;
	

	public SearchAndReplaceTextEngine() {
		super();
		// Only this constructor calls init, so an engine built with a searchable starts with mode
		// 0, the plain string mode, instead of MODE_NOT_SET.
		init();
	}

	public SearchAndReplaceTextEngine(SearchAndReplaceable searchable) {
		super();
		this.mySearchable = searchable;
	}
	
	private void init() {
		isCaseSensitive = false;
		mode = MODE_NOT_SET;
	}

	public SearchAndReplaceable getSearchable() {
		return mySearchable;
	}

	public void setSearchable(SearchAndReplaceable searchable) {
		this.mySearchable = searchable;
	}

	public void setPattern(String pattern) {
		if (null == pattern || "".equals(pattern)) {
			throw new IllegalArgumentException(NULL_PATTERN_MESSAGE);
		}
		// Mode and case sensitivity are read here, so they must be set before the pattern;
		// changing either later has no effect until setPattern is called again.
		if (MODE_NOT_SET == mode) {
			throw new IllegalStateException("Mode has not been set yet.");
		}

		this.pattern = pattern;
		try {
			regexPattern = buildRegexFromBasePatternAndMode(pattern);
		} catch (PatternSyntaxException ex) {
			String message = MessageFormat.format(ILLEGAL_PATTERN_MESSAGE,
					pattern);
			throw new IllegalArgumentException(message);
		}
	}

	private Pattern buildRegexFromBasePatternAndMode(String pattern) {
		
		String temp = "";
		int flags;
		if (!isCaseSensitive) {
			flags = Pattern.CASE_INSENSITIVE;
		} else {
			flags = 0;
		}

		switch (mode) {
		case MODE_PLAIN_STRING:
			temp = augmentPatternForStringMode(pattern);
			break;
		case MODE_STRING_GLOB:
			temp = augmentPatternForGlobMode(pattern);
			break;
		case MODE_UNIX_REGEX:
			temp = pattern;
			break;
		default:
			temp = augmentPatternForStringMode(pattern);
		}

		return Pattern.compile(temp, flags);
	}
	
	private String augmentPatternForStringMode(String pattern) {
		StringBuffer target = new StringBuffer();
		// \Q and \E quote the text so regex characters match literally; a pattern containing "\E"
		// itself ends the quoting early.
		target.append("\\Q");
		target.append(pattern);
		target.append("\\E");
		return target.toString();
	}
	
	// "*" is converted into ".*?".
	// "?" is converted into "."
	private String augmentPatternForGlobMode(String global) {
		// Other regex characters are escaped so they match literally.
		Pattern temp = Pattern.compile("[\\\\.\\[\\]{}()+^$|]");
		Matcher matcher = temp.matcher(global);
		String target = matcher.replaceAll("\\\\$0");

		temp = Pattern.compile("\\?");
		matcher = temp.matcher(target);
		target = matcher.replaceAll(WILDCARD_CHAR_PATTERN);
		
		temp = Pattern.compile("\\*");
		matcher = temp.matcher(target);
		
		// non-greedy
		target = matcher.replaceAll(SPLAT_PATTERN);
		StringBuffer real = new StringBuffer();
		real.append(target);
		return real.toString();
	}

	public void setCaseSensitive(boolean caseSensitive) {
		this.isCaseSensitive = caseSensitive;
	}

	public void setMode(int mode) {
		if ((MODE_PLAIN_STRING != mode) && (MODE_STRING_GLOB != mode)
				&& (MODE_UNIX_REGEX != mode)) {
			throw new IllegalArgumentException("Illegal Find mode.");
		}
		this.mode = mode;
	}

	/**
	 * Perform search from the beginning. Let the searchable make the
	 * evaluation.
	 */
	public boolean find() {
		// Starting the search from -1 makes the searchable begin before the first position.
		index = -1;
		return findNext();
	}

	/**
	 * If the selected text is a match, replace it with the new text, find the
	 * next match and return true. Otherwise find the next match, replace it,
	 * find the following match and return true. If no match can be found,
	 * return false.
	 */
	public boolean replace(String inReplace) {
		boolean isMatchSelection = false;

		String selectedText = mySearchable.getSelectedText();

		// The whole selection must match the pattern; a selection that only contains a match does
		// not count.
		isMatchSelection = (selectedText == null ? false : matches(selectedText
				.toString()));

		if (isMatchSelection) {
			mySearchable.replaceSelection(inReplace);
			mySearchable.removeHighlights();
			
			// Leave the next match being selected.
			findNext();
			return true;
		}
		else if (findNext()) {								
			mySearchable.replaceSelection(inReplace);
			
			// Moves on to the following match so the next call starts from it; the result is
			// ignored because the replacement itself succeeded.
			findNext();
			return true;
		} 
		else {
			return false;
		}
	}

	/**
	 * Repeatedly do the replacing until no match is left.
	 */
	public void replaceAll(String inReplace) {
		index = -1;
		// Stops only when findNext fails; a replacement that the pattern matches again can keep
		// the loop running.
		while (replace(inReplace) == true) {
		}
	}

	public boolean findNext() {		
		int location = -1;
			
		try {
			// A failing search is logged and treated as NOT_FOUND, since location stays -1.
			location = mySearchable.search(regexPattern, index);
		}
		catch (Exception ex) {
			logException(ex);
		}

		if (location == SearchAndReplaceable.NOT_FOUND) {
			// Every failed search beeps, including the last one at the end of replaceAll.
			Toolkit.getDefaultToolkit().beep();
			// No further circulation!
			return false;
		} else {
			index = location;
			return true;
		}
	}
	
	public boolean findAll() {
		return mySearchable.highlight(regexPattern);
	}

	public void removeHighlights() {
		mySearchable.removeHighlights();
	}
	
	protected boolean matches(String text) {
		return regexPattern.matcher(text).matches();
	}
	
	private void logException(Exception e) {
		LogService logger = ((LogService) ServiceMgr.getService(
				"com.pelmelio.service.LogService"));
		logger.logMessage(e);
	}
}
