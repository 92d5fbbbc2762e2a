package com.pelmelio.ui;

import static org.junit.Assert.assertEquals;

import com.pelmelio.Workbench;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.spacefinder.SpaceFinderSystem;
import com.pelmelio.spacefinder.rmi.sfinder.SfinderDetailsRmi;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.swing.JTextArea;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * The fetch-count warning: a view whose request would fetch more rows than the module's Fetch
 * Warning preference allows asks first, naming the count and the limit.
 */
public class ConfirmOptionsDialogTest
{
	@AfterClass
	public static void leave() throws Exception
	{
		SpaceFinderSystem.leave();
	}

	@Test
	public void aRequestOverTheFetchWarningAsksFirst() throws Exception
	{
		SpaceFinderSystem.start();
		// The limit comes from the preference and is read before the request.
		long limit = ModuleMgr.getModuleSystemDriver(SpaceFinderSystem.system).getFetchWarningNumber();
		final String[] asked = new String[1];
		// the dialog closes itself when the rows are in, so its text is read when it opens
		AWTEventListener opened = new AWTEventListener()
		{
			public void eventDispatched(AWTEvent e)
			{
				// WINDOW_OPENED fires once per opening. Other windows are ignored.
				if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof ConfirmOptionsDialog)
					asked[0] = ((JTextArea) Workbench.find((ConfirmOptionsDialog) e.getSource(), JTextArea.class, null)).getText();
			}
		};
		// Registered before the request, so the opening is seen even if the dialog closes at once.
		Toolkit.getDefaultToolkit().addAWTEventListener(opened, AWTEvent.WINDOW_EVENT_MASK);
		try
		{
			SpaceFinderSystem.open("SFinder", "Detail");
			SpaceFinderSystem.execute();
			// The volume count must be over the limit for the warning to appear.
			SpaceFinderSystem.rows(SpaceFinderSystem.table(SfinderDetailsRmi.DETAIL), SpaceFinderSystem.volumes);
			Workbench.waitFor(new Workbench.Condition()
			{
				public boolean met()
				{
					return asked[0] != null;
				}
			});
		}
		finally
		{
			// Removed in finally, so later tests don't get the listener.
			Toolkit.getDefaultToolkit().removeAWTEventListener(opened);
		}
		// The message takes the row count first, then the limit.
		assertEquals(MessageFormat.format(ResourceManager.getString("ConfirmOptionsDialog.Retrieve_Message"),
				new Object[] { new Long(SpaceFinderSystem.volumes), new Long(limit) }), asked[0]);
	}
}
