/*
 * Replacement of a commercial field component, written from the calls this project makes on it.
 */
package com.klg.jclass.field.validate;

import java.util.Locale;

/** A time of day; see JCDateTimeValidator for the formats. */
public class JCTimeValidator extends JCDateTimeValidator {
	public JCTimeValidator() {
		this(null, "HH:mm:ss", "", null, false, 0, false, null);
	}

	public JCTimeValidator(Locale locale, String format, String editFormat, String[] parseFormats,
		boolean maskInput, int increment, boolean allowNull, Object defaultValue) {
		super(locale, format, editFormat, parseFormats, maskInput, increment, allowNull, defaultValue);
	}
}
