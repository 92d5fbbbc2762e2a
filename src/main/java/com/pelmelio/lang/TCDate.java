package com.pelmelio.lang;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class defines a date object used to model a date variable of the form: 
 *  yyyy-MM-dd
 * 
 */
public class TCDate extends TCDateBase {

	/**
	 * Used as the FieldPosition bounds when formatting. The formatted text itself always comes
	 * from the whole pattern.
	 */
	private static final int DATE_BEGIN_INDEX = 0;
	private static final int DATE_END_INDEX = 9;
	private static final String DATE_FROMAT = "yyyy-MM-dd";

	/**
	 * Constructor that creates the date
	 * @param date - a Date object to be modeled
	 */
	public TCDate(Date date) {
		super();
		this.date = date;
	}

	/**
	 * @return String - the date in the form yyyy-MM-dd
	 */
	public String toString() {
		// A new SimpleDateFormat is made on each call because instances are not thread-safe. It
		// formats in the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FROMAT);
		StringBuffer toAppendTo = new StringBuffer();
		FieldPosition pos = new FieldPosition(DATE_BEGIN_INDEX);
		pos.setBeginIndex(DATE_BEGIN_INDEX);
		pos.setEndIndex(DATE_END_INDEX);
		sdf.format(this.date, toAppendTo, pos);

		return toAppendTo.toString();
	}

	/**
	 * @return String - the date encoded as a String by this class
	 */
	public String toScriptFormatString() {
		return this.toString();
	}
	
	/**
	 * @see java.util.Date.compareTo
	 */
	public int compareTo(Date date) {
		return this.date.compareTo(date);
	}

	/**
	 * @see TCDateTime.compareTo
	 */
	public int compareTo(Object date) {
		// Delegates to Date.compareTo, so anything but a Date throws ClassCastException. Passing a
		// TCDate also throws.
		return ((Comparable)this.date).compareTo(date);
	}
}
