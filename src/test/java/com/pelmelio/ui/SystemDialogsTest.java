package com.pelmelio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelmelio.Workbench;
import com.pelmelio.service.Context;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The dialogs of the selected system's popup menu, on a Distributed system of the agent stand-in:
 * its properties come from the agent; its licence, which the stand-in refuses, is not available.
 */
public class SystemDialogsTest
{
	/** Opens the modal dialog later on the event thread and returns it once it shows. */
	private static Window open(Runnable dialog, Class type) throws Exception
	{
		Workbench.spaceNet();
		// A modal dialog's setVisible blocks, so it is opened later on the event thread and found
		// from here.
		SwingUtilities.invokeLater(dialog);
		return Workbench.shown(type);
	}

	@Test
	public void systemPropertiesShowTheAgentsHost() throws Exception
	{
		Window info = open(new Runnable()
		{
			public void run()
			{
				new SystemInfoDialog(Context.getClientFrame()).setVisible(true);
			}
		}, SystemInfoDialog.class);
		List labels = Workbench.all(info, JLabel.class, null);
		List texts = new ArrayList();
		for (int i = 0; i < labels.size(); i++)
			texts.add(((JLabel) labels.get(i)).getText());
		// The texts are read before OK disposes the dialog.
		Workbench.click(info, ResourceManager.getString("OK"));
		assertTrue(texts.toString(), texts.contains("localhost"));
	}

	@Test
	public void aRefusedLicenceIsNotAvailable() throws Exception
	{
		Window licence = open(new Runnable()
		{
			public void run()
			{
				// The constructor alone brings the dialog up; setVisible is never called.
				new LicenseInfoDialog(Context.getClientFrame());
			}
		}, LicenseInfoDialog.class);
		// Read before OK closes the pane.
		Object message = ((JOptionPane) Workbench.find(licence, JOptionPane.class, null)).getMessage();
		Workbench.click(licence, ResourceManager.getString("OK"));
		assertEquals(ResourceManager.getString("License.NotAvail"), message);
	}
}
