package com.pelmelio.spacefinder.dispatch.manager;

import static org.junit.Assert.assertEquals;

import com.pelmelio.Workbench;
import com.pelmelio.service.Context;
import com.pelmelio.spacefinder.SpaceFinderSystem;
import com.pelmelio.spacefinder.dispatch.TFinderRMMVolumesDispatcher;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.table.TCTable;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * The Tape (TFinder) views need a licence the licence server never gives (the factory's gate is
 * tested in DFinderDetailDispatcherTest). Behind the gate, the dispatcher fills the view from the
 * agent, and Zoom to Datasets from a volume's popup menu shows that volume's data sets only.
 */
public class TapeZoomTest
{
	@AfterClass
	public static void leave() throws Exception
	{
		SpaceFinderSystem.leave();
	}

	@Test
	public void zoomToDatasetsOfATapeVolumeShowsThatVolumesDatasets() throws Exception
	{
		SpaceFinderSystem.start();
		// the first Volumes node of the tree: Tape (TFinder), RMM
		Workbench.open(Context.getClientFrameInterface().getWorkbenchToolTree(), "Volumes");
		// The dispatcher runs directly on its own thread, past the factory's licence gate.
		new Thread(new TFinderRMMVolumesDispatcher()).start();
		TCTable volumes = SpaceFinderSystem.table("TFinder_RMM_Volumes");
		int row = 0;
		// The loop has no other end, so the seed must hold volume T00003.
		while (!"T00003".equals(volumes.getDataSource().getTableDataItem(row, 0)))
			row++;

		// The popup item is found by its localized text.
		SpaceFinderSystem.zoom(volumes, row, ResourceManager.getString("Zoom.Dataset"));
		TCTable datasets = SpaceFinderSystem.table("TFinder_RMM_Datasets");
		// rows returns once at least 2 rows show, so a third data set would fail here; the seed
		// holds exactly two for T00003.
		assertEquals(2, SpaceFinderSystem.rows(datasets, 2));
		for (int i = 0; i < 2; i++)
			assertEquals("T00003", datasets.getDataSource().getTableDataItem(i, SpaceFinderSystem.column(datasets, "vol")));
	}
}
