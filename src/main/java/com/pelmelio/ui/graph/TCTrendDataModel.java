/*
 * Builds chart series for a table-backed graph and, for each configured trend column, writes a
 * least-squares line into the table itself. The constructor derives per-row entries from the
 * table, turns the selected row indices into a set of primary-key values, and calls
 * updateTrendData. updateTrendData fits each base column over the selected rows and stores the
 * fitted value in every row of its paired trend column. The chart then reads x values, y values
 * and labels through the getters: getYSeries shows trend columns in full, but shows other columns
 * only at selected rows and marks the rest with HOLE_VALUE. updateRowDataPoint replaces the
 * selection, refits and notifies the chart.
 */
package com.pelmelio.ui.graph;

import com.klg.jclass.chart.HoleValueChartDataModel;
import com.klg.jclass.chart.JCValueLabel;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.graph.util.LeastSquare;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;
import com.pelmelio.ui.table.TCVectorDataSource;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

public class TCTrendDataModel extends TCDataModel implements HoleValueChartDataModel {

    public static final int HOLE_VALUE_INDICATOR = -1;
    /**
     * Written for missing points, both in non-selected rows of getYSeries and in trend columns
     * that had no data to fit; getHoleValue reports the same value.
     */
    public static final double HOLE_VALUE = -999.9;
    /**
     * Parallel to trendColIndexBase: entry i is the column that receives the fitted line of base
     * column trendColIndexBase[i], so both arrays need the same length.
     */
    private int[] trendColumnIndex;
    private int[] trendColIndexBase;
    private int[] allPossibleRow;
    private Vector allRowDataSource;
    /**
     * Primary-key values of the selected rows; updateTrendData picks fit points by membership in
     * this set, so the set must be refreshed before each refit.
     */
    private HashSet targetRowDataDisplayValueSet;
    private int primaryKey;

    public TCTrendDataModel(TCTable table, int labelCol, int[]rows, int[] columns,
                            int[] trendColumnIndex, int[] trendColIndexBase,
                            int max_series_char_length, int max_label_char_length) {
        this.table = table;
        this.columns = columns;
        this.rows = rows;
        this.labelCol = labelCol;
        this.trendColumnIndex = trendColumnIndex;
        this.trendColIndexBase = trendColIndexBase ;
        this.max_series_char_length = max_series_char_length;
        this.max_label_char_length = max_label_char_length;
        this.targetRowDataDisplayValueSet = new HashSet();
        ((TCTableDataModel) table.getDataSource()).getDescription().getTableInternalName();
        // The primary-key column links the steps below: the per-row entries carry its value, and
        // the selection set is matched against it.
        primaryKey = ((TCVectorDataSource) table.getDataSource()).getDescription().getPrimaryKeyColumnIndex();
        allRowDataSource = getAllRowDataSource(table, primaryKey, trendColIndexBase);
        sourceRowDataDisplayValue = getPossibleSourceRowDataSource(table,trendColIndexBase, primaryKey);
        // rows holds table row indices, which are valid positions in allRowDataSource because that
        // vector has one entry per table row.
        targetRowDataDisplayValue = getTargetRowDataSource(rows, allRowDataSource);
        // The set is filled before updateTrendData because that method reads it.
        updateTargetRowDataDisplayValueSet(targetRowDataDisplayValue);
        updateTrendData();
    }

