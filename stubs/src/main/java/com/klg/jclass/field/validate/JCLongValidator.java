/*
 * Replacement of a commercial field component, written from the calls this project makes on it.
 */
package com.klg.jclass.field.validate;

/** A Long between an optional minimum and maximum. */
public class JCLongValidator extends NumberValidator {
	public void setMin(Long min) { this.min = min; }

	public void setRange(Long min, Long max) {
		this.min = min;
		this.max = max;
	}

	protected Number cast(Number n) {
		if (n instanceof Long) {
			return n;
		}
		double d = n.doubleValue();
		return d != Math.rint(d) || Math.abs(d) > Long.MAX_VALUE ? null : Long.valueOf(n.longValue());
	}

	protected boolean integerOnly() {
		return true;
	}
}
