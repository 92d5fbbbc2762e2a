/*
 * Shared base for the HSM zoom managers. It registers the subclass's popup menu items, holds the
 * list of activity names, and passes each action event to the subclass's process only when
 * isActionForThisDispatchMgr accepts it. Subclasses that need an inherited zoom context override
 * setZoomHashKey; the default ignores the map.
 */
package com.pelmelio.spacefinder.dispatch.manager;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.ResourceManager;

import java.awt.event.ActionEvent;
import java.util.HashMap;

/**
 * This class contains common information for the HSM dispatch managers
 */
abstract class TRecallHSMDispatchMgrBase extends DispatchManagerBase {
	
	/**
	 * Order matters: the hour dispatch manager maps each entry to its 1-based position as the
	 * activity type code, so the fourth entry becomes "4". Reordering or inserting entries changes
	 * those codes.
	 */
	protected static String [] activityMenuItem = {ResourceManager.getString("PopupMenu.HSM.ActivityMenu.MigrateL0_L1"), 
		ResourceManager.getString("PopupMenu.HSM.ActivityMenu.MigrateL1_L2"), 
		ResourceManager.getString("PopupMenu.HSM.ActivityMenu.MigrateL0_L2"), 
		ResourceManager.getString("PopupMenu.HSM.ActivityMenu.RecallL1_L0"), 
		ResourceManager.getString("PopupMenu.HSM.ActivityMenu.RecallL2_L0"), 
		ResourceManager.getString("PopupMenu.HSM.ActivityMenu.Delete_Mig_DS"), 
		ResourceManager.getString("PopupMenu.HSM.ActivityMenu.Daily_Backup"), 
		ResourceManager.getString("PopupMenu.HSM.ActivityMenu.Spill_Backup"), 
		ResourceManager.getString("PopupMenu.HSM.ActivityMenu.Recover"), 
		ResourceManager.getString("PopupMenu.HSM.ActivityMenu.Recycle_Back_VI"), 
		ResourceManager.getString("PopupMenu.HSM.ActivityMenu.Delete_by_Age"), 
		ResourceManager.getString("PopupMenu.HSM.ActivityMenu.Recycle_Mig_Vol"), 
		ResourceManager.getString("PopupMenu.HSM.ActivityMenu.Full_Vol_Dmp"), 
		ResourceManager.getString("PopupMenu.HSM.ActivityMenu.Vol_DS_Restore"),
		ResourceManager.getString("PopupMenu.HSM.ActivityMenu.ABackup"), 
		ResourceManager.getString("PopupMenu.HSM.ActivityMenu.ARecover"), 
		ResourceManager.getString("PopupMenu.HSM.ActivityMenu.Expire_Prl_Mig"), 
		ResourceManager.getString("PopupMenu.HSM.ActivityMenu.PartRel_Functn"), 
		ResourceManager.getString("PopupMenu.HSM.ActivityMenu.Expire_IncrBack"), 
		ResourceManager.getString("PopupMenu.HSM.ActivityMenu.HBDELETE_IncrBack")};
	
	/**
	 * Constructor
	 */
	public TRecallHSMDispatchMgrBase(String [] popUpMenus) {
		// The subclass's menu items must be passed here, since this is the only place they are
		// set.
		setPopUpMenuItem(popUpMenus);
	}
	
	/**
	 * Log exception into the log service
	 * @param ex exception to be logged
	 */
	protected void logException(Exception ex) {
		LogService logger = (LogService) ServiceMgr.getService( "com.pelmelio.service.LogService" );
		// Unlike the managers' own catch blocks, this logs the exception object itself.
		logger.logMessage( ex );
	}

	/**
	 * Processes the event if it belongs to this dispatch manager.
	 */
	public void actionPerformed(ActionEvent e) {
		// The hour manager overrides this check to also accept activity names, so those commands
		// reach its process method too.
		if (isActionForThisDispatchMgr(e)) {
			process(e);
		}
	}

	/**
	 * Process the action performed.
	 * @param e event to perform
	 */
	abstract protected void process(final ActionEvent e);
	
	
	/**
	 * Children classes can override this method
	 */
	public void setZoomHashKey(HashMap zoomHashKey){
		
	}
}