    private void updateTargetRowDataDisplayValueSet(Vector targetRowDataDisplayValue) {
        // Cleared first so a new selection fully replaces the old one; duplicate key values
        // collapse into one entry.
        this.targetRowDataDisplayValueSet.clear();
        int len = targetRowDataDisplayValue.size();
        for (int i = 0; i < len; i++) {
            targetRowDataDisplayValueSet.add(((DataRowObject) targetRowDataDisplayValue.get(i)).getRowValue());
        }
    }
    /**
     * For each trend/base pair, gathers (row index, base value) points from selected rows whose
     * base value is non-null, fits a line and writes it into every row of the trend column. For
     * example, if the fit returns intercept 2 and slope 2, rows 0 to 3 receive 2, 4, 6 and 8. When
     * there are no points, every row gets HOLE_VALUE instead.
     */
    private void updateTrendData() {
        TCTableDataModel dataSource = (TCTableDataModel) table.getDataSource();
        int numRows = dataSource.getNumRows();
        for (int i = 0; i < trendColumnIndex.length; i++) {
            int trendCol = trendColumnIndex[i];
            int baseCol = trendColIndexBase[i];
            Vector yIntercepts = new Vector();
            Vector xIndex = new Vector();
            for (int yi = 0; yi < numRows; yi++) {
                Object value = dataSource.getTableDataItem(yi, primaryKey);
                // Rows outside the selection contribute nothing; selected rows with a null base
                // value are kept in yIntercepts but get no xIndex entry.
                if (targetRowDataDisplayValueSet.contains(value)) {
                    value = dataSource.getTableDataItem(yi, baseCol);
                    if (value != null) {
                        xIndex.add(new Integer(yi));
                    }
                    yIntercepts.add(value);
                }
            }
            if(xIndex.size() > 0){
                double[][] xydata = new double[xIndex.size()][2];
                int count = 0;
                // count advances only on non-null values, so the count-th non-null value pairs
                // with the count-th index in xIndex; the values must be Double or the cast fails.
                for (Iterator iterator = yIntercepts.iterator(); iterator.hasNext();) {
                    Object object = iterator.next();
                    if (object != null) { //skip any null object
                        int index = ((Integer) xIndex.get(count)).intValue();
                        xydata[count][0] = (double) index;
                        xydata[count++][1] = ((Double) object).doubleValue();
                    }
                }
                // Reached only with exactly one point, since xIndex is non-empty here; the rebuilt
                // array places the two copies at x 0 and 1 whatever row the point came from.
                if (xydata.length <= 1) {
                    // a single point is duplicated so the fit yields a flat line
                    double savedy = xydata[0][1];
                    xydata = new double[2][2];
                    xydata[0][1] = savedy;
                    xydata[1][0] = 1;
                    xydata[1][1] = savedy;
                }
                double[] yvalues = LeastSquare.getLeastSquareYInterceptAndSlope(xydata);
                double slope = yvalues[1];
                // Locale.US fixes the decimal separator to a period, which Double.parseDouble
                // needs to read the formatted string back.
                DecimalFormat roundDouble = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
                // Values are rounded to two decimals through the "#.##" pattern, e.g. 3.14159
                // becomes 3.14; each row's value is computed from the unrounded fit and then
                // rounded, so rounding error does not build across rows.
                double yIntercept = Double.parseDouble(roundDouble.format(yvalues[0]));
                // Every table row gets a value, not just the selected ones, so the line spans the
                // whole chart; row r is given the fitted value at x = r, matching the row indices
                // used as fit x values.
                for (int row = 0; row < numRows; row++) {
                    ((TCVectorDataSource) dataSource).setCell(row, trendCol, new Double(yIntercept));
                    // Computed ahead for the next row: after row r is written, this prepares the
                    // value at x = r + 1.
                    yIntercept = Double.parseDouble(roundDouble.format(yvalues[0] + slope * (row + 1)));
                }
            }else{
                // No selected row had a base value, so the whole trend column is marked as a hole.
                for (int row = 0; row < numRows; row++) {
                    ((TCVectorDataSource) dataSource).setCell(row, trendCol, new Double(HOLE_VALUE));
                }
            }
        }
    }

    /**
     * Maps each selected table row index to its entry in allRowDataSource and keeps the order of
     * rows; an index outside the table range makes get throw.
     */
    private static Vector getTargetRowDataSource(int[] rows, Vector allRowDataSource) {
        Vector targetRowDataDisplayValue = new Vector();
        for (int i = 0; i < rows.length; i++) {
            targetRowDataDisplayValue.add(allRowDataSource.get(rows[i]));
        }
        return targetRowDataDisplayValue;
    }

    /**
     * Returns, in table order, the indices of rows where at least one base column is non-null; the
     * break stops a row from being added once for each non-null column.
     */
    public static int[] getPossibleRows(TCTable table, int[] baseCols, int primaryKey_column){

        Vector possibleRow = new Vector();
        TCTableDataModel tableModel = (TCTableDataModel)table.getDataSource();
        int numRows = tableModel.getNumRows();
        for (int i = 0; i < numRows; i++) {
            for (int j = 0; j < baseCols.length; j++) {
                if(tableModel.getTableDataItem(i,baseCols[j]) != null){
                    possibleRow.add(new Integer(i));
                    break;
                }
            }
        }
        Iterator it = possibleRow.iterator();
        int[] possibleRow_int = new int [possibleRow.size()];
        int count = 0;
        while(it.hasNext()){
            possibleRow_int[count++] = ((Integer)it.next()).intValue();
        }
        return possibleRow_int;
    }

