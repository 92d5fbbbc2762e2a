/*
 * Formatter for JFormattedTextField that hands text to DefaultFormatter's conversion only when the
 * whole string matches its pattern. The pattern is built from a Pattern, a regex string, or a
 * character array turned into a character class.
 */
package com.pelmelio.ui.proactivity;

import java.text.ParseException;
import java.util.regex.Pattern;

import javax.swing.text.DefaultFormatter;

public class RegexFormatter extends DefaultFormatter {
	private Pattern regex;

	public RegexFormatter(Pattern regex) {
		if (regex == null) {
			throw new IllegalArgumentException("A");
		}
		this.regex = regex;
	}

	public RegexFormatter(String regex) {
		this(Pattern.compile(regex));
	}

	public RegexFormatter(char[] regex) {
		this(createCharClass(regex));
	}

	private static String createCharClass(char[] list) {
		StringBuffer buf = new StringBuffer("[");
		buf.append(list);
		buf.append("]");
		return buf.toString();
	}

	public Object stringToValue(String text) throws ParseException {
		if (getPattern().matcher(text).matches()) {
			return super.stringToValue(text);
		} else {
			// Any partial or failed match, such as "a b" against [^\\s]*, is rejected.
			throw new ParseException("did not match", 0);
		}
	}

	private Pattern getPattern() {
		return regex;
	}
}
