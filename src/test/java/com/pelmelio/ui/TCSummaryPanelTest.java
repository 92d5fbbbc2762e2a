package com.pelmelio.ui;

import static org.junit.Assert.assertEquals;

import com.klg.jclass.table.JCTable;
import com.pelmelio.Workbench;
import com.pelmelio.service.Context;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The summary tab sums the view's rows by its grouping column: the systems by their operating
 * system, with the number of systems in each group.
 */
public class TCSummaryPanelTest
{
	@Test
	public void theSummaryGroupsTheViewsRows() throws Exception
	{
		// The other tests wait for 4 Systems rows; the summary below groups those rows.
		Workbench.execute("Systems");
		Workbench.rows("4");
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				// Only the tab index is set. It runs on the event thread because the frame's
				// components are Swing components.
				Context.getClientFrame().getWorkspaceTabPane().setSelectedIndex(1);
			}
		});
		Workbench.rows("3");
		JCTable summary = Workbench.table(Context.getClientFrame());
		// Stays -1 if no row reads Linux. If several rows do, the last one wins.
		int linux = -1;
		for (int r = 0; r < summary.getNumRows(); r++)
			if ("Linux".equals(String.valueOf(summary.getDataView().getTableDataItem(r, 0))))
				linux = r;
		assertEquals("2", String.valueOf(summary.getDataView().getTableDataItem(linux, Workbench.column(summary, "Systems"))));
	}
}
