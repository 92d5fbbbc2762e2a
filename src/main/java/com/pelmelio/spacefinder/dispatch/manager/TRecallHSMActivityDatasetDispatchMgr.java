/*
 * Handles the single dataset-detail zoom from an HSM dataset activity table. It gets a row from
 * the base class's checkTheSingleRowSelection and reads the dataset name from that row's
 * primary-key column. It then adds any hour and date supplied earlier through setZoomHashKey,
 * builds a filter, and starts a detail dispatcher on its own thread.
 */
package com.pelmelio.spacefinder.dispatch.manager;

import com.klg.jclass.table.TableDataView;
import com.pelmelio.dispatch.IZoomDispatcher;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.dispatch.TRecallHSMActivityDatasetDetailDispatcher;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.event.TCTableActionEvent;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Hashtable;

import org.w3c.dom.Element;

public class TRecallHSMActivityDatasetDispatchMgr extends TRecallHSMDispatchMgrBase 
{

	private static final String DATASET_DETAIL = ResourceManager.getString("PopupMenu.HSM.Zoom.Dataset.Detail");

	// Information required to register to DispatcherMgr
	private static String popUpMenuItem[] = new String[]{TRecallHSMActivityDatasetDispatchMgr.DATASET_DETAIL};

	/**
	 * Zoom context from the parent zoom; it can be null, in which case the filter holds only the
	 * dataset name.
	 */
	private HashMap		zoomKeys;


	public TRecallHSMActivityDatasetDispatchMgr ()
	{
		super(popUpMenuItem);
	}


	public void process(ActionEvent event) 
	{
        try 
		{
            if (event instanceof TCTableActionEvent) 
			{
                TCTableActionEvent tableActionEvent = (TCTableActionEvent)event;
                String command = tableActionEvent.getActionCommand();

				if( command.equals( TRecallHSMActivityDatasetDispatchMgr.DATASET_DETAIL ))
				{
					int rowNum = checkTheSingleRowSelection( (TCTableActionEvent)event );
					// A negative row number means the selection was rejected, so nothing is
					// launched.
					if( rowNum < 0 )  
					{
						return;
					}

					/**
					 * Get a primary key value from the table
					 */
					TCTable table = (TCTable)event.getSource();
					TCTableDataModel dataSource = (TCTableDataModel)table.getDataSource();
					String tableName = dataSource.getDescription().getTableInternalName();
					TableDataView tableDataView  = (TableDataView)table.getDataView();

					MetadataService metaDataService = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");
					int primaryKey = metaDataService.getTable( tableName ).getPrimaryKey();

					/**
					 * vdate and vhour has come from zoom context
					 */
					String vDsn = table.getDataSource().getTableDataItem(rowNum, primaryKey).toString();
					String vHour = null;
					String vVdate = null;
					// Either key may be absent, and absent values are left out of the filter; for
					// example, with only vdate present the filter has vdate and dsn.
					if( zoomKeys != null )
					{
						vHour = (String)zoomKeys.get("vhour");
						vVdate = (String)zoomKeys.get("vdate");
					}

					Hashtable hash = new Hashtable();
					if( vHour != null ) hash.put("vhour", vHour);
					if( vVdate != null ) hash.put("vdate", vVdate);
					hash.put("dsn", vDsn);
					Element filterTree = getFilterElement( hash );
					HashMap hashKey = null;

					// Unlike the daily manager, this one passes no zoom map to the dispatcher; it
					// sets only the display title and the filter.
					TRecallHSMActivityDatasetDetailDispatcher zoomDispatcher = new TRecallHSMActivityDatasetDetailDispatcher();
					((IZoomDispatcher)zoomDispatcher).setDisplayZoomKey(DATASET_DETAIL + " [" + vDsn + "]");
					((IZoomDispatcher)zoomDispatcher).addFilterCondition( filterTree );
					Thread zoomTread = new Thread( zoomDispatcher );
					String keyName = tableName + "_";
					zoomTread.setName(keyName);
					zoomTread.start();

				}
            }
        } 
		catch (Exception e) 
		{
            // The exception text is not included, so the log shows only that a zoom command
            // failed.
            LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
            ls.logMessage("Error on user's zoom command.", 1);
        }
	}


	public void setZoomHashKey( HashMap hash ) 
	{
		this.zoomKeys = hash;
	}

}
