/*
 * Starts the client once for the class and loads module metadata. On the event thread it shows a
 * pool-utilization detail table of three pools in a new Detail tab, and keeps the table and its
 * graph controller in static fields shared by all tests. The tests change chart types directly or
 * through the editor opened by a right-button press. They save and reload graph views through
 * GraphViewService and the user's graphviews.xml, and drive Update Graph from the table's popup.
 * Because the state is shared, each test first sets the chart type it needs, and views saved by
 * one test stay for the others.
 */
package com.pelmelio.ui.graph;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.LabelledChartDataModel;
import com.pelmelio.Workbench;
import com.pelmelio.dispatch.TCTableFromMetadataFactory;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.service.GraphViewService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.rmi.sfinder.SfinderPoolUtilizationRmi;
import com.pelmelio.ui.TCClientFramework;
import com.pelmelio.ui.TCDetailPanel;
import com.pelmelio.ui.action.NewUpdateGraphAction;
import com.pelmelio.ui.branding.BrandFactory;
import com.pelmelio.ui.graph.viewpanel.ui.TCChartTypeComboBox;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCVectorDataSource;
import com.pelmelio.util.FileUtilities;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The graph of a detail view (the pool utilization table of the mainframe module): its editor,
 * opened by a right click on the chart, changes the chart through its tabs; a graph view saved
 * goes to the user's graphviews.xml and comes back; Update Graph on the table's selected rows
 * charts those rows.
 */
public class TCGraphControllerTest
{
	private static final String TABLE = SfinderPoolUtilizationRmi.DETAIL;
	/**
	 * Both are set once in showDetailView and used by every test.
	 */
	private static TCTable table;
	private static TCGraphController graph;

	/**
	 * Builds a row of name, device type, count 4, then 18 doubles and the free percent. For POOLA
	 * (34000, 13000) that is six each of 34000, 21000 and 13000, then 38.235 percent.
	 */
	private static Vector row(String name, double cap, double free)
	{
		Vector row = new Vector(Arrays.asList(new Object[] { name, "3390", Long.valueOf(4) }));
		// capacity, allocated and free are each a stack of six unit cards
		double[] space = { cap, cap - free, free };
		// i / 6 maps 0-5 to capacity, 6-11 to allocated and 12-17 to free.
		for (int i = 0; i < 18; i++)
			row.add(Double.valueOf(space[i / 6]));
		row.add(Float.valueOf((float) (100 * free / cap)));
		return row;
	}

