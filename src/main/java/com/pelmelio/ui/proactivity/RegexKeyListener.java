/*
 * Key listener that consumes typed characters matching its pattern so they never reach the
 * component. The pattern comes from a Pattern, a regex string, or a character array wrapped as a
 * class, so {'a','b'} becomes [ab]. Pressed and released events pass untouched.
 */
package com.pelmelio.ui.proactivity;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexKeyListener implements KeyListener {
	private Pattern regex;

	public RegexKeyListener(Pattern aRegEx) {
		this.regex = aRegEx;
	}

	public RegexKeyListener(String aRegEx) {
		this(Pattern.compile(aRegEx));
	}

	public RegexKeyListener(char[] invalidChars) {
		this(createCharClass(invalidChars));
	}

	private static String createCharClass(char[] list) {
		StringBuffer buf = new StringBuffer("[");
		buf.append(list);
		buf.append("]");
		return buf.toString();
	}

	// Swallows typed characters that match the pattern
	public void keyTyped(KeyEvent e) {
		if (e != null) {
			// The key character alone is matched, so \\s consumes a typed space.
			Matcher inMatcher = regex.matcher(String.valueOf(e.getKeyChar()));
			if (inMatcher.matches()) {
				e.consume();
			}
		}
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}

	protected static void logException(Exception e) {
		LogService log = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
		log.logMessage(e);
	}
}
