/*
 * Adds agent actions to an agent table's popup menu and carries them out: edit, edit per-host user
 * credentials, delete, zoom into the agent's systems, and file or system scans. Each menu event
 * arrives at actionPerformed, which reads the current user's privileges, refuses the action with a
 * message dialog when they are lacking, and otherwise hands off to a dialog, a base-class helper
 * or a dispatcher. createPopupDialogDataObject turns one table row into an SNAgentObject by
 * reading named columns. The primaryKeyValue field is set when a zoom is chosen and read by
 * doZoom.
 */
package com.pelmelio.spacenet.dispatch.manager.agent;

import com.pelmelio.dispatch.IZoomDispatchMgr;
import com.pelmelio.security.AgentHostCredentialDlg;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.spacenet.dispatch.agent.SNAgentDeleteDispatcher;
import com.pelmelio.spacenet.dispatch.agent.SNAgentFileScanDispatcher;
import com.pelmelio.spacenet.dispatch.agent.SNAgentSystemScanDispatcher;
import com.pelmelio.spacenet.dispatch.agent.SNAgentSystemZoomDispatcher;
import com.pelmelio.spacenet.dispatch.manager.SNPopupMenuHandlerBase;
import com.pelmelio.spacenet.mgmt.SNAgentObject;
import com.pelmelio.spacenet.ui.SNAgentDlg;
import com.pelmelio.spacenet.util.SNUserLoginDataNode;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.util.UserLoginDataNode;
import com.pelmelio.util.Utilities;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

public class SNAgentZoomPopupMenuHandler extends SNPopupMenuHandlerBase implements IZoomDispatchMgr
{
	private static final String EDIT_AGENT = ResourceManager.getString("EDIT_AGENT");
	/**
	 * Primary key value of the row being zoomed; actionPerformed stores it before calling
	 * doZoomBase, and doZoom passes it on to setZoomKeyInfo.
	 */
	private String primaryKeyValue;

	/*
	 * add the agent table's popup menu items
	 */
	public void addPopUpMenu(TCTable tableToAddPopupMenu)
	{
		// A null table is logged and rejected before anything is stored, so the inherited table
		// field is never set to null here.
		if(tableToAddPopupMenu == null)
		{
			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
			logService.logMessage("Agents Table can not be null", 2);
			throw new IllegalArgumentException("Account Table can not be NULL.");
		}
		this.tableToAddPopupMenu = tableToAddPopupMenu;
		
		
		
		// Six entries are registered on the stored table; the listener is attached only after all
		// of them have been added.
		this.tableToAddPopupMenu.addPopupMenu(EDIT, true);
		this.tableToAddPopupMenu.addPopupMenu(EDIT_USER_CREDENTIAL_FOR_PROACTIVITY, false);
		this.tableToAddPopupMenu.addPopupMenu(DELETE, false);
		this.tableToAddPopupMenu.addPopupMenu(ZOOM_SYSTEM, false);
		this.tableToAddPopupMenu.addPopupMenu(SCAN_FILES, true);
		this.tableToAddPopupMenu.addPopupMenu(SCAN_SYSTEMS, false);
		
		addActionListener();
	}

