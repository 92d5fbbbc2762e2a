/*
 * Handles the show-history command for a selected table. Once the license check and the row-count
 * check pass, it asks the user for a date range and builds a GetHistory request. The request is
 * filled from the table's history parameters, the chosen dates and the selected rows' key names.
 * For tables listed in POOL_TABLE, it also carries a map from each row's unique key to its device
 * types. The dispatcher then runs on its own thread.
 */
package com.pelmelio.spacefinder.ui.actions;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.dispatch.IDispatcherFactory;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.modules.TCModuleException;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.dispatch.GetHistoryDispatcher;
import com.pelmelio.spacefinder.dispatch.SFDispatcherBase;
import com.pelmelio.spacefinder.ui.LicenseableFeaturesEnum;
import com.pelmelio.ui.FeatureTeaserInfo;
import com.pelmelio.ui.action.TCShowHistoryAction;
import com.pelmelio.ui.event.TCTableActionEvent;
import com.pelmelio.ui.history.HistoryDatesDialog;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCVectorDataSource;
import com.pelmelio.util.UIUtilities;
import com.pelmelio.util.metadata.DataTable;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.w3c.dom.Element;

public class SFShowHistoryAction extends TCShowHistoryAction {
	
	/**
	 * Element name under which the component, sub-component and the four date and time fields are
	 * added; record names go under RMI_RN_BODY_ELEMENT instead.
	 */
	private static final String RMI_DATASET_BODY_ELEMENT 	= "Dataset";
	private static final String RMI_COMPONENT 		= "component";
	private static final String RMI_SUB_COMPONENT 	= "subComponent";
	private static final String RMI_START_DATE		= "startDate";
	private static final String RMI_START_TIME		= "startTime";
	private static final String RMI_END_DATE		= "endDate";
	private static final String RMI_END_TIME		= "endTime";
	private static final String RMI_POOL 			= "Pool";
	private static final String RMI_VOLUME 			= "Volume";
	private static final String RMI_DATASET 		= "Dataset";
	private static final String RMI_TAPE 			= "Tape";
	private static final String RMI_TRECALL 		= "Trecall";
	private static final String RMI_RN_BODY_ELEMENT = "RecordName";
	private static final String RMI_RN_NAME 		= "name";
    
    /**
     * Internal table names whose history request also gets a pool-type map; the contains check in
     * actionPerformed is exact and case-sensitive.
     */
    public static HashSet POOL_TABLE = new HashSet();
    
    static {
        POOL_TABLE.add("SFinder_Pool-Utilization");
		POOL_TABLE.add("DFinder_Pool-Utilization");
        POOL_TABLE.add("Dataset-Pools");
		POOL_TABLE.add("TFinder_Volume-Pools");
    }
    
	public SFShowHistoryAction (TCTable table)
	{
		super(table);
	}
	
	public void actionPerformed(ActionEvent e) 
	{
		if (!e.getActionCommand().equalsIgnoreCase(SHOW_HISTORY)) {
			return;
		}
		
		if (!UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.FULL_HISTORY,
			"User not licensed for History Feature. Exiting History Event.",
			FeatureTeaserInfo.FULL_HISTORY_INFO))
			return;
		
		final ArrayList rowsSelected = ((TCTableActionEvent)e).getSelectedDataModelRows();
		
		if (!isRowCountOK(rowsSelected))					
			return;

		//Get user input
		final HistoryDatesDialog dialog = new HistoryDatesDialog(Context.getClientFrame(), 
																	DIALOG_TITLE,
																	true);
		// The result is read as soon as show() returns; if the user did not confirm, no request is
		// built.
		dialog.show();	
		
		//If canceled, do nothing.
		if (!dialog.isOK())
			return;

		TCVectorDataSource dataSource = null;
		String tableName;
		Thread workerThread;
		DataTable dataTable = null;
		IDispatcher dispatcher;
		IDispatcherFactory factory;
		
