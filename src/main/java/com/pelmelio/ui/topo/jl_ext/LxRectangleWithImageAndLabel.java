package com.pelmelio.ui.topo.jl_ext;

import com.gardaria.jloox.LxAbstractRectangle;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

/**
 * An iconic jLoox Rectangle with a image.
 */
public class LxRectangleWithImageAndLabel extends LxAbstractRectangle implements Serializable {

private static final Font _font = new Font("serif", Font.BOLD, 12);

   private static final int _width_spacer_pixels = 8;
   private static final int _height_spacer_pixels = 4;
   private static final int _height_icon_pixels = 32;
   private static final int _width_icon_pixels = 32;

/**
 * The label of the icon
 */
private String _label = null;

/**
 * The tool tip text of the icon
 *
 */
private String _toolTipText = "";

/**
 * Temporarily holds the bounds of the label's text,
 * i.e. before actual layout.
 */
private transient Rectangle2D _layout_bounds = null;

/** 
 * Color of the icon's label text.
 */
private Color m_labelColor;

/**
 * The icon image.
 */
private Image m_image;
 

/**
 * Constructs a rectangle containing an icon with a label.
 * @param image (Image) the iconic image to be drawn.
 * @param label (String) the text label that will be drawn.
 */
public LxRectangleWithImageAndLabel(Image image, String label) {
   super();

   m_image = image;
   // setLabel must run before setSize, because the width uses _layout_bounds. A null label fails
   // inside TextLayout.
   setLabel(label);

   /**
    * The width leaves a spacer left of the image, between image and label,
    * and right of the label; the height is the icon plus a spacer above
    * and below.
    */
   setSize((_width_icon_pixels + 3 * _width_spacer_pixels) + _layout_bounds.getWidth(),
            _height_spacer_pixels + _height_icon_pixels   + _height_spacer_pixels);

   setOpaque(true);
   setLineColor(Color.black);

   // Default label color and initialization
   m_labelColor = Color.black;
}

/**
 * Paints the shape onto the Graphics2D.
 * 
 * This rectangle just draws a label text on top of it.
 *
 * @param g Graphics2D onto which the rectangle is painted.
 */
protected void postpaint(Graphics2D g) {

   if (null != m_image) {

   /**
    * Position the iconic image one spacer in from the left edge,
    * vertically centered.
    */
     double x = (double)(-1.0 * getWidth()/2.0) + _width_spacer_pixels;
     double y = (double)(-1.0 * _height_icon_pixels/2.0);
     g.drawImage(m_image, (int)x, (int)y, null);
   }

    /**
     * Position the label text to the right of the image, separated by
     * a spacer, with its baseline at half the label height.
     */
    double x = (float) ((_width_icon_pixels + 2 * _width_spacer_pixels) - getWidth()/2.0);
    if (null == _layout_bounds) {
        setLabel(_label);
    }
    double y = (float) (_layout_bounds.getHeight()/2.0);
    g.setPaint(m_labelColor);
    g.setFont(_font);    
    g.drawString(_label, (float)x, (float)y);

}

/**
 * Computes the size and position details of the label displacement
 * and the calculates the overall rectangle area occupied by the label.
 */
public final void setLabel(String label) {
    // A later setLabel call recomputes the bounds but does not resize the rectangle.
    FontRenderContext fontContext = new FontRenderContext(null, true, true);
    _label = label;

    /**
     * Compute the bounds in which the label will be displayed in the rectangle.
     * This determines a box that fits the text, but from which adjustments
     * must be made to account for the border around the label's text.
     */
   _layout_bounds = (new TextLayout(_label, _font, fontContext)).getBounds();
}

public void setLabelColor(Color c) {
    m_labelColor = c;
}

public String getLabel() {
    // Throws NullPointerException if no label has been set.
    return new String(_label);
}

public void setToolTipText(String text) {
	_toolTipText = text;
}

public String getToolTipText() {
	return _toolTipText;
}
}
