/*
 * Turns a TCChart's settings into a PrintableChart: CreateInstance chooses the chart type number
 * from the TCChart's type, then applies shared styling through setChartProperties. Stacked bar and
 * pie charts additionally reset the x-axis annotation method and show the legend.
 * TCChart.loadDataModel later replaces the annotation method again, so the values set here last
 * only until a data model is attached.
 */
package com.pelmelio.ui.graph;

import com.klg.jclass.chart.EventTrigger;
import com.pelmelio.printing.PrintableChart;

import java.awt.Color;
import java.awt.Dimension;

public abstract class TCGraphFactory {
	
    public static PrintableChart CreateInstance(TCChart tcChart){
        int startRow = 0;
        int endRow = 0;
		
        switch(tcChart.getChartType()) {
        case TCChart.BAR_CHART:
            PrintableChart chartRef = new PrintableChart(9);
            setChartProperties (chartRef, tcChart);
            return chartRef;
        case TCChart.STACKEDBAR_CHART:
            PrintableChart stackedRef = new PrintableChart(10);
            setChartProperties (stackedRef, tcChart);
            stackedRef.getChartArea().getXAxis(0).setAnnotationMethod(0);
            stackedRef.getLegend().setVisible( true);
            return stackedRef;
        case TCChart.PIE_CHART:
            PrintableChart pieRef = new PrintableChart(11);
            setChartProperties (pieRef, tcChart);
            pieRef.getChartArea().getXAxis(0).setAnnotationMethod(0);
            pieRef.getLegend().setVisible(true);
            return pieRef;
        case TCChart.PLOT_CHART:
            // plot charts start as bar charts; the data view type is switched later
            PrintableChart plotRef = new PrintableChart(9);
            setChartProperties (plotRef, tcChart);
            return plotRef;
        // Any other type code yields null, leaving TCChart.createChart with no chart to load into.
        default:
            return null;
        }
    }
	
    /**
     * Applies the TCChart's orientation, four event triggers, 3D elevation, rotation and depth, a
     * white background, a visible legend and a preferred size of 750 by 300 taken from TCChart's
     * default width and height constants.
     */
    private static void setChartProperties (PrintableChart theChart, TCChart tcChart) {
        theChart.getDataView(0).setInverted(tcChart.getOrientation());
        if (tcChart.getXaxisLabelHorizontalOrientation())
            theChart.getChartArea().getXAxis(0).setAnnotationRotation(3);
        theChart.setTrigger(0, new EventTrigger(0, 0));
        theChart.setTrigger(1, new EventTrigger(1, 5));
        theChart.setTrigger(2, new EventTrigger(2, 1));
        theChart.setTrigger(3, new EventTrigger(8, 2));
        theChart.getChartArea().setElevation(20);
        theChart.getChartArea().setRotation(30);
        theChart.getChartArea().setDepth(5);
        theChart.getDataView(0).setAutoLabel(true);
        theChart.getChartArea().getXAxis(0).setAnnotationMethod(1);
        theChart.setBackground(Color.white);
        theChart.setAutoscrolls(true);
        theChart.getLegend().setVisible(true);
        theChart.setPreferredSize(new Dimension(TCChart.TCCHART_DEFAULT_WIDTH, TCChart.TCCHART_DEFAULT_HEIGHT));
        theChart.getChartArea().getXAxis(0).setAnnotationRotation(0);
        theChart.getChartArea().getXAxis(0).setTickSpacingIsDefault(false);
    }
}
