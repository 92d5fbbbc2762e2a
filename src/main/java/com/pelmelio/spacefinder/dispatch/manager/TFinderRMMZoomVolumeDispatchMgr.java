/*
 * Handles the dataset-zoom popup command for a table by reading the primary-key value of the one
 * selected row. A TFinderRMMZoomDatasetDispatcher receives that value in a one-entry HashMap under
 * "zoom_key" and runs on a new thread. Other events or commands are ignored, and an exception from
 * any step is logged instead of propagating.
 */
package com.pelmelio.spacefinder.dispatch.manager;

import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.dispatch.TFinderRMMZoomDatasetDispatcher;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.event.TCTableActionEvent;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;

import java.awt.event.ActionEvent;
import java.util.HashMap;

public class TFinderRMMZoomVolumeDispatchMgr 
extends PoolUtilizationDispatchMgrBase
{
  private static final String ZOOM_DATASET  = ResourceManager.getString("Zoom.Dataset");
  private static String[] popupMenuItem = { ZOOM_DATASET };

public TFinderRMMZoomVolumeDispatchMgr() 
{
  super(popupMenuItem);
}

public void process(ActionEvent event)
{
  int selectedRow = -1;
  
  try {
    if (!(event instanceof TCTableActionEvent)) return;
    if (!event.getActionCommand().equals(ZOOM_DATASET)) return;
    
    // Only a non-negative row from the inherited single-row check leads to a zoom.
    selectedRow = checkTheSingleRowSelection((TCTableActionEvent)event);
    if (selectedRow >= 0) {
    	MetadataService metadataService = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");
    	TCTable table = (TCTable)event.getSource();
      TCTableDataModel tm = (TCTableDataModel)table.getDataSource();
      //-- determine table source of metadata
      String tableName = tm.getDescription().getTableInternalName();  
    	nameSpace = 2;
      // The metadata primary key is an int used as a column index, so the selected row's cell in
      // that column supplies the zoom key text.
      int internalKeyName = metadataService.getTable(tableName).getPrimaryKey();
      String zoomKeyNo = table.getDataSource().getTableDataItem(selectedRow, internalKeyName).toString();
      
    	TFinderRMMZoomDatasetDispatcher zoomDispatcher = new TFinderRMMZoomDatasetDispatcher();
  	  HashMap hashMap = new HashMap();
  	  hashMap.put("zoom_key",zoomKeyNo);
  	  zoomDispatcher.setZoomHashKey(hashMap);
    	//-- add zoom key to zoom title.
    	zoomDispatcher.setDisplayZoomKey(ZOOM_DATASET + " [" + zoomKeyNo + "]");
    	//-- start zoom.
    	Thread zoomThread = new Thread(zoomDispatcher);
    	// A new thread runs the dispatcher so process returns at once; the title shown is the
    	// resource text followed by the bracketed key.
    	zoomThread.start();
    }
  }
  catch (Exception e) {
    ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("Error on user's zoom command.", 1);
  }
}

}
