package com.pelmelio.lang;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class models a data variable of the syntax
 *  yyyy
 * 
 *
 */
public class TCYear {
	private Date date; 
	private static final int DATE_BEGIN_INDEX = 0;
	private static final int DATE_END_INDEX = 9;
	/**
	 * The text is the calendar year in the default time zone. compareTo still compares the full
	 * instant.
	 */
	private static final String DAY_FROMAT = "yyyy";

	/**
	 * @param date - the date whose year is modeled
	 */
	public TCYear(Date date) {
		super();
		this.date = date;
	}
	
	/**
	 * @return String - the year in the format yyyy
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
	
	/**
	 * @see java.util.Date.compareTo
	 */
	public int compareTo(Date date) {
		return this.date.compareTo(date);
	}

	/**
	 * @see java.util.Date.compareTo
	 */
	public int compareTo(Object date) {
		// Only a Date argument works. Any other type throws ClassCastException.
		return ((Comparable)this.date).compareTo(date);
	}

}
