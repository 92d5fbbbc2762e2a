package com.pelmelio.ui.topo.jl_ext;

import com.gardaria.jloox.LxAbstractRectangle;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * An iconic jLoox Rectangle with a image.
 */
public class LxRectangleWithImageAndMultilineLabel extends LxAbstractRectangle implements Serializable {

private static final Font _font = new Font("serif", Font.BOLD, 12);

   private static final int _width_spacer_pixels = 8;
   private static final int _height_spacer_pixels = 4;
   private static final int _height_icon_pixels = 32;
   private static final int _width_icon_pixels = 32;

   private static final FontRenderContext DEFAULT_FONT_CONTEXT = 
                     new FontRenderContext(null, true, true) ;

/**
 * The label of the icon
 */
private String _label = null;
private List _labelLines = null;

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
public LxRectangleWithImageAndMultilineLabel(Image image, String label) {
   super();

   m_image = image;
   // setLabel must run before the sizing below, which reads _layout_bounds. A null label throws
   // IllegalArgumentException.
   setLabel(label);

   /**
    * The height is the larger of the icon height with spacers and the
    * total label height with spacers.
    */
   double initialHeight = 0;
   double defaultHeight = (_height_spacer_pixels + _height_icon_pixels + _height_spacer_pixels);
   // Four spacers (16 px) of padding are added. For two lines totalling 24 px, the label height is
   // 40, which beats the default of 40 only when greater.
   double labelHeight = _layout_bounds.getHeight() + 4 * _height_spacer_pixels;
   if (defaultHeight < labelHeight) {
		initialHeight = labelHeight;
	} else {
		initialHeight = defaultHeight;
	}
 
   setSize((_width_icon_pixels + 3 * _width_spacer_pixels) + _layout_bounds.getWidth(),
			initialHeight);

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
    * a spacer. Draw the label, one line at a time.
	 */
	g.setPaint(m_labelColor);
	g.setFont(_font);    

	Iterator iter = _labelLines.iterator();
                 
   // determine position of first line
	double deltaY = 0;
	int numLines = _labelLines.size();
	// Divides by the line count. A label of only newlines produces zero lines, making deltaY NaN,
	// although nothing is drawn in that case.
	deltaY = _layout_bounds.getHeight()/numLines - _layout_bounds.getHeight()/2.0;

	double x = 0;
	double y = 0;
	x = (_width_icon_pixels + 2 * _width_spacer_pixels) - getWidth()/2.0;
	y = deltaY;

	while (iter.hasNext()) {
		String text = null;
		text = (String)(iter.next());

		TextLayout layout = null;
		layout = new TextLayout(text, _font, DEFAULT_FONT_CONTEXT);

	    g.setFont(_font);    
    	g.drawString(text, (float)x, (float)y);
		// Advances by the full line height of the line just drawn, which can differ from the
		// per-line bounds height used for sizing.
		y += layout.getDescent() + layout.getLeading() + layout.getAscent();
	}

}

/**
 * Computes the size and position details of the label displacement
 * and the calculates the overall rectangle area occupied by the label.
 */
public final void setLabel(String label) {

   if (null == label) {
      throw new IllegalArgumentException(
         "Attempted to create Rectangle with null label");
   }
   _label = label;

   _labelLines = null;
   _labelLines = new Vector();

   double maxLineWidth = 0;
   double totalHeight = 0;
   StringTokenizer stk = null;
   // StringTokenizer drops empty lines, so "a\n\nb" gives two lines, and an empty label gives
   // none.
   stk = new StringTokenizer(_label, "\n");

   TextLayout layout = null;

   while (stk.hasMoreTokens()) {
	   String lineOfLabel = null;
	   lineOfLabel = stk.nextToken();
	   _labelLines.add(lineOfLabel);

	   layout = new TextLayout(lineOfLabel, _font, DEFAULT_FONT_CONTEXT);

		double height = 0;
		double width = 0;

		height = layout.getBounds().getHeight();
		width = layout.getBounds().getWidth();
		totalHeight += height;
		if (width > maxLineWidth) {
			maxLineWidth = width;
		}
	}

   // init temporary bounds on Rectangle2D upon which geometry will be based
	_layout_bounds = new Rectangle((int)maxLineWidth, (int)totalHeight);
}

public void setLabelColor(Color c) {
    m_labelColor = c;
}

public String getLabel() {
    return new String(_label);
}

public void setToolTipText(String text) {
	_toolTipText = text;
}

public String getToolTipText() {
	return _toolTipText;
}

private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
	in.defaultReadObject();
	// rebuild the transient label bounds from the restored label
	setLabel(_label);
}
}
