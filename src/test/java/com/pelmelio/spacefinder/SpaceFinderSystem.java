package com.pelmelio.spacefinder;

import com.pelmelio.Workbench;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.service.Context;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.spacefinder.service.SpaceFinderPersistenceService;
import com.pelmelio.spacefinder.thread.RetrieveVsamDatabaseThread;
import com.pelmelio.spacefinder.ui.config.ConfigureSystems;
import com.pelmelio.spacefinder.ui.config.ConfigureSystemsTable;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.TCXMLTree;
import com.pelmelio.ui.TCXMLTreeNodeUserObject;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;
import com.pelmelio.util.ConvertContextKey;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import standin.AgentStandIn;

/**
 * The program (Workbench) with one SpaceFinder system on an agent stand-in: the stand-in serves
 * the seed records plus MORE volumes (so a volume view spans pages) on a free loopback port; the
 * system is configured through ConfigureSystems, selected in the systems list (which pings it,
 * reads its host summary and fills the workbench tree), and its database is read and chosen as
 * Select Database does.
 */
public final class SpaceFinderSystem
{
	/**
	 * Copies of the seed's volumes, added so that a volume view spans more than one page.
	 */
	public static final int MORE = 1200;

	/**
	 * The systems list's name for the agent, "localhost:" and the agent's port.
	 */
	public static String system;

	/** The volumes the stand-in serves: the seed's and MORE. */
	public static int volumes;

	/**
	 * Stays null until readDatabases is answered, so the databases are read at most once per JVM.
	 */
	public static HashMap databases;

	/**
	 * Null until the first start; it guards the one-time setup.
	 */
	private static SFUserLoginDataNode node;

	/**
	 * The setup runs once per JVM. Every call selects the system again and reloads the metadata,
	 * because leave and other tests undo both.
	 */
	public static synchronized SFUserLoginDataNode start() throws Exception
	{
		if (node == null)
		{
			Workbench.start();
			// A pass phrase already set is kept.
			if (Context.getPassPhrase() == null)
				Context.setPassPhrase("stand-in");
			// Port 0 lets the agent take a free port.
			int port = new AgentStandIn(seed()).start(0);
			system = "localhost:" + port;
			// the user folder the persistence services write to (another test's start may have
			// emptied the home the services were made in)
			SpaceFinderPersistenceService files = (SpaceFinderPersistenceService) ServiceMgr.getService(SpaceFinderPersistenceService.class.getName());
			new File(files.getPropertyFileNameXml()).getParentFile().mkdirs();
			// The system is configured through the panel, as the dialog does, so that
			// SpacedProperties holds its node for the next line.
			configure(panel(), "localhost", Integer.toString(port));
			node = (SFUserLoginDataNode) SpacedProperties.getUserLoginDataNode("localhost", port);
		}
		// The system is selected again on every call, because each test class's leave clears the
		// selection.
		Workbench.select(system);
		if (databases == null)
		{
			readDatabases("localhost", node.getPort());
			// The first database the node lists is chosen, as Select Database does.
			node.setDatabaseName((String) node.getMultiDBList().get(0));
		}
		// a new MetadataService (another test may make one) empties the tables all instances share
		ModuleMgr.getInstance().loadXMLMetadata();
		return node;
	}

