/*
 * Drives the ProActivity flow for rows selected in a storage table: it collects the selected
 * systems and file or directory paths, looks up agent info, asks for a template, builds one action
 * per system, opens a script editor per action, and sends saved or submitted actions to the
 * server. In the distributed path, the constructor groups the rows and requests agent info, and
 * acceptDispatchedResult routes each asynchronous reply by request id. Agent info opens the action
 * selection dialog, and setTemplate requests template content once per OS type. Template content
 * fills proActActionMap and opens the editors. In the SpaceFinder path, agent lookup is skipped
 * and one combined zos action is built.
 */
package com.pelmelio.framework.proactivity;

import com.klg.jclass.table.TableDataModel;
import com.pelmelio.dispatch.ISimpleObjectDispatchRequester;
import com.pelmelio.dispatch.ISimpleObjectDispatcher;
import com.pelmelio.dispatch.SimpleObjectDispatchResult;
import com.pelmelio.dispatch.TCTableFromMetadataFactory;
import com.pelmelio.framework.proactivity.dispatch.ProActivityActionSubmitDispatcher;
import com.pelmelio.framework.proactivity.dispatch.ProActivityAgentInfoDispatcher;
import com.pelmelio.framework.proactivity.dispatch.ProActivityTemplateSelectionDispatcher;
import com.pelmelio.framework.proactivity.mgmt.ProActivityScriptInterpolator;
import com.pelmelio.lang.Destroyable;
import com.pelmelio.lang.TCDate;
import com.pelmelio.mgmt.proactivity.ProActivityAction;
import com.pelmelio.mgmt.proactivity.ProActivityAgentObject;
import com.pelmelio.mgmt.proactivity.ProActivityJobCardObject;
import com.pelmelio.mgmt.proactivity.ProActivityObjectCardObject;
import com.pelmelio.mgmt.proactivity.ProActivityTemplate;
import com.pelmelio.mgmt.types.OSType;
import com.pelmelio.modules.IModuleSystemDriver;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.security.IUserCredential;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.TCClientFramework;
import com.pelmelio.ui.event.TCTableActionEvent;
import com.pelmelio.ui.proactivity.ActionSelectionDialog;
import com.pelmelio.ui.proactivity.ScriptEditor;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableAbstractTableAdapter;
import com.pelmelio.ui.table.TCTableDataModel;
import com.pelmelio.ui.table.TCVectorDataSource;
import com.pelmelio.util.UserCredentialInfo;
import com.pelmelio.util.UserLoginDataNode;
import com.pelmelio.util.Utilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.swing.JOptionPane;

public final class ProActivitySequenceController  implements Destroyable, ISimpleObjectDispatchRequester
{	
	/**
	 * Table-name fragments and column names used to classify the source table and to find its name
	 * and path columns through metadata.
	 */
	private static final String DIRECTORIES 	= "Directories";
	private static final String DIRECTORY 		= "Directory";
	private static final String FILE 		= "File";
	private static final String FILES 		= "Files";
	private static final String DIR_PATH 		= "dir_path";
        private static final String DIR_NAME 		= "dir_name";
        private static final String FILE_PATH 		= "fil_path";
        private static final String FILE_NAME		= "fil_name";
        private static final String FILE_PATH_RTFB		= "path";       
	private static final String ACTION_TYPE		= "ProActivity";
	private static final String SPACENET		= "spacenet";
	
	/**
	 * Storage type tags; only the file and directory tags are assigned to storageType, which is
	 * then copied onto each returned agent object.
	 */
	public static final String STORAGE_OBJECT_DIRECTORY = "storage_object_directory";
	public static final String STORAGE_OBJECT_FILE = "storage_object_file";
	private static final String STORAGE_OBJECT_DASD_VOL = "storage_object_dasd-vol";
	private static final String STORAGE_OBJECT_DASD_VS = "storage_object_dasd-vs";
	private static final String STORAGE_OBJECT_TAPE_VOL = "storage_object_tape-vol";
	private static final String STORAGE_OBJECT_TAPE_DS = "storage_object_tape-ds";
	private static final String STORAGE_OBJECT_VOL_POOL = "storage_object_vol-pool";
	private static final String STORAGE_OBJECT_DS_POOL = "storage_object_ds-pool";
	private static final String STORAGE_OBJECT_BACKUP = "storage_object_backup";
	private static final String STORAGE_OBJECT_MIGRATION = "storage_object_migration";
	private static final String STORAGE_OBJECT_HSM_FSR = "storage_object_hsm-fsr";
	private static final String STORAGE_OBJECT_SYSTEM = "storage_object_system";
	private static final String STORAGE_OBJECT_VOLUME = "storage_object_volume";
	private static final String STORAGE_OBJECT_DRIVE = "storage_object_drive";
	
	private static final String SYS_NAME        = "sys_name";
	private static final String SYS_ID          = "sys_id";
        private static final String AGT_ID          = "agt_id";
	
