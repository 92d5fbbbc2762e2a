/*
 * Replacement of a commercial field component, written from the calls this project makes on it.
 */
package com.klg.jclass.field.validate;

/** A Double between an optional minimum and maximum. */
public class JCDoubleValidator extends NumberValidator {
	public void setMin(Double min) { this.min = min; }

	public void setRange(Double min, Double max) {
		this.min = min;
		this.max = max;
	}

	protected Number cast(Number n) {
		return Double.valueOf(n.doubleValue());
	}

	protected boolean integerOnly() {
		return false;
	}
}