		try {
			
			// A TCModuleException here or below is only logged; other exceptions, such as a failed
			// cast of the dispatcher, are not caught in this method.
			factory = ModuleMgr.getInstance().getModuleFactory("spacefinder").getDispatcherFactory();  
			
			dataSource = (TCVectorDataSource)table.getDataSource();
			tableName = dataSource.getDescription().getTableInternalName();
			
			final MetadataService metadataService = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");
			dataTable = metadataService.getTable(tableName);
			dispatcher = factory.getDispatcher("GetHistory");
			ArrayList keyNames = getKeyNames(rowsSelected, dataTable, dataSource);
			// The pool map is set before the body is filled; for other tables no pool type is set.
			if(POOL_TABLE.contains(tableName))
				((GetHistoryDispatcher)dispatcher).setPoolType(getNameWithPoolAssociation(rowsSelected,dataTable,dataSource));
			setHistoryMethodBody((SFDispatcherBase)dispatcher, tableName, keyNames, dialog.getStartDateElement(), dialog.getEndDateElement());
			// The dispatcher is the thread's Runnable, and the thread is named after this class,
			// so the request runs without blocking this handler.
			workerThread = new Thread(dispatcher);
			workerThread.setName(this.getClass().getName());
			workerThread.start();
		} catch (TCModuleException ex) {
			((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(ex);
		}		
	}

	/**
	 * Groups the selected rows by their unique primary key value and collects the distinct string
	 * values of the devtyp column for each key. For example, rows (A, 3390), (A, 3380), (A, 3390)
	 * and (B, 3390) give A mapped to {3390, 3380} and B to {3390}. If the table has no unique
	 * primary key, this is logged at level 2 and an empty map is returned.
	 */
	protected HashMap getNameWithPoolAssociation(ArrayList rowsSelected, DataTable dataTable, TCVectorDataSource dataSource)
	{
		HashMap poolNameMap = new HashMap();
	 	int uniqueKeyIndex = dataTable.getUniquePrimaryKeyIndex();
		int poolColumnIndex = dataTable.getIndexOfColumn("devtyp");
		
		if(uniqueKeyIndex == -1)
		{
			final LogService logService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
			StringBuffer buff = new StringBuffer();
			buff.append("Unique key not found for ");
			buff.append(dataTable.getTableName());
			logService.logMessage(buff.toString(), 2);
			return poolNameMap;
		}

		Object name,pool;
		for (int rowColumnIndex = 0; rowColumnIndex < rowsSelected.size(); rowColumnIndex++)
		{
			// Selected entries are data-model row numbers boxed as Integer; the key value is used
			// as the map key unconverted, while pool values are stored via toString.
			name = dataSource.getTableDataItem(((Integer)rowsSelected.get(rowColumnIndex)).intValue(), uniqueKeyIndex);
			if(poolNameMap.containsKey(name))
			{
				HashSet poolSet = (HashSet)poolNameMap.get(name);
				poolSet.add(dataSource.getTableDataItem(((Integer)rowsSelected.get(rowColumnIndex)).intValue(), poolColumnIndex).toString());
			}
			else
			{
				HashSet poolSet = new HashSet();
				pool = dataSource.getTableDataItem(((Integer)rowsSelected.get(rowColumnIndex)).intValue(), poolColumnIndex).toString();
				poolSet.add(pool);
				poolNameMap.put(name,poolSet);
			}
		}
		return poolNameMap;
	}
	
	/**
	 * Fills the dispatcher's request body with the history component,
	 * the date range and the selected record names.
	 */
	private void setHistoryMethodBody(SFDispatcherBase dispatcher, String tableName, ArrayList keyNames,
										Element startDateElement, Element endDateElement) {
		
		String component = "";
		String subComponent = "";
		
		final MetadataService metadataService = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");

		// The history parameters hold a component, optionally followed by a dot and a
		// sub-component, and only the first dot splits them. For example, "A.B.C" gives component
		// "A" and sub-component "B.C", while "A" gives an empty sub-component.
		String historyParameters = metadataService.getTable(tableName).getHistoryParms();

		int index = historyParameters.indexOf('.');

		if (index == -1) {
			component = historyParameters;
		} else {
			component = historyParameters.substring(0, index);
			subComponent = historyParameters.substring(index + 1, historyParameters.length());
		}
		
		dispatcher.addMethodBody(RMI_DATASET_BODY_ELEMENT, RMI_COMPONENT, component);	
		dispatcher.addMethodBody(RMI_DATASET_BODY_ELEMENT, RMI_SUB_COMPONENT, subComponent);
		
		// Dates and times are copied from the "date" and "time" attributes of the dialog's start
		// and end elements.
		dispatcher.addMethodBody(RMI_DATASET_BODY_ELEMENT, 
								RMI_START_DATE, 
								startDateElement.getAttributeNode("date").getNodeValue());

		dispatcher.addMethodBody(RMI_DATASET_BODY_ELEMENT, 
								RMI_START_TIME, 
								startDateElement.getAttributeNode("time").getNodeValue());
		
		dispatcher.addMethodBody(RMI_DATASET_BODY_ELEMENT, 
								RMI_END_DATE, 
								endDateElement.getAttributeNode("date").getNodeValue());
		
		dispatcher.addMethodBody(RMI_DATASET_BODY_ELEMENT, 
								RMI_END_TIME, 
								endDateElement.getAttributeNode("time").getNodeValue());
		
		// One RecordName entry with a name field is added per key name, in keyNames order.
		for (int i = 0; i < keyNames.size(); i++)
		{
			dispatcher.addMethodBody(RMI_RN_BODY_ELEMENT, RMI_RN_NAME, (String)keyNames.get(i), false);
		}
		
		// The result table is the source table's internal name plus "_History", so "Dataset-Pools"
		// becomes "Dataset-Pools_History".
		dispatcher.setTableName(tableName+"_History");
	}
}
