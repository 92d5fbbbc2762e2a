/*
 * Supplies chart data for one table column, with each selected row as its own series holding a
 * single point. Set-up and selection handling follow the same steps as in the multi-column model:
 * the primary-key column is looked up through the metadata service, an entry list for all table
 * rows is built, and the selected rows are mapped to entries. Each update fires a chart data
 * event. Values come only from the first given column, and series are named from the label column
 * of each row.
 */
package com.pelmelio.ui.graph;

import com.klg.jclass.chart.JCValueLabel;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;

import java.util.Vector;

public class TCSingleColumnDataModel extends TCDataModel
{
    private int primaryKey;

    public TCSingleColumnDataModel(
        TCTable table, int rows[], int columns[], int labelCol,
        int max_series_char_length, int max_label_char_length
    )
    {
        this.table = table;
        this.rows = rows;
        this.columns = columns;
        this.labelCol = labelCol;
        
        this.max_series_char_length = max_series_char_length;
        this.max_label_char_length = max_label_char_length;  
        String tableInternalName = 
        ((TCTableDataModel)table.getDataSource(
            )).getDescription(
            ).getTableInternalName();

        MetadataService svc = (MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService");
        // The table's data source must be a TCTableDataModel whose internal name the metadata
        // service knows.
        primaryKey = svc.getTable(tableInternalName).getPrimaryKey();

        sourceRowDataDisplayValue = getPossibleSourceRowDataSource(primaryKey);
        targetRowDataDisplayValue = getTargetRowDataSource(rows);
    }

    /**
     * A position in the vector equals a table row index. An index beyond the cached list triggers
     * one rebuild from the table before the lookup, and an index that is still missing makes
     * Vector.get throw.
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
        // rows changes first, so the entry list is built for the new selection before listeners
        // read the data again.
        this.rows = newRows;
        this.targetRowDataDisplayValue = getTargetRowDataSource(this.rows);

        this.chartDataSupport.fireChartDataEvent(12, 0, 0);
    }

    /**
     * Builds one entry per table row, in table order, from the primary-key cell and the row
     * position, which i and count both hold.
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
        int [] resultRow = new int [tRDS.size()];
        for (int i=0; i<resultRow.length; ++i)
        {
            resultRow[i] = ((DataRowObject)tRDS.get(i)).getTableIndex();
        }
        return resultRow;
    }

    /**
     * Derives rows from the given entries, so both fields match the chosen entries when the event
     * fires.
     */
    public void updateRowDataPoint(Vector value)
    {
        this.targetRowDataDisplayValue = value;

        rows = lookUpIndexFromRowEntry(value);

        this.chartDataSupport.fireChartDataEvent(12, 0, 0);
    }

    /**
     * Series k sits at x = k + 1, so three selected rows place their single points at 1, 2 and 3.
     */
    public double[] getXSeries(int series)
    {
        return new double[] { series + 1 };
    }

    public double[] getYSeries(int series)
    {
        // Series k is the value in column columns[0] of row rows[k], so with rows {4, 7} series 1
        // reads row 7. A null cell or non-numeric text becomes -999.9.
        double[] result = new double[1];

        try
        {
            result[0] = Double.parseDouble( table.getDataSource().getTableDataItem(rows[series], columns[0]).toString() );
        }
        catch (Exception e)
        {
            result[0] = -999.9;
        }
        return result;
    }

    public int getNumSeries()
    {
        return rows.length;
    }

    /**
     * Label positions are 1-based, matching getXSeries. The text is cut at max_series_char_length,
     * not the label limit, so a limit of 4 turns "North" into "Nort...".
     */
    public JCValueLabel[] getValueLabels()
    {
         if (labelCol != -2) {
            JCValueLabel[] result = new JCValueLabel[rows.length];
             // A null label cell stops the loop; the error is logged at level 4, and that entry
             // and the later ones stay null.
             try {
                 for (int i = 0; i < rows.length; i++) {
                     String s = table.getDataSource().getTableDataItem(rows[i],
                         labelCol).toString();
                     if (s.length() > max_series_char_length) {
                         s = s.substring(0, max_series_char_length) + "...";
                     }

                     result[i] = new JCValueLabel(i + 1, s);

                 }
             } catch (NullPointerException e) {
                 LogService ls = (LogService)ServiceMgr.getService(
                     "com.pelmelio.service.LogService");
                 ls.logMessage(e.toString(), 4);
             }
             return result;
         } else {
             JCValueLabel[] result = new JCValueLabel[rows.length];
             for (int i = 0; i < rows.length; i++) {
                 result[i] = new JCValueLabel(i + 1, Integer.toString(i + 1));
             }
             return result;
         }
    }

     public String[] getSeriesLabels() {
       // Each series is named from the label column of its row. With labelCol -2 the series are
       // numbered from 0, so the first series is "0" while its value label is "1".
       if (labelCol != -2) {
           String[] result = new String[rows.length];
           try {
               for (int i = 0; i < rows.length; i++) {
                   String s = table.getDataSource().getTableDataItem(rows[i],
                       labelCol).toString();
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
       } else {
           String[] result = new String[rows.length];
           for (int i = 0; i < rows.length; i++) {
               result[i] = Integer.toString(i);
           }
           return result;
       }
    }

     /**
      * Works like getSeriesLabels but returns the label text with no length limit.
      */
     public String[] getSeriesLabelsWithOutCharLimit() {
          if (labelCol != -2) {
              String[] result = new String[rows.length];
              try {
                  for (int i = 0; i < rows.length; i++) {
                      String s = table.getDataSource().getTableDataItem(rows[i],
                          labelCol).toString();
                      result[i] = s;
                  }
              } catch (NullPointerException e) {
                  LogService ls = (LogService)ServiceMgr.getService(
                      "com.pelmelio.service.LogService");
                  ls.logMessage(e.toString(), 4);
              }
              return result;
          } else {
              String[] result = new String[rows.length];
              for (int i = 0; i < rows.length; i++) {
                  result[i] = Integer.toString(i);
              }
              return result;
          }
     }

}
