package com.pelmelio.ui.tab;

import com.klg.jclass.util.swing.JCExitFrame;
import com.pelmelio.framework.filters.FilterDataNode;
import com.pelmelio.framework.filters.FilterDataNodeTableController;
import com.pelmelio.service.LogService;
import com.pelmelio.service.SavedViewsService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.SortOrderNode;
import com.pelmelio.ui.TCMultiSelectList;
import com.pelmelio.ui.TCSortOrderEntry;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableViewDescription;

import java.util.Vector;

import javax.swing.UIManager;

/**
 * <P>
 * TCSortOrderConfigPanel class - this panel allows the user to choose the
 * columns and directions by which the current table is sorted.
 * </P>
 * <P>
 * An extension of TCTableManipulationPanel; its setUserPrefSelectedList()
 * method shows the sort order of the current view, or the current sort
 * order of the table when the table is not the view table for the context.
 * </P>
 */

public class TCSortOrderConfigPanel extends TCTableManipulationPanel
{
    private static final String VIEW_INSTRUCTIONS_LINE1 = "Sort Order Chooser";

    protected String getViewInstructions()
    {
        return VIEW_INSTRUCTIONS_LINE1;
    }

    /**
     * Fills the selected list from the view's sort order, or from the table's current sort when
     * there is no current view or the table is not the view table for this context.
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
            if ((null == curView) || (!tableIsViewtableForContext(aThisManipulationTable))) {
                // the current table doesn't have a filterdatanode that represents it,
                // so get the current configuration from the table

                String sColName, sColDescr;
                String[] sortedColumns = aThisManipulationTable.getColumnSortController().getSortColumns();
                // Column names and directions are parallel arrays read by the same index; a
                // shorter directions array throws and is logged.
                int[] sortDirections = aThisManipulationTable.getColumnSortController().getSortDirections();
                for (int i = 0; i < sortedColumns.length; ++i) {
                    sColName = sortedColumns[i];
                    sColDescr = tableViewDescr.getDisplayNameFromColumnOrStackName(sColName);
                    TCSortOrderEntry sortOrderEntry = new TCSortOrderEntry(sColName, sColDescr, sortDirections[i]);
                    selectedVector.add(sortOrderEntry);
                }
            } else {
                // Null SortOrderNode entries are skipped, so the list can be shorter than the
                // view's sort order.
                Vector sortOrder = curView.getSortOrder();
                if (null != sortOrder) {
                    for (int i = 0; i < sortOrder.size(); i++) {
                        SortOrderNode sortNode = (SortOrderNode) sortOrder.get(i);
                        if (null != sortNode) {
                            String colName = sortNode.getDbName();

                            // this column could be the full (short) descr, or the column name
                            String shortName = tableViewDescr.getDisplayNameFromColumnOrStackName(colName);
                            TCSortOrderEntry sortOrderEntry =
                                    new TCSortOrderEntry(
                                        colName,
                                        shortName,
                                        sortNode.getSortDirection());
                            selectedVector.add(sortOrderEntry);
                        }
                    }
                }
            }

            // Unlike the column order panel, an empty result leaves the current selection alone
            // and writes nothing back to the view.
            if (selectedVector.size() > 0) {
                m_multiListPanel.setUserPrefSelectedList(selectedVector);
                syncUserPrefSelectedListToView();
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    public TCSortOrderConfigPanel()
    {
        super();
    }

    public TCSortOrderConfigPanel(String viewInfo)
    {
        super(viewInfo);
    }

    /**
     * Return a TCMultiselect instance configured for choosing column sort order
     *
     * @return TCMultiSelect sort order config instance.
     */
    protected TCMultiSelectList getMultiSelectListPanel()
    {
        TCMultiSelectList panel = null;
        boolean showBottomsInSelectedList = true;
        boolean enablePreview = false;
        try {
            // Preview is passed first and showBottoms second, the reverse of the column order
            // panel.
            panel = new TCMultiSelectList(enablePreview, showBottomsInSelectedList, VIEW_INSTRUCTIONS_LINE1);
        } catch (Exception except) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(getClass().getName() +
                                                                                  " getMultiSelectListPanel() exception:\n" + except.toString(),
                                                                                  1);
            except.printStackTrace();
        }
        return panel;
    }

    /**
     * Override superclass to do sort order related items.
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

                applySortOrderToFilterDataNode(getSelectedList(), curFDN);
                // The node is filled first because the table takes its sort conditions from the
                // node.
                applySortOrderToTable(curFDN, aLiveTable);
            } else {
                SavedViewsService svService =
                        (SavedViewsService) ServiceMgr.getService("com.pelmelio.service.SavedViewsService");
                FilterDataNode curFDN = svService.getCurrentView();
                // Without a live table or a database update, only the current view's node changes;
                // a null current view throws and is logged.
                applySortOrderToFilterDataNode(getSelectedList(), curFDN);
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
     *                        represents the desired column sort order.
     * @param nodeToChange    the FilterDataNode to change - this will be accomplished by
     *                        the use of FilterDataNode.setSortOrder(), so the node will
     *                        contain the sort order changes.
     */
    private static void applySortOrderToFilterDataNode(Vector sortOrderVector,
                                                       FilterDataNode nodeToChange)
    {
        Vector sortOrderVect = new Vector();
        for (int lcv = 0; lcv < sortOrderVector.size(); lcv++) {
            TCSortOrderEntry curEntry =
                    (TCSortOrderEntry) sortOrderVector.get(lcv);

            if (null != curEntry) {
                SortOrderNode curNode =
                        new SortOrderNode(curEntry.getShortDescription(),
                                          curEntry.getSortDirection());
                sortOrderVect.add(curNode);
            }
        }

        nodeToChange.setSortOrder(sortOrderVect);

    }

    private void applySortOrderToTable(FilterDataNode curFDN,
                                       TCTable reportTable) {
        try {
            if (null != reportTable) {
                FilterDataNodeTableController.applyFilterSortConditionsToTable(curFDN, reportTable);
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
        JCExitFrame cframe = new JCExitFrame("Sort Order Config Example");
        TCSortOrderConfigPanel multiM = new TCSortOrderConfigPanel();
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
