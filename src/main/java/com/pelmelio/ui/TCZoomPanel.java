/*
 * Shows tables as navigation cards, where each card is a split pane with the table in the bottom
 * half and, when preferences and table metadata allow it, a graph in the top half. addTable wires
 * module-specific zoom, hyperlink and right-mouse actions into each TCTable before it adds the
 * card. theContext is set only by populateFromContext, so addTable checks saved filters against
 * whichever context was populated last. Selecting a card makes the item listener send a
 * TableSelectionEvent to the tab master, and getTable, getState and setState all act on the card
 * currently shown.
 */
package com.pelmelio.ui;

import com.klg.jclass.table.JCTable;
import com.pelmelio.dispatch.IZoomDispatchMgr;
import com.pelmelio.hyperlink.action.HyperlinkAction;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.ui.action.NewUpdateGraphAction;
import com.pelmelio.ui.cardpanel.NavigationCardPanel;
import com.pelmelio.ui.event.TableSelectionEvent;
import com.pelmelio.ui.graph.TCGraphController;
import com.pelmelio.ui.tab.TCSavableTableTabPanel;
import com.pelmelio.ui.tab.TCTableTabPanel;
import com.pelmelio.ui.tab.TCTableTabPanelBase;
import com.pelmelio.ui.table.InstrumentedTCTablePanel;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;
import com.pelmelio.ui.table.TCTableProActivitySupport;
import com.pelmelio.util.TableOperations;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
* TCZoomPanel shows tables as navigation cards, each table
* with an optional graph above it
* 
*/
public class TCZoomPanel extends TCTableTabPanelBase implements TCTableTabPanel, TCSavableTableTabPanel {
	
	/**
	 * Localized text that the graph on/off preference is compared against in addTable; any other
	 * stored value leaves graphs enabled.
	 */
	private static final String OFF = ResourceManager.getString("Preferences.Off");
    /**
     * Null until populateFromContext runs; addTable passes it to tableIsViewtableForContext to
     * decide whether saved filters are applied.
     */
    protected  String theContext;              //Module context sent from the modules

	private NavigationCardPanel navCardPanel = null;
	/**
	 * Kept in a field so that destroy can unregister the same instance it added.
	 */
	private TablePanelSelectionListener selectionListener = null;

	public TCZoomPanel(String arg1) {
		super(arg1);
		setLayout(new BorderLayout());
		// Building the card panel in the constructor lets every other method use navCardPanel
		// without a null check.
		addNavCardPanel();
	}


	protected void addNavCardPanel() {
		navCardPanel = new NavigationCardPanel();
		add(navCardPanel);
		selectionListener = new TablePanelSelectionListener();
		navCardPanel.addItemListener(selectionListener);
	}

	public void addFileBrowser(JPanel browser, String browserName){
		navCardPanel.addJComponent(browser, browserName);
	}
	
