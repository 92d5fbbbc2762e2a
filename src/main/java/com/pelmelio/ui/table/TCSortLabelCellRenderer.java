package com.pelmelio.ui.table;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCLightCellRenderer;
import com.klg.jclass.util.swing.JCIconCreator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Paints a TCSortLabel header as its text followed by an arrow for the sort direction. Other
 * values draw nothing.
 */
final class TCSortLabelCellRenderer implements JCLightCellRenderer {

    TCSortLabel data;

    private static JCIconCreator creator = null;
    private static Image asc_image = null;
    private static Image desc_image = null;

    /**
     * asc_pixels defines the ascending icon.
     */
    private final static String[] asc_pixels = 
    {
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
        ".............",
    };

    /**
     * desc_pixels defines the descending icon.
     */
    private final static String[] desc_pixels = 
    {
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
        ".............",
    };


    /* draw(...) paints the sort label text followed by an arrow
       icon for the current sort direction.
       Graphics g - drawing context
       JCCellInfo info - contains infomation about the cell we need to draw
       Object data - cell value
       boolean selected - current selection state */
    public final void draw(Graphics g, JCCellInfo info, Object data, boolean selected) {
        int        x = 0;

        // the arrow icons are created once and shared
        if (creator == null) {
            // The arrow images are built on the first draw and kept in static fields shared by
            // every renderer.
            creator = new JCIconCreator();

            creator.setColor('l', Color.white);
            creator.setColor('b', Color.blue);
            creator.setColor('d', Color.blue);
            // Each icon is square, with its side equal to the number of pixel rows. Both arrays
            // are 13 rows of 13 characters, so both icons are 13x13.
            creator.setSize(asc_pixels.length, asc_pixels.length);
            creator.setPixels(asc_pixels);

            asc_image = creator.getIcon().getImage();

            creator.setSize(desc_pixels.length, desc_pixels.length);
            creator.setPixels(desc_pixels);

            desc_image = creator.getIcon().getImage();
        }

        g.getClipBounds();

        g.setColor(Color.black);
        g.setFont (info.getFont());

        FontMetrics fm = g.getFontMetrics();

        int baseY = fm.getAscent();

        if (data != null && data instanceof TCSortLabel) {

            TCSortLabel sortData = (TCSortLabel) data;
            String label = sortData.getLabel();
            
            g.drawString(label, x, baseY);
            
            // The arrow starts 3 pixels after the end of the text.
            int imageX = x + fm.stringWidth(label) + 3;
            int direction = sortData.getDirection();
            // A direction of -1 (descending) or 1 (ascending) draws an arrow; NOSORT draws none.
            if(-1 == direction) {
                g.drawImage(desc_image, imageX, 
                			(fm.getAscent() - asc_pixels.length)/2, null);
            } else if(1 == direction) {
                g.drawImage(asc_image, imageX, 
                		(fm.getAscent() - asc_pixels.length)/2, null);
            }   
        }
    }

/* getPreferredSize(...) returns preferred cell size in pixels.
       We need it so Table object will know how big is the cell and
       adjust things accordingly (place correct scrollbars,
       set column width to propagate string rendering, etc.)
       Graphics g - drawing context
       JCCellInfo info - contains infomation about the cell we need
       Object data - cell value */
    public final Dimension getPreferredSize(Graphics g, JCCellInfo info, Object data) {

        // Returns null when the value is not a TCSortLabel.
        Dimension size = null;
        if (data != null && data instanceof TCSortLabel) {
            TCSortLabel sortData = (TCSortLabel) data;

            FontMetrics fm = g.getFontMetrics();

            // Width is the text plus the 13-pixel icon plus 4 pixels, which covers the 3-pixel gap
            // drawn in draw(). For example, text 50 wide gives 67. Height is one font line.
            size = new Dimension(fm.stringWidth(sortData.getLabel()) + 
            						asc_pixels.length + 4,
                                	fm.getHeight());
        }
        return size;
    }
}
