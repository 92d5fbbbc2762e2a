package com.pelmelio.framework.filters;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;
import com.pelmelio.ui.table.TCTableDataModelDescription;

import java.util.ArrayList;

/**
 * This class contains static methods to set the various table
 * attributes from the current selection in the FilterTree.
 *
 *
 */
public final class FilterDataNodeTableController {
    private FilterDataNodeTableController() {
    }

    /**
     * Sets the order of the specified table according to node's desired sort
     * order. The order is determined by the node's sort order.
     *
     * @param node FilterDataNode which knows sort conditions.
     * @param table TCTable whose sort order will be modified.
     */
    public final static void applyFilterSortConditionsToTable(FilterDataNode node, TCTable table) {
        // Any failure, including a null node or table, is rethrown as IllegalArgumentException
        // carrying only the message, so the original exception type and stack trace are lost.
        try {
            String[] sortColumns = node.getSortOrderColumns();
            int[] sortDirections = node.getSortOrderDirections();

            // A false return from sortByColumn is only logged at level 1; the table keeps whatever
            // order it had and the caller is not told.
            if( !table.getColumnSortController().sortByColumn(sortColumns,
                                                              sortDirections) ) {
                StringBuffer sb = new StringBuffer();
                sb.append("Sort failed on columns:");
                // Every column name is followed by a comma, so the message ends with a trailing
                // one, e.g. "Sort failed on columns:a,b,".
                for(int i=0;i<sortColumns.length;i++) {
                    sb.append(sortColumns[i]);
                    sb.append(",");
                }
  ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService") ).logMessage(sb.toString(), 1);
            }
        } catch( Exception e ) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    /**
     * Sets the card stack order of the specified table according to node's desired column order.
     * For history tables the "historyDT" column is put first.
     *
     * @param node FilterDataNode which knows the column order.
     * @param table TCTable whose card stack order will be modified.
     */
    public final static void applyFilterColumnConditionsToTable(FilterDataNode node, TCTable table) {
        try {

            // Assumes the table's data source is a TCTableDataModel; any other source throws
            // ClassCastException, which the catch turns into IllegalArgumentException.
            TCTableDataModelDescription tdmd = ((TCTableDataModel)table.getDataSource()).getDescription();
            String[] columnNames = tdmd.getColumnNames();

				String[] nodeOrder = null;
				// The "historyDT" column is prepended only when the node has a column order and
				// the internal table name contains "_History"; otherwise the node's order is
				// passed through unchanged, possibly null.
				if(node.getColumnOrder() != null && tdmd.getTableInternalName().indexOf("_History") != -1) {
	                nodeOrder = node.getColumnOrder();
 	                ArrayList newOrderTemp = new ArrayList();
 	                for( int i=0;i<nodeOrder.length;i++) {
 	                	newOrderTemp.add(nodeOrder[i]);
 	                }
	                // Inserting at index 0 shifts the node's columns right, so ["a","b"] becomes
	                // ["historyDT","a","b"]; a node order that already holds "historyDT" ends up
	                // with it twice.
	                newOrderTemp.add(0, "historyDT");
	                nodeOrder = new String[newOrderTemp.size()];
 	                for( int i=0;i<newOrderTemp.size();i++) {
 	                	nodeOrder[i] = (String)newOrderTemp.get(i);
 	                }
	        	} else {
	                nodeOrder = node.getColumnOrder();
	        	}

            // The complete column list and the chosen order go together, so the card stack
            // controller can decide which columns stay visible.
            table.getCardStackController().setVisibleColumnsAndOrder(columnNames, nodeOrder);
        } catch( Exception e ) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }


}
