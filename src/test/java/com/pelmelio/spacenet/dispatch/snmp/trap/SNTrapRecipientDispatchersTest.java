package com.pelmelio.spacenet.dispatch.snmp.trap;

import static org.junit.Assert.assertEquals;

import com.pelmelio.snmp.trap.TrapRecipient;
import com.pelmelio.spacenet.SpaceNetSystem;
import com.pelmelio.ui.table.TCTable;

import org.junit.Test;

/** A trap recipient added through the add dispatcher is listed in the trap recipients view. */
public class SNTrapRecipientDispatchersTest {

	@Test
	public void anAddedRecipientIsListed() throws Exception {
		SpaceNetSystem.open(new String[] { "Administration", "TrapRecipients" });
		new SNTrapRecipientAddDispatcher(new TrapRecipient("localhost", "operations console", 1162, 3, -1),
				SNTrapRecipientAddDispatcher.DEFAULT_LIST_NAME).run();
		TCTable table = SpaceNetSystem.table("SpaceNet_Administration_TrapRecipients_Detail", new SpaceNetSystem.Rows() {
			public boolean ok(TCTable t) { return SpaceNetSystem.row(t, 4, "operations console") >= 0; }
		});
		int row = SpaceNetSystem.row(table, 4, "operations console");
		assertEquals("localhost", table.getDataSource().getTableDataItem(row, 1));
		assertEquals(new Long(1162), table.getDataSource().getTableDataItem(row, 2));
		assertEquals(new Long(3), table.getDataSource().getTableDataItem(row, 3));
	}
}
