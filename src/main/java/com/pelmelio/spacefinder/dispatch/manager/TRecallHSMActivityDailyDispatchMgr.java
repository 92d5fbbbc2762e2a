/*
 * Handles zoom commands from the popup menu of a daily HSM activity table. It reads the selected
 * row's primary-key value as the date (vdate), builds a filter condition from it, picks a
 * dispatcher for the chosen menu item and runs that dispatcher on a new thread. Menu labels come
 * from the resource bundle, so commands are matched by their localized text. Besides the fixed
 * items given to the base class, a submenu of activity types is added, and activityKey turns each
 * of those labels into a numeric type code for the filter. A map set through setZoomHashKey is
 * copied into each launched dispatcher, together with the date.
 */
package com.pelmelio.spacefinder.dispatch.manager;

import com.pelmelio.dispatch.IZoomDispatcher;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.dispatch.SFDispatcherBase;
import com.pelmelio.spacefinder.dispatch.TRecallHSMActivityRequestTypeDispatcher;
import com.pelmelio.spacefinder.dispatch.TreCallHSMActivityDatasetDispatcher;
import com.pelmelio.spacefinder.dispatch.TreCallHSMActivityErrorDispatcher;
import com.pelmelio.spacefinder.dispatch.TreCallHSMActivityHSMDailyStatisticsDispatcher;
import com.pelmelio.spacefinder.dispatch.TreCallHSMActivityHourDispatcher;
import com.pelmelio.spacefinder.dispatch.TreCallHSMActivityJobDispatcher;
import com.pelmelio.spacefinder.dispatch.TreCallHSMActivityLogicalPoolDispatcher;
import com.pelmelio.spacefinder.dispatch.TreCallHSMActivityVolumeDispatcher;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.event.TCTableActionEvent;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import javax.swing.JOptionPane;

import org.w3c.dom.Element;

public class TRecallHSMActivityDailyDispatchMgr extends TRecallHSMDispatchMgrBase 
{

	/**
	 * These localized labels serve as both the menu text and the action command, so process
	 * compares commands against these exact strings.
	 */
	private static final String ZOOM_ACTIVITY_BY_HOUR = ResourceManager.getString("PopupMenu.HSM.Zoom.Daily_Activity.By_Hour");
	private static final String ZOOM_ACTIVITY_BY_JOB = ResourceManager.getString("PopupMenu.HSM.Zoom.Daily_Activity.By_Job");
	private static final String ZOOM_ACTIVITY_BY_LOGICAL_POOL = ResourceManager.getString("PopupMenu.HSM.Zoom.Daily_Activity.By_Logical_Pool");
	private static final String ZOOM_DATASET = ResourceManager.getString("PopupMenu.HSM.Zoom.Dataset");
	private static final String ZOOM_ERROR = ResourceManager.getString("PopupMenu.HSM.Zoom.Error");
    private static final String DAILY_STAT_RECORD = ResourceManager.getString("PopupMenu.HSM.Zoom.Statistics.Daily_Record");
    private static final String VOLUME_STAT_RECORD = ResourceManager.getString("PopupMenu.HSM.Zoom.Statistics.Volume_Record");

	// Information required to register to DispatcherMgr
	private static String popUpMenuItem[] = new String[]{TRecallHSMActivityDailyDispatchMgr.ZOOM_DATASET,
											TRecallHSMActivityDailyDispatchMgr.ZOOM_ERROR,
											TRecallHSMActivityDailyDispatchMgr.ZOOM_ACTIVITY_BY_HOUR,
											TRecallHSMActivityDailyDispatchMgr.ZOOM_ACTIVITY_BY_JOB,
											TRecallHSMActivityDailyDispatchMgr.ZOOM_ACTIVITY_BY_LOGICAL_POOL,
                                            TRecallHSMActivityDailyDispatchMgr.VOLUME_STAT_RECORD,
                                            TRecallHSMActivityDailyDispatchMgr.DAILY_STAT_RECORD};

