/*
 * Replacement of a commercial table component, written from the calls this project makes on it.
 */
package com.klg.jclass.table;

/** Pixel widths of view columns and heights of view rows. */
public interface CellLayoutModel {
	int getWidth(int column);
	int getHeight(int row);
	void setWidth(int column, int width);
	void setHeight(int row, int height);
}
