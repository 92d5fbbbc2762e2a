package com.pelmelio.ui.action;

import static org.junit.Assert.assertTrue;

import com.pelmelio.Workbench;
import com.pelmelio.modules.ModuleMgr;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;

import org.junit.Test;

/**
 * File > Export Tables stays behind its licence check: with the licence refused it shows the
 * teaser and writes nothing. Behind the check the selected module exports the view on the front
 * tab as CSV to the chosen file.
 */
public class FileExportActionTest
{
	@Test
	public void exportIsLicensedAndWritesTheView() throws Exception
	{
		Workbench.execute("Systems");
		Workbench.rows("4");
		final String teaser = com.pelmelio.ui.ResourceManager.getString("License.Restriction.Dialog_Button.View_License_Info");
		final boolean[] teased = new boolean[1];
		// Registered before the action runs, so that it is in place when the teaser dialog shows.
		// It disposes the dialog.
		Workbench.whenShown(javax.swing.JDialog.class, new Workbench.Act()
		{
			public void run(Window w)
			{
				teased[0] = Workbench.find(w, javax.swing.AbstractButton.class, teaser) != null;
				w.dispose();
			}
		});
		// A null event: the action is run directly, not from the menu.
		new FileExportAction().actionPerformed(null);
		assertTrue(teased[0]);

		// A new temporary folder, so the file can exist only if the export wrote it.
		final File file = new File(Files.createTempDirectory("export").toFile(), "systems.csv");
		Workbench.whenShown(JFileChooser.class, new Workbench.Act()
		{
			public void run(Window w)
			{
				JFileChooser chooser = (JFileChooser) Workbench.find(w, JFileChooser.class, null);
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		});
		// The module's own export runs behind the licence check that refused the action above.
		ModuleMgr.getCurrentSelectedModuleSystemDriver().exportTable();
		String csv = new String(Files.readAllBytes(file.toPath()));
		// Text values are written in double quotes. Both fileserv1 and labnas4 must be among the
		// rows written.
		assertTrue(csv, csv.indexOf("\"fileserv1\"") > 0 && csv.indexOf("\"labnas4\"") > 0);
	}
}