    /**
     * Adds one entry for every table row, holding its primary-key value, the count of earlier rows
     * that have a non-null base value, and the row index. For example, if rows 0 and 2 have base
     * data and row 1 does not, the counts are 0, 1 and 1.
     */
    private static Vector getAllRowDataSource(TCTable table, int primaryKey_Column, int[] baseColumns){
        Vector allRowDataSource = new Vector();
        TCTableDataModel tableModel = (TCTableDataModel)table.getDataSource();
        int numRows = tableModel.getNumRows();
        int possibleIndex = 0;
        for(int row = 0; row < numRows; row++){
            allRowDataSource.add(new DataRowObject(tableModel.getTableDataItem(row, primaryKey_Column), possibleIndex, row));
            for (int j = 0; j < baseColumns.length; j++) {
                if(tableModel.getTableDataItem(row,baseColumns[j]) != null){
                    possibleIndex++;
                    break;
                }
            }
        }
        return allRowDataSource;
    }

    /**
     * Works like getAllRowDataSource but keeps only rows with a non-null base value, so the
     * counter numbers those rows 0, 1, 2 in order; in the same example, rows 0 and 2 get 0 and 1.
     */
    private static Vector getPossibleSourceRowDataSource(TCTable table, int[] baseColumns, int primaryKey_Column){
        Vector allRowDataSource = new Vector();
        TCTableDataModel tableModel = (TCTableDataModel)table.getDataSource();
        int numRows = tableModel.getNumRows();
        int possibleIndex = 0;
        for(int row = 0; row < numRows; row++){
            for (int j = 0; j < baseColumns.length; j++) {
                if(tableModel.getTableDataItem(row,baseColumns[j]) != null){
                    allRowDataSource.add(new DataRowObject(tableModel.getTableDataItem(row, primaryKey_Column), possibleIndex++, row));
                    break;
                }
            }
        }
        return allRowDataSource;
    }

    /**
     * Reads each entry's table index back into an int array so that rows stays in step with the
     * new entries.
     */
    private int[] lookUpIndexFromRowEntry(Vector targetRowDataDisplayValue){
        int[] tableIndex = new int[targetRowDataDisplayValue.size()];
        for (int i = 0; i < tableIndex.length; i++) {
            tableIndex[i] = ((DataRowObject)targetRowDataDisplayValue.get(i)).getTableIndex();
        }

        return tableIndex;
    }

    /**
     * The order matters: rows and the key set are rebuilt before the refit, and the chart is
     * notified last so that it reads the refitted trend columns.
     */
    public void updateRowDataPoint(Vector targetRowDataDisplayValue) {
        this.targetRowDataDisplayValue = targetRowDataDisplayValue;
        this.rows = lookUpIndexFromRowEntry(targetRowDataDisplayValue);
        updateTargetRowDataDisplayValueSet(targetRowDataDisplayValue);
        updateTrendData();
        chartDataSupport.fireChartDataEvent(12, 0, 0);
    }
    /**
     * Every series uses 1-based x positions, one per table row, for example 1, 2 and 3 for a
     * three-row table.
     */
    public double[] getXSeries(int series) {
        int numRows = ((TCTableDataModel) table.getDataSource()).getNumRows();
        double[] xSeries = new double[numRows];

        for (int i = 0; i < numRows; i++) {
            xSeries[i] = (i+1);
        }
        return xSeries;
    }

    public double[] getYSeries(int series) {
        int numRows = ((TCTableDataModel) table.getDataSource()).getNumRows();
        double[] ySeries = new double[numRows];
        try {
            // Trend columns need no selection check because updateTrendData has written a number
            // into each of their rows.
            if (isTrendIndex(columns[series])) {
                //this is trendline, have no calculation done.
                for (int i = 0; i < numRows; i++) {
                    Object curObject = table.getDataSource().getTableDataItem(i, columns[series]);
                    ySeries[i] = Double.parseDouble(curObject.toString());
                }

            } else {
                for (int i = 0; i < numRows; i++) {
                    // Non-trend columns show only the rows listed in rows; a null cell in a
                    // selected row also becomes a hole.
                    if(isIncludedDataPoint(i)){
                        Object curObject = table.getDataSource().getTableDataItem(i, columns[series]);
                        if (curObject != null) {
                            ySeries[i] = Double.parseDouble(curObject.toString());
                        } else {
                            ySeries[i] = HOLE_VALUE;
                        }
                    }else{
                        //use consistent value to mark the hole value based on the requirement on chart.
                        ySeries[i] = HOLE_VALUE;
                    }
                }
            }
        } catch (java.lang.NullPointerException e) {
            LogService log = (LogService) ServiceMgr.
                             getService("com.pelmelio.service.LogService");
            log.logMessage(e.toString(), 4);
        }
        return ySeries;
    }

