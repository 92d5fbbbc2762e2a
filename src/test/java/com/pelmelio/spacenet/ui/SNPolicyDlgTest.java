package com.pelmelio.spacenet.ui;

import static org.junit.Assert.assertEquals;

import com.pelmelio.Workbench;
import com.pelmelio.service.Context;
import com.pelmelio.spacenet.SpaceNetSystem;
import com.pelmelio.spacenet.mgmt.SNPolicyObject;
import com.pelmelio.spacenet.util.SNUtilities;
import com.pelmelio.ui.ResourceManager;

import java.awt.Window;
import java.util.ArrayList;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * Behind the licence check (the policy dialog used directly): saving a new policy turns its scan
 * condition into the criteria the create dispatcher sends: the record attribute, the operator
 * keyword and the threshold in bytes, with its unit.
 */
public class SNPolicyDlgTest {

	@Test
	public void theDialogSavesTheScanConditionAsCriteria() throws Exception {
		SpaceNetSystem.open(new String[] { "Policies" });
		SpaceNetSystem.teaser();

		String monitor = ResourceManager.getString("Scan_Condition.Drive_Used_Space");
		// The operator as the dialog shows it, "is" plus the Greater Than text. Saving turns it
		// into the keyword "greaterThan".
		String operator = ResourceManager.getString("FilterTab.is") + " " + ResourceManager.getString("FilterTab.Options.Greater_Than");
		ArrayList policies = new ArrayList();
		// The dialog edits this policy in place in the list, so the list is read after it closes.
		policies.add(new SNPolicyObject(0, "", SNUtilities.getObjectTypeIdFromName(SNUtilities.DRIVES).longValue(),
				monitor, operator, "500", "GB", 0, "", "", ""));
		final SNPolicyDlg dialog = new SNPolicyDlg(Context.getClientFrame(), policies);
		// Registered before setVisible, which blocks until OK closes the modal dialog.
		Workbench.whenShown(SNPolicyDlg.class, new Workbench.Act() {
			public void run(Window w) {
				((JTextField) Workbench.find(w, JTextField.class, null)).setText("Drives filling up");
				Workbench.click(w, ResourceManager.getString("OK"));
			}
		});
		dialog.setVisible(true);

		SNPolicyObject policy = (SNPolicyObject) policies.get(0);
		assertEquals("Drives filling up", policy.getPolicyName());
		assertEquals(ResourceManager.getString("Scan_ConditionXML.Drive_Used_Space"), policy.getPolicyAttribute());
		assertEquals("greaterThan", policy.getPolicyOperator());
		// 500 GB is saved in bytes: 500 × 1024³ = 536870912000. The unit is kept separately.
		assertEquals(String.valueOf(500L * 1024 * 1024 * 1024), policy.getPolicyCompareValue());
		assertEquals("GB", policy.getPolicyUnitType());
	}
}
