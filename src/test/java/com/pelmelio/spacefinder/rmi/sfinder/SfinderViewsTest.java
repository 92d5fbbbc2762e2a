package com.pelmelio.spacefinder.rmi.sfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.klg.jclass.table.TableDataModel;
import com.pelmelio.event.UpdateEvent;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.event.TcRmiCallEvent;
import com.pelmelio.rmi.event.TcRmiEventListener;
import com.pelmelio.spacefinder.SpaceFinderSystem;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.util.UserLoginDataNode;

import java.util.HashSet;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.AfterClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The SFinder volume requests against the stand-in: the rows come in 500-row pages (by start key,
 * or by filter token and start index when a condition filters) and are parsed by the tables'
 * metadata, the summaries come from the count reply or are counted over the rows. The Detail view,
 * run as the user runs it, shows the rows of every page and the summaries.
 */
public class SfinderViewsTest
{
	/**
	 * Runs once after every test of the class, so both tests share the system start() brings up.
	 */
	@AfterClass
	public static void leave() throws Exception
	{
		SpaceFinderSystem.leave();
	}

	/** Runs the request through the RequestHandler, as a dispatcher does, until it is done. */
	private static ITcRmiCall run(String request, Element condition) throws Exception
	{
		// The request gets a clone of the node start() returns, not that node itself.
		TcRmiInfo info = new TcRmiInfo(request, (UserLoginDataNode) SpaceFinderSystem.start().clone());
		if (condition != null)
			info.addMethodBody(condition);
		final Object done = new Object();
		// The monitor is held before create(), so the listener's notifyAll blocks until wait()
		// releases it. This way a reply that comes early is not lost.
		synchronized (done)
		{
			long id = RequestHandler.getInstance().create(info, new TcRmiEventListener()
			{
				public void notify(UpdateEvent e)
				{
					if (e instanceof TcRmiCallEvent)
						synchronized (done)
						{
							done.notifyAll();
						}
				}
			});
			// The wait ends after 30 s at most. A timeout raises no error here; the caller's
			// assertions then fail on the call getCall returns.
			done.wait(30000);
			return RequestHandler.getInstance().getCall(id);
		}
	}

	@Test
	public void theDetailViewShowsEveryVolumeOverSeveralPagesAndItsSummaries() throws Exception
	{
		SpaceFinderSystem.start();
		SpaceFinderSystem.open("SFinder", "Detail");
		SpaceFinderSystem.execute();
		TCTable detail = SpaceFinderSystem.table(SfinderDetailsRmi.DETAIL);
		assertEquals(SpaceFinderSystem.volumes, SpaceFinderSystem.rows(detail, SpaceFinderSystem.volumes));
		TableDataModel rows = detail.getDataSource();

		TableDataModel general = SpaceFinderSystem.table(SfinderDetailsRmi.DETAIL_SUMMARY).getDataSource();
		// The summary's first cell is the volume count, as a Long.
		assertEquals(new Long(SpaceFinderSystem.volumes), general.getTableDataItem(0, 0));
		double cap = 0, free = 0;
		HashSet groups = new HashSet();
		for (int i = 0; i < rows.getNumRows(); i++)
		{
			// the MB cards of the capacity and free stacks (KB, MB, GB, TB, Tracks, $(Cost/MB) each)
			cap += ((Double) rows.getTableDataItem(i, 9)).doubleValue();
			free += ((Double) rows.getTableDataItem(i, 21)).doubleValue();
			groups.add(rows.getTableDataItem(i, 3));
		}
		// The summary's capacity must equal the capacity summed over every row, within half a MB.
		assertEquals(cap, ((Double) general.getTableDataItem(0, 1)).doubleValue(), 0.5);
		// Summary column 4 is free space as a percentage of capacity. For example, 250 MB free of
		// 1000 MB gives 25.0, checked to 0.01.
		assertEquals(100 * free / cap, ((Float) general.getTableDataItem(0, 4)).doubleValue(), 0.01);
		// The storage group table has one row for each distinct value of column 3.
		assertEquals(groups.size(), SpaceFinderSystem.table(SfinderDetailsRmi.STORAGE_GROUP).getDataSource().getNumRows());
	}

	@Test
	public void aConditionFiltersThePagesAndTheCountedSummary() throws Exception
	{
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element condition = doc.createElement("Condition");
		Element predicate = doc.createElement("Predicate");
		predicate.setAttribute("valueNameSpace", "Volume");
		predicate.setAttribute("valueName", "devnam");
		predicate.setAttribute("operator", "equal");
		predicate.setAttribute("operand1", "3390-9");
		condition.appendChild(predicate);
		doc.appendChild(condition);

		ITcRmiCall call = run("SfinderShortListRmi", condition);
		Vector rows = (Vector) call.getRmiData(SfinderShortListRmi.SHORT_LIST);
		// More than 500 rows shows the filtered reply ran past one page. Fewer than all volumes
		// shows the condition dropped some.
		assertTrue(rows.size() + " rows", rows.size() > 500 && rows.size() < SpaceFinderSystem.volumes);
		for (int i = 0; i < rows.size(); i++)
			assertEquals("3390-9", ((Vector) rows.get(i)).get(1));

		Vector summary = (Vector) call.getRmiData(SfinderShortListRmi.SHORT_LIST_SUMMARY);
		assertEquals(1, summary.size());
		assertEquals("3390-9", ((Vector) summary.get(0)).get(0));
		// The summary's count must equal the number of filtered rows, so it is counted over the
		// filtered set only.
		assertEquals(new Long(rows.size()), ((Vector) summary.get(0)).get(1));
	}
}
