package com.pelmelio;

import com.klg.jclass.table.JCTable;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.security.ChangePasswordDlg;
import com.pelmelio.service.Context;
import com.pelmelio.service.FrameworkServiceMgr;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.SystemJList;
import com.pelmelio.ui.TCClientFramework;
import com.pelmelio.ui.TCWorkbenchClient;
import com.pelmelio.ui.TCXMLTree;
import com.pelmelio.ui.action.ViewConfigureSystemAction;
import com.pelmelio.ui.branding.BrandFactory;
import com.pelmelio.ui.config.ConfigureSystemsFrame;
import com.pelmelio.util.UserLoginDataNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import standin.AgentStandIn;

/**
 * The program as TCWorkbenchClient.main starts it (brand, services, job manager, main frame,
 * modules), but for the login dialog (its pass phrase is set); started once for all the tests
 * (unless a test started main before: then the new password it asks for is given), in an empty
 * user home (surefire's user.home, target/test-home).
 */
public final class Workbench
{
	/**
	 * Set once per JVM; with the services check below, the program is started at most once,
	 * whichever test runs first.
	 */
	private static TCWorkbenchClient client;

	private static int standInPort;

	public static synchronized TCClientFramework start() throws InterruptedException
	{
		// A test that ran main itself has started the services already, so the program is not made
		// a second time.
		if (client == null && !FrameworkServiceMgr.isFrameworkServicesStarted())
		{
			// The delete recurses, so the program starts with nothing it left in the home before.
			delete(new File(System.getProperty("user.home")));
			// a user's home exists: the program makes only the folder of its own files in it
			new File(System.getProperty("user.home")).mkdirs();
			// The brand is made before the client, as main makes it.
			BrandFactory.getFirstInstance("pelmelio", "SPACEFINDER");
			client = new TCWorkbenchClient();
		}
		// invokeLater keeps this thread free, so it can poll below until the dialog is gone.
		final Window login = showing(ChangePasswordDlg.class);
		if (login != null)
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					// Only enabled fields take the password; the OK click then closes the dialog.
					List fields = all(login, JPasswordField.class, null);
					for (int i = 0; i < fields.size(); i++)
						if (((JPasswordField) fields.get(i)).isEnabled())
							((JPasswordField) fields.get(i)).setText("workbench");
					click(login, "OK");
				}
			});
		// Returns only once the dialog has closed.
		while (showing(ChangePasswordDlg.class) != null)
			Thread.sleep(50);
		// Set here when no dialog asked for one.
		if (Context.getPassPhrase() == null)
			Context.setPassPhrase("workbench");
		return Context.getClientFrame();
	}

	/**
	 * The program connected, as a user does it, to a Distributed system served by the agent
	 * stand-in on a free loopback port (admin/admin, passwords encrypted only); returns its workbench
	 * tree. The modules' metadata is loaded again if a test put another MetadataService in its place;
	 * the system is selected (and logged in) again if another system was selected since.
	 */
	public static synchronized TCXMLTree spaceNet() throws Exception
	{
		final TCClientFramework frame = start();
		// A missing table means the metadata in the current service was never loaded from the
		// modules.
		if (((MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService")).getTable("SpaceNet_Enterprise_Systems_Detail") == null)
			ModuleMgr.getInstance().loadXMLMetadata();
		if (standInPort == 0)
		{
			standInPort = new AgentStandIn(new File("stubs/data/agent-seed.xml")).start(0);
			// The watcher starts before the action, so it is already waiting if the action only
			// returns once the frame is closed.
			whenShown(ConfigureSystemsFrame.class, new Act()
			{
				public void run(Window w)
				{
					JTabbedPane tabs = (JTabbedPane) find(w, JTabbedPane.class, null);
					tabs.setSelectedIndex(1);
					JPanel panel = (JPanel) tabs.getComponentAt(1);
					((AbstractButton) find(panel, AbstractButton.class, "Add")).doClick();
					JTable table = (JTable) find(panel, JTable.class, null);
					// Add appends the new row, so it is the last one.
					int row = table.getRowCount() - 1;
					table.setValueAt("localhost", row, 0);
					table.setValueAt("" + standInPort, row, 1);
					table.setValueAt("" + (standInPort + 1), row, 2);
					table.setValueAt("admin", row, 3);
					table.setValueAt("admin", row, 4);
					// The cell takes the shown, localized text, not a resource key.
					table.setValueAt(ResourceManager.getString("Communication.Encrypt.Passwords"), row, 5);
					click(w, "OK");
				}
			});
			new ViewConfigureSystemAction().actionPerformed(null);
			// The frame closes once OK has accepted the row.
			waitFor(new Condition()
			{
				public boolean met()
				{
					return showing(ConfigureSystemsFrame.class) == null;
				}
			});
		}
		// The list names the system host:port.
		return select("localhost:" + standInPort);
	}

	/**
	 * Selects the system with a left click in the systems list, as the user does, and waits until
	 * it is online with its workbench tree shown; returns the tree. The click waits until the list
	 * holds the system and the ping that configuring it sent is answered (an answer after the
	 * login's would set the system back from online, and its tree would go); a click that brings
	 * nothing in a minute is made again, twice at most.
	 */
	public static TCXMLTree select(final String system) throws Exception
	{
		final SystemJList systems = Context.getClientFrame().getSystemJList();
		String[] hostPort = system.split(":");
		final UserLoginDataNode node = (UserLoginDataNode) SpacedProperties.getUserLoginDataNode(hostPort[0], Integer.parseInt(hostPort[1]));
		// Up to a minute (1200 × 50 ms) while status 2 stays or the list does not yet hold the
		// system.
		for (int i = 0; i < 1200 && (node.getConnectionStatus() == 2 || index(systems, system) < 0); i++)
			Thread.sleep(50);
		// At most three clicks, each given up to a minute below.
		for (int attempt = 0; attempt < 3 && !online(system, node); attempt++)
		{
			node.setConnectionStatus(3);
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
					// The cell bounds are read on the event thread; the click lands 10 and 5
					// pixels inside the cell.
					Rectangle r = systems.getCellBounds(index(systems, system), index(systems, system));
					mouse(systems, r.x + 10, r.y + 5, 1);
				}
			});
			for (int i = 0; i < 1200 && !online(system, node); i++)
				Thread.sleep(50);
		}
		if (!online(system, node))
			throw new AssertionError("the system " + system + " did not connect (status " + node.getConnectionStatus() + ")");
		return Context.getClientFrame().getWorkbenchToolTree();
	}

	private static int index(SystemJList systems, String system)
	{
		for (int i = 0; i < systems.getModel().getSize(); i++)
			if (system.equals(String.valueOf(systems.getModel().getElementAt(i))))
				return i;
		return -1;
	}

	/** The system is selected and online, and the workbench tree shown is its own. */
	private static boolean online(String system, UserLoginDataNode node)
	{
		TCXMLTree tree = Context.getClientFrame().getWorkbenchToolTree();
		// A tree left over from another system does not count: its root must carry this system's
		// name.
		return node.getConnectionStatus() == 0 && system.equals(Context.getClientFrame().getSystemJList().getSelectedSystem())
				&& tree != null && system.equals(String.valueOf(tree.getModel().getRoot()));
	}

	/**
	 * Clicks the tree's node (the one whose name is given) and waits for its tabs, clicking again
	 * if they do not come (a click can be lost while the tree is still being built); a node already
	 * selected is left as it is.
	 */
	public static void open(final JTree tree, final String node) throws Exception
	{
		if (tree.getSelectionPath() != null && tree.getSelectionPath().getLastPathComponent().toString().equals(node))
			return;
		// More than one tab means the node's tabs have come.
		for (int attempt = 0; attempt < 3 && Context.getClientFrame().getWorkspaceTabPane().getTabCount() <= 1; attempt++)
		{
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
					// getRowCount grows as rows expand, so nested rows are expanded too.
					for (int i = 0; i < tree.getRowCount(); i++)
						tree.expandRow(i);
					for (int i = 0; i < tree.getRowCount(); i++)
						if (tree.getPathForRow(i).getLastPathComponent().toString().equals(node))
						{
							// Cleared first, so the count below sees only the tabs this click
							// brings.
							Context.getClientFrame().getWorkspaceTabPane().removeAll();
							Rectangle r = tree.getRowBounds(i);
							mouse(tree, r.x + 20, r.y + 5, 1);
							return;
						}
				}
			});
			// Up to five seconds (100 × 50 ms) per click.
			for (int i = 0; i < 100 && Context.getClientFrame().getWorkspaceTabPane().getTabCount() <= 1; i++)
				Thread.sleep(50);
		}
		if (Context.getClientFrame().getWorkspaceTabPane().getTabCount() <= 1)
			throw new AssertionError("the node " + node + " did not open");
	}

	/** Opens the node of the Distributed system and executes its view with an empty filter. */
	public static void execute(String node) throws Exception
	{
		open(spaceNet(), node);
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				// click only presses showing buttons, so the Filter tab must be in front for Clear
				// and Execute.
				filterTab();
				click(Context.getClientFrame(), "Clear");
				click(Context.getClientFrame(), "Execute");
			}
		});
	}

	/** Brings the View tab and its Filter tab to the front. */
	public static void filterTab()
	{
		JTabbedPane tabs = Context.getClientFrame().getWorkspaceTabPane();
		// The first workspace tab is the View; inside it, the first tab is the Filter.
		tabs.setSelectedIndex(0);
		((JTabbedPane) find(tabs, JTabbedPane.class, null)).setSelectedIndex(0);
	}

	/**
	 * Waits up to twenty seconds for the visible view to show the row count beside "Rows:" and for
	 * the requests to be finished (the request handler holds a call until its rows are dispatched):
	 * the rows show while the request's thread still builds the view, e.g. a zoom's card shows
	 * before its Back button is enabled.
	 */
	public static void rows(final String count) throws InterruptedException
	{
		// 400 × 50 ms is twenty seconds; both conditions must hold together.
		for (int i = 0; i < 400 && !(count.equals(rows()) && RequestHandler.getInstance().getCalls() == null); i++)
			Thread.sleep(50);
		if (!count.equals(rows()))
			throw new AssertionError("rows: " + rows() + ", not " + count);
		if (RequestHandler.getInstance().getCalls() != null)
			throw new AssertionError("requests still running: " + RequestHandler.getInstance().getCalls());
	}

	/** The row count the visible view shows beside "Rows:". */
	public static String rows()
	{
		List labels = all(Context.getClientFrame(), JLabel.class, null);
		// Stops one short of the end because the count is the label after "Rows:" in component
		// order.
		for (int i = 0; i + 1 < labels.size(); i++)
			if (((JLabel) labels.get(i)).isShowing() && "Rows:".equals(((JLabel) labels.get(i)).getText()))
				return ((JLabel) labels.get(i + 1)).getText();
		return null;
	}

	/** The table showing in the window. */
	public static JCTable table(Container c)
	{
		List tables = all(c, JCTable.class, null);
		for (int i = 0; i < tables.size(); i++)
			if (((Component) tables.get(i)).isShowing())
				return (JCTable) tables.get(i);
		return null;
	}

	/** Clicks a view cell of the table with the left button, later on the event thread (it may open a modal dialog). */
	public static void clickCell(final JCTable table, final int row, final int column, final int clicks)
	{
		// invokeLater so a modal dialog opened by the click does not block the caller.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				MouseEvent at = at(table, row, column);
				mouse(at.getComponent(), at.getX(), at.getY(), clicks);
			}
		});
	}

	/**
	 * Right-clicks a view cell of the table, which opens its popup menu, waits until the menu shows
	 * the item with the text (some tables show their menu later on the event thread), then clicks it
	 * later on the event thread (it may open a modal dialog).
	 */
	public static void popup(final JCTable table, final int row, final int column, final String text) throws InterruptedException
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				MouseEvent at = at(table, row, column);
				Component area = at.getComponent();
				// Press and release carry popupTrigger true, which is what makes the table open
				// its menu.
				area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, at.getX(), at.getY(), 1, true, MouseEvent.BUTTON3));
				area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, at.getX(), at.getY(), 1, true, MouseEvent.BUTTON3));
			}
		});
		// An array, so the anonymous condition can hand back the item it found.
		final JMenuItem[] shown = { null };
		waitFor(new Condition()
		{
			public boolean met()
			{
				Window[] windows = Window.getWindows();
				for (int w = 0; w < windows.length; w++)
				{
					List items = all(windows[w], JMenuItem.class, text);
					for (int i = 0; i < items.size(); i++)
						if (((JMenuItem) items.get(i)).isShowing())
							shown[0] = (JMenuItem) items.get(i);
				}
				return shown[0] != null;
			}
		});
		// invokeLater again, since the item may open a modal dialog.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				shown[0].doClick();
			}
		});
	}

	/** A point 3 pixels into a view cell of the table, in the deepest component there. */
	private static MouseEvent at(JCTable table, int row, int column)
	{
		Rectangle r = table.getCellBounds(row, column);
		// The cell bounds are taken relative to the cell area, so the area's origin is added.
		Point origin = table.getCellAreaHandler().getCellOrigin();
		Point p = new Point(r.x + origin.x + 3, r.y + origin.y + 3);
		Component area = SwingUtilities.getDeepestComponentAt(table, p.x, p.y);
		p = SwingUtilities.convertPoint(table, p, area);
		// The event only carries the component and the point converted into it; it is never
		// dispatched.
		return new MouseEvent(area, MouseEvent.MOUSE_MOVED, 0, 0, p.x, p.y, 0, false);
	}

	/** The view column whose label is the text. */
	public static int column(JCTable table, String label)
	{
		for (int c = 0; c < table.getNumColumns(); c++)
			if (label.equals(String.valueOf(table.getDataView().getTableColumnLabel(c))))
				return c;
		return -1;
	}

	/** A press, release and click of the left button at the point. */
	public static void mouse(Component c, int x, int y, int clicks)
	{
		// All three events carry the same click count; a count of 2 makes a double click.
		int[] ids = { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED };
		for (int i = 0; i < ids.length; i++)
			c.dispatchEvent(new MouseEvent(c, ids[i], System.currentTimeMillis(), 0, x, y, clicks, false, MouseEvent.BUTTON1));
	}

	/** Waits up to ten seconds for the condition. */
	public static void waitFor(Condition condition) throws InterruptedException
	{
		// 200 × 50 ms is ten seconds; the condition is checked once more after the loop.
		for (int i = 0; i < 200 && !condition.met(); i++)
			Thread.sleep(50);
		if (!condition.met())
			throw new AssertionError("waited in vain");
	}

	public interface Condition
	{
		boolean met();
	}

	/**
	 * Children go first because File.delete removes only empty folders.
	 */
	private static void delete(File f)
	{
		File[] files = f.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			delete(files[i]);
		f.delete();
	}

	/** A showing window of the type, or holding a component of it; null if none. */
	public static Window showing(Class type)
	{
		Window[] windows = Window.getWindows();
		for (int w = 0; w < windows.length; w++)
			if (windows[w].isShowing() && (type.isInstance(windows[w]) || find(windows[w], type, null) != null))
				return windows[w];
		return null;
	}

	/** Waits up to ten seconds for a showing window of the type, or holding a component of it. */
	public static Window shown(Class type) throws InterruptedException
	{
		for (int i = 0; i < 200 && showing(type) == null; i++)
			Thread.sleep(50);
		if (showing(type) == null)
			throw new AssertionError("no " + type.getName() + " shown");
		return showing(type);
	}

	/** The components of the type in the container, in order; buttons only with the text if given. */
	public static List all(Container c, Class type, String text)
	{
		List found = new ArrayList();
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++)
		{
			// With a text given, only buttons can match; other components of the type are skipped.
			if (type.isInstance(children[i]) && (text == null
					|| children[i] instanceof AbstractButton && text.equals(((AbstractButton) children[i]).getText())))
				found.add(children[i]);
			if (children[i] instanceof Container)
				found.addAll(all((Container) children[i], type, text));
		}
		return found;
	}

	/**
	 * The first match in depth-first order; null if there is none.
	 */
	public static Component find(Container c, Class type, String text)
	{
		List found = all(c, type, text);
		return found.isEmpty() ? null : (Component) found.get(0);
	}

	/** Clicks the showing button with the text in the window. */
	public static void click(Window w, String text)
	{
		List buttons = all(w, AbstractButton.class, text);
		// Buttons of the same text on hidden tabs or panels are skipped.
		for (int i = 0; i < buttons.size(); i++)
			if (((Component) buttons.get(i)).isShowing())
			{
				((AbstractButton) buttons.get(i)).doClick();
				return;
			}
		throw new AssertionError("no button " + text);
	}

	/**
	 * Runs the action on the event thread once a window of the type shows and every thread that
	 * shows a modal dialog waits in it, from another thread; a failing action closes the window.
	 * A dialog that a test's own thread shows is showing before the thread waits in it, and one
	 * closed in between never lets the thread go (java.awt.Dialog.show).
	 */
	public static void whenShown(final Class type, final Act act)
	{
		new Thread("when " + type.getName() + " shows")
		{
			public void run()
			{
				try
				{
					final Window w = shown(type);
					waitFor(new Condition()
					{
						public boolean met()
						{
							// Every Dialog.show frame not matched by a WaitDispatchSupport.enter
							// frame belongs to a thread that has not yet begun waiting in the
							// dialog.
							Iterator stacks = Thread.getAllStackTraces().values().iterator();
							while (stacks.hasNext())
							{
								StackTraceElement[] stack = (StackTraceElement[]) stacks.next();
								int showing = 0;
								for (int i = 0; i < stack.length; i++)
									if ("java.awt.Dialog".equals(stack[i].getClassName()) && "show".equals(stack[i].getMethodName()))
										showing++;
									else if ("java.awt.WaitDispatchSupport".equals(stack[i].getClassName()) && "enter".equals(stack[i].getMethodName()))
										showing--;
								if (showing > 0)
									return false;
							}
							return true;
						}
					});
					// This thread waits until the action has run on the event thread.
					SwingUtilities.invokeAndWait(new Runnable()
					{
						public void run()
						{
							try
							{
								act.run(w);
							}
							catch (RuntimeException e)
							{
								// Disposing lets any thread waiting in a modal dialog go, so the
								// test does not hang.
								w.dispose();
								throw e;
							}
						}
					});
				}
				catch (Exception e)
				{
					// The failure is only printed; the test notices it through its own waits.
					e.printStackTrace();
				}
			}
		}.start();
	}

	public interface Act
	{
		void run(Window w);
	}
}
