/*
 * Shows a vertical, scrollable stack of charts built from one TCTable and keeps each chart
 * registered with the print service. The constructor builds the panel through initDlg and derives
 * the saved-view key. It then creates either one trend chart (group 2) or the charts of a saved
 * graph view, falling back to one default chart, and adds a print node for each. All charts live
 * in tcCharts, keyed by display name, and that map must agree with the two name vectors that split
 * those names by visibility. Public methods look a chart up by name, change both the TCChart
 * wrapper and its JClass data view, and then reapply the stored value-label settings. Saved graph
 * views are read from and written to GraphViewService as vectors of chart nodes.
 */
package com.pelmelio.ui.graph;

import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.JCBarChartFormat;
import com.klg.jclass.chart.JCChartLabel;
import com.klg.jclass.chart.JCValueLabel;
import com.klg.jclass.table.TableDataView;
import com.klg.jclass.util.legend.JCMultiColLegend;
import com.pelmelio.framework.filters.FilterDataNode;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.modules.TCModuleException;
import com.pelmelio.printing.PrintDataNode;
import com.pelmelio.printing.PrintableChart;
import com.pelmelio.service.Context;
import com.pelmelio.service.GraphViewService;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.PrintService;
import com.pelmelio.service.SavedViewsService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;
import com.pelmelio.ui.table.TCVectorDataSource;
import com.pelmelio.util.metadata.DataColumn;
import com.pelmelio.util.metadata.DataTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * <p>Description: This class is created by chart table view. It will create, update and delete charts.
 * The Chart the class presents are TCChart object. TCChart contains a JCChart and a Print Data Node.   </p>
 */

public class TCGraphController extends JPanel implements Serializable {

    /**
     * Resolved once, when the class loads, and used only as the title of the trend chart.
     */
    private final static String TREND_GRAPH = ResourceManager.getString("GraphView.Trend_Graph");
    /**
     * These icons are shared by all instances and are chosen by chart type in addPrintable and in
     * the changeChartTypeTo methods: 9 gets the bar icon, 10 the stacked bar icon, 0 the plot icon
     * and any other type the pie icon.
     */
    public static ImageIcon BARICON = new ImageIcon(TCGraphController.class.getResource("/com/pelmelio/ui/image/BarGraph.gif"));
    public static ImageIcon STACKBARICON = new ImageIcon(TCGraphController.class.getResource("/com/pelmelio/ui/image/StackGraph.gif"));
    public static ImageIcon PLOTICON = new ImageIcon(TCGraphController.class.getResource("/com/pelmelio/ui/image/PlotGraph.gif"));
    public static ImageIcon PIEICON = new ImageIcon(TCGraphController.class.getResource("/com/pelmelio/ui/image/PieGraph.gif"));
    /**
     * Options dialog that GraphViewListener creates on the first right-button press and reuses
     * afterwards; its mode comes from dataModelGroup at the moment it is created.
     */
    private TCGraphViewPanel aGraphViewPanel = null;
    private TCTable table = null;
    /**
     * Prefix of every print node description, as "title / chart name"; setTableTitle changes it
     * only for nodes created afterwards.
     */
    private String tableTitle = "";
    private String tableInternalName = "";
    /**
     * Key under which saved graph views for this table are stored and looked up; it is built from
     * the selected module's tree path plus the internal table name.
     */
    private String graphViewTableName = "";
    private String tablePrintName = "";
    /**
     * One listener instance is attached to chartPanel and to every chart, so a right click
     * anywhere opens the same dialog.
     */
    private MouseListener mouseListener;
    private JScrollPane scrollPane;
    private JPanel chartPanel;
    /**
     * Display name to TCChart. Every key must also appear in exactly one of the two name vectors
     * below, and renaming a chart rekeys this map.
     */
    private Hashtable tcCharts;
    /**
     * Names of the charts currently added to chartPanel, in the order they were added;
     * saveGraphView writes these first.
     */
    private Vector visibleTCChartName;
    /**
     * Names of charts that exist in tcCharts but are not on chartPanel.
     */
    private Vector invisibleTCChartName;
    /**
     * Single constraint object shared by every add: gridx stays 0 and gridy is advanced after each
     * chart, so charts stack in one column.
     */
    private GridBagConstraints constraint;
    private boolean isSummary = false;
    /**
     * 0 is the default mode, 1 counts history entries and labels by historyDT, and 2 builds the
     * trend chart and whitens non-trend series lines.
     */
    private int dataModelGroup = 0;
    /**
     * Data source row indices that every newly created chart plots; it is set by updateXSeriesRow
     * or the trend model and replaced by update(int[]).
     */
    private int[] xRowSeries;
    /**
     * Internal name of the loaded saved graph view, or an empty string when none is loaded.
     */
    private String currentGraphView = ""; //Internal name


    /**
     * Create the controller for the graph view, and add to print
     * queue. Check for history field, and work accordingly.
     * @param table TCTable
     * @param tableTitle String
     * @param tableInternalName String
     */
    public TCGraphController(TCTable table, String tableTitle,
                             String tableInternalName) {
        // Delegates with group 0 and summary off, so the default non-trend chart path is taken.
        this(table, tableTitle, tableInternalName,
             0, false);
    }

    /**
     * Create the controller for the graph view, and add to print
     * queue. Check for history field, and work accordingly.
     * @param table TCTable
     * @param tableTitle String
     * @param tableInternalName String
     * @param dataModelGroup int
     * @param isSummary boolean
     */
    public TCGraphController(TCTable table, String tableTitle,
                             String tableInternalName, int dataModelGroup,
                             boolean isSummary) {

        // These fields are assigned before any other step because generateGraphViewTableName,
        // getPrintOutName, initDlg and the chart builders all read them.
        this.isSummary = isSummary;
        this.dataModelGroup = dataModelGroup;
        this.table = table;
        this.tableTitle = tableTitle;
        tcCharts = new Hashtable();
        invisibleTCChartName = new Vector();
        visibleTCChartName = new Vector();
        this.tableInternalName = tableInternalName;
        // Must be computed before createChartObject, which uses it to find saved graph views for
        // this table.
        graphViewTableName = generateGraphViewTableName();
        tablePrintName = getPrintOutName();
        // initDlg creates chartPanel, scrollPane, constraint and mouseListener, and every chart
        // builder below adds to or uses them.
        initDlg();

        // Group 2 gets exactly one trend chart; every other group tries a saved graph view first
        // and then a default chart.
        if (dataModelGroup == 2) {
            createTrendGraph();
        } else
            createChartObject();

        // Print nodes are created only after all charts exist, and the filled panel is put into
        // the viewport last.
        addPrintables();
        scrollPane.getViewport().add(chartPanel, null);

    }

