/*
 * Runs one account round trip through the Administration > Accounts view. The test waits for the
 * admin account, creates another account through SNAccountCreateDispatcher, reads its row, then
 * deletes it by id with SNAccountDeleteDispatcher. Each step polls the detail table through
 * SpaceNetSystem.table until the expected row appears or disappears.
 */
package com.pelmelio.spacenet.dispatch.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelmelio.spacenet.SpaceNetSystem;
import com.pelmelio.spacenet.mgmt.SNAccountObject;
import com.pelmelio.ui.table.TCTable;

import org.junit.Test;

/**
 * The accounts view lists the accounts; an account created through the create dispatcher is then
 * listed with its privileges, and the delete dispatcher removes it again.
 */
public class SNAccountDispatchersTest {
	private static final String ACCOUNTS = "SpaceNet_Administration_Accounts_Detail";

	@Test
	public void anAccountIsCreatedFoundAndDeleted() throws Exception {
		SpaceNetSystem.open(new String[] { "Administration", "Accounts" });
		SpaceNetSystem.table(ACCOUNTS, new SpaceNetSystem.Rows() {
			public boolean ok(TCTable t) { return SpaceNetSystem.row(t, 1, "admin") >= 0; }
		});

		// The checks below read columns 2 to 4 of the new row: the e-mail address, then N, then Y.
		new SNAccountCreateDispatcher(new SNAccountObject(0, "auditor", "secret12", "auditor@example.invalid",
				false, true, false, false, false, true, true, false, true)).run();
		TCTable table = SpaceNetSystem.table(ACCOUNTS, new SpaceNetSystem.Rows() {
			public boolean ok(TCTable t) { return SpaceNetSystem.row(t, 1, "auditor") >= 0; }
		});
		int row = SpaceNetSystem.row(table, 1, "auditor");
		assertEquals("auditor@example.invalid", table.getDataSource().getTableDataItem(row, 2));
		assertEquals("N", table.getDataSource().getTableDataItem(row, 3));
		assertEquals("Y", table.getDataSource().getTableDataItem(row, 4));
		// Column 0 holds the account id as a Long, which is the value the delete dispatcher takes.
		Long id = (Long) table.getDataSource().getTableDataItem(row, 0);

		new SNAccountDeleteDispatcher(id).run();
		table = SpaceNetSystem.table(ACCOUNTS, new SpaceNetSystem.Rows() {
			// The wait also requires admin to be present, so an empty or half-reloaded table
			// cannot pass as a deletion.
			public boolean ok(TCTable t) { return SpaceNetSystem.row(t, 1, "auditor") < 0 && SpaceNetSystem.row(t, 1, "admin") >= 0; }
		});
		assertTrue(table.getDataSource().getNumRows() >= 2);
	}
}