	private static final String activityJMenuName = ResourceManager.getString("PopupMenu.HSM.Zoom.Specific_Activity");

	/**
	 * Static, so all instances share it, and each constructor replaces it with a new table built
	 * from activityMenuItem.
	 */
	private static Hashtable activityKey = null;
	private HashMap zoomHashKey;

	public TRecallHSMActivityDailyDispatchMgr ()
	{
		super(popUpMenuItem);

		activityKey = new Hashtable();
		for( int i=0; i<activityMenuItem.length; i++ )
		{
			// Each label maps to its 1-based position as a string; for example, the third activity
			// menu item maps to "3", which becomes the "type" filter value.
			activityKey.put( activityMenuItem[i], Integer.toString(i+1) ); 
		}
	}

    protected boolean isActionForThisDispatchMgr(ActionEvent event )
    {
        // Submenu labels are not among the items passed to super, so they are checked here first;
        // otherwise the base class would not route them to this manager.
        if( this.activityKey.containsKey(event.getActionCommand() ) )
        {
            return true;
        }
        return super.isActionForThisDispatchMgr( event );
    }   

	public void addPopUpMenu( TCTable table )
	{
		super.addPopUpMenu( table );
		table.addJMenuToPopupMenu( activityJMenuName, activityMenuItem, false );
	}

