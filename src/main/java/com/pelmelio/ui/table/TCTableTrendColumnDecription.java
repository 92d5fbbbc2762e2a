/*
 * Holds the column indexes of a table's trend columns alongside their base column indexes, and
 * tests whether a column label belongs to a trend column.
 */
package com.pelmelio.ui.table;

/**
 * Describes the trend columns of a TCTable and their base columns.
 */
public class TCTableTrendColumnDecription {

	private int[] trendColumn;

	private int[] trendColumnBase;

	public TCTableTrendColumnDecription(int[] trendCol, int[] trendColBase) {
		trendColumn = trendCol;
		trendColumnBase = trendColBase;
	}

	public int[] getTrendColumn() {
		return trendColumn;
	}

	public int[] getTrendCololumnBase() {
		return trendColumnBase;
	}

	public boolean isATrendColumn(TCTable table, String columnName) {
		TCTableDataModel dataSource = (TCTableDataModel) table.getDataSource();
		int len = trendColumn.length;
		for (int i = 0; i < len; i++) {
			// Each trend index is turned into its column label here, so matching is by label text;
			// the loop returns true at the first match.
			String colName = dataSource.getTableColumnLabel(trendColumn[i]).toString();
			if (colName.equals(columnName)) {
				return true;
			}
		}
		return false;
	}

}
