/*
 * Starts the client and clicks the menu bar's Help item on the event thread, then checks that the
 * help service's broker reports itself displayed. It hides the help again, runs the About action,
 * reads the version text from the about box and closes the box with its OK button. The text must
 * contain the brand's product version.
 */
package com.pelmelio.ui.action;

import static org.junit.Assert.assertTrue;

import com.pelmelio.Workbench;
import com.pelmelio.service.Context;
import com.pelmelio.service.HelpService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.TCClientFramework_AboutBox;
import com.pelmelio.ui.TCMenuBar;
import com.pelmelio.ui.branding.BrandFactory;

import java.awt.Window;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/** The Help menu: its Help item opens the help set; About shows the product's version. */
public class HelpAboutActionTest
{
	@Test
	public void helpOpensTheHelpSetAndAboutShowsTheVersion() throws Exception
	{
		Workbench.start();
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				((TCMenuBar) Context.getClientFrame().getJMenuBar()).getHelpMenuItem().doClick();
			}
		});
		HelpService help = (HelpService) ServiceMgr.getService("com.pelmelio.service.HelpService");
		assertTrue(help.getHb().isDisplayed());
		// Hidden again so the help window does not stay open while the About box is handled.
		help.getHb().setDisplayed(false);

		// Queued with invokeLater so this thread is free to wait in Workbench.shown; with
		// invokeAndWait it would not return while the action is still showing the box.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				new HelpAboutAction().actionPerformed(null);
			}
		});
		Window about = Workbench.shown(TCClientFramework_AboutBox.class);
		String version = ((JTextComponent) Workbench.find(about, JTextComponent.class, null)).getText();
		// The box is closed before the assertion, so a failing check does not leave it open.
		Workbench.click(about, ResourceManager.getString("OK"));
		assertTrue(version, version.indexOf(BrandFactory.getInstance().getProductVersion()) >= 0);
	}
}