	@BeforeClass
	public static void showDetailView() throws Exception
	{
		final TCClientFramework frame = Workbench.start();
		// the modules' tables, which a test making a new MetadataService (its tables are static) wipes
		ModuleMgr.getInstance().loadXMLMetadata();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				table = TCTableFromMetadataFactory.createEmptyTCTable(TABLE);
				((TCVectorDataSource) table.getDataSource()).addRows(new Vector(Arrays.asList(new Object[] {
						row("POOLA", 34000, 13000), row("POOLB", 22000, 2500), row("POOLC", 9000, 6500) })));
				TCDetailPanel detail = new TCDetailPanel("Logical Pools");
				// Selecting the new tab makes the detail panel the one on screen.
				frame.getWorkspaceTabPane().add(detail, "Detail");
				frame.getWorkspaceTabPane().setSelectedComponent(detail);
				detail.addTable(table);
				// Found after addTable, and kept for all tests.
				graph = (TCGraphController) Workbench.find(detail, TCGraphController.class, null);
			}
		});
	}

	/**
	 * Looked up on each call rather than cached.
	 */
	private static TCChart chart()
	{
		return (TCChart) graph.getTCCharts().get(graph.getVisibleChartName().get(0));
	}

	/**
	 * The point labels of the chart's first data view; after Update Graph they name the charted
	 * rows.
	 */
	private static String[] points()
	{
		return ((LabelledChartDataModel) chart().getChart().getDataView(0).getDataSource()).getPointLabels();
	}

	@Test
	public void aRightClickOnTheChartOpensItsEditorWhoseTabsChangeTheChart() throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Set to bar first, so that the later switch to pie is a change whatever an
				// earlier test left.
				graph.changeChartTypeToBar(chart().getChartDisplayName());
			}
		});
		assertEquals(ChartDataView.BAR, chart().getChart().getDataView(0).getChartType());
		// Queued with invokeLater because the press opens the editor, which this thread then waits
		// for in Workbench.shown.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Component area = chart().getChart().getChartArea();
				area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
						InputEvent.BUTTON3_DOWN_MASK, 20, 20, 1, true, MouseEvent.BUTTON3));
			}
		});
		final Window editor = Workbench.shown(TCGraphViewPanel.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((TCChartTypeComboBox) Workbench.find(editor, TCChartTypeComboBox.class, null)).setSelectedItem(TCChartTypeComboBox.PIE);
				editor.dispose();
			}
		});
		// Choosing PIE in the editor's combo box must have changed the chart itself.
		assertEquals(ChartDataView.PIE, chart().getChart().getDataView(0).getChartType());
	}

	@Test
	public void aSavedGraphViewComesBackFromTheUsersFile() throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Saved as pie and then set back to bar, so only loading the view can make the
				// chart pie again.
				graph.changeChartTypeToPie(chart().getChartDisplayName());
				graph.saveGraphView("Pools pie");
				graph.changeChartTypeToBar(chart().getChartDisplayName());
			}
		});
		// A new service reads the file from disk, so the check sees what was written, not the
		// shared service's memory.
		GraphViewService read = new GraphViewService();
		read.loadViews(FileUtilities.readXMLFile(System.getProperty("user.home") + File.separator
				+ BrandFactory.getInstance().getProductLaunchName() + File.separator + "graphviews.xml"));
		assertTrue(read.getViewList(graph.getGraphViewTableName()).contains("Pools pie"));
		// The saved view's first chart node carries the chart type.
		GraphViewChartNode saved = (GraphViewChartNode) read.getViewChartNodeMap(TABLE, "Pools pie",
				graph.getGraphViewTableName()).getChartNode().get(0);
		assertEquals(TCChart.PIE_CHART, saved.getChartType());

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				graph.loadGraphView("Pools pie");
			}
		});
		assertEquals(ChartDataView.PIE, chart().getChart().getDataView(0).getChartType());
		assertEquals("Pools pie", graph.getCurrentGraphView());
	}

	@Test
	public void updateGraphOnTheTablesPopupChartsTheSelectedRows() throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				graph.changeChartTypeToBar(chart().getChartDisplayName());
				// Rows 1 and 2 are POOLB and POOLC.
				table.setRowSelection(1, 2);
				// The press lands 5 pixels inside the first cell of row 2, within the selection.
				Rectangle cell = table.getCellBounds(2, 0);
				table.processMouseEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
						InputEvent.BUTTON3_DOWN_MASK, cell.x + 5, cell.y + 5, 1, true, MouseEvent.BUTTON3));
				// After the press, the popup is the first element of the menu selection path.
				JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
				JMenu update = (JMenu) Workbench.find(popup, JMenu.class, NewUpdateGraphAction.UPDATE_GRAPH);
				MenuSelectionManager.defaultManager().clearSelectedPath();
				update.getItem(0).doClick();
			}
		});
		// Only the selected rows are charted, in table order.
		assertArrayEquals(new String[] { "POOLB", "POOLC" }, points());
	}

	/** Saving a view under a name it has replaces it; removing it leaves the table's other views. */
	@Test
	public void aViewSavedAgainReplacesItAndRemovingItKeepsTheOthers() throws Exception
	{
		// This is the service the controller saves into, unlike the fresh one read from disk
		// above.
		final GraphViewService views = (GraphViewService) ServiceMgr.getService("com.pelmelio.service.GraphViewService");
		final String key = graph.getGraphViewTableName();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				graph.saveGraphView("First");
				graph.saveGraphView("Second");
				// Saving First a second time must replace it, leaving one view element titled
				// First.
				graph.saveGraphView("First");
			}
		});
		assertEquals(1, titled(views, "First"));
		assertTrue(views.removeGraphView(key, "First"));
		assertFalse(views.getViewList(key).contains("First"));
		assertTrue(views.getViewList(key).contains("Second"));
		// Removing a view that is already gone returns false.
		assertFalse(views.removeGraphView(key, "First"));
	}

	/**
	 * Counts VIEW elements whose TITLE equals title across the whole document, for every table.
	 */
	private static int titled(GraphViewService views, String title)
	{
		int n = 0;
		NodeList all = views.getGraphViewDocument().getElementsByTagName(GraphViewService.VIEW);
		for (int i = 0; i < all.getLength(); i++)
			if (title.equals(((Element) all.item(i)).getAttribute(GraphViewService.TITLE))) n++;
		return n;
	}
}
