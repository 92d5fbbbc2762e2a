package com.pelmelio.spacefinder.dispatch.manager;

import com.pelmelio.dispatch.IZoomDispatcher;
import com.pelmelio.lang.TCDate;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.dispatch.SFDispatcherBase;
import com.pelmelio.spacefinder.dispatch.TRecallHSMActivityDatasetDetailDispatcher;
import com.pelmelio.spacefinder.dispatch.TRecallHSMActivityHourErrorDispatcher;
import com.pelmelio.spacefinder.dispatch.TRecallHSMActivityHourJobDispatcher;
import com.pelmelio.spacefinder.dispatch.TRecallHSMActivityRequestTypeDispatcher;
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
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Dispatch manager for the hourly HSM activity table. Besides the detail, error and job zooms, it
 * adds a submenu with one entry per HSM activity type.
 */
public class TRecallHSMActivityHourDispatchMgr extends TRecallHSMDispatchMgrBase {

	private static final String ZOOM_DETAIL = ResourceManager.getString("PopupMenu.HSM.Zoom.Detail");
	
	private static final String ZOOM_ERROR  = ResourceManager.getString("PopupMenu.HSM.Zoom.Error");
	
	private static final String ZOOM_JOB    = ResourceManager.getString("PopupMenu.HSM.Zoom.Job");
	
	private static String [] popUpMenuItem = {ZOOM_DETAIL, ZOOM_ERROR, ZOOM_JOB };
	
	private static String activityJMenuName = ResourceManager.getString("PopupMenu.HSM.Zoom.Specific_Activity");

	/**
	 * Static but rebuilt by every constructor, so all instances share the last map built. It maps
	 * each activity menu label to its 1-based position as a string, for example the first label
	 * maps to "1".
	 */
	private static Hashtable activityKey;
	
	private HashMap zoomHashKey;
	
	// The time lookup array is indexed based on the hour value,
	// its content is the corresponding time range.
    private static String[][] timeLookUp = {
        {"00:00:00", "00:59:59"},
        {"01:00:00", "01:59:59"},
        {"02:00:00", "02:59:59"},
        {"03:00:00", "03:59:59"},
        {"04:00:00", "04:59:59"},
        {"05:00:00", "05:59:59"},
        {"06:00:00", "06:59:59"},
        {"07:00:00", "07:59:59"},
        {"08:00:00", "08:59:59"},
        {"09:00:00", "09:59:59"},
        {"10:00:00", "10:59:59"},
        {"11:00:00", "11:59:59"},
        {"12:00:00", "12:59:59"},
        {"13:00:00", "13:59:59"},
        {"14:00:00", "14:59:59"},
        {"15:00:00", "15:59:59"},
        {"16:00:00", "16:59:59"},
        {"17:00:00", "17:59:59"},
        {"18:00:00", "18:59:59"},
        {"19:00:00", "19:59:59"},
        {"20:00:00", "20:59:59"},
        {"21:00:00", "21:59:59"},
        {"22:00:00", "22:59:59"},
        {"23:00:00", "23:59:59"}     
	};
	
	/**
	 * Constructor
	 */
	public TRecallHSMActivityHourDispatchMgr() {
		// The base constructor registers the three fixed zoom entries. The activity entries are
		// matched separately through activityKey.
		super(popUpMenuItem);
		
		activityKey = new Hashtable();
		for(int i = 0; i < activityMenuItem.length; i++) {
			// The type code is the label's index plus one, so reordering activityMenuItem changes
			// the codes sent in the filter.
			activityKey.put(activityMenuItem[i], Integer.toString(i+1));
		}
	}
	
	/**
	 * Override the isActionForThisDispatchMgr to make the HSM activity command for this dispatch manager
	 */
	protected boolean isActionForThisDispatchMgr(ActionEvent e) {
		// Activity submenu commands are not among the registered pop-up items, so they have to be
		// accepted here, or actionPerformed would drop them.
		if(activityKey.containsKey(e.getActionCommand())) {
			return true;
		}
		return super.isActionForThisDispatchMgr(e);
	}
		
