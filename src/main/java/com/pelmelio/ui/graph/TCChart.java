/*
 * Builds and keeps one chart over a TCTable. The caller sets type, orientation and limits through
 * setters, then createChart asks TCGraphFactory for a PrintableChart styled from those settings,
 * and loadDataModel picks a data model and attaches it. The data model group given to the
 * constructor selects the branch: common, history or trend, each with its own model class.
 * Row-selection updates flow both ways between this object and the model, so the stored rows and
 * selected row entries match the model's. Getters for axis limits and character limits read live
 * from the chart or model, so they need createChart to have run.
 */
package com.pelmelio.ui.graph;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.JCValueLabel;
import com.pelmelio.printing.PrintDataNode;
import com.pelmelio.printing.PrintableChart;
import com.pelmelio.ui.table.TCTable;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;

public class TCChart implements Serializable {

    /**
     * Chart type codes; TCGraphFactory passes the same number to the PrintableChart constructor,
     * except for PLOT_CHART, which is built as type 9 and switched later.
     */
    public final static int BAR_CHART = 9;
    public final static int PIE_CHART = 11;
    public final static int STACKEDBAR_CHART = 10;
    public final static int PLOT_CHART = 0;
    /**
     * Marker for an unset value, used for dataModelType, labelColumn and the stored y-axis limits.
     */
    public final static int NO_VALUE_ASSIGNED = -2;
    public final static int DEFAULT_MAX_SERIES_CHAR_LENGTH = 25;
    public final static int DEFAULT_MAX_LABEL_CHAR_LENGTH = 20;
    public final static int NUMBER_LEGEND_PER_COL = 12;
    public final static int TCCHART_DEFAULT_WIDTH = 750;
    public final static int TCCHART_DEFAULT_HEIGHT = 300;
    
    public final static int COMMON_DATA_MODEL = 0;
    public final static int HISTORY_DATA_MODEL = 1;
    public final static int TREDND_DATA_MODEL = 2;

    /**
     * Values for dataModelType, written by loadDataModel to record which model class it built.
     */
    public final static int SINGLE_COLUMN = 1;
    public final static int MULTI_COLUMN = 2;
    public final static int HISTORY_MULTI_ENTRY = 3;
    public final static int HISTORY_SINGLE_ENTRY = 4;

    /**
     * Values for orientation, which the factory passes to the data view's setInverted.
     */
    public final static boolean NORMAL = false;
    public final static boolean INVERTED = true;

    private boolean visible = true;	
    private String chartDisplayName = "";
    private int chartType = BAR_CHART;	
    private boolean is100Percent = false;
    private int dataModelGroup = COMMON_DATA_MODEL;
    /**
     * Stays NO_VALUE_ASSIGNED until loadDataModel runs a common or history branch; the trend
     * branch does not write it.
     */
    private int dataModelType = NO_VALUE_ASSIGNED;   
    private boolean singleColumnChart = false;
    private boolean dataSeriesValueVisibility = false;
    private boolean orientation = NORMAL;	
    private boolean xaxisLabelHorizontalOrientation = false;
    private boolean dataValueLabelTransparent = true;
    /**
     * Cached y-axis limits, refreshed from the chart on each getYMin or getYMax call.
     */
    private double yMin =NO_VALUE_ASSIGNED;
    private double yMax =NO_VALUE_ASSIGNED;
	
    /**
     * Limits handed to the data model when it is built; changing them takes effect only on the
     * next loadDataModel.
     */
    private int maxSeriesCharLength = DEFAULT_MAX_SERIES_CHAR_LENGTH;
    private int  maxLabelCharLength = DEFAULT_MAX_LABEL_CHAR_LENGTH;
    private int[] xRowSeries;
    private int[] yColSeries;
    private int labelColumn = NO_VALUE_ASSIGNED;
    private PrintableChart theChart;
    private TCDataModel dataModel;
    private TCTable table;
    private String tableInternalName;
	
