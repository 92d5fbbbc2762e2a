package com.pelmelio.spacefinder.dispatch.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelmelio.Workbench;
import com.pelmelio.service.Context;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.SpaceFinderSystem;
import com.pelmelio.spacefinder.dispatch.TFinderRMMVolumesDispatcher;
import com.pelmelio.spacefinder.dispatch.TRecallHSMActivityDailyMonthlyDispatcher;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;

import java.awt.Window;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * The Tape (TFinder) and DFSMShsm (TRecall) views need licences the licence server never gives
 * (the factory's gate is tested in DFinderDetailDispatcherTest). Behind the gate, their
 * dispatchers fill the views from the agent, and a zoom from a row's popup menu shows the
 * records of that row only: the data sets of one tape volume, the data set activity of one day.
 */
public class TapeAndHsmZoomTest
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
		new Thread(new TFinderRMMVolumesDispatcher()).start();
		TCTable volumes = SpaceFinderSystem.table("TFinder_RMM_Volumes");
		int row = 0;
		while (!"T00003".equals(volumes.getDataSource().getTableDataItem(row, 0)))
			row++;

		zoom(volumes, row, ResourceManager.getString("Zoom.Dataset"));
		TCTable datasets = SpaceFinderSystem.table("TFinder_RMM_Datasets");
		assertEquals(2, SpaceFinderSystem.rows(datasets, 2));
		for (int i = 0; i < 2; i++)
			assertEquals("T00003", datasets.getDataSource().getTableDataItem(i, column(datasets, "vol")));
	}

	@Test
	public void zoomToDatasetsOfADayShowsThatDaysDatasetActivity() throws Exception
	{
		SpaceFinderSystem.start();
		Workbench.open(Context.getClientFrameInterface().getWorkbenchToolTree(), "Activity Zoom");
		new Thread(new TRecallHSMActivityDailyMonthlyDispatcher()).start();
		TCTable daily = SpaceFinderSystem.table("TRecall_Activity_Activity_Daily");
		Object day = daily.getDataSource().getTableDataItem(0, column(daily, "vdate"));

		zoom(daily, 0, ResourceManager.getString("PopupMenu.HSM.Zoom.Dataset"));
		TCTable datasets = SpaceFinderSystem.table("TRecall_Activity_Activity_Daily_Dataset");
		assertTrue(datasets.getDataSource().getNumRows() > 1);
		for (int i = 0; i < datasets.getDataSource().getNumRows(); i++)
			assertEquals(day.toString(), datasets.getDataSource().getTableDataItem(i, column(datasets, "vdate")).toString());
	}

	/**
	 * Selects the row with a click and picks the zoom from its popup menu once the table shows;
	 * the menu can show only after Workbench.popup looked for its item, so then it is clicked here.
	 */
	private static void zoom(final TCTable table, int row, final String item) throws Exception
	{
		Workbench.waitFor(new Workbench.Condition()
		{
			public boolean met()
			{
				return table.isShowing();
			}
		});
		Workbench.clickCell(table, row, 0, 1);
		Workbench.popup(table, row, 0, item);
		final JMenuItem[] shown = { null };
		for (int i = 0; i < 100 && shown[0] == null; i++)
		{
			Window[] windows = Window.getWindows();
			for (int w = 0; w < windows.length; w++)
			{
				List items = Workbench.all(windows[w], JMenuItem.class, item);
				for (int j = 0; j < items.size(); j++)
					if (((JMenuItem) items.get(j)).isShowing())
						shown[0] = (JMenuItem) items.get(j);
			}
			Thread.sleep(50);
		}
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				if (shown[0] != null && shown[0].isShowing())
					shown[0].doClick();
			}
		});
	}

	private static int column(TCTable table, String dbName)
	{
		MetadataService metadata = (MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService");
		return metadata.getTable(((TCTableDataModel) table.getDataSource()).getDescription().getTableInternalName()).getIndexOfColumn(dbName);
	}
}
