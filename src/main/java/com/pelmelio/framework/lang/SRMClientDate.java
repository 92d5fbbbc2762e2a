package com.pelmelio.framework.lang;

import com.pelmelio.lang.TCDate;
import com.pelmelio.util.Utilities;

import java.util.Date;

/**
 * A class to override the tostring method in TCDate
 * for specific formating of the *Date* portion of the
 * Timestamp in SRM Client.
 *
 */
public class SRMClientDate extends TCDate {

	public SRMClientDate(Date d) {
		super(d);
	}
	
	/**
	 * Only the date portion is shown, formatted by the shared display date format.
	 */
	public String toString() {
		return(Utilities.convertToDisplayDateFormat(date));
		}
}
