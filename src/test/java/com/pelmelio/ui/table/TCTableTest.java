package com.pelmelio.ui.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.pelmelio.dispatch.TCTableFromMetadataFactory;
import com.pelmelio.framework.find.FindEngine;
import com.pelmelio.ui.event.TCTableActionEvent;
import com.pelmelio.util.metadata.DataColumn;
import com.pelmelio.util.metadata.DataTable;
import com.pelmelio.util.metadata.HyperlinkDescription;
import com.pelmelio.util.metadata.HyperlinkObject;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A table made by TCTableFromMetadataFactory shows the rows streamed into its data source and
 * sorts when a column label is clicked; a click on the text of a link cell tells the link
 * listeners which row it was. Find reaches its last cell, and Copy keeps an empty first cell in its
 * column.
 */
public class TCTableTest {
	private TCTable table;
	private JFrame frame;

	@Before
	public void showTable() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				DataTable metadata = new DataTable("files", "files");
				metadata.addColumn(new DataColumn("files", "name", "Name", "string"));
				metadata.addColumn(new DataColumn("files", "size", "Size", "long"));
				// Rows are keyed by name, and the link on column 0 sends OpenFile, which is the
				// command the link test expects.
				metadata.setPrimaryKey("name");
				HyperlinkDescription links = new HyperlinkDescription();
				links.addColumn(0, new HyperlinkObject("OpenFile", "name"));
				metadata.setHyperlinkDescription(links);
				metadata.setHyperlinkable("true");
				// Rows are added out of name order (c, a, b) so that any sort visibly moves them.
				table = TCTableFromMetadataFactory.createEmptyTCTable(metadata, -1);
				((TCVectorDataSource) table.getDataSource()).addRows(new Vector(Arrays.asList(new Object[] {
					row("c.dat", 30), row("a.dat", 10), row("b.dat", 20) })));
				frame = new JFrame();
				frame.getContentPane().add(table);
				frame.pack();
				frame.setVisible(true);
			}
		});
	}

	private static Vector row(String name, long size) {
		return new Vector(Arrays.asList(new Object[] { name, Long.valueOf(size) }));
	}

	@After
	public void close() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The frame is null when setup failed before creating it.
				if (frame != null) {
					frame.dispose();
				}
			}
		});
	}

	/** The names down the first column, as the table shows them. */
	private String names() {
		StringBuffer s = new StringBuffer();
		for (int r = 0; r < table.getNumRows(); r++) {
			// The data view gives the rows in the order shown, after any sort.
			s.append(table.getDataView().getObject(r, 0)).append(' ');
		}
		return s.toString().trim();
	}

	/** Clicks the middle of a cell as the mouse would: on the component under the point. */
	private void click(int row, int column) throws Exception {
		click(row, column, -1);
	}

	/** Clicks a cell x pixels from its left edge (-1: its middle). */
	private void click(final int row, final int column, final int x) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Rectangle b = table.getCellBounds(row, column);
				Point origin = table.getCellAreaHandler().getCellOrigin();
				// Cell bounds count from the cell area, so its origin is added to get table
				// coordinates; y is always the cell's middle.
				Point p = new Point(b.x + origin.x + (x < 0 ? b.width / 2 : x), b.y + origin.y + b.height / 2);
				// Events go to the deepest component under the point, as a real click would, with
				// the point converted into its coordinates.
				Component c = SwingUtilities.getDeepestComponentAt(table, p.x, p.y);
				p = SwingUtilities.convertPoint(table, p, c);
				// Press, release and click are all sent, since the table may act on any of them.
				int[] ids = { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED };
				for (int i = 0; i < ids.length; i++) {
					c.dispatchEvent(new MouseEvent(c, ids[i], System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
						p.x, p.y, 1, false, MouseEvent.BUTTON1));
				}
			}
		});
	}

	@Test
	public void showsTheRowsOfItsDataSource() throws Exception {
		assertEquals(3, table.getNumRows());
		assertEquals("c.dat a.dat b.dat", names());
		final BufferedImage image = new BufferedImage(table.getWidth(), table.getHeight(), BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				table.paint(image.getGraphics());
			}
		});
		// every row is in sight, and the rows take the ledger colours in turn
		Point origin = table.getCellAreaHandler().getCellOrigin();
		for (int r = 0; r < 3; r++) {
			Rectangle b = table.getCellBounds(r, 0);
			assertNotNull(b);
			// A point near the cell's top-right corner samples the row background and must map
			// back to row r.
			Point p = new Point(origin.x + b.x + b.width - 4, origin.y + b.y + 3);
			assertEquals(r, table.XYToCell(p.x, p.y).row);
			// Even rows are white and odd rows ledger gray.
			assertEquals(r % 2 == 0 ? Color.white.getRGB() : TCTable.LEDGER_GRAY.getRGB(), image.getRGB(p.x, p.y));
		}
	}

	@Test
	public void sortsOnAColumnLabelClick() throws Exception {
		// Row -1 is the column label row. The first click sorts by size ascending (10, 20, 30),
		// the second descending.
		click(-1, 1);
		assertEquals("a.dat b.dat c.dat", names());
		assertEquals(TCSortLabel.DIRECTION_ASCENDING, ((TCSortLabel) table.getDataSource().getTableColumnLabel(1)).getDirection());
		click(-1, 1);
		assertEquals("c.dat b.dat a.dat", names());
		// The sort column is named by its column key, size.
		assertEquals("size", table.getColumnSortController().getSortColumns()[0]);
		// a click on a data cell selects it and does not sort
		click(0, 0);
		assertEquals("c.dat b.dat a.dat", names());
		// After the descending sort, view row 0 is c.dat, the first row added, so model row 0.
		assertEquals(0, table.getModelRowForViewRow(0));
	}

	@Test
	public void aClickOnTheTextOfALinkTellsTheLinkListeners() throws Exception {
		final List events = new ArrayList();
		table.registerHyperLinkListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				events.add(e);
			}
		});
		// Sorting ascending by size gives a, b, c, so view row 1 is b.dat, which was added third.
		click(-1, 1);
		// beside the text: no link
		click(1, 0, table.getCellBounds(1, 0).width - 3);
		assertEquals(0, events.size());
		// Four pixels in is on the text.
		click(1, 0, 4);
		assertEquals(1, events.size());
		TCTableActionEvent e = (TCTableActionEvent) events.get(0);
		assertEquals(table, e.getSource());
		assertEquals("OpenFile", e.getActionCommand());
		assertEquals(1, e.getSelectedRow());
		// the view is sorted on size: view row 1 is b.dat, data row 2
		assertEquals(Integer.valueOf(2), e.getSelectedDataModelRows().get(0));
	}

	@Test
	public void findReachesTheLastCell() {
		FindEngine find = new FindEngine(new FindableTableIterator(table));
		find.setMode(FindEngine.MODE_PLAIN_STRING);
		find.setPattern("20");
		// Only b.dat's size contains 20; in added order it is the last row and the last column,
		// and the cell's value comes back.
		assertEquals(Long.valueOf(20), find.find());
	}

	@Test
	public void copyKeepsAnEmptyFirstCellInItsColumn() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((TCVectorDataSource) table.getDataSource()).addRows(new Vector(Arrays.asList(new Object[] { row("", 40) })));
				table.setRowSelection(3, 3);
				table.copySupport.copySelectionToClipBoard();
			}
		});
		// The empty name still takes its place before the tab, so the copy reads tab then 40.
		assertEquals("\t40", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
	}
}
