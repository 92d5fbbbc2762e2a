package com.pelmelio.util;

import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.TableDataModel;
import com.klg.jclass.table.data.JCVectorDataSource;
import com.pelmelio.framework.filters.FilterDataNode;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.table.TCSortLabel;

import java.util.Vector;

/**
 * The TableOperations provides a set of static utlity routines that 
 * operate on tables and table data sources.
 */
public class TableOperations
{
    private TableOperations()
    {
        //  Never called.  All methods are static.
    }

    /**
     * Creates a filtered 2D data source from other input table source.
     * The new table does not contain the data marked to be discard.
     * @param fullTableData Full table in source form.
     * @param fields Data field filter (columns).
     * @param sampleFlag Currently unused.
     * @return New table source. If there is no data after filtering. null is returned.
     */
    public static final JCVectorDataSource buildFilteredColunmDataSource(JCVectorDataSource fullTableData,
                                                                         FilterDataNode fields,
                                                                         int sampleFlag)
    {
        // A null source is refused, but a null filter is not: it returns the same source object,
        // not a copy.
        if (null == fullTableData)
        {
            throw new IllegalArgumentException("Null fullTableData");
        }

        //  Handle the degenerate case where no filter is provided.
        if (null == fields)
        {
            return (fullTableData);
        }

        Vector fullTableDataFields = fullTableData.getColumnLabels();
        Vector fullTableDataRow = fullTableData.getCells();

        //  Create the new view.
        JCVectorDataSource filteredTable = new JCVectorDataSource();

        //  Now, transfer the data.
        int i = 0;
        Vector fieldValues = new Vector();
        // Every new column gets this one label, so the startsWith match below looks for it in each
        // source label, not for the filter's own names.
        String fieldLabel = "TODO"; 
        String[] newFields = null;
        Object emptyField = null;

        String[] columnOrder = fields.getColumnOrder();
        // The result can have one column per entry in the column order, one for each time the
        // label check below matches.
        newFields = new String[columnOrder.length];

        for (i=0; i < columnOrder.length; i++)
        {
            newFields[i] = fieldLabel;
        }

        //  Create the new table rows.
        for (i=0; i < fullTableDataRow.size(); i++)
        {
            // One row vector for each source row, so the result keeps the source's row count even
            // when no column matches.
            fieldValues.add(new Vector());
        }

        for (i=0; i < newFields.length; i++)
        {
            int fieldOffset;
            for (fieldOffset=0; fieldOffset < fullTableDataFields.size(); fieldOffset++)
            {
                // A prefix match: the first source label that starts with the label is taken, and
                // the search stops there.
                if (fullTableDataFields.elementAt(fieldOffset).toString().startsWith(newFields[i]))
                {
                    //  Add the data to each row as a new column
                    //  in the new table. fieldOffset is the column
                    //  from the original table to extract.
                    int row;
                    for (row=0; row < fullTableDataRow.size(); row++)
                    {
                        // A short source row is logged and skipped, so that row ends up with fewer
                        // columns than the others.
                        try
                        {
                            ((Vector) fieldValues.elementAt(row)).add(((Vector) fullTableDataRow.elementAt(row)).elementAt(fieldOffset));
                        }
                        catch (Exception e)
                        {
                            //  Log the failure and go on with the next row.
                            LogService logService = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
                            logService.logMessage(e);
                        }
                    }

                    //  Give up the search for the field name/offset map pair,
                    //  and go for the next field.
                    break;
                }
            }
        }

        //  Add the safe table data fields and data to the new table.
        if (fieldValues.size() > 0)
        {
            filteredTable.setColumnLabels(newFields);
            filteredTable.setCells(fieldValues);
            // The column count comes from the first row only; with the skipped cells above, the
            // other rows may differ from it.
            filteredTable.setNumColumns(((Vector)fieldValues.elementAt(0)).size());
            filteredTable.setNumRows(fieldValues.size());
            return (filteredTable);
        }
        else
        {
            // Null comes back only when the source has no rows; with rows but no matches, rows
            // with no cells are returned.
            return (null);
        }
    }

