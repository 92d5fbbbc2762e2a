package com.pelmelio.spacenet.ui.actions;

import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.modules.TCModuleException;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.dispatch.SNGetDriveHistoryDispatcher;
import com.pelmelio.spacenet.dispatch.SNGetHistoryDispatcher;
import com.pelmelio.spacenet.dispatch.SNGetVolumeHistoryDispatcher;
import com.pelmelio.spacenet.dispatch.SNTableViewDispatcherBase;
import com.pelmelio.spacenet.ui.LicenseableFeaturesEnum;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.action.TCShowHistoryAction;
import com.pelmelio.ui.event.TCTableActionEvent;
import com.pelmelio.ui.history.HistoryDatesDialog;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCVectorDataSource;
import com.pelmelio.util.UIUtilities;
import com.pelmelio.util.metadata.DataTable;
import com.pelmelio.util.metadata.ShowHistoryCommand;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * Popup action that asks for a date range and starts a background history query for the selected
 * table rows, one key predicate per row, combined with "or".
 */
public class SNShowHistoryAction extends TCShowHistoryAction {

    private static final String RMI_CONDITION = "Condition";
	private static final String RMI_LOGICALOPERATOR = "logicalOperator";
	private static final String RMI_METHODPARAMETER = "MethodParameter";
	private static final String RMI_NAME = "name";
	private static final String RMI_TYPE = "type";
	private static final String RMI_START_DATETIME = "startDateTime";
	private static final String RMI_END_DATETIME = "endDateTime";
	private static final String RMI_SERVER_PROCESS = "serverProcess";

	private static final String RMI_VALUENAME = "valueName";
	private static final String RMI_OPERATOR = "operator";
	private static final String RMI_OPERAND1 = "operand1";
	private static final String RMI_PREDICATE = "Predicate";
	
	private static final String RMI_DATE = "date";
	private static final String RMI_TIME = "time";
	
	private static final String MULTI_ROW_SELECTION_NOTICE_DIALOG_MESSAGE = ResourceManager.getString("History.Multi_Row_Selection_Warning");
	
	
	/**
	 * Maps popup command names to history tables and server processes. It stays null when the
	 * one-argument constructor is used, and then only the default SHOW_HISTORY command does
	 * anything.
	 */
	private ShowHistoryCommand[] showHistoryCommand;

	/**
	 * Constructor
	 */
	public SNShowHistoryAction(TCTable table) {
		super(table);
	}

	public SNShowHistoryAction(TCTable table, ShowHistoryCommand [] showHistoryCommand) {
		super(table);
		this.showHistoryCommand = showHistoryCommand;
	}

	
	/**
	* This method performs the action when there is a action event.
	* 
	* @param event the action event
	 */
	public void actionPerformed(ActionEvent event) {
	
		String historyTableName = null;
		String serverProcess = null;
		
		//
		// If the default "Show History" command is executed, then use the default history table
		//
		if (!event.getActionCommand().equalsIgnoreCase(SHOW_HISTORY)) {
			//
			// Find the PopupDisplayName that matches the action command passed in from the Popup Command
			// This will have the history table name associated with it
			if (showHistoryCommand == null) {
				return;
			}
			// Matching ignores case. Every entry is checked, so when several popup names match,
			// the last one wins. With no match the action does nothing.
			boolean foundHistoryTable = false;
			for (int x = 0; x < showHistoryCommand.length; x++) {
				if (showHistoryCommand[x].getPopupDisplayName().equalsIgnoreCase(event.getActionCommand())) {
					historyTableName = showHistoryCommand[x].getMetadataTableName();
					serverProcess = showHistoryCommand[x].getServerProcess();
					foundHistoryTable = true;
				}
				
			}
			if (!foundHistoryTable) {
				return;
			}
		}
		


		// The result is ignored here, so an unlicensed user still gets history. Only whatever side
		// effects the call has take place.
		UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.FULL_HISTORY, null, null);

		// The cast assumes every event that reaches this action is a TCTableActionEvent. Any other
		// ActionEvent throws ClassCastException.
		java.util.ArrayList selectedDataModelRows = ((TCTableActionEvent) event).getSelectedDataModelRows();
	
		if (!isRowCountOK(selectedDataModelRows)) {
			return;
		}

		//
		// Get user to fill in date & time
		//
		HistoryDatesDialog historyDates = new HistoryDatesDialog( Context.getClientFrame(), DIALOG_TITLE, true);
		// The dialog is modal because of the true passed to its constructor, so isOK is read only
		// after the user has closed it.
		historyDates.show();
		if (!historyDates.isOK()) {
			return;
		}

