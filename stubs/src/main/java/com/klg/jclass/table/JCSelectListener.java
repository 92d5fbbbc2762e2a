/*
 * Replacement of a commercial table component, written from the calls this project makes on it.
 */
package com.klg.jclass.table;

import java.util.EventListener;

/** Told before a selection changes (may cancel), while it changes (may cancel) and after. */
public interface JCSelectListener extends EventListener {
	void beforeSelect(JCSelectEvent e);
	void select(JCSelectEvent e);
	void afterSelect(JCSelectEvent e);
}