	/**
	 * Factory names passed to the agent info and template selection dispatchers.
	 */
	private static final String RMI_FACTORY_NAME_AGT = "com.pelmelio.framework.proactivity.rmi.factories.ProActivityAgentInfoFactory";
	private static final String RMI_FACTORY_NAME_ACT = "com.pelmelio.framework.proactivity.rmi.factories.ProActivityTemplateListFactory";
	/**
	 * Stays true while the constructor returns early and is set to false only after a request or
	 * dialog has been started.
	 */
	private boolean hasBeenDestroyed;
	private TCTable sourceTable;
	/**
	 * Copy of the event's selected data-model rows; each entry is turned back into a row number
	 * through toString and Integer.parseInt.
	 */
	private ArrayList selectedRows;
	private ProActivityTemplate template; 
	private List dataList;
	/**
	 * System id, in its String form, mapped to the ProActivityAgentObject returned for it.
	 */
	private Map agentInfoObjMap = new HashMap();
	/**
	 * Used as a set of the distinct system ids of the selected rows; values are always the empty
	 * string, and the keys are what the agent info dispatcher receives.
	 */
	private Map sysIdMap = new HashMap();
	/**
	 * System id mapped to an ArrayList of StringBuffers, one per selected row of that system, each
	 * holding that row's path cell.
	 */
	private Map groupMemberMap = new HashMap();
	/**
	 * Actions being built from one template result, keyed by system id in the distributed path and
	 * by the constant "key" in the SpaceFinder path; it is reset after the editors open.
	 */
	private Map proActActionMap = new HashMap();
	
	/**
	 * -1 means not yet known, 0 means file and 1 means directory; it is set from the table name
	 * and then overridden per row by the isdir column on RTFB and search detail tables.
	 */
	private int  storageObjectType = -1;
	private String storageType;
	
	/**
	 * Model column of the system id, resolved through metadata; it is only set outside SpaceFinder
	 * mode.
	 */
	private int indexOfSysIdColumn;

	private TableDataModel tdm;
	private String tableName;
	/**
	 * Column holding the directory flag; it is only resolved for RTFB and
	 * SpaceNet_Enterprise_Search_Detail tables.
	 */
	private int isDircolIndex;
	
	// add boolean type member to specify weather use to 
	// SpaceFinder or ETD.
	private boolean isUsedForSpaceFinder = false; 
	
	/**
	 * The event source must be a TCTable whose data source is a TCTableDataModel, otherwise the
	 * casts throw ClassCastException.
	 */
	public ProActivitySequenceController(TCTableActionEvent event) throws ClassCastException
	{
		// Marked destroyed first, so every early return below leaves the controller in the
		// destroyed state.
		hasBeenDestroyed = true;
		IModuleSystemDriver  msd = ModuleMgr.getCurrentSelectedModuleSystemDriver();

		// A null driver keeps the distributed path; only a driver that does not stream over RMI
		// selects SpaceFinder mode.
		if(null != msd) {
			if(!msd.supportsRMIStreaming())
				isUsedForSpaceFinder = true;
		}      
		sourceTable = (TCTable)event.getSource();  		
		// Internal table name drives all later branching: "RTFB" anywhere after the first
		// character, or "SpaceNet_Enterprise_Search_Detail" at the start.
		tableName = ((TCTableDataModel)sourceTable.getDataSource()).getDescription().getTableInternalName(); 
		if(null == sourceTable) throw new IllegalArgumentException("null source table");	
		
		// Only the distributed path needs the sys id column and the data model, because
		// SpaceFinder mode never groups rows by system.
		if(!this.isUsedForSpaceFinder) 
			setMembersFromTable(sourceTable);
		
		// Cloned so later changes to the event's selection cannot alter the rows this controller
		// works on.
		selectedRows = (ArrayList) event.getSelectedDataModelRows().clone();
		if(selectedRows != null)
		{
			// An empty selection shows a message and stops before any dialog or server request.
			if(selectedRows.size() == 0)
			{
				JOptionPane.showMessageDialog(Context.getClientFrame(), ResourceManager.getString("Error.ProActivity_NoRow_Selected"));
				return;
			}	
		}
		
		// If the source table is RTFB, look up the index of the isdir column.
		if(!this.isUsedForSpaceFinder && tableName.indexOf("RTFB") > 0)
			isDircolIndex	= getIndexOfColumn(sourceTable, "isdir");
		else if(!this.isUsedForSpaceFinder && tableName.indexOf("SpaceNet_Enterprise_Search_Detail") == 0)
			isDircolIndex = getIndexOfColumn(sourceTable, "fil_isdir");

		// SpaceFinder goes straight to action selection; the distributed path must first resolve
		// agent info for every selected system.
		boolean isOK = false; 
		// For Space Finder Only
		if(isUsedForSpaceFinder)
		{	isOK = true;
			// Passing true tells the dialog to run in SpaceFinder mode.
			boolean isSpaceFinder= true; 
			launchActionSelectionDialog(isSpaceFinder);
		}
		else
		{	isOK = buildSystemAndGroupStructuresFromSelectedRows(); 
			// A false result means files and directories were mixed; the user has already been
			// told, so nothing is requested.
			if(!isOK)
				return;
			// Asks the server for agent info on every key of sysIdMap; acceptDispatchedResult
			// treats request id 2 as this reply.
			ISimpleObjectDispatcher dispatcher = new ProActivityAgentInfoDispatcher(RMI_FACTORY_NAME_AGT,ProActivityAgentObject.elementList,sysIdMap);
			dispatcher.issueRequest(this);
		}
		hasBeenDestroyed = false; 
	}
	
