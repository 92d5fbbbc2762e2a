/*
 * Replacement of a commercial table component, written from the calls this project makes on it.
 */
package com.klg.jclass.table;

import java.util.Collection;

/** The selected cell ranges of a table. */
public interface SelectionModel {
	/** The JCCellRange list, or null when nothing is selected. */
	Collection getSelectedCells();
}