    private PrintDataNode printNode;
	
    /**
     * History entries; either set by the caller or read back from the history model when
     * loadDataModel built one without them.
     */
    private String[] historyDataEntry;
    /**
     * Count checked by the history branch; setHistoryDataEntry keeps it equal to the array length.
     */
    private int numberOfHistoryEntry =1;
    /**
     * Row entries the history models are built from; kept in step with the model by the two
     * row-update methods.
     */
    private Vector dataSourceSelectedRowEntry;
    
    private int[] trendColumnIndex;
    private int[] trendColIndexBase;
	
    public TCChart(TCTable table, String tableInternalName, int[] xRowSeries, int[] yColSeries,
				int labelColumn, String chartDisplayName, int dataModelGroup){
        this.tableInternalName = tableInternalName;
        this.table = table;
        this.yColSeries = yColSeries;
        this.xRowSeries = xRowSeries;
        this.labelColumn = labelColumn;
        this.chartDisplayName = chartDisplayName;
        this.dataModelGroup = dataModelGroup;
    }
	
    /**
     * Order matters: the factory must create theChart before loadDataModel dereferences it, and
     * for the trend group the column indexes are read from the table first because the trend
     * model's constructor receives them. chartType must be one of the four chart constants, since
     * the factory returns null for any other value.
     */
    public PrintableChart createChart(){
        theChart =  TCGraphFactory.CreateInstance(this);
        if (dataModelGroup == TREDND_DATA_MODEL) {
            trendColumnIndex = table.getTrendColumnDescrption().getTrendColumn();
            trendColIndexBase = table.getTrendColumnDescrption().getTrendCololumnBase();
        }
        loadDataModel();       
        return theChart;
    }
	
