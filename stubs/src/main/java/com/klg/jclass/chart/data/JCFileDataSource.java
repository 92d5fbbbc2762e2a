/* Replacement of the commercial chart data source com.klg.jclass.chart.data.JCFileDataSource, written from the project's calls to it. */
package com.klg.jclass.chart.data;

import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.LabelledChartDataModel;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Chart data read from a text file. Blank lines and lines starting with '#' are skipped; the first
 * other line holds the x values, each further line one series of y values, optionally led by the
 * series name (a first word that is not a number).
 */
public class JCFileDataSource implements ChartDataModel, LabelledChartDataModel {
    private double[] x = new double[0];
    private final List ys = new ArrayList(), labels = new ArrayList();

    public JCFileDataSource(String fileName) throws IOException {
        BufferedReader in = new BufferedReader(new FileReader(fileName));
        try {
            for (String line; (line = in.readLine()) != null;) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) continue;
                List words = new ArrayList();
                for (StringTokenizer t = new StringTokenizer(line, " \t,;"); t.hasMoreTokens();) words.add(t.nextToken());
                String label = null;
                try {
                    Double.parseDouble((String) words.get(0));
                } catch (NumberFormatException e) {
                    label = (String) words.remove(0);
                }
                double[] v = new double[words.size()];
                for (int i = 0; i < v.length; i++) v[i] = Double.parseDouble((String) words.get(i));
                if (x.length == 0 && ys.isEmpty() && label == null) {
                    x = v;
                } else {
                    ys.add(v);
                    labels.add(label != null ? label : "Series " + ys.size());
                }
            }
        } finally {
            in.close();
        }
    }

    public int getNumSeries() { return ys.size(); }
    public double[] getXSeries(int i) { return x; }
    public double[] getYSeries(int i) { return (double[]) ys.get(i); }
    public String[] getPointLabels() { return null; }
    public String[] getSeriesLabels() { return (String[]) labels.toArray(new String[0]); }
}
