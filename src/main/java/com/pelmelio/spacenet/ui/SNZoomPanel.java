/*
 * Extends the zoom panel's table popup menu with Show History and Show Topology entries, chosen
 * from the table's metadata and each paired with an action listener on the table.
 */
package com.pelmelio.spacenet.ui;

import com.klg.jclass.table.JCTable;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.ui.actions.SNShowHistoryAction;
import com.pelmelio.spacenet.ui.actions.SNShowTopologyAction;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.TCZoomPanel;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.util.metadata.DataTable;
import com.pelmelio.util.metadata.ShowHistoryCommand;

public class SNZoomPanel extends TCZoomPanel {
	
	private static final String SHOW_HISTORY = 
		ResourceManager.getString("PopupMenu.Show_History");
	
	private static final String SHOW_TOPOLOGY = 
		ResourceManager.getString("PopupMenu.Show_Topology");
	
	private static final String LAUNCH_ACTIVITY = 
		ResourceManager.getString("PopupMenu.Launch_Action");

    public SNZoomPanel(String name) {
		super(name);
	}

	/**
	 * The base items are added first, so these entries follow them. The table must be a TCTable,
	 * since every branch casts it.
	 */
	protected void addRightMouseMenuItems(JCTable table, String tableName){	
		super.addRightMouseMenuItems(table, tableName);
			
		// This is where menu items are added to TCTable.
                MetadataService metadataService = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");
		DataTable metaTable = metadataService.getTable(tableName);		

                // Show History is offered only when the history parameter string is non-empty;
                // getHistoryParms must not return null, or the equals call throws.
                String histStr = metaTable.getHistoryParms();
                if (!histStr.equals("")) {
                    /*
                     * If a table does not have any ShowHistoryCommands defined
                     * then it will not have a drop down menu.  When the user 
                     * selects the Show History menu item then the Show History
                     * action will run the show history commands.
                     */
                    ShowHistoryCommand[] shcArray = metaTable.getShowHistoryCommand();
                    // With commands, a submenu lists each command's popup display name in array
                    // order and the action receives the commands; without them, one menu item runs
                    // the default action.
                    if (shcArray != null) {
                        String[] addender = new String[shcArray.length];
                        for (int i=0; i<shcArray.length; i++)
                            addender[i] = shcArray[i].getPopupDisplayName();

                        ((TCTable)table).addJMenuToPopupMenu(
                                SNZoomPanel.SHOW_HISTORY, 
                                addender,
                                false 
                        );

                        ((TCTable)table).addActionListener(
                                new SNShowHistoryAction(
                                        (TCTable)table, 
                                        shcArray
                                )
                        );
                    }
                    else {
                        ((TCTable)table).addPopupMenu(SHOW_HISTORY, true);
                        ((TCTable)table).addActionListener(
                                new SNShowHistoryAction((TCTable)table));
                    }
                }

		// Topology is checked independently of history, so a table can get either entry, both or
		// neither.
		if (metaTable.isTopologyEnabled()){
			((TCTable)table).addPopupMenu(SHOW_TOPOLOGY,true);
			((TCTable)table).addActionListener(new SNShowTopologyAction((TCTable)table));
		}
		
	}
}
