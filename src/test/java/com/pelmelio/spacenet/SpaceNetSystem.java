/*
 * Test helper that starts the program with one SpaceNet system and drives its UI as a user would.
 * select configures the system once per JVM through the module's configure-systems pane, caches
 * host:port in a static field and selects that system on every call. node, tree and open all build
 * on that selection. table and dialog poll the Swing hierarchy every 50 ms for up to 400 tries,
 * about 20 seconds of sleeping, before failing with AssertionError. teaser, row and the Rows
 * callback let tests answer the licence dialog and find rows.
 */
package com.pelmelio.spacenet;

import com.pelmelio.Workbench;
import com.pelmelio.event.MouseClickEventAdapter;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.service.Context;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.spacenet.ui.config.ConfigureSystems;
import com.pelmelio.spacenet.util.SNUserLoginDataNode;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.TCXMLTree;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import standin.AgentStandIn;

/**
 * The program started with a SpaceNet system on the agent stand-in (127.0.0.1, any free port),
 * configured through the module's configure-systems pane and selected in the systems list as a
 * click does: the module logs in (account, server summary, licence refresh) and shows its tree.
 */
public final class SpaceNetSystem
{
	/**
	 * host:port of the configured system, null until the first successful select; node splits it,
	 * so select must have run before node is called.
	 */
	private static String system;