	/** 
	 * Override the addPopUpMenu to add the HSM activity item to the zoom menu
	 */
	public void addPopUpMenu( final TCTable table ) {
		super.addPopUpMenu(table);
		// The submenu uses the same labels that key activityKey, so a click's action command can
		// be looked up directly.
		table.addJMenuToPopupMenu( activityJMenuName, activityMenuItem, false );
	}
	
	/**
	 * Zoom callback
	 */
	public void process( final ActionEvent e ) {
		try {
			if ( e instanceof TCTableActionEvent ) {
		
				final TCTableActionEvent evt = (TCTableActionEvent) e;
				
				// get the table
				final String menuName = evt.getActionCommand();
				final ArrayList indexArr = evt.getSelectedDataModelRows();
				// Row 0 is read before the selection size is checked, so an empty selection throws
				// here and only gets logged by the catch below.
				final int key = Integer.parseInt( indexArr.get( 0 ).toString() );
				final TCTable table = (TCTable) e.getSource();
				
				// get the zoom value
				final String tableInternalName = ((TCTableDataModel) table
						.getDataSource()).getDescription().getTableInternalName();

				// get the metadata
				MetadataService metadata = (MetadataService) ServiceMgr
						.getService("com.pelmelio.service.MetadataService");
				int primaryKeyName = metadata.getTable(tableInternalName).getPrimaryKey();
				Object zoomObj = table.getDataSource().getTableDataItem(key, primaryKeyName);
				// For this table the primary key value is the hour, which later goes into vhour
				// and the time range.
				String zoomKey = zoomObj.toString();

				SFDispatcherBase dispatcher;
				String displayKey;
				GregorianCalendar g = new GregorianCalendar();
				String zoomDate = (new TCDate(g.getTime())).toString();
				
				// use the date of the inherited hash key if there is one
				if (zoomHashKey!=null){
					// An inherited key without "vdate" sets zoomDate to null, and that null then
					// reaches the filter predicate.
					zoomDate = (String)zoomHashKey.get("vdate");
				}
				
				// Built before the menu branch because the three fixed zooms share it. Only the
				// activity branch rebuilds it with a type code.
				Element condition = getFilterElement(zoomDate, zoomKey, null);

				// get the dispatcher based on the zoom name
				if (menuName.equals(ZOOM_DETAIL)) {
					//Activity>Hour>Detail
					displayKey = new StringBuffer().append(ZOOM_DETAIL).append(" [").append(zoomKey).append("]").toString();
					dispatcher = new TRecallHSMActivityDatasetDetailDispatcher();
				}
				else if (menuName.equals(ZOOM_ERROR)) {
					//Activity>Hour>Error
					displayKey = new StringBuffer().append(ZOOM_ERROR).append(" [").append(zoomKey).append("]").toString();
					dispatcher = new TRecallHSMActivityHourErrorDispatcher();
				} 
				else if (menuName.equals(ZOOM_JOB)) {
					//Activity>Hour>Job
					displayKey = new StringBuffer().append(ZOOM_JOB).append(" [").append(zoomKey).append("]").toString();
					dispatcher = new TRecallHSMActivityHourJobDispatcher();
				}
				else {
					//Activity>Hour>Specific_Activity>Actual_ACTIVITY_TYPE
					//handle the SPECIFIC_ACTIVITY zooms
					if(!activityKey.containsKey(menuName)) {
						// A label that matches none of the zooms ends processing without starting
						// a dispatcher.
						return; //the zoom command is not supported
					}

					// specific activity zoom
					displayKey = new StringBuffer().append(menuName).append(" [").append(zoomKey).append("]").toString();
					condition = getFilterElement(zoomDate, zoomKey, (String) activityKey.get(menuName));
					dispatcher = new TRecallHSMActivityRequestTypeDispatcher();
				} 

				// These dialogs only warn. Processing carries on with the first selected row.
				if (indexArr.size() > 1)
					JOptionPane.showMessageDialog(Context.getClientFrame(), ZOOM_ONE_ROW_ONLY);

				if (indexArr.size() == 0)
					JOptionPane.showMessageDialog(Context.getClientFrame(), NO_RECORD_SELECTED);

				((IZoomDispatcher) dispatcher).setDisplayZoomKey(displayKey);

				//Reuse or add the hashkey here.
				HashMap activityHashKey = new HashMap();
				if (zoomHashKey!=null){
					// Cloning keeps the inherited keys without changing the parent's map, and
					// vdate and vhour then override the copy.
					activityHashKey = (HashMap)zoomHashKey.clone();
				}
				
				activityHashKey.put("vdate",zoomDate);
				activityHashKey.put("vhour",zoomKey); //zoomKey contains the hour here
				
				((IZoomDispatcher) dispatcher).setZoomHashKey(activityHashKey);
				
				((IZoomDispatcher) dispatcher).addFilterCondition(condition);
				
				Thread t = new Thread( dispatcher );
				t.setName( tableInternalName + "_" );
				// The dispatcher runs on its own thread so the event thread is not blocked while
				// data loads.
				t.start();
			}
		} catch ( Exception ex ) {
			LogService logger = (LogService) ServiceMgr.getService( "com.pelmelio.service.LogService" );
			// Every failure in the zoom, including parse errors and casts, ends here as one log
			// message.
			logger.logMessage( "Error on user's zoom command." + ex.toString(), 1 );
		}
	}

