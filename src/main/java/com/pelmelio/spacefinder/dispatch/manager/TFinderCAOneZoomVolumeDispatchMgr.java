/*
 * Handles the dataset-zoom popup command for a table by reading the primary-key value of the one
 * selected row. That value goes to a TFinderCAOneZoomDatasetDispatcher as a one-entry HashMap
 * under "zoom_key", and the dispatcher runs on a new thread. Unmatched events are ignored, and an
 * exception from any step is logged, not rethrown.
 */
package com.pelmelio.spacefinder.dispatch.manager;

import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.dispatch.TFinderCAOneZoomDatasetDispatcher;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.event.TCTableActionEvent;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;

import java.awt.event.ActionEvent;
import java.util.HashMap;

public class TFinderCAOneZoomVolumeDispatchMgr extends PoolUtilizationDispatchMgrBase
{
  private static final String ZOOM_DATASET  = ResourceManager.getString("Zoom.Dataset");
  private static String[] popupMenuItem = { ZOOM_DATASET };

public TFinderCAOneZoomVolumeDispatchMgr() 
{
  super(popupMenuItem);
}

public void process(ActionEvent event)
{
  int selectedRow = -1;
  
  try {
    if (!(event instanceof TCTableActionEvent)) return;
    if (!event.getActionCommand().equals(ZOOM_DATASET)) return;
    
    // Only a non-negative row from the inherited single-row check proceeds; otherwise nothing
    // happens.
    selectedRow = checkTheSingleRowSelection((TCTableActionEvent)event);
    if (selectedRow >= 0) {
    	MetadataService metadataService = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");
    	TCTable table = (TCTable)event.getSource();
      TCTableDataModel tm = (TCTableDataModel)table.getDataSource();
      String tableName = tm.getDescription().getTableInternalName();  
    	nameSpace = 2;
      // The metadata primary key is an int used as the column index of the selected row's cell,
      // and that cell's text becomes the zoom key.
      int internalKeyName = metadataService.getTable(tableName).getPrimaryKey();
      String zoomKeyNo = table.getDataSource().getTableDataItem(selectedRow, internalKeyName).toString();
      
    	TFinderCAOneZoomDatasetDispatcher zoomDispatcher = new TFinderCAOneZoomDatasetDispatcher();
  	  HashMap hashMap = new HashMap();
  	  hashMap.put("zoom_key",zoomKeyNo);
  	  zoomDispatcher.setZoomHashKey(hashMap);
    	//-- add zoom key to zoom title.
    	zoomDispatcher.setDisplayZoomKey(ZOOM_DATASET + " [" + zoomKeyNo + "]");
    	//-- start zoom.
    	Thread zoomThread = new Thread(zoomDispatcher);
    	// Starting a new thread lets process return while the dispatcher works; the title is the
    	// resource text plus the key in brackets.
    	zoomThread.start();
    }
  }
  catch (Exception e) {
    ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("Error on user's zoom command.", 1);
  }
}

}
