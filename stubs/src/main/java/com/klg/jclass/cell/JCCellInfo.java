/*
 * Replacement of a commercial table component, written from the calls this project makes on it.
 */
package com.klg.jclass.cell;

import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;

/** What a renderer learns about the cell it draws. */
public interface JCCellInfo {
	/** A fresh rectangle at 0,0 the size of the area inside the margins. */
	Rectangle getDrawingArea();
	Font getFont();
	Insets getMarginInsets();
}
