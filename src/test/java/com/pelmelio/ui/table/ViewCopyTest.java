package com.pelmelio.ui.table;

import static org.junit.Assert.assertEquals;

import com.klg.jclass.table.JCTable;
import com.pelmelio.Workbench;
import com.pelmelio.service.Context;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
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
		int row = -1;
		for (int r = 0; r < systems.getNumRows(); r++)
			if ("winsrv3".equals(String.valueOf(systems.getDataView().getTableDataItem(r, Workbench.column(systems, "System")))))
				row = r;
		final int column = Workbench.column(systems, "System");
		Workbench.clickCell(systems, row, column, 1);
		final int winsrv3 = row;
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				Rectangle r = systems.getCellBounds(winsrv3, column);
				Point origin = systems.getCellAreaHandler().getCellOrigin();
				Point p = new Point(r.x + origin.x + 3, r.y + origin.y + 3);
				Component area = SwingUtilities.getDeepestComponentAt(systems, p.x, p.y);
				p = SwingUtilities.convertPoint(systems, p, area);
				area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, p.x, p.y, 1, true, MouseEvent.BUTTON3));
				area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, p.x, p.y, 1, true, MouseEvent.BUTTON3));
			}
		});
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				Window[] windows = Window.getWindows();
				for (int w = 0; w < windows.length; w++)
					for (int i = 0; i < Workbench.all(windows[w], JMenuItem.class, null).size(); i++)
					{
						JMenuItem item = (JMenuItem) Workbench.all(windows[w], JMenuItem.class, null).get(i);
						if (item.isShowing() && "Copy".equals(item.getText()))
							item.doClick();
					}
			}
		});
		String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		assertEquals("winsrv3", copied.trim());
	}
}
