/*
 * Replacement of a commercial table component, written from the calls this project makes on it.
 */
package com.klg.jclass.table;

import java.util.Arrays;
import java.util.Comparator;

/**
 * The data source in view order. The row map and column map give the data row and column shown at
 * each view position; they are null while the view keeps the data order.
 */
public class TableDataView implements DataViewModel {
	public static final int ASCENDING = 0;
	public static final int DESCENDING = 1;

	private TableDataModel source;
	private int[] rowMap;
	private int[] columnMap;

	public TableDataModel getDataSource() { return source; }

	void setDataSource(TableDataModel source) {
		this.source = source;
		rowMap = null;
		columnMap = null;
	}

	public int getNumRows() { return source == null ? 0 : source.getNumRows(); }
	public int getNumColumns() { return source == null ? 0 : source.getNumColumns(); }

	public Object getTableColumnLabel(int column) {
		return source == null ? null : source.getTableColumnLabel(getDataColumn(column));
	}

	public Object getTableRowLabel(int row) {
		return source == null ? null : source.getTableRowLabel(getDataRow(row));
	}

	public Object getTableDataItem(int row, int column) {
		return source == null ? null : source.getTableDataItem(getDataRow(row), getDataColumn(column));
	}

	public Object getObject(int row, int column) {
		return getTableDataItem(row, column);
	}

	/** The data row at each view row, or null when the rows are in data order. */
	public int[] getRowMap() { return rowMap; }

	/** The data column at each view column, or null when the columns are in data order. */
	public int[] getColumnMap() { return columnMap; }

	public int getDataRow(int row) {
		return rowMap == null || row < 0 || row >= rowMap.length ? row : rowMap[row];
	}

	public int getDataColumn(int column) {
		return columnMap == null || column < 0 || column >= columnMap.length ? column : columnMap[column];
	}

	void resetRows() {
		rowMap = null;
	}

	/** Orders the view rows on the data columns given, the first column first; stable. */
	void sort(final int[] columns, final int[] directions) {
		int n = getNumRows();
		Integer[] order = new Integer[n];
		for (int i = 0; i < n; i++) {
			order[i] = Integer.valueOf(getDataRow(i));
		}
		Arrays.sort(order, new Comparator() {
			public int compare(Object a, Object b) {
				for (int k = 0; k < columns.length; k++) {
					int c = compareValues(source.getTableDataItem(((Integer) a).intValue(), columns[k]),
						source.getTableDataItem(((Integer) b).intValue(), columns[k]));
					if (c != 0) {
						return directions[k] == DESCENDING ? -c : c;
					}
				}
				return 0;
			}
		});
		rowMap = new int[n];
		for (int i = 0; i < n; i++) {
			rowMap[i] = order[i].intValue();
		}
	}

	/** Empty cells first, numbers by value, alike comparable values by their order, others by text. */
	static int compareValues(Object a, Object b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		if (a instanceof Number && b instanceof Number) {
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		}
		if (a instanceof Comparable && a.getClass() == b.getClass()) {
			return ((Comparable) a).compareTo(b);
		}
		return a.toString().compareTo(b.toString());
	}

	/** Moves a view row so that it lands before the row now at to (rows past from close up). */
	boolean moveRow(int from, int to) {
		int[] m = move(rowMap, getNumRows(), from, to);
		if (m == null) {
			return false;
		}
		rowMap = m;
		return true;
	}

	boolean moveColumn(int from, int to) {
		int[] m = move(columnMap, getNumColumns(), from, to);
		if (m == null) {
			return false;
		}
		columnMap = m;
		return true;
	}

	private static int[] move(int[] map, int n, int from, int to) {
		if (from < 0 || from >= n || to < 0 || to > n) {
			return null;
		}
		int[] m = fit(map, n);
		int moved = m[from];
		if (to > from) {
			to--;
			System.arraycopy(m, from + 1, m, from, to - from);
		} else {
			System.arraycopy(m, to, m, to + 1, from - to);
		}
		m[to] = moved;
		return m;
	}

	/** A copy of the map for n entries: entries past n dropped, missing ones appended. */
	private static int[] fit(int[] map, int n) {
		int[] m = new int[n];
		boolean[] seen = new boolean[n];
		int k = 0;
		for (int i = 0; map != null && i < map.length; i++) {
			if (map[i] < n && !seen[map[i]]) {
				seen[map[i]] = true;
				m[k++] = map[i];
			}
		}
		for (int i = 0; i < n; i++) {
			if (!seen[i]) {
				m[k++] = i;
			}
		}
		return m;
	}

	/** Keeps the maps in step with a change of the data source. */
	void dataChanged(JCTableDataEvent e) {
		if (rowMap != null && e.getCommand() == JCTableDataEvent.DELETE_ROWS) {
			int start = e.getRow(), count = e.getNumAffected(), k = 0;
			int[] m = new int[rowMap.length];
			for (int i = 0; i < rowMap.length; i++) {
				int r = rowMap[i];
				if (r < start || r >= start + count) {
					m[k++] = r >= start + count ? r - count : r;
				}
			}
			rowMap = Arrays.copyOf(m, k);
		}
		if (rowMap != null && rowMap.length != getNumRows()) {
			rowMap = fit(rowMap, getNumRows());
		}
		if (columnMap != null && columnMap.length != getNumColumns()) {
			columnMap = fit(columnMap, getNumColumns());
		}
	}
}
