/*
 * Both tests run the Systems view and wait for its four rows. One finds the fileserv1 row, clicks
 * its Drives cell once, expects a single drive row, and presses Back to get the four rows again.
 * The other double-clicks a row, finds the dialog that holds a table and checks that it shows that
 * row's system.
 */
package com.pelmelio.ui;

import static org.junit.Assert.assertEquals;

import com.klg.jclass.table.JCTable;
import com.pelmelio.Workbench;
import com.pelmelio.service.Context;

import java.awt.Window;

import javax.swing.JDialog;

import org.junit.Test;

/**
 * The zoom view of a node: a hyperlink cell zooms to the rows it counts and Back returns; a double
 * click shows the row in the row browser.
 */
public class TCZoomPanelTest
{
	@Test
	public void aHyperlinkCellZoomsToItsRowsAndBackReturns() throws Exception
	{
		Workbench.execute("Systems");
		Workbench.rows("4");
		JCTable systems = Workbench.table(Context.getClientFrame());
		// Stays -1 if no row names fileserv1; if several match, the last one wins.
		int fileserv1 = -1;
		for (int r = 0; r < systems.getNumRows(); r++)
			if ("fileserv1".equals(String.valueOf(systems.getDataView().getTableDataItem(r, Workbench.column(systems, "System")))))
				fileserv1 = r;
		// A single click, the last argument, on the Drives cell follows its hyperlink.
		Workbench.clickCell(systems, fileserv1, Workbench.column(systems, "Drives"), 1);
		Workbench.rows("1");
		JCTable drives = Workbench.table(Context.getClientFrame());
		assertEquals("disk0", String.valueOf(drives.getDataView().getTableDataItem(0, Workbench.column(drives, "Drive"))));

		Workbench.click(Context.getClientFrame(), "Back");
		Workbench.rows("4");
	}

	@Test
	public void aDoubleClickShowsTheRow() throws Exception
	{
		Workbench.execute("Systems");
		Workbench.rows("4");
		JCTable systems = Workbench.table(Context.getClientFrame());
		// Two clicks on row 1's Domain cell open the row browser.
		Workbench.clickCell(systems, 1, Workbench.column(systems, "Domain"), 2);
		final JDialog[] browser = new JDialog[1];
		Workbench.waitFor(new Workbench.Condition()
		{
			public boolean met()
			{
				// Any showing dialog that holds a table is taken as the browser.
				Window[] windows = Window.getWindows();
				for (int i = 0; i < windows.length; i++)
					if (windows[i] instanceof JDialog && windows[i].isShowing() && Workbench.table(windows[i]) != null)
						browser[0] = (JDialog) windows[i];
				return browser[0] != null;
			}
		});
		JCTable row = Workbench.table(browser[0]);
		// The browser's cell at row 1, column 0 must equal the System value of the double-clicked
		// row.
		assertEquals(systems.getDataView().getTableDataItem(1, Workbench.column(systems, "System")),
				row.getDataView().getTableDataItem(1, 0));
		// Disposed so the browser does not linger into later tests.
		browser[0].dispose();
	}
}
