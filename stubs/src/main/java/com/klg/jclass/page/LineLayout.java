/* Replacement of the commercial page layout component com.klg.jclass.page, written from the project's calls to it. */
package com.klg.jclass.page;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays text, images and components out in lines across an area of a page: words wrap at the
 * area's width, tabs jump to the style's stops, each finished line is aligned and its items placed.
 * A finished line that does not fit below the others goes to nextArea().
 */
abstract class LineLayout {
    /** Thrown when a line does not fit and there is no next area. */
    static class Full extends RuntimeException {
    }

    double left, top, width, height;
    /** The cursor: x along the line from the line start, y of the current line's top. */
    double cx, cy, lineStart;
    private List line = new ArrayList();
    private double ascent, descent;
    private int align = JCTextStyle.LEFT;

    /** Where placed items go. */
    abstract List target();

    /** Moves on to the next area (left, top, width, height, cy set anew), or throws Full. */
    abstract void nextArea(boolean full);

    void setArea(double left, double top, double width, double height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        cx = cy = lineStart = 0;
    }

    boolean lineEmpty() {
        return line.isEmpty();
    }

    private void add(PageItem item, double asc, double desc) {
        item.x = cx;
        line.add(item);
        cx += item.width;
        ascent = Math.max(ascent, asc);
        descent = Math.max(descent, desc);
    }

    private void measure(JCTextStyle style) {
        PageItem probe = PageItem.text(style, "");
        ascent = Math.max(ascent, probe.ascent());
        descent = Math.max(descent, probe.height - probe.ascent());
    }

    void text(JCTextStyle style, String s) {
        align = style.getAlignment();
        measure(style);
        String[] parts = s.split("(?<=[ \\t\\n])|(?=[\\t\\n])");
        for (int i = 0; i < parts.length; i++) {
            String w = parts[i];
            if (w.equals("\t")) {
                cx = Math.max(cx, style.nextTab(lineStart + cx) - lineStart);
            } else if (w.equals("\n")) {
                endLine(style);
            } else if (w.length() > 0) {
                PageItem t = PageItem.text(style, w);
                double fit = PageItem.text(style, w.trim()).width;
                if (!line.isEmpty() && lineStart + cx + fit > width) {
                    endLine(style);
                    if (w.trim().length() == 0) continue;
                }
                PageItem last = line.isEmpty() ? null : (PageItem) line.get(line.size() - 1);
                if (last != null && last.kind == PageItem.TEXT && last.content instanceof String && last.font.equals(t.font)
                    && last.color.equals(t.color) && Math.abs(last.x + last.width - cx) < 1e-6) {
                    line.remove(line.size() - 1);
                    cx = last.x;
                    t = PageItem.text(style, last.content + w);
                }
                add(t, t.ascent(), t.height - t.ascent());
            }
        }
    }

    void macro(JCTextStyle style, TextMacro m) {
        align = style.getAlignment();
        PageItem t = PageItem.text(style, m);
        add(t, t.ascent(), t.height - t.ascent());
    }

    /** Adds an image or component item, scaled down to fit the area. */
    void object(JCTextStyle style, PageItem item) {
        if (style != null) align = style.getAlignment();
        double s = Math.min(1, Math.min((width - lineStart) / item.width, height / item.height));
        if (s > 0 && s < 1) {
            item.width *= s;
            item.height *= s;
        }
        if (!line.isEmpty() && lineStart + cx + item.width > width) endLine(style);
        add(item, item.height, 0);
    }

    /** Ends the current line (an empty one is as high as the style's font) and places it. */
    void endLine(JCTextStyle style) {
        if (line.isEmpty() && ascent == 0 && style != null) measure(style);
        if (cy + ascent + descent > height && cy > 0) {
            List held = line;
            double a = ascent, d = descent;
            line = new ArrayList();
            ascent = descent = 0;
            cx = 0;
            nextArea(true);
            if (!line.isEmpty()) endLine(style);
            line = held;
            ascent = a;
            descent = d;
        }
        double used = 0;
        for (int i = 0; i < line.size(); i++) used = Math.max(used, ((PageItem) line.get(i)).x + ((PageItem) line.get(i)).width);
        double shift = align == JCTextStyle.CENTER ? (width - lineStart - used) / 2 : align == JCTextStyle.RIGHT ? width - lineStart - used : 0;
        for (int i = 0; i < line.size(); i++) {
            PageItem it = (PageItem) line.get(i);
            it.x = left + lineStart + Math.max(0, shift) + it.x;
            it.y = top + cy + ascent - (it.kind == PageItem.TEXT ? it.ascent() : it.height);
            target().add(it);
        }
        cy += ascent + descent;
        cx = 0;
        line = new ArrayList();
        ascent = descent = 0;
    }

    /** Throws Full when the line being filled already reaches past the area's bottom. */
    void check() {
        if (cy + ascent + descent > height && cy > 0) throw new Full();
    }
}
