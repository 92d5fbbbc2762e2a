package com.pelmelio.spacenet.dispatch;

import static org.junit.Assert.assertEquals;

import com.pelmelio.Workbench;
import com.pelmelio.spacenet.SpaceNetSystem;
import com.pelmelio.spacenet.dispatch.policy.SNPolicyZoomDispatcher;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.table.TCTable;

import org.junit.Test;

/**
 * The SRM log and the policies (with their violation log) stay behind the licence check, whose
 * teaser DispatcherFactoryTest sees. Behind it (the dispatchers used directly): the SRM log lists
 * the server's log records; View Violation Log on a policy's row lists that policy's violations.
 */
public class SNLogDispatchersTest {

	@Test
	public void theSrmLogListsTheServersLogRecords() throws Exception {
		SpaceNetSystem.open(new String[] { "SRMLog" });
		// The licence dialog is closed first. The dispatcher is then run directly, so the licence
		// check is not in its path.
		SpaceNetSystem.teaser();
		new SNSRMLogDispatcher().run();
		TCTable log = SpaceNetSystem.table(SNSRMLogDispatcher.SRM_LOG, new SpaceNetSystem.Rows() {
			// The server's log holds exactly three records.
			public boolean ok(TCTable t) { return t.getDataSource().getNumRows() == 3; }
		});
		// The record is found by its column 4 text, and its column 2 must read "error".
		assertEquals("error", log.getDataSource().getTableDataItem(SpaceNetSystem.row(log, 4, "Agent not responding"), 2));
	}

	@Test
	public void theViolationLogOfAPolicyListsThatPolicysViolations() throws Exception {
		SpaceNetSystem.open(new String[] { "Policies" });
		// The licence dialog is closed before the dispatcher is run directly.
		SpaceNetSystem.teaser();
		new SNPolicyZoomDispatcher(DispatcherFactory.POLICY_TABLES_NAME_LIST).run();
		TCTable policies = SpaceNetSystem.table(DispatcherFactory.POLICY_TABLE_NAME, new SpaceNetSystem.Rows() {
			public boolean ok(TCTable t) { return SpaceNetSystem.row(t, 1, "Volume over 90%") >= 0; }
		});
		int row = SpaceNetSystem.row(policies, 1, "Volume over 90%");
		// The row is clicked before the popup, so the popup command acts on that row.
		Workbench.clickCell(policies, row, 1, 1);
		Workbench.popup(policies, row, 1, ResourceManager.getString("PopupMenu.ViolationLog"));
		TCTable log = SpaceNetSystem.table(DispatcherFactory.POLICY_VIOLATION_LOG_TABLE_NAME, new SpaceNetSystem.Rows() {
			public boolean ok(TCTable t) { return t.getDataSource().getNumRows() > 0; }
		});
		assertEquals(1, log.getDataSource().getNumRows());
		// The only violation carries the same column 0 value as the policy's row.
		assertEquals(policies.getDataSource().getTableDataItem(row, 0), log.getDataSource().getTableDataItem(0, 0));
	}
}
