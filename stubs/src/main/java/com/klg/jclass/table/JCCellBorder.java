/*
 * Replacement of a commercial table component, written from the calls this project makes on it.
 */
package com.klg.jclass.table;

import java.awt.Color;
import java.awt.Graphics;

/** How cell edges and the table frame are drawn: NONE, or a plain line of the border colour. */
public class JCCellBorder {
	public static final int NONE = 0;
	public static final int PLAIN = 4;

	private final int style;

	public JCCellBorder(int style) {
		this.style = style;
	}

	public int getStyle() {
		return style;
	}

	/** Draws the right and bottom edges of a cell, so neighbouring cells share one line. */
	public void drawCellEdges(Graphics g, int x, int y, int w, int h, Color color, int width) {
		if (style == NONE || width <= 0) {
			return;
		}
		g.setColor(color);
		g.fillRect(x + w - width, y, width, h);
		g.fillRect(x, y + h - width, w, width);
	}
}
