/*
 * Handles zoom commands from the job table's popup menu. It reads the primary-key value of the
 * selected row, builds a filter condition and a key map for the chosen zoom, and starts a detail
 * or error dispatcher on its own thread. The date comes from the map given earlier to
 * setZoomHashKey, so that call must come before process for a drill-down to keep its parent's
 * date; otherwise the current date from TCDate is used. The child receives a clone of the
 * inherited map, so its changes to keys don't reach this manager's map.
 */
package com.pelmelio.spacefinder.dispatch.manager;

import com.pelmelio.dispatch.IZoomDispatcher;
import com.pelmelio.lang.TCDate;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.dispatch.SFDispatcherBase;
import com.pelmelio.spacefinder.dispatch.TRecallHSMActivityJobDetailDispatcher;
import com.pelmelio.spacefinder.dispatch.TRecallHSMActivityJobErrorDispatcher;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.event.TCTableActionEvent;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;

import javax.swing.JOptionPane;

import org.w3c.dom.Element;

public class TRecallHSMActivityJobDispatchMgr extends TRecallHSMDispatchMgrBase {

	private static final String ZOOM_DETAIL = ResourceManager.getString("PopupMenu.HSM.Zoom.Detail");
	
	private static final String ZOOM_ERROR  = ResourceManager.getString("PopupMenu.HSM.Zoom.Error");
	
	/**
	 * Order sets the order of the popup entries; process only accepts commands equal to one of
	 * these two strings.
	 */
	private static String [] popUpMenuItem = {ZOOM_DETAIL, ZOOM_ERROR };
	
	/**
	 * Context inherited from the parent zoom, read for "vdate" and copied into the child's key
	 * map; stays null until setZoomHashKey is called.
	 */
	private HashMap zoomHashKey;

	/**
	 * Constructor
	 */
	public TRecallHSMActivityJobDispatchMgr() {
		super(popUpMenuItem);
	}
		
	/**
	 * Zoom callback
	 */
	public void process( final ActionEvent e ) {
		try {
			if ( e instanceof TCTableActionEvent ) {
		
				TCTableActionEvent evt = (TCTableActionEvent) e;

				// get the table
				String menuName = evt.getActionCommand();
				ArrayList indexArr = evt.getSelectedDataModelRows();
				// Only the first selected row is used. Its value is the model row index as text,
				// so "3" selects model row 3.
				int row = Integer.parseInt( indexArr.get( 0 ).toString() );
				TCTable table = (TCTable) e.getSource();
				
				// get the zoom value
				String tableInternalName = ((TCTableDataModel) table
						.getDataSource()).getDescription().getTableInternalName();

				// get the metadata
				MetadataService metadata = (MetadataService) ServiceMgr
						.getService("com.pelmelio.service.MetadataService");
				// The primary key is an int used as the column argument in the next call, so the
				// zoom key is the value of that column in the selected row.
				int primaryKeyName = metadata.getTable(tableInternalName).getPrimaryKey();
				Object zoomObj = table.getDataSource().getTableDataItem(row, primaryKeyName);
				String zoomKey = zoomObj.toString();

				String zoomName;

				// get dispatch and condition
				SFDispatcherBase dispatcher;
				
				GregorianCalendar g = new GregorianCalendar();
				String zoomDate = (new TCDate(g.getTime())).toString();
				
				// Reuse or add the hashkey here.
				Hashtable newkey = new Hashtable();
				
				if (zoomHashKey!=null){
					// If the inherited map has no "vdate" entry, zoomDate becomes null and that
					// null goes into both the filter and the child's map.
					zoomDate = (String)zoomHashKey.get("vdate");
				}
				
				newkey.put("vdate",zoomDate);
				newkey.put("vkey",zoomKey);
				
				// This condition, built from vdate and vkey, serves the detail zoom; the error
				// branch replaces it.
				Element condition = getFilterElement(newkey);
				
				// get the dispatcher based on the zoom name
				HashMap activityJobHashKey = new HashMap();
				if ( menuName.equals( ZOOM_DETAIL ) ) {
					//Job>Detail
					zoomName = ZOOM_DETAIL;
					dispatcher = new TRecallHSMActivityJobDetailDispatcher();
					
					if (zoomHashKey!=null){
						activityJobHashKey = (HashMap)zoomHashKey.clone();
					}
					
					activityJobHashKey.put("vdate",zoomDate);
					activityJobHashKey.put("vkey",zoomKey);
				}
				else if ( menuName.equals( ZOOM_ERROR ) ) {
					//Job>Error
					zoomName = ZOOM_ERROR;
					// The error zoom keys the job by "jbn" instead of "vkey", so the table is
					// changed and the condition is built again from it.
					newkey.remove("vkey");
					newkey.put("jbn",zoomKey);
					condition = getFilterElement(newkey);
					dispatcher = new TRecallHSMActivityJobErrorDispatcher();
					
					if (zoomHashKey!=null){
						activityJobHashKey = (HashMap)zoomHashKey.clone();
					}
					// Drops any "vkey" inherited from the parent map so the error dispatcher gets
					// "jbn" as its only job key.
					activityJobHashKey.remove("vkey");
					activityJobHashKey.put("jbn",zoomKey);		
					activityJobHashKey.put("vdate",zoomDate);		
				} 
				else {
					//ERROR
					return; //not supported
				}

				if (indexArr.size() > 1)
					JOptionPane.showMessageDialog(Context.getClientFrame(), ZOOM_ONE_ROW_ONLY);

				if (indexArr.size() == 0)
					JOptionPane.showMessageDialog(Context.getClientFrame(), NO_RECORD_SELECTED);

				((IZoomDispatcher) dispatcher).setDisplayZoomKey(zoomName + " [" + zoomKey + "]");
				
				((IZoomDispatcher) dispatcher).setZoomHashKey(activityJobHashKey);

				((IZoomDispatcher) dispatcher).addFilterCondition(condition);

				// The dispatcher runs as a Runnable on a new thread named after the source table
				// plus an underscore, so the event thread returns at once.
				Thread t = new Thread( dispatcher );
				t.setName( tableInternalName + "_" );
				t.start();

			}
		} catch ( Exception ex ) {
			LogService logger = (LogService) ServiceMgr.getService( "com.pelmelio.service.LogService" );
			// Every exception in the zoom ends here at level 1; the exception text itself is not
			// part of the message.
			logger.logMessage( "Error on user's zoom command.", 1 );
		}
	}
	
	/**
	 * Sets the zoomHashKey.
	 * @param zoomHashKey The zoomHashKey to set
	 */
	public void setZoomHashKey(HashMap zoomHashKey) {
		this.zoomHashKey = zoomHashKey;
	}

}
