/*
 * Turns the rows a user has selected in a table into data-row indices and passes them to a graph
 * controller. The action reacts only to the update-all and select-graph command strings loaded
 * from resources. It expects the event to be a TCTableActionEvent carrying view row numbers.
 * Select-graph routes the rows through a modal selection panel, while update-all sends them
 * straight to the controller.
 */
package com.pelmelio.ui.action;

import com.klg.jclass.table.TableDataView;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.event.TCTableActionEvent;
import com.pelmelio.ui.graph.TCGraphController;
import com.pelmelio.ui.graph.UpdateGraphSelectionPanel;
import com.pelmelio.ui.tab.TCTableTabPanel;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCVectorDataSource;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

public class NewUpdateGraphAction extends TCBasicAction {

	private TCTable table = null;
	private TCGraphController aGraphController = null;

	public static final String UPDATE_GRAPH = ResourceManager.getString("PopupMenu.Update_Graph");
	private static final String SELECT_GRAPH = ResourceManager.getString("GraphView.Graph.Select");
	private static final String UPDATE_ALL = ResourceManager.getString("GraphView.Update_All");

	/**
	 * These are the same two strings that actionPerformed checks incoming commands against,
	 * ignoring case.
	 */
	public static final String[] UPDATE_GRAPH_COMMANDS = new String[] {
			UPDATE_ALL, 
			SELECT_GRAPH
	};

	public NewUpdateGraphAction(TCTable table) {
		this.table = table;
	}
	
	public NewUpdateGraphAction(TCTable table, TCGraphController graphController) {
		this.table = table;
		this.aGraphController = graphController;
	}
	

	public void actionPerformed(ActionEvent event) {
		String aCmd = event.getActionCommand();
		
		// A command that matches neither string, ignoring case, does nothing.
		if(	(aCmd.equalsIgnoreCase(UPDATE_ALL)) || (aCmd.equalsIgnoreCase(SELECT_GRAPH)) ) { 
		try {

			// The cast expects a TCTableActionEvent whose selected rows are Integer view indices;
			// any other event type throws here, and the exception is logged below.
			ArrayList list = ((TCTableActionEvent) event).getSelectedRows();
			TCVectorDataSource ds = (TCVectorDataSource) table.getDataSource();
			TableDataView view = (TableDataView) table.getDataView(); 

			// Need to convert to the data row, probably a better way to do this. 
			ArrayList dataList = new ArrayList();
			for (int i = 0; i < list.size(); i++) {
				// Maps each displayed row to its row in the data source and drops negative
				// results, so view rows 0, 3, 7 mapping to 5, -1, 2 yield {5, 2}.
				int dRow = view.getDataRow( (Integer) list.get(i) );
				if(dRow >= 0) {			
					dataList.add(new Integer( dRow ));
				}
			}
			// Copies the list into a primitive array, because both the selection panel and the
			// controller take int[].
			int selrows[] = new int[dataList.size()];
			for (int i = 0; i < dataList.size(); i++) {
				selrows[i] = ((Integer) dataList.get(i)).intValue();
			}
			
			TCTableTabPanel tabPanel = (TCTableTabPanel) Context.getClientFrame().getWorkspaceTabPane().getSelectedComponent();
			aGraphController.getGraphInFocus();
			
			// Select-graph hands the controller and rows to a modal panel, so show() blocks until
			// that panel closes; update-all goes straight to updateGraph.
			if(aCmd.equalsIgnoreCase(SELECT_GRAPH)) {
				UpdateGraphSelectionPanel graphSelPanel;			
				graphSelPanel = new UpdateGraphSelectionPanel(this.aGraphController, selrows);
				graphSelPanel.setModal(true);
				graphSelPanel.show();
			} else {
				this.updateGraph( selrows );
			}	
             
		} catch (Exception e) {
			LogService logger = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
			logger.logMessage(e);
		}
		}
    }

	private void updateGraph(int[] selrows)
	{
		this.aGraphController.update(selrows);
	}
}
