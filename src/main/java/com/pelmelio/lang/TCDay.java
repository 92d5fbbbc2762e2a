/*
 * Wraps a Date and prints it as the abbreviated weekday name from the pattern EEE in the default
 * locale, while both compareTo overloads order it by the wrapped Date's instant.
 */
package com.pelmelio.lang;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class defines a day "object" used to model date variable using the syntax: 
 *  Mon|Tue|Wed|Thu|Fri|Sat|Sun
 * 
 *
 */
public class TCDay {

	private Date date;
	private static final int DATE_BEGIN_INDEX = 0;
	private static final int DATE_END_INDEX = 9;
	private static final String DAY_FROMAT = "EEE";

	public TCDay(Date date) {
		super();
		this.date = date;
	}

	/**
	 * A new SimpleDateFormat is built on each call, and only the weekday is printed, so two dates
	 * on the same weekday print alike.
	 */
	public String toString() {
		SimpleDateFormat sdf = new SimpleDateFormat(DAY_FROMAT);
		StringBuffer toAppendTo = new StringBuffer();
		FieldPosition pos = new FieldPosition(DATE_BEGIN_INDEX);
		pos.setBeginIndex(DATE_BEGIN_INDEX);
		pos.setEndIndex(DATE_END_INDEX);
		sdf.format(this.date, toAppendTo, pos);
		return toAppendTo.toString();
	}

	public int compareTo(Date date) {
		return this.date.compareTo(date);
	}

	public int compareTo(Object date) {
		return ((Comparable)this.date).compareTo(date);
	}
}
