/*
 * Runs the Systems view, switches its filter tab to the second inner tab, selects the System entry
 * in the tab's multi-select list, moves it to the selected list with the move button and executes
 * the view, then waits for the first row's System cell to read dbhost2. Swing work runs inside
 * invokeAndWait so it happens on the event thread, and the list found there is handed back through
 * a one-element array.
 */
package com.pelmelio.ui.tab;

import com.klg.jclass.table.JCTable;
import com.pelmelio.Workbench;
import com.pelmelio.service.Context;
import com.pelmelio.ui.TCMultiSelectList;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A column moved to the sort order tab's selected list orders the view's rows by it when the view
 * is executed from that tab.
 */
public class TCSortOrderConfigPanelTest
{
	@Test
	public void theSortOrderOrdersTheRows() throws Exception
	{
		Workbench.execute("Systems");
		Workbench.rows("4");
		// Holds the list found on the event thread so the test thread can use it once
		// invokeAndWait returns.
		final TCMultiSelectList[] lists = new TCMultiSelectList[1];
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				Workbench.filterTab();
				((JTabbedPane) Workbench.find(Context.getClientFrame().getWorkspaceTabPane(), JTabbedPane.class, null)).setSelectedIndex(1);
				lists[0] = (TCMultiSelectList) Workbench.find(Context.getClientFrame(), TCMultiSelectList.class, null);
			}
		});
		JCTable columns = lists[0].getDataListTable();
		// Stays -1 if no row's column 1 reads "System"; with several matches the last one wins.
		int system = -1;
		for (int r = 0; r < columns.getNumRows(); r++)
			if ("System".equals(String.valueOf(columns.getDataView().getTableDataItem(r, 1))))
				system = r;
		Workbench.clickCell(columns, system, 1, 1);
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				// The move button is found by its tool tip, and every button carrying that tool
				// tip is clicked.
				java.util.List buttons = Workbench.all(lists[0], AbstractButton.class, null);
				for (int i = 0; i < buttons.size(); i++)
					if ("Move selected item to selected list".equals(((AbstractButton) buttons.get(i)).getToolTipText()))
						((AbstractButton) buttons.get(i)).doClick();
				Workbench.click(Context.getClientFrame(), "Execute");
			}
		});
		Workbench.waitFor(new Workbench.Condition()
		{
			public boolean met()
			{
				// Polled until the row count and the first row's System cell both match.
				JCTable view = Workbench.table(Context.getClientFrame());
				return "4".equals(Workbench.rows()) && "dbhost2".equals(String.valueOf(view.getDataView().getTableDataItem(0, Workbench.column(view, "System"))));
			}
		});
	}
}