	/**
	 * Synchronized so that two callers cannot both see system as null and configure the system
	 * twice.
	 */
	public static synchronized String select() throws Exception
	{
		Workbench.start();
		// A pass phrase is set only when none exists, so one already in the Context is kept.
		if (Context.getPassPhrase() == null)
			Context.setPassPhrase("spacenet-tests");
		if (system == null)
		{
			// The AgentStandIn is seeded from the agent-seed file, and start returns the port it
			// listens on; that port goes into the new system row and into the cached key.
			final int port = new AgentStandIn(new File("stubs/data/agent-seed.xml")).start(0);
			final ConfigureSystems pane = (ConfigureSystems) ModuleMgr.getModuleFactory("spacenet").getModuleSystemDriver()
					.viewConfigureSystemDialog();
			final boolean[] saved = new boolean[1];
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
					((JButton) Workbench.find(pane, JButton.class, ResourceManager.getString("Add"))).doClick();
					// After Add, the new system is taken to be the last row of the first JTable
					// found in the pane.
					JTable table = (JTable) Workbench.find(pane, JTable.class, null);
					int row = table.getRowCount() - 1;
					// The values are written into columns 0 to 5 in this order, so the array must
					// follow the pane's column order.
					String[] values = { "127.0.0.1", String.valueOf(port), "8443", "admin", "admin",
							ResourceManager.getString("Communication.Encrypt.Passwords") };
					for (int c = 0; c < values.length; c++)
						table.setValueAt(values[c], row, c);
					// The result of saveConfiguredSystems leaves the event-thread runnable through
					// the one-element array.
					saved[0] = pane.saveConfiguredSystems();
				}
			});
			if (!saved[0])
				throw new AssertionError("the system was not configured");
			// The key is cached only after a successful save, so a failed attempt throws and the
			// next select tries again.
			system = "127.0.0.1:" + port;
		}
		// Selection happens on every call, including when the system is already configured.
		Workbench.select(system);
		return system;
	}

	public static SNUserLoginDataNode node()
	{
		String[] hostPort = system.split(":");
		return (SNUserLoginDataNode) SpacedProperties.getUserLoginDataNode(hostPort[0], Integer.parseInt(hostPort[1]));
	}

	public static TCXMLTree tree()
	{
		return (TCXMLTree) Context.getClientFrameInterface().getWorkbenchToolTree();
	}

	/** Clicks the tree node (given by its element names), then double-clicks it to run its view. */
	public static void open(String[] names) throws Exception
	{
		select();
		final TCXMLTree tree = tree();
		// Walks down from the root, matching each name against the internal name that the tree
		// maps each child's display text to; if several children match, the last one wins.
		TreeNode node = (TreeNode) tree.getModel().getRoot();
		List path = new ArrayList();
		path.add(node);
		for (int n = 0; n < names.length; n++)
		{
			TreeNode child = null;
			for (int i = 0; i < node.getChildCount(); i++)
				if (names[n].equals(tree.getDisplayToInternalNameMap().get(node.getChildAt(i).toString())))
					child = node.getChildAt(i);
			if (child == null)
				throw new AssertionError("no tree node " + names[n]);
			node = child;
			path.add(node);
		}
		// Sends a single click and then a double click (click count 1, then 2) at the centre of
		// the node's bounds, selecting the node before its view runs.
		final TreePath treePath = new TreePath(path.toArray());
		for (int clicks = 1; clicks <= 2; clicks++)
		{
			final int count = clicks;
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
					tree.setSelectionPath(treePath);
					tree.scrollPathToVisible(treePath);
					Rectangle r = tree.getPathBounds(treePath);
					tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
							r.x + r.width / 2, r.y + r.height / 2, count, false, MouseEvent.BUTTON1));
				}
			});
			// Sleeps for twice MouseClickEventAdapter's double-click interval after each dispatch,
			// so consecutive click events are spaced beyond that interval.
			Thread.sleep(2 * MouseClickEventAdapter.DOUBLE_CLICK_INTERVAL_MS);
		}
	}

	/** The shown table of that metadata name, once it holds rows that satisfy the check. */
	public static TCTable table(String name, Rows check) throws Exception
	{
		// Only tables whose data source is a TCTableDataModel are matched, by the internal name in
		// its description; check is asked again on each try, so callers can wait for data to
		// arrive.
		for (int i = 0; i < 400; i++)
		{
			List tables = Workbench.all(Context.getClientFrame().getContentPane(), TCTable.class, null);
			for (int t = 0; t < tables.size(); t++)
			{
				TCTable table = (TCTable) tables.get(t);
				if (table.getDataSource() instanceof TCTableDataModel
						&& name.equals(((TCTableDataModel) table.getDataSource()).getDescription().getTableInternalName())
						&& check.ok(table))
					return table;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no table " + name + " as expected");
	}

	/** The showing dialog whose title ends with the text, once it shows. */
	public static JDialog dialog(String title) throws Exception
	{
		// Only showing JDialogs count, and String.valueOf turns a null title into the text "null"
		// instead of failing on it.
		for (int i = 0; i < 400; i++)
		{
			Window[] windows = Window.getWindows();
			for (int w = 0; w < windows.length; w++)
				if (windows[w].isShowing() && windows[w] instanceof JDialog && String.valueOf(((JDialog) windows[w]).getTitle()).endsWith(title))
					return (JDialog) windows[w];
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog " + title + " shown");
	}

	/** Waits for the feature teaser, answers its message and closes it. */
	public static String teaser() throws Exception
	{
		final JDialog dialog = dialog(ResourceManager.getString("License.Restriction.Dialog.Title"));
		String message = null;
		List labels = Workbench.all(dialog, JLabel.class, null);
		// The message is the first non-null JLabel text in the dialog; later labels are ignored.
		for (int l = 0; l < labels.size() && message == null; l++)
			message = ((JLabel) labels.get(l)).getText();
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				Workbench.click(dialog, ResourceManager.getString("OK"));
			}
		});
		return message;
	}

	/** The row whose column holds the value, or -1. */
	public static int row(TCTable table, int column, Object value)
	{
		// Both sides go through String.valueOf, so a Long 1162 matches the value "1162" and a null
		// cell matches "null"; the first matching row is returned.
		for (int r = 0; r < table.getDataSource().getNumRows(); r++)
			if (String.valueOf(value).equals(String.valueOf(table.getDataSource().getTableDataItem(r, column))))
				return r;
		return -1;
	}

	/**
	 * The condition a table must meet before table returns it; it is called off the event thread
	 * on each poll.
	 */
	public interface Rows
	{
		boolean ok(TCTable table);
	}
}
