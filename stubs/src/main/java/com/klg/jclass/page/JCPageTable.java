/* Replacement of the commercial page layout component com.klg.jclass.page, written from the project's calls to it. */
package com.klg.jclass.page;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * A table for a flow: header rows, repeated at the top of each page it runs onto, and body rows of
 * cells whose text wraps within the column. The columns share the frame's width, at least 36 points
 * each; columns wider than the frame are shrunk to fit in overflow mode SHRINK (4) and cut at the
 * frame's edge otherwise.
 */
public class JCPageTable {
    public static final int SHRINK = 4;
    private static final double PAD = 2;

    /** A row of cells and the style its cells are written in. */
    public static class Row {
        final List cells = new ArrayList();
        JCTextStyle style;

        public void setDefaultStyle(JCTextStyle s) { style = s; }

        public void setCell(int column, Object value) {
            while (cells.size() <= column) cells.add("");
            cells.set(column, value == null ? "" : value);
        }
    }

    private final int columns;
    private final List rows = new ArrayList();
    private JCPageTable headers;
    private int overflow;

    public JCPageTable(int numColumns) {
        columns = numColumns;
    }

    public void setOverflowMode(int mode) { overflow = mode; }

    public JCPageTable getHeaders() {
        if (headers == null) headers = new JCPageTable(columns);
        return headers;
    }

    /** Row i, made (with the rows before it) as needed. */
    public Row getRow(int i) {
        while (rows.size() <= i) rows.add(new Row());
        return (Row) rows.get(i);
    }

    /** Column widths for a frame of the given width. */
    private double[] widths(double avail) {
        double[] w = new double[columns];
        double each = Math.max(36, avail / columns);
        for (int i = 0; i < w.length; i++) w[i] = overflow == SHRINK && each * columns > avail ? avail / columns : each;
        return w;
    }

    private static JCTextStyle style(Row r) {
        return r.style != null ? r.style : JCTextStyle.stringToStyle("default text");
    }

    /** The lines of a cell's text, wrapped to the width. */
    private static List wrap(JCTextStyle style, String text, double width) {
        List lines = new ArrayList();
        String[] paras = text.split("\\n", -1);
        for (int p = 0; p < paras.length; p++) {
            String[] words = paras[p].split(" ");
            String line = "";
            for (int i = 0; i < words.length; i++) {
                String next = line.length() == 0 ? words[i] : line + " " + words[i];
                if (line.length() > 0 && PageItem.text(style, next).width > width) {
                    lines.add(line);
                    line = words[i];
                } else {
                    line = next;
                }
            }
            lines.add(line);
        }
        return lines;
    }

    private static double lineHeight(JCTextStyle style) {
        return PageItem.text(style, "").height;
    }

    private double height(Row r, double[] w) {
        double lines = 1;
        for (int c = 0; c < Math.min(w.length, r.cells.size()); c++)
            lines = Math.max(lines, wrap(style(r), String.valueOf(r.cells.get(c)), w[c] - 2 * PAD).size());
        return lines * lineHeight(style(r)) + 2 * PAD;
    }

    private void place(LineLayout l, Row r, double[] w, double h, Color fill) {
        JCTextStyle st = style(r);
        double x = 0;
        for (int c = 0; c < w.length && x < l.width; x += w[c], c++) {
            double cw = Math.min(w[c], l.width - x);
            l.target().add(PageItem.box(l.left + x, l.top + l.cy, cw, h, fill, Color.gray));
            List lines = wrap(st, c < r.cells.size() ? String.valueOf(r.cells.get(c)) : "", w[c] - 2 * PAD);
            for (int i = 0; i < lines.size(); i++) {
                PageItem t = PageItem.text(st, lines.get(i));
                double free = cw - 2 * PAD - t.width;
                t.x = l.left + x + PAD + (st.getAlignment() == JCTextStyle.CENTER ? free / 2 : st.getAlignment() == JCTextStyle.RIGHT ? free : 0);
                t.y = l.top + l.cy + PAD + i * t.height;
                if (t.x + t.width <= l.left + l.width + 1 || c == 0) l.target().add(t);
            }
        }
        l.cy += h;
    }

    private void placeHeaders(LineLayout l, double[] w) {
        for (int i = 0; headers != null && i < headers.rows.size(); i++) {
            Row r = (Row) headers.rows.get(i);
            place(l, r, w, height(r, w), new Color(224, 224, 224));
        }
    }

    void flowInto(JCFlow flow) {
        LineLayout l = flow.layout;
        double[] w = widths(l.width);
        placeHeaders(l, w);
        for (int i = 0; i < rows.size(); i++) {
            Row r = (Row) rows.get(i);
            double h = height(r, w);
            if (l.cy + h > l.height && l.cy > 0) {
                flow.nextArea(true);
                w = widths(l.width);
                placeHeaders(l, w);
            }
            place(l, r, w, h, null);
        }
    }
}
