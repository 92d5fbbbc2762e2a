/*
 * Handles the dataset-zoom popup command for a table by reading the primary-key value of the
 * single selected row. That value goes to a TFinderTLMSZoomDatasetDispatcher inside a one-entry
 * HashMap under "zoom_key", and the dispatcher is started on a new thread. Non-table events and
 * other commands return without action, and any exception along the way is logged and swallowed.
 */
package com.pelmelio.spacefinder.dispatch.manager;

import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.dispatch.TFinderTLMSZoomDatasetDispatcher;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.event.TCTableActionEvent;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;

import java.awt.event.ActionEvent;
import java.util.HashMap;

public class TFinderTLMSZoomVolumeDispatchMgr 
extends PoolUtilizationDispatchMgrBase
{
  private static final String ZOOM_DATASET  = ResourceManager.getString("Zoom.Dataset");
  private static String[] popupMenuItem = { ZOOM_DATASET };

  public TFinderTLMSZoomVolumeDispatchMgr() 
  {
    super(popupMenuItem);
  }
  public void process(ActionEvent event)
  {
    int selectedRow = -1;
    
    try {
      if (!(event instanceof TCTableActionEvent)) return;
      if (!event.getActionCommand().equals(ZOOM_DATASET)) return;
      
      // A negative row index from the inherited single-row check stops here without a zoom.
      selectedRow = checkTheSingleRowSelection((TCTableActionEvent)event);
      if (selectedRow >= 0) {
      	MetadataService metadataService = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");
        TCTable table = (TCTable)event.getSource();
        TCTableDataModel tm = (TCTableDataModel)table.getDataSource();
        //-- determine table source of metadata
        String tableName = tm.getDescription().getTableInternalName();  
      	nameSpace = 2;
        // The table's metadata gives its primary key as an int column index; the selected row's
        // cell in that column becomes the zoom key.
        int internalKeyName = metadataService.getTable(tableName).getPrimaryKey();
        String zoomKeyNo = table.getDataSource().getTableDataItem(selectedRow, internalKeyName).toString();
        
      	TFinderTLMSZoomDatasetDispatcher zoomDispatcher = new TFinderTLMSZoomDatasetDispatcher();
      	HashMap hashMap = new HashMap();
    	  hashMap.put("zoom_key",zoomKeyNo);
    	  zoomDispatcher.setZoomHashKey(hashMap);
      	//-- add zoom key to zoom title.
      	zoomDispatcher.setDisplayZoomKey(ZOOM_DATASET + " [" + zoomKeyNo + "]");
      	//-- start zoom.
      	Thread zoomThread = new Thread(zoomDispatcher);
      	// The dispatcher runs on its own thread so the caller is not held up; its title is the
      	// resource text plus the key in brackets.
      	zoomThread.start();
      }
    }
    catch (Exception e) {
      ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("Error on user's zoom command.", 1);
    }
  }
}
