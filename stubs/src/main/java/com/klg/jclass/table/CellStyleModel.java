/*
 * Replacement of a commercial table component, written from the calls this project makes on it.
 */
package com.klg.jclass.table;

import com.klg.jclass.cell.JCLightCellRenderer;

import java.awt.Color;
import java.awt.Font;

/**
 * How a cell is drawn. A value left unset (null, or -1 for alignments and repeat) is taken from
 * the table default style.
 */
public interface CellStyleModel {
	void setBackground(Color c);
	void setForeground(Color c);
	void setFont(Font f);
	void setCellBorder(JCCellBorder b);
	void setCellBorderColor(Color c);
	void setCellRenderer(JCLightCellRenderer r);
	/** SwingConstants.LEFT, CENTER or RIGHT. */
	void setHorizontalAlignment(int a);
	/** SwingConstants.TOP, CENTER or BOTTOM. */
	void setVerticalAlignment(int a);

	Color getBackground();
	Color getForeground();
	Font getFont();
	JCCellBorder getCellBorder();
	Color getCellBorderColor();
	JCLightCellRenderer getCellRenderer();
	int getHorizontalAlignment();
	int getVerticalAlignment();
	/** The row colours of a striped style, or null. */
	Color[] getRepeatBackgroundColors();
	int getRepeatBackground();
}