	/**
	 * Walks the selected rows once, recording each distinct system id and appending each row's
	 * path under its system; returns false on the first mix of files and directories.
	 */
	private boolean buildSystemAndGroupStructuresFromSelectedRows()
	{	
		// Holds the type of the first classified row so later rows can be compared with it; for
		// example file then directory gives flag 0, then 1 differs, so the loop stops with false.
		int flag = -1;
		boolean isOK = true;
		
		for(int i=0; i<selectedRows.size(); i++)
		{
			int rowNum = Integer.parseInt(selectedRows.get(i).toString());
			
			Object sysId = tdm.getTableDataItem(rowNum, indexOfSysIdColumn);
			if(!sysIdMap.containsKey(sysId))
            {
                sysIdMap.put(sysId, "");
            }
			
			// RTFB_DIR_FILE
			if(tableName.indexOf("RTFB") > 0 || tableName.indexOf("SpaceNet_Enterprise_Search_Detail") == 0)
			{
				// The isdir value decides whether the row is a directory or a file:
				// a set value means directory, otherwise it is a file.
				String isdirValue = String.valueOf(tdm.getTableDataItem(rowNum, isDircolIndex)); 
				// Empty, "N" or "false" marks a file, while "Y" or "true" marks a directory; any
				// other value changes neither storageObjectType nor storageType for that row.
				if(null==isdirValue || isdirValue.equals("") || isdirValue.equals("N") || isdirValue.equals("false"))
				{	
					storageObjectType = 0;
					//when Space find selected files from multi-System, if not same, tell user can do action at the same time.
					if(flag == -1)
						flag = storageObjectType;
					else if(flag != storageObjectType)
					{	isOK = false;
						JOptionPane.showMessageDialog(Context.getClientFrame(), ResourceManager.getString("Error.ProActivity_Mixed_Action"));	
						break;
					}
					
					// storageType keeps the tag of the last classified row, which the mixed-type
					// check makes the same for all rows.
					storageType = STORAGE_OBJECT_FILE;
				}
				else if(isdirValue.equals("Y") || isdirValue.equals("true"))
				{
							storageObjectType = 1;
							if(flag == -1)
								flag = storageObjectType;
							else if(flag != storageObjectType)
							{	isOK = false;
								JOptionPane.showMessageDialog(Context.getClientFrame(), ResourceManager.getString("Error.ProActivity_Mixed_Action"));	
								break;
							}
					
							storageType = STORAGE_OBJECT_DIRECTORY;
				}
				
				// Selected rows are collected per system, so all members of one system
				// end up in the same action block instead of only the last selected row.
				int fileNameIndex = -1;
				if(tableName.indexOf("RTFB") > 0)
				{
					// RTFB tables keep the path in the "path" column, while search detail tables
					// use "fil_path".
					int filePathIndex = getIndexOfColumn(sourceTable, FILE_PATH_RTFB);
					updateGroupMemberMap(tdm,rowNum, sysId,fileNameIndex,filePathIndex);
				}
				else if(tableName.indexOf("SpaceNet_Enterprise_Search_Detail") == 0)
				{	
					int filePathIndex = getIndexOfColumn(sourceTable, FILE_PATH);
					int fileNameIndx=getIndexOfColumn(sourceTable, FILE_NAME);
					updateGroupMemberMap(tdm,rowNum, sysId,fileNameIndx,filePathIndex);
				}
			}
			else
			{		
				// Other tables take the type from the table name alone; if the name matched
				// neither files nor directories, storageObjectType stays -1 and no member is
				// recorded.
				if(i == 0 && storageObjectType == 0) storageType = STORAGE_OBJECT_FILE;
				
				if(storageObjectType == 0)
				{
					int fileNameIndex = getIndexOfColumn(sourceTable, FILE_NAME);
					int filePathIndex = getIndexOfColumn(sourceTable, FILE_PATH);
					updateGroupMemberMap(tdm, rowNum, sysId, fileNameIndex, filePathIndex);
				}
	            if(i == 0 && storageObjectType == 1) storageType = STORAGE_OBJECT_DIRECTORY;
				
				if(storageObjectType == 1)
				{
					int dirNameIndex = getIndexOfColumn(sourceTable, DIR_NAME);
					int dirPathIndex = getIndexOfColumn(sourceTable, DIR_PATH);
					updateGroupMemberMap(tdm,rowNum, sysId,dirNameIndex,dirPathIndex);
				}
			}
		}
		return isOK;
	}
	
	/**
	 * Derives the file or directory type from the table name and caches the sys id column and data
	 * model used by the row walks.
	 */
	private void setMembersFromTable(TCTable sourceTable)
	{
		// Files are tested before directories, so a name containing both "File" and "Directory" is
		// treated as files.
		if (tableName.indexOf(FILE) >= 0 || tableName.indexOf(FILES) >= 0 || tableName.indexOf("SpaceNet_Enterprise_Search") >= 0){
			storageObjectType = 0;
		}
		else if (tableName.indexOf(DIRECTORY) >= 0 || tableName.indexOf(DIRECTORIES) >= 0) {
			storageObjectType = 1;
		}
		
		indexOfSysIdColumn = getIndexOfColumn(sourceTable,SYS_ID);
		tdm = sourceTable.getDataView().getDataSource();
	}
	
