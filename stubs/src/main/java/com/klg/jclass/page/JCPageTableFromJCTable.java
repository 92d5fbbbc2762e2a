/* Replacement of the commercial page layout component com.klg.jclass.page, written from the project's calls to it. */
package com.klg.jclass.page;

import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.TableDataModel;

/** Makes a page table of what a table shows: its visible columns, its rows in view order. */
public class JCPageTableFromJCTable {
    /** With labels, the column labels make the table's header row. */
    public static JCPageTable createTable(JCDocument doc, JCTable table, boolean labels) {
        TableDataModel data = table.getDataView();
        int[] cols = new int[data.getNumColumns()];
        int n = 0;
        for (int c = 0; c < cols.length; c++)
            if (!table.isColumnHidden(c)) cols[n++] = c;
        JCPageTable page = new JCPageTable(n);
        for (int c = 0; labels && c < n; c++) page.getHeaders().getRow(0).setCell(c, data.getTableColumnLabel(cols[c]));
        for (int r = 0; r < data.getNumRows(); r++)
            for (int c = 0; c < n; c++) page.getRow(r).setCell(c, data.getTableDataItem(r, cols[c]));
        return page;
    }
}
