/*
 * Split-pane tab that shows a TCTable in an instrumented wrapper at position 1 and a forecast
 * graph at position 0. The first addTable call creates the wrapper, later calls swap the table
 * inside it, and every call builds a fresh graph controller. getTable and getSavableTables read
 * the table back from the split pane's bottom component. clearOldContext removes the table, drops
 * the graph and unhooks units selection before the next context.
 */
package com.pelmelio.ui;

import com.klg.jclass.table.JCTable;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.graph.TCGraphController;
import com.pelmelio.ui.tab.SplittableTabPanel;
import com.pelmelio.ui.tab.TCGraphTabPanel;
import com.pelmelio.ui.tab.TCSavableTableTabPanel;
import com.pelmelio.ui.tab.TCTabPanel;
import com.pelmelio.ui.table.InstrumentedTCTablePanel;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;
import com.pelmelio.ui.table.TCVectorDataSource;
import com.pelmelio.util.TableOperations;

import java.awt.Component;
import java.util.HashMap;

public class TCForecastPanel extends SplitPanePanel implements TCTabPanel, TCGraphTabPanel, SplittableTabPanel, TCSavableTableTabPanel
{
	private InstrumentedTCTablePanel instrumentedPanel = null;
	private TCGraphController graphController = null;

	private final static String FORECAST_NAME = ResourceManager.getString("TabbedPanes.Forecast.Name");

	/**
	 * Creates a new ForecastPanel object.
	 *
	 * @param perspective
	 */
	public TCForecastPanel( String perspective )
	{
		super( perspective );
	}

	/**
	 * Ignores its arguments and adds nothing; only the one- and two-argument forms place a table.
	 */
	public void addTable(JCTable dataTable, String displayName, HashMap tabFilterInfo)
	{
	}

	public void addTable(JCTable dataTable)
	{
		if (dataTable instanceof TCTable)
		{
			// The wrapper is created once and reused, so later tables are swapped in through
			// updateTable.
			if(instrumentedPanel == null)
			{
				instrumentedPanel = new InstrumentedTCTablePanel( (TCTable)dataTable );
				this.add(instrumentedPanel, 1);
			}
			else
				instrumentedPanel.updateTable((TCTable)dataTable);

			// The cast requires the table's data source to be a TCTableDataModel; the internal
			// table name identifies the graph's product.
			String productName = ((TCTableDataModel)((TCTable)dataTable).getDataSource()).getDescription().getTableInternalName();

			// A new controller replaces the previous one at position 0 on every call; no rows are
			// graphed here, and updateGraph(int[]) supplies them later.
			this.graphController = createDetailGraphPanel(productName, (TCTable)dataTable);
			this.add(graphController, 0);
			this.setDividerLocation(0.5);
			hookUpTableToUnitsSelection((TCTable)dataTable);
		}
		else
		{
			// A table that is not a TCTable is added bare, so getTable and getSavableTables find
			// no instrumented panel and return null or an empty array.
			this.add(dataTable, 1);
		}
	}

	public void addTable(JCTable dataTable, String displayName)
	{
		this.addTable(dataTable);
	}

	public JCTable getTable(String displayName)
	{
		TCTable returnTable = null;

		try
		{
			Component bottomComponent = splitPane.getBottomComponent();

			if (bottomComponent instanceof InstrumentedTCTablePanel)
			{
				returnTable = ((InstrumentedTCTablePanel)bottomComponent).getTable();
			}
		}
		catch (Exception e)
		{
			((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
		}

		return (returnTable);
	}

	/**
	 * Create the graph controller.
	 *
	 * @return TCGraphController
	 */
	private TCGraphController createDetailGraphPanel(String productName, TCTable dataTable)
	{
		// Unlike the other arguments, the controller's height is fixed here at 350.
		TCGraphController graphController = new TCGraphController(dataTable, FORECAST_NAME, productName, 2, false);
		graphController.setHeight(350);
		return graphController;
	}

	public void updateGraph(TCVectorDataSource dataSource)
	{
	}

	/**
	 * Rows are dropped when no graph exists, for example after clearOldContext.
	 */
	public void updateGraph(int[] rows)
	{
		if (this.graphController != null)
		{
			this.graphController.update(rows);
		}
	}

	/**
	 * Repaints only the table wrapper and does nothing before the first addTable.
	 */
	public void repaint()
	{
		if (instrumentedPanel != null)
			instrumentedPanel.repaint();
	}

	/**
	 * Returns an empty array when the bottom component is not an instrumented panel, when the
	 * table is empty or all nulls, or when an exception is logged; otherwise it returns a
	 * one-element array.
	 */
	public JCTable[] getSavableTables()
	{
		JCTable[] returnTable = new JCTable[0];
		TCTable table = null;

		try
		{
			Component bottomComponent = splitPane.getBottomComponent();

			if (bottomComponent instanceof InstrumentedTCTablePanel)
			{
				// get table
				table = ((InstrumentedTCTablePanel)bottomComponent).getTable();
			}
			else
			{
				return (returnTable);
			}

			boolean tableIsEmptyOrAllNulls = TableOperations.tableIsEmptyOrFilledWithAllNulls((JCTable)table);

			if ( ! tableIsEmptyOrAllNulls )
			{
				returnTable = new JCTable[1];
				returnTable[0] = table;
			}
		}
		catch (Exception e)
		{
			((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
		}

		return (returnTable);
	}

	public void clearOldContext()
	{
		// if the instrumentedPanel is not null, need to remove the table
		if(instrumentedPanel != null)
			instrumentedPanel.removeTable();

		//if there is a graph, need to remove it
		if(graphController != null)
		{
			graphController.removeGraphs();
			// Clearing the reference makes later updateGraph(int[]) calls no-ops until addTable
			// builds a new graph.
			graphController = null;
		}
		unHookAllTableToUnitsSelection();
	}
}
