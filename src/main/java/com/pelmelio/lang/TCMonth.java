/*
 * Wraps a Date and prints it either as the full month name, because MMMMM has four or more
 * letters, or as yyyy-MM-dd; the compareTo overloads order it by the Date's instant, so two dates
 * in the same month still compare unequal.
 */
package com.pelmelio.lang;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class defines a datetime "object" used to model date variable using the syntax: 
 *  January|February|March|April|May|June|July|August|September|October|November|December
 * 
 *
 */
public class TCMonth {
	private Date date;
	private static final int DATE_BEGIN_INDEX = 0;
	private static final int DATE_END_INDEX = 9;
	private static final String DAY_FROMAT = "MMMMM"; 

	public TCMonth(Date date) {
		super();
		this.date = date;
	}
	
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
	
	/**
	 * Method to return the the date string in the format yyyy-MM-dd
	 */
	public String  getVdateRMIFormat() {
		// This pattern keeps the year and day that toString drops.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
		StringBuffer toAppendTo = new StringBuffer(); 
		FieldPosition pos = new FieldPosition(DATE_BEGIN_INDEX); 
		pos.setBeginIndex(DATE_BEGIN_INDEX); 
		pos.setEndIndex(DATE_END_INDEX); 
		sdf.format(this.date, toAppendTo, pos); 
		return toAppendTo.toString(); 
	}

	/**
	 * An argument that is not a Date makes Date.compareTo throw ClassCastException.
	 */
	public int compareTo(Object date) {
		return ((Comparable)this.date).compareTo(date);
	}
}
