/*
 * Replacement of a commercial table component, written from the calls this project makes on it.
 */
package com.klg.jclass.cell;

import java.awt.Graphics;

/** Draws one cell value; the graphics is translated to the drawing area and clipped to it. */
public interface JCLightCellRenderer {
	void draw(Graphics g, JCCellInfo info, Object value, boolean selected);
}
