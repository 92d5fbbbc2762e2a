/*
 * Replacement of a commercial table component, written from the calls this project makes on it.
 */
package com.klg.jclass.table;

import java.awt.Point;

/** The cell area of a table. */
public interface CellAreaHandler {
	/** Where cell bounds are measured from, in the table component. */
	Point getCellOrigin();
}
