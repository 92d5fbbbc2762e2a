package com.pelmelio.spacenet.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelmelio.spacenet.SpaceNetSystem;
import com.pelmelio.ui.table.TCTable;

import org.junit.Test;

/**
 * The systems view lists every system of the server with its space, and its summaries total the
 * systems per platform.
 */
public class SNSystemDispatcherTest {

	@Test
	public void theSystemsViewListsTheSystemsAndTheirPlatforms() throws Exception {
		SpaceNetSystem.open(new String[] { "Enterprise", "Systems" });
		TCTable systems = SpaceNetSystem.table(SNSystemDispatcher.SYSTEM_DETAIL, new SpaceNetSystem.Rows() {
			public boolean ok(TCTable t) { return t.getDataSource().getNumRows() == 4; }
		});
		int row = SpaceNetSystem.row(systems, 1, "dbhost2");
		assertTrue(row >= 0);
		assertEquals("Solaris", systems.getDataSource().getTableDataItem(row, 3));
		// total space in MB, the default card of its units stack (2200 GB)
		assertEquals(new Double(2252800.0), systems.getDataSource().getTableDataItem(row, 11));

		TCTable platforms = SpaceNetSystem.table(SNSystemDispatcher.SYSTEM_SUM_PLATFORM_SPACE, new SpaceNetSystem.Rows() {
			public boolean ok(TCTable t) { return t.getDataSource().getNumRows() > 0; }
		});
		assertEquals(new Long(2), platforms.getDataSource().getTableDataItem(SpaceNetSystem.row(platforms, 0, "Linux"), 1));
	}
}
