/*
 * Replacement of a commercial field component, written from the calls this project makes on it.
 */
package com.klg.jclass.field;

/** The validator, value model and invalid handling a field is to take. */
public class DataProperties {
	private final Object validator;
	private final Object valueModel;
	private final JCInvalidInfo invalidInfo;

	public DataProperties(Object validator, Object valueModel, JCInvalidInfo invalidInfo) {
		this.validator = validator;
		this.valueModel = valueModel;
		this.invalidInfo = invalidInfo;
	}

	public Object getValidator() { return validator; }
	public Object getValueModel() { return valueModel; }
	public JCInvalidInfo getInvalidInfo() { return invalidInfo; }
}
