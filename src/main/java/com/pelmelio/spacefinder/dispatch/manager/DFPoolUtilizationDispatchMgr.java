/*
 * Handles the dataset-zoom popup command on a pool utilization table. For one selected row it
 * reads the pool type and key, builds a filter with the base class lookups and starts a dataset
 * zoom dispatcher on its own thread.
 */
package com.pelmelio.spacefinder.dispatch.manager;

import com.pelmelio.dispatch.IZoomDispatcher;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.dispatch.DFinderZoomDatasetDispatcher;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.event.TCTableActionEvent;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;

import java.awt.event.ActionEvent;

import org.w3c.dom.Element;

public class DFPoolUtilizationDispatchMgr extends PoolUtilizationDispatchMgrBase
{
	private static final String ZOOM_DATASET = ResourceManager.getString("Zoom.Dataset");
	/**
	 * The only menu entry this manager registers, so isActionForThisDispatchMgr passes only this
	 * command on to process.
	 */
	private static String[] popupMenuItem = {ZOOM_DATASET};
	
	public DFPoolUtilizationDispatchMgr() 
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
	        if(!actionEvent.getActionCommand().equals(ZOOM_DATASET))
	        {
	        	return;
	        }
	        
			TCTableActionEvent tableActionEvent = (TCTableActionEvent)actionEvent;
			// Returns -1 after showing a dialog when zero or several rows are selected, and then
			// nothing is dispatched.
			int selectedRow = checkTheSingleRowSelection(tableActionEvent);
			if (selectedRow >= 0)
			{
				TCTable table = (TCTable)actionEvent.getSource();
				// determine the source table
				String sourceTableName = ((TCTableDataModel)table.getDataSource()).getDescription().getTableInternalName();
				// Set nameSpace and poolType before getUtilizationZoomFilter, which reads both;
				// DATASET_NAMESPACE selects the dfinder tables. The pool type letter is the row's
				// cell in the zoom secondary key column.
				nameSpace = DATASET_NAMESPACE;
				poolType = table.getDataSource().getTableDataItem(selectedRow, 
								((MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService")).getTable(sourceTableName).getZoomSecondaryKey()).toString();
				//	key value selected on which to zoom
				String zoomPrimaryKeyValue = table.getDataSource().getTableDataItem(
								selectedRow, 
								((MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService")).getTable(sourceTableName).getPrimaryKey()).toString();
				Element filterElement = getUtilizationZoomFilter(zoomPrimaryKeyValue);
				IZoomDispatcher dispatcher = new DFinderZoomDatasetDispatcher();
				dispatcher.addFilterCondition(filterElement);
				dispatcher.setDisplayZoomKey(ZOOM_DATASET + " [" + zoomPrimaryKeyValue + "]");
				// The cast requires the dispatcher to be Runnable; any exception in this method,
				// such as a failed cast or a null cell, is logged at level 1 and the zoom is
				// dropped.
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
