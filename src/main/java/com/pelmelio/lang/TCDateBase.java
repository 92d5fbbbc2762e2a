package com.pelmelio.lang;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * This class is the base class for TC modeled date time representations
 * TCDateTime - a timestamp variable - has a date and a time
 * TCDate - a date variable - a date with no timestamp
 */
public abstract class TCDateBase {

	/**
	 * Subclasses set this field in their constructors. It is shared by reference, not copied,
	 * except in the TCDateTime(TCDate) constructor.
	 */
	protected Date date;
	
	/**
	 * Method to get date time in the Julian format (yyDDD).  
	 * @return String 
	 */
	public String toJulianFormatString() {
		return julianFormatStringFor(this.date);
	}
	
	/**
	 * Common function for translating a date to a  Julinan String representation (yyDDD)
	 * @param date - the date/time which will be transalted to its value
	 * @return String 
	 */
	static protected String julianFormatStringFor(Date date) {
		// Pads the day of year to three digits. For example, day 5 becomes "005", day 45 becomes
		// "045", and day 123 stays "123".
		String std_julain_diff = "";

		GregorianCalendar c2 = new GregorianCalendar();
		c2.setTime(date);

		int year = c2.get(GregorianCalendar.YEAR);
		int day = c2.get(GregorianCalendar.DAY_OF_YEAR);

		// Keeps every digit after the first two. For example, 2024 gives "24" and the date
		// 2024-02-14 gives "24045". A year that is not four digits gives a different width.
		String tempYear = Integer.toString(year).substring(2);
		String tempDay = Integer.toString(day);
		if (day < 10) {
			std_julain_diff = "00";
		} else if (day < 100) {
			std_julain_diff = "0";
		}

		tempDay = std_julain_diff + tempDay;
		return tempYear + tempDay;
	}
	
	
}
