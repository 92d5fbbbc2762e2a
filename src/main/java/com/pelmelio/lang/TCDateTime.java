package com.pelmelio.lang;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * This class defines a date time object used to model a date time variable of the form: 
 *  yyyy-MM-dd HH:mm:ss
 * 
 */
public class TCDateTime extends TCDateBase {

	private static final int DATE_BEGIN_INDEX = 0;
	private static final int DATE_END_INDEX = 19;
	private static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final String SCRIPT_DATETIME_FORMAT = "yyyy-MM-dd-HH-mm-ss";

	/**
	 * 
	 * @param date - the date to model with this object
	 */
	public TCDateTime(Date date) {
		super();
		this.date = date;

	}

	/**
	 * Constructor that creates the datetime object form a copy of the passed in date.
	 * @param date - the date to model with this object
	 */
	public TCDateTime(TCDate date) {
		super();
		// Copies the Date, so later changes to the source's Date do not affect this object.
		this.date = (Date) date.date.clone();
	}

	/**
	 * @return String - the date/time in the form: yyyy-MM-dd HH:mm:ss
	 */
	public String toString() {

		return toFormatString(DATETIME_FORMAT);
	}

	/**
	 * Convert this datetime object to a TCDate object
	 * The time component is lost
	 * @return TCDate - the date/time in the form: yyyy-MM-dd
	 */
	public TCDate toTCDate() {
		// The same Date instance is shared, not copied. The TCDate simply formats without the
		// time.
		return new TCDate(this.date);
	}
	
	/**
	 * @return String - the date encoded as a String by this class
	 */
	public String toScriptFormatString() {

		// Dashes replace the space and colons, as in "2024-03-05-14-30-00".
		return toFormatString(SCRIPT_DATETIME_FORMAT);
	}

	/**
	 * private method to use to actually set the date string.
	 */
	private String toFormatString(String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);

		StringBuffer toAppendTo = new StringBuffer();
		FieldPosition pos = new FieldPosition(DATE_BEGIN_INDEX);
		pos.setBeginIndex(DATE_BEGIN_INDEX);
		pos.setEndIndex(DATE_END_INDEX);
		sdf.format(this.date, toAppendTo, pos);

