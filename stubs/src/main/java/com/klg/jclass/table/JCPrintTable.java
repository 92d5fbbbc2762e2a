/*
 * Replacement of a commercial table component, written from the calls this project makes on it.
 */
package com.klg.jclass.table;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;

/**
 * Prints every row of a table, not only those in sight: the shown columns scaled to the page
 * width, the column labels on top of each page.
 */
public class JCPrintTable implements Printable {
	private final JCTable table;

	public JCPrintTable(JCTable table) {
		this.table = table;
	}

	/** Asks for a printer and prints. */
	public void print() throws PrinterException {
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
		if (job.printDialog()) {
			job.print();
		}
	}

	private int[] columns() {
		List list = new ArrayList();
		for (int c = 0; c < table.getNumColumns(); c++) {
			if (!table.isColumnHidden(c)) {
				list.add(Integer.valueOf(c));
			}
		}
		int[] result = new int[list.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ((Integer) list.get(i)).intValue();
		}
		return result;
	}

	public int print(Graphics g, PageFormat format, int page) {
		int[] columns = columns();
		int width = 0;
		for (int i = 0; i < columns.length; i++) {
			width += table.columnWidth(columns[i]);
		}
		double scale = width > format.getImageableWidth() ? format.getImageableWidth() / width : 1;
		int pageHeight = (int) (format.getImageableHeight() / scale) - table.rowHeight(JCTable.LABEL);
		// find the first row of the page asked for
		int row = 0;
		for (int p = 0; p < page; p++) {
			int h = 0;
			int start = row;
			while (row < table.getNumRows() && (row == start || h + table.rowHeight(row) <= pageHeight)) {
				h += table.rowHeight(row++);
			}
		}
		if (row >= table.getNumRows() && (page > 0 || table.getNumRows() > 0)) {
			return NO_SUCH_PAGE;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		g2.translate(format.getImageableX(), format.getImageableY());
		g2.scale(scale, scale);
		int y = paintRow(g2, JCTable.LABEL, columns, 0);
		int start = row;
		while (row < table.getNumRows() && (row == start || y + table.rowHeight(row) <= pageHeight + table.rowHeight(JCTable.LABEL))) {
			y = paintRow(g2, row++, columns, y);
		}
		g2.dispose();
		return PAGE_EXISTS;
	}

	private int paintRow(Graphics g, int row, int[] columns, int y) {
		int x = 0, h = table.rowHeight(row);
		for (int i = 0; i < columns.length; i++) {
			int w = table.columnWidth(columns[i]);
			table.paintCell(g, row, columns[i], new Rectangle(x, y, w, h));
			x += w;
		}
		return y + h;
	}
}
