package com.pelmelio.ui.texteditor.view;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class defines a regular expression pattern for element in
 * a JTextPane.
 */
public class SyntaxPattern {

	private Pattern pattern;
	private java.awt.Color color;

	public SyntaxPattern(Pattern pattern, java.awt.Color color) {
		this.pattern = pattern;
		this.color = color;
	}

	public SyntaxPattern(String expression, java.awt.Color color) {
		this(Pattern.compile(expression), color);
	}

	/**
	 * Given a String, return a List of SubStrings
	 * indicating the beginning and ending
	 * index of any pattern match.
	 */
	public List isMatch(String string) {
		// Every pattern must have a capturing group 1, because only that group's bounds are
		// recorded.
		Matcher matcher = pattern.matcher(string);
		ArrayList list = new ArrayList();
		int start = 0;
		while (matcher.find(start)) {
			list.add(new SubString(matcher.start(1), matcher.end(1)));
			// The next search resumes at the end of the whole match, so matches in one string
			// never overlap.
			start = matcher.end(0);
		}
		return list;
	}

	/**
	 * Return Color to use in JTextPane for this pattern.
	 */
	public java.awt.Color getColor() {
		return color;
	}

	/**
	 * Return pattern.
	 */
	public Pattern getPattern() {
		return pattern;
	}

}
