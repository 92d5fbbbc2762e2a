/*
 * Replacement of a commercial table component, written from the calls this project makes on it.
 */
package com.klg.jclass.table;

import java.util.EventListener;

/** Told when the rows, columns or cells of a data source change. */
public interface JCTableDataListener extends EventListener {
	void dataChanged(JCTableDataEvent e);
}
