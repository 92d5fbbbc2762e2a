/*
 * Handles the dataset-zoom popup command for a table by taking the primary-key value of the single
 * selected row. That value is passed under the map key "zoom_key" to a
 * TFinderHSMZoomDatasetDispatcher, which then runs on a new thread. Events of other types or
 * commands return silently, and an exception from any step is logged rather than thrown.
 */
package com.pelmelio.spacefinder.dispatch.manager;

import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.dispatch.TFinderHSMZoomDatasetDispatcher;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.event.TCTableActionEvent;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;

import java.awt.event.ActionEvent;
import java.util.HashMap;

public class TFinderHSMZoomVolumeDispatchMgr extends PoolUtilizationDispatchMgrBase
{
  private static final String ZOOM_DATASET  = ResourceManager.getString("Zoom.Dataset");
  private static String[] popupMenuItem = { ZOOM_DATASET };

public TFinderHSMZoomVolumeDispatchMgr() 
{
  super(popupMenuItem);
}

public void process(ActionEvent event)
{
  int selectedRow = -1;
  
  try {
    if (!(event instanceof TCTableActionEvent)) return;
    if (!event.getActionCommand().equals(ZOOM_DATASET)) return;
    
    // A negative index from the inherited single-row check means no zoom is started.
    selectedRow = checkTheSingleRowSelection((TCTableActionEvent)event);
    if (selectedRow >= 0) {
    	MetadataService metadataService = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");
    	TCTable table = (TCTable)event.getSource();
      TCTableDataModel tm = (TCTableDataModel)table.getDataSource();
      //-- determine table source of metadata
      String tableName = tm.getDescription().getTableInternalName();  
    	nameSpace = 2;
      // The primary key found in the table's metadata is an int column index; the text of that
      // column in the selected row is the zoom key.
      int internalKeyName = metadataService.getTable(tableName).getPrimaryKey();
      String zoomKeyNo = table.getDataSource().getTableDataItem(selectedRow, internalKeyName).toString();
      
    	TFinderHSMZoomDatasetDispatcher zoomDispatcher = new TFinderHSMZoomDatasetDispatcher();
  	  HashMap hashMap = new HashMap();
  	  hashMap.put("zoom_key",zoomKeyNo);
  	  zoomDispatcher.setZoomHashKey(hashMap);
    	//-- add zoom key to zoom title.
    	zoomDispatcher.setDisplayZoomKey(ZOOM_DATASET + " [" + zoomKeyNo + "]");
    	//-- start zoom.
    	Thread zoomThread = new Thread(zoomDispatcher);
    	// The dispatcher runs on its own thread so process returns immediately; its title is the
    	// resource text with the key in brackets.
    	zoomThread.start();
    }
  }
  catch (Exception e) {
    ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("Error on user's zoom command.", 1);
  }
}

}
