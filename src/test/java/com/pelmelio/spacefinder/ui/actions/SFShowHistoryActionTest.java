package com.pelmelio.spacefinder.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelmelio.Workbench;
import com.pelmelio.service.IService;
import com.pelmelio.service.RMIBackedLicenseService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.SpaceFinderSystem;
import com.pelmelio.spacefinder.ui.LicenseableFeaturesEnum;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.event.TCTableActionEvent;
import com.pelmelio.ui.history.HistoryDatesDialog;
import com.pelmelio.ui.table.TCTable;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * Show History needs the history licence, which the licence server never gives: the test's own
 * call puts a licence service that holds the feature in the program's place, behind the check.
 * The action on a pool row asks for the dates and brings that pool's history records of the range
 * (GetHistoryCount, GetHistoryResults) into the History tab.
 */
public class SFShowHistoryActionTest
{
	/**
	 * The metadata name of the pool table. The history table's name is this name with _History
	 * added.
	 */
	private static final String POOLS = "SFinder_Pool-Utilization";

	@AfterClass
	public static void leave() throws Exception
	{
		SpaceFinderSystem.leave();
	}

	@Test
	public void historyOfAPoolShowsThatPoolsRecordsOfTheMonth() throws Exception
	{
		SpaceFinderSystem.start();
		SpaceFinderSystem.open("SFinder", "Logical-Pools");
		SpaceFinderSystem.execute();
		final TCTable pools = SpaceFinderSystem.table(POOLS);

		// The program's licence service is kept so that the finally block can put it back.
		IService programs = ServiceMgr.getService(ServiceMgr.CLIENT_LICENSE_SERVICE);
		ServiceMgr.putService(ServiceMgr.CLIENT_LICENSE_SERVICE, new RMIBackedLicenseService()
		{
			{
				// The instance initializer of the subclass fills featuresMap. The value 1 marks
				// the feature as licensed.
				featuresMap.put(LicenseableFeaturesEnum.FULL_HISTORY.toString(), new Short((short) 1));
			}
		});
		final HistoryDatesDialog[] dates = { null };
		// This is registered before the action runs, so the dates dialog is answered as soon as it
		// shows: one month back, then OK.
		Workbench.whenShown(HistoryDatesDialog.class, new Workbench.Act()
		{
			public void run(Window w)
			{
				dates[0] = (HistoryDatesDialog) w;
				((AbstractButton) Workbench.find(w, AbstractButton.class, ResourceManager.getString("History.Previous.1_Month"))).doClick();
				((AbstractButton) Workbench.find(w, AbstractButton.class, "OK")).doClick();
			}
		});
		try
		{
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
					// the popup's command on the selected row, at that row's cell
					pools.setRowSelection(0, 0);
					// The event's point is two pixels inside cell (0,0), in table coordinates. It
					// is the cell's bounds plus the origin of the cell area.
					Rectangle cell = pools.getCellBounds(0, 0);
					Point origin = pools.getCellAreaHandler().getCellOrigin();
					new SFShowHistoryAction(pools).actionPerformed(new TCTableActionEvent(pools, ActionEvent.ACTION_PERFORMED,
							ResourceManager.getString("PopupMenu.Show_History"), 0, 0, cell.x + origin.x + 2, cell.y + origin.y + 2));
				}
			});
		}
		finally
		{
			// The licence service is put back even if the action throws, so no later test sees the
			// feature licensed.
			ServiceMgr.putService(ServiceMgr.CLIENT_LICENSE_SERVICE, programs);
		}
		// If the dates dialog never showed, dates[0] is null and this line throws a
		// NullPointerException.
		assertTrue(dates[0].isOK());

		TCTable history = SpaceFinderSystem.table(POOLS + "_History");
		// The history must have more than one record, and every record must carry the column 0
		// value of the first pool row.
		assertTrue(history.getDataSource().getNumRows() > 1);
		for (int i = 0; i < history.getDataSource().getNumRows(); i++)
			assertEquals(pools.getDataSource().getTableDataItem(0, 0), history.getDataSource().getTableDataItem(i, 0));
	}
}
