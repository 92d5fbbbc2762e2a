/*
 * Replacement of a commercial field component, written from the calls this project makes on it.
 */
package com.klg.jclass.util.value;

/** A String value. */
public class StringValueModel extends AbstractValueModel {
	public StringValueModel() {
		super(null);
	}

	protected Object convert(Object v) {
		return v == null ? null : v.toString();
	}
}
