/* Replacement of the commercial chart component com.klg.jclass.chart, written from the project's calls to it. */
package com.klg.jclass.chart;

import java.util.Vector;

/** A ChartDataManager that a data source holds and fires its changes through. */
public class ChartDataSupport implements ChartDataManager {
    private final Vector listeners = new Vector();

    public void addChartDataListener(ChartDataListener l) {
        if (!listeners.contains(l)) listeners.add(l);
    }

    public void removeChartDataListener(ChartDataListener l) {
        listeners.remove(l);
    }

    public void fireChartDataEvent(int type, int series, int point) {
        ChartDataEvent e = new ChartDataEvent(this);
        Object[] ls = listeners.toArray();
        for (int i = 0; i < ls.length; i++) ((ChartDataListener) ls[i]).chartDataChange(e);
    }
}