    /**
     * Picks and attaches a data model for the current group, then fills the chart's header, data
     * source, x-axis value labels and series names from it. Each of the three group branches
     * resets the x-axis annotation method, replacing the one the factory set.
     */
    public void loadDataModel(){
        if (dataModelGroup == COMMON_DATA_MODEL) {
            if(yColSeries.length > 1 ) {//default multi column chart
                dataModelType = TCChart.MULTI_COLUMN;
                dataModel  = new TCMultiColumnDataModel(table, xRowSeries, yColSeries,
										labelColumn, maxSeriesCharLength, maxLabelCharLength);
                theChart.getChartArea().getXAxis(0).setAnnotationMethod(3);
            }else{//single column chart
                dataModelType = TCChart.SINGLE_COLUMN;
                // With one y column only a pie chart uses the single column model; other types
                // reuse the multi column model with that one column.
                if (chartType == PIE_CHART) {
                    singleColumnChart = true;
                    theChart.getChartArea().getXAxis(0).setAnnotationMethod(0);
                    dataModel  = new TCSingleColumnDataModel(table, xRowSeries, yColSeries,
										labelColumn, maxSeriesCharLength, maxLabelCharLength);
                }else{			
                    dataModel  = new TCMultiColumnDataModel(table, xRowSeries, yColSeries, 
										labelColumn, maxSeriesCharLength, maxLabelCharLength);
                    theChart.getChartArea().getXAxis(0).setAnnotationMethod(3);
                }
            }	
        }else if (dataModelGroup == HISTORY_DATA_MODEL) {
            // Example: one y column after setHistoryDataEntry with three entries gives
            // HISTORY_MULTI_ENTRY; two y columns, or a single entry, fall to HISTORY_SINGLE_ENTRY.
            if (yColSeries.length == 1 && numberOfHistoryEntry>1) {
                dataModelType = TCChart.HISTORY_MULTI_ENTRY;
                dataModel = new TCHistoryMultiEntryDataModel(table, dataSourceSelectedRowEntry,
							yColSeries, labelColumn, historyDataEntry, maxSeriesCharLength, maxLabelCharLength);
                theChart.getChartArea().getXAxis(0).setAnnotationMethod(3);
                // Reads the entries back so historyDataEntry matches what the model used.
                historyDataEntry= ((TCHistoryMultiEntryDataModel) dataModel).getHistoryEntry();
            }else {
                dataModelType = TCChart.HISTORY_SINGLE_ENTRY;
                // With no entries given, the model receives null and the entries it reports are
                // stored; otherwise only the first entry is passed.
                if (historyDataEntry == null) {
                    dataModel = new TCHistorySingleEntryDataModel(table, dataSourceSelectedRowEntry, yColSeries,
									labelColumn, null, maxSeriesCharLength, maxLabelCharLength);
                    historyDataEntry = ((TCHistorySingleEntryDataModel) dataModel).getHistoryEntry();
                }else {
                    dataModel = new TCHistorySingleEntryDataModel(table, dataSourceSelectedRowEntry, yColSeries,
					labelColumn, historyDataEntry[0], maxSeriesCharLength, maxLabelCharLength);
                }
                theChart.getChartArea().getXAxis(0).setAnnotationMethod(3);
            }
        }else if (dataModelGroup == TREDND_DATA_MODEL) { 
            dataModel = new TCTrendDataModel( table, labelColumn, xRowSeries, yColSeries,
					trendColumnIndex, trendColIndexBase, maxSeriesCharLength, maxLabelCharLength);
            theChart.getChartArea().getXAxis(0).setAnnotationMethod(3);
        }
        theChart.setHeader(new JLabel(chartDisplayName)); 
        theChart.getDataView(0).setDataSource(dataModel);
        JCValueLabel[] valueLebel = dataModel.getValueLabels();
        theChart.getChartArea().getXAxis(0).setValueLabels(valueLebel);
        theChart.getDataView(0).setName(dataModel.getSeriesTitle());
        TCGraphController.adjustColLegendSize(this);
        // Plot charts were built as bar charts by the factory, so the data view type is changed
        // here.
        if (chartType == PLOT_CHART) {
            theChart.getDataView(0).setChartType(0);
        }
		
        // Names each series with its full label; the label array must have at least as many
        // entries as the view has series.
        List series = theChart.getDataView(0).getSeries();
        for (int i = 0; i < series.size(); i++) {
            ((ChartDataViewSeries) series.get(i)).
                                setName(dataModel.getSeriesLabelsWithOutCharLimit()[i]);
        }
    }

    /**
     * Pushes new rows into the model, which fires a data event, then reads the model's target row
     * values back so both selections stay in step.
     */
    public void updateGraphRowSelection(int[] xRowSeries){
        //update xRowSeries 
        this.xRowSeries = xRowSeries;
        dataModel.updateGraphRowSelection(xRowSeries);
        dataSourceSelectedRowEntry = dataModel.getTargetRowDataDisplayValue();
    }
	
    /**
     * The reverse direction: stores the row entries, lets the model update, then takes the rows
     * the model now reports.
     */
    public void updateRowDataPoint(Vector rowEntry){
        dataSourceSelectedRowEntry = rowEntry;
        dataModel.updateRowDataPoint(rowEntry);
        this.xRowSeries = dataModel.getRows();
    }
	
    public void setHistoryDataEntry(String[] historyDataEntry){
        this.historyDataEntry = historyDataEntry;
        numberOfHistoryEntry = historyDataEntry.length;
    }
	
    public void setNumberOfHistoryEntry(int number){
        this.numberOfHistoryEntry = number;
    }
	
    /**
     * Reports the array length, or 1 when no entries are set, independently of
     * numberOfHistoryEntry.
     */
    public int getNumberOfHistoryEntry(){
        if(historyDataEntry != null) return historyDataEntry.length;
        else return 1;
    }
	
    public String[] getHistoryDataEntry(){
        return historyDataEntry;
    }
	
