/*
 * Opens the reactivate agents dialog through its menu action, waits for its table to fill, ticks
 * the one listed agent and reads the dialog's state. With no licensed storage, the projected total
 * is over the limit. The test checks that OK is disabled and that the labels show the zero licence
 * and the over-limit error, then Cancel closes the dialog.
 */
package com.pelmelio.spacenet.ui.reactivateagents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelmelio.Workbench;
import com.pelmelio.service.Context;
import com.pelmelio.spacenet.SpaceNetSystem;
import com.pelmelio.spacenet.ui.actions.agent.ReactivateAgentMenuButtonAction;
import com.pelmelio.ui.ResourceManager;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Reactivate agents, from its menu action: the dialog lists the deactivated agent; the server
 * licenses no storage, so ticking the agent shows it over the limit and OK stays disabled.
 */
public class SNReactivateAgentsDialogTest {

	@Test
	public void theDeactivatedAgentIsListedAndNoLicenceLetsItBack() throws Exception {
		SpaceNetSystem.select();
		// The action is queued with invokeLater because showing the dialog can hold the event call
		// until the dialog closes; Workbench.shown then picks the dialog up from the test thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new ReactivateAgentMenuButtonAction().actionPerformed(
						new ActionEvent(Context.getClientFrame(), ActionEvent.ACTION_PERFORMED, ""));
			}
		});
		final SNReactivateAgentsDialog dialog = (SNReactivateAgentsDialog) Workbench.shown(SNReactivateAgentsDialog.class);
		final JTable table = (JTable) Workbench.find(dialog, JTable.class, null);
		// Rows arrive after the dialog shows, so this polls until the first row appears or 200
		// tries of 50 ms, ten seconds, have passed.
		for (int i = 0; i < 200 && table.getRowCount() == 0; i++)
			Thread.sleep(50);
		assertEquals(1, table.getRowCount());
		// Column 3 of the model holds the host name, and column 0 holds the tick box set below.
		assertEquals("oldhost5", table.getModel().getValueAt(0, 3));

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() { table.getModel().setValueAt(Boolean.TRUE, 0, 0); }
		});
		assertFalse(((JButton) Workbench.find(dialog, JButton.class, ResourceManager.getString("OK"))).isEnabled());
		// Each label's text is followed by a bar, so the check below can require "(0 " plus the
		// unit and ")" to be a whole label's text, not just part of one.
		String labels = "";
		List all = Workbench.all(dialog, JLabel.class, null);
		for (int l = 0; l < all.size(); l++)
			labels += ((JLabel) all.get(l)).getText() + "|";
		assertTrue(labels, labels.contains("(0 " + ResourceManager.getString("Preferences.Units.TB") + ")|"));
		assertTrue(labels, labels.contains(ResourceManager.getString("Error.Projected_Storage_Over_Licensed_Limit")));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() { Workbench.click(dialog, ResourceManager.getString("Cancel")); }
		});
	}
}
