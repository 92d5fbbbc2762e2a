package com.pelmelio.ui.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.klg.jclass.table.JCTable;
import com.pelmelio.Workbench;
import com.pelmelio.service.Context;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.TCHistoryPanel;

import java.awt.Window;

import javax.swing.JDialog;


import org.junit.Test;

/**
 * Show History on a row of a Distributed view tells that history is not licensed (the Distributed
 * module goes on regardless), asks for the dates (HistoryDatesDialog) and shows the row's history
 * records of that range, sent by the stand-in, in the History tab.
 */
public class HistoryDatesDialogTest
{
	@Test
	public void showHistoryBringsTheRowsRecordsOfTheChosenDates() throws Exception
	{
		Workbench.execute("Volumes");
		Workbench.rows("8");
		final JCTable volumes = Workbench.table(Context.getClientFrame());
		final int column = Workbench.column(volumes, "Volume");
		// The click selects row 0, which is the row Show History acts on and whose Volume ID the
		// records are checked against.
		Workbench.clickCell(volumes, 0, column, 1);
		// history is licensed: the notice the stand-in's refusal brings is closed, then the dates are asked
		Workbench.whenShown(JDialog.class, new Workbench.Act()
		{
			public void run(Window w)
			{
				Workbench.click(w, "OK");
			}
		});
		Workbench.whenShown(HistoryDatesDialog.class, new Workbench.Act()
		{
			public void run(Window w)
			{
				Workbench.click(w, ResourceManager.getString("History.Previous.1_Month"));
				Workbench.click(w, "OK");
			}
		});
		Workbench.popup(volumes, 0, column, ResourceManager.getString("PopupMenu.Show_History"));
		final TCHistoryPanel history = (TCHistoryPanel) Workbench.find(Context.getClientFrame(), TCHistoryPanel.class, null);
		// The History tab fills its table after the request returns, so the test waits until
		// exactly one savable table is there.
		Workbench.waitFor(new Workbench.Condition()
		{
			public boolean met()
			{
				return history.getSavableTables().length == 1;
			}
		});
		JCTable records = history.getSavableTables()[0];
		assertTrue(records.getNumRows() > 0);
		// Every record must carry row 0's Volume ID, so a record of any other volume fails the
		// test.
		for (int r = 0; r < records.getNumRows(); r++)
			assertEquals(volumes.getDataView().getTableDataItem(0, Workbench.column(volumes, "Volume ID")),
					records.getDataView().getTableDataItem(r, Workbench.column(records, "Volume ID")));
	}
}
