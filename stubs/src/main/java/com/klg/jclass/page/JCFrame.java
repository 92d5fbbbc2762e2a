/* Replacement of the commercial page layout component com.klg.jclass.page, written from the project's calls to it. */
package com.klg.jclass.page;

import java.awt.Color;
import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * A named area of a page template. What is printed into it directly (a header or footer) shows on
 * every page made from the template; a text macro is worked out per page. Positions are given in
 * the frame's unit from its top left corner.
 */
public class JCFrame {
    final String name;
    final JCUnit unit;
    final double x, y;
    final Color color;
    final List items = new ArrayList();
    private JCTextStyle style = JCTextStyle.stringToStyle("default text");
    final LineLayout layout = new LineLayout() {
        List target() { return items; }
        void nextArea(boolean full) { throw new Full(); }
    };

    JCFrame(String name, JCUnit unit, double x, double y, double width, double height, Color color) {
        this.name = name;
        this.unit = unit;
        this.x = x;
        this.y = y;
        this.color = color;
        layout.setArea(x, y, width, height);
    }

    private EndOfFrameException full() {
        return new EndOfFrameException("frame " + name + " is full");
    }

    /** Places what is still on the current line. */
    void flush() throws EndOfFrameException {
        try {
            if (!layout.lineEmpty()) layout.endLine(style);
        } catch (LineLayout.Full e) {
            throw full();
        }
    }

    public void setInsertionPoint(JCUnit.Point p) throws EndOfFrameException {
        flush();
        layout.lineStart = p.x * unit.points;
        layout.cy = p.y * unit.points;
        layout.cx = 0;
    }

    public void setSize(JCUnit.Dimension d) {
        layout.width = d.width;
        layout.height = d.height;
    }

    public void print(JCTextStyle style, String text) throws EndOfFrameException {
        this.style = style;
        try {
            layout.text(style, text);
            layout.check();
        } catch (LineLayout.Full e) {
            throw full();
        }
    }

    public void print(JCTextStyle style, TextMacro macro) throws EndOfFrameException {
        this.style = style;
        try {
            layout.macro(style, macro);
            layout.check();
        } catch (LineLayout.Full e) {
            throw full();
        }
    }

    public void newLine(JCTextStyle style) throws EndOfFrameException {
        this.style = style;
        try {
            layout.endLine(style);
        } catch (LineLayout.Full e) {
            throw full();
        }
    }

    /** Puts an image on the current line; the int (how the image sits on the line) is kept for its callers, images sit on the baseline. */
    public void embedImage(JCTextStyle style, Image image, int alignment) throws EndOfFrameException {
        this.style = style;
        ImageIcon icon = new ImageIcon(image);
        try {
            layout.object(style, new PageItem(PageItem.IMAGE, icon.getImage(), icon.getIconWidth(), icon.getIconHeight()));
            layout.check();
        } catch (LineLayout.Full e) {
            throw full();
        }
    }

    double width() { return layout.width; }
    double height() { return layout.height; }
}
