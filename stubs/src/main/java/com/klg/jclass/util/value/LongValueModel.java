/*
 * Replacement of a commercial field component, written from the calls this project makes on it.
 */
package com.klg.jclass.util.value;

/** A Long value. */
public class LongValueModel extends AbstractValueModel {
	public LongValueModel() {
		super(null);
	}

	public LongValueModel(Long value) {
		super(value);
	}

	protected Object convert(Object v) {
		return v == null || v instanceof Long ? v
			: v instanceof Number ? Long.valueOf(((Number) v).longValue()) : Long.valueOf(v.toString().trim());
	}
}
