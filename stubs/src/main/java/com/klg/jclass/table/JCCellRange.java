/*
 * Replacement of a commercial table component, written from the calls this project makes on it.
 */
package com.klg.jclass.table;

/** A rectangle of selected cells in view coordinates; a whole row or column ends at Integer.MAX_VALUE. */
public class JCCellRange {
	public int start_row;
	public int start_column;
	public int end_row;
	public int end_column;

	public JCCellRange(int startRow, int startColumn, int endRow, int endColumn) {
		start_row = startRow;
		start_column = startColumn;
		end_row = endRow;
		end_column = endColumn;
	}

	public boolean inside(int row, int column) {
		return Math.min(start_row, end_row) <= row && row <= Math.max(start_row, end_row)
			&& Math.min(start_column, end_column) <= column && column <= Math.max(start_column, end_column);
	}
}
