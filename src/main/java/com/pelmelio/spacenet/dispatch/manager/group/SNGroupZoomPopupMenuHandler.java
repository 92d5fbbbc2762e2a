/*
 * Adds a popup menu to a group table and carries out edit, delete, member zoom, policy-info zoom,
 * apply-policy and remove-policy requests for the selected rows. Delete, edit, apply and remove
 * first check privileges on the current login's account object: groups for delete and edit, both
 * policies and groups for apply and remove. If they are missing, an information dialog is shown
 * instead. For a member zoom, actionPerformed captures the selected rows' group types, their group
 * ids and the row's primary key into fields before calling doZoomBase. doZoom later reads those
 * fields together with actionCommand. createPopupDialogDataObject builds an SNGroupObject from the
 * group table row it is given.
 */
package com.pelmelio.spacenet.dispatch.manager.group;

import com.pelmelio.dispatch.IZoomDispatchMgr;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.spacenet.dispatch.DispatcherFactory;
import com.pelmelio.spacenet.dispatch.group.SNGroupDeleteDispatcher;
import com.pelmelio.spacenet.dispatch.group.SNGroupMemberZoomDispatcher;
import com.pelmelio.spacenet.dispatch.manager.SNPopupMenuHandlerBase;
import com.pelmelio.spacenet.dispatch.policy.SNFindGroupListDispatcher;
import com.pelmelio.spacenet.dispatch.policy.SNSearchAppliedPolicyDispatcher;
import com.pelmelio.spacenet.dispatch.policy.SNSearchPolicyDispather;
import com.pelmelio.spacenet.mgmt.SNGroupObject;
import com.pelmelio.spacenet.ui.SNGroupEditorDlg;
import com.pelmelio.spacenet.util.SNUserLoginDataNode;
import com.pelmelio.spacenet.util.SNUtilities;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.util.UserLoginDataNode;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.w3c.dom.Element;

/**
 * Handler for group popup menu
 */
