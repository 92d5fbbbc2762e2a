/*
 * Opens the Policies view, answers the licence teaser and creates a Drives policy through
 * SNPolicyCreateDispatcher. It then polls the policy table until that policy is listed and checks
 * its monitor, operator, threshold and unit columns.
 */
package com.pelmelio.spacenet.dispatch.policy;

import static org.junit.Assert.assertEquals;

import com.pelmelio.spacenet.SpaceNetSystem;
import com.pelmelio.spacenet.dispatch.DispatcherFactory;
import com.pelmelio.spacenet.mgmt.SNPolicyObject;
import com.pelmelio.spacenet.util.SNUtilities;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.table.TCTable;

import org.junit.Test;

/**
 * Behind the licence check (the create dispatcher used directly): a created policy is listed, with
 * its monitor, operator, threshold and unit worked out from its criteria.
 */
public class SNPolicyDispatchersTest {

	@Test
	public void aCreatedPolicyIsListedWithItsCondition() throws Exception {
		SpaceNetSystem.open(new String[] { "Policies" });
		SpaceNetSystem.teaser();
		// The threshold is passed in bytes, 500 × 1024 × 1024 × 1024 = 536870912000, with GB as
		// the unit; the long literal 500L keeps the product from overflowing int.
		new SNPolicyCreateDispatcher(new SNPolicyObject(0, "Drives over 500 GB",
				SNUtilities.getObjectTypeIdFromName(SNUtilities.DRIVES).longValue(),
				ResourceManager.getString("Scan_ConditionXML.Drive_Used_Space"), "greaterThan",
				String.valueOf(500L * 1024 * 1024 * 1024), "GB", 1, "admin@example.invalid", "Drive", "A drive is over 500 GB.")).run();
		TCTable table = SpaceNetSystem.table(DispatcherFactory.POLICY_TABLE_NAME, new SpaceNetSystem.Rows() {
			public boolean ok(TCTable t) { return SpaceNetSystem.row(t, 1, "Drives over 500 GB") >= 0; }
		});
		int row = SpaceNetSystem.row(table, 1, "Drives over 500 GB");
		// The monitor is given by the Scan_ConditionXML key but is expected to be listed under the
		// Scan_Condition text.
		assertEquals(ResourceManager.getString("Scan_Condition.Drive_Used_Space"), table.getDataSource().getTableDataItem(row, 4));
		assertEquals(ResourceManager.getString("FilterTab.Options.Greater_Than"), table.getDataSource().getTableDataItem(row, 5));
		// The listed threshold is 500, so the row shows the value converted back into GB rather
		// than the byte count.
		assertEquals("500", table.getDataSource().getTableDataItem(row, 6));
		assertEquals("GB", table.getDataSource().getTableDataItem(row, 7));
	}
}
