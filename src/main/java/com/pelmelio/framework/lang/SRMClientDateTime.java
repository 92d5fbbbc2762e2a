package com.pelmelio.framework.lang;

import com.pelmelio.lang.TCDate;
import com.pelmelio.lang.TCDateTime;
import com.pelmelio.util.Utilities;

import java.util.Date;

/**
 * A class to override the tostring method in TCDateTime
 * for specific formating of the *Timestamp* portion of the
 * Timestamp in SRM Client.
 *
 */


public class SRMClientDateTime extends TCDateTime {
	
	public SRMClientDateTime(Date d) {
		 super(d);		
	}

	public SRMClientDateTime(TCDate d) {
		super(d);
	}

	/**
	 * Uses the display date-time format rather than the date-only format used by SRMClientDate.
	 */
	public String toString() {	
		return (Utilities.convertToDisplayDateTimeFormat(date));
	}

}
