package com.gardaria.jloox;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A text attached to a component. Its location is relative to the component, as for handles
 * ((0, 0) the centre, (-0.5, -0.5) the upper left corner), or, once a segment is set, on that
 * segment of a link. The alignments tell which point of the text stands at the location.
 */
public class LxLabel extends LxComponent {

    /**
     * A single identity context without antialiasing or fractional metrics, so text is measured
     * the same in every view and at every zoom.
     */
    private static final FontRenderContext FRC = new FontRenderContext(new AffineTransform(), false, false);

    private final String _text;
    private Font _font = new Font("Dialog", Font.PLAIN, 12);
    private double _lx, _ly;
    /**
     * Placement along a segment needs a value from 1 to the point count minus 1. Other values, 0
     * included, place the label by its location.
     */
    private int _segment = -1;
    private short _orientation;
    private short _hAlign;
    private short _vAlign;

    /** Constructs a label and attaches it to the given component. */
    public LxLabel(LxComponent owner, String text) {
        _text = text;
        // The label joins the owner's list at construction; its own bounds stay unset.
        owner._labels.addElement(this);
    }

    public String getText() {
        return _text;
    }

    /** Sets the location relative to the component carrying the label. */
    public void setLocation(double x, double y) {
        // Replaces LxComponent.setLocation. Only the relative location changes, with no event and
        // no repaint.
        _lx = x;
        _ly = y;
    }

    /** The segment of the link the label stands on, or -1 when it is placed by its location. */
    public int getSegment() {
        return _segment;
    }

    public void setSegment(int segment) {
        _segment = segment;
    }

    /** 0 for a horizontal text, 1 for a text along its segment (vertical when placed by its
        location). */
    public void setOrientation(short orientation) {
        _orientation = orientation;
    }

    /** 0: the text starts at the location, 1: it is centred on it, 2: it ends there. */
    public void setHorizontalAlignment(short align) {
        _hAlign = align;
    }

    /** 0: the text is above the location, 1: centred on it, 2: below it. */
    public void setVerticalAlignment(short align) {
        _vAlign = align;
    }

    /** The bounds of the text, once placed and rotated, when carried by the given component. */
    public Rectangle2D getRotatedBounds2D(LxComponent comp) {
        return transform(comp).createTransformedShape(textBox(_text, _font, _hAlign, _vAlign)).getBounds2D();
    }

    private AffineTransform transform(LxComponent comp) {
        AffineTransform at;
        if (_segment > 0 && comp instanceof LxAbstractLink
            && _segment < ((LxAbstractLink)comp).getPathPointCount()) {
            Point2D a = ((LxAbstractLink)comp).getPathPoint(_segment - 1);
            Point2D b = ((LxAbstractLink)comp).getPathPoint(_segment);
            // The midpoint of the segment. Example: (0, 0) to (10, 20) gives (5, 10).
            at = AffineTransform.getTranslateInstance((a.getX() + b.getX()) / 2, (a.getY() + b.getY()) / 2);
            // Equal points give no direction, so the text stays horizontal.
            if (_orientation == 1 && !a.equals(b)) {
                double angle = Math.atan2(b.getY() - a.getY(), b.getX() - a.getX());
                // A direction pointing left is turned by half a turn so the text never reads
                // upside down.
                at.rotate(Math.cos(angle) < 0 ? angle + Math.PI : angle);
            }
        } else {
            // Example: a component at (0, 0) sized 100 x 50 with lx 0.5 and ly 0 gives (100, 25).
            at = AffineTransform.getTranslateInstance(comp.getCenterX() + _lx * comp.getWidth(),
                                                      comp.getCenterY() + _ly * comp.getHeight());
            if (_orientation == 1)
                at.rotate(-Math.PI / 2);
        }
        return at;
    }

    void paintLabel(Graphics2D g, LxComponent comp) {
        // The transform is restored so later painting is unaffected.
        AffineTransform old = g.getTransform();
        g.transform(transform(comp));
        drawText(g, _text, _font, _hAlign, _vAlign, comp.getLineColor());
        g.setTransform(old);
    }

    /** The box of a text whose alignment point is at the origin. */
    static Rectangle2D textBox(String text, Font font, short hAlign, short vAlign) {
        double w = font.getStringBounds(text, FRC).getWidth();
        LineMetrics lm = font.getLineMetrics(text, FRC);
        double h = lm.getAscent() + lm.getDescent();
        // Alignment values other than 0 and 1 act as 2. Example: a 40 x 15 box with alignments 1
        // and 0 gives (-20, -15, 40, 15).
        return new Rectangle2D.Double(hAlign == 0 ? 0 : hAlign == 1 ? -w / 2 : -w,
                                      vAlign == 0 ? -h : vAlign == 1 ? -h / 2 : 0, w, h);
    }

    static void drawText(Graphics2D g, String text, Font font, short hAlign, short vAlign, Paint paint) {
        Rectangle2D box = textBox(text, font, hAlign, vAlign);
        g.setFont(font);
        // A null paint draws in black.
        g.setPaint(paint == null ? Color.black : paint);
        // drawString takes the baseline, which lies one ascent below the box top.
        g.drawString(text, (float)box.getX(), (float)(box.getY() + font.getLineMetrics(text, FRC).getAscent()));
    }
}
