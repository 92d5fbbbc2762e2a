/*
 * Turns a trend table into a per-period summary table holding, for each requested series, its
 * average, high, low and a trend value. Period boundaries run from the first history timestamp to
 * the instant parsed from startDateTime, stepping by a count of hours, days, weeks or months.
 * History timestamps are walked in order, and each one is assigned to the first boundary not
 * earlier than it. The trend-table rows for that timestamp and key are gathered and reduced by
 * addValue. Fewer than two history entries, or any exception, yields null.
 */
package com.pelmelio.ui.graph.util;

import com.pelmelio.dispatch.TCTableFromMetadataFactory;
import com.pelmelio.framework.lang.SRMClientDateTime;
import com.pelmelio.lang.TCDateTime;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.graph.DataColumnObject;
import com.pelmelio.ui.graph.DataRowObject;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;
import com.pelmelio.ui.table.TCTableDataModelDescription;
import com.pelmelio.ui.table.TCTableTrendColumnDecription;
import com.pelmelio.ui.table.TCVectorDataSource;
import com.pelmelio.util.metadata.DataColumn;
import com.pelmelio.util.metadata.DataTable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class TrendTableExtrapolator {

	/**
	 * Step units for findDateRangeBucket, passed in as historyInterval.
	 */
	public static final int HOUR = 1;
	public static final int DAY = 2;
	public static final int WEEK = 3;
	public static final int MONTH = 4;

	public TrendTableExtrapolator() {

	}

	/**
	 * Builds a table holding, per time bucket, the average, high, low and trend
	 * values of each requested series, taken from the matching history rows.
	 */
	public static TCTable extrapolateHistoryHiLowAverageTable(TCTable trendTable, Vector historyDT, int historyIntervalCount, int historyInterval, String startDateTime, Vector vectorResults, String keyId) {

		try {
			if (historyDT.size() <= 1) {
				return null;
			}
			// The source description is used later to find each series' column by its DB name.
			TCVectorDataSource trendTableDS = (TCVectorDataSource) trendTable.getDataSource();
			TCTableDataModelDescription trendTableDesc = trendTableDS.getDescription();
			DataTable dataTable1 = new DataTable("Forecast_Hi-Low-Average_Trend_Table", "Forecast Trending", "Trend", null, "historyDT", "", "", "", "");

			// Columns are the timestamp, then for each series average, high, low and trend, the
			// same order in which addValue appends values, so two series give nine columns.
			Vector columns = new Vector();
			columns.add(new DataColumn("Trend", "historyDT", "Timestamp", "TCDateTime"));
			for (int i = 0; i < vectorResults.size(); i++) {
				String seriesDisplayName = vectorResults.get(i).toString();
				String seriesDBName = ((DataColumnObject) vectorResults.get(i)).getDBName();
				columns.add(new DataColumn("Trend", seriesDBName + "ave", seriesDisplayName + " Average", "Double"));
				columns.add(new DataColumn("Trend", seriesDBName + "hi", seriesDisplayName + " High", "Double"));
				columns.add(new DataColumn("Trend", seriesDBName + "low", seriesDisplayName + " Low", "Double"));
				columns.add(new DataColumn("Trend", seriesDBName + "trend", seriesDisplayName + " Trend", "Double"));
			}
			dataTable1.setDataColumns(columns);

			TCTable historyTable = TCTableFromMetadataFactory.createEmptyTCTable(dataTable1);
			TCTableTrendColumnDecription tableTrendColumnDescription = findTrendColumn(historyTable);
			historyTable.setTrendColumnDescription(tableTrendColumnDescription);

			String tablename = ((TCTableDataModel) trendTable.getDataSource()).getDescription().getTableInternalName();

			// Both indexes come from the metadata for the source table's internal name and are
			// positions in its rows; getRow uses them to match the history timestamp and the key.
			int historyColumnIndex = ((MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService")).getTable(tablename).getIndexOfColumn("historyDT");

			int idColumnIndex = ((MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService")).getTable(tablename).getPrimaryKey();

			// The first history entry is the start of the first period.
			SRMClientDateTime startDate = (SRMClientDateTime) ((DataRowObject) historyDT.get(0)).getRowValue();

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The current time is kept as the end if startDateTime does not match the pattern
			// above; the parse error is only printed.
			SRMClientDateTime endDatedate = new SRMClientDateTime(new Date());
			try {
				endDatedate = new SRMClientDateTime(sdf.parse(startDateTime));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// For example, with HOUR and a count of 1, a first entry at 10:00 and an end at 13:30
			// give boundaries 10:00, 11:00, 12:00, 13:00 and 14:00.
			Vector forecastDT = findDateRangeBucket(startDate, endDatedate, historyIntervalCount, historyInterval);

			Vector trendTableData = new Vector();

			TCDateTime tcDT = null;

			// Index of the next history entry not yet assigned to a period; it only moves forward
			// across periods.
			int startHistoryIndex = 0;

			for (int i = 0; i < forecastDT.size(); i++) {

				Vector hiLowAvgValue = new Vector();

				if (i == 0) {
					// The first period covers exactly the first history entry, so the walk for
					// later periods starts at index 1.
					startHistoryIndex = startHistoryIndex + 1;
					hiLowAvgValue.add(forecastDT.get(i));
					Vector rows = new Vector();
					rows.add(getRow(trendTable, historyColumnIndex, forecastDT.get(i), idColumnIndex, keyId));
					for (int j = 0; j < vectorResults.size(); j++) {
						addValue(rows, hiLowAvgValue, trendTableDesc.getIndexOfColumnNamed(((DataColumnObject) vectorResults.get(j)).getDBName()));
					}
				} else {
					tcDT = (TCDateTime) forecastDT.get(i);

					hiLowAvgValue.add(forecastDT.get(i));
					Vector rows = new Vector();
					// Entries are taken while their time is at or before this boundary, so entries
					// at 10:20 and 10:50 both go to the 11:00 period. The walk stops at the first
					// later entry, so historyDT needs to be in ascending time order.
					while (startHistoryIndex < historyDT.size()) {

						if (tcDT.compareTo((TCDateTime) (((DataRowObject) historyDT.get(startHistoryIndex)).getRowValue())) >= 0) {
							rows.add(getRow(trendTable, historyColumnIndex, historyDT.get(startHistoryIndex), idColumnIndex, keyId));
							startHistoryIndex = startHistoryIndex + 1;
						} else {
							break;
						}
					}

					if (rows.size() > 0) {
						for (int j = 0; j < vectorResults.size(); j++) {
							addValue(rows, hiLowAvgValue, trendTableDesc.getIndexOfColumnNamed(((DataColumnObject) vectorResults.get(j)).getDBName()));
						}

					} else {
						// Four nulls per series keep each row as wide as the columns: one
						// timestamp plus four per series.
						for (int j = 0; j < vectorResults.size(); j++) {
							hiLowAvgValue.add(null);
							hiLowAvgValue.add(null);
							hiLowAvgValue.add(null);
							hiLowAvgValue.add(null);
						}
					}
				}
				trendTableData.add(hiLowAvgValue);
			}

			((TCVectorDataSource) historyTable.getDataSource()).setCells(trendTableData);
			((TCTableDataModel) historyTable.getDataSource()).getDescription().setFinalRowCount(((TCVectorDataSource) historyTable.getDataSource()).getNumRows());
			return historyTable;

		} catch (Exception e) {
			
			e.printStackTrace();
			
			return null;
			
		}
	}

	/**
	 * Collects the indexes of columns whose label ends in Average or in Trend, and pairs the n-th
	 * of each in a trend column description. With one series the columns are timestamp, average,
	 * high, low and trend, giving averages {1} and trends {4} when the labels carry those endings.
	 */
	private static com.pelmelio.ui.table.TCTableTrendColumnDecription findTrendColumn(TCTable historyTable) {
		com.pelmelio.ui.table.TCTableDataModel trendDM = (com.pelmelio.ui.table.TCTableDataModel) historyTable.getDataSource();
		int numberOfColumns = trendDM.getNumColumns();
		Vector trend = new Vector();
		Vector ave = new Vector();
		for (int j = 0; j < numberOfColumns; j++) {
			String infoLabel = trendDM.getTableColumnLabel(j).toString();
			if (infoLabel.endsWith("Average")) {
				ave.add(new Integer(j));
			} else if (infoLabel.endsWith("Trend")) {
				trend.add(new Integer(j));
			}
		}
		int[] aveIndex = new int[ave.size()];
		int[] trendIndex = new int[ave.size()];
		for (int j = 0; j < aveIndex.length; j++) {
			aveIndex[j] = ((Integer) ave.get(j)).intValue();
			trendIndex[j] = ((Integer) trend.get(j)).intValue();
		}
		return new com.pelmelio.ui.table.TCTableTrendColumnDecription(trendIndex, aveIndex);
	}

	/**
	 * Reduces the column at index over the given rows and appends average, high, low and a trend
	 * value that is always 0. For example, values 2, 5 and 8 give 5, 8, 2 and 0.
	 */
	private static void addValue(Vector rows, Vector hiLowAvg, int index) {
		double high = Double.NaN;
		double low = Double.NaN;
		double avg = 0;
		double sum = 0;
		int count = 0;
		// The first numeric value seeds high and low, which start as NaN.
		boolean firstValue = true;
		for (int i = 0; i < rows.size(); i++) {
			Object value = ((Vector) rows.get(i)).get(index);
			try {
				// A cell that does not parse as a number is left out of sum, high, low and the
				// divisor below.
				double doubleValue = Double.parseDouble(value.toString());
				sum = sum + doubleValue;
				count++;
				if (firstValue) {
					low = doubleValue;
					high = doubleValue;
					firstValue = false;
				}
				if (doubleValue < low) {
					low = doubleValue;
				}
				if (doubleValue > high) {
					high = doubleValue;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// With no numeric values the result is 0/0, which gives NaN, and high and low stay NaN.
		avg = sum / count;
		hiLowAvg.add(new Double(avg));
		hiLowAvg.add(new Double(high));
		hiLowAvg.add(new Double(low));
		hiLowAvg.add(new Double(0));
	}

	/**
	 * Scans every row of the trend table for those whose key column equals resourceId and whose
	 * history column has the same text as historyValue. All of their cells are appended to one
	 * vector, which is empty when nothing matches.
	 */
	private static Vector getRow(com.pelmelio.ui.table.TCTable trendTable, int historyColumnIndex, Object historyValue, int idColumnIndex, String resourceId) {
		Vector row = new Vector();
		com.pelmelio.ui.table.TCTableDataModel trendDM = (com.pelmelio.ui.table.TCTableDataModel) trendTable.getDataSource();
		int numberOfRows = trendDM.getNumRows();
		for (int i = 0; i < numberOfRows; i++) {

			if (trendDM.getTableDataItem(i, idColumnIndex).toString().equals(resourceId) && trendDM.getTableDataItem(i, historyColumnIndex).toString().equals(historyValue.toString())) {
				int numberOfColumns = trendDM.getNumColumns();
				for (int j = 0; j < numberOfColumns; j++) {
					Object item = trendDM.getTableDataItem(i, j);
					row.add(item);
				}
			}
		}
		return row;
	}

	/**
	 * Returns boundaries starting at earliest, each count units after the previous, while they are
	 * before lates.
	 */
	private static Vector findDateRangeBucket(TCDateTime earliest, TCDateTime lates, int count, int type) {
		Vector bucket = new Vector();

		TCDateTime procDate = earliest;
		while (procDate.compareTo(lates) < 0) {
			bucket.add(procDate);

			if (type == HOUR) {
				procDate = new SRMClientDateTime(TCDateTime.rowForwardHour(procDate, count).getDateObject());
			} else if (type == DAY) {
				procDate = new SRMClientDateTime(TCDateTime.rowForwardDay(procDate, count).getDateObject());
			} else if (type == WEEK) {
				procDate = new SRMClientDateTime(TCDateTime.rowForwardWeek(procDate, count).getDateObject());
			} else if (type == MONTH) {
				procDate = new SRMClientDateTime(TCDateTime.rowForwardMonth(procDate, count).getDateObject());
			}

		}

		// One more boundary, at or after lates, is added after the loop, so the last period covers
		// the end and the result is never empty.
		bucket.add(procDate);
		return bucket;
	}

}
