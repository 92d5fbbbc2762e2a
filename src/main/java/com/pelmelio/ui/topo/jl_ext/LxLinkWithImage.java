package com.pelmelio.ui.topo.jl_ext;

import com.gardaria.jloox.LxAbstractLink;
import com.gardaria.jloox.LxHandle;

import java.awt.Graphics2D;
import java.awt.Image;
import java.io.Serializable;

public class LxLinkWithImage 
extends LxAbstractLink 
implements Serializable {
  private static final int _width_icon_pixels = 32;
  private static final int _height_icon_pixels = 32;

  private Image m_image;

  public LxLinkWithImage(
		LxHandle source,
		LxHandle target,
        Image image) {
        // The link itself is drawn by jLoox, and this class only adds the icon in postpaint.
        super(
		    source, 
            target);

  	m_image = image;
  }

   /**
    * Paints the link onto the Graphics2D.
    * 
    * This link draws a single icon image. If the image is null,
    * no image is drawn.
    *
    * @param g The Graphics2D onto which the link is painted.
    */
   protected void postpaint(Graphics2D g) {

      if (null != m_image) {

        /**
         * Position the iconic image so that it is centered atop the
         * link's origin.
         */
         double x = (double)(-1.0 * _width_icon_pixels/2.0);
         double y = (double)(-1.0 * _height_icon_pixels/2.0);
         // A null observer means images that are not fully loaded may not repaint on their own.
         g.drawImage(m_image, (int)x, (int)y, null);
      }
   }

   /**
    * Modifies the image attribute of this link.
    *
    * @param image The new image used by the link.
    */
   protected void setImage(Image image) {
      m_image = image;
   }


}
