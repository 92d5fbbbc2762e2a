/*
 * Executes the Systems view, finds the row whose System cell is winsrv3, selects that cell and
 * picks Copy from its pop-up menu, then reads the system clipboard as a string.
 */
package com.pelmelio.ui.table;

import static org.junit.Assert.assertEquals;

import com.klg.jclass.table.JCTable;
import com.pelmelio.Workbench;
import com.pelmelio.service.Context;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Copy in a view table's pop-up menu (TCTableCopySupport) puts the selected cells on the clipboard.
 */
public class ViewCopyTest
{
	@Test
	public void copyPutsTheSelectedCellOnTheClipboard() throws Exception
	{
		Workbench.execute("Systems");
		Workbench.rows("4");
		final JCTable systems = Workbench.table(Context.getClientFrame());
		// Stays -1 if winsrv3 is missing; the last matching row wins.
		int row = -1;
		for (int r = 0; r < systems.getNumRows(); r++)
			if ("winsrv3".equals(String.valueOf(systems.getDataView().getTableDataItem(r, Workbench.column(systems, "System")))))
				row = r;
		final int column = Workbench.column(systems, "System");
		Workbench.clickCell(systems, row, column, 1);
		Workbench.popup(systems, row, column, "Copy");
		SwingUtilities.invokeAndWait(new Runnable()   // the copy has been made once this runs
		{
			public void run()
			{
			}
		});
		String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		// trim() removes surrounding whitespace, so only the cell's text is compared.
		assertEquals("winsrv3", copied.trim());
	}
}
