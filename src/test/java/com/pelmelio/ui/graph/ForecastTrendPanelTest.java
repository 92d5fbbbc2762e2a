/*
 * Starts the client and loads module metadata. On the event thread it builds an empty
 * pool-utilization history table, fills it with five daily rows for POOLA and replaces the
 * workspace tabs with a History and a Forecast panel, the table going to History. A right-button
 * press on the visible chart opens the graph editor. There every data point and column is
 * selected, a ForecastTrendPanel is built from those choices, and its last text field is set to 1.
 * Clicking Create must put a table of more than five rows into the Forecast tab.
 */
package com.pelmelio.ui.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelmelio.Workbench;
import com.pelmelio.dispatch.TCTableFromMetadataFactory;
import com.pelmelio.framework.lang.SRMClientDateTime;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.TCClientFramework;
import com.pelmelio.ui.TCForecastPanel;
import com.pelmelio.ui.TCHistoryPanel;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCVectorDataSource;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A pool's history in the History tab is charted over time; the trend dialog (licensed TRENDING:
 * run here behind the check, with the points and columns chosen in the chart's editor) puts the
 * history with its least-squares forecast in the Forecast tab.
 */
public class ForecastTrendPanelTest
{
	/**
	 * 86,400,000 ms; as a long, every sum with it stays long arithmetic.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	@Test
	public void theTrendOfAPoolsHistoryGoesToTheForecastTab() throws Exception
	{
		final TCClientFramework frame = Workbench.start();
		// The history table below is built from this metadata, so it must be loaded first.
		ModuleMgr.getInstance().loadXMLMetadata();
		final TCTable[] table = new TCTable[1];
		final TCHistoryPanel history = new TCHistoryPanel("History");
		final TCForecastPanel forecast = new TCForecastPanel("Forecast");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				table[0] = TCTableFromMetadataFactory.createEmptyTCTable("SFinder_Pool-Utilization_History");
				Vector rows = new Vector();
				// The rows run from ten days ago (d = 0) to six days ago (d = 4). For d = 4: used
				// 14000, free 6000, percent 30.
				long start = System.currentTimeMillis() - 10 * DAY;
				// free space falls 1000 MB a day: 10000, 9000, ... 6000
				for (int d = 0; d < 5; d++)
					rows.add(new Vector(Arrays.asList(new Object[] { "POOLA", "3390", new SRMClientDateTime(new Date(start + d * DAY)),
							Long.valueOf(4), Double.valueOf(20000), Double.valueOf(10000 + 1000 * d), Double.valueOf(10000 - 1000 * d),
							Float.valueOf(50 - 5 * d) })));
				((TCVectorDataSource) table[0].getDataSource()).addRows(rows);
				// All tabs are removed, so the workspace holds only the History and Forecast
				// panels.
				frame.getWorkspaceTabPane().removeAll();
				frame.getWorkspaceTabPane().addTab(ResourceManager.getString("TabbedPanes.History.Name"), null, history);
				frame.getWorkspaceTabPane().addTab(ResourceManager.getString("TabbedPanes.Forecast.Name"), null, forecast);
				history.addTable(table[0]);
			}
		});
		// Looked up after the invokeAndWait returns, so addTable has run.
		final TCGraphController graph = (TCGraphController) Workbench.find(history, TCGraphController.class, null);
		final TCChart chart = (TCChart) graph.getTCCharts().get(graph.getVisibleChartName().get(0));
		// Queued with invokeLater because the press opens the editor window, which this thread
		// then waits for in Workbench.shown.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Component area = chart.getChart().getChartArea();
				// A button-3 press at (20, 20) flagged as a popup trigger, the right click that
				// opens the chart's editor.
				area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
						InputEvent.BUTTON3_DOWN_MASK, 20, 20, 1, true, MouseEvent.BUTTON3));
			}
		});
		final Window editor = Workbench.shown(TCGraphViewPanel.class);
		final ForecastTrendPanel[] trend = new ForecastTrendPanel[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				GVGDPDataPointTab points = (GVGDPDataPointTab) Workbench.find(editor, GVGDPDataPointTab.class, null);
				GVGPDataSourceTab columns = (GVGPDataSourceTab) Workbench.find(editor, GVGPDataSourceTab.class, null);
				JList list = (JList) Workbench.find(points, JList.class, null);
				// Selects indices 0 to size - 1, every entry of the list. The same is done for the
				// columns list.
				list.setSelectionInterval(0, list.getModel().getSize() - 1);
				list = (JList) Workbench.find(columns, JList.class, null);
				list.setSelectionInterval(0, list.getModel().getSize() - 1);
				// The trend uses the chart's first history entry and the points and columns just
				// selected.
				trend[0] = new ForecastTrendPanel((TCGraphViewPanel) editor, graph.getTCTable(), chart.getHistoryDataEntry()[0],
						points.getSelectedDataPoint(), columns.getSelectedDataColumnSeries());
				((JTextField) Workbench.all(trend[0], JTextField.class, null).get(Workbench.all(trend[0], JTextField.class, null).size() - 1)).setText("1");
			}
		});
		// on the event thread later: a refused form shows a modal message
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				((AbstractButton) Workbench.find(trend[0], AbstractButton.class, ResourceManager.getString("Create"))).doClick();
			}
		});
		// Waits until Create has put a table into the Forecast panel.
		Workbench.waitFor(new Workbench.Condition() {
			public boolean met() {
				return forecast.getTable(null) != null;
			}
		});
		TCTable result = (TCTable) forecast.getTable(null);
		// More than the 5 history rows, so forecast rows were added.
		assertTrue(result.getDataSource().getNumRows() > 5);
	}
}