	/**
	 * Get an element to be used as filter condition in the IR
	 * @param vDate
	 * @param vHour
	 * @param type
	 * @return the condition element, or null if no document could be created
	 */
	protected Element getFilterElement(String vDate, String vHour, String type) {
		Document doc = null;
		try {
			String[] timeStamp = getTimeStamp(vDate, vHour);
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = factory.newDocumentBuilder();
			doc = docBuilder.newDocument();
	
			Element condition = doc.createElement("Condition");
			doc.appendChild(condition);
	
			Element pred = doc.createElement("Predicate");
			pred.setAttribute("valueName", "vdate");
			pred.setAttribute("operand1", vDate);
			condition.appendChild(pred);
			
			if(timeStamp != null) {
				pred = doc.createElement("Predicate");
				pred.setAttribute("valueName", "time");
				pred.setAttribute("operand1", timeStamp[0]);
				pred.setAttribute("operand2", timeStamp[1]);
				condition.appendChild(pred);
			}
	
			if(type != null) {
				pred = doc.createElement("Predicate");
				pred.setAttribute("valueName", "type");
				pred.setAttribute("operand1", type);
				condition.appendChild(pred);
			}
			
			
			// The element stays owned by its new Document, so a caller that puts it in another
			// document has to import it.
			return doc.getDocumentElement();
		} catch(ParserConfigurationException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Find the time stamp according the give date and hour.
	 * 
	 * @param date
	 *            The date string.
	 * @param hour
	 *            The hour string.
	 * @return The two time stamp, or null if the hour is not a number.
	 */
	private String[] getTimeStamp(String date, String hour) {

		String[] timeStamp = null;
		try {
			// A non-numeric hour leaves timeStamp null, and the filter then has no time predicate.
			int hours = Integer.parseInt(hour);
			timeStamp = new String[2];
			timeStamp[0] = new StringBuffer().append(date).append(" ").append(timeLookUp[hours][0]).toString();
			timeStamp[1] = new StringBuffer().append(date).append(" ").append(timeLookUp[hours][1]).toString();
		} catch (NumberFormatException ec) {
			
		}

		return timeStamp;
	}
	
	/**
	 * Sets the zoomHashKey.
	 * @param zoomHashKey The zoomHashKey to set
	 */
	public void setZoomHashKey(HashMap zoomHashKey) {
		this.zoomHashKey = zoomHashKey;
	}

}
