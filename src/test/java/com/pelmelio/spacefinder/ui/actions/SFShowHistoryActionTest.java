package com.pelmelio.spacefinder.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelmelio.Workbench;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.service.Context;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.SpaceFinderSystem;
import com.pelmelio.spacefinder.dispatch.GetHistoryDispatcher;
import com.pelmelio.spacefinder.dispatch.SFDispatcherBase;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.history.HistoryDatesDialog;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCVectorDataSource;
import com.pelmelio.util.metadata.DataTable;

import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;
import org.w3c.dom.Element;

/**
 * Show History needs the history licence, which the licence server never gives: the action stops
 * at its check. Behind it, the steps the action takes next (the dates asked for, the GetHistory
 * dispatcher with the selected pool's name and type, and the request body the action writes) bring the
 * pool's history records of that range (GetHistoryCount, GetHistoryResults) into the History tab.
 */
public class SFShowHistoryActionTest
{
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
		final HistoryDatesDialog[] dates = { null };
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				dates[0] = new HistoryDatesDialog(Context.getClientFrame(), "History", true);
				((AbstractButton) Workbench.find(dates[0], AbstractButton.class, ResourceManager.getString("History.Previous.1_Month"))).doClick();
				((AbstractButton) Workbench.find(dates[0], AbstractButton.class, "OK")).doClick();
			}
		});
		assertTrue(dates[0].isOK());

		SFShowHistoryAction action = new SFShowHistoryAction(pools);
		TCVectorDataSource data = (TCVectorDataSource) pools.getDataSource();
		DataTable table = ((MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService")).getTable(POOLS);
		ArrayList rows = new ArrayList();
		rows.add(new Integer(0));
		ArrayList names = new ArrayList();
		names.add(data.getTableDataItem(0, table.getUniquePrimaryKeyIndex()));
		GetHistoryDispatcher dispatcher = (GetHistoryDispatcher) ModuleMgr.getInstance().getModuleFactory("spacefinder")
				.getDispatcherFactory().getDispatcher("GetHistory");
		dispatcher.setPoolType(action.getNameWithPoolAssociation(rows, table, data));
		Method body = SFShowHistoryAction.class.getDeclaredMethod("setHistoryMethodBody", SFDispatcherBase.class, String.class,
				ArrayList.class, Element.class, Element.class);
		body.setAccessible(true);
		body.invoke(action, dispatcher, POOLS, names, dates[0].getStartDateElement(),
				dates[0].getEndDateElement());
		new Thread(dispatcher).start();

		TCTable history = SpaceFinderSystem.table(POOLS + "_History");
		assertTrue(history.getDataSource().getNumRows() > 1);
		for (int i = 0; i < history.getDataSource().getNumRows(); i++)
			assertEquals(data.getTableDataItem(0, 0), history.getDataSource().getTableDataItem(i, 0));
	}
}
