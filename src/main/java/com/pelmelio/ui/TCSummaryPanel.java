/*
 * Shows summary tables as tabs, where each TCTable gets a SplitPanePanel with an optional graph on
 * top and an InstrumentedTCTablePanel below. addTable decides whether to graph from a user
 * preference and from table metadata. It then reuses the tab already showing, reuses a cached
 * panel for that name, or builds a new one. The fields splitPanePanel, instrumentedPanel and
 * graphController point at the panel last touched by addTable, and updateGraph(JCTable) reads
 * them, so they must be set before it runs. clearOldContext empties the tabs, the cache and these
 * fields together.
 */
package com.pelmelio.ui;

import com.klg.jclass.table.JCTable;
import com.pelmelio.service.IPropertyService;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.ui.action.NewUpdateGraphAction;
import com.pelmelio.ui.graph.TCGraphController;
import com.pelmelio.ui.tab.TCGraphTabPanel;
import com.pelmelio.ui.tab.TCSavableTableTabPanel;
import com.pelmelio.ui.tab.TCTableTabPanel;
import com.pelmelio.ui.tab.TCTableTabPanelBase;
import com.pelmelio.ui.table.InstrumentedTCTablePanel;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;
import com.pelmelio.ui.table.TCVectorDataSource;
import com.pelmelio.util.TableOperations;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TCSummaryPanel extends TCTableTabPanelBase implements TCTableTabPanel, TCSavableTableTabPanel, TCGraphTabPanel {

	/**
	 * Cache of SplitPanePanel by tab name, filled by addTable. It is static, so all instances
	 * share it, and each constructor replaces it with a new empty map.
	 */
	private static HashMap availableSplitTabPanelsMap;
	/**
	 * First-column value that marks a totals row, which updateGraph leaves out of the graphed row
	 * count.
	 */
	private static final String EXCLUDE_STRING = "Total";
	private static final String SUMMARY_NAME = ResourceManager.getString("TabbedPanes.Summary.Name");
	private static final String OFF = ResourceManager.getString("Preferences.Off");
	/**
	 * These three fields refer to the panel, table wrapper and graph of the tab last handled by
	 * addTable or updateGraph(int[]).
	 */
	private SplitPanePanel splitPanePanel = null;
	private InstrumentedTCTablePanel instrumentedPanel = null;
	private TCGraphController graphController = null;
	private JTabbedPane summaryTableTabs;
	private String currentTabName;

	public TCSummaryPanel(String tabName) {
		super(tabName);
		currentTabName = tabName;
		populate();
		availableSplitTabPanelsMap = new HashMap();
	}

	private void populate() {
		summaryTableTabs = new JTabbedPane();
		// Each time the selected tab is a SplitPanePanel, its split state is restored from the
		// hidden preference, defaulting to "0". A stored value that is not an integer makes
		// parseInt throw inside the listener.
		this.summaryTableTabs.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {

				JTabbedPane sourceTabbedPane = (JTabbedPane) e.getSource();

				if (sourceTabbedPane.getSelectedComponent() instanceof SplitPanePanel) {

					IPropertyService propertyService = (SpacedProperties) ServiceMgr.getService("com.pelmelio.service.SpacedProperties");

					String floatString = Integer.toString(0);
					String str = propertyService.getPreference("PreferencesDlg_Common_Module_Section", "PreferencesDlg_Hidden_Section", "PreferencesDlg_Tab_Split_State", floatString);
					int splitTabState = Integer.parseInt(str);
					((SplitPanePanel) sourceTabbedPane.getSelectedComponent()).setState(splitTabState);
				}
			}
		});
		setLayout(new BorderLayout());
		add(summaryTableTabs, BorderLayout.CENTER);
	}
	
	public boolean destroy() {
		return true;
	}

	public void addTable(JCTable jTable, String internalTableName) {
		addTable(jTable);
	}

	public void addTable(JCTable jTable, String internalTableName, HashMap propertyMap) {
		addTable(jTable);
	}

	public void addTable(JCTable jcTable) {

		// A plain JCTable has no view description, so it keeps the current tab name and is added
		// unwrapped by the else branch below.
		String tabName = (jcTable instanceof TCTable) ? ((TCTable) jcTable).getViewDescription().getTableDisplayName() : currentTabName;
		// Kept for createSummaryGraphPanel, which passes it to the graph controller as the tab
		// name.
		this.currentTabName = tabName;
		if (jcTable instanceof TCTable) {
			boolean graphOn = true;
			String tableInternalName = ((TCTableDataModel) ((TCTable) jcTable).getDataSource()).getDescription().getTableInternalName();
			// Graphing is on unless the user preference equals the localized "Off" string.
			String str = ((SpacedProperties) ServiceMgr.getService("com.pelmelio.service.SpacedProperties")).getPreference("PreferencesDlg_Common_Module_Section", "PreferencesDlg_User_Section", "PreferencesDlg_Graph_On_Off");
			if (str.equals(OFF)) {
				graphOn = false;
			}

			int primaryKeyColumnIndex = ((MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService")).getTable(tableInternalName).getPrimaryKey();
			String graphColumnName = ((MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService")).getTable(tableInternalName).getDefaultGraphColumnDBName();
			// A graph also needs a primary key (index -1 means none) and a non-empty default graph
			// column in the table metadata.
			if (graphOn && (primaryKeyColumnIndex == -1 || graphColumnName.equals(""))) {
				graphOn = false;
			}
			
			// NEW TAB
			if (summaryTableTabs.indexOfTab(tabName) == -1) {

				Object obj = availableSplitTabPanelsMap.get(tabName);

				// is it in our list but just not visible?
				if (obj != null) {
					splitPanePanel = (SplitPanePanel) obj;
					splitPanePanel.setGraphOn(graphOn);
					instrumentedPanel = (InstrumentedTCTablePanel) splitPanePanel.getBottomComponent();
					instrumentedPanel.updateTable((TCTable) jcTable);
					// The graph is placed in slot 0 before updateGraph runs, because updateGraph
					// works only when graphController is non-null.
					if (graphOn) {
						if (splitPanePanel.getTopComponent() instanceof TCGraphController) {
							graphController = (TCGraphController) splitPanePanel.getTopComponent();
						} else {
							graphController = createSummaryGraphPanel(tableInternalName, (TCTable) jcTable);
							splitPanePanel.add(graphController,0);							
						}

						updateGraph((JCTable) jcTable);
						graphController.setHeight(350);
						splitPanePanel.setDividerLocation(0.50);

					} else {
						// With no graph, clearing graphController and moving the divider to 0 lets
						// the table fill the tab.
						graphController = null;
						splitPanePanel.removeTopComponent();
						splitPanePanel.setDividerLocation(0.0);
					}
					summaryTableTabs.addTab(tabName, splitPanePanel);
				}				
				// this is truly new--not previously viewed
				else {
					splitPanePanel = new SplitPanePanel(tabName);
					splitPanePanel.setGraphOn(graphOn);
					instrumentedPanel = new InstrumentedTCTablePanel((TCTable) jcTable);
					splitPanePanel.add(instrumentedPanel, 1);
					if (graphOn) {
						graphController = createSummaryGraphPanel(tableInternalName, (TCTable) jcTable);
						updateGraph((JCTable) jcTable);
						splitPanePanel.add(graphController, 0);
						splitPanePanel.setDividerLocation(0.50);
					}
					summaryTableTabs.addTab(tabName, splitPanePanel);
					// Caching by tab name lets a later addTable with the same name reuse this
					// panel instead of building a new one.
					availableSplitTabPanelsMap.put(tabName, splitPanePanel);
				}
			} 
			// the tab has already been accessed
			else {

				// get the tab from the tab manager
				int tabIndexInTabManager = summaryTableTabs.indexOfTab(tabName);
				// The tab name is known to be present here, so indexOfTab returns a valid index.
				splitPanePanel = (SplitPanePanel) summaryTableTabs.getComponent(tabIndexInTabManager);
				splitPanePanel.setGraphOn(graphOn);
				instrumentedPanel = (InstrumentedTCTablePanel) splitPanePanel.getBottomComponent();
				instrumentedPanel.updateTable((TCTable) jcTable);
				if (graphOn) {
					if (splitPanePanel.getTopComponent() instanceof TCGraphController) {
						graphController = (TCGraphController) splitPanePanel.getTopComponent();
					}
					else {
						graphController = createSummaryGraphPanel(tableInternalName, (TCTable) jcTable);
						splitPanePanel.add(graphController, 0);
					}
					graphController = (TCGraphController) splitPanePanel.getTopComponent();
					graphController.setHeight(350);
					updateGraph((JCTable) jcTable);
					splitPanePanel.setDividerLocation(0.50);
				} else {
					graphController = null;
					splitPanePanel.removeTopComponent();
					splitPanePanel.setDividerLocation(0.0);
				}
			}
			// All TCTable branches leave instrumentedPanel set, so the title update and unit
			// hookup apply to every case.
			instrumentedPanel.setTitle(tabName);

			hookUpTableToUnitsSelection((TCTable) jcTable);

		} else {
			summaryTableTabs.addTab(tabName, jcTable);
		}
	}

	private TCGraphController createSummaryGraphPanel(String tableName, TCTable jcTable) {
		TCGraphController g = new TCGraphController((TCTable) jcTable, currentTabName, tableName, 0, true);
		g.setHeight(350);
		return g;
	}

	/**
	 * Graphs the first n rows, where n is the table's row count capped by the "Graph_Count"
	 * preference, minus one when a "Total" row exists. Example: with 12 rows, one of them Total,
	 * and a count of 10, the cap applies (12 is not below 10) and rows 0..8 are graphed. With 5
	 * rows and a Total, rows 0..3 are graphed. The indices always start at 0, whatever position
	 * the Total row has.
	 */
	private void updateGraph(JCTable jcTable) {
		if (graphController != null) {
			int totalRow = -1;
			TCVectorDataSource model = (TCVectorDataSource) jcTable.getDataSource();
			int numberOfRows = model.getNumRows();

			// If several rows read "Total", the last one is recorded.
			for (int i = 0; i < numberOfRows; i++) {
				if (EXCLUDE_STRING.equals(model.getTableDataItem(i, 0))) {
					totalRow = i;
				}
			}

			int numberOfRowsToGraph;
			String propString = ((SpacedProperties) ServiceMgr.getService("com.pelmelio.service.SpacedProperties")).getPreference("PreferencesDlg_Common_Module_Section", "PreferencesDlg_User_Section", "PreferencesDlg_Graph_Count");
			// The preference must parse as an integer, or NumberFormatException propagates to
			// addTable.
			int propInt = Integer.parseInt(propString);
			
			if (jcTable.getDataSource().getNumRows() < propInt) {
				if (totalRow != -1) {
					numberOfRowsToGraph = jcTable.getDataSource().getNumRows() - 1;
				} else {
					numberOfRowsToGraph = jcTable.getDataSource().getNumRows();
				}
			} else {
				if (totalRow != -1) {
					numberOfRowsToGraph = propInt - 1;
				} else {
					numberOfRowsToGraph = propInt;
				}
			}
			// update the graph
			int[] rowsToGraph = new int[numberOfRowsToGraph];
			for (int i = 0; i < rowsToGraph.length; i++) {
				rowsToGraph[i] = i;
			}
			// After updating, it adds the update-graph popup menu to the table and a
			// NewUpdateGraphAction bound to the current graphController.
			graphController.update(rowsToGraph);
			splitPanePanel.setDividerLocation(0.50);
			((TCTable) jcTable).addJMenuToPopupMenu(NewUpdateGraphAction.UPDATE_GRAPH, NewUpdateGraphAction.UPDATE_GRAPH_COMMANDS, false);
			((TCTable) jcTable).addActionListener(new NewUpdateGraphAction((TCTable) jcTable, graphController));
		} else {
			splitPanePanel.setDividerLocation(0.0);
		}
	}

	public void updateGraph(TCVectorDataSource model) {
	}

	/**
	 * Redraws the selected tab's graph with the given row indices, and does nothing when that tab
	 * has no top component.
	 */
	public void updateGraph(int[] selectedRows) {
		splitPanePanel = (SplitPanePanel) summaryTableTabs.getSelectedComponent();
		graphController = (TCGraphController) splitPanePanel.getTopComponent();
		if (graphController != null) {
			graphController.update(selectedRows);
		}
	}

	/**
	 * Collects the table from the bottom of each SplitPanePanel tab, skipping tables that are
	 * empty or all nulls. Any exception is logged, and the empty array made at the start is
	 * returned.
	 */
	public JCTable[] getSavableTables() {
		JCTable table = null;

		Component c;
		Vector v = new Vector(5);
		TCTable tcTable;
		Component tbp;
		JCTable[] tables = new JCTable[0];

		try {
			int numberOfTabs = summaryTableTabs.getTabCount();

			for (int i = 0; i < numberOfTabs; i++) {

				c = summaryTableTabs.getComponent(i);

				table = null;
				if (c instanceof SplitPanePanel) {

					tbp = ((SplitPanePanel) c).getBottomComponent();

					if (tbp instanceof InstrumentedTCTablePanel) {
						tcTable = ((InstrumentedTCTablePanel) tbp).getTable();
						if (tcTable instanceof JCTable) {
							table = (JCTable) tcTable;
						}
					}
					if (!TableOperations.tableIsEmptyOrFilledWithAllNulls(table)) {
						v.add(table);
					}
				}
			}
			int vecSize = v.size();
			tables = new JCTable[vecSize];
			for (int i = 0; i < vecSize; i++) {
				tables[i] = (JCTable) v.get(i);
			}
		} catch (Exception x) {
			((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(x);
		}
		return tables;
	}

	/**
	 * Returns the selected split panel's state, or -1 when the selected tab is not a
	 * SplitPanePanel.
	 */
	public int getState() {
		int state;
		try {
			state = ((SplitPanePanel) summaryTableTabs.getSelectedComponent()).getState();
			return state;
		} catch (ClassCastException x) {
			((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("TriStateButton Class Cast Exception in SFSummaryPanel" , 3);
			return -1;
		}
	}

	public void setState(int state) {
		try {
			Component[] components = summaryTableTabs.getComponents();
			((SplitPanePanel) summaryTableTabs.getSelectedComponent()).setState(state);
		} catch (ClassCastException x) {
			((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("TriStateButton Class Cast Exception in SFSummaryPanel" , 3);
		}
	}

	private void hookUpGraphToUnitsSelection() {
		IPropertyService propertyService = (SpacedProperties) ServiceMgr.getService("com.pelmelio.service.SpacedProperties");
		String items;

		try {
			items = (String) propertyService.getPreferenceItem("PreferencesDlg_Common_Module_Section", "PreferencesDlg_Hidden_Section", "PreferencesDlg_Units").getSelectedItem();
		} catch (Exception x) {
			((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(x);
		}

	}

	/**
	 * Clearing the cache as well means later addTable calls build fresh panels rather than reusing
	 * ones from the old context.
	 */
	public void clearOldContext() {
		summaryTableTabs.removeAll();
		unHookAllTableToUnitsSelection();
		availableSplitTabPanelsMap.clear();
		splitPanePanel = null;
		instrumentedPanel = null;
		graphController = null;
	}	
}
