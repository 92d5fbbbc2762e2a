/*
 * Responds to the dataset-zoom popup command on a table. It first confirms that the user is
 * licensed for the datasets feature, then reads the primary-key value of the single selected row.
 * That value becomes an XML filter through the inherited getDatasetZoomFilter, and a
 * SFinderZoomDatasetDispatcher carrying the filter starts on its own thread. The menu label given
 * to the base class at construction is the same string process matches against. Every failure is
 * logged instead of thrown.
 */
package com.pelmelio.spacefinder.dispatch.manager;

import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.dispatch.SFinderZoomDatasetDispatcher;
import com.pelmelio.spacefinder.ui.LicenseableFeaturesEnum;
import com.pelmelio.spacefinder.ui.SFFeatureTeaserInfo;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.event.TCTableActionEvent;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;
import com.pelmelio.util.UIUtilities;

import java.awt.event.ActionEvent;

import org.w3c.dom.Element;

public class 
  SFZoomVolumeDispatchMgr 
extends PoolUtilizationDispatchMgrBase
{
  /**
   * Serves both as the only popup item and as the action command that process accepts, so the two
   * always agree.
   */
  private static final String ZOOM_DATASET  = ResourceManager.getString("Zoom.Dataset");
  private static String[] popupMenuItem = { ZOOM_DATASET };

public SFZoomVolumeDispatchMgr() 
{
  super(popupMenuItem);
}

public void process(ActionEvent event)
{
  int selectedRow = -1;
  
  try {
    if (!(event instanceof TCTableActionEvent)) return;
    // Events from other sources or for other commands are ignored without logging.
    if (!event.getActionCommand().equals(ZOOM_DATASET)) return;
    
    //-- validate that user is licensed for Datasets feature.
    if (!UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.MAINFRAME_DATASETS, 
                                       "User not licensed for Datasets feature. Exiting Datasets execute dispatcher event.", 
                                       SFFeatureTeaserInfo.DATASETS_INFO))
    {
    	return;
    }
    
    //-- zoom only on a single selected row.
    selectedRow = checkTheSingleRowSelection((TCTableActionEvent)event);
    // A negative index from the inherited single-row check skips the zoom entirely.
    if (selectedRow >= 0) {
    	MetadataService metadataService = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");
    	TCTable table = (TCTable)event.getSource();
      // The model's internal table name selects the metadata whose primary key is an int column
      // index; with key column 3, the zoom key is the text of the selected row's cell 3.
      TCTableDataModel tm = (TCTableDataModel)table.getDataSource();
      //-- determine table source of metadata
      String tableName = tm.getDescription().getTableInternalName();  
    	nameSpace = 2;
      //-- get internal key for this table
      int internalKeyName = metadataService.getTable(tableName).getPrimaryKey();
      //-- get zoom key
      String zoomKey = table.getDataSource().getTableDataItem(selectedRow, internalKeyName).toString();
      
      //-- create xml message filter
      Element condition = getDatasetZoomFilter(zoomKey);
      //-- create dispatcher.
    	SFinderZoomDatasetDispatcher zoomDispatcher = new SFinderZoomDatasetDispatcher();
    	zoomDispatcher.addFilterCondition(condition);
    	//-- add zoom key to zoom title.
    	zoomDispatcher.setDisplayZoomKey(ZOOM_DATASET + " [" + zoomKey + "]");
    	//-- start zoom.
    	Thread zoomThread = new Thread(zoomDispatcher);
    	// A separate thread lets process return at once while the dispatcher works; its title is
    	// the resource text followed by the key in brackets.
    	zoomThread.start();
    }
  }
  catch (Exception e) {
    ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("Error on user's zoom command.", 1);
  }
}
}
