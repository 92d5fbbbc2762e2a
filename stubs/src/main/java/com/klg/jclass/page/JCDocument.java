/* Replacement of the commercial page layout component com.klg.jclass.page, written from the project's calls to it. */
package com.klg.jclass.page;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A document laid out over pages made from page templates. Flows fill the pages' flow frames,
 * template frames repeat on every page; print() hands the pages to the document's printer.
 */
public class JCDocument {
    /** One US letter template, "8p5x11", with a body frame inside one inch margins. */
    public static final List BLANK_8p5X11 = JCPageTemplate.load("<JCPAGETEMPLATE><PAGE NAME=\"8p5x11\" UNIT=\"inches\">"
        + "<SIZE WIDTH=\"8.5\" HEIGHT=\"11\"/><FRAME NAME=\"body\"><LOCATION X=\"1\" Y=\"1\"/><SIZE WIDTH=\"6.5\" HEIGHT=\"9\"/>"
        + "</FRAME><FLOWFRAME NAME=\"body\"/><FLOWPAGE NAME=\"8p5x11\"/></PAGE></JCPAGETEMPLATE>");

    /** A page made from a template, with what the flows put on it. */
    static class Sheet {
        final JCPage page;
        final List items = new ArrayList();

        Sheet(JCPage page) {
            this.page = page;
        }
    }

    private final List templates;
    private JCPrinter printer;
    private final List sheets = new ArrayList();
    final List flows = new ArrayList();

    public JCDocument(JCPrinter printer, List templates) {
        this.printer = printer;
        this.templates = templates;
    }

    public JCPrinter getPrinter() { return printer; }
    public void setPrinter(JCPrinter p) { printer = p; }
    public List getTemplates() { return templates; }

    /** The template of that name, or null. */
    public JCPage stringToTemplate(String name) {
        for (int i = 0; i < templates.size(); i++)
            if (((JCPage) templates.get(i)).name.equals(name)) return (JCPage) templates.get(i);
        return null;
    }

    /** Page i, made as needed: the first from the first template, each next one from its predecessor's FLOWPAGE. */
    Sheet sheet(int i) {
        while (sheets.size() <= i) {
            JCPage t = (JCPage) templates.get(0);
            if (!sheets.isEmpty()) {
                JCPage last = ((Sheet) sheets.get(sheets.size() - 1)).page;
                t = last.flowPage != null && stringToTemplate(last.flowPage) != null ? stringToTemplate(last.flowPage) : last;
            }
            sheets.add(new Sheet(t));
        }
        return (Sheet) sheets.get(i);
    }

    /** Places what flows and frames still hold on unfinished lines. */
    private void finish() {
        for (int i = 0; i < flows.size(); i++) ((JCFlow) flows.get(i)).flush();
        for (int i = 0; i < templates.size(); i++) {
            List frames = ((JCPage) templates.get(i)).frames;
            for (int j = 0; j < frames.size(); j++) {
                try {
                    ((JCFrame) frames.get(j)).flush();
                } catch (EndOfFrameException e) {
                    // what does not fit in a frame is left out
                }
            }
        }
    }

    public int getNumPages() {
        finish();
        sheet(0);
        return sheets.size();
    }

    /** Page size in points. */
    public double getPageWidth(int i) { return sheet(i).page.width; }
    public double getPageHeight(int i) { return sheet(i).page.height; }

    /** What page i shows, in drawing order: frame backgrounds and contents, then the flowed items. */
    public List getPageItems(int i) {
        Sheet s = sheet(i);
        List all = new ArrayList();
        for (int j = 0; j < s.page.frames.size(); j++) {
            JCFrame f = (JCFrame) s.page.frames.get(j);
            if (f.color != null) all.add(PageItem.box(f.x, f.y, f.width(), f.height(), f.color, null));
            all.addAll(f.items);
        }
        all.addAll(s.items);
        return all;
    }

    /** Draws page i in points, with its top left corner at the origin. */
    public void paintPage(Graphics2D g, int i) {
        int n = getNumPages();
        g.setRenderingHint(java.awt.RenderingHints.KEY_FRACTIONALMETRICS, java.awt.RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        g.setColor(Color.white);
        g.fill(new java.awt.geom.Rectangle2D.Double(0, 0, getPageWidth(i), getPageHeight(i)));
        List items = getPageItems(i);
        for (int j = 0; j < items.size(); j++) ((PageItem) items.get(j)).paint(g, i + 1, n);
    }

    /** Hands the laid-out pages to the printer. */
    public void print() {
        if (printer != null) printer.print(this);
    }
}