	/**
	 * Adds the path cell of one row to its system's member list, creating the list on the first
	 * row of that system.
	 */
	private void updateGroupMemberMap(TableDataModel tdm, int rowNum, Object sysId,int fileNameIndex, int filePathIndex)
	{
		StringBuffer memberPath  = new StringBuffer();
		// String.valueOf turns a null cell into the text "null" rather than failing.
		String memberPathValue   = String.valueOf(tdm.getTableDataItem(rowNum,filePathIndex));
		memberPath.append(memberPathValue);
		
		List listMemberPath = new ArrayList();
		listMemberPath.add(memberPath);
		
		if(groupMemberMap.containsKey(sysId))
		{
			Object object = groupMemberMap.get(sysId);
			// Lists created below are ArrayLists, so this test passes for every entry this method
			// put in the map.
			if(object instanceof ArrayList)
			{
				((ArrayList)object).add(listMemberPath.get(0));
			}
		}
		else
		{
			groupMemberMap.put(sysId,listMemberPath);
			
		}
	}
	
	private void launchActionSelectionDialog(boolean isSpaceFinder)
	{
		new ActionSelectionDialog(Context.getClientFrame(), this,isSpaceFinder);
	}
	
	/**
	 * Requests the full content of the chosen template, either once with OS type zos in
	 * SpaceFinder mode or once per distinct agent OS type otherwise.
	 */
	public void setTemplate(ProActivityTemplate template)
    {
        if(isUsedForSpaceFinder)
        {
        	// The caller's template is cloned so setting the OS type does not change the object
        	// the caller holds.
        	this.template = (ProActivityTemplate)template.clone();
            this.template.setOsType("zos");
            
            new ProActivityTemplateSelectionDispatcher(this.template, RMI_FACTORY_NAME_ACT, ProActivityTemplate.elementList, isUsedForSpaceFinder).issueRequest(this);
        }
        else
        {
        	// Backend requires to pass in OSType list separately into RMI service and get back
            // Template object list as result.
        	Map osTypeMap = new HashMap();
        	// Distinct agent types are collected as map keys; for example Windows, Windows and
        	// Linux give two requests.
        	Iterator it = agentInfoObjMap.values().iterator();
        	
        	while(it.hasNext())
        	{
        		Object ojb = it.next();
        		if(ojb instanceof ProActivityAgentObject)
        		{
        			osTypeMap.put(((ProActivityAgentObject)ojb).getAgentType(),"");
        		}
        	}
        	
        	Iterator it2 = osTypeMap.keySet().iterator();
        	while(it2.hasNext())
        	{
        		String osTypeStr_OrigForm = it2.next().toString();
        		
        		// Use a separate template clone per OS type so an OS type assigned
        		// for one request is not carried over or overwritten by the next one.
        		ProActivityTemplate tempTemplate = (ProActivityTemplate)template.clone();
        		// Only the exact string "Windows" is mapped to "win32"; other agent types are sent
        		// unchanged.
        		if(osTypeStr_OrigForm.equals("Windows"))
        		{
        			tempTemplate.setOsType("win32");
        		}
        		else
        		{
        			tempTemplate.setOsType(osTypeStr_OrigForm);
        		}
        		// Each reply arrives separately as request id 1 and builds actions only for
        		// systems whose OS matches that reply's template.
        		new ProActivityTemplateSelectionDispatcher(tempTemplate, RMI_FACTORY_NAME_ACT, ProActivityTemplate.elementList, isUsedForSpaceFinder).issueRequest(this);
        	}
        }
    }
	
	/**
	 * Stores the action on the server with the "SaveAction" operation after attaching the user's
	 * credentials for the action's system.
	 */
	public void saveCurrentAction(ProActivityAction action)
	{
		ISimpleObjectDispatcher dispatcher = createSaveDispatcher(action);
		dispatcher.issueRequest(this);
		System.out.println("ProActivityAction saved");
	}
	
	/**
	 * Resolves or prompts for the agent host credential of the action's system and returns a
	 * dispatcher that saves the action.
	 */
	private ISimpleObjectDispatcher createSaveDispatcher(ProActivityAction action)
	{
		IUserCredential frmwrk_usercredential = getModuleDriver().getUserCredential();
		TCClientFramework frmwrk_clientframe = Context.getClientFrame();
		ArrayList userCredentialItemListForCreate = new ArrayList();
		
		UserLoginDataNode partialDataNode = SpacedProperties.getCurrentUserLoginDataNode();
		// Becomes "systemName:port" of the current login node, or stays empty when there is none;
		// together with the action's system and port it forms the credential key.
		String hostName = "";
		if(null != partialDataNode)
			hostName = new StringBuffer().append(partialDataNode.getSystemName()).
				  		   append(":").append(partialDataNode.getPort()).toString();
		
		String systemUserCredentialKey = Utilities.createAgentUserCredentialKey(hostName, action.getSystem(), String.valueOf(action.getPort()));
		
		UserCredentialInfo userCredentialInfo = frmwrk_usercredential.getAgentHostCredential(systemUserCredentialKey);
		if(userCredentialInfo != null) //already defined
		{
			// A credential with persist level 0 is erased here, so the user is asked for it again
			// on every save.
			if(userCredentialInfo.getPersistLevel() == 0)
			{
				frmwrk_usercredential.eraseUserCredential(systemUserCredentialKey);
				userCredentialInfo = null;
			}
		}
		
		if(userCredentialInfo == null) //not yet defined
		{
			userCredentialItemListForCreate.add(systemUserCredentialKey);
			// Opens the credential creation dialog for just this key and then reads the credential
			// again.
			frmwrk_usercredential.createUserCredential(frmwrk_clientframe, new StringBuffer().append("Create User Credential - ").append(action.getSystem()).toString(), false, userCredentialItemListForCreate);
			userCredentialInfo = frmwrk_usercredential.getAgentHostCredential(systemUserCredentialKey);
			if(userCredentialInfo == null)
			{
				// Still no credential after the dialog means the user did not supply one, so the
				// save is aborted with an exception.
				throw new IllegalStateException(new StringBuffer().append("You need to  create your user name and password befor submitting your action on this system : ").append(action.getSystem()).toString());
			}
		}
		
		action.setSyssuerid(userCredentialInfo.getUserName());
		// Unlike submit, the password here is decrypted without the session passphrase.
		action.setSyspwd(userCredentialInfo.getDecryptedPassword());
		action.setActionType(ACTION_TYPE);
		// The id -1 and the fixed action type are set on every action before it is sent.
		action.setId(new Long(-1));
		// The one-element list holding "Response" is handed to the dispatcher together with the
		// action.
		List responseVector   = new ArrayList();
		String status = "Response";
		responseVector.add(status);
		
		ISimpleObjectDispatcher dispatcher = new ProActivityActionSubmitDispatcher(action, "SaveAction", isUsedForSpaceFinder, responseVector);
		
		return dispatcher;
	}
	
