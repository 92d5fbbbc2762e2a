/* Replacement of the commercial page layout component com.klg.jclass.page, written from the project's calls to it. */
package com.klg.jclass.page;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A named text style: font, colour, alignment (LEFT 2, RIGHT 3, CENTER 4) and tab stops. The
 * shared styles (stringToStyle) and any style made immutable refuse changes: clone them first.
 */
public class JCTextStyle implements Cloneable, java.io.Serializable {
    public static final int LEFT = 2, RIGHT = 3, CENTER = 4;
    private static final Map styles = new HashMap();
    static {
        JCTextStyle s = new JCTextStyle("default text");
        s.makeImmutable();
        styles.put(s.name, s);
    }

    private String name;
    private String family = "Serif";
    private int fontStyle = Font.PLAIN;
    private double pointSize = 10;
    private Color color = Color.black;
    private int alignment = LEFT;
    private List tabs = new ArrayList();
    private boolean immutable;

    public JCTextStyle(String name) {
        this.name = name;
    }

    /** The shared style of that name, or null. */
    public static JCTextStyle stringToStyle(String name) {
        return (JCTextStyle) styles.get(name);
    }

    /** A changeable copy. */
    public Object clone() {
        try {
            JCTextStyle s = (JCTextStyle) super.clone();
            s.tabs = new ArrayList(tabs);
            s.immutable = false;
            return s;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    public void makeImmutable() { immutable = true; }

    private void change() {
        if (immutable) throw new IllegalStateException("text style " + name + " is immutable");
    }

    public void setAlignment(int a) { change(); alignment = a; }
    public void setColor(Color c) { change(); color = c; }
    public void setFontFamily(String f) { change(); family = f; }
    public void setFontStyle(int s) { change(); fontStyle = s; }
    public void setPointSize(double p) { change(); pointSize = p; }
    public void addTab(JCTab t) { change(); tabs.add(t); }

    public int getAlignment() { return alignment; }
    public Color getColor() { return color; }

    public Font getFont() {
        return new Font(family, fontStyle, 1).deriveFont((float) pointSize);
    }

    /** The first tab stop past x, else the next multiple of half an inch. */
    double nextTab(double x) {
        double best = Double.MAX_VALUE;
        for (int i = 0; i < tabs.size(); i++) {
            double p = ((JCTab) tabs.get(i)).position;
            if (p > x + 0.01 && p < best) best = p;
        }
        return best != Double.MAX_VALUE ? best : (Math.floor(x / 36) + 1) * 36;
    }
}