    /**
     * Creates a filtered 2D data source from a JCTable.
     * The new table does not contain the data marked to be discard.
     * @param fullTable Full table in source form.
     * @return New table source. If there is no data after filtering. null is returned.
     */
    public static final JCVectorDataSource buildFilteredColunmDataSource(JCTable fullTable)
    {
        //  Extract the data columns that are not hidden
        //  in the table view.
        Vector fieldVector = new Vector();
        JCVectorDataSource filteredTable = new JCVectorDataSource();
        Vector fieldValues = new Vector();
        Object fieldFromSafeTable = null;

        if (null == fullTable)
        {
            return (null);
        }

        // A missing or empty table gives null, not an empty source.
        int numRows = fullTable.getDataView().getNumRows();
        if (numRows <= 0)
        {
            return (null);
        }

        for (int i = 0;
             i < fullTable.getDataView().getNumColumns();
             i++)
        {
            // Only columns not hidden are kept, in view order; the same test is repeated per row
            // below, so labels and cells line up.
            if (!fullTable.isColumnHidden(i))
            {
                //  Visible
                fieldVector.add(fullTable.getDataView().getTableColumnLabel(i));
            }
        }

        String[] fields = new String[fieldVector.size()];
        Object emptyField = null;

        for (int i = 0;
             i < fieldVector.size();
             i++)
        {
            String fieldName = null;
            // Sort labels hold their text inside; any other label must be a String or the cast
            // fails.
            if (fieldVector.get(i) instanceof TCSortLabel)
            {
                fieldName = ((TCSortLabel) fieldVector.get(i)).getLabel();
            }
            else
            {
                fieldName = (String) fieldVector.get(i);
            }
            fields[i] = fieldName;
        }

        for (int j = 0;
             j < numRows;
             j++)
        {
            fieldValues.add(new Vector());
            int i = 0;
            // The column count is asked again on each row; if the view changed meanwhile, rows and
            // labels could disagree.
            for (i=0; i < fullTable.getDataView().getNumColumns(); i++)
            {
                if (!fullTable.isColumnHidden(i))
                {
                    //  The column is visible.
                    fieldFromSafeTable = fullTable.getDataView().getTableDataItem(j, i);
                    ((Vector) fieldValues.elementAt(j)).add(fieldFromSafeTable);
                }
            }
        }

        //  Add the safe table data fields and data to the new table.
        if (fieldValues.size() > 0)
        {
            filteredTable.setColumnLabels(fields);
            filteredTable.setCells(fieldValues);
            filteredTable.setNumColumns(fieldVector.size());
            filteredTable.setNumRows(numRows);
            return (filteredTable);
        }
        else
        {
            return (null);
        }
    }

    /**
     * Check that a table or other chart view is empty.
     * @param chart A JCTable with the field map needed.
     * @return true for empty, false for not empty.
     */
    public static boolean tableIsEmpty(JCTable chart)
        throws IllegalArgumentException
    {
        if (null == chart)
        {
            throw new IllegalArgumentException("Table is null");
        }

        // The source and the view must both be set; either one missing is an error, not an empty
        // table.
        if (null == chart.getDataSource())
        {
            throw new IllegalArgumentException("Table data source is null");
        }

        TableDataModel chartDataView = (TableDataModel) chart.getDataView();
        if (null == chartDataView)
        {
            throw new IllegalArgumentException("Table data view is null");
        }

        // Rows but no columns, or columns but no rows, both count as empty.
        if (chartDataView.getNumRows() <= 0 ||
            chartDataView.getNumColumns() <= 0)
        {
            return(true);
        }

        return (false);
    }

    /**
     * Check that a table is empty or filled with nulls only.
     * @param chart A JCTable with the field map needed.
     * @return true for empty, false for not empty.
     */
    public static boolean tableIsEmptyOrFilledWithAllNulls(JCTable chart)
        throws IllegalArgumentException
    {
        boolean chartIsEmptyOrFilledWithNulls = true;

        // Errors from tableIsEmpty come straight out here, before the try below.
        if (tableIsEmpty(chart))
        {
            return(true);
        }

        try
        {
            TableDataModel chartDataView = (TableDataModel) chart.getDataView();
            int numRows = chartDataView.getNumRows();
            int numCols = chartDataView.getNumColumns();

            int i;
            int j;

            for (i=0; i < numRows; i++)
            {
                for (j=0; j < numCols; j++)
                {
                    Object dataCell = chartDataView.getTableDataItem(i, j);
                    if (null != dataCell)
                    {
                        chartIsEmptyOrFilledWithNulls = false;
                        // The first cell that is not null ends both loops.
                        break;
                    }
                }

                if (!chartIsEmptyOrFilledWithNulls)
                {
                    break;
                }
            }
        }
        catch (Exception e)
        { throw new IllegalArgumentException(e.getMessage()); }
        
        return (chartIsEmptyOrFilledWithNulls);
    }
}
