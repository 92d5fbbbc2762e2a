/*
 * Handles the volume-zoom popup command on a pool utilization table. For exactly one selected row
 * it takes the pool type from the zoom secondary key column and the zoom value from the primary
 * key column. It then builds the filter through the volume lookups and starts a volume zoom
 * dispatcher on a new thread.
 */
package com.pelmelio.spacefinder.dispatch.manager;

import com.pelmelio.dispatch.IZoomDispatcher;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.dispatch.SFinderZoomVolumeDispatcher;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.event.TCTableActionEvent;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;

import java.awt.event.ActionEvent;

import org.w3c.dom.Element;

public class SFPoolUtilizationDispatchMgr extends PoolUtilizationDispatchMgrBase
{
	private static final String ZOOM_VOLUME = ResourceManager.getString("Zoom.Volume");
	/**
	 * The sole menu item, so both the base class's command check and the equals test in process
	 * accept only this label; the base check ignores case, but this one does not.
	 */
	private static String[] popupMenuItem = {ZOOM_VOLUME};
	
	public SFPoolUtilizationDispatchMgr() 
	{
		super(popupMenuItem);
	}

	public void process(ActionEvent actionEvent)
	{
		try
		{
			if(!(actionEvent instanceof TCTableActionEvent))
			{
				return;
			}
	        if(!actionEvent.getActionCommand().equals(ZOOM_VOLUME))
	        {
	        	return;
	        }
	        
			TCTableActionEvent tableActionEvent = (TCTableActionEvent)actionEvent;
			int selectedRow = checkTheSingleRowSelection(tableActionEvent);
			if (selectedRow >= 0)
			{
				TCTable table = (TCTable)actionEvent.getSource();
				// determine the source table
				String sourceTableName = ((TCTableDataModel)table.getDataSource()).getDescription().getTableInternalName();
				// Assign both fields before getUtilizationZoomFilter, which reads them;
				// VOLUME_NAMESPACE selects the sfinder tables, so a row of type "A" zooms on
				// "ppool" in the "Volume" namespace.
				nameSpace = VOLUME_NAMESPACE;
				poolType = table.getDataSource().getTableDataItem(selectedRow, 
								((MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService")).getTable(sourceTableName).getZoomSecondaryKey()).toString();
				//	key value selected on which to zoom
				String zoomPrimaryKeyValue = table.getDataSource().getTableDataItem(
								selectedRow, 
								((MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService")).getTable(sourceTableName).getPrimaryKey()).toString();
				Element filterElement = getUtilizationZoomFilter(zoomPrimaryKeyValue);
				IZoomDispatcher dispatcher = new SFinderZoomVolumeDispatcher();
				dispatcher.addFilterCondition(filterElement);
				// A key "VOL001" is shown as the menu label followed by " [VOL001]".
				dispatcher.setDisplayZoomKey(ZOOM_VOLUME + " [" + zoomPrimaryKeyValue + "]");
				// Any exception here, including a failed Runnable cast, is logged at level 1 with
				// a fixed message and the zoom is dropped.
				new Thread((Runnable) dispatcher).start();
			}
		}
		catch(Exception e)
		{
			LogService logService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
			logService.logMessage("Error on user's zoom command.", 1);
			return;
		}
	}
}
