/*
 * Replacement of a commercial field component, written from the calls this project makes on it.
 */
package com.klg.jclass.field.validate;

/**
 * Turns the text of a field into a value of its type and back. Text that stands for no valid
 * value parses to INVALID; empty text is no value (null) where allowNull is set.
 */
public abstract class JCValidator {
	public static final Object INVALID = new Object();

	protected Object defaultValue;
	protected boolean allowNull;

	public void setDefaultValue(Object value) { defaultValue = value; }
	public Object getDefaultValue() { return defaultValue; }
	public void setAllowNull(boolean allow) { allowNull = allow; }

	public Object parse(String text) {
		if (isEmpty(text)) {
			return allowNull ? null : INVALID;
		}
		return parseText(text.trim());
	}

	public String format(Object value) {
		return value == null ? "" : formatValue(value);
	}

	protected boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}

	protected abstract Object parseText(String text);

	protected String formatValue(Object value) {
		return value.toString();
	}

	/** The value one step up (step 1) or down (step -1) from value; the text and caret tell which part to change. */
	public Object spin(Object value, int step, String text, int caret) {
		return value;
	}
}
