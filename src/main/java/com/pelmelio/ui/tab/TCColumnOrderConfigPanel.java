package com.pelmelio.ui.tab;

import com.klg.jclass.util.swing.JCExitFrame;
import com.pelmelio.framework.filters.FilterDataNode;
import com.pelmelio.framework.filters.FilterDataNodeTableController;
import com.pelmelio.service.LogService;
import com.pelmelio.service.SavedViewsService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.TCMultiSelectList;
import com.pelmelio.ui.TCSortOrderEntry;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableViewDescription;

import java.util.Vector;

import javax.swing.UIManager;

/**
 * TCColumnOrderConfigPanel class - this panel allows the user to choose the
 * order in which columns are displayed in the current table.
 * <P>
 * An extension of TCTableManipulationPanel; its setUserPrefSelectedList()
 * method shows the column order of the current view, or the visible column
 * order of the table when the table is not the view table for the context.
 * </P>
 */

public class TCColumnOrderConfigPanel extends TCTableManipulationPanel
{
    protected static final String VIEW_INSTRUCTIONS_LINE1 = "Column Order Chooser";

    protected String getViewInstructions()
    {
        return VIEW_INSTRUCTIONS_LINE1;
    }

    /**
     * Fills the selected list from the view's column order, or from the table's visible column
     * order when there is no current view or the table is not the view table for this context.
     */
    public void setUserPrefSelectedList(String longTableName) {
        Vector selectedVector = new Vector();
        try {
            // get the live table, if it doesn't exist build an empty one, otherwise punt
            TCTable aThisManipulationTable = getALiveTable();
            if (null == aThisManipulationTable)
                aThisManipulationTable = buildAnEmptyTable(longTableName);
            if (null == aThisManipulationTable)
                return;

            setSaveExecuteButtonState(aThisManipulationTable);

            TCTableViewDescription tableViewDescr = aThisManipulationTable.getViewDescription();
            SavedViewsService svService = (SavedViewsService)
                                          ServiceMgr.getService("com.pelmelio.service.SavedViewsService");
            FilterDataNode curView = svService.getCurrentView();
            // A table that is not the view table for this context has no node describing it, so
            // its own visible columns are the source.
            if ((null == curView) || (!tableIsViewtableForContext(aThisManipulationTable))) {
                String[] visibleColumnNames = aThisManipulationTable.getCardStackController().getVisibleColumnsAndOrder();
                for (int i = 0; i < visibleColumnNames.length; i++) {
                    // new String() throws on a null element, so the null check below never skips
                    // anything; a null name in the array ends up in the catch block.
                    String colName = new String(visibleColumnNames[i]);
                    if (null != colName) {
                        String shortName = tableViewDescr.getDisplayNameFromColumnOrStackName(colName);
                        TCSortOrderEntry sortOrderEntry = new TCSortOrderEntry(colName, shortName);
                        selectedVector.add(sortOrderEntry);
                    }
                }
            } else {
                // A view with no column order leaves selectedVector empty, which takes the reset
                // branch below.
                String[] columnOrder = curView.getColumnOrder();
                if (null != columnOrder) {
                    for (int i = 0; i < columnOrder.length; i++) {
                        String colName = new String(columnOrder[i]);
                        if (null != colName) {
                            // this column could be the full (short) descr, or the column name
                            String shortName = tableViewDescr.getDisplayNameFromColumnOrStackName(colName);
                            TCSortOrderEntry sortOrderEntry = new TCSortOrderEntry(colName, shortName);
                            selectedVector.add(sortOrderEntry);
                        }
                    }
                }
            }

            // Only a non-empty list replaces the selection; an empty one falls through to
            // selecting every column instead.
            if (selectedVector.size() > 0) {
                m_multiListPanel.setUserPrefSelectedList(selectedVector);
                syncUserPrefSelectedListToView();
            } else {
                // nothing configured: select every column of the data list
                Vector dataList = m_multiListPanel.getDataList();
                if ((null != dataList) && (dataList.size() > 0)) {
                    // The data list is cloned so the selected list and the data list are separate
                    // Vectors and removing from one leaves the other intact.
                    Vector newSelectedColumns = (Vector) m_multiListPanel.getDataList().clone();
                    m_multiListPanel.setUserPrefSelectedList(newSelectedColumns);
                    syncUserPrefSelectedListToView();
                }

                // apply the reset to the node
                if ((null != curView) && tableIsViewtableForContext(aThisManipulationTable))
                    applyColumnOrderToFilterDataNode(getSelectedList(), curView);
            }
        } catch (Exception except) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(getClass().getName() +
                                                                                 " setUserPrefSelectedList() exception:\n" + except.toString(),
                                                                                 1);
            except.printStackTrace();
        }
    }

    public TCColumnOrderConfigPanel()
    {
        super();
    }

    public TCColumnOrderConfigPanel(String viewInfo)
    {
        super(viewInfo);
    }

    /**
     * Return a TCMultiselect instance configured for choosing column order
     * @return TCMultiSelect column order config instance.
     */
    protected TCMultiSelectList getMultiSelectListPanel() {

        TCMultiSelectList panel = null;
        boolean showBottomsInSelectedList = false;
        boolean enablePreview = false;
        try {
            // Argument order is showBottoms, then preview, unlike the sort order panel, which
            // passes them the other way round.
            panel = new TCMultiSelectList(showBottomsInSelectedList, enablePreview, VIEW_INSTRUCTIONS_LINE1);
        } catch (Exception except) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(getClass().getName() +
                                                                                 " getMultiSelectListPanel() exception:\n" + except.toString(),
                                                                                 1);
            except.printStackTrace();
        }
        return panel;
    }

    /**
     * Override superclass to do column order related items.
     */

    public void applyButtonHandler(boolean updateDatabase) {

        try {
            // get the live table
            TCTable aLiveTable = getALiveTable();
            if ((null != aLiveTable) && updateDatabase) {
                // get the current view
                SavedViewsService svService =
                        (SavedViewsService) ServiceMgr.getService("com.pelmelio.service.SavedViewsService");
                FilterDataNode curFDN = svService.getCurrentView();

                // The table is not part of the current view
                if (!tableIsViewtableForContext(aLiveTable)) {
                    // start from a fresh node so the current view is not changed
                    curFDN = new FilterDataNode();
                }

                applyColumnOrderToFilterDataNode(getSelectedList(), curFDN);
                // The node is filled first because the table takes its column conditions from the
                // node.
                applyColumnOrderToTable(curFDN, aLiveTable);
            } else {
                SavedViewsService svService =
                        (SavedViewsService) ServiceMgr.getService("com.pelmelio.service.SavedViewsService");
                FilterDataNode curFDN = svService.getCurrentView();
                // Without a live table or a database update, only the current view's node changes;
                // a null current view throws and is logged.
                applyColumnOrderToFilterDataNode(getSelectedList(), curFDN);
            }
        } catch (Exception except) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(except);
        }
    }

    /**
     * This method applies the given selected list of TCSortOrderEntry's to
     * the argument FilterDataNode.
     *
     * @param sortOrderVector the vector of TCSortOrderEntry objects that
     *                        represents the desired column order.
     * @param nodeToChange    the FilterDataNode to change - this will be accomplished by
     *                        the use of FilterDataNode.setColumnOrder(), so the node will
     *                        contain the column order changes.
     */
    private static void applyColumnOrderToFilterDataNode(Vector sortOrderVector,
                                                         FilterDataNode nodeToChange)
    {
        String[] columnOrdV = null;
        int dataListSize = sortOrderVector.size();
        columnOrdV = new String[dataListSize];

        for (int i = 0; i < dataListSize; i++) {
            TCSortOrderEntry curEntry =
                    (TCSortOrderEntry) sortOrderVector.get(i);

            if (null != curEntry) {
                columnOrdV[i] = new String(curEntry.getShortDescription());
            }
        }
        // An empty list gives a zero-length array, not null.
        nodeToChange.setColumnOrder(columnOrdV);
    }

    private void applyColumnOrderToTable(FilterDataNode curFDN,
                                         TCTable reportTable) {
        try {
            if (null != reportTable) {
                FilterDataNodeTableController.applyFilterColumnConditionsToTable(curFDN, reportTable);
                bringTableTabToFront();
            }
        } catch (Exception except) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(except);
        }
    }

    /**
     * Standalone demo: ten entries, two preselected with entry 3 in direction 1, and a default
     * list of entries 1 and 2.
     */
    public static void main(String argcv[])
    {
        com.pelmelio.ui.TCWorkbenchClient.startFramework();
        JCExitFrame cframe = new JCExitFrame("Column Order Config Example");
        TCColumnOrderConfigPanel multiM = new TCColumnOrderConfigPanel();
        TCMultiSelectList multiS = multiM.getMultiSelectListWidget();
        Vector datalist = new Vector();

        // add things to the list
        for (int lcv = 0; lcv < 10; lcv++) {
            TCSortOrderEntry entry = new TCSortOrderEntry("short descr" + lcv,
                                                          "long descr" + lcv);
            datalist.add(entry);
        }
        multiS.setDataList(datalist);

        // add some things to the selected list
        Vector selectedList = new Vector();
        for (int lcv = 2; lcv < 4; lcv++) {
            TCSortOrderEntry entry = new TCSortOrderEntry("short descr" + lcv,
                                                          "long descr" + lcv);

            if (lcv == 3) {
                entry.setSortDirection(1);
            }

            selectedList.add(entry);
        }
        multiS.setUserPrefSelectedList(selectedList);
        multiS.syncUserPrefSelectedListToView();

        // add some additional things to the default list
        Vector defaultList = new Vector();
        for (int lcv = 1; lcv < 3; lcv++) {
            TCSortOrderEntry entry = new TCSortOrderEntry("short descr" + lcv,
                                                          "long descr" + lcv);
            defaultList.add(entry);
        }
        multiS.setDefaultSelectedList(defaultList);

        // Change to this if windows is specified
        if ((argcv.length > 0) && argcv[0].equals("windows")) {
            try {
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            } catch (Exception e) {
                ;
            }
        }

        cframe.getContentPane().add(multiM);
        cframe.pack();
        cframe.show();
    }


}
