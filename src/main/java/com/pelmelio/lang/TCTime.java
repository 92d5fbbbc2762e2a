package com.pelmelio.lang;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class defines a time variable of the syntax: 
 *  HH:mm:ss
 * 
 *
 */
public class TCTime {
	private Date date; 
	private static final int DATE_BEGIN_INDEX = 0;
	private static final int DATE_END_INDEX = 9;
	/**
	 * Uses 24-hour fields. The date part of the wrapped Date is ignored in the text but still
	 * counts in compareTo.
	 */
	private static final String DAY_FROMAT = "HH:mm:ss";
	
	/**
	 * 
	 * @param date - The time to set this object to 
	 */
	public TCTime(Date date) {
		super();
		this.date = date;
	}
	
	/**
	 * @return String - the time in the format HH:mm:ss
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
		// Compares the full instant, including the date, not only the time of day.
		return this.date.compareTo(date);
	}

	/**
	 * @see java.util.Date.compareTo
	 */
	public int compareTo(Object date) {
		return ((Comparable)this.date).compareTo(date);
	} 
}