		try {
			ModuleMgr.getInstance();
			ModuleMgr.getModuleFactory("spacenet").getDispatcherFactory();

			TCVectorDataSource dataSource = (TCVectorDataSource) table.getDataSource();
			String tableInternalName = dataSource.getDescription().getTableInternalName();
			
			//
			// Get the metadata for this table and create the history target
			//
			MetadataService mdService = (MetadataService) ServiceMgr.getService(
				"com.pelmelio.service.MetadataService");	
			DataTable mdTable = mdService.getTable(tableInternalName);
			
			// Each selected row becomes one key value, and so one Predicate in the "or" condition.
			ArrayList keyNames = getKeyNames(selectedDataModelRows, mdTable, dataSource);
			
			//
			// Since we currently don't support this, check to make sure that we don't have 
			// more than one row selected for a Groups-Detail table right-click
			//
			if (tableInternalName.equalsIgnoreCase("SpaceNet_Groups_Detail") && (keyNames.size() > 1) ) {
				// print error message and return;
				JOptionPane.showMessageDialog(Context.getClientFrame(), MULTI_ROW_SELECTION_NOTICE_DIALOG_MESSAGE);
				// getHistoryTableName reads the object type from the first selected row only.
				// Several Groups rows could mix object types, so the action stops here.
				return;
			}
			SNGetHistoryDispatcher msgDispatcher = null;
			
			//
			// If the historyTableName has not been set by selecting a specific history
			// popup command, then default to the tableInternalName_History
			//
			if (historyTableName == null) {
				// When this is set from a popup command, the command's metadata table name is used
				// as given and the Groups lookup is skipped.
				historyTableName = getHistoryTableName(tableInternalName, mdTable, table, selectedDataModelRows);
			}
		
			//
			// Check to see if this is a volume or a drive and handle separately
			//
			
			if (historyTableName.equalsIgnoreCase(SNGetVolumeHistoryDispatcher.VOLUME_DETAIL_HISTORY) ||
					historyTableName.equalsIgnoreCase(SNGetVolumeHistoryDispatcher.VOLUME_GROUP_HISTORY)) {
				msgDispatcher = new SNGetVolumeHistoryDispatcher();
			} else if (historyTableName.equalsIgnoreCase(SNGetDriveHistoryDispatcher.DRIVE_DETAIL_HISTORY) ||
					historyTableName.equalsIgnoreCase(SNGetDriveHistoryDispatcher.DRIVE_GROUP_HISTORY)) {
				msgDispatcher = new SNGetDriveHistoryDispatcher();
			} else {
				msgDispatcher = new SNGetHistoryDispatcher();
			}


			// The dispatcher must be initialised and filled with its method body before the thread
			// starts. After start it runs concurrently with this thread.
			msgDispatcher.init(mdTable.getNameSpace(), historyTableName);
			setHistoryMethodBody(msgDispatcher, tableInternalName,keyNames, historyDates.getStartDateElement(), historyDates.getEndDateElement(), mdTable, serverProcess);
			// The query runs off the event thread so the UI stays responsive. Results come back
			// only through the dispatcher.
			Thread tempThread = new Thread(msgDispatcher);
			tempThread.setName( this.getClass().getName());
			tempThread.start();                                                                              
			
		} catch (TCModuleException e) {
			LogService log = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
			log.logMessage(e);
		}

	}


	//
	// Get the history table name.
	// Since we need to sometimes look at a record's value to determine where
	// it came from, we will check it and otherwise fall back to the
	// standard tablename_History.
	//
	private String getHistoryTableName(	String	tableInternalName,
									  		DataTable mdTable,
									  		TCTable table,
									  		ArrayList selectedRows) {

		/*
		 * Handle any special cases. For the Groups table the object type is
		 * read from the selected data row.
		 */

		if (tableInternalName.equalsIgnoreCase("SpaceNet_Groups_Detail")) {
				
			// Expects at least one selected row and reads only the first. An empty list throws
			// IndexOutOfBoundsException.
			int dataModelRow = ((Integer) selectedRows.get(0)).intValue();
			int objIndex = mdTable.getIndexOfColumn("grp_obj_type");
			// Selected rows are already data-source rows, so the cell is read from that row
			// directly.
			Object obj = table.getDataSource().getTableDataItem(dataModelRow, objIndex);
			// A null cell in grp_obj_type would throw NullPointerException here.
			String objTypeStr = obj.toString(); 
				
			if (objTypeStr.equalsIgnoreCase("Systems")) {
				// The Systems and Volumes tables use a hyphen in their names while the others use
				// an underscore. The names must match the metadata exactly.
				return("SpaceNet_Groups-System_History");
			} else if (objTypeStr.equalsIgnoreCase("Volumes")) {
				return("SpaceNet_Groups-Volume_History");
			} else if (objTypeStr.equalsIgnoreCase("Drives")) {
				return("SpaceNet_Groups_Drive_History");
			} else if (objTypeStr.equalsIgnoreCase("Directories")) {
				return("SpaceNet_Groups_Directory_History");
			} else if (objTypeStr.equalsIgnoreCase("Files")) {
				return("SpaceNet_Groups_File_History");
			} else {
				// An unrecognised object type falls back to the generic name, e.g.
				// "SpaceNet_Groups_Detail" becomes "SpaceNet_Groups_Detail_History".
				StringBuffer historyTable = new StringBuffer();
				historyTable.append(tableInternalName);
				historyTable.append("_History");
				return(historyTable.toString());
			}
				
		} else {

			/*
			 * No special case, just return the standard tablename_History
			*/
			
			StringBuffer historyTable = new StringBuffer();
			historyTable.append(tableInternalName);
			historyTable.append("_History");
			return(historyTable.toString());

		}			
	}
	
	

	/**
	 * This method sets the Xml Inquiry Condition text to the msg dispatcher
	 *  
	 *  @param	dispatchTarget	
	 *  @param	tableInternalName
	 *  @param	keyNames
	 *  @param	startDateTime
	 *  @param	endDateTime
	 *  @param 	mdTable
	 *  @param	serverProcess
	 */ 
	
	private void setHistoryMethodBody(	SNTableViewDispatcherBase dispatchTarget,
									  	String tableInternalName,
									  	java.util.ArrayList keyNames, 
									  	Element startDateTime, 
									  	Element endDateTime,
									  	DataTable mdTable,
									  	String serverProcess)
	{
		
		MetadataService mdService = (MetadataService) ServiceMgr.getService(
				"com.pelmelio.service.MetadataService");
			// Only the side effects of this lookup matter. Its result is not used to build the
			// body.
			DataTable table = mdService.getTable(tableInternalName);
			table.getHistoryParms();			
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element condition = document.createElement(RMI_CONDITION);
			// Every row gets its own equality predicate, so "or" returns history for any selected
			// key.
			condition.setAttribute(RMI_LOGICALOPERATOR, "or");

			Element start = document.createElement(RMI_METHODPARAMETER);
			Element end = document.createElement(RMI_METHODPARAMETER);

			start.setAttribute(RMI_NAME, RMI_START_DATETIME);
			start.setAttribute(RMI_TYPE, "string");
			
			// The dialog supplies the date and time as separate attributes, and these are joined
			// with one space, e.g. date "2001-01-02" and time "10:00" give "2001-01-02 10:00".
			Text startText = document.createTextNode(startDateTime.getAttribute(RMI_DATE)
					+ " "
					+ startDateTime.getAttribute(RMI_TIME));
			
			start.appendChild(startText);
			
			dispatchTarget.addMethodBody(start);

			end.setAttribute(RMI_NAME, RMI_END_DATETIME);
			end.setAttribute(RMI_TYPE, "string");

			Text endText = document.createTextNode(endDateTime.getAttribute(RMI_DATE)
					+ " "
					+ endDateTime.getAttribute(RMI_TIME));
			end.appendChild(endText);
						
			dispatchTarget.addMethodBody(end);

			//
			// If we've got server processes, add it to the method body
			//
			if (serverProcess != null) {
				Element sProc = document.createElement(RMI_METHODPARAMETER);
				sProc.setAttribute(RMI_NAME, RMI_SERVER_PROCESS);
				sProc.setAttribute(RMI_TYPE, "string");
				
				Text sProcText = document.createTextNode(serverProcess);
				sProc.appendChild(sProcText);
				
				dispatchTarget.addMethodBody(sProc);
			}
			
			
			//
			// Get the db name for the uniquePrimaryKey column
			//
			String keyColumnName = mdTable.getUniquePrimaryKeyDbName();
			
			for (int x = 0; x < keyNames.size(); x++) {
				Element predicate = document.createElement(RMI_PREDICATE);

				//
				// Get table key name
				//
				predicate.setAttribute(RMI_VALUENAME, keyColumnName);
				predicate.setAttribute(RMI_OPERATOR, "equal");
				predicate.setAttribute(RMI_OPERAND1, keyNames.get(x).toString());
				condition.appendChild(predicate);


			}

			// An empty keyNames list still adds a Condition with no predicates.
			dispatchTarget.addFilterCondition(condition);
		} catch (ParserConfigurationException e) {
			LogService log = (LogService) ServiceMgr.getService(
					"com.pelmelio.service.LogService");
			log.logMessage(e.toString(), 1);
		} catch (FactoryConfigurationError e) {
			LogService log = (LogService) ServiceMgr.getService(
			"com.pelmelio.service.LogService");
			log.logMessage(e.toString(), 1);

		}

	}

}
