/*
 * Opens the Enterprise > Systems view through SpaceNetSystem and checks the tables and the graph
 * built from the agent's data. The first test waits for the detail table to hold 4 rows. It then
 * reads one system's platform and total space, and the Linux count from the platform summary. The
 * second test waits until a TCGraphController bound to that same detail table appears and checks
 * the Y series of its first chart.
 */
package com.pelmelio.spacenet.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelmelio.Workbench;
import com.pelmelio.service.Context;
import com.pelmelio.spacenet.SpaceNetSystem;
import com.pelmelio.ui.graph.TCChart;
import com.pelmelio.ui.graph.TCGraphController;
import com.pelmelio.ui.table.TCTable;

import java.util.List;

import org.junit.Test;

/**
 * The systems view lists every system of the server with its space, and its summaries total the
 * systems per platform; the view graphs each system's % used, its metadata's default graph column.
 */
public class SNSystemDispatcherTest {

	@Test
	public void theSystemsViewListsTheSystemsAndTheirPlatforms() throws Exception {
		SpaceNetSystem.open(new String[] { "Enterprise", "Systems" });
		TCTable systems = SpaceNetSystem.table(SNSystemDispatcher.SYSTEM_DETAIL, new SpaceNetSystem.Rows() {
			// Waits for exactly 4 rows, so the assertions run on the complete list rather than on
			// a partly loaded one.
			public boolean ok(TCTable t) { return t.getDataSource().getNumRows() == 4; }
		});
		// Column 1 holds the system name; row returns -1 if dbhost2 is missing, and the next
		// assertion catches that case.
		int row = SpaceNetSystem.row(systems, 1, "dbhost2");
		assertTrue(row >= 0);
		// Column 3 holds the platform; in the check that follows, 2252800.0 is 2200 × 1024.
		assertEquals("Solaris", systems.getDataSource().getTableDataItem(row, 3));
		// total space in MB, the default card of its units stack (2200 GB)
		assertEquals(new Double(2252800.0), systems.getDataSource().getTableDataItem(row, 11));

		TCTable platforms = SpaceNetSystem.table(SNSystemDispatcher.SYSTEM_SUM_PLATFORM_SPACE, new SpaceNetSystem.Rows() {
			public boolean ok(TCTable t) { return t.getDataSource().getNumRows() > 0; }
		});
		// Column 1 of the Linux row in the platform summary is a Long count of systems, expected
		// to be 2.
		assertEquals(new Long(2), platforms.getDataSource().getTableDataItem(SpaceNetSystem.row(platforms, 0, "Linux"), 1));
	}

	@Test
	public void theSystemsViewGraphsTheirPercentUsed() throws Exception {
		SpaceNetSystem.open(new String[] { "Enterprise", "Systems" });
		final TCTable systems = SpaceNetSystem.table(SNSystemDispatcher.SYSTEM_DETAIL, new SpaceNetSystem.Rows() {
			public boolean ok(TCTable t) { return t.getDataSource().getNumRows() == 4; }
		});
		final TCGraphController[] graph = new TCGraphController[1];
		// Only the controller whose table is this exact detail table object counts; the
		// one-element array carries it out of the anonymous Condition.
		Workbench.waitFor(new Workbench.Condition() {
			public boolean met() {
				List graphs = Workbench.all(Context.getClientFrame().getContentPane(), TCGraphController.class, null);
				for (int i = 0; i < graphs.size(); i++)
					if (((TCGraphController) graphs.get(i)).getTCTable() == systems)
						graph[0] = (TCGraphController) graphs.get(i);
				return graph[0] != null;
			}
		});
		// Takes the first chart in the controller's enumeration; getYColSeries()[0] is a column
		// index into the detail table, whose label must be % Used.
		TCChart chart = (TCChart) graph[0].getTCCharts().elements().nextElement();
		assertEquals("% Used", String.valueOf(systems.getDataSource().getTableColumnLabel(chart.getYColSeries()[0])));
		assertEquals("% Used", chart.getSeriesLabelsWithOutCharLimit()[0]);
	}
}
