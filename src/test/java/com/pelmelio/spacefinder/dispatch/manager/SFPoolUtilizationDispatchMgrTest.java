package com.pelmelio.spacefinder.dispatch.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelmelio.spacefinder.SpaceFinderSystem;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.event.TCTableActionEvent;
import com.pelmelio.ui.table.TCTable;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * Zoom to Volumes on a row of the SFinder pool utilization table opens the volumes of that pool:
 * for a volume pool (type V) the volumes whose volume pool is the row's name.
 */
public class SFPoolUtilizationDispatchMgrTest
{
	@AfterClass
	public static void leave() throws Exception
	{
		SpaceFinderSystem.leave();
	}

	@Test
	public void zoomToVolumesOpensThePoolsVolumes() throws Exception
	{
		SpaceFinderSystem.start();
		SpaceFinderSystem.open("SFinder", "Logical-Pools");
		// The pool view fills its table only once it is executed.
		SpaceFinderSystem.execute();
		final TCTable pools = SpaceFinderSystem.table("SFinder_Pool-Utilization");

		int row = 0;
		// Column 1 holds the pool type. The loop has no other end, so the seed must hold a type V
		// pool.
		while (!"V".equals(pools.getDataSource().getTableDataItem(row, 1)))
			row++;
		String pool = (String) pools.getDataSource().getTableDataItem(row, 0);
		final int selected = row;
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				// the popup's command on the selected row, at that row's cell
				pools.setRowSelection(selected, selected);
				Rectangle cell = pools.getCellBounds(selected, 0);
				Point origin = pools.getCellAreaHandler().getCellOrigin();
				// The event carries the localized Zoom.Volume command, placed 2 pixels inside the
				// row's first cell, offset by the cell area's origin.
				new SFPoolUtilizationDispatchMgr().actionPerformed(new TCTableActionEvent(pools, ActionEvent.ACTION_PERFORMED,
						ResourceManager.getString("Zoom.Volume"), 0, 0, cell.x + origin.x + 2, cell.y + origin.y + 2));
			}
		});

		TCTable volumes = SpaceFinderSystem.table("SFinder_Zoom_Volume");
		assertTrue(volumes.getDataSource().getNumRows() > 1);
		// Column 4 of the zoom table holds each volume's pool.
		for (int i = 0; i < volumes.getDataSource().getNumRows(); i++)
			assertEquals(pool, volumes.getDataSource().getTableDataItem(i, 4));
	}
}