public class SNGroupZoomPopupMenuHandler extends SNPopupMenuHandlerBase implements 
    IZoomDispatchMgr{

	/**
	 * Localized label, used both as the menu text and as the command compared in actionPerformed;
	 * the same holds for REMOVE_POLICIES.
	 */
	private static final String	APPLY_POLICIES						= 
			ResourceManager.getString("APPLY_POLICY");
	
	private static final String REMOVE_POLICIES  = 
			ResourceManager.getString("REMOVE_POLICY");
	/**
	 * Index of the first selected row, used when exactly one row must be edited.
	 */
	private static final int FIRST_OBJECT_ROW = 0;
	private static final String EDIT_ONE_ONLY = 
			ResourceManager.getString("GROUP_ONE_GROUP_ONLY");
	private static final String EDIT_GROUP = 
			ResourceManager.getString("EDIT_GROUP");
    /**
     * Last command received; doZoom uses it to choose between the member zoom and the policy zoom.
     */
    String		actionCommand;
    Long		grpType;
    
    /**
     * Values of the "grp_obj_type" column for the selected rows, captured when a member zoom is
     * requested.
     */
    List		grpTypeColValueList	= new ArrayList();

    /**
     * The group id of each selected row, in the same order as grpTypeColValueList.
     */
    private List grpIdColValueList = new ArrayList();

	/**
	 * Primary key of the zoomed row, passed with the "grp_id" zoom key.
	 */
	private String primaryKeyValue;
    
    @Override
	public void addPopUpMenu(TCTable tableToAddPopupMenu) {
        // A null table is logged at level 2 and rejected before any menu entries are added.
        if (tableToAddPopupMenu == null) {
            LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
            ls.logMessage("Group Table can not be null",	2);
        	throw new IllegalArgumentException(
                            "Account Table can not be NULL.");
        }
        
        this.tableToAddPopupMenu = tableToAddPopupMenu;
        
        // Registers six entries; each label is matched again in actionPerformed.
        this.tableToAddPopupMenu.addPopupMenu(EDIT, true);
        this.tableToAddPopupMenu.addPopupMenu(DELETE, false);
        this.tableToAddPopupMenu.addPopupMenu(ZOOM_GROUP_MEMBER, false);
        this.tableToAddPopupMenu.addPopupMenu(ZOOM_POLICY_INFO, false);
        this.tableToAddPopupMenu.addPopupMenu(APPLY_POLICIES, true);
        this.tableToAddPopupMenu.addPopupMenu(REMOVE_POLICIES, true);
        
        this.addActionListener();
    }
    
    public void actionPerformed(ActionEvent ae) {
        actionCommand = ae.getActionCommand();
        
        if (actionCommand.equals(EDIT)) {
			doEdit(ae);
        }else if (actionCommand.equals(DELETE)) {
            
            // If there is no login node, or it is not an SNUserLoginDataNode, isEnabled stays
            // false and the delete is refused.
            UserLoginDataNode udt = SpacedProperties.getCurrentUserLoginDataNode();
            boolean isEnabled = false;
            if ( null != udt && udt instanceof SNUserLoginDataNode)
                isEnabled = ((SNUserLoginDataNode)udt).getSNAccountObject().hasGroupsPrivilege();
    		if(!isEnabled){
    			JOptionPane.showMessageDialog(Context.getClientFrame(), ResourceManager.getString("Error.Unable_To_Delete_Group"),
    		    		ResourceManager.getString("Error.Insufficient_Privilege"), 
    		            JOptionPane.INFORMATION_MESSAGE);
    			return;
    		}
        	
        	this.doDeleteBase(ae); 

        }else if (actionCommand.equals(ZOOM_GROUP_MEMBER)) {
        	// The type and id lists are refreshed only when the event comes from a TCTable;
        	// otherwise the values from the previous zoom stay in place.
        	if(ae.getSource() instanceof TCTable){
        		TCTable tcTable = (TCTable)ae.getSource();
                grpTypeColValueList = getSelectedColumnValueForProcess(ae, this.getColIndex(tcTable, "grp_obj_type"));
                grpIdColValueList = getSelectedRowIdForProcess(ae);
        	}
        	// Must be set before doZoomBase, because doZoom sends it with the "grp_id" key.
        	primaryKeyValue = getZoomRowPrimaryKeyValue(ae);
    		this.doZoomBase(ae);
    		
        }else if (actionCommand.equals(ZOOM_POLICY_INFO)) {
        	if (!checkUISelection(ae)) {
	            return;
	        }
        	
        	List rowIdList = getSelectedRowIdForProcess(ae);
        	// Only the first selected row's id is used, parsed from its string form.
        	Long grpId = new Long(rowIdList.get(0).toString());
        	primaryKeyValue = getZoomRowPrimaryKeyValue(ae);
        	
        	doZoomPolicyInfo(grpId);
        	
        } else if (actionCommand.equals(APPLY_POLICIES)) {
        	boolean isEnabled = false;
        	if (!checkUISelection(ae)) {
	            return;
	        }
        	
        	UserLoginDataNode udt = SpacedProperties.getCurrentUserLoginDataNode();
        	// Applying a policy needs both the policies and the groups privilege; a missing or
        	// non-SN login node leaves both flags false.
        	boolean isEnabled_g = false;
            if ( null != udt && udt instanceof SNUserLoginDataNode) {
                isEnabled = ((SNUserLoginDataNode)udt).getSNAccountObject().hasPoliciesPrivilege();
                isEnabled_g = ((SNUserLoginDataNode)udt).getSNAccountObject().hasGroupsPrivilege();
            }
    		
    		// Either privilege missing blocks the action.
    		if(!isEnabled || !isEnabled_g){
    			JOptionPane.showMessageDialog(Context.getClientFrame(), ResourceManager.getString("Error.Unable_To_Apply_Policy_To_Group"),
    		    		ResourceManager.getString("Error.Insufficient_Privilege"), 
    		            JOptionPane.INFORMATION_MESSAGE);
    		    return;
    		}

        	doApplyPolicy(ae);

        } else if (actionCommand.equals(REMOVE_POLICIES)) {
        	boolean isEnabled = false;
        	if (!checkUISelection(ae)) {
	            return;
	        }
        	
        	// Removing a policy uses the same two-privilege check as applying one.
        	UserLoginDataNode udt = SpacedProperties.getCurrentUserLoginDataNode();
        	boolean isEnabled_g = false;
            if ( null != udt && udt instanceof SNUserLoginDataNode) {
                isEnabled = ((SNUserLoginDataNode)udt).getSNAccountObject().hasPoliciesPrivilege();
                isEnabled_g = ((SNUserLoginDataNode)udt).getSNAccountObject().hasGroupsPrivilege();
            }
    		
    		if(!isEnabled || !isEnabled_g){
    			JOptionPane.showMessageDialog(Context.getClientFrame(), ResourceManager.getString("Error.Unable_To_Remove_Policy_From_Group"),
    		    		ResourceManager.getString("Error.Insufficient_Privilege"), 
    		            JOptionPane.INFORMATION_MESSAGE);
    		    return;
    		}

        	doRemovePolicy(ae);

        } else{
        	this.doDefaultMenuPopupHandler(ae);
        }
    }
    
    private void doRemovePolicy(ActionEvent ae) {
    	getSelectedTableRows(ae).iterator();
    	// Runs the group list dispatcher for the selected row ids in remove mode.
    	createListDialogBox(getSelectedRowIdForProcess(ae), "REMOVEPOLICY",new Long(-1));
    
    }

	private void doApplyPolicy(ActionEvent ae) {
    	getSelectedTableRows(ae).iterator();
    	// Same as removal, but in apply mode.
    	createListDialogBox(getSelectedRowIdForProcess(ae), "POLICY",new Long(-1));
    
    }

    private void createListDialogBox(List rowIdList, String ActOfPolicy, Long groupId){
    	// "POLICY" sets the dispatcher's last flag to false and "REMOVEPOLICY" sets it to true;
    	// any other string runs nothing.
    	if (ActOfPolicy.equals("POLICY")){
		        new SNFindGroupListDispatcher("com.pelmelio.spacenet.rmi.factories.SNFindGroupListFactory", rowIdList, true,false).run();
		}else if (ActOfPolicy.equals("REMOVEPOLICY")){
			new SNFindGroupListDispatcher("com.pelmelio.spacenet.rmi.factories.SNFindGroupListFactory", rowIdList, true, true).run();
		}
    }

    /**
     * Searches the policy table for one group. The zoom display key is set before the key info and
     * before the dispatcher runs.
     */
    private void doZoomPolicyInfo(Long grpId) {
    	ArrayList tableNames = new ArrayList();
    	tableNames.add(DispatcherFactory.POLICY_TABLE_NAME);
    	SNSearchPolicyDispather dispather = new SNSearchPolicyDispather(tableNames, grpId);
    	setZoomDisplayKey(ZOOM_POLICY_INFO);
    	setZoomKeyInfo(dispather,
                "grp_id",
                String.valueOf(grpId),primaryKeyValue);
    	dispather.run();
    	
    }

	private void doEdit(ActionEvent ae) {
		createEditDialog(ae);
	}


	/**
     * @param ae
     */
    private void createEditDialog(ActionEvent ae) {
        // The order of checks is: no selection warns, more than one selected row warns, a missing
        // groups privilege shows an error, and only then is the row object read.
        if (!anyRecordsSelected(ae)) {
            showWarnMessageDialog(EDIT, NO_ROW_SELECTED);
            return;
        }
        
        if(selectMoreThanOneRow(ae)){
            showWarnMessageDialog(EDIT_ONE_ONLY,"");
            return;
        }

        UserLoginDataNode udt = SpacedProperties.getCurrentUserLoginDataNode();
        boolean isEnabled = false;
        if ( null != udt && udt instanceof SNUserLoginDataNode)
            isEnabled = ((SNUserLoginDataNode)udt).getSNAccountObject().hasGroupsPrivilege();
		if(!isEnabled){
			JOptionPane.showMessageDialog(Context.getClientFrame(), ResourceManager.getString("Error.Unable_To_Edit_Group"),
		    		ResourceManager.getString("Error.Insufficient_Privilege"), 
		            JOptionPane.INFORMATION_MESSAGE);
		    return;
		}
		
        // The first selected row must be an SNGroupObject; any other type throws
        // IllegalStateException.
        Object selected = this.getSelectedTableRows(ae).get(FIRST_OBJECT_ROW);
        if (selected instanceof SNGroupObject) {
            
            SNGroupObject existingGroupObj = (SNGroupObject)selected;
            
            // pop up a group editor
            SNGroupEditorDlg groupEditor = new SNGroupEditorDlg(existingGroupObj);

        } else {
        	throw new IllegalStateException ("No Group object type is found");
        }
    }


    /**
     * Dispatches the delete request for the given group
     * 
     * @param objId the object id 
     */
    protected void doDelete(Long objId) {
        // Runs one delete dispatcher for the given group id.
        new SNGroupDeleteDispatcher(objId).run();
    }
    
    /**
     * Acts only when the stored command is ZOOM_GROUP_MEMBER or ZOOM_POLICY_INFO; for any other
     * command it does nothing.
     */
    protected void doZoom(Long grpId) {
        if(actionCommand!=null && actionCommand.equals(ZOOM_GROUP_MEMBER)){
            // The member zoom runs for the selected row of this group id, using that row's group
            // type to choose the detail table.
            for(int i=0;i<grpTypeColValueList.size();i++){
            	// Skips entries whose id differs from grpId. Indices past the end of the id list
            	// are not filtered. Example: types [SYSTEMS, FILES], ids [5, 7] and grpId 7 skip
            	// index 0 and zoom index 1 with the file detail table.
            	if(i<grpIdColValueList.size() && !String.valueOf(grpIdColValueList.get(i)).equals(grpId.toString())){
            		continue;
            	}
    
            	Object grpTypeValue = grpTypeColValueList.get(i);
        		Object memberId = null;
        		Object objTypeId = null;
        		
            	// Type values that are not Strings are passed over without a zoom.
            	if(grpTypeValue instanceof String){
            		String GroupMemberTableName = null;
            		String memberTypeKey = null;
            		
            		
            		// Maps the group type to the detail table to query and the display key:
            		// systems, drives, volumes, files or directories.
            		if(grpTypeValue.equals(SNUtilities.SYSTEMS )){
            			GroupMemberTableName = "SpaceNet_Enterprise_Systems_Detail";
            			memberTypeKey = SYSTEM;
            		}
            		else if(grpTypeValue.equals(SNUtilities.DRIVES)){
            			GroupMemberTableName = DispatcherFactory.DRIVE_DETAIL;
            			memberTypeKey = DRIVE;
            		}
            		else if(grpTypeValue.equals(SNUtilities.VOLUMES)){
            			GroupMemberTableName = DispatcherFactory.VOLUME_DETAIL;
            			memberTypeKey = VOLUME;
            		}
            		else if(grpTypeValue.equals(SNUtilities.FILES)){
            			GroupMemberTableName = DispatcherFactory.GROUP_DETAIL_TABLE_NAME_FILE;
            			memberTypeKey = FILE;
            		}
            		else if(grpTypeValue.equals(SNUtilities.DIRECTORIES)){
            			GroupMemberTableName = DispatcherFactory.GROUP_DETAIL_TABLE_NAME_DIRECTORY;
            			memberTypeKey = DIR;
            		}
            		else{
            			// An unrecognised type string stops the zoom with an exception.
            			throw new IllegalStateException ("The Group Type doesn't exist!");
            		}
            		
					SNGroupMemberZoomDispatcher dispatcher = new SNGroupMemberZoomDispatcher(GroupMemberTableName);
					setZoomDisplayKey(memberTypeKey);
					// The group id is sent with the row's primary key, and the group type with an
					// empty key.
					setZoomKeyInfo(dispatcher,
						        "grp_id",
						        grpId.toString(),primaryKeyValue);
					setZoomKeyInfo(dispatcher,
					        "grp_type",
					        String.valueOf(grpTypeValue),"");

					dispatcher.run();
            	}
            }

        } 
        // A separate check, not an else branch; this path zooms the applied policies of the group.
        if (actionCommand!=null && actionCommand.equals(ZOOM_POLICY_INFO)){
        	// create the dispatcher to send request to query server
        	SNSearchAppliedPolicyDispatcher dispatcher = 
        			new SNSearchAppliedPolicyDispatcher(DispatcherFactory.POLICY_TABLE_NAME);
        	setZoomDisplayKey(ZOOM_POLICY_INFO);
        	setZoomKeyInfo(dispatcher,
			        "grp_id",
			        grpId.toString(),primaryKeyValue);
			dispatcher.run();
        }
        
    }
    
    public static void main(String [] args) {
        
        

    }

	
    /**
     * {@inheritDoc}
     */
    protected Object createPopupDialogDataObject(TCTable tableSource, int rowNum) {
        // Any failure while reading the row is logged and null is returned instead of a group
        // object.
        List currentGroupNameList = null;
        try {
        	currentGroupNameList = new ArrayList();
        	List groupNameList = this.getAllGrpNames(tableSource);
        	// The group id comes from the id for this data row, parsed as a Long.
        	Long grpId = new Long(getIdForProcessWithDataRowNum(tableSource, rowNum));
        	int grpNameCol = this.getColIndex(tableSource, "grp_name");
        	String grpName = (String)tableSource.getDataView().getDataSource().getTableDataItem(rowNum, grpNameCol);
        	
        	int grpObjTypeCol = this.getColIndex(tableSource, "grp_obj_type");
            // The type cell's text is turned into an object type id.
            Long groupObjTypeID = SNUtilities.getObjectTypeIdFromName(tableSource.getDataView().getDataSource().getTableDataItem(rowNum, grpObjTypeCol).toString());
        	
        	int grpCriteriaCol = this.getColIndex(tableSource, "grp_criteria");
        	// The criteria cell is cast to a DOM Element.
        	Element criteriaElement = (Element)tableSource.getDataView().getDataSource().getTableDataItem(rowNum, grpCriteriaCol);
        	
            // The group object receives every group name in the table, not only the selected one.
            return new SNGroupObject(groupNameList, grpId, grpName, null, groupObjTypeID, criteriaElement);
        } catch (Exception e) {
            LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
            ls.logMessage(e);
        }
        
        return null;

    }

    protected List getAllGrpNames(TCTable tableSource) {
        // Collects the "grp_name" value of each row in row order, whether or not it is selected.
        int totalRow = tableSource.getDataView().getNumRows();
        List groupNameList = new java.util.ArrayList();
        int grpNameCol = this.getColIndex(tableSource, "grp_name");
        
        for (int i=0; i<totalRow; i++){
        	groupNameList.add(tableSource.getDataView().getDataSource().getTableDataItem(i, grpNameCol));        
        }
        
        return groupNameList;
    }
}