	/**
	 * The card's name is the context metadata when given, otherwise the TCTable display name; a
	 * plain JCTable with no metadata gets a null name.
	 */
	public void addTable(JCTable table, String theContextMetaData, HashMap context) {
		SplitPanePanel splitPanePanel = new SplitPanePanel();
		String tableName = (table instanceof TCTable) ? ((TCTable)table).getViewDescription().getTableDisplayName() : null;
		SpacedProperties theProperties = (SpacedProperties)ServiceMgr.getService("com.pelmelio.service.SpacedProperties");
		
		// Saved split-pane state, defaulting to "0"; a stored value that is not an integer makes
		// parseInt throw out of addTable before any card is added.
		int mainPanelSize = Integer.parseInt(theProperties.getPreference("PreferencesDlg_Common_Module_Section","PreferencesDlg_Hidden_Section","PreferencesDlg_Tab_Split_State","0"));

		
		if (theContextMetaData != null) {
			tableName = theContextMetaData;
		}
		if (table instanceof TCTable) {
			// Internal name used as the key for the module zoom and hyperlink lookups, the
			// metadata lookups and the saved-filter check below.
			String theTableInternalName = ((TCTableDataModel)((TCTable) table).getDataSource()).getDescription().getTableInternalName();
	
			//index 1 is the bottom part of the split pane
			splitPanePanel.add(new InstrumentedTCTablePanel((TCTable) table), 1);
			// Hooks the table to units selection; clearOldContext undoes this with
			// unHookAllTableToUnitsSelection.
			hookUpTableToUnitsSelection((TCTable)table);
			addZoomAction(table, theTableInternalName, context);
			addHyperlinkAction((TCTable) table, theTableInternalName);
			
            //if table is context view table then apply the saved filter conditions
            if(tableIsViewtableForContext(theTableInternalName,theContext)) {
            	applySavedFilterConditionsToTable((TCTable)table);
            }
            //adds Proactivity specific Right mouse menu Items
			addRightMouseMenuItems(table, theTableInternalName);
			
			String theGraphDisplay = theProperties.getPreference("PreferencesDlg_Common_Module_Section","PreferencesDlg_User_Section","PreferencesDlg_Graph_On_Off");
			
			boolean displayGraph = true;
			if (theGraphDisplay.equals(OFF)) {
				displayGraph = false;
			}

			MetadataService theMetaService = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");

			// A primary key of -1 marks a table with no link id, and such a table never gets a
			// graph.
			int link_id = theMetaService.getTable(theTableInternalName).getPrimaryKey();

			String column_to_graph = theMetaService.getTable(theTableInternalName).getDefaultGraphColumnDBName();
			//Check for no link_id Stub Records use the default link
			if (-1 != link_id && !column_to_graph.equals("") && displayGraph) {
				TCGraphController theGraph = new TCGraphController((TCTable)table, tableName, theTableInternalName);
				theGraph.setHeight(350);
				//index 0 is the top part of the split pane
				splitPanePanel.add(theGraph, 0);
				((TCTable)table).addJMenuToPopupMenu(NewUpdateGraphAction.UPDATE_GRAPH, NewUpdateGraphAction.UPDATE_GRAPH_COMMANDS, false);
				((TCTable)table).addActionListener(new NewUpdateGraphAction((TCTable)table, theGraph));

				
			} else {
				// Overrides the saved split state, because there is no graph to show in the top
				// half.
				mainPanelSize = 1;
				splitPanePanel.setGraphOn(false);
			}


		} else {
			// A non-TCTable goes straight into the bottom half with no instrumented wrapper, so
			// getTable returns null while its card is shown.
			splitPanePanel.add(table, 1);
			splitPanePanel.setGraphOn(false);
		}
 
		navCardPanel.addJComponent(splitPanePanel, tableName);
		// Applied after the card is added, so the saved or forced state is set on the panel as it
		// is displayed.
		splitPanePanel.setState(mainPanelSize);

	}
	/**
	 * If the module's action offers commands, it becomes an action listener with one popup entry
	 * per command; otherwise it is registered as a hyperlink listener. Any exception is only
	 * logged, so the card is still added without hyperlinks.
	 */
	protected void addHyperlinkAction(TCTable theTable, String theTableInternalName) {
		try {
 			//add the hyperlink action specific for the module
			String theModuleName = ModuleMgr.getModuleSystemDriver(Context.getClientFrame().getSystemJList().getSelectedSystem()).getModuleName();
			HyperlinkAction hyperlinkAction = ModuleMgr.getModuleFactory(theModuleName).getHyperLinkActionFactory().getTableHyperLinkAction(theTableInternalName);
			if(hyperlinkAction != null ) {
				String[] hlActionArray = hyperlinkAction.getHyperLinkCommands();
				if(hlActionArray != null && hlActionArray.length > 0) {
					theTable.addActionListener(hyperlinkAction);
					for(int i = 0; i < hlActionArray.length; i++) {
						theTable.addPopupMenu(hlActionArray[i], false);
					}
				} else {
					theTable.registerHyperLinkListener(hyperlinkAction);
				}
				
			}
			
		} catch(Exception e) {
			LogService theLog = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
			theLog.logMessage(e);
		}
	}

	
	/**
	 * The parameter hides the field of the same name; the two shorter addTable overloads pass
	 * null, which becomes the dispatcher's zoom hash key.
	 */
	protected void addZoomAction(JCTable table, String theTableInternalName, HashMap theContext) {
		try {
 			//add the Zoom Action specific for the module
			String theModuleName = ModuleMgr.getModuleSystemDriver(Context.getClientFrame().getSystemJList().getSelectedSystem()).getModuleName();
			IZoomDispatchMgr zoomMgr = ModuleMgr.getModuleFactory(theModuleName).getZoomDispatchMgrFactory().getDispatcher(theTableInternalName);
			if(zoomMgr != null) {
				zoomMgr.addPopUpMenu((TCTable)table);
				zoomMgr.setZoomHashKey(theContext); 
			}
		} catch(Exception e) {
			LogService theLog = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
			theLog.logMessage(e);
		}
	}

	
    /* 
     * addRightMouseMenuItems:
     *              adds contextSensative right mouse menu items
     *
     * this is module context sensative 
     *
     * @param JCTable table - the table to recieve the mouse menu items
     * @param theTableName - the table name used to look up the configuration
     *                       information in the schema
     */
	protected void addRightMouseMenuItems(JCTable table, String theTableName) {
		MetadataService tcMetadataService = (MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService");
		// The proactivity listener is attached only when the table's metadata sets the launch
		// flag.
		if(tcMetadataService.getTable(theTableName).isLaunchProactivity()) {
			((TCTable)table).addActionListener(new TCTableProActivitySupport((TCTable)table));
		}
	}
	public void addTable(JCTable table, String theContextMetaData) {
		addTable(table, theContextMetaData, null);
	}

	public void addTable(JCTable table) {
		addTable(table, null, null );
	}

	public void addTable(String contextMetaData, JCTable table) {
		//no-op
	}

	/**
	 * Removes all cards, including file browsers, and undoes the units-selection hooks made in
	 * addTable.
	 */
	public void clearOldContext() {
		navCardPanel.removeAllJComponents();
		unHookAllTableToUnitsSelection();
	}

	public void populateFromContext(String currentContext) {
        theContext = currentContext;
		super.populateFromContext(currentContext);

	}

	/**
	 * The card panel itself is kept, but its listener is detached, so later card changes send no
	 * selection events.
	 */
	public boolean destroy() {
		navCardPanel.removeAllJComponents();
		navCardPanel.removeItemListener(selectionListener);
		selectionListener = null;
		return true;
	}

	/**
	 * Only null is accepted; the result is the table in the bottom half of the current card, or
	 * null when that card is a file browser or holds a plain JCTable.
	 */
	public JCTable getTable(String theTableName) {
		if (null != theTableName) {
			throw new UnsupportedOperationException("get of named table not yet supported!");
		}
		JCTable theTable = null;
		JComponent theCurrentTab = navCardPanel.getCurrentJComponent();
		if(null != theCurrentTab && theCurrentTab instanceof SplitPanePanel) {
			Component theComp = ((SplitPanePanel) theCurrentTab).getBottomComponent();
			if(theComp instanceof InstrumentedTCTablePanel) {
				TCTable theTCTable = ((InstrumentedTCTablePanel) theComp).getTable();
				if (theTCTable instanceof JCTable) {
					theTable = (JCTable)theTCTable;
				}
			}
		} 
		return theTable;
	}

	public JCTable[] getSavableTables() {
		JCTable[] theTables = new JCTable[0];

        try {
			JCTable theTable = this.getTable(null);
			// An empty table, or one holding only nulls, yields an empty array, so callers have
			// nothing to save.
			if ((null == theTable) || TableOperations.tableIsEmptyOrFilledWithAllNulls(theTable)){
				theTables = new JCTable[0];
			}else {
		        theTables = new JCTable[]{theTable};
			}
        }catch (Exception e) {
            logException(e);
        }
		return theTables;
    }

	/**
	 * Returns -1 when no card is shown, or, after logging, when the current card is not a split
	 * pane (for example a file browser).
	 */
	public int getState() {
		if (null == navCardPanel.getCurrentJComponent()) {
			return -1;
		}
		try {
			return(((SplitPanePanel)navCardPanel.getCurrentJComponent()).getState());
		} catch (ClassCastException cce) {
			LogService logService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
			logService.logMessage("TriStateButton Class Cast Exception in SFSummaryPanel",3);
		}
		return -1;
	}

	/**
	 * If the current card is not a split pane, the cast fails and the state stays unchanged after
	 * a log entry.
	 */
	public void setState(int state) {
		try {
			((SplitPanePanel)navCardPanel.getCurrentJComponent()).setState(state);
		} catch (ClassCastException cce) {
			LogService logService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
			logService.logMessage("TriStateButton Class Cast Exception in SFZoomPanel",3);
		}
	}

	protected void logException(Exception e) {
		LogService theLogService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
		theLogService.logMessage(e);
	}
	
	
	
	private class TablePanelSelectionListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			try {
				// Item listeners also receive DESELECTED events; only the newly selected card
				// produces an event.
				if(e.getStateChange() == ItemEvent.SELECTED) {
					JCTable theJCTable = getTable(null);
					if (theJCTable != null) {
						// The event's source is this listener rather than the panel, and the table
						// name comes from the data model, not from the card name.
						String theViewTableInternalName = ((TCTableDataModel)theJCTable.getDataSource()).getDescription().getTableInternalName();
						TableSelectionEvent theEvent = new TableSelectionEvent(this, theJCTable, theViewTableInternalName);
						getTabMaster().sendEvent(theEvent);
					}
				}
			} catch (Exception exp) {
				logException(exp);
			}
		}
	}

}