    /**
     * Create Trend Graph. Attempts to graph the table, using
     * only rows that the table view allows.
     */
    private void createTrendGraph() {
        // Any failure is printed and swallowed, which leaves the controller with no chart at all.
        try {
            String graphTitle = TREND_GRAPH;
            // The primary key column of the data source description becomes the chart's label
            // column.
            int primary = ((TCVectorDataSource) table.getDataSource())
                            .getDescription().getPrimaryKeyColumnIndex();
            // Only rows the trend model accepts for the trend column base are plotted; this array
            // also becomes the shared xRowSeries used by charts created later.
            xRowSeries = TCTrendDataModel.getPossibleRows(table,
                    table.getTrendColumnDescrption().getTrendCololumnBase(),
                    primary);
            // One series per column except column 0: for a model with 5 columns the array is {1,
            // 2, 3, 4}.
            int[] yColSeries = new int[((TCTableDataModel) table.getDataSource())
                    .getNumColumns() - 1];

            for (int i = 0; i < yColSeries.length; i++) {
                yColSeries[i] = i + 1;

            }

            TCChart aTCChart = new TCChart(table, tableInternalName, xRowSeries,
                                           yColSeries, primary, graphTitle,
                                           dataModelGroup);
            // Type 0 is the plot type, the same value changeChartTypeToPlot sets.
            aTCChart.setChartType(0);
            chartPanel.add(aTCChart.createChart(), constraint);
            constraint.gridy++;
            // The chart is registered before its lines are whitened, and that step needs the
            // JClass series that createChart has just built.
            tcCharts.put(aTCChart.getChartDisplayName(), aTCChart);
            setNonTrendSeriesLineWhite(aTCChart);
            visibleTCChartName.add(aTCChart.getChartDisplayName());
            // Lets a right click on the chart itself open the options dialog.
            aTCChart.getChart().addMouseListener(mouseListener);

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     *  Check if meets trend view criterias. Otherwise, change
     * line style to WHITE.
     * @param chart TCChart
     */
    public void setNonTrendSeriesLineWhite(TCChart chart) {
        // Failures are printed and ignored, so the remaining series may keep their colors.
        try {
            if (chart != null) {
                // Only series whose name exactly matches one of the model's full series labels are
                // considered; any other series is left untouched.
                String[] yColLabels = chart.getDataModel().
                                      getSeriesLabelsWithOutCharLimit();
                List chartSeris = chart.getChart().getDataView(0).getSeries();
                for (int i = 0; i < chartSeris.size(); i++) {
                    ChartDataViewSeries series = (ChartDataViewSeries) chartSeris.
                            get(i);

                    if (isInStringArray(yColLabels, series.getName())) {
                        // A matched series that is not a trend column gets a white line; its fill
                        // and symbol colors are not changed.
                        if (!table.getTrendColumnDescrption().isATrendColumn(table,
                                series.getName())) {
                            series.getStyle().setLineColor(Color.WHITE);
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Check for string in an array
     * @param aString String[]
     * @param tString String
     * @return boolean
     */
    private static boolean isInStringArray(String[] aString, String tString) {
        // Linear, case-sensitive search that returns false for an empty array.
        for (int i = 0; i < aString.length; i++) {
            if (aString[i].equals(tString)) {
                return true;
            }

        }

        return false;
    }

    /**
     * Check if a new name in name
     * @param name String
     * @return boolean
     */
    public boolean isValidNewChartName(String name) {
        // Exact, case-sensitive check against the map keys, so names differing only in case count
        // as distinct.
        return !tcCharts.containsKey(name);
    }

    /**
     *  Load a Graph View rendering is needed.
     * @param internalViewName String
     */
    public void loadGraphView(String internalViewName) {
        // clear removes every chart and print node and empties currentGraphView, so the new name
        // is assigned only after it runs.
        clear();
        currentGraphView = internalViewName;
        // The current saved view records this graph view before the charts are built.
        recordGraphViewInCurrentView();
        GraphViewChartNodeVector graphVector = null;
        // The chart definitions are looked up by table internal name, view name and graph view
        // table name together.
        graphVector = ( (GraphViewService)
                       ServiceMgr.getService("com.pelmelio.service.GraphViewService")).
                      getViewChartNodeMap(tableInternalName, currentGraphView,
                                          graphViewTableName);
        // Charts are built with the xRowSeries already held; a corrupted definition is logged
        // inside loadChartObject and only partly loaded.
        loadChartObject(graphVector);
        scrollPane.getViewport().validate();
        // Print nodes are added after validate, once the loaded charts are on the panel.
        addPrintables();
        return;
    }

    /**
     * Create a new buitin graph
     * Check for view data components first, if available, load those graphs.
     */
    private void createChartObject() {
        // Rows are computed first because both the saved-view path and the default path plot
        // xRowSeries.
        updateXSeriesRow();
        // Names of all graph views saved for this graph view table.
        TreeSet nodes = ( (GraphViewService)
                         ServiceMgr.getService("com.pelmelio.service.GraphViewService")).
                        getViewList(graphViewTableName);

        //View Component
        try {
            // Sources are tried in order: the tool component's graph view (only when the current
            // view has no filter name), then the graph view recorded in the current saved view,
            // then the default chart below. The first one found returns.
            if (!nodes.isEmpty()) {
                String filterName = ( (SavedViewsService)
                                     ServiceMgr.
                                     getService("com.pelmelio.service.SavedViewsService")).
                                    getCurrentView().getFilterName();
                // Any exception in this block, including a missing current view, is logged as a
                // corrupted definition, and the default chart is built instead.
                if (filterName.equals("")) {
                    String tableView = ( (GraphViewService)
                                        ServiceMgr.getService(
                            "com.pelmelio.service.GraphViewService")).getGraphViewForToolComponent(
                            graphViewTableName);
                    if (!tableView.equals("")) {
                        if (nodes.contains(tableView)) {
                            currentGraphView = tableView;
                            GraphViewChartNodeVector graphVector = null;
                            graphVector = ( (GraphViewService)
                                           ServiceMgr.
                                           getService(
                                    "com.pelmelio.service.GraphViewService")).getViewChartNodeMap(
                                    tableInternalName, currentGraphView,
                                    graphViewTableName);
                            loadChartObject(graphVector);
                            // Only this path records the graph view into the current saved view;
                            // the second path reads it from there already.
                            GraphViewElement element = new GraphViewElement(
                                    graphViewTableName, currentGraphView);
                            ( (SavedViewsService)
                             ServiceMgr.
                             getService("com.pelmelio.service.SavedViewsService")).
                                    getCurrentView().addGraphView(element);
                            return;
                        }
                    }
                }

                //View
                String tableView = ( (SavedViewsService)
                                     ServiceMgr.
                                     getService("com.pelmelio.service.SavedViewsService")).
                                    getCurrentView().getGraphViewCollection().
                                   getGraphViewForTable(graphViewTableName);
                // Null means the current saved view holds no graph view for this table.
                if (tableView != null) {
                    if (nodes.contains(tableView)) {
                        currentGraphView = tableView;
                        GraphViewChartNodeVector graphVector = null;
                        graphVector = ( (GraphViewService)
                                       ServiceMgr.getService(
                                "com.pelmelio.service.GraphViewService")).getViewChartNodeMap(
                                tableInternalName, currentGraphView,
                                graphViewTableName);
                        loadChartObject(graphVector);
                        return;
                    }
                }
            }
        } catch (Exception ex) {
            ( (LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).
                    logMessage("The saved Graph View xml definition is corrupted.",
                               4);
        }

        //No View Component
        int primaryKeyColumnIndex = ( (MetadataService)
                                     ServiceMgr.
                                     getService("com.pelmelio.service.MetadataService")).
                                    getTable(tableInternalName).getPrimaryKey();
        // The default chart plots one series, the table's default graph column, labelled by the
        // primary key and titled with that column's display name.
        DataTable aDataTable = ( (MetadataService)
                                ServiceMgr.getService(
                "com.pelmelio.service.MetadataService")).getTable(tableInternalName);
        String[] defaultColumnsDBName = new String[] {
                                        aDataTable.getDefaultGraphColumnDBName()};
        String seriesLabelTitle = "";
        int[] defaultGraphColumnsIndex = new int[defaultColumnsDBName.length];
        for (int i = 0; i < defaultGraphColumnsIndex.length; i++) {
            defaultGraphColumnsIndex[i] = aDataTable.getIndexOfColumn(
                    defaultColumnsDBName[i]);

        }
        // The chart title is the display name of the first (here, the only) default column.
        seriesLabelTitle = ( (DataColumn) aDataTable.getDataColumns().
                            elementAt(defaultGraphColumnsIndex[0])).getDispName();

        TCChart aTCChart = new TCChart(table, tableInternalName, xRowSeries,
                                       defaultGraphColumnsIndex,
                                       primaryKeyColumnIndex, seriesLabelTitle,
                                       dataModelGroup);

        // Summary tables get type 11 (pie), group 1 gets type 0 (plot) with a history count, and
        // everything else gets type 9 (bar).
        if (isSummary) {
            aTCChart.setChartType(11);
        } else if (dataModelGroup == 1) {
            aTCChart.setChartType(0);
            int historyColumnIndex = aDataTable.getIndexOfColumn(
                    "historyDT");
            // The number of distinct primary keys in the data source is passed to the chart as its
            // history entry count.
            aTCChart.setNumberOfHistoryEntry(getNumberOfHistoryEntry(table));
            // When the table has a historyDT column it replaces the primary key as the label
            // column; -1 means there is none.
            if (historyColumnIndex != -1) {
                aTCChart.setLabelColumnIndex(historyColumnIndex);
            }
        } else
            aTCChart.setChartType(9);

        // Same add sequence as the other builders: add to the panel, move to the next row,
        // register, list as visible, attach the listener.
        chartPanel.add(aTCChart.createChart(), constraint);
        constraint.gridy++;
        tcCharts.put(aTCChart.getChartDisplayName(), aTCChart);
        visibleTCChartName.add(aTCChart.getChartDisplayName());
        aTCChart.getChart().addMouseListener(mouseListener);

    }

    /**
     * Number of history entries
     * @param table TCTable
     * @return int
     */
    private int getNumberOfHistoryEntry(TCTable table) {
        // Counts distinct primary key strings over every data source row, not only the rows in the
        // current view: keys A, B, A, C give 3.
        HashSet set = new HashSet();
        TCVectorDataSource dataSource = (TCVectorDataSource) table.
                                        getDataSource();
        // The metadata table is taken from the data source description, not from this controller's
        // tableInternalName field.
        String tableInternalName = ( (TCTableDataModel) dataSource).
                                   getDescription().getTableInternalName();
        DataTable dataTable = ( (MetadataService)
                               ServiceMgr.getService(
                "com.pelmelio.service.MetadataService")).getTable(tableInternalName);
        int keyIndex = dataTable.getPrimaryKey();
        int count = dataSource.getNumRows();
        for (int i = 0; i < count; i++) {
            // Keys are compared by toString, so values with the same text count as one entry.
            String primary = dataSource.getTableDataItem(i, keyIndex).toString();
            if (!set.contains(primary)) {
                set.add(primary);

            }

        }

        return set.size();
    }

    /**
     * Update XSeries row
     */
    private void updateXSeriesRow() {
        // The preferred number of graph rows is parsed as an int; a non-numeric preference throws
        // NumberFormatException, which createChartObject does not catch.
        int howManyGraphs = Integer.parseInt( ( (SpacedProperties)
                ServiceMgr.getService("com.pelmelio.service.SpacedProperties")).
                getPreference("PreferencesDlg_Common_Module_Section",
                              "PreferencesDlg_User_Section",
                              "PreferencesDlg_Graph_Count"));

        // Capped at the row count: a preference of 20 with 8 rows gives 8.
        if (table.getDataSource().getNumRows() < howManyGraphs) {
            howManyGraphs = table.getDataSource().getNumRows();

        }
        xRowSeries = new int[howManyGraphs];
        // Each of the first N view positions is translated to a data source row index, so the
        // chosen rows follow the table view's current order.
        TableDataView view = (TableDataView) table.getDataView();
        for (int i = 0; i < xRowSeries.length; i++) {
            xRowSeries[i] = view.getDataRow(i);

        }

    }

    /**
     * Load the charts of a saved graph view. A corrupted definition is logged.
     * @param aGraphViewChartNodeVector GraphViewChartNodeVector
     */
    private void loadChartObject(GraphViewChartNodeVector aGraphViewChartNodeVector) {
        // One try covers the whole loop, so a failure on any node stops the remaining nodes;
        // charts already added stay on the panel.
        try {
            Vector chartNodes = aGraphViewChartNodeVector.getChartNode();
            GraphViewChartNode aChartNode = null;
            TCChart aTCChart = null;
            PrintableChart aPrintableChart = null;
            String chartTitle;
            // History count defaults to 1 and is computed only for group 1.
            int historyNumber = 1;
            if (dataModelGroup == 1)
                historyNumber = getNumberOfHistoryEntry(table);
            for (int i = 0; i < chartNodes.size(); i++) {
                aChartNode = (GraphViewChartNode) chartNodes.get(i);
                chartTitle = aChartNode.getChartTitle();
                int[] yColSeries = aChartNode.getDataSeriesColumnIndex();
                int labelColumn = aChartNode.getChartLabelColumnIndex();
                // Every loaded chart plots the shared xRowSeries; only its columns, label column,
                // title and type come from the saved node.
                aTCChart = new TCChart(table, tableInternalName, xRowSeries,
                                       yColSeries, labelColumn, chartTitle,
                                       dataModelGroup);
                // Every setting that createChart reads is applied before createChart is called.
                aTCChart.setMaxSeriesAndLabelCharLength(aChartNode.
                        getMaxSeriesLength(),
                        aChartNode.getMaxLabelLength());
                aTCChart.setNumberOfHistoryEntry(historyNumber);
                aTCChart.setChartType(aChartNode.getChartType());
                aPrintableChart = aTCChart.createChart();
                // The chart is registered before the by-name calls below, because each of them
                // finds the chart in tcCharts; those calls use chartTitle, so it must equal the
                // display name.
                tcCharts.put(aTCChart.getChartDisplayName(), aTCChart);

                // Orientation flags are applied only when set, because a new chart starts vertical
                // with upright labels.
                if (aChartNode.getChartOrien()) {
                    invertChartOrientation(chartTitle);
                    aTCChart.setOrientation(true);

                }

                if (aChartNode.getLabelOrien()) {
                    invertLabelOrientation(chartTitle);
                    aTCChart.setXaxisLabelHorizontalOrientation(true);
                }

                if (aChartNode.getDisplayValueVisibility()) {
                    this.setChartDataValueLabelVisibility(chartTitle, true);

                }

                // Labels start transparent, so only the opaque setting needs to be applied and
                // recorded.
                if (!aChartNode.getDispalyValueTransparent()) {
                    aTCChart.setDataValueLabelTransparent(false);
                    this.setGraphValueLabelTransparent(chartTitle, false);

                }

                if (aChartNode.getChart100Percent()) {
                    setChart100Percent(chartTitle, true);
                    aTCChart.SetChart100Percent(true);

                }

                // Each saved series node can hide its series and set its color, matched by the
                // stored series display name.
                Vector dataSeriesNodes = aChartNode.getDataSeriesNode();
                GraphViewSeriesNode aNode = null;
                String seriesName;
                for (int k = 0; k < dataSeriesNodes.size(); k++) {

                    aNode = (GraphViewSeriesNode) dataSeriesNodes.get(k);
                    seriesName = aNode.getSeriesDisplayName();

                    if (!aNode.getSeriesVisibility()) {
                        this.setDataSeriesVisibility(chartTitle, seriesName, false);
                    }
                    try {
                        // The color is stored as decimal "R-G-B", for example "255-0-128" gives
                        // Color(255, 0, 128). A missing part, a non-number or a value outside 0 to
                        // 255 throws, is logged, and the chart's default color is kept.
                        String colorRGB = aNode.getSeriesColor();

                        StringTokenizer seriesColorToken = new StringTokenizer(
                                colorRGB, "-");
                        int seriesColorRed = Integer.parseInt(seriesColorToken.
                                nextToken());
                        int seriesColorGreen = Integer.parseInt(seriesColorToken.
                                nextToken());
                        int seriesColorBlue = Integer.parseInt(seriesColorToken.
                                nextToken());
                        Color seriesColor = new Color(seriesColorRed,
                                                      seriesColorGreen,
                                                      seriesColorBlue);
                        setDataSeriesColor(chartTitle, seriesName, seriesColor);

                    } catch (Exception exe) {
                        ( (LogService)
                         ServiceMgr.getService("com.pelmelio.service.LogService")).
                                logMessage(
                                        "Color Defintion from save Graph Vie isCorrupted. Using Default Color.",
                                        4);

                    }

                }

                //Visible
                if (aChartNode.getChartVisibility()) {
                    visibleTCChartName.add(aTCChart.getChartDisplayName());
                    chartPanel.add(aPrintableChart, constraint);

                } else {
                    invisibleTCChartName.add(aTCChart.getChartDisplayName());
                    aTCChart.setChartVisibility(false);

                }

                // gridy advances for every chart, hidden ones included.
                constraint.gridy++;
                aTCChart.getChart().addMouseListener(mouseListener);

            }

        } catch (Exception ex) {
            ( (LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).
                    logMessage(
                            "Can not load graph view definition. View definition is corrupted.",
                            4);

        }

    }

    /**
     * Save Current Graph view
     * @param viewName String
     */
    public void saveGraphView(String viewName) {
        // The view name is set and recorded in the current saved view before its definition is
        // written.
        this.currentGraphView = viewName;
        recordGraphViewInCurrentView();

        GraphViewChartNodeVector graphViewChartNodeVector = new GraphViewChartNodeVector(
                viewName, tableInternalName, graphViewTableName);
        DataTable aDataTable = ( (MetadataService)
                                ServiceMgr.getService("com.pelmelio.service.MetadataService")).getTable(tableInternalName);
        //Get visible and invisible

        String[] allKeys = new String[visibleTCChartName.size() +
                            invisibleTCChartName.size()];
        // Visible names come first, then invisible ones, so a reload adds visible charts in their
        // current panel order.
        int keyCount = 0;
        for (int j = 0; j < visibleTCChartName.size(); j++) {
            allKeys[keyCount++] = visibleTCChartName.get(j).toString();

        }
        for (int j = 0; j < invisibleTCChartName.size(); j++) {
            allKeys[keyCount++] = invisibleTCChartName.get(j).toString();

        }

        for (int i = 0; i < allKeys.length; i++) {
            // Every name in the two vectors must be a key of tcCharts; otherwise aChart is null
            // and the next call throws.
            TCChart aChart = (TCChart) tcCharts.get(allKeys[i]);

            //get Chart Configuration
            String displayName = allKeys[i];
            int graphType = aChart.getChartType();
            boolean graphOrientation = aChart.getOrientation();
            boolean labelOrientation = aChart.
                                       getXaxisLabelHorizontalOrientation();
            boolean displayDataVlaue = aChart.getDataSeriesValueVisibility();
            boolean transparent = aChart.getDataValueLableTransparent();
            boolean visible = aChart.getChartVisibility();
            boolean is100Percent = aChart.getChart100Percent();
            int[] yColSeries = aChart.getYColSeries();
            aChart.getHistoryDataEntry();
            Vector dataSeriesNode = new Vector();

            //Get Series Configuration
            List series = aChart.getChart().getDataView(0).getSeries();
            ChartDataViewSeries aSeries = null;
            String colorRGB;
            Color seriesColor;
            boolean seriesVisibility;
            int seriesIndex;
            String seriesDisplayName;
            int maxSeriesCharLength = aChart.getMaxSeriesCharLength();
            int maxLabelCharLength = aChart.getMaxLabelCharLength();

            // Relies on the JClass series being in the same order as yColSeries: the s-th data
            // view series is saved as the s-th column.
            for (int s = 0; s < yColSeries.length; s++) {
                seriesIndex = yColSeries[s];
                // The node stores both the JClass series name and the metadata database name of
                // its column.
                seriesDisplayName = aDataTable.getDbNameFromIndex(seriesIndex);
                aSeries = (ChartDataViewSeries) series.get(s);
                String name = aSeries.getName();
                // Only the fill color is stored, as "R-G-B", which is the format loadChartObject
                // parses; alpha and line color are not saved.
                seriesColor = aSeries.getStyle().getFillColor();
                colorRGB = Integer.toString(seriesColor.getRed()) + "-" +
                           Integer.toString(seriesColor.getGreen()) + "-" +
                           Integer.toString(seriesColor.getBlue());
                seriesVisibility = aSeries.isVisible();
                GraphViewSeriesNode aNode = new GraphViewSeriesNode(name,
                        seriesDisplayName, seriesVisibility, colorRGB);
                dataSeriesNode.add(aNode);

            }

            int labelIndex = aChart.getLabelColumnIndex();

            //Add output
            GraphViewChartNode aChartNode = new GraphViewChartNode(
                    tableInternalName, viewName, displayName, graphType,
                    graphOrientation, labelOrientation, displayDataVlaue,
                    transparent, visible, is100Percent, labelIndex,
                    dataSeriesNode, yColSeries, maxSeriesCharLength,
                    maxLabelCharLength);
            graphViewChartNodeVector.addChartNode(aChartNode);
        }

        ( (GraphViewService)
         ServiceMgr.getService("com.pelmelio.service.GraphViewService")).saveGraphView(
                graphViewChartNodeVector);
        return;
    }

    /**
     * The view in use (if any) records the graph view now shown, as the tool component's does in
     * createChartObject, so that saving the view keeps its graph.
     */
    private void recordGraphViewInCurrentView() {
        FilterDataNode view = ( (SavedViewsService) ServiceMgr.getService(
                "com.pelmelio.service.SavedViewsService")).getCurrentView();
        // Without a current saved view nothing is recorded.
        if (view != null) {
            view.addGraphView(new GraphViewElement(graphViewTableName, currentGraphView));
        }
    }

    /**
     * Delete a chart
     * @param chartName String
     * @return boolean
     */
    public boolean deleteChart(String chartName) {
        // An unknown name changes nothing and returns false.
        if (tcCharts.containsKey(chartName)) {
            //Delete
            TCChart aTCChart = (TCChart) tcCharts.get(chartName);
            // The name is removed from whichever vector matches the chart's visibility flag.
            if (aTCChart.getChartVisibility()) {
                visibleTCChartName.remove(chartName);
            } else {
                invisibleTCChartName.remove(chartName);
            }
            tcCharts.remove(chartName);
            // For a hidden chart the chart is not on the panel, and removing it there has no
            // effect.
            chartPanel.remove(aTCChart.getChart());
            PrintService aPrintService = (PrintService)
                                         ServiceMgr.getService(
                    "com.pelmelio.service.PrintService");
            // Removing the print node stops the deleted chart from being offered for printing.
            aPrintService.removePrintableNode(aTCChart.getPrintDataNode());
            scrollPane.getViewport().validate();
            return true;

        } else {
            return false;
        }
    }

    /**
     * Set the Current Grap view
     * @param view String
     */
    public void setCurrentGraphView(String view) {
        this.currentGraphView = view;
        return;
    }

    /**
     * Get the current Graph view
     * @return String
     */
    public String getCurrentGraphView() {
        return currentGraphView;
    }

    /**
     * Empty out the current graph view to nothing
     */
    public void nullOutCurrentGraphView() {
        this.currentGraphView = "";
    }

    /**
     * Create a new graph, assuming default
     * @param aColumnIndex int[]
     * @param aLabel int
     * @param chartTitle String
     * @param chartType int
     * @return boolean
     */
    public boolean createNewChartObject(int[] aColumnIndex,
                                        int aLabel, String chartTitle,
                                        int chartType) {
        // Model type 0 is used when the caller gives none.
        return createNewChartObject(aColumnIndex, aLabel, chartTitle, chartType,
                                    0);

    }

    /**
     * Create a new graph
     * @param aColumnIndex int[]
     * @param aLabel int
     * @param chartTitle String
     * @param chartType int
     * @param modelType int
     * @return boolean
     */
    public boolean createNewChartObject(int[] aColumnIndex,
                                        int aLabel, String chartTitle,
                                        int chartType, int modelType) {
        // The title is not checked here; callers can test it first with isValidNewChartName.
        TCChart aTCChart = new TCChart(table, tableInternalName, xRowSeries,
                                       aColumnIndex, aLabel, chartTitle,
                                       modelType);
        aTCChart.setChartType(chartType);
        chartPanel.add(aTCChart.createChart(), constraint);
        constraint.gridy++;
        aTCChart.getChart().addMouseListener(mouseListener);
        tcCharts.put(aTCChart.getChartDisplayName(), aTCChart);
        visibleTCChartName.add(aTCChart.getChartDisplayName());
        // Charts created after construction get their print node at once, since addPrintables runs
        // only in the constructor and in loadGraphView.
        addPrintable(aTCChart);
        scrollPane.getViewport().validate();
        return true;
    }

    /**
     * Check for a TCChart
     * @param chartName String
     * @return TCChart
     */
    private TCChart checkIfValueChange(String chartName) {
        // Central lookup for the by-name setters: it returns the chart, or logs and returns null,
        // so an unknown name only produces a log entry and no exception.
        TCChart chart = (TCChart) tcCharts.get(chartName);
        if (chart == null) {
            ( (LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).
                    logMessage("Updating a null Chart.", 4);
        } else {
            return chart;
        }

        return null;

    }

    /**
     * Change y max for range.
     * @param chartName String
     * @param newYMax double
     * @throws ChangeErrorException
     */
    public void changeYMax(String chartName, double newYMax) throws
            ChangeErrorException {
        TCChart aTCChart = checkIfValueChange(chartName);
        if (aTCChart != null) {
            // The comparison is strict against the current minimum: with YMin 0, a new maximum of
            // 0 is rejected and 0.1 is accepted.
            if (newYMax > aTCChart.getYMin()) {
                aTCChart.getChart().getDataView(0).getYAxis().setMax(newYMax);
            } else {
                throw new ChangeErrorException(ResourceManager.getString(
                        "GraphView.Message.YMax_Greater_YMin"));

            }

        }

    }

    /**
     * Chage Y min for range
     * @param chartName String
     * @param newYMin double
     * @throws ChangeErrorException
     */
    public void changeYMin(String chartName, double newYMin) throws
            ChangeErrorException {
        TCChart aTCChart = checkIfValueChange(chartName);
        if (aTCChart != null) {
            // Mirror of changeYMax: with YMax 100, a new minimum of 100 throws and 99.9 is
            // applied.
            if (newYMin < aTCChart.getYMax()) {
                aTCChart.getChart().getDataView(0).getYAxis().setMin(newYMin);
            } else {
                throw new ChangeErrorException(ResourceManager.getString(
                        "GraphView.Message.YMin_Less_YMax"));
            }

        }

    }

    /**
     * Invert Label Orientation, usually other labels are inverted too.
     * @param chartName String
     */
    public void invertLabelOrientation(String chartName) {
        TCChart aTCChart = checkIfValueChange(chartName);

        if (aTCChart != null) {
            // Sets the first x axis annotation rotation to 3 and records the flag so that
            // saveGraphView stores it.
            aTCChart.getChart().getChartArea().getXAxis(0).setAnnotationRotation(
                    3);
            aTCChart.setXaxisLabelHorizontalOrientation(true);
        }

        return;
    }

    /**
     * Normal Label Orientation for a chart
     * @param chartName String
     */
    public void normalLabelOrientation(String chartName) {
        TCChart aTCChart = checkIfValueChange(chartName);
        if (aTCChart != null) {
            // Rotation 0 restores the labels, and the cleared flag is saved with the view.
            aTCChart.getChart().getChartArea().getXAxis(0).
                    setAnnotationRotation(0);
            aTCChart.setXaxisLabelHorizontalOrientation(false);
        }

    }

    /**
     * Change Chart to Horizontal Orietation
     * @param chartName String
     */
    public void invertChartOrientation(String chartName) {
        TCChart aTCChart = checkIfValueChange(chartName);
        if (aTCChart != null) {
            // The data view is inverted and the flag is stored; value labels are then reapplied,
            // because their offsets for bar charts depend on orientation.
            aTCChart.getChart().getDataView(0).setInverted(true);
            aTCChart.setOrientation(true);
            this.synchedJCChartWithChartDefinition(aTCChart);

        }

    }

    /**
     * Change Chart back to vertical orientation
     * @param chartName String
     */
    public void normalChartOrientation(String chartName) {
        TCChart aTCChart = checkIfValueChange(chartName);
        if (aTCChart != null) {
            // Same steps as invertChartOrientation with the inversion undone.
            aTCChart.getChart().getDataView(0).setInverted(false);
            aTCChart.setOrientation(false);
            this.synchedJCChartWithChartDefinition(aTCChart);
        }

    }

    /**
     * Change title of the Chart in Graph View
     * @param oldChartTitle String
     * @param newChartTitle String
     * @throws ChangeErrorException
     */
    public void changeChartTitle(String oldChartTitle, String newChartTitle) throws
            ChangeErrorException {
        TCChart aTCChart = checkIfValueChange(oldChartTitle);
        if (aTCChart != null) {
            // A null or empty title is only logged and nothing changes; a title already in use
            // throws.
            if ( (newChartTitle == null) || newChartTitle.equals("")) {
                ( (LogService)
                 ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(
                        "Graph title is null or empty string.",
                        4);
                return;
            } else if (tcCharts.containsKey(newChartTitle)) {
                throw new ChangeErrorException(ResourceManager.getString(
                        "GraphView.Message.Graph_Title_Exists"));
            }

            //Rename in the name list
            if (aTCChart.getChartVisibility()) {
                int pos = visibleTCChartName.indexOf(oldChartTitle);
                visibleTCChartName.remove(oldChartTitle);
                visibleTCChartName.add(pos, newChartTitle);

            } else {
                // A hidden chart's name is appended at the end of the invisible list.
                int pos = invisibleTCChartName.indexOf(oldChartTitle);
                invisibleTCChartName.remove(oldChartTitle);
                invisibleTCChartName.add(newChartTitle);

            }

            // The print node is removed and added again with its new description, so the print
            // list shows the new name.
            PrintDataNode node = aTCChart.getPrintDataNode();
            PrintService aPrintService = (PrintService)
                                         ServiceMgr.getService(
                    "com.pelmelio.service.PrintService");
            aPrintService.removePrintableNode(node);

            node.setLongDescription(tableTitle + " / " + newChartTitle);
            aPrintService.addPrintableNode(aTCChart.getPrintDataNode());

            // The header, the wrapper's display name and the map key are all changed, and the map
            // is rekeyed last.
            aTCChart.getChart().setHeader(new JLabel(newChartTitle));
            aTCChart.setChartDisplayName(newChartTitle);
            tcCharts.put(newChartTitle, tcCharts.remove(oldChartTitle));

        }

    }

    /**
     * Change the chart to a pie
     * @param chartName String
     */
    public void changeChartTypeToPie(String chartName) {
        TCChart aTCChart = checkIfValueChange(chartName);
        if (aTCChart != null) {
            // Already pie: nothing is done.
            if (aTCChart.getChartType() == 11)
                return;

            aTCChart.setChartType(11);

            // For data model type 1 the data model is reloaded after the data view switches to
            // pie; other model types only switch the view type.
            if (aTCChart.getDataModelType() == 1) {
                aTCChart.getChart().getDataView(0).
                        setChartType(11);

                aTCChart.loadDataModel();

            } else
                aTCChart.getChart().getDataView(0).
                        setChartType(11);
            synchedJCChartWithChartDefinition(aTCChart);
            // The print node's icon is switched to pie and the node is added to the print service
            // again.
            aTCChart.getPrintDataNode().setIcon(PIEICON);

            ( (PrintService) ServiceMgr.getService("com.pelmelio.service.PrintService")).
                    addPrintableNode(aTCChart.getPrintDataNode());
            // Pie is the only type change here that also resets the axis ranges to their defaults.
            setRangeDefault(aTCChart);
        }
    }

    /**
     * Change chart to a bar
     * @param chartName String
     */
    public void changeChartTypeToBar(String chartName) {
        TCChart aTCChart = checkIfValueChange(chartName);
        if (aTCChart != null) {
            // Already bar: nothing is done.
            if (aTCChart.getChartType() == 9)
                return;

            aTCChart.setChartType(9);

            // The data model is reloaded only when a model type 1 chart is leaving the pie type.
            if (aTCChart.getDataModelType() == 1 &&
                aTCChart.getChart().getDataView(0).getChartType() ==
                11) {

                aTCChart.getChart().getDataView(0).setChartType(9);

                aTCChart.loadDataModel(); //Need to synch data

            } else
                aTCChart.getChart().getDataView(0).setChartType(9);

            synchedJCChartWithChartDefinition(aTCChart);
            aTCChart.getPrintDataNode().setIcon(BARICON);

            ( (PrintService) ServiceMgr.getService("com.pelmelio.service.PrintService")).
                    addPrintableNode(aTCChart.getPrintDataNode());
        }

    }

    /**
     * Change chart to stack bar
     * @param chartName String
     */
    public void changeChartTypeToStackBar(String chartName) {
        TCChart aTCChart = checkIfValueChange(chartName);
        if (aTCChart != null) {
            // Already stacked bar: nothing is done.
            if (aTCChart.getChartType() == 10)
                return;

            aTCChart.setChartType(10);

            // As with bar, a reload happens only when a model type 1 chart is leaving the pie
            // type.
            if (aTCChart.getDataModelType() == 1 &&
                aTCChart.getChart().getDataView(0).getChartType() ==
                11) {
                aTCChart.getChart().getDataView(0).setChartType(10);

                aTCChart.loadDataModel(); //Need to synch data

            } else
                aTCChart.getChart().getDataView(0).
                        setChartType(10);

            synchedJCChartWithChartDefinition(aTCChart);
            aTCChart.getPrintDataNode().setIcon(STACKBARICON);
            ( (PrintService) ServiceMgr.getService("com.pelmelio.service.PrintService")).
                    addPrintableNode(aTCChart.getPrintDataNode());
        }
    }

    /**
     * Change Chart to Plot
     * @param chartName String
     */
    public void changeChartTypeToPlot(String chartName) {

        TCChart aTCChart = checkIfValueChange(chartName);
        if (aTCChart != null) {
            // Already plot: nothing is done.
            if (aTCChart.getChartType() == 0)
                return;

            aTCChart.setChartType(0);
            if (aTCChart.getDataModelType() == 1 &&
                aTCChart.getChart().getDataView(0).getChartType() ==
                11) {
                // Leaving pie for model type 1 goes through bar: switch to bar, reload, then
                // switch to plot. This is the same order every update path uses for plot charts.
                aTCChart.getChart().getDataView(0).setChartType(9);

                aTCChart.loadDataModel(); //Need to synch data
                aTCChart.getChart().getDataView(0).setChartType(0);
            } else
                aTCChart.getChart().getDataView(0).
                        setChartType(0);
            synchedJCChartWithChartDefinition(aTCChart);
            aTCChart.getPrintDataNode().setIcon(PLOTICON);
            ( (PrintService) ServiceMgr.getService("com.pelmelio.service.PrintService")).
                    addPrintableNode(aTCChart.getPrintDataNode());
        }


    }

    /**
     * Set Chart as 100%
     * @param chartName String
     * @param percent boolean
     */
    public void setChart100Percent(String chartName, boolean percent) {
        TCChart aTCChart = checkIfValueChange(chartName);
        if (aTCChart != null) {
            // The flag is stored for every type, but the chart changes only when it is stacked bar
            // (type 10).
            aTCChart.SetChart100Percent(percent);
            if (aTCChart.getChartType() == 10) {
                // The bar format, fetched with type 9, carries the 100% setting for the stacked
                // bar view.
                JCBarChartFormat barChartFormat = (JCBarChartFormat)
                        aTCChart.getChart().getDataView(0).getChartFormat(
                                9);
                barChartFormat.set100Percent(percent);
                if (percent) {
                    // In 100% mode the y axis is fixed at 0 to 100; turning the mode off returns
                    // all axes to their default range.
                    aTCChart.getChart().getDataView(0).getYAxis().setMax(100);
                    aTCChart.getChart().getDataView(0).getYAxis().setMin(0);
                } else {
                    setRangeDefault(aTCChart);
                }
                aTCChart.updateGraphDescription();
            }
        }

    }

    /**
     * Set Chart Panel Visibility. Also handle the position of the chart
     * @param chartName String
     * @param visible boolean
     */
    public void setChartVisibility(String chartName, boolean visible) {
        TCChart aTCChart = checkIfValueChange(chartName);
        if (aTCChart != null) {
            // Requesting the current state does nothing, which keeps names from being listed
            // twice.
            if (visible == aTCChart.getChartVisibility())
                return;

            aTCChart.setChartVisibility(visible);
            if (visible) {
                // A re-shown chart goes to a new row at the bottom of the panel, not back to its
                // earlier row, and its name goes to the end of the visible list.
                chartPanel.add(aTCChart.getChart(), constraint);
                visibleTCChartName.add(aTCChart.getChartDisplayName());
                invisibleTCChartName.remove(aTCChart.getChartDisplayName());
                constraint.gridy++;
                scrollPane.getViewport().validate();

            } else {
                chartPanel.remove(aTCChart.getChart());
                visibleTCChartName.remove(aTCChart.getChartDisplayName());
                invisibleTCChartName.add(aTCChart.getChartDisplayName());
                // The viewport is emptied and the panel put back, which forces a relayout after
                // the removal.
                scrollPane.getViewport().removeAll();
                scrollPane.getViewport().add(chartPanel, null);
            }

        }

    }

    /**
     * Set data value label series visible
     * @param aTCChart TCChart
     * @param seriesName String
     * @param visible boolean
     */
    private void setChartDataValueLabelSeriesVisibility(TCChart aTCChart,
            String seriesName, boolean visible) {
        // A null chart is ignored. Only JLabel-based labels whose series name equals seriesName
        // exactly (case-sensitive) are changed.
        if (aTCChart != null) {
            List labels = aTCChart.getChart().getChartLabelManager().getChartLabels();
            Iterator it = labels.iterator();
            JCChartLabel label = null;
            while (it.hasNext()) {
                label = (JCChartLabel) it.next();
                if (label.getComponent() instanceof JLabel) {

                    if (label.getDataIndex().getSeries().getName().equals(
                            seriesName)) {
                        // A label is shown permanently only when it is requested and the chart's
                        // value display is on; otherwise it becomes a dwell label.
                        if (visible &&
                            aTCChart.getDataSeriesValueVisibility()) {
                            label.setDwellLabel(false);
                            ( (JLabel) label.getComponent()).setBorder(null);

                        } else {
                            label.setDwellLabel(true);
                        }

                    }
                }

            }
        }

    }

    /**
     * Change data value label visibility
     * @param chartName String
     * @param visible boolean
     */
    public void setChartDataValueLabelVisibility(String chartName,
            boolean visible) {
        TCChart aTCChart = checkIfValueChange(chartName);
        if (aTCChart != null) {
            // The flag is stored first, so it is saved with the view and reapplied by
            // synchedJCChartWithChartDefinition.
            aTCChart.setDataSeriesValueVisibility(visible);

            List labels = aTCChart.getChart().getChartLabelManager().
                          getChartLabels();
            Iterator it = labels.iterator();
            JCChartLabel label = null;
            while (it.hasNext()) {
                label = (JCChartLabel) it.next();
                // Labels of hidden series are skipped, so hiding value labels leaves them as they
                // are.
                if (label.getDataIndex().getSeries().isVisible() &&
                    (label.getComponent() instanceof JLabel)) {
                    if (visible) {
                        label.setDwellLabel(false);
                        ( (JLabel) label.getComponent()).setBorder(null);

                        Point originalPoint = label.getCoord();
                        // Offsets: a horizontal bar chart puts labels 10 px to the right, a
                        // vertical bar or plot 10 px above, and any other type 1 px above.
                        if (aTCChart.getChartType() == 9 ||
                            aTCChart.getChartType() == 0) {
                            if ( (aTCChart.getChartType() == 9) &&
                                aTCChart.getOrientation()) {
                                label.setOffset(new Point(10, 0));
                            } else {
                                label.setOffset(new Point(0, -10));
                            }
                        } else
                            label.setOffset(new Point(0, -1));

                    } else {
                        label.setDwellLabel(true);
                    }

                }

            }
        }

    }

    /**
     * Set data series visible
     * @param chartName String
     * @param seriesName String
     * @param visible boolean
     */
    public void setDataSeriesVisibility(String chartName, String seriesName,
                                        boolean visible) {
        TCChart aTCChart = checkIfValueChange(chartName);
        if (aTCChart != null) {
            List series = aTCChart.getChart().getDataView(0).getSeries();
            ChartDataViewSeries aSeries = null;
            for (int s = 0; s < series.size(); s++) {
                aSeries = (ChartDataViewSeries) series.get(s);
                // The match ignores case and stops at the first matching series; the legend entry
                // and that series' value labels follow the same visibility.
                if (aSeries.getName().equalsIgnoreCase(seriesName)) {
                    aSeries.setVisible(visible);
                    aSeries.setVisibleInLegend(visible);
                    this.setChartDataValueLabelSeriesVisibility(aTCChart,
                        seriesName, visible);
                    return;

                }

            }
            ( (LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).
                    logMessage("Set series vislibity series not found",
                               4);

        }

    }

    /**
     * Set data series color
     * @param chartName String
     * @param seriesName String
     * @param color Color
     */
    public void setDataSeriesColor(String chartName, String seriesName,
                                   Color color) {
        TCChart aTCChart = checkIfValueChange(chartName);
        if (aTCChart != null) {
            List series = aTCChart.getChart().getDataView(0).getSeries();
            ChartDataViewSeries aSeries = null;
            for (int s = 0; s < series.size(); s++) {
                aSeries = (ChartDataViewSeries) series.get(s);
                if (aSeries.getName().equalsIgnoreCase(seriesName)) {
                    // Fill and symbol always take the new color; the line color depends on the
                    // mode below.
                    aSeries.getStyle().setFillColor(color);

                    aSeries.getStyle().setSymbolColor(color);

                    // In trend mode a non-trend column keeps a white line, so recoloring keeps the
                    // rule applied by setNonTrendSeriesLineWhite.
                    if (dataModelGroup == 2) {
                        if (table.getTrendColumnDescrption().isATrendColumn(
                                table, seriesName)) {
                            aSeries.getStyle().setLineColor(color);
                        } else {
                            aSeries.getStyle().setLineColor(Color.WHITE);
                        }
                    } else
                        aSeries.getStyle().setLineColor(color);
                    return;

                }

            }
            ( (LogService)
             ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(
                    "Series not found to change color.", 4);

        }
    }

    /**
     * Update graph data points
     * @param chartName String
     * @param selectedRows Vector
     */
    public void updateGraphSelectedDataPoint(String chartName, Vector selectedRows) {
        TCChart aTCChart = (TCChart) tcCharts.get(chartName);
        if (aTCChart == null) {
            ( (LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).
                    logMessage("updateGraphDataSource called on a null Chart.",
                               4);
        } else {
            // Unlike the by-name setters this looks the chart up directly; after the row points
            // change, plot charts are reloaded through the bar type.
            aTCChart.updateRowDataPoint(selectedRows);

            if (aTCChart.getChartType() == 0) {
                aTCChart.getChart().getDataView(0).
                        setChartType(9);
                aTCChart.loadDataModel();
                aTCChart.getChart().getDataView(0).
                        setChartType(0);
            }

            // The x axis value labels are replaced by the model's new labels, and the legend
            // columns are recomputed for the new series count.
            JCValueLabel[] valueLabels = aTCChart.getDataModel().getValueLabels();
            aTCChart.getChart().getChartArea().getXAxis(0).setValueLabels(
                    valueLabels);

            adjustColLegendSize(aTCChart);
            synchedJCChartWithChartDefinition(aTCChart);
            // Hiding and showing the chart area makes it redraw with the new data before the
            // ranges are reset.
            aTCChart.getChart().getChartArea().setVisible(false);
            aTCChart.getChart().getChartArea().setVisible(true);
            setRangeDefault(aTCChart);
        }
    }

    /**
     * Update History grpahs, called from history view
     * @param chartName String
     * @param labelColumnIndex int
     * @param yColumns int[]
     * @param updateSeriesPool String[]
     */
    public void updateHistoryGraphDataSource(String chartName,
            int labelColumnIndex, int[] yColumns, String[] updateSeriesPool) {

        TCChart aTCChart = (TCChart) tcCharts.get(chartName);
        if (aTCChart == null) {
            ( (LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).
                    logMessage("updateGraphDataSource called on a null Chart.",
                               4);
        } else {
            // History entries, columns and label column are all set before loadDataModel, which
            // builds the data from them.
            aTCChart.setHistoryDataEntry(updateSeriesPool);
            aTCChart.setYColSeries(yColumns);
            aTCChart.setLabelColumnIndex(labelColumnIndex);
            // Plot charts are reloaded through the bar type, as in the other update paths.
            if (aTCChart.getChartType() == 0) {
                aTCChart.getChart().getDataView(0).
                        setChartType(9);
                aTCChart.loadDataModel();
                aTCChart.getChart().getDataView(0).
                        setChartType(0);
            } else
                aTCChart.loadDataModel();
            setRangeDefault(aTCChart);
            synchedJCChartWithChartDefinition(aTCChart);
        }
    }

    /**
     * Update data sourcefor the graph
     * @param chartName String
     * @param labelColumnIndex int
     * @param yColSeries int[]
     */
    public void updateGraphDataSource(String chartName, int labelColumnIndex,
                                      int[] yColSeries) {
        TCChart aTCChart = (TCChart) tcCharts.get(chartName);
        if (aTCChart == null) {
            ( (LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).
                    logMessage("updateGraphDataSource called on a null Chart.",
                               4);
        } else {
            // Columns and label column must be set before loadDataModel.
            aTCChart.setYColSeries(yColSeries);
            aTCChart.setLabelColumnIndex(labelColumnIndex);
            if (aTCChart.getChartType() == 0) {
                aTCChart.getChart().getDataView(0).
                        setChartType(9);
                aTCChart.loadDataModel();
                aTCChart.getChart().getDataView(0).
                        setChartType(0);
            } else
                aTCChart.loadDataModel();
            // The ranges are reset after the reload, so any custom y limits are dropped.
            setRangeDefault(aTCChart);
            synchedJCChartWithChartDefinition(aTCChart);
        }

    }

    /**
     * Set Graph data value labels transparent
     * @param chartName String
     * @param transparent boolean
     */
    public void setGraphValueLabelTransparent(String chartName,
            boolean transparent) {
        TCChart aTCChart = (TCChart) tcCharts.get(chartName);
        if (aTCChart == null) {
            ( (LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).
                    logMessage("setGraphValueLabelTransparent called on a null Chart.",
                               4);
        } else {

            PrintableChart printableChart = aTCChart.getChart();
            // The flag is stored so that it is saved with the view and reapplied later.
            aTCChart.setDataValueLabelTransparent(transparent);
            List labels = printableChart.getChartLabelManager().getChartLabels();
            // A null label list is skipped. Opaque labels get a white background; transparent ones
            // only lose opacity.
            if (labels != null) {
                Iterator it = labels.iterator();
                while (it.hasNext()) {
                    JCChartLabel label = (JCChartLabel) it.next();
                    if (label.getComponent() instanceof JLabel) {
                        if (transparent)
                            label.getComponent().setOpaque(false);
                        else {
                            label.getComponent().setOpaque(true);
                            label.getComponent().setBackground(Color.WHITE);

                        }

                    }

                }

            }
            // The scroll pane is repainted so the label change shows at once.
            scrollPane.repaint();
        }

    }

    /**
     * Chart configuuration should correspond to data values, percent data value etc.
     * @param chart TCChart
     */
    private void synchedJCChartWithChartDefinition(TCChart chart) {
        PrintableChart printableChart = chart.getChart();
        // Reapplies only the non-default states, value labels shown and labels opaque, to the
        // chart's current labels. It is called after reloads and after type or orientation
        // changes, and finds the chart by display name, so the chart must be registered under it.
        if (chart.getDataSeriesValueVisibility())
            this.setChartDataValueLabelVisibility(chart.getChartDisplayName(),
                                                  true);
        if (!chart.getDataValueLableTransparent())
            this.setGraphValueLabelTransparent(chart.getChartDisplayName(),
                                               false);

    }

    /**
     * Set Range is default
     * @param aChart TCChart
     */
    private static void setRangeDefault(TCChart aChart) {
        PrintableChart printableChart = aChart.getChart();
        // All four axis limits go back to automatic, discarding values set through changeYMax or
        // changeYMin.
        printableChart.getDataView(0).getXAxis().setMaxIsDefault(true);
        printableChart.getDataView(0).getXAxis().setMinIsDefault(true);
        printableChart.getDataView(0).getYAxis().setMaxIsDefault(true);
        printableChart.getDataView(0).getYAxis().setMinIsDefault(true);

    }

    /**
     * Ajust the size of column legend based on number of series
     * @param chart TCChart
     */
    public static void adjustColLegendSize(TCChart chart) {
        // One legend column per 12 series, plus one: 0 to 11 series give 1 column, 12 give 2, and
        // 25 give 3. A new legend object replaces the old one each time.
        int columnNumber = (chart.getDataModel().getNumSeries() /
                            12) + 1;
        JCMultiColLegend legend = new JCMultiColLegend();
        legend.setNumColumns(columnNumber);
        chart.getChart().setLegend(legend);
        chart.getChart().getLegend().setVisible(true);
    }

    /**
     * Init Graph View
     */
    private void initDlg() {
        setLayout(new BorderLayout());
        // Charts fill their row horizontally and are anchored left, with 5 px above and below and
        // 3 px at the sides.
        constraint = new GridBagConstraints();
        constraint.gridx = 0;
        constraint.gridy = 0;
        constraint.insets = new Insets(5, 3, 5, 3);
        constraint.fill = GridBagConstraints.HORIZONTAL;
        constraint.anchor = GridBagConstraints.WEST;

        chartPanel = new JPanel(new GridBagLayout());
        scrollPane = new JScrollPane();
        scrollPane.setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        // The scroll pane's preferred size is 130 by 270, and each scroll-arrow step moves 33 px.
        scrollPane.setPreferredSize(new Dimension(130, 270));
        scrollPane.getVerticalScrollBar().setUnitIncrement(33);

        mouseListener = new TCGraphController.GraphViewListener(this);
        chartPanel.setBackground(Color.WHITE);
        // The listener is also attached to the empty panel, so a right click between charts opens
        // the dialog too.
        chartPanel.addMouseListener(mouseListener);
        add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * Add PrintNodes to Print Service. Get all charts
     */
    private void addPrintables() {
        String key = null;
        // Hashtable key order is not insertion order, so print nodes are added in no particular
        // chart order.
        Enumeration keys = tcCharts.keys();
        while (keys.hasMoreElements()) {
            key = (String) keys.nextElement();
            addPrintable((TCChart) tcCharts.get(key));
        }
    }

    /**
     * Add a printableNode to the frame
     * @param aChart TCChart
     */
    private void addPrintable(TCChart aChart) {
        Object printableMap;
        ImageIcon printableIcon = null;

        // Any type other than 9, 10 or 0 is shown with the pie icon.
        if (aChart.getChartType() == 9) {
            printableIcon = BARICON;
        } else if (aChart.getChartType() == 10) {
            printableIcon = STACKBARICON;

        } else if (aChart.getChartType() == 0) {
            printableIcon = PLOTICON;

        } else {
            printableIcon = PIEICON;

        }
        PrintableChart aPrinChart = (PrintableChart) aChart.getChart();
        printableMap = (Object) null;
        // A chart with no JClass chart gets no print node, and its stored node is left unchanged.
        if (null != aPrinChart) {
            PrintDataNode node = new PrintDataNode(tableTitle,
                    tableTitle + " / " + aChart.getChartDisplayName(),
                    printableIcon, aPrinChart);

            PrintService aPrintService = (PrintService)
                                         ServiceMgr.getService(
                    "com.pelmelio.service.PrintService");
            aPrintService.addPrintableNode(node);
            // The stored node is what deleteChart, changeChartTitle and removePrintables later
            // remove.
            aChart.setPrintDataNode(node);
        }

    }

    /**
     * Remove all graphs in print cue
     */
    private void removePrintables() {
        // Removes only print nodes; the charts, panel and name lists are left unchanged.
        Object printableMap = null;
        Enumeration keys = tcCharts.keys();
        while (keys.hasMoreElements()) {
            TCChart chart = (TCChart) tcCharts.get(keys.nextElement());
            ( (PrintService)
             ServiceMgr.getService("com.pelmelio.service.PrintService")).
                    removePrintableNode(chart.getPrintDataNode());

        }

    }

    /**
     * Return the String In the print out so the user know which graph this is.
     * @return String
     */
    private String getPrintOutName() {
        // The first "_" token of the internal name is followed by the title, or by the view's
        // table display name when the title is empty. For example "ABC_orders" with title "Orders"
        // gives "ABC Orders".
        StringTokenizer nameToken = new StringTokenizer(tableInternalName, "_");
        StringBuffer printOutName = new StringBuffer();
        if (nameToken.hasMoreTokens()) {
            if ( (tableTitle != null) && (tableTitle.length() > 0)) {
                printOutName.append(nameToken.nextToken()).append(" ").
                        append(tableTitle);
            } else
                printOutName.append(nameToken.nextToken()).append(" ").append(table.
                        getViewDescription().getTableDisplayName());
        }
        return printOutName.toString();

    }

    /**
     * Update the named charts with the changed rows
     * @param chartNames Vector
     * @param changedRows int[]
     */
    public void update(Vector chartNames, int[] changedRows) {
        // Each listed name is looked up directly; a name not in tcCharts yields null, which
        // updateGraphDataRow logs. xRowSeries is not changed here.
        for (int i = 0; i < chartNames.size(); i++) {
            TCChart aTCChart = (TCChart) tcCharts.get(chartNames.get(i).
                    toString());
            updateGraphDataRow(aTCChart, changedRows);

        }

    }

    /**
     * Update graph with new changed rows
     * @param aTCChart TCChart
     * @param changedRows int[]
     */
    private void updateGraphDataRow(TCChart aTCChart, int[] changedRows) {
        if (aTCChart != null) {

            // Same refresh sequence as updateGraphSelectedDataPoint: new rows, plot reload through
            // bar, new x value labels, legend, label settings and default ranges.
            aTCChart.updateGraphRowSelection(changedRows);
            if (aTCChart.getChartType() == 0) {
                aTCChart.getChart().getDataView(0).
                        setChartType(9);
                aTCChart.loadDataModel();
                aTCChart.getChart().getDataView(0).
                        setChartType(0);

            }

            JCValueLabel[] valueLabels = aTCChart.getDataModel().getValueLabels();
            aTCChart.getChart().getChartArea().getXAxis(0).setValueLabels(
                    valueLabels);
            adjustColLegendSize(aTCChart);
            synchedJCChartWithChartDefinition(aTCChart);
            setRangeDefault(aTCChart);
        } else {
            ( (LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).
                    logMessage("Error Updating a null graph", 4);
        }

    }

    /**
     * Update all charts wit new changed rows
     * @param changedRows int[]
     */
    public void update(int[] changedRows) {
        // The array is stored, not copied, so charts created later plot the same rows.
        xRowSeries = changedRows;
        // Every registered chart is refreshed, hidden ones included.
        Enumeration TCChartsEnum = tcCharts.keys();
        TCChart aTCChart = null;
        while (TCChartsEnum.hasMoreElements()) {
            aTCChart = (TCChart) tcCharts.get(TCChartsEnum.nextElement());
            updateGraphDataRow(aTCChart, changedRows);

        }

    }

    /**
     * Clear out any data
     */
    public void clear() {
        // Print nodes must be removed before the map is cleared, because removePrintables walks
        // tcCharts.
        removePrintables();
        chartPanel.removeAll();
        tcCharts.clear();
        visibleTCChartName.clear();
        invisibleTCChartName.clear();
        currentGraphView = "";
        scrollPane.getViewport().validate();
    }

    /**
     * Remove all graph display
     */
    public void removeGraphs() {
        // Only the display and print nodes are removed; tcCharts and the name lists are kept.
        if (this.chartPanel.getComponentCount() > 0) {
            removePrintables();
            chartPanel.removeAll();

        }
        chartPanel.add(new JLabel(ResourceManager.getString("No_Graph_Data")),
                       constraint);
        // gridy is reset after the placeholder is added, so the next chart starts again at row 0.
        constraint.gridy = 0;

    }

    /**
     * Set the height of Controller
     * @param height int
     */
    public void setHeight(int height) {
        // Width is fixed at 478; only the height varies.
        this.setPreferredSize(new Dimension(478, height));
    }

    /**
     * Set the current table display title
     * @param tableTitle String
     */

    public void setTableTitle(String tableTitle) {
        this.tableTitle = tableTitle;
    }

    /**
     * Returns the live map itself, so changes made by callers affect this controller.
     */
    public Hashtable getTCCharts() {
        return tcCharts;
    }

    /**
     * Live vector of visible names, shared with this controller.
     */
    public Vector getVisibleChartName() {
        return visibleTCChartName;
    }

    /**
     * Live vector of hidden names, shared with this controller.
     */
    public Vector getInvisibleChartName() {
        return invisibleTCChartName;
    }

    public TCTable getTCTable() {
        return table;
    }

    public int getDataModelGroup() {
        return dataModelGroup;
    }

    /**
     * Generate Graph View Table Name
     * @return String
     */
    private String generateGraphViewTableName() {
        String graphviewTableInternalName = tableInternalName;
        String path = "";
        try {
            // The selected module's tree path is concatenated directly in front of the internal
            // name, with no separator; with no selected module the internal name is used alone.
            String moduleName = Context.getClientFrame().getSystemJList().
                                getSelectedSystem();
            if (moduleName != null) {
                path = ((ModuleMgr.getModuleSystemDriver(moduleName)).getSelectedTreeIconPath());
            }
            return (path.concat(graphviewTableInternalName));
        } catch (TCModuleException ex) {
            ( (LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).
                    logMessage("Error Generating graph view internal table name.",
                               4);
            ex.printStackTrace();
            return tableTitle;
        }

    }

    /**
     * Get the graph view table name
     * @return String
     */
    public String getGraphViewTableName() {
        return graphViewTableName;
    }

    /**
     * Get the internal name of the table
     * @return String
     */
    public String getTableName() {
        return tableInternalName;
    }

    /**
     * Scroll the given visible graph into view.
     * @param currentTCChart String
     */
    public void setGraphToFocus(String currentTCChart) {
        // Only visible charts can be focused; the scroll bar is moved to the chart's top y
        // position within the panel.
        if (visibleTCChartName.contains(currentTCChart)) {
            JScrollBar aVerticalScrollBar = scrollPane.getVerticalScrollBar();
            TCChart aTCChart = (TCChart) tcCharts.get(currentTCChart);
            if (aTCChart != null) {
                PrintableChart printableChart = aTCChart.getChart();
                if ( (printableChart != null) && (aVerticalScrollBar != null)) {
                    aVerticalScrollBar.setValue(printableChart.getBounds().y);
                }

            }

        }

    }

    /**
     * return an Enumeration by chart name
     * @return Enumeration
     */
    public Enumeration getChartsName() {
        // Keys of the live map, in no particular order.
        return tcCharts.keys();
    }

    /**
     * Get the graph currently scrolled into view.
     * @return String
     */
    public String getGraphInFocus() {
        String graphInFocus = null;
        JScrollBar aVerticalScrollBar = scrollPane.getVerticalScrollBar();
        if (aVerticalScrollBar != null) {
            // Every chart is compared with the scroll position. An exact top match returns at
            // once. A chart whose top lies 0 to 100 px above the position qualifies, as does one
            // whose top is within 210 px either side. Later matches overwrite earlier ones.
            // Example: at 500, a top of 450 (diff 50) and a top of 650 (150 below) both qualify.
            int currentYPosition = aVerticalScrollBar.getValue();
            Enumeration TCChartsEnum = tcCharts.keys();
            TCChart aTCChart = null;
            while (TCChartsEnum.hasMoreElements()) {
                aTCChart = (TCChart) tcCharts.get(TCChartsEnum.nextElement());
                if (aTCChart != null) {
                    PrintableChart printableChart = aTCChart.getChart();
                    if (printableChart != null) {
                        int printChartTopY = printableChart.getBounds().y;
                        int diff = currentYPosition - printChartTopY;
                        int diffAgain = currentYPosition - printChartTopY;
                        if (currentYPosition == printChartTopY) {
                            return aTCChart.getChartDisplayName();
                        }

                        if (diff <= 100 && diff >= 0) { //Top of the panel
                            graphInFocus = aTCChart.getChartDisplayName();
                        } else if ( (diffAgain < (printChartTopY + 310)) &&
                                   (diff < 210)
                                   &&
                                   ( (printChartTopY - currentYPosition) <
                                    210)) {
                            graphInFocus = aTCChart.getChartDisplayName();

                        }

                    }
                }
            }
        }

        return graphInFocus;

    }

    /**
     * Log exception
     * @param ex Exception
     */
    private void logException(Exception ex) {
        ( (LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).
                logMessage(ex);
    }

    /**
     * Set max label and series length of a chart and reload its data
     */
    public void setMaxSeriesAndLabelCharLength(String chartName,
            int maxSeriesLen, int maxLabelLen) {
        // After the character limits change the data model is reloaded, since series and label
        // texts come from it, and the label settings are reapplied.
        TCChart aTCChart = checkIfValueChange(chartName);
        if (aTCChart != null) {
            aTCChart.setMaxSeriesAndLabelCharLength(maxSeriesLen, maxLabelLen);
            aTCChart.loadDataModel();
            synchedJCChartWithChartDefinition(aTCChart);
        }

    }

    /**
     * Inner class, so it reaches the controller's aGraphViewPanel and scrollPane as well as the
     * controller passed in.
     */
    class GraphViewListener extends MouseAdapter {
        private TCGraphController con;

        public GraphViewListener(TCGraphController con) {
            this.con = con;
        }

        public void mousePressed(MouseEvent me) {

            try {
                // Only the right button is handled; any failure while building or showing the
                // dialog is logged and printed.
                if (SwingUtilities.isRightMouseButton(me)) {
                    // The dialog is built once, in the mode matching dataModelGroup; a group other
                    // than 0, 1 or 2 leaves it null, and the call below then fails into the catch.
                    if (aGraphViewPanel == null) {
                        if (con.dataModelGroup ==
                            0) {
                            aGraphViewPanel = new TCGraphViewPanel(con,
                                    0);
                        } else if (con.dataModelGroup ==
                                   1) {
                            aGraphViewPanel = new TCGraphViewPanel(con,
                                    1);
                        } else if (con.dataModelGroup ==
                                   2) {
                            aGraphViewPanel = new TCGraphViewPanel(con,
                                    2);
                        }
                    }

                    // The chart scrolled into view, if any, is preselected and announced to the
                    // dialog's model before the dialog is shown.
                    String graphInFocus = con.getGraphInFocus();

                    if (graphInFocus != null) {
                        aGraphViewPanel.getGraphViewModel().setSelectedChart(
                                graphInFocus);
                        aGraphViewPanel.getGraphViewModel().fireChartSelectionEvent();
                    }
                    // The dialog is shown as modal, and the charts are repainted once show
                    // returns.
                    aGraphViewPanel.setModal(true);
                    aGraphViewPanel.show();
                    scrollPane.repaint();
                }

            } catch (Exception ex) {
                ( (LogService)
                 ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(
                        "Error loading GraphViewPanel.", 4);
                ex.printStackTrace();
            }

        }

    }

}