	public void cancelAll()
	{
		
		System.out.println("All ProActivityActions Cancelled");
	}
	
	/**
	 * Sends the action with the "SubmitAction" operation; the reply comes back through
	 * acceptDispatchedResult as request id 3.
	 */
	public void submit(ProActivityAction action)
	{
		ISimpleObjectDispatcher dispatcher = createSubmitDispatcher(action);
		dispatcher.issueRequest(this);
		System.out.println("ProActivityAction submitted");
	}
	
	/**
	 * Same credential resolution as createSaveDispatcher, but the password is decrypted with the
	 * session passphrase and the operation is "SubmitAction".
	 */
	private ISimpleObjectDispatcher createSubmitDispatcher(ProActivityAction action)
	{
		IUserCredential frmwrk_usercredential = getModuleDriver().getUserCredential();
		TCClientFramework frmwrk_clientframe = Context.getClientFrame();
		ArrayList userCredentialItemListForCreate = new ArrayList();
		
		UserLoginDataNode partialDataNode = SpacedProperties.getCurrentUserLoginDataNode();
		String hostName = "";
		if(null != partialDataNode)
			hostName = new StringBuffer().append(partialDataNode.getSystemName()).
				  		   append(":").append(partialDataNode.getPort()).toString();
		
		String systemUserCredentialKey = Utilities.createAgentUserCredentialKey(hostName, action.getSystem(), String.valueOf(action.getPort()));
		UserCredentialInfo userCredentialInfo = frmwrk_usercredential.getAgentHostCredential(systemUserCredentialKey);
		
		if(userCredentialInfo != null) //already defined
		{
			if(userCredentialInfo.getPersistLevel() == 0)
			{
				frmwrk_usercredential.eraseUserCredential(systemUserCredentialKey);
				userCredentialInfo = null;
			}
		}

		
		if(userCredentialInfo == null) //not yet defined
		{
			userCredentialItemListForCreate.add(systemUserCredentialKey);
			frmwrk_usercredential.createUserCredential(frmwrk_clientframe, new StringBuffer().append("Create User Credential - ").append(action.getSystem()).toString(), false, userCredentialItemListForCreate);
			userCredentialInfo = frmwrk_usercredential.getAgentHostCredential(systemUserCredentialKey);
			
			if(userCredentialInfo == null)
			{
				throw new IllegalStateException(new StringBuffer().append("You need to  create your user name and password befor submitting your action on this system : ").append(action.getSystem()).toString());
			}
		}
		
		action.setSyssuerid(userCredentialInfo.getUserName());
		// If decryption throws, only the stack trace is printed and the dispatcher is still built
		// without a password having been set.
		try
		{
			action.setSyspwd(userCredentialInfo.getDecryptedPassword(Context.getPassPhrase()));
		}
		catch(IllegalStateException ise)
		{ ise.printStackTrace();} catch (IllegalBlockSizeException e1)
		{
			e1.printStackTrace();
		} catch (BadPaddingException e1)
		{
			e1.printStackTrace();
		} catch (IOException e1)
		{
			e1.printStackTrace();
		}
		
		action.setActionType(ACTION_TYPE);
        action.setId(new Long(-1));
		
		List responseVector   = new ArrayList();
		String status = "Response";
		responseVector.add(status);
		
		ISimpleObjectDispatcher dispatcher = new ProActivityActionSubmitDispatcher(action, "SubmitAction", isUsedForSpaceFinder, responseVector);
		
		return dispatcher;
	}
	 
	public void cancel(ProActivityAction action)
	{
		// nothing to do on server, just close the script editor dialog
		System.out.println("ProActivityAction cancelled");
	}
	
	/**
	 * Always returns true, whether or not the controller had been marked destroyed before.
	 */
	public boolean destroy() 
	{
		if(!hasBeenDestroyed) 
		{  
			hasBeenDestroyed = true;
		}
		return hasBeenDestroyed;
	}
	
