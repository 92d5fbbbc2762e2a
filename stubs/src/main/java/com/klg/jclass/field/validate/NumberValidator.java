/*
 * Replacement of a commercial field component, written from the calls this project makes on it.
 */
package com.klg.jclass.field.validate;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParsePosition;

/** A number between an optional minimum and maximum, shown after an optional DecimalFormat pattern. */
public abstract class NumberValidator extends JCValidator {
	protected Number min, max;
	protected String pattern;

	public void setDisplayPattern(String pattern) {
		this.pattern = pattern;
	}

	/** The number as the type of the validator, or null when it does not fit the type. */
	protected abstract Number cast(Number n);

	protected abstract boolean integerOnly();

	protected Object parseText(String text) {
		DecimalFormat df = new DecimalFormat();
		df.setParseIntegerOnly(integerOnly());
		ParsePosition pp = new ParsePosition(0);
		Number n = df.parse(text, pp);
		n = n == null || pp.getIndex() != text.length() ? null : cast(n);
		return n == null || !inRange(n) ? INVALID : n;
	}

	protected String formatValue(Object value) {
		return pattern == null ? value.toString() : new DecimalFormat(pattern).format(value);
	}

	boolean inRange(Number n) {
		return (min == null || compare(n, min) >= 0) && (max == null || compare(n, max) <= 0);
	}

	private static int compare(Number a, Number b) {
		return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
	}

	public Object spin(Object value, int step, String text, int caret) {
		Number n;
		if (value == null) {
			n = defaultValue != null ? (Number) defaultValue : min != null ? min : cast(Integer.valueOf(0));
		} else {
			n = cast(new BigDecimal(value.toString()).add(BigDecimal.valueOf(step)));
		}
		if (min != null && compare(n, min) < 0) {
			n = min;
		}
		if (max != null && compare(n, max) > 0) {
			n = max;
		}
		return n;
	}
}
