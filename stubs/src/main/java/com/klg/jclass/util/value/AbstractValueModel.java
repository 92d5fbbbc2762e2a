/*
 * Replacement of a commercial field component, written from the calls this project makes on it.
 */
package com.klg.jclass.util.value;

import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Holds the value and tells the listeners; subclasses convert what they are given. */
public abstract class AbstractValueModel implements JCValueModel {
	private final Vector listeners = new Vector();
	private Object value;

	protected AbstractValueModel(Object value) {
		this.value = convert(value);
	}

	/** The given value as the type of the model. */
	protected abstract Object convert(Object value);

	public Object getValue() {
		return value;
	}

	public void setValue(Object v) {
		value = v == null || "".equals(v) ? null : convert(v);
		ChangeEvent e = new ChangeEvent(this);
		Object[] all = listeners.toArray();
		for (int i = 0; i < all.length; i++) {
			((ChangeListener) all[i]).stateChanged(e);
		}
	}

	public void addValueListener(ChangeListener l) {
		listeners.add(l);
	}

	public void removeValueListener(ChangeListener l) {
		listeners.remove(l);
	}
}