    /**
     * A linear scan of rows, so getYSeries makes up to rows.length comparisons per table row.
     */
    private boolean isIncludedDataPoint(int row){
        boolean isInDataConfiguration = false;
        for (int j = 0; j < rows.length; j++) {
            if (row == rows[j]) {
                isInDataConfiguration = true;
                break;
            }
        }
        return isInDataConfiguration;
    }

    private boolean isTrendIndex(int columnIndex){
        boolean b = false;
        for (int i = 0; i < trendColumnIndex.length; i++) {
            if(columnIndex == trendColumnIndex[i]){
                b = true;
                break;
            }
        }
        return b;
    }

    public int getNumSeries() {
        return columns.length;
    }

    public String[] getPointLabels() {
        int numRows = ((TCTableDataModel) table.getDataSource()).getNumRows();
        // A labelCol of -2 means there is no label column, and the labels are then 1-based row
        // numbers.
        if (labelCol != -2) {
            String[] xLabels = new String[numRows];
            try {
                String curString = null;
                for (int i = 0; i < numRows; i++) {
                    curString = table.getDataSource().getTableDataItem(i, labelCol).
                                toString();
                    // Labels are cut to max_label_char_length with no ellipsis; for example, a
                    // limit of 3 turns "April" into "Apr".
                    if (curString.length() > max_label_char_length) {
                        curString = curString.substring(0, max_label_char_length);
                    }
                    xLabels[i] = curString;
                }
            } catch (java.lang.NullPointerException e) {
                LogService log = (LogService) ServiceMgr.
                                 getService("com.pelmelio.service.LogService");
                log.logMessage(e.toString(), 4);
            }
            return xLabels;
        } else {
            String[] xLabels = new String[numRows];
            for (int i = 0; i < numRows; i++) {
                xLabels[i] = Integer.toString(i + 1);
            }
            return xLabels;
        }
    }

    public JCValueLabel[] getValueLabels() {
        int numRows = ((TCTableDataModel) table.getDataSource()).getNumRows();
        if (labelCol != -2) {
            JCValueLabel[] xLabels = new JCValueLabel[numRows];
            try {
                String curString = null;
                for (int i = 0; i < numRows; i++) {
                    curString = table.getDataSource().getTableDataItem(i, labelCol).
                                toString();
                    if (curString.length() > max_label_char_length) {
                        curString = curString.substring(0, max_label_char_length);
                    }
                    // Each label is placed at value i, counted from 0.
                    xLabels[i] = new JCValueLabel(i, curString);
                }
            } catch (java.lang.NullPointerException e) {
                LogService log = (LogService) ServiceMgr.
                                 getService("com.pelmelio.service.LogService");
                log.logMessage(e.toString(), 4);
            }
            return xLabels;
        } else {
            JCValueLabel[] xLabels = new JCValueLabel[numRows];
            for (int i = 0; i < numRows; i++) {
                xLabels[i] = new JCValueLabel(i, Integer.toString(i + 1));
            }
            return xLabels;
        }
    }

    public String[] getSeriesLabels() {
        String[] yLabels = new String[columns.length];
        try {
            String curString = null;
            for (int i = 0; i < yLabels.length; i++) {
                curString = table.getDataSource().getTableColumnLabel(columns[i]).
                            toString();
                // Over-long series names are cut and given an ellipsis; for example, a limit of 5
                // turns "Revenue" into "Reven...".
                if (curString.length() > max_series_char_length) {
                    curString = new StringBuffer(curString.substring(0,
                            max_series_char_length)).append("...").toString();
                }
                yLabels[i] = curString;
            }
        } catch (java.lang.NullPointerException e) {
            LogService log = (LogService) ServiceMgr.
                             getService("com.pelmelio.service.LogService");
            log.logMessage(e.toString(), 4);
        }
        return yLabels;
    }

    /**
     * Does the same as getSeriesLabels but returns the full column labels, uncut.
     */
    public String[] getSeriesLabelsWithOutCharLimit() {
        String[] yLabels = new String[columns.length];
        try {
            String curString = null;
            for (int i = 0; i < yLabels.length; i++) {
                curString = table.getDataSource().getTableColumnLabel(columns[i]).
                            toString();
                yLabels[i] = curString;
            }
        } catch (java.lang.NullPointerException e) {
            LogService log = (LogService) ServiceMgr.
                             getService("com.pelmelio.service.LogService");
            log.logMessage(e.toString(), 4);
        }
        return yLabels;
    }

    /**
     * Matches the value that getYSeries and updateTrendData write for missing points.
     */
    public double getHoleValue(){
        return HOLE_VALUE;
    }

}
