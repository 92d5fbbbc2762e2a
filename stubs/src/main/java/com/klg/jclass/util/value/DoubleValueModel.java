/*
 * Replacement of a commercial field component, written from the calls this project makes on it.
 */
package com.klg.jclass.util.value;

/** A Double value. */
public class DoubleValueModel extends AbstractValueModel {
	public DoubleValueModel() {
		super(null);
	}

	protected Object convert(Object v) {
		return v == null || v instanceof Double ? v
			: v instanceof Number ? Double.valueOf(((Number) v).doubleValue()) : Double.valueOf(v.toString().trim());
	}
}
