/*
 * Replacement of a commercial table component, written from the calls this project makes on it.
 */
package com.klg.jclass.table;

/** A cell in view coordinates; -1 is the label row or column. */
public class JCCellPosition {
	public int row;
	public int column;

	public JCCellPosition(int row, int column) {
		this.row = row;
		this.column = column;
	}
}