    public Vector getSourceRowDataPoint(){
        return dataModel.getSourceRowDataDisplayValue();
    }
	
    public Vector getTargetRowDataPoint(){
        return dataModel.getTargetRowDataDisplayValue();
    }
	
    /**
     * Copies the current y-axis minimum and maximum from the first data view; needs createChart to
     * have run.
     */
    public void updateGraphDescription(){
        ChartDataView xdv = theChart.getDataView(0);
        yMax =xdv.getYAxis().getMax();
        yMin =xdv.getYAxis().getMin();
    }
	
    public void setPrintDataNode(PrintDataNode printNode ){
        this.printNode = printNode;
    }		
	
    public PrintDataNode getPrintDataNode(){
        return printNode;
    }
	
    public int getLabelColumnIndex(){
        return labelColumn;
    }
		
    public void setLabelColumnIndex(int index){
        labelColumn = index;
    }
	
    public void setDataSeriesValueVisibility(boolean visibility){
        dataSeriesValueVisibility = visibility;
    }
	
    public void SetChart100Percent(boolean percent){
        is100Percent = percent;
    }
	
    public boolean isSingleColumnChart(){
        return singleColumnChart;
    }

    public int getDataModelType() {
        return dataModelType;
    }

    public void setChartVisibility(boolean visibility){
        visible = visibility;
    }
	
    public boolean getChartVisibility(){
        return visible;
    }
	
    public void setDataValueLabelTransparent(boolean transparent){
        dataValueLabelTransparent = transparent;
    }
	
    public boolean getDataValueLableTransparent() {
        return dataValueLabelTransparent;
    }
		
    public PrintableChart getChart(){
        return theChart;
    }
	
    public TCDataModel getDataModel(){
        return dataModel;	
    }
	
    public void setYColSeries(int[] yColSeries){
        this.yColSeries = yColSeries;
    }
	
    public int[] getYColSeries(){
        return yColSeries;
    }
	
    public int[] getXRowSeries(){
        return xRowSeries;
    }
	
    public String toString(){
        return getChartDisplayName();
    }
		
    public void setChartDisplayName (String name) {
        chartDisplayName = name;
    }
	
    public void setChartType (int type) {
        chartType = type;
    }
	
    public void setOrientation (boolean inverted) {
        orientation = inverted;
    }
	
    public String getChartDisplayName () {
        return chartDisplayName;
    }
	
    public int getChartType () {
        return chartType;
    }
	
    public boolean getOrientation () {
        return orientation;
    }
	
    public boolean getXaxisLabelHorizontalOrientation() {
        return xaxisLabelHorizontalOrientation;
    }
	
    public boolean getDataSeriesValueVisibility () {
        return dataSeriesValueVisibility;
    }
	
    public boolean getChart100Percent () {
        return is100Percent;
    }
	
    public double getYMin(){
        updateGraphDescription();
        return yMin;
    }
	
    public double getYMax(){
        updateGraphDescription();
        return yMax;
    }
	
    public void setXaxisLabelHorizontalOrientation(boolean horizontalOrientation){
        xaxisLabelHorizontalOrientation = horizontalOrientation;
    }
   
    /**
     * Reads from the model, so after setMaxSeriesAndLabelCharLength this still shows the old value
     * until loadDataModel rebuilds the model.
     */
    public int getMaxSeriesCharLength() {
        return dataModel.getMaxSeriesCharLength();
    }

    public int getMaxLabelCharLength() {
        return dataModel.getMaxLabelCharLength();
    }
    
    public void setMaxSeriesAndLabelCharLength(int maxSeriesCharLength, int maxLabelCharLength) {
        this.maxSeriesCharLength = maxSeriesCharLength;
        this.maxLabelCharLength = maxLabelCharLength;    
    }
    
    public String[] getSeriesLabelsWithOutCharLimit() {
        return dataModel.getSeriesLabelsWithOutCharLimit();
    }
}