	/** Clears the systems list's selection, so that tests after these find no system selected. */
	public static void leave() throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				Context.getClientFrame().getSystemJList().clearSelection();
			}
		});
	}

	/** Selects the view's node under the tool in the workbench tree with a click, as the user does. */
	public static void open(final String tool, final String view) throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				TCXMLTree tree = Context.getClientFrameInterface().getWorkbenchToolTree();
				TreeNode root = (TreeNode) tree.getModel().getRoot();
				// Tool nodes are the root's children and views are their children; both are
				// matched by internal name, and every match is clicked.
				for (int i = 0; i < root.getChildCount(); i++)
					for (int j = 0; j < root.getChildAt(i).getChildCount(); j++)
					{
						DefaultMutableTreeNode v = (DefaultMutableTreeNode) root.getChildAt(i).getChildAt(j);
						if (internal(root.getChildAt(i)).equals(tool) && internal(v).equals(view))
						{
							TreePath path = new TreePath(v.getPath());
							// The parent is expanded first; getPathBounds gives null for a path
							// that is not shown.
							tree.expandPath(path.getParentPath());
							tree.setSelectionPath(path);
							Rectangle r = tree.getPathBounds(path);
							// A single click at the centre of the node's row.
							tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
									InputEvent.BUTTON1_DOWN_MASK, r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
						}
					}
			}
		});
		// the tree tells a click from a double click before it runs the node's action
		for (int i = 0; i < 200 && !(tool + "_" + view + "_Filter").equals(ConvertContextKey.getCurrentMdsKey()); i++)
			Thread.sleep(50);
		// The wait before this allows up to 10 seconds (200 × 50 ms) for the current key to
		// become, for example, "DFinder_Detail_Filter", and it does not fail on timeout. This
		// empty task then waits out the events queued so far.
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
			}
		});
	}

	/** Executes the open view, as its Exec button (or F5) does. */
	public static void execute() throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				try
				{
					// Checked exceptions are wrapped, so invokeAndWait rethrows them wrapped in an
					// InvocationTargetException.
					ModuleMgr.getModuleSystemDriver(system).refreshDisplay();
				}
				catch (Exception e)
				{
					throw new RuntimeException(e);
				}
			}
		});
	}

	private static String internal(TreeNode node)
	{
		// Every tree node must be a DefaultMutableTreeNode holding a TCXMLTreeNodeUserObject; any
		// other node gives a ClassCastException.
		return ((TCXMLTreeNodeUserObject) ((DefaultMutableTreeNode) node).getUserObject()).getNodeInternalName();
	}

	/** The table of that metadata name once it shows rows in the workspace (up to 20 seconds). */
	public static TCTable table(String name) throws Exception
	{
		// 400 tries × 50 ms = 20 seconds. A table counts only once it has a row; see find.
		for (int i = 0; i < 400; i++)
		{
			TCTable table = find(Context.getClientFrame().getContentPane(), name);
			if (table != null)
				return table;
			Thread.sleep(50);
		}
		throw new AssertionError("no " + name + " table shows rows");
	}

	/** The rows the table shows once it shows n (or after 20 seconds): a paged view adds a page at a time. */
	public static int rows(TCTable table, int n) throws Exception
	{
		// The count is returned even when it is short of n, so that the caller's assertion shows
		// how many rows arrived.
		for (int i = 0; i < 400 && table.getDataSource().getNumRows() < n; i++)
			Thread.sleep(50);
		return table.getDataSource().getNumRows();
	}

	/** Selects the row with a click and picks the item from its popup menu once the table shows. */
	public static void zoom(final TCTable table, int row, String item) throws Exception
	{
		// The table must be showing before it can be clicked.
		Workbench.waitFor(new Workbench.Condition()
		{
			public boolean met()
			{
				return table.isShowing();
			}
		});
		Workbench.clickCell(table, row, 0, 1);
		Workbench.popup(table, row, 0, item);
	}

	/** The view column of the table's metadata column with that database name. */
	public static int column(TCTable table, String dbName)
	{
		MetadataService metadata = (MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService");
		return metadata.getTable(((TCTableDataModel) table.getDataSource()).getDescription().getTableInternalName()).getIndexOfColumn(dbName);
	}

	private static TCTable find(Container c, String name)
	{
		// A depth-first search; the first matching table wins.
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++)
		{
			if (children[i] instanceof TCTable)
			{
				TCTable t = (TCTable) children[i];
				// A table with the right name but no rows is passed over, so callers get a filled
				// table.
				if (name.equals(((TCTableDataModel) t.getDataSource()).getDescription().getTableInternalName())
						&& t.getDataSource().getNumRows() > 0)
					return t;
			}
			else if (children[i] instanceof Container)
			{
				TCTable found = find((Container) children[i], name);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** A ConfigureSystems panel, as the Configure Systems dialog makes it. */
	public static ConfigureSystems panel() throws Exception
	{
		// A one-element array carries the panel out of the Runnable; the panel is made on the
		// event thread.
		final ConfigureSystems[] panel = new ConfigureSystems[1];
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				panel[0] = new ConfigureSystems();
			}
		});
		return panel[0];
	}

	/** Adds a row as the Add button does, fills it and saves the panel (as OK does). */
	public static boolean configure(final ConfigureSystems panel, final String host, final String port) throws Exception
	{
		final boolean[] saved = new boolean[1];
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				((JButton) Workbench.find(panel, JButton.class, ResourceManager.getString("Add"))).doClick();
				ConfigureSystemsTable table = (ConfigureSystemsTable) Workbench.find(panel, ConfigureSystemsTable.class, null);
				// Add appends its new row last.
				int row = table.getRowCount() - 1;
				String[] columns = { "Host_Name", "Port_Number", "User_ID", "Password", "Database.Name" };
				String[] values = { host, port, "admin", "admin", "PROD" };
				for (int i = 0; i < columns.length; i++)
					table.setValueAt(values[i], row, table.getColumnModel().getColumnIndex(ResourceManager.getString(columns[i])));
				saved[0] = panel.saveConfiguredSystems();
			}
		});
		return saved[0];
	}

	/** The database summary as Select Database's update button asks for it. */
	static void readDatabases(String host, int port) throws Exception
	{
		// The lock is taken before the thread starts, and the callback needs the same lock. So
		// notifyAll cannot run before wait has released it, and the answer is not lost.
		final Object done = new Object();
		synchronized (done)
		{
			new RetrieveVsamDatabaseThread(host, port, "admin", "admin", true)
			{
				protected void databaseInfoReceived(HashMap info)
				{
					synchronized (done)
					{
						databases = info;
						done.notifyAll();
					}
				}
			}.start();
			// Up to 20 seconds. A timeout throws nothing and leaves databases null.
			done.wait(20000);
		}
	}

	/** The stand-in's seed with MORE copies of its volumes, under serials V00000 on. */
	private static File seed() throws Exception
	{
		// The path is relative to the working directory.
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("stubs/data/agent-seed.xml"));
		NodeList volumes = doc.getElementsByTagName("Volume");
		int seeded = volumes.getLength();
		// The seed's volumes plus MORE; for example, 5 seeded volumes give 1205.
		SpaceFinderSystem.volumes = seeded + MORE;
		Element first = (Element) volumes.item(0);
		for (int i = 0; i < MORE; i++)
		{
			// i % seeded cycles through the seed's volumes; with 3 seeded, the copies come from 0,
			// 1, 2, 0 and so on. The serials run from V100000 to V101199.
			Element copy = (Element) volumes.item(i % seeded).cloneNode(true);
			copy.setAttribute("vol", "V" + (100000 + i));
			// Copies go under the first volume's parent, so all volumes stay siblings.
			first.getParentNode().appendChild(copy);
		}
		// Written under target and handed to AgentStandIn as its data.
		File file = new File("target/spacefinder-seed.xml");
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(file));
		return file;
	}
}
