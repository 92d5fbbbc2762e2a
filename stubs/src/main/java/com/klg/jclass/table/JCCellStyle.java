/*
 * Replacement of a commercial table component, written from the calls this project makes on it.
 */
package com.klg.jclass.table;

import com.klg.jclass.cell.JCLightCellRenderer;

import java.awt.Color;
import java.awt.Font;

/** A cell style; the copy constructor takes every value of another style. */
public class JCCellStyle implements CellStyleModel {
	private Color background, foreground, borderColor;
	private Font font;
	private JCCellBorder border;
	private JCLightCellRenderer renderer;
	private int horizontal = -1, vertical = -1, repeat = -1;
	private Color[] repeatColors;

	public JCCellStyle() {
	}

	public JCCellStyle(CellStyleModel s) {
		background = s.getBackground();
		foreground = s.getForeground();
		borderColor = s.getCellBorderColor();
		font = s.getFont();
		border = s.getCellBorder();
		renderer = s.getCellRenderer();
		horizontal = s.getHorizontalAlignment();
		vertical = s.getVerticalAlignment();
		repeat = s.getRepeatBackground();
		repeatColors = s.getRepeatBackgroundColors();
	}

	public void setBackground(Color c) { background = c; }
	public void setForeground(Color c) { foreground = c; }
	public void setFont(Font f) { font = f; }
	public void setCellBorder(JCCellBorder b) { border = b; }
	public void setCellBorderColor(Color c) { borderColor = c; }
	public void setCellRenderer(JCLightCellRenderer r) { renderer = r; }
	public void setHorizontalAlignment(int a) { horizontal = a; }
	public void setVerticalAlignment(int a) { vertical = a; }
	/** Colours that data rows take in turn, from view row 0 on. */
	public void setRepeatBackgroundColors(Color[] colors) { repeatColors = colors; }
	/** 0 draws the plain background, any other value the repeat colours row by row. */
	public void setRepeatBackground(int mode) { repeat = mode; }

	public Color getBackground() { return background; }
	public Color getForeground() { return foreground; }
	public Font getFont() { return font; }
	public JCCellBorder getCellBorder() { return border; }
	public Color getCellBorderColor() { return borderColor; }
	public JCLightCellRenderer getCellRenderer() { return renderer; }
	public int getHorizontalAlignment() { return horizontal; }
	public int getVerticalAlignment() { return vertical; }
	public Color[] getRepeatBackgroundColors() { return repeatColors; }
	public int getRepeatBackground() { return repeat; }
}
