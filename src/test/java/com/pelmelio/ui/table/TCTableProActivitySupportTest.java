package com.pelmelio.ui.table;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelmelio.Workbench;
import com.pelmelio.dispatch.TCTableFromMetadataFactory;
import com.pelmelio.spacefinder.SpaceFinderSystem;
import com.pelmelio.spacenet.SpaceNetSystem;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.action.ToolsEditTemplatesAction;
import com.pelmelio.ui.proactivity.ActionSelectionDialog;
import com.pelmelio.ui.proactivity.TemplateEditor;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * ProActivity needs its licence, which the licence server never gives: a proactivity table's
 * Launch Action and Tools' Edit Templates show the feature teaser and start nothing.
 */
public class TCTableProActivitySupportTest
{
	@AfterClass
	public static void leave() throws Exception
	{
		SpaceFinderSystem.leave();
	}

	@Test
	public void theGateShowsTheTeaserInsteadOfTheActionSelectionAndTheTemplateEditor() throws Exception
	{
		SpaceFinderSystem.start();
		final TCTable table = TCTableFromMetadataFactory.createEmptyTCTable("DFinder_Detail", 0);
		new TCTableProActivitySupport(table);
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				JMenuItem item = (JMenuItem) Workbench.find(table.getPopups(), JMenuItem.class, ResourceManager.getString("PopupMenu.Launch_Action"));
				item.doClick();
			}
		});
		assertTrue(SpaceNetSystem.teaser().startsWith("ProActivity"));
		assertNull(Workbench.showing(ActionSelectionDialog.class));

		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				new ToolsEditTemplatesAction().actionPerformed(null);
			}
		});
		assertTrue(SpaceNetSystem.teaser().startsWith("ProActivity"));
		assertNull(Workbench.showing(TemplateEditor.class));
	}
}
