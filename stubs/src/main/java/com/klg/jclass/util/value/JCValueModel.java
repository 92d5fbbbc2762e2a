/*
 * Replacement of a commercial field component, written from the calls this project makes on it.
 */
package com.klg.jclass.util.value;

import javax.swing.event.ChangeListener;

/** A value of one type that a field shows and edits; listeners hear of each new value. */
public interface JCValueModel {
	Object getValue();
	/** Takes the value after converting it to the type of the model; null is no value. */
	void setValue(Object value);
	void addValueListener(ChangeListener l);
	void removeValueListener(ChangeListener l);
}