	/**
	 * Opens one script editor for every action built from the current template reply.
	 */
	private void instantiateScriptEditors()
	{
		Iterator itActionTotal =  proActActionMap.values().iterator();
		Object obj = null;
		while(itActionTotal.hasNext())
		{	obj = itActionTotal.next();
			instantiateScriptEditorOn((ProActivityAction)obj);
		}
	}
	
	private void instantiateScriptEditorOn(ProActivityAction proActAction)
	{
		// Each editor receives this controller, so the submit, save and cancel methods here are
		// the ones available to it.
		new ScriptEditor(Context.getClientFrame(), proActAction, this).setVisible(true);
	}
	
	/**
	 * Only result code 0 is processed; any other code, or an unknown request id, is logged as an
	 * exception.
	 */
	public void acceptDispatchedResult(SimpleObjectDispatchResult result)
	{
		// request ids: 1 = template content, 2 = agent info, 3 = save/submit action
		if(result.getResultCode() == 0)
		{	
			if(result.getRequestID() == 1L)	
				processTemplateContentDispatchResults(result);
			else if(result.getRequestID() == 2L)
				processAgentInfoDispatchResult(result);
			else if(result.getRequestID() == 3L)
			{
				processSubmitActionDispatchResult(result);
			}
			else
			logException(new Exception("Unexpected SimpleObjectDispatchResult"));
		}
		else logException(new Exception("Failed SimpleObjectDispatchResult"));	
	}
	
	/**
	 * Builds the actions from the returned template and opens a script editor for each.
	 */
	private synchronized void processTemplateContentDispatchResults(SimpleObjectDispatchResult result)
	{	
		// When the reply data is not a List, dataList keeps whatever list an earlier reply left in
		// it.
		Object dataObj = result.getData();
		if(dataObj instanceof List) { dataList = (List)dataObj; }
		// Exactly one template must come back; an empty list or more than one stops processing
		// with an exception.
		if(dataList != null){if(dataList.isEmpty()) {throw new IllegalStateException("No template are returned from server.");}}
		if(dataList.size() > 1)
			throw new IllegalStateException("Should not return more than one template object here.");
         
        ProActivityScriptInterpolator pasi = new ProActivityScriptInterpolator();
        Iterator itList = dataList.iterator();
        
		while(itList.hasNext())
		{	Object obj = itList.next();
			if(obj instanceof ProActivityTemplate)
			{	
				ProActivityTemplate proActTemplate = (ProActivityTemplate)obj;
				if(!isUsedForSpaceFinder)
					processDistributedSystemResult(pasi, proActTemplate);
	            else 
	            	processMainFrameResult(pasi, proActTemplate);
			}
		}
		 
        // The map is cleared after the editors open, so the next per-OS template reply builds its
        // own actions from scratch.
        instantiateScriptEditors();
        proActActionMap = new HashMap();
	}
	
