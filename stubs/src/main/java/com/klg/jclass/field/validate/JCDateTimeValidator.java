/*
 * Replacement of a commercial field component, written from the calls this project makes on it.
 */
package com.klg.jclass.field.validate;

import java.text.AttributedCharacterIterator;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A date and time shown in a date format (pattern letters as in SimpleDateFormat, with p for the
 * am/pm marker) and read in that format or any of the parse formats. With mask input, an empty
 * field shows the literals of the format with blanks where the digits go.
 */
public class JCDateTimeValidator extends JCValidator {
	protected Locale locale;
	protected String format;
	protected String[] parseFormats;
	protected boolean maskInput;

	/**
	 * @param locale null for the default locale
	 * @param format the display format
	 * @param editFormat unused here: the field is edited in the display format
	 * @param parseFormats further formats that typed text may follow
	 * @param maskInput whether an empty field shows the input mask
	 * @param increment unused here: the arrows change the part of the value at the caret
	 * @param allowNull whether an empty field is a valid (null) value
	 * @param defaultValue the value an invalid entry may be replaced with
	 */
	public JCDateTimeValidator(Locale locale, String format, String editFormat, String[] parseFormats,
		boolean maskInput, int increment, boolean allowNull, Object defaultValue) {
		this.locale = locale;
		this.format = format;
		this.parseFormats = parseFormats;
		this.maskInput = maskInput;
		this.allowNull = allowNull;
		this.defaultValue = defaultValue;
	}

	public void setFormat(String format) { this.format = format; }
	public void setMaskInput(boolean mask) { maskInput = mask; }

	private SimpleDateFormat formatter(String f) {
		SimpleDateFormat sdf = new SimpleDateFormat(f.replace('p', 'a'), locale == null ? Locale.getDefault() : locale);
		sdf.setLenient(false);
		return sdf;
	}

	/** The format with a blank for every letter and digit it writes. */
	String mask() {
		return formatter(format).format(new Date(0)).replaceAll("[\\p{L}\\p{N}]", " ");
	}

	public String format(Object value) {
		return value == null && maskInput ? mask() : super.format(value);
	}

	protected boolean isEmpty(String text) {
		return super.isEmpty(text) || text.equals(mask());
	}

	protected Object parseText(String text) {
		int n = parseFormats == null ? 0 : parseFormats.length;
		for (int i = -1; i < n; i++) {
			ParsePosition pp = new ParsePosition(0);
			Date d = formatter(i < 0 ? format : parseFormats[i]).parse(text, pp);
			if (d != null && pp.getIndex() == text.length()) {
				return d;
			}
		}
		return INVALID;
	}

	protected String formatValue(Object value) {
		return formatter(format).format((Date) value);
	}

	/** Changes the field of the date (hour, minute, ...) that the caret stands in. */
	public Object spin(Object value, int step, String text, int caret) {
		Date d = value != null ? (Date) value : defaultValue != null ? (Date) defaultValue : new Date();
		AttributedCharacterIterator it = formatter(format).formatToCharacterIterator(d);
		int field = Calendar.MINUTE;
		for (int i = Math.max(0, Math.min(caret, it.getEndIndex() - 1)); i >= 0; i--) {
			it.setIndex(i);
			if (!it.getAttributes().isEmpty()) {
				DateFormat.Field f = (DateFormat.Field) it.getAttributes().keySet().iterator().next();
				field = f == DateFormat.Field.HOUR1 || f == DateFormat.Field.HOUR0 ? Calendar.HOUR
					: f == DateFormat.Field.HOUR_OF_DAY1 ? Calendar.HOUR_OF_DAY : f.getCalendarField();
				break;
			}
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		c.add(field < 0 ? Calendar.MINUTE : field, step);
		return c.getTime();
	}
}
