/*
 * Base for the chart data models: it holds the table, selected rows and columns, label column and
 * character limits, and implements the chart library's data, label and hole-value interfaces.
 * Subclasses supply the x and y series, the series count, value labels, full series labels and
 * row-entry updates. Row changes made through updateGraphRowSelection notify listeners through the
 * shared ChartDataSupport, while setRows only stores the array.
 */
package com.pelmelio.ui.graph;

import com.klg.jclass.chart.ChartDataManageable;
import com.klg.jclass.chart.ChartDataManager;
import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.ChartDataSupport;
import com.klg.jclass.chart.HoleValueChartDataModel;
import com.klg.jclass.chart.JCValueLabel;
import com.klg.jclass.chart.LabelledChartDataModel;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.table.TCTable;

import java.util.Vector;

public abstract class TCDataModel implements ChartDataManageable,ChartDataModel, LabelledChartDataModel,HoleValueChartDataModel{
	
    public static final String SERIES_NAME = ResourceManager.getString("Series");		
    /**
     * Returned by getHoleValue for every model.
     */
    public static final double HOLE_VALUE = -999.9;
	
    protected int max_series_char_length = TCChart.DEFAULT_MAX_SERIES_CHAR_LENGTH;
    protected int max_label_char_length = TCChart.DEFAULT_MAX_LABEL_CHAR_LENGTH;
    protected TCTable table;
    protected int[] rows, columns;
    protected int labelCol = TCChart.NO_VALUE_ASSIGNED; //labelCol is -2, no label
    /**
     * Display values of the source and target row entries; filled by subclasses and read by
     * TCChart to keep its stored selection in step.
     */
    protected Vector sourceRowDataDisplayValue, targetRowDataDisplayValue;
    /**
     * Returned as the chart data manager; updateGraphRowSelection fires its events.
     */
    protected ChartDataSupport chartDataSupport = new ChartDataSupport();

    public ChartDataManager getChartDataManager(){
        return chartDataSupport;
    }	

    public abstract double[] getXSeries (int yIndex);

    public abstract double[] getYSeries (int yIndex);
	
    public abstract int getNumSeries ();

    /**
     * Stores the rows and fires a chart data event so listeners on chartDataSupport learn of the
     * change; setRows changes rows without an event.
     */
    public void updateGraphRowSelection (int[] theRows){
        rows = theRows;
        chartDataSupport.fireChartDataEvent (12, 0, 0);
    }

    public void setRows (int[] theRows){
        rows = theRows;
    }
	
    public int[] getRows (){
        return rows;
    }
	
    public String getSeriesTitle () {
        return SERIES_NAME;	
    }

    public void setColumns (int[] theColumns){
        columns = theColumns;
    }
	
    public void setLabelColumn (int theLabelColumn){
        labelCol = theLabelColumn;
    }
	
    public Vector getSourceRowDataDisplayValue (){
        return sourceRowDataDisplayValue;
    }
	
    public Vector getTargetRowDataDisplayValue (){
        return targetRowDataDisplayValue;
    }

    public abstract void  updateRowDataPoint (Vector rowEntry);
    
    public abstract JCValueLabel[] getValueLabels();
    
    public String[] getPointLabels() {
        return null;
    }
    
    public int getMaxSeriesCharLength() {
        return max_series_char_length;
    }

    public abstract String[] getSeriesLabelsWithOutCharLimit();
    
    public int getMaxLabelCharLength() {
        return max_label_char_length;
    }
    
    public String getDataSourceName() {
        return null;
    }
    
    public double getHoleValue() {
        return HOLE_VALUE;
    }
}