	/**
	 * Reports the outcome of a save or submit, in a message box in SpaceFinder mode and in the log
	 * otherwise.
	 */
	private void processSubmitActionDispatchResult(SimpleObjectDispatchResult result)
	{
		if(isUsedForSpaceFinder)
		{
			String responseData = null;
			if(result.getData() != null)
				responseData = result.getData().toString();
			// In SpaceFinder mode a message is shown only when the reply carries data, with that
			// data appended to the success text.
			String txtReplaced = ResourceManager.getString("ProActivity.Sequence_SubmitAction_Success", OSType.ZOS);
			if(null != responseData)
			{
				StringBuffer txtReplacedAll = new StringBuffer().append(txtReplaced).append(" ").append(responseData); 
				JOptionPane.showMessageDialog(Context.getClientFrame(),txtReplacedAll.toString() ,ResourceManager.getString("Success") , JOptionPane.INFORMATION_MESSAGE);
			}
		}
		else
		{
			// Distributed results are only logged, at level 3, prefixed with "Save/Submit Action".
			Object object = result.getData();
			if(object != null)
				((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(new StringBuffer().
					append("Save/Submit Action").append(object.toString()).toString(),3);
		}
		return;
	}
	
	/**
	 * Builds one zos action for all selected rows, whose script is the interpolated scripts of
	 * every row joined in order.
	 */
	private void processMainFrameResult(ProActivityScriptInterpolator pasi, ProActivityTemplate proActTemplate)
	{	
		proActActionMap = new HashMap();
		Object key = null;
		// One buffer is shared by all rows; for example, three rows are interpolated with indices
		// 1, 2 and 3, and the action ends with the scripts of all three in that order.
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<selectedRows.size(); i++)
		{
			int rowNum = Integer.parseInt(selectedRows.get(i).toString());
			if(proActActionMap.isEmpty())
			{	
			    ProActivityAction pa = new ProActivityAction();
				String jobCardName = ((ProActivityJobCardObject)proActTemplate.getJobCardList().get(0)).getJobCardName();
				key = "key"; // all selected rows share a single action
				pa.setComment("Proactivity Action zos!");
				pa.setToTerminate();
				// Only the first row is interpolated with the flag true, while later rows pass
				// false.
				processScripts(pasi, proActTemplate, pa, sb, i, rowNum,true);
				String objectCardName = ((ProActivityObjectCardObject)proActTemplate.getObjectCardObjList().get(0)).getObjectCardName();
				pa.setName(new StringBuffer().append(jobCardName).append(" and ").append(objectCardName).toString());	
				pa.setTemplateName(objectCardName);
				
				proActActionMap.put(key,pa);
			}
			else
			{
				processScripts(pasi, proActTemplate,(ProActivityAction)proActActionMap.get(key), sb, i, rowNum,false);
			}
		}	
	}
	
	/**
	 * Appends the interpolated script of one row to the shared buffer and replaces the action's
	 * script with the whole buffer so far.
	 */
	private void processScripts(ProActivityScriptInterpolator pasi, ProActivityTemplate proActTemplate, ProActivityAction pa,
			StringBuffer sb, int i, int rowNum,boolean isMainFrame)
	{
		// The table is renamed to its internal name before the adapter is made, so the
		// interpolator sees that name.
		sourceTable.setName(tableName);
		sb.append(pasi.interpolate(new TCTableAbstractTableAdapter(sourceTable),  rowNum , i+1 , proActTemplate ,isMainFrame));
		pa.setActionScript(sb.toString());	
	}
	
	/**
	 * Builds one action per system whose agent OS matches the template, appending each of its
	 * rows' interpolated scripts to that action.
	 */
	private void processDistributedSystemResult(ProActivityScriptInterpolator pasi, ProActivityTemplate proActTemplate)
	{
		for(int i=0; i<selectedRows.size(); i++)
		{
			int rowNum = Integer.parseInt(selectedRows.get(i).toString());
			Object sysId = tdm.getTableDataItem(rowNum, indexOfSysIdColumn);
			// Agent info is looked up by the string form of the system id, the same form used when
			// storing it.
			Object temObj = agentInfoObjMap.get(sysId.toString());
			
			boolean isOSTheSame = false;
			if(temObj instanceof ProActivityAgentObject)
			{	String osType = ((ProActivityAgentObject)temObj).getAgentType().toLowerCase();
				
				// map Window to Win32 server side matches data type.
				if(osType.equals("windows")) osType = "win32";
				if(osType.equals(proActTemplate.getOsType().toLowerCase()))
					isOSTheSame = true;
			}
			
			// If there havs been assigned a related ProActivityAction for this agent system then put 
			// another command in it, or create new one
			if(proActActionMap.containsKey(sysId))
			{
				if(isOSTheSame)
				{	
					ProActivityAction pa = (ProActivityAction)proActActionMap.get(sysId);
					StringBuffer sb = new StringBuffer();
					sb.append(pa.getActionScript());
					sourceTable.setName(tableName);
		            
					// The member list covers every selected row of the system, so setting it again
					// on each row leaves the same list.
					pa.setGroupMemberList((ArrayList)groupMemberMap.get(sysId));
		            // Rows after the first for a system are interpolated with the flag false and
		            // appended to the script already built.
		            sb.append(pasi.interpolate(new TCTableAbstractTableAdapter(sourceTable) , rowNum , i+1, proActTemplate, false));
					pa.setActionScript(sb.toString());	
				}
			}// if has not, then get into this one. 
			else
			{	
				if(isOSTheSame)
				{	
					// The first matching row of a system creates its action, copying the agent's
					// system, host, port and OS from the agent object.
					ProActivityAction pa = new ProActivityAction();
					
                    Object modelObject = null;
					if(temObj instanceof ProActivityAgentObject)
					{	
						ProActivityAgentObject agentObj = (ProActivityAgentObject)temObj;
                        
						String jobCardName = ((ProActivityJobCardObject)proActTemplate.getJobCardList().get(0)).getJobCardName();
						pa.setSysId(agentObj.getSystemId().toString());
						pa.setSysName(agentObj.getSystemName());
						pa.setAgentID(agentObj.getAgentId());
						pa.setHostOS(agentObj.getAgentType());
						pa.setSystem(agentObj.getAgentHost());
						pa.setPort(new Integer(agentObj.getAgentPort()));
					
						pa.setComment("Proactivity Action!");
						pa.setToTerminate();

						pa.setGroupMemberList((ArrayList)groupMemberMap.get(sysId));
						
						sourceTable.setName(tableName);
						// The first row of a system is interpolated with the flag true, and its
						// script starts the action.
						pa.setActionScript(pasi.interpolate(new TCTableAbstractTableAdapter(sourceTable) , rowNum , i+1, proActTemplate, true));
							
						String objectCardName = ((ProActivityObjectCardObject)proActTemplate.getObjectCardObjList().get(0)).getObjectCardName();
						pa.setName(new StringBuffer().append(jobCardName).append(" and ").append(objectCardName).toString());	
						pa.setTemplateName(objectCardName);
						
						proActActionMap.put(sysId,pa);
					}
				}
			}
		}			
	}
	
	/**
	 * Stores each returned agent object, tagged with the current storage type, under its system
	 * id, then opens the action selection dialog.
	 */
	private void processAgentInfoDispatchResult(SimpleObjectDispatchResult result)
	{	
		Object dataObj = result.getData();
		if(dataObj instanceof List)
		{
			dataList = (List)dataObj;
			// An empty agent list stops the flow with an exception before the dialog opens.
			if(dataList.isEmpty()) { throw new IllegalStateException("No Agent info are returned from server.");}
			
			Iterator itList = dataList.iterator();
			while(itList.hasNext())
			{
				Object obj = itList.next();
			    if(obj instanceof ProActivityAgentObject)
				{	
			    	ProActivityAgentObject sysIdObj = (ProActivityAgentObject)obj;
			    	sysIdObj.setStorageType(storageType);
			    	
			    	if(!agentInfoObjMap.containsKey(sysIdObj.getSystemId()))
			    		agentInfoObjMap.put(String.valueOf(sysIdObj.getSystemId()), obj);
				}
			}
		}
        
        
        // The dialog opens even if the reply was not a List, in which case agentInfoObjMap stays
        // unchanged.
        boolean isSpaceFinder = false;
        launchActionSelectionDialog(isSpaceFinder);
	}
	
    /**
     * Resolves a column index from the table's metadata by internal name, so it is a data-model
     * index rather than a view position.
     */
    private int getIndexOfColumn(TCTable eachRowTable, String columnName)
	{ 
		// The data source must be a TCVectorDataSource, otherwise the cast throws
		// ClassCastException.
		TCVectorDataSource tableDataModel = (TCVectorDataSource)eachRowTable.getDataSource();
		String tableName = tableDataModel.getDescription().getTableInternalName();
		
		MetadataService service = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");
		int columnIndex = service.getTable(tableName).getIndexOfColumn(columnName); 
		return columnIndex;  
	}
	
	/**
	 * Returns the live map, so callers see and can change the agent info this controller uses.
	 */
	public Map getAgentInfoMap() 
	{	
		return agentInfoObjMap;
	}
	
	/**
	 * Gets the SpaceNet module's system driver; any exception is logged and null is returned.
	 */
	private IModuleSystemDriver getModuleDriver()
	{
		IModuleSystemDriver iModuleDriver = null;
		
		try
		{
			iModuleDriver = ModuleMgr.getModuleFactory(SPACENET).getModuleSystemDriver();
		}
		catch(Exception e)
		{
			logException(e);
		}
		return iModuleDriver;
	}
	
	private void logException(Exception e)
	{
		((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
	}
	
	// use only for testing and debuging
	private TCTable getTestSourceTable()
	{
		// Clears the field, then builds and returns a separate local table filled with three fixed
		// rows in which the second and third rows share one system but report different OS types.
		sourceTable=null;
		TCTable sourceTable = createEmptyTCTable("SpaceNet_Enterprise_File-Search_Detail", 3);
		// store row objects
		java.util.List rowListCell = new java.util.Vector();
		// store column objects for one row
		java.util.List eachRowValue = new java.util.Vector();
		
        
		eachRowValue.add("myfile.txt"); 
		eachRowValue.add("/home/user1/temp/");
		eachRowValue.add("10000");
		eachRowValue.add("68999");
		eachRowValue.add("34999");
        Date date = new Date("12/01/2005");
        eachRowValue.add(new TCDate(date)); 
        eachRowValue.add(new TCDate(date));
        eachRowValue.add(new TCDate(date));
		eachRowValue.add("false");
		eachRowValue.add("Windows");
		eachRowValue.add("agent-host.example");
		eachRowValue.add("sys-a.example");
		eachRowValue.add("3");
		eachRowValue.add("volName1");
		rowListCell.add(eachRowValue); 
			
			// second row
		eachRowValue = new java.util.Vector();
		eachRowValue.add("myfile.txt"); 
		eachRowValue.add("/home/user1/temp/");
		eachRowValue.add("10000");
		eachRowValue.add("68999");
		eachRowValue.add("34999");
		date = new Date("12/03/2005");
		eachRowValue.add(new TCDate(date)); 
        eachRowValue.add(new TCDate(date));
        eachRowValue.add(new TCDate(date));
		eachRowValue.add("false");
		eachRowValue.add("Linux");
		eachRowValue.add("agent-host.example");
		eachRowValue.add("sys-b.example");
		eachRowValue.add("4");
		eachRowValue.add("volName2");
		rowListCell.add(eachRowValue);
		
		// third row
		eachRowValue = new java.util.Vector();
		eachRowValue.add("SampleTest3.bat");
		eachRowValue.add("C:/test/sampledir3/");
		eachRowValue.add("10000");
		eachRowValue.add("68999");
		eachRowValue.add("34999");
		date = new Date("11/3/2005");
		eachRowValue.add(new TCDate(date));
        eachRowValue.add(new TCDate(date));
        eachRowValue.add(new TCDate(date));
		eachRowValue.add("false");
		eachRowValue.add("Windows");
		eachRowValue.add("agent-host.example");
		eachRowValue.add("sys-b.example");
		eachRowValue.add("4");
		eachRowValue.add("volName2");
		rowListCell.add(eachRowValue);
		
		// The cast works because rowListCell was created as a Vector.
		Vector dataVector = (Vector)rowListCell; 
		TCVectorDataSource tableDataModel = (TCVectorDataSource)sourceTable.getDataSource();
		tableDataModel.setCells(dataVector);  	
		return sourceTable; 
	}
	
	private static TCTable createEmptyTCTable(String internalName, int dataModelDisplay)
	{
		return TCTableFromMetadataFactory.createEmptyTCTable(internalName, dataModelDisplay);
	}
	
    /**
     * Stays null until a row is classified as a file or directory.
     */
    public String getStorageType() {
        return storageType;
    }
}
