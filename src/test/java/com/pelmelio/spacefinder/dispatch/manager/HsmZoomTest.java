package com.pelmelio.spacefinder.dispatch.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelmelio.Workbench;
import com.pelmelio.service.Context;
import com.pelmelio.spacefinder.SpaceFinderSystem;
import com.pelmelio.spacefinder.dispatch.TRecallHSMActivityDailyMonthlyDispatcher;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.table.TCTable;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * The DFSMShsm (TRecall) views need a licence the licence server never gives (the factory's gate
 * is tested in DFinderDetailDispatcherTest). Behind the gate, the dispatcher fills the daily
 * activity view from the agent, and Zoom to Datasets from a day's popup menu shows that day's data
 * set activity only. A JVM of its own: a Tape view's zoom manager would answer the same-named item.
 */
public class HsmZoomTest
{
	@AfterClass
	public static void leave() throws Exception
	{
		SpaceFinderSystem.leave();
	}

	@Test
	public void zoomToDatasetsOfADayShowsThatDaysDatasetActivity() throws Exception
	{
		SpaceFinderSystem.start();
		// The node is opened by its text in the workbench tree.
		Workbench.open(Context.getClientFrameInterface().getWorkbenchToolTree(), "Activity Zoom");
		// The dispatcher runs directly on its own thread, past the factory's licence gate.
		new Thread(new TRecallHSMActivityDailyMonthlyDispatcher()).start();
		TCTable daily = SpaceFinderSystem.table("TRecall_Activity_Activity_Daily");
		// The first row's day, read from the column the metadata gives for vdate rather than a
		// fixed index.
		Object day = daily.getDataSource().getTableDataItem(0, SpaceFinderSystem.column(daily, "vdate"));

		// The popup item is found by its localized text.
		SpaceFinderSystem.zoom(daily, 0, ResourceManager.getString("PopupMenu.HSM.Zoom.Dataset"));
		TCTable datasets = SpaceFinderSystem.table("TRecall_Activity_Activity_Daily_Dataset");
		// More than one row, so the day check below covers several data sets.
		assertTrue(datasets.getDataSource().getNumRows() > 1);
		// Values are compared as strings, since the two tables may hold the day in different
		// types.
		for (int i = 0; i < datasets.getDataSource().getNumRows(); i++)
			assertEquals(day.toString(), datasets.getDataSource().getTableDataItem(i, SpaceFinderSystem.column(datasets, "vdate")).toString());
	}
}
