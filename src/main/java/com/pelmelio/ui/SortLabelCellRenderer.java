/*
 * Draws a table cell holding a TCSortLabel as its label text followed by a small blue triangle
 * that shows the sort direction. Both triangle images are built from character pixel maps on the
 * first draw and kept in static fields shared by all renderers. getPreferredSize reserves room for
 * the text, the image and a small gap.
 */
package com.pelmelio.ui;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCLightCellRenderer;
import com.klg.jclass.util.swing.JCIconCreator;
import com.pelmelio.ui.table.TCSortLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

public final class SortLabelCellRenderer implements JCLightCellRenderer {
    TCSortLabel data;

    public SortLabelCellRenderer() {}

    /**
     * Null until the first draw; its null check is what makes both images get built only once.
     */
    private static JCIconCreator creator = null;
    private static Image desc_image = null, asc_image = null;

    /**
     * 13 rows of 13 characters, where 'd' marks blue pixels; they form a triangle with its wide
     * row on top. The row count also serves as the image width and height.
     */
    private final static String[] asc_pixels = new String[] {
                                               ".............",
                                               ".............",
                                               ".............",
                                               ".............",
                                               ".............",
                                               "..ddddddddd..",
                                               "...ddddddd...",
                                               "....ddddd....",
                                               ".....ddd.....",
                                               "......d......",
                                               ".............",
                                               ".............",
                                               ".............", };

    /**
     * The same grid flipped vertically, with the wide row at the bottom.
     */
    private final static String[] desc_pixels = new String[] {
                                                ".............",
                                                ".............",
                                                ".............",
                                                ".............",
                                                ".............",
                                                "......d......",
                                                ".....ddd.....",
                                                "....ddddd....",
                                                "...ddddddd...",
                                                "..ddddddddd..",
                                                ".............",
                                                ".............",
                                                ".............", };

    public final void draw(Graphics graphics,
                           JCCellInfo cellInfo,
                           Object obj,
                           boolean flag) {
        if (creator == null) {
            creator = new JCIconCreator();
            creator.setColor('l', Color.white);
            creator.setColor('b', Color.blue);
            creator.setColor('d', Color.blue);
            // A square image of 13 by 13 pixels, taken from the row count.
            creator.setSize(asc_pixels.length, asc_pixels.length);
            creator.setPixels(asc_pixels);
            asc_image = creator.getIcon().getImage();
            creator.setSize(desc_pixels.length, desc_pixels.length);
            creator.setPixels(desc_pixels);
            desc_image = creator.getIcon().getImage();
        }
        graphics.getClipBounds();
        graphics.setColor(Color.black);
        graphics.setFont(cellInfo.getFont());
        FontMetrics metrics = graphics.getFontMetrics();

        int x = 0;
        // The text starts at the left edge with its baseline one ascent down, so its top meets the
        // cell top.
        int baseline = metrics.getAscent();

        if (obj != null && obj instanceof TCSortLabel) {
            TCSortLabel label = (TCSortLabel) obj;
            String str = label.getLabel();
            graphics.drawString(str, x, baseline);
            // The arrow is placed 3 pixels after the end of the text.
            x += metrics.stringWidth(str) + 3;
            // Any direction other than -1 or 1 draws no arrow.
            int dir = label.getDirection();
            // -1 is descending, 1 is ascending
            if (dir == -1) {
                // Centred against the ascent: with an ascent of 17 the image top sits at (17 - 13)
                // / 2 = 2; with an ascent of 12, integer division gives (12 - 13) / 2 = 0.
                graphics.drawImage(desc_image, x,
                                   (metrics.getAscent() - asc_pixels.length) / 2,
                                   null);
            } else if (dir == 1) {
                graphics.drawImage(asc_image, x,
                                   (metrics.getAscent() - asc_pixels.length) / 2,
                                   null);
            }
        }
    }

    public final java.awt.Dimension getPreferredSize(Graphics graphics,
            JCCellInfo cellInfo,
            Object obj) {
        Dimension dimension = null;
        // Returns null for anything that is not a TCSortLabel.
        if (obj != null) {
            if (obj instanceof TCSortLabel) {
                TCSortLabel label = (TCSortLabel) obj;

                FontMetrics metrics = graphics.getFontMetrics();
                // Width is the text width plus 13 for the image plus 4, so a 40-pixel label gives
                // 57; height is the font's line height.
                dimension = new Dimension(
                        (metrics.stringWidth(label.getLabel()) +
                         asc_pixels.length) + 4, metrics.getHeight());
            }
        }

        return dimension;
    }

}
