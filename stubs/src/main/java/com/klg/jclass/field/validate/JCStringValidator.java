/*
 * Replacement of a commercial field component, written from the calls this project makes on it.
 */
package com.klg.jclass.field.validate;

/** Any text. */
public class JCStringValidator extends JCValidator {
	protected Object parseText(String text) {
		return text;
	}
}
