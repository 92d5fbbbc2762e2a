/*
 * Replacement of a commercial field component, written from the calls this project makes on it.
 */
package com.klg.jclass.util.value;

import java.sql.Time;
import java.util.Date;

/** A java.sql.Time value. */
public class SqlTimeValueModel extends AbstractValueModel {
	public SqlTimeValueModel(Time value) {
		super(value);
	}

	protected Object convert(Object v) {
		return v == null ? null : new Time(((Date) v).getTime());
	}
}