	public void actionPerformed(ActionEvent event)
	{
		// Both flags start false, so when there is no login node, or it is not an
		// SNUserLoginDataNode, every privilege-guarded action below is refused.
		boolean hasAgentsPrivilege = false;
		boolean isSuperUser = false;

		UserLoginDataNode currentUserLoginDataNode = SpacedProperties.getCurrentUserLoginDataNode();
		if (null != currentUserLoginDataNode && currentUserLoginDataNode instanceof SNUserLoginDataNode)
		{
			hasAgentsPrivilege = ((SNUserLoginDataNode)currentUserLoginDataNode).getSNAccountObject().hasAgentsPrivilege();
			isSuperUser = ((SNUserLoginDataNode)currentUserLoginDataNode).getSNAccountObject().isSuperUser();
		}

		if ((event.getActionCommand()).equals(EDIT))
		{
			if (!hasAgentsPrivilege)
			{
				// User has no rights to edit the agent
				JOptionPane.showMessageDialog(Context.getClientFrame(), 
											  ResourceManager.getString("Error.Unable_To_Edit_Agent"), 
											  ResourceManager.getString("Error.Insufficient_Privilege"),
											  JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			doEdit(event);
		}
		else if((event.getActionCommand()).equals(EDIT_USER_CREDENTIAL_FOR_PROACTIVITY))
		{	
			// This branch has no privilege check here; the check is made inside
			// createEditUserCredentialDialog after the selection check.
			doEditUserCredential(event);
		}
		else if ((event.getActionCommand()).equals(DELETE))
		{
			// Deleting needs both flags: a super user without the agents privilege is refused, and
			// so is a user with the privilege who is not a super user.
			if (!hasAgentsPrivilege || !isSuperUser)
			{
				// User has no rights to delete the agent
				JOptionPane.showMessageDialog(Context.getClientFrame(), 
											  ResourceManager.getString("Error.Unable_To_Delete_Agent"), 
											  ResourceManager.getString("Error.Insufficient_Privilege"),
											  JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			doDeleteBase(event);
		}
		else if((event.getActionCommand()).equals(ZOOM_SYSTEM))
		{
			// The key is saved in the field before the zoom starts so doZoom can pass it on with
			// the agent id; zooming has no privilege check.
			primaryKeyValue = getZoomRowPrimaryKeyValue(event);
			doZoomBase(event);
		}
		else if ((event.getActionCommand()).equals(SCAN_FILES))
		{
			if (!hasAgentsPrivilege)
			{
				// User has no rights to scan the agent's files
				JOptionPane.showMessageDialog(Context.getClientFrame(), 
											  ResourceManager.getString("Error.Unable_To_Scan_File"), 
											  ResourceManager.getString("Error.Insufficient_Privilege"),
											  JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			doScanFiles(event);
		}
		else if ((event.getActionCommand()).equals(SCAN_SYSTEMS))
		{
			if (!hasAgentsPrivilege)
			{
				// User has no rights to scan the agent's systems
				JOptionPane.showMessageDialog(Context.getClientFrame(), 
											  ResourceManager.getString("Error.Unable_To_Scan_System"), 
											  ResourceManager.getString("Error.Insufficient_Privilege"),
											  JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			doScanSystems(event);
		}
		else
		{
			// Any command not matched above goes to the base class's default handler.
			doDefaultMenuPopupHandler(event);
		}
	}
	
	/*
	 * edit the selected agents.
	 */
	private void doEdit(ActionEvent event)
	{
		createEditDialog(event);
	}
	
	/*
	 * edit the selected user credential entry.
	 */
	private void doEditUserCredential(ActionEvent event) {
		createEditUserCredentialDialog(event);		
	}

	
	/**
	 * delete the selected agent.
	 */
	protected void doDelete(Long agentId)
	{
		// The dispatcher is run directly on the calling thread rather than started as a new
		// thread.
		SNAgentDeleteDispatcher agentDeleteDispatcher = new SNAgentDeleteDispatcher(agentId);
		agentDeleteDispatcher.run();
	}
	
	/**
	 * show the systems detail table of the agent.
	 */
	protected void doZoom(Long agentId)
	{
		// Only negative ids are rejected; zero passes through to the dispatcher.
		if (agentId < 0)
		{
			throw new IllegalArgumentException("Invalid agent id to zoom into. ");
		}
		SNAgentSystemZoomDispatcher agentSysDispatcher = new SNAgentSystemZoomDispatcher("SpaceNet_Enterprise_Systems_Detail");
		// The display key and the "agt_id" filter are set before run, so the detail dispatcher
		// starts with the selected agent's id and the saved primary key value.
		setZoomDisplayKey(ZOOM_SYSTEM);
		setZoomKeyInfo(agentSysDispatcher, "agt_id", agentId.toString(), primaryKeyValue);
		agentSysDispatcher.run();
	}

	/*
	 * Edit Agent Dialog
	 */
	private void createEditDialog(ActionEvent event)
	{
		// With nothing selected the warning is shown and returns before the privilege is read.
		if(!anyRecordsSelected(event))
		{
			showWarnMessageDialog(EDIT, NO_ROW_SELECTED);
			return;
		}
		
		// The privilege is read again from the current login node, so this dialog is refused
		// without the privilege even though actionPerformed already checked it on the EDIT path.
		boolean hasAgentsPrivilege = false;
		UserLoginDataNode currentUserLoginDataNode = SpacedProperties.getCurrentUserLoginDataNode();
		if (null != currentUserLoginDataNode && currentUserLoginDataNode instanceof SNUserLoginDataNode)
		{
			hasAgentsPrivilege = ((SNUserLoginDataNode)currentUserLoginDataNode).getSNAccountObject().hasAgentsPrivilege();
		}
		if (!hasAgentsPrivilege)
		{
			// User has no rights to edit the agent
			JOptionPane.showMessageDialog(Context.getClientFrame(), 
										  ResourceManager.getString("Error.Unable_To_Edit_Agent"), 
										  ResourceManager.getString("Error.Insufficient_Privilege"),
										  JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		List selectedRowsList = getSelectedTableRows(event);
		SNAgentDlg accountDlg = new SNAgentDlg(Context.getClientFrame(), (ArrayList)selectedRowsList);
		accountDlg.show();
	}
	
	
	/*
	 * Edit User Credential Dialog
	 */
	private void createEditUserCredentialDialog(ActionEvent event) {
		if(!anyRecordsSelected(event))
		{
			showWarnMessageDialog(EDIT_USER_CREDENTIAL_FOR_PROACTIVITY, NO_ROW_SELECTED);
			return;
		}
		
		boolean hasAgentsPrivilege = false;
		UserLoginDataNode currentUserLoginDataNode = SpacedProperties.getCurrentUserLoginDataNode();
		if (null != currentUserLoginDataNode && currentUserLoginDataNode instanceof SNUserLoginDataNode)
		{
			hasAgentsPrivilege = ((SNUserLoginDataNode)currentUserLoginDataNode).getSNAccountObject().hasAgentsPrivilege();
		}
		if (!hasAgentsPrivilege) {
			JOptionPane.showMessageDialog(Context.getClientFrame(), 
										  ResourceManager.getString("Error.Unable_To_Edit_Agent_User_Credential"), 
										  ResourceManager.getString("Error.Insufficient_Privilege"),
										  JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		ArrayList agentCredentialKeysList = new ArrayList();
		// The key for the system the user is logged into is its name and port joined by a colon,
		// for example "server1" and 8080 give "server1:8080".
		String definingSystemKey = currentUserLoginDataNode.getSystemName() + ":" + currentUserLoginDataNode.getPort();

		List selectedRowsList = getSelectedTableRows(event);
		String selectedHostNamesList = "";
		String dialogTitle = "";

		for (int count = 0; count < selectedRowsList.size(); count++) {
			// Each selected row is cast to SNAgentObject; a row of another type would throw
			// ClassCastException.
			SNAgentObject agtSNObject = (SNAgentObject)selectedRowsList.get(count);			

			// One credential key is built per selected row from the defining system key, the
			// agent's host name and its port as a string, and all keys go to the dialog in
			// selection order.
			String agentUserCredentialDefinitionKey =
					Utilities.createAgentUserCredentialKey(definingSystemKey,
														   agtSNObject.getHostName(),
														   String.valueOf(agtSNObject.getPortNumber()));

			// Host names are appended with a leading space, so hosts a and b give " a b".
			selectedHostNamesList = selectedHostNamesList + " " + agtSNObject.getHostName();
			agentCredentialKeysList.add(agentUserCredentialDefinitionKey);
		}
		
		// One selection puts that host name in the title; two or more use the shared "All selected
		// hosts" text instead of the name list.
		if (selectedRowsList.size() == 1) {
			dialogTitle = ResourceManager.getString("Title.EditUserCredential") + " - " + selectedHostNamesList;
		} 
		else {
			dialogTitle = ResourceManager.getString("Title.EditUserCredential") + " - " + ResourceManager.getString("All_Selected_Hosts");
		}
		
		AgentHostCredentialDlg agentHostCredentialDlg = new AgentHostCredentialDlg(Context.getClientFrame(), dialogTitle, true, agentCredentialKeysList);
		agentHostCredentialDlg.show();
	}

	
	public void setZoomHashKey(HashMap zoomHashKey)
	{
		// Replaces the inherited zoomHashKey reference with the given map.
		this.zoomHashKey = zoomHashKey;
	}
	
	/**
	 * Builds an SNAgentObject for one row by looking up each column by name and reading the cell
	 * from the table's data source. Numeric cells are parsed from their toString form, so a
	 * non-numeric value throws NumberFormatException; a null cell keeps the default, -1 for ids,
	 * ports and share type and 0 for hours and minutes.
	 */
	protected Object createPopupDialogDataObject(TCTable table, int rowIndex) 
	{
		long agtId = -1;
		int agtIdCol = getColIndex(table, "agt_id");
		Object agtIdObj = table.getDataView().getDataSource().getTableDataItem(rowIndex, agtIdCol);
		if (agtIdObj!=null)
		{
			agtId=new Long(agtIdObj.toString()).longValue();
		}
		
		int agtHostcol = getColIndex(table, "agt_host");
		// String.valueOf turns a null cell into the text "null" rather than null, which also keeps
		// the equals calls in getAgentTypeIdFromName from failing on agtType.
		String agtHost = String.valueOf(table.getDataView().getDataSource().getTableDataItem(rowIndex, agtHostcol));
		
		int agtTypecol = getColIndex(table, "agt_type");
		String agtType = String.valueOf(table.getDataView().getDataSource().getTableDataItem(rowIndex, agtTypecol));
		boolean isNetApp;
		// Only the type name mapped to id 5, "NetApp Filer", sets the NetApp flag; every other
		// name, including unrecognized ones returning -1, leaves it false.
		if (getAgentTypeIdFromName(agtType) == 5) // For NetApp Filer
		 isNetApp = true;
		else
		 isNetApp = false;
		
		int agtPortcol = getColIndex(table, "agt_port");
		Object agtPortObj = table.getDataView().getDataSource().getTableDataItem(rowIndex, agtPortcol);
		long agtPort = -1;
		if (agtPortObj!=null)
		{
			agtPort=new Long(agtPortObj.toString()).longValue();
		}
		
		int agtSyscol = getColIndex(table, "agt_sys");
		// Cast rather than converted, so a null cell stays null and a non-String value throws
		// ClassCastException; the two schedule-type columns below are read the same way.
		String agtSys = (String)table.getDataView().getDataSource().getTableDataItem(rowIndex, agtSyscol);
	
		int snmpPortcol = getColIndex(table, "agt_snmp_port");
		Object snmpPortObj = table.getDataView().getDataSource().getTableDataItem(rowIndex, snmpPortcol);
		long agtSNMPPort = -1;
		if (snmpPortObj!=null)
		{
			agtSNMPPort=new Long(snmpPortObj.toString()).longValue();
		}
			
		long agtUid = -1;
		int agtUidCol = getColIndex(table, "agt_uid");
		Object agtUidObj = table.getDataView().getDataSource().getTableDataItem(rowIndex, agtUidCol);
		if (null!=agtUidObj)
		{
			agtUid=new Long(agtUidObj.toString()).longValue();
		}
		
		long agtGuid = -1;
		int agtGuidCol = getColIndex(table, "agt_guid");
		Object agtGuidObj = table.getDataView().getDataSource().getTableDataItem(rowIndex, agtGuidCol);
		if (null!=agtGuidObj)
		{
			agtGuid=new Long(agtGuidObj.toString()).longValue();
		}
		
		long agtShareType = -1;
		int agtShareTypeCol = getColIndex(table, "agt_share_type");
		Object agtShareTypeObj = table.getDataView().getDataSource().getTableDataItem(rowIndex, agtShareTypeCol);
		if (null!=agtShareTypeObj)
		{
			agtShareType=new Long(agtShareTypeObj.toString()).longValue();
		}
		
		int snmpCommcol = getColIndex(table, "agt_snmp_comm");
		String agtSNMPComm = String.valueOf(table.getDataView().getDataSource().getTableDataItem(rowIndex, snmpCommcol));
		
		int sysschedTypecol = getColIndex(table, "agt_sysaudit_schedtype");
		String sysschedType = (String)table.getDataView().getDataSource().getTableDataItem(rowIndex, sysschedTypecol);
		
		long sysHour = 0;
		int sysHourCol = getColIndex(table, "agt_sysaudit_hour");
		Object sysHourObj = table.getDataView().getDataSource().getTableDataItem(rowIndex, sysHourCol);
		if (null!=sysHourObj)
		{
			sysHour=new Long(sysHourObj.toString()).longValue();
		}
		
		long sysMinute = 0;
		int sysMinuteCol = getColIndex(table, "agt_sysaudit_minute");
		Object sysMinuteObj = table.getDataView().getDataSource().getTableDataItem(rowIndex, sysMinuteCol);
		if (null!=sysMinuteObj)
		{
			sysMinute=new Long(sysMinuteObj.toString()).longValue();
		}	
		
		int filschedTypecol = getColIndex(table, "agt_filaudit_schedtype");
		String filschedType = (String)table.getDataView().getDataSource().getTableDataItem(rowIndex, filschedTypecol);
		
		long filHour = 0;
		int filHourCol = getColIndex(table, "agt_filaudit_hour");
		Object filHourObj = table.getDataView().getDataSource().getTableDataItem(rowIndex, filHourCol);
		if (null!=filHourObj)
		{
			filHour=new Long(filHourObj.toString()).longValue();
		}
		
		long filMinute = 0;
		int filMinuteCol = getColIndex(table, "agt_filaudit_minute");
		Object filMinuteObj = table.getDataView().getDataSource().getTableDataItem(rowIndex, filMinuteCol);
		if (null!=filMinuteObj)
		{
			// Parsed through String.valueOf instead of toString; for a non-null cell both give the
			// same text.
			filMinute = new Long(String.valueOf(filMinuteObj)).longValue();
		}

		SNAgentObject agentObject = 
			new SNAgentObject(agtId, agtHost, agtPort, isNetApp, agtSys, agtSNMPPort, agtSNMPComm, agtUid, agtGuid, agtShareType, sysschedType, 
												sysHour, sysMinute, filschedType, filHour, filMinute);
		
		return agentObject;
	}
	
	/**
	 * method to get the id corresponding to an agent type name (for dropdown combo box).
	 * @param agentTypeName the agent type name
	 * @return the agent type id, or -1 for an unrecognized name
	 */
	private int getAgentTypeIdFromName(String agentTypeName)
	{
		// Names must match exactly, including case; for example "linux" returns -1 while "Linux"
		// returns 2, and "Unknown" maps to 9999.
		int agentTypeId = -1;
		if (agentTypeName.equals("Microsoft Windows"))
			agentTypeId = 1;
		else if (agentTypeName.equals("Linux"))
			agentTypeId = 2;
		else if (agentTypeName.equals("Sun Solaris"))
			agentTypeId = 3;
		else if (agentTypeName.equals("IBM AIX"))
			agentTypeId = 4;
		else if (agentTypeName.equals("NetApp Filer"))
			agentTypeId = 5;
		else if (agentTypeName.equals("Hewlett Packard HP-UX"))
			agentTypeId = 6;
		else if (agentTypeName.equals("Unknown"))
			agentTypeId = 9999;
		
		return agentTypeId;
	}
	
	/**
	 * method to scan selected agent's files.
	 */
	private void doScanFiles(ActionEvent event)
	{		
		// Ids come from the base-class selection helper; each is parsed from its toString form
		// into a Long.
		List selectedRowsList = getSelectedRowIdForProcess(event);
		Iterator iterator = selectedRowsList.iterator();
		
		while (iterator.hasNext())
		{
			Long agtId = new Long(iterator.next().toString());			
			// A fresh list holding the single entry "response" is created for each agent and
			// handed to its dispatcher.
			List responseList = new ArrayList();
			responseList.add("response");						
			SNAgentFileScanDispatcher agentDispatcher = new SNAgentFileScanDispatcher(agtId, responseList);
			// Dispatchers run one after another on the calling thread, so each agent's scan is
			// started only after the previous run call returns.
			agentDispatcher.run();			
		}
	}
	
	/**
	 * method to scan selected agent's systems.
	 */
	private void doScanSystems(ActionEvent event)
	{		
		List selectedRowsList = getSelectedRowIdForProcess(event);
		Iterator iterator = selectedRowsList.iterator();
		
		while (iterator.hasNext())
		{
			// Same per-agent loop as doScanFiles, using the system scan dispatcher with its own
			// single-entry response list.
			Long agtId = new Long(iterator.next().toString());			
			List responseList = new ArrayList();
			responseList.add("response");						
			SNAgentSystemScanDispatcher agentDispatcher = new SNAgentSystemScanDispatcher(agtId, responseList);
			agentDispatcher.run();			
		}
	}	
}
