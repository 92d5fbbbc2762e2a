/*
 * Supplies chart data from the selected rows and columns of a table, with one series per chosen
 * column and one point per chosen row. The constructor first finds the table's primary-key column
 * through the metadata service. It then builds an entry list covering every table row and picks
 * out the entries for the chosen rows. The two update methods change the selection either from row
 * indexes or from picked entries, keep rows and the entry list in step, and fire a chart data
 * event. The getters read cells from the table on every call.
 */
package com.pelmelio.ui.graph;

import com.klg.jclass.chart.JCValueLabel;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;

import java.util.Vector;

public class TCMultiColumnDataModel extends TCDataModel
{
    private int primaryKey;


    public TCMultiColumnDataModel( TCTable table, int rows[], int columns[], int labelCol, int max_series_char_length, int max_label_char_length )
    {
        this.table = table;
        this.rows = rows;
        this.columns = columns;
        this.labelCol = labelCol;
        
        this.max_series_char_length = max_series_char_length;
        this.max_label_char_length = max_label_char_length;
        
        // The data source must be a TCTableDataModel; its description supplies the internal name
        // that the metadata service uses to find the primary-key column.
        String tableInternalName = 
        ((TCTableDataModel)table.getDataSource(
            )).getDescription(
            ).getTableInternalName();

        MetadataService svc = (MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService");
        primaryKey = svc.getTable(tableInternalName).getPrimaryKey();

        // The order matters: the full entry list must exist before getTargetRowDataSource indexes
        // into it.
        sourceRowDataDisplayValue = getPossibleSourceRowDataSource(primaryKey);
        targetRowDataDisplayValue = getTargetRowDataSource(rows);
    }

    /**
     * Maps each selected row index to the entry at that position in the full list. If an index
     * lies past the end of the cached list, the list is rebuilt once from the current table, which
     * picks up rows added since the last build. An index that is still out of range, or negative,
     * makes Vector.get throw.
     */
    private Vector getTargetRowDataSource(int rows[])
    {
        Vector result = new Vector();

        for(int i=0; i<rows.length; i++)
        {
            if(sourceRowDataDisplayValue.size() <= rows[i])
            {
                sourceRowDataDisplayValue = getPossibleSourceRowDataSource(primaryKey);
            }

            result.add( sourceRowDataDisplayValue.get( rows[i] ) );
        }

        return result;
    }

    /**
     * notify the changes of rows which are changed dynamically by the user.
     * @param newRows int[]
     */
    public void updateGraphRowSelection(int[] newRows)
    {
        // rows is replaced before the entry list is recomputed, so both fields describe the same
        // selection when the event fires.
        this.rows = newRows;
        this.targetRowDataDisplayValue = getTargetRowDataSource(this.rows);

        this.chartDataSupport.fireChartDataEvent(12, 0, 0);
    }


    /**
     * Builds one DataRowObject per table row, in table order, from that row's primary-key cell and
     * its position; i and count always hold the same value. The parameter is a column index, not a
     * key value.
     */
    private Vector getPossibleSourceRowDataSource(int primaryKey)
    {
        int i = 0;
        Vector sDataDisplayValue = new Vector();
        TCTableDataModel tcdm = (TCTableDataModel) table.getDataSource();
        int numrow = tcdm.getNumRows();
        for (int count = 0; count < numrow; count++)
        {
            Object keyValue = tcdm.getTableDataItem(count,primaryKey);
            sDataDisplayValue.add(new DataRowObject(keyValue,i++,count));
        }
        return sDataDisplayValue;
    }

    /**
     * find array of index in the table from displayed vector
     * passed in.
     * @param tRDS Vector
     * @return int[]
     */
    private int[] lookUpIndexFromRowEntry(Vector tRDS)
    {
        // Reads back the table index of each entry in order, so entries taken from the full list
        // give their row numbers again.
        int [] resultRow = new int [tRDS.size()];
        for (int i=0; i<resultRow.length; ++i)
        {
            resultRow[i] = ((DataRowObject)tRDS.get(i)).getTableIndex();
        }
        return resultRow;
    }

    /**
     * Works the reverse way from updateGraphRowSelection: the caller passes entries and the row
     * indexes are derived from them, so both fields agree before listeners are told.
     */
    public void updateRowDataPoint(Vector value)
    {
        this.targetRowDataDisplayValue = value;

        rows = lookUpIndexFromRowEntry(value);

        this.chartDataSupport.fireChartDataEvent(12, 0, 0);
    }

    // point index + 1
    public double[] getXSeries(int series)
    {
        // Every series gets the same positions whatever its index, so three selected rows give
        // {1.0, 2.0, 3.0}.
        int sz = this.rows.length;

        double[] result = new double[sz];
        for ( int i = 0; i < sz; i++ )
        {
            result[i] = i + 1;
        }

        return result;
    }

    public double[] getYSeries(int series)
    {
        // Point i of a series is the cell in row rows[i] and the series' column. A null cell, or
        // text that Double.parseDouble rejects, becomes -999.9 rather than failing the whole
        // series.
        double[] result = new double[rows.length];

        for ( int i = 0; i < rows.length; i++ )
        {
            try
            {
                result[i] = Double.parseDouble(table.getDataSource().getTableDataItem(rows[i], columns[series]).toString());
            }
            catch (Exception e)
            {
                result[i] = -999.9;
            }
        }
        return result;
    }

    public int getNumSeries()
    {
        return columns.length;
    }

    public String[] getPointLabels()
    {
        // With labelCol -2 the labels are 1-based point numbers. Otherwise each label is the cell
        // text from the label column, cut to max_label_char_length characters plus "...", so a
        // limit of 5 turns "Revenue" into "Reven...".
        if ( labelCol != -2)
        {
            String[] result = new String[rows.length];
            // A null label cell makes toString throw, which stops the loop. The message is logged
            // at level 4, and the array comes back with that entry and all later ones null.
            try
            {
                for ( int i = 0; i < rows.length; i++ )
                {
                    String s = table.getDataSource().getTableDataItem(rows[i], labelCol).toString();
                    if (s.length() > max_label_char_length)
                    {
                        s = s.substring(0,max_label_char_length)+ "...";
                    }
                    result[i] = s;
                }
            }
            catch (NullPointerException e)
            {
                LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
                ls.logMessage(e.toString(),4);
            }


            return result;
        }
        else
        {
            String[] result = new String[rows.length];
            for ( int i = 0; i < rows.length; i++ )
            {
                result[i] = Integer.toString(i + 1);
            }
            return result;
        }
    }


    public JCValueLabel[] getValueLabels()
    {
        // Gives the same texts as getPointLabels, each tied to its 0-based point position, so in
        // the numbered case position 0 carries "1".
        if (labelCol != -2) {
           JCValueLabel[]   result = new JCValueLabel[rows.length];
            try {
                for (int i = 0; i < rows.length; i++) {
                    String s = table.getDataSource().getTableDataItem(rows[i],
                        labelCol).toString();
                    if (s.length() > max_label_char_length) {
                        s = s.substring(0, max_label_char_length) + "...";
                    }
                    result[i] = new JCValueLabel(i, s);
                }
            } catch (NullPointerException e) {
                LogService ls = (LogService)ServiceMgr.getService(
                    "com.pelmelio.service.LogService");
                ls.logMessage(e.toString(), 4);
            }
             return result;
        } else {
           JCValueLabel[]result = new JCValueLabel[rows.length];

            for (int i = 0; i < rows.length; i++) {
                result[i] = new JCValueLabel(i, Integer.toString(i + 1));
            }
            return result;
        }
    }

      /**
       * Gives one label per series from that column's header, cut to max_series_char_length plus
       * "...". A null header is logged and leaves it and the later entries null.
       */
      public String[] getSeriesLabels() {
        String[] result = new String[columns.length];
        try {
            for (int i = 0; i < result.length; i++) {
                String s = table.getDataSource().getTableColumnLabel(columns[i]).
                    toString();
                if (s.length() > max_series_char_length) {
                    s = s.substring(0, max_series_char_length) + "...";
                }
                result[i] = s;
            }
        } catch (NullPointerException e) {
            LogService ls = (LogService)ServiceMgr.getService(
                "com.pelmelio.service.LogService");
            ls.logMessage(e.toString(), 4);
        }
        return result;
    }

     /**
      * Works like getSeriesLabels but keeps the full header text with no length limit.
      */
     public String[] getSeriesLabelsWithOutCharLimit() {
        String[] result = new String[columns.length];
        try {
            for (int i = 0; i < result.length; i++) {
                String s = table.getDataSource().getTableColumnLabel(columns[i]).
                    toString();
                result[i] = s;
            }
        } catch (NullPointerException e) {
            LogService ls = (LogService)ServiceMgr.getService(
                "com.pelmelio.service.LogService");
            ls.logMessage(e.toString(), 4);
        }
        return result;
    }

}
