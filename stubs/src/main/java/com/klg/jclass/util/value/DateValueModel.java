/*
 * Replacement of a commercial field component, written from the calls this project makes on it.
 */
package com.klg.jclass.util.value;

import java.util.Date;

/** A java.util.Date value. */
public class DateValueModel extends AbstractValueModel {
	public DateValueModel() {
		super(null);
	}

	protected Object convert(Object v) {
		return v == null ? null : new Date(((Date) v).getTime());
	}
}
