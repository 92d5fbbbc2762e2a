/* Replacement of the commercial chart legend com.klg.jclass.util.legend.JCMultiColLegend, written from the project's calls to it. */
package com.klg.jclass.util.legend;

import com.klg.jclass.chart.JCLegend;

/** A chart legend laid out in a given number of columns. */
public class JCMultiColLegend extends JCLegend {
    public void setNumColumns(int n) {
        numColumns = n;
        revalidate();
        repaint();
    }
}
