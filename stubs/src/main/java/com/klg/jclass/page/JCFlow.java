/* Replacement of the commercial page layout component com.klg.jclass.page, written from the project's calls to it. */
package com.klg.jclass.page;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * Flows styled text, images, components and tables through the flow frames of a document's pages,
 * starting on the first page and going on to new pages as frames fill up.
 */
public class JCFlow {
    private static final int PAGE_BEGIN = 0, PAGE_COMPLETE = 1, PAGE_END = 2, FRAME_BEGIN = 3, FRAME_COMPLETE = 4, FRAME_END = 5;
    private final JCDocument doc;
    private final List listeners = new ArrayList();
    private JCTextStyle style = JCTextStyle.stringToStyle("default text");
    private int sheet;
    final LineLayout layout = new LineLayout() {
        List target() { return doc.sheet(sheet).items; }
        void nextArea(boolean full) { JCFlow.this.nextArea(full); }
    };

    public JCFlow(JCDocument doc) {
        this.doc = doc;
        doc.flows.add(this);
        begin(0);
    }

    private void begin(int i) {
        sheet = i;
        JCFrame f = doc.sheet(i).page.flowFrame();
        layout.setArea(f.x, f.y, f.width(), f.height());
        fire(PAGE_BEGIN);
        fire(FRAME_BEGIN);
    }

    /** Leaves the current page (full: because it is full) for the next one. */
    void nextArea(boolean full) {
        if (full) {
            fire(FRAME_COMPLETE);
            fire(PAGE_COMPLETE);
        }
        fire(FRAME_END);
        fire(PAGE_END);
        begin(sheet + 1);
    }

    private void fire(int what) {
        JCFlowEvent e = new JCFlowEvent(this);
        Object[] ls = listeners.toArray();
        for (int i = 0; i < ls.length; i++) {
            JCFlowListener l = (JCFlowListener) ls[i];
            switch (what) {
            case PAGE_BEGIN: l.pageBegin(e); break;
            case PAGE_COMPLETE: l.pageComplete(e); break;
            case PAGE_END: l.pageEnd(e); break;
            case FRAME_BEGIN: l.frameBegin(e); break;
            case FRAME_COMPLETE: l.frameComplete(e); break;
            default: l.frameEnd(e);
            }
        }
    }

    public void addFlowListener(JCFlowListener l) { listeners.add(l); }
    public void removeFlowListener(JCFlowListener l) { listeners.remove(l); }
    public List getTemplates() { return doc.getTemplates(); }
    public void setCurrentTextStyle(JCTextStyle s) { style = s; }

    public void print(String text) { layout.text(style, text); }
    public void newLine() { layout.endLine(style); }

    void flush() {
        if (!layout.lineEmpty()) newLine();
    }

    /** Ends the line and leaves half a line of space. */
    public void newParagraph() {
        flush();
        layout.cy += style.getFont().getSize2D() / 2;
    }

    public void newPage() {
        flush();
        nextArea(false);
    }

    public void embedImage(Image image) { embedImage(image, 0); }

    /** Puts an image on the current line; the int (how the image sits on the line) is kept for its callers, images sit on the baseline. */
    public void embedImage(Image image, int alignment) {
        ImageIcon icon = new ImageIcon(image);
        layout.object(style, new PageItem(PageItem.IMAGE, icon.getImage(), icon.getIconWidth(), icon.getIconHeight()));
    }

    /** Puts an image on a line of its own. */
    public void floatImage(Image image) {
        flush();
        embedImage(image);
        newLine();
    }

    /** Puts a component on the current line at its size; it is painted when the page is put out. */
    public void embedComponent(Component c) {
        Dimension d = c.getSize().width > 0 ? c.getSize() : c.getPreferredSize();
        c.setSize(d);
        layout.object(style, new PageItem(PageItem.COMPONENT, c, d.width, d.height));
    }

    public void print(JCPageTable table) {
        flush();
        table.flowInto(this);
    }
}