	public void process(ActionEvent event) {
        try {
            if (event instanceof TCTableActionEvent) {
                TCTableActionEvent tableActionEvent = (TCTableActionEvent)event;
                String command = tableActionEvent.getActionCommand();
				/**
				 * Accepts only one row
				 */
                ArrayList keys = tableActionEvent.getSelectedDataModelRows();
                // Only the first selected model row is used; its index arrives as an object and is
                // parsed from its string form.
                String row = keys.get(0).toString();
                int rowNum = Integer.parseInt(row);
				/**
				 * Get a primary key value from the table
				 */
				TCTable table = (TCTable)event.getSource();

				TCTableDataModel dataSource = (TCTableDataModel)table.getDataSource();
				String tableName = dataSource.getDescription().getTableInternalName();

				MetadataService metaDataService = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");
				int primaryKey = metaDataService.getTable( tableName ).getPrimaryKey();
				// The primary-key cell of the row is the day being zoomed, and it is used as vdate
				// in the filter, the zoom map and the display title.
				String vVdate = table.getDataSource().getTableDataItem(rowNum, primaryKey).toString();
				
				Hashtable hashKey = new Hashtable();
				hashKey.put("vdate", vVdate);
				// This filter holds only vdate; the activity-type branch below replaces it with
				// one that also carries the type.
				Element filterTree = getFilterElement( hashKey );

				String zoomKey = null;
				SFDispatcherBase zoomDispatcher = null;

				// The first label that equals the command wins, so if two resource strings were
				// identical the later branch could never be reached.
				if( command.equals( TRecallHSMActivityDailyDispatchMgr.ZOOM_DATASET ))
				{
					zoomKey = TRecallHSMActivityDailyDispatchMgr.ZOOM_DATASET;
					zoomDispatcher = new TreCallHSMActivityDatasetDispatcher();
				}
				else if( command.equals( TRecallHSMActivityDailyDispatchMgr.ZOOM_ERROR ))
				{
					zoomKey = TRecallHSMActivityDailyDispatchMgr.ZOOM_ERROR;
					zoomDispatcher = new TreCallHSMActivityErrorDispatcher();
				}
				else if( command.equals( TRecallHSMActivityDailyDispatchMgr.ZOOM_ACTIVITY_BY_HOUR ))
				{
					zoomKey = TRecallHSMActivityDailyDispatchMgr.ZOOM_ACTIVITY_BY_HOUR;
					zoomDispatcher = new TreCallHSMActivityHourDispatcher();
				}
				else if( command.equals( TRecallHSMActivityDailyDispatchMgr.ZOOM_ACTIVITY_BY_JOB ))
				{
					zoomKey = TRecallHSMActivityDailyDispatchMgr.ZOOM_ACTIVITY_BY_JOB;
					// Only the job dispatcher also gets the filter at construction; like the
					// others, it still receives addFilterCondition below.
					zoomDispatcher = new TreCallHSMActivityJobDispatcher( filterTree );
				}
                else if( command.equals( TRecallHSMActivityDailyDispatchMgr.ZOOM_ACTIVITY_BY_LOGICAL_POOL ))
                {
                    zoomKey = TRecallHSMActivityDailyDispatchMgr.ZOOM_ACTIVITY_BY_LOGICAL_POOL;
                    zoomDispatcher = new TreCallHSMActivityLogicalPoolDispatcher();
                }
                else if( command.equals( TRecallHSMActivityDailyDispatchMgr.VOLUME_STAT_RECORD ))
                {
                    zoomKey = TRecallHSMActivityDailyDispatchMgr.VOLUME_STAT_RECORD;
                    zoomDispatcher = new TreCallHSMActivityVolumeDispatcher();
                }
                else if( command.equals( TRecallHSMActivityDailyDispatchMgr.DAILY_STAT_RECORD ))
                {
                    zoomKey = TRecallHSMActivityDailyDispatchMgr.DAILY_STAT_RECORD;
                    zoomDispatcher = new TreCallHSMActivityHSMDailyStatisticsDispatcher();
                }
				else if( activityKey.containsKey( command ))
				{
					// A new table is used so the rebuilt filter has vdate plus type; for example,
					// the second activity item gives vdate=<row date> and type="2".
					hashKey = new Hashtable();
					hashKey.put("vdate", vVdate);
					hashKey.put("type", (String)activityKey.get( command ));
					filterTree = getFilterElement( hashKey );

					zoomKey = command;
					zoomDispatcher = new TRecallHSMActivityRequestTypeDispatcher();
				}
				else
				{
					// A command this manager does not recognize ends processing without a dialog
					// or thread.
					return;
				}

				// These messages are only informational; processing goes on with the first
				// selected row.
				if( keys.size() > 1 )
				{
					JOptionPane.showMessageDialog(Context.getClientFrame(), ZOOM_ONE_ROW_ONLY);
				}

				if( keys.size() == 0 )
				{
					javax.swing.JOptionPane.showMessageDialog(Context.getClientFrame(), NO_RECORD_SELECTED);
				}

				((IZoomDispatcher)zoomDispatcher).setDisplayZoomKey(zoomKey + " [" + vVdate + "]");


				// The shared zoomHashKey is cloned (a shallow copy) so adding vdate does not
				// change it for later zooms; each dispatcher gets its own map.
				HashMap tmpKey = new HashMap();
				if( zoomHashKey != null ) 
				{
					tmpKey = (HashMap)zoomHashKey.clone();
				}

				tmpKey.put("vdate", vVdate );
				((IZoomDispatcher)zoomDispatcher).setZoomHashKey( tmpKey );

				((IZoomDispatcher)zoomDispatcher).addFilterCondition( filterTree );

				// The dispatcher is a Runnable that does the zoom work on its own thread, so
				// process returns right after start.
				Thread zoomTread = new Thread( zoomDispatcher );
				String keyName = tableName + "_";
				// Threads are named after the table's internal name plus an underscore, e.g.
				// "<tableName>_".
				zoomTread.setName(keyName);
				zoomTread.start();

            }
        } catch (Exception e) {
            // Any failure in the steps above, such as a non-numeric row index, is logged at level
            // 1 with the exception text and then swallowed.
            LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
            ls.logMessage("Error on user's zoom command. " + e.toString(), 1);
        }
	}

	/**
	 * Stores the reference; process clones it each time it is used.
	 */
	public void setZoomHashKey( HashMap hash ) 
	{
		this.zoomHashKey = hash;
	}

}
