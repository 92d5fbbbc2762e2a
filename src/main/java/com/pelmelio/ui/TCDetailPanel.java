package com.pelmelio.ui;

import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.TableDataView;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.ui.action.NewUpdateGraphAction;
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

/**
 * DetailPanel class
 *
 */
public class TCDetailPanel extends SplitPanePanel implements TCTabPanel, TCGraphTabPanel, SplittableTabPanel, TCSavableTableTabPanel
{
	private final static String EXCLUDE_STRING = "Total";
	private final static String DETAIL_NAME = ResourceManager.getString("TabbedPanes.DetailName");

	private InstrumentedTCTablePanel instrumentedPanel = null;
	protected TCGraphController graphController = null;

	private static final String OFF = ResourceManager.getString("Preferences.Off");

	/**
	 * Creates a new DetailPanel object.
	 *
	 * @param perspective
	 */
	public TCDetailPanel( String perspective )
	{
		super( perspective );
	}

	/*************************************************************************
	* When a table is added to a tabbed pane it needs to set up
	* the correct filter conditions for that specific tab, if any,
	* at this time.  It also needs to remove any unnecessary
	* graphs that may exist when the new table is put into the
	* tab pannel
	*************************************************************************/
	public void addTable(JCTable dataTable, String displayName, HashMap tabFilterInfo)
	{
		if (dataTable instanceof TCTable)
		{
			if(instrumentedPanel == null)
			{
				instrumentedPanel = new InstrumentedTCTablePanel( (TCTable)dataTable );
				this.add(instrumentedPanel, 1);
			}
			else
				instrumentedPanel.updateTable((TCTable)dataTable);

			String productName = ((TCTableDataModel)((TCTable)dataTable).getDataSource()).getDescription().getTableInternalName();
			int key = ((MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService")).getTable(productName).getPrimaryKey();
			String defaultGraphColumnDBName = ((MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService")).getTable(productName).getDefaultGraphColumnDBName();

			String stringOn = ((SpacedProperties)ServiceMgr.getService("com.pelmelio.service.SpacedProperties"))
												.getPreference("PreferencesDlg_Common_Module_Section",
												"PreferencesDlg_User_Section",
												"PreferencesDlg_Graph_On_Off");
											// sub class can call this to add right mouse menu

			addRightMouseMenuItems(dataTable, productName);

			// The graph is on unless the preference equals the localized "Off" text exactly;
			// stringOn must not be null.
			graphOn = true;
			if(stringOn.equals(OFF))
			{
				graphOn = false;
			}

			// With graphs off the old controller is dropped and the top component removed before
			// filters are applied.
			if(!graphOn)
			{
				graphController = null;
			 	this.removeTopComponent();
			}

			// if a filter was specified for this particular tab perform the query
			applySavedFilterConditionsToTable((TCTable)dataTable);

			// A graph is built only when the table has a primary key, a default graph column and
			// graphs are on; otherwise the divider moves to the top.
			if ((key != -1)&&(!defaultGraphColumnDBName.equals(""))&&graphOn)
			{
				// Create the graph panel - set this as the top graph panel
				this.graphController = createDetailGraphPanel(productName, (TCTable)dataTable);
				updateGraph((TCTable)dataTable);
				// The graph goes at split position 0, above the table.
				this.add(graphController, 0);
				((TCTable)dataTable).addJMenuToPopupMenu(NewUpdateGraphAction.UPDATE_GRAPH, NewUpdateGraphAction.UPDATE_GRAPH_COMMANDS, false);
				((TCTable)dataTable).addActionListener(new NewUpdateGraphAction((TCTable)dataTable, graphController));
				this.setDividerLocation(0.5);
			}
			else
			{
				graphOn = false;
				this.setDividerLocation(0.0);
			}

			hookUpTableToUnitsSelection((TCTable)dataTable);
		}
		else
		{
			// A table that is not a TCTable is added directly, with graphs marked off.
			graphOn = false;
			this.add(dataTable, 1);
		}
	}

	// sub class can add right mouse menu items
	protected void addRightMouseMenuItems(JCTable dataTable, String productName)
	{

	}

	public void addTable(JCTable dataTable)
	{
		// Displayname and filter info pass as null, so this overload must not rely on them.
		this.addTable(dataTable,null,null);
	}

	/**
	 * The display name is ignored.
	 */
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
		TCGraphController graphController = new TCGraphController(dataTable, DETAIL_NAME, productName);
		graphController.setHeight(350);
		return graphController;
	}

	/************************************************************************
	 * Graphs the top rows, limited by the graph count set in preferences
	 * and leaving out the summary row.
	 ************************************************************************/
	private void updateGraph(TCTable dataTable)
	{
		if (this.graphController != null)
		{
			// Finds the last row whose first column is "Total" so that the summary row is left out
			// of the count.
			int allIndex = -1;
			TCVectorDataSource ds = ((TCVectorDataSource)dataTable.getDataSource());
			int numRows = ds.getNumRows();
			for (int row = 0; row < numRows; row++)
			{
				if (EXCLUDE_STRING.equals(ds.getTableDataItem(row, 0)))
				{
					allIndex = row;
				}
			}

			// The preference must parse as an integer or a NumberFormatException escapes.
			int graphCount = Integer.parseInt(((SpacedProperties)ServiceMgr.getService("com.pelmelio.service.SpacedProperties")).getPreference("PreferencesDlg_Common_Module_Section","PreferencesDlg_User_Section","PreferencesDlg_Graph_Count"));

			// Example: with 5 rows including a Total row and a count of 10, 4 rows are graphed;
			// with 20 rows and a count of 10, 9 are graphed.
			if (dataTable.getDataSource().getNumRows() < graphCount)
			{
				if(allIndex != -1)
				{
					// subtract 1 for summary row
					graphCount = dataTable.getDataSource().getNumRows() - 1;
				}
				else
				{
					graphCount = dataTable.getDataSource().getNumRows();
				}
			}
			else
			{
				if(allIndex != -1)
				{
					graphCount = graphCount - 1;
				}
			}

			// Takes the first rows in view order, so the graph follows the current sort, and the
			// summary row is assumed not to be among them.
			int[] rows = new int[graphCount];
			TableDataView view = (TableDataView)dataTable.getDataView();

			// we always want to load up the top rows
			for (int row = 0; row < rows.length; row++)
			{
				rows[row] = view.getDataRow(row);
			}

			this.graphController.update(rows);
		}
		else
		{
			this.setDividerLocation(0.0);
		}
	}

	public void updateGraph(TCVectorDataSource dataSource)
	{
	}

	public void updateGraph(int[] rows)
	{
		if (this.graphController != null)
		{
			this.graphController.update(rows);
		}
	}

	public void repaint()
	{
		if (instrumentedPanel != null)
			instrumentedPanel.repaint();
	}

	/**
	 * Returns an empty array unless the bottom component holds a table with at least one non-null
	 * value; errors are logged and yield an empty array.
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

	/**
	 * Removes the table and graphs and unhooks unit selection so the next context starts clean.
	 */
	public void clearOldContext()
	{
		// if the instrumentedPanel is not null, need to remove the table
		if(instrumentedPanel != null)
			instrumentedPanel.removeTable();

		//if there is a graph, need to remove it
		if(graphController != null)
		{
			graphController.removeGraphs();
			graphController = null;
		}

		unHookAllTableToUnitsSelection();
	}
}
