/*
 * Replacement of a commercial table component, written from the calls this project makes on it.
 */
package com.klg.jclass.table.data;

import com.klg.jclass.table.JCTableDataEvent;

import java.util.Arrays;
import java.util.Vector;

/**
 * Cells held as a Vector of row Vectors; the row count is the number of row Vectors, the column
 * count is set apart, and rows shorter than it read as empty cells.
 */
public class JCVectorDataSource extends AbstractDataSource {
	private Vector cells = new Vector();
	private Vector columnLabels = new Vector();
	private Vector rowLabels = new Vector();
	private int numColumns;

	public int getNumRows() {
		return cells.size();
	}

	public int getNumColumns() {
		return numColumns;
	}

	public Object getTableDataItem(int row, int column) {
		if (row < 0 || row >= cells.size() || column < 0) {
			return null;
		}
		Vector r = (Vector) cells.get(row);
		return column < r.size() ? r.get(column) : null;
	}

	public Object getTableColumnLabel(int column) {
		return column >= 0 && column < columnLabels.size() ? columnLabels.get(column) : null;
	}

	public Object getTableRowLabel(int row) {
		return row >= 0 && row < rowLabels.size() ? rowLabels.get(row) : null;
	}

	/** The live row Vectors. */
	public Vector getCells() {
		return cells;
	}

	/** Takes the given Vector of row Vectors as the cells. */
	public void setCells(Vector rows) {
		cells = rows;
		fireDataChanged(JCTableDataEvent.RESET, 0, rows.size());
	}

	public void setCell(int row, int column, Object value) {
		boolean grows = row >= cells.size();
		while (row >= cells.size()) {
			cells.add(new Vector());
		}
		Vector r = (Vector) cells.get(row);
		if (column >= r.size()) {
			r.setSize(column + 1);
		}
		r.set(column, value);
		fireDataChanged(grows ? JCTableDataEvent.RESET : JCTableDataEvent.CHANGE_VALUE, row, 1);
	}

	public void clearCells() {
		cells.clear();
		fireDataChanged(JCTableDataEvent.RESET, 0, 0);
	}

	/** Removes count rows from row start on. */
	public void deleteRows(int start, int count) {
		int end = Math.min(start + count, cells.size());
		if (start < 0 || end <= start) {
			return;
		}
		cells.subList(start, end).clear();
		fireDataChanged(JCTableDataEvent.DELETE_ROWS, start, end - start);
	}

	/** Adds empty rows at the end or drops the last ones. */
	public void setNumRows(int rows) {
		int old = cells.size();
		while (cells.size() < rows) {
			cells.add(new Vector());
		}
		if (rows < old) {
			cells.setSize(Math.max(rows, 0));
			fireDataChanged(JCTableDataEvent.DELETE_ROWS, rows, old - rows);
		} else if (rows > old) {
			fireRowsAdded(old, rows - old);
		}
	}

	public void setNumColumns(int columns) {
		numColumns = columns;
		fireDataChanged(JCTableDataEvent.RESET, 0, cells.size());
	}

	/** The live label Vector. */
	public Vector getColumnLabels() {
		return columnLabels;
	}

	public void setColumnLabels(Vector labels) {
		columnLabels = labels;
		fireDataChanged(JCTableDataEvent.RESET, 0, cells.size());
	}

	public void setColumnLabels(String[] labels) {
		setColumnLabels(new Vector(Arrays.asList(labels)));
	}

	public void setColumnLabel(int column, String label) {
		if (column >= columnLabels.size()) {
			columnLabels.setSize(column + 1);
		}
		columnLabels.set(column, label);
		fireDataChanged(JCTableDataEvent.RESET, 0, cells.size());
	}

	public void setRowLabels(String[] labels) {
		rowLabels = new Vector(Arrays.asList(labels));
		fireDataChanged(JCTableDataEvent.RESET, 0, cells.size());
	}
}
