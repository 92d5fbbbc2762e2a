/*
 * Handles the single Detail zoom on a logical pool table. After checking the command and the row
 * selection, it reads the selected row's primary-key value as the pool name and starts a logical
 * pool detail dispatcher on a new thread. The date comes from the map set by setZoomHashKey, or
 * from the current date when none was set; the child gets a clone of that map with "vdate" and
 * "vkey" overwritten.
 */
package com.pelmelio.spacefinder.dispatch.manager;

import com.pelmelio.dispatch.IZoomDispatcher;
import com.pelmelio.lang.TCDate;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.dispatch.TRecallHSMActivityLogicalPoolDetailDispatcher;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.event.TCTableActionEvent;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;

import java.awt.event.ActionEvent;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;

import org.w3c.dom.Element;

public class TRecallHSMActivityLogicalPoolDispatchMgr extends
		TRecallHSMDispatchMgrBase {
	private static final String ZOOM_DETAIL = ResourceManager.getString("PopupMenu.HSM.Zoom.Detail");

	private static String[] popUpMenuItem = { ZOOM_DETAIL };
	
	private HashMap zoomHashKey;
	
	public TRecallHSMActivityLogicalPoolDispatchMgr() {
		super(popUpMenuItem);
	}

	/**
	 * Zoom callback
	 */
	public void process(ActionEvent e) {
		try {
			if (!(e instanceof TCTableActionEvent)) {
				return;
			}
			// Any command other than the Detail item ends the call without a dispatch.
			if (!((TCTableActionEvent)e).getActionCommand().equals(ZOOM_DETAIL)) {
				return;
			}

			if (!(e instanceof TCTableActionEvent)) {
				return;
			}
			
			// A negative result means no single usable row, and the zoom stops before anything is
			// read from the table.
			int row = checkTheSingleRowSelection((TCTableActionEvent)e);
			if(row < 0) return;

			// get the zoom value
			TCTable table = (TCTable) e.getSource();
			// get the table
			String tableInternalName = ((TCTableDataModel) table
					.getDataSource()).getDescription().getTableInternalName();

			// get the metadata
			MetadataService metadata = (MetadataService) ServiceMgr
					.getService("com.pelmelio.service.MetadataService");
			int primaryKeyName = metadata.getTable(tableInternalName).getPrimaryKey();
			Object obj = table.getDataSource().getTableDataItem(row,
					primaryKeyName);
			String poolName = obj.toString();
			
			GregorianCalendar g = new GregorianCalendar();
			String zoomDate = (new TCDate(g.getTime())).toString();
			
			// Reuse or add the hashkey here.
			Hashtable newkey = new Hashtable();
			
			if (zoomHashKey!=null){
				// A map without "vdate" leaves zoomDate null, which then goes into both the filter
				// and the child's map.
				zoomDate = (String)zoomHashKey.get("vdate");
			}
			
			newkey.put("vdate",zoomDate);
			newkey.put("vkey",poolName);
			
			Element condition = getFilterElement(newkey);
			
			HashMap activityArpHashKey = new HashMap();
	
			String zoomName = ZOOM_DETAIL ;
			TRecallHSMActivityLogicalPoolDetailDispatcher dispatcher = new TRecallHSMActivityLogicalPoolDetailDispatcher();
			// With pool name P1 the display key becomes the Detail label followed by " [P1]".
			zoomName = zoomName + " [" + poolName + "]";
			
			if (zoomHashKey!=null){
				// Cloning keeps the parent's other keys for the child while the puts below change
				// only the copy.
				activityArpHashKey = (HashMap)zoomHashKey.clone();
			}
			
			activityArpHashKey.put("vdate",zoomDate);
			activityArpHashKey.put("vkey",poolName); 

			((IZoomDispatcher)dispatcher).setDisplayZoomKey(zoomName);
			
			((IZoomDispatcher)dispatcher).setZoomHashKey(activityArpHashKey);

			((IZoomDispatcher)dispatcher).addFilterCondition(condition);
			
			// The dispatcher runs as a Runnable on a new thread named after the source table plus
			// an underscore.
			Thread t = new Thread(dispatcher);
			t.setName(tableInternalName + "_");
			t.start();
		} catch (Exception ex) {
			LogService logger = (LogService) ServiceMgr.getService( "com.pelmelio.service.LogService" );
			// Every failure in the zoom is only logged at level 1, without the exception text.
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
