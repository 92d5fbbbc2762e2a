package com.pelmelio.ui.tab;

import com.klg.jclass.table.JCTable;
import com.pelmelio.framework.filters.FilterDataNodeTableController;
import com.pelmelio.service.Context;
import com.pelmelio.service.IPropertyService;
import com.pelmelio.service.LogService;
import com.pelmelio.service.SavedViewsService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableUnitsStackController;

import java.util.Map;
import java.util.Vector;

/**
 * TCTableTabPanelBase is the base for tab panels that show tables. It offers
 * helpers to apply saved filter conditions to a table and to link tables
 * to the units preference.
 */

public abstract class TCTableTabPanelBase
extends TCTabPanelBase
implements SplittableTabPanel
{

   /**
    * Tracks every controller registered by hookUpTableToUnitsSelection so
    * unHookAllTableToUnitsSelection can deregister each one.
    */
   private Vector unitStackControllers; // vector of units stack controllers

  public JCTable getTable(String name) {
	return(null);
  }

	/**
	 * Default constructor.
	 */
   public TCTableTabPanelBase(){ unitStackControllers = new Vector(); }

	/**
	 * Constructor.  Creates a tab with the given name.
	 * @param name String
	 */
	public TCTableTabPanelBase(String name){
		unitStackControllers = new Vector();
		setName(name);
	}
	
	protected void applySavedFilterConditionsToTable(TCTable table) {
		try {
			SavedViewsService svService = (SavedViewsService)ServiceMgr.getService("com.pelmelio.service.SavedViewsService");
			FilterDataNodeTableController.applyFilterColumnConditionsToTable(svService.getCurrentView(), table);
		} catch (Exception e) {
		  LogService logService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
		  logService.logMessage(e);
		}
	}
	
	/**
	 * The goal is to link the passed table to the user preference unit selection.
	 * The first step is to read the preference value and make sure the table is
	 * stack selected appropriately.   The second step is to establish a listener
	 * so that if the user changes his preference then the table stack will 
	 * get reselected appropriately.
	 * @param table - the table which you want to have selections made for.
	 */
	protected void hookUpTableToUnitsSelection(TCTable table) {
		// The service is cast to SpacedProperties, so registering any other implementation under
		// this name fails here.
		IPropertyService props = (SpacedProperties)ServiceMgr.getService("com.pelmelio.service.SpacedProperties");
		
		try {
			String propertyValue = (String)props.getPreferenceItem("PreferencesDlg_Common_Module_Section","PreferencesDlg_Hidden_Section","PreferencesDlg_Units").getSelectedItem();
			// If reading the preference fails, the stack keeps its current selection but the
			// listener below is still attached.
			table.getCardStackController().selectCardsInAllStacksSelectedBy(propertyValue);
		} catch (Exception e) {
		  LogService logService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
		  logService.logMessage(e);
		}
		// make sure the stack controller is hooked to the preference property changer
		TCTableUnitsStackController unitController = new TCTableUnitsStackController(table.getCardStackController());
		// Kept so the listener can be removed later; without this the property service would keep
		// the table alive.
		unitStackControllers.add(unitController);
		props.addPropertyChangeListener("PreferencesDlg_Units", unitController);
	}
	
	/**
	 * When destroying a tab which uses this system, be sure to remove
	 * all the property listeners from the preference properties service.
	 */
	protected void unHookAllTableToUnitsSelection() {
		IPropertyService props = (SpacedProperties)ServiceMgr.getService("com.pelmelio.service.SpacedProperties");
		// Drains the vector, so repeated calls are harmless and later hooks start from an empty
		// list.
		while (!unitStackControllers.isEmpty()) {
			props.removePropertyChangeListener("PreferencesDlg_Units", (TCTableUnitsStackController)unitStackControllers.remove(0));
		}
	}
	
	/**
	 * True if the supplied table is the data model of view that is valid
	 * for the specified context.  False will be returned of course if 
	 *  
	 *           * the table  doesn't match the 
	 *           * context
	 *           * a valid table description can't be found
	 *           * some error occurs determining equivalence
	 * 
	 * @param tableName
	 * @param context
	 */
	protected boolean tableIsViewtableForContext(String tableName, String context) {
		boolean sameTables = false;
		
		try {
			// Called only for its side effect; the return value is not used.
			Context.getInstance();
			
			Map nameMap = Context.getClientFrameInterface().getWorkbenchToolTree().getViewtableMap();
			String t2 = (String)nameMap.get(context);
			
			if (null==t2)
				sameTables=false;
			else
				sameTables = trecallActivityZoomHack(tableName.equals(t2), tableName,context);
			
		} catch (Exception e) {
		  LogService logService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
		  logService.logMessage(e);
		  sameTables = false;
		}
    	
		return(sameTables);	
	}
	/**
	 * Same special case as in TCTableManipulationPanel; the two copies have to be changed
	 * together.
	 */
	private boolean trecallActivityZoomHack(boolean sameASViewtable, String tableName, String context) {
		if (context.equals("[WorkBenchTools, DFSMShsm Mgmt (TRecall), Activity, Activity Zoom]")){
			if (tableName.equals("TRecall_Activity_Activity_Daily") ||
					tableName.equals("TRecall_Activity_Activity_Monthly")) 
			{
				sameASViewtable=true;
			}
			else
			{
				sameASViewtable=false;
			}
			
		}
		
		return(sameASViewtable);
	}
}
