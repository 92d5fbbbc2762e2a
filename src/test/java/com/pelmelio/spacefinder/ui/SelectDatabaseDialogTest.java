package com.pelmelio.spacefinder.ui;

import static org.junit.Assert.assertEquals;

import com.pelmelio.Workbench;
import com.pelmelio.spacefinder.SpaceFinderSystem;
import com.pelmelio.ui.ResourceManager;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * Select Database shows the record totals of the database read with counts; Update List reads
 * the databases again without counting their records, so the totals read N/A.
 */
public class SelectDatabaseDialogTest
{
	@AfterClass
	public static void leave() throws Exception
	{
		SpaceFinderSystem.leave();
	}

	@Test
	public void updateListWithoutCountsLeavesTheTotalsOut() throws Exception
	{
		// The dialog is built on the event thread. The port goes in as a final local, and the
		// dialog comes out through a one-element array.
		final int port = SpaceFinderSystem.start().getPort();
		final SelectDatabaseDialog[] dialog = { null };
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				dialog[0] = new SelectDatabaseDialog("localhost", Integer.toString(port));
			}
		});
		// The value label is fetched once and kept. Update List changes the text of this same
		// label.
		final JLabel volumes = value(dialog[0], ResourceManager.getString("Database.Total.Volume_Records"));
		assertEquals(Integer.toString(SpaceFinderSystem.volumes), volumes.getText());

		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				((AbstractButton) Workbench.find(dialog[0], AbstractButton.class, ResourceManager.getString("Database.UpdateSelect"))).doClick();
			}
		});
		Workbench.waitFor(new Workbench.Condition()
		{
			public boolean met()
			{
				// waitFor polls until the label reads N/A, since the counts-free reading is done
				// in the background.
				return "N/A".equals(volumes.getText());
			}
		});
	}

	/** The label that shows the value beside the caption. */
	private static JLabel value(SelectDatabaseDialog dialog, String caption)
	{
		List labels = Workbench.all(dialog, JLabel.class, null);
		int i = 0;
		// This relies on each value label coming right after its caption in Workbench.all's order.
		// A caption that is absent runs past the end and throws IndexOutOfBoundsException.
		while (!caption.equals(((JLabel) labels.get(i)).getText()))
			i++;
		return (JLabel) labels.get(i + 1);
	}
}
