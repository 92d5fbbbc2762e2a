/* Replacement of the commercial page layout component com.klg.jclass.page, written from the project's calls to it. */
package com.klg.jclass.page;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * One thing laid out on a page, placed in points from the page's top left corner: a text (a
 * String or a TextMacro), an image, a component, or a box (filled and/or outlined).
 */
public class PageItem {
    public static final int TEXT = 0, IMAGE = 1, COMPONENT = 2, BOX = 3;
    static final FontRenderContext FRC = new FontRenderContext(null, true, true);

    public final int kind;
    public double x, y, width, height;
    public final Object content;
    public Font font;
    public Color color, border;

    PageItem(int kind, Object content, double width, double height) {
        this.kind = kind;
        this.content = content;
        this.width = width;
        this.height = height;
    }

    static PageItem text(JCTextStyle style, Object text) {
        Font f = style.getFont();
        String sample = text instanceof String ? (String) text : "999";
        LineMetrics lm = f.getLineMetrics("Xg", FRC);
        PageItem t = new PageItem(TEXT, text, f.getStringBounds(sample, FRC).getWidth(), lm.getAscent() + lm.getDescent() + lm.getLeading());
        t.font = f;
        t.color = style.getColor();
        return t;
    }

    static PageItem box(double x, double y, double w, double h, Color fill, Color border) {
        PageItem b = new PageItem(BOX, null, w, h);
        b.x = x;
        b.y = y;
        b.color = fill;
        b.border = border;
        return b;
    }

    /** The distance from the top of a text item to its baseline. */
    public double ascent() {
        return font.getLineMetrics("Xg", FRC).getAscent();
    }

    /** The text of a text item on the given page. */
    public String text(int pageNumber, int pageCount) {
        return content instanceof TextMacro ? ((TextMacro) content).text(pageNumber, pageCount) : String.valueOf(content);
    }

    /** An image of an image or component item at its size in points. */
    public BufferedImage toImage() {
        BufferedImage img = new BufferedImage(Math.max(1, (int) Math.ceil(width)), Math.max(1, (int) Math.ceil(height)), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.translate(-x, -y);
        paint(g, 1, 1);
        g.dispose();
        return img;
    }

    public void paint(Graphics2D g, int pageNumber, int pageCount) {
        switch (kind) {
        case TEXT:
            g.setFont(font);
            g.setColor(color);
            g.drawString(text(pageNumber, pageCount), (float) x, (float) (y + ascent()));
            break;
        case IMAGE:
            g.drawImage((Image) content, (int) Math.round(x), (int) Math.round(y), (int) Math.round(width), (int) Math.round(height), null);
            break;
        case COMPONENT:
            Component c = (Component) content;
            java.awt.Dimension d = c.getSize();
            Graphics2D cg = (Graphics2D) g.create();
            cg.translate(x, y);
            cg.scale(width / Math.max(1, d.width), height / Math.max(1, d.height));
            cg.clipRect(0, 0, d.width, d.height);
            c.printAll(cg);
            cg.dispose();
            break;
        default:
            Rectangle2D r = new Rectangle2D.Double(x, y, width, height);
            if (color != null) {
                g.setColor(color);
                g.fill(r);
            }
            if (border != null) {
                g.setColor(border);
                g.draw(r);
            }
        }
    }
}