		return toAppendTo.toString();
	}

	/**
	 * Method to move a date forward by a number of hours
	 * @param v -	the TCdatetime object that wraps the Date object to be adjusted
	 * @return TCDateTime - a new object holding the date adjusted by the given hours
	 */
	static public TCDateTime rowForwardHour(TCDateTime v, long hour) {
		//	Need to move time forward by hour * 1 hour
		long nextTimeMS = v.getDateObject().getTime() + (hour * 3600 * 1000);
		return new TCDateTime(new Date(nextTimeMS));
	}

	/**
	 * Method to move a date back by a number of hours
	 * @param v -	the TCdatetime object that wraps the Date object to be adjusted
	 * @return TCDateTime - a new object holding the date adjusted by the given hours
	 */
	static public TCDateTime rowBackHour(TCDateTime v, long hour) {
		//	Need to move time back by hour * 1 hour
		long nextTimeMS = v.getDateObject().getTime() - (hour * 3600 * 1000);
		return new TCDateTime(new Date(nextTimeMS));
	}

	/**
	 * Method to move a date forward by a number of days
	 * @param v -	the TCdatetime object that wraps the Date object to be adjusted
	 * @return TCDateTime - a new object holding the date adjusted by the given days
	 */
	static public TCDateTime rowForwardDay(TCDateTime v, long day) {
		//	Need to move time forward by day * 24 hours
		long nextTimeMS = v.getDateObject().getTime() + (day * 24 * 3600 * 1000);
		return new TCDateTime(new Date(nextTimeMS));
	}

	/**
	 * Method to move a date back by a number of days
	 * @param v -	the TCdatetime object that wraps the Date object to be adjusted
	 * @return TCDateTime - a new object holding the date adjusted by the given days
	 */
	static public TCDateTime rowBackDay(TCDateTime v, long day) {
		//	Need to move time back by day * 24 hours
		long nextTimeMS = v.getDateObject().getTime() - (day * 24 * 3600 * 1000);
		return new TCDateTime(new Date(nextTimeMS));
	}

	/**
	 * Method to move a date forward by a number of weeks
	 * @param v -	the TCdatetime object that wraps the Date object to be adjusted
	 * @return TCDateTime - a new object holding the date adjusted by the given weeks
	 */
	static public TCDateTime rowForwardWeek(TCDateTime v, long week) {
		//	Need to move time forward by week * (24 * 7) hours
		long nextTimeMS = v.getDateObject().getTime() + (week * (24 * 7 * 3600 * 1000));
		return new TCDateTime(new Date(nextTimeMS));
	}

	/**
	 * Method to move a date back by a number of weeks
	 * @param v -	the TCdatetime object that wraps the Date object to adjust
	 * @return TCDateTime - a new object holding the date adjusted by the given weeks
	 */
	static public TCDateTime rowBackWeek(TCDateTime v, long week) {
		//	Need to move time back by week * (24 * 7) hours
		long nextTimeMS = v.getDateObject().getTime() - (week * (24 * 7 * 3600 * 1000));
		return new TCDateTime(new Date(nextTimeMS));
	}

	/**
	 * Moves the date forward by whole months, keeping the day of month where possible. Zero or a
	 * negative count leaves the date unchanged.
	 */
	static public TCDateTime rowForwardMonth(TCDateTime v, long monthsToAdjustBy) {
		int dayOfMonth;
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(v.getDateObject());

		dayOfMonth = cal.get(GregorianCalendar.DAY_OF_MONTH);
		
		for (long i = 0; i < monthsToAdjustBy; i++) {
			// roll on MONTH never carries into the year, so December bumps the year by hand before
			// rolling to January.
			if (cal.get(GregorianCalendar.MONTH) == 11) {
				cal.roll(GregorianCalendar.YEAR, true);
				cal.roll(GregorianCalendar.MONTH, true);
			} else {
				cal.roll(GregorianCalendar.MONTH, true);
			}
		}
		
		// Forces the calendar to recompute its fields after the rolls. The return value is unused.
		cal.get(GregorianCalendar.DAY_OF_MONTH);
		//	at this point, rolling by months may have lowered the current day to the max
		//	days in a shorter month (like the 28th, when the month is February).
		//	so, while days is less than the max, raise days back towards the initial day of month
		while (cal.get(GregorianCalendar.DAY_OF_MONTH) < cal.getActualMaximum(GregorianCalendar.DAY_OF_MONTH) &&
				cal.get(GregorianCalendar.DAY_OF_MONTH) < dayOfMonth) {
			cal.roll(GregorianCalendar.DAY_OF_MONTH, true);
		}

		//	wrap the adjusted date
		return new TCDateTime(cal.getTime());
	}

	static public TCDateTime rowBackMonth(TCDateTime v, long monthsToAdjustBy) {
		int dayOfMonth;
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(v.getDateObject());

		dayOfMonth = cal.get(GregorianCalendar.DAY_OF_MONTH);
		
		for (long i = 0; i < monthsToAdjustBy; i++) {
			// January must step the year back by hand, because rolling MONTH alone would give
			// December of the same year.
			if (cal.get(GregorianCalendar.MONTH) == 0) {
				cal.roll(GregorianCalendar.YEAR, false);
				cal.roll(GregorianCalendar.MONTH, false);
			} else {
				cal.roll(GregorianCalendar.MONTH, false);
			}
		}
		
		cal.get(GregorianCalendar.DAY_OF_MONTH);
		//	at this point, rolling by months may have lowered the current day to the max
		//	days in a shorter month (like the 28th, when the month is February).
		//	so, while days is less than the max, raise days back towards the initial day of month
		while (cal.get(GregorianCalendar.DAY_OF_MONTH) < cal.getActualMaximum(GregorianCalendar.DAY_OF_MONTH) &&
				cal.get(GregorianCalendar.DAY_OF_MONTH) < dayOfMonth) {
			cal.roll(GregorianCalendar.DAY_OF_MONTH, true);
		}
		//	wrap the adjusted date
		return new TCDateTime(cal.getTime());
	}

	/**
	 * In order to return the date Data member of this class. This helps in several 
	 * of the rowForward/rowBack methods to return a derived TCDateTime from a passed
	 * in TCDateTime.date 'v'
	 * 
	 *  @return Date - this classes date member
	 */
	public Date getDateObject() {
		return this.date;
	}
	
	/**
	 * @see java.util.Date.compareTo
	 */
	public int compareTo(TCDateTime date) {
		// Compares instants, while equals compares the seconds-level strings. Dates differing only
		// in milliseconds compare unequal but are equal.
		return this.date.compareTo(date.getDateObject());
	}

	/**
	 * @see java.util.Date.compareTo
	 */
	public int compareTo(Object date) {
		if (date instanceof TCDateTime) {
			return this.date.compareTo(((TCDateTime)date).getDateObject());
		}
		else {
			return ((Comparable)this.date).compareTo(date);
		}
	}

	/**
	 * Two TCDateTime objects are equal when their string forms are equal
	 */
	public boolean equals(Object date) {
		// Equality is defined on the formatted string, to the second, in the default time zone.
		// hashCode follows the same rule, which keeps the two consistent.
		if (date instanceof TCDateTime && date.toString().equals(this.toString())) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * @return int - the hash code of the string form
	 */
	public int hashCode() {
		return this.toString().hashCode();
	}
}
