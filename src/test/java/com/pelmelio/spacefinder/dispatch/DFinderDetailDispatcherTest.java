/*
 * Covers the DFinder Detail view in two ways. In the first test, the dispatcher factory is asked
 * for the view on a background thread, the licence teaser dialog is found and closed, and the
 * factory's answer must be null. In the second, the view is opened and DFinderDetailDispatcher is
 * run directly; the detail table's row count must match the count in the general summary, and the
 * storage-group summary must have one row per distinct value in detail column 8.
 */
package com.pelmelio.spacefinder.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.spacefinder.SpaceFinderSystem;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.table.TCTable;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * The DFinder views need the Datasets licence, which the licence server never gives: the
 * dispatcher factory refuses them and shows the feature teaser. Behind the gate, the Detail
 * dispatcher fills the detail and summary tables from the agent.
 */
public class DFinderDetailDispatcherTest
{
	@AfterClass
	public static void leave() throws Exception
	{
		SpaceFinderSystem.leave();
	}

	@Test
	public void theGateRefusesTheDetailViewAndShowsTheTeaser() throws Exception
	{
		SpaceFinderSystem.start();
		final IDispatcher[] given = { null };
		// The factory is called off the test thread so the test can find and close the teaser
		// while that call is still pending.
		Thread asking = new Thread()
		{
			public void run()
			{
				given[0] = new DispatcherFactory().getDispatcher("DFinder_Detail_Filter");
			}
		};
		asking.start();
		final JDialog teaser = teaser();
		assertNotNull("the teaser shows", teaser);
		// The dialog is disposed on the event thread, as Swing requires.
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				teaser.dispose();
			}
		});
		asking.join(10000);
		assertNull(given[0]);
	}

	@Test
	public void behindTheGateTheDispatcherFillsTheDetailAndSummaryTables() throws Exception
	{
		SpaceFinderSystem.start();
		SpaceFinderSystem.open("DFinder", "Detail");
		new Thread(new DFinderDetailDispatcher()).start();

		TCTable detail = SpaceFinderSystem.table("DFinder_Detail");
		TCTable general = SpaceFinderSystem.table("DFinder_Detail_Summary_General");
		// Cell 0,0 of the general summary holds the data set count as a Long.
		long datasets = ((Long) general.getDataSource().getTableDataItem(0, 0)).longValue();
		// rows waits until the detail table reaches that count, up to 20 seconds, since rows
		// arrive a page at a time.
		assertEquals(datasets, SpaceFinderSystem.rows(detail, (int) datasets));
		assertEquals(SpaceFinderSystem.table("DFinder_Detail_Summary_Storage-Group").getDataSource().getNumRows(),
				distinct(detail, 8));
	}

	/**
	 * Counts the distinct values with HashSet equality, so repeated values count once.
	 */
	private static int distinct(TCTable table, int column)
	{
		java.util.HashSet values = new java.util.HashSet();
		for (int i = 0; i < table.getDataSource().getNumRows(); i++)
			values.add(table.getDataSource().getTableDataItem(i, column));
		return values.size();
	}

	/** The licence teaser dialog once it shows, or null after ten seconds. */
	private static JDialog teaser() throws InterruptedException
	{
		String title = ResourceManager.getString("License.Restriction.Dialog.Title");
		// 200 tries of 50 ms each give the ten seconds.
		for (int i = 0; i < 200; i++)
		{
			Window[] windows = Window.getWindows();
			for (int w = 0; w < windows.length; w++)
				if (windows[w] instanceof JDialog && windows[w].isShowing() && ((JDialog) windows[w]).getTitle().endsWith(title))
					return (JDialog) windows[w];
			Thread.sleep(50);
		}
		return null;
	}
}
