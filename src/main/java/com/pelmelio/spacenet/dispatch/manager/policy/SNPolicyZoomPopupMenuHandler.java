/*
 * Adds the policy table's right-click menu: edit, delete, zoom to groups, add a group to a policy,
 * remove a group from a policy, and view the violation log. Each action except the zoom first
 * checks the current user's privileges. A user without a SNUserLoginDataNode counts as having
 * none. Zoom and violation-log actions store the selected row's primary key value before
 * dispatching, and doZoom and doShowViolationLog then pass it to setZoomKeyInfo. Adding and
 * removing groups share one list dispatcher, told apart by a flag. createPopupDialogDataObject
 * turns one table row into a SNPolicyObject by reading its columns by name.
 */
package com.pelmelio.spacenet.dispatch.manager.policy;

import com.pelmelio.dispatch.IZoomDispatchMgr;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.spacenet.dispatch.DispatcherFactory;
import com.pelmelio.spacenet.dispatch.manager.SNPopupMenuHandlerBase;
import com.pelmelio.spacenet.dispatch.policy.SNFindGroupListDispatcher;
import com.pelmelio.spacenet.dispatch.policy.SNPolicyDeleteDispatcher;
import com.pelmelio.spacenet.dispatch.policy.SNPolicyGroupMemberZoomDispatcher;
import com.pelmelio.spacenet.dispatch.policy.SNPolicyViolationLogDispatcher;
import com.pelmelio.spacenet.mgmt.SNPolicyObject;
import com.pelmelio.spacenet.ui.SNPolicyDlg;
import com.pelmelio.spacenet.util.SNUserLoginDataNode;
import com.pelmelio.spacenet.util.SNUtilities;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.util.UserLoginDataNode;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Given a table in a policy Window, this class will register a right click
 * Popup Menu for the table. It will register a Edit Policy, Delete Policy, Zoom
 * Group Info, Add Group To Policy Remove From Group , View Policy Violation Log
 * 
 */
public class SNPolicyZoomPopupMenuHandler extends SNPopupMenuHandlerBase
        implements IZoomDispatchMgr {
    
    /**
     * Written by actionPerformed just before doZoomBase or doShowViolationLog and read by those
     * paths; it keeps its last value between actions.
     */
    private String primaryKeyValue;
    
    public SNPolicyZoomPopupMenuHandler() {
        super();
    }

    /**
     * Handles the policy popup menu items. Editing, deleting, adding a group
     * to a policy and removing a group from a policy require the matching
     * privileges of the current user.
     * @param event
     */
    public void actionPerformed(ActionEvent event) {
        // Commands are matched by string equality; a command that matches none of these branches
        // does nothing.
        if ((event.getActionCommand()).equals(SNPopupMenuHandlerBase.EDIT)) {
            doEdit(event);
        } else if ((event.getActionCommand()).equals(SNPopupMenuHandlerBase.DELETE)) {
            // Privilege starts as false, so a null login node or one of another type is treated as
            // lacking the policies privilege.
            UserLoginDataNode userLoginDataNode = SpacedProperties.getCurrentUserLoginDataNode();
            boolean hasPolicyPrivilege = false;
            if(null != userLoginDataNode && userLoginDataNode instanceof SNUserLoginDataNode) {
                hasPolicyPrivilege = ((SNUserLoginDataNode) userLoginDataNode).getSNAccountObject().hasPoliciesPrivilege();
            }
            if (!hasPolicyPrivilege) {
                JOptionPane.showMessageDialog(Context.getClientFrame(), 
                        ResourceManager.getString("Error.Unable_To_Delete_Policy"),
                        ResourceManager.getString("Error.Insufficient_Privilege"),
                        JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            // Deletion is handed to doDeleteBase only after the privilege check passes; doDelete
            // below deletes one policy key.
            doDeleteBase(event);
        } else if ((event.getActionCommand()).equals(SNPopupMenuHandlerBase.ZOOM_GROUP_INFO)) {
            // The primary key is taken before doZoomBase, so that doZoom can pass it to
            // setZoomKeyInfo.
            primaryKeyValue =getZoomRowPrimaryKeyValue(event);
            doZoomBase(event);
        } else if ((event.getActionCommand()).equals(SNPopupMenuHandlerBase.ADD_GROUP_TO_POLICY)) {
            UserLoginDataNode userLoginDataNode = SpacedProperties.getCurrentUserLoginDataNode();
            boolean hasPolicyPrivilege = false;
            boolean hasGroupsPrivilege = false;
            if(null != userLoginDataNode && userLoginDataNode instanceof SNUserLoginDataNode) {
                hasPolicyPrivilege = ((SNUserLoginDataNode) userLoginDataNode).getSNAccountObject().hasPoliciesPrivilege();
                hasGroupsPrivilege = ((SNUserLoginDataNode) userLoginDataNode).getSNAccountObject().hasGroupsPrivilege();
            }
            // Adding a group needs both the policies and the groups privilege; lacking either one
            // shows the dialog and stops.
            if (!hasPolicyPrivilege || !hasGroupsPrivilege) {
                JOptionPane.showMessageDialog(Context.getClientFrame(), 
                        ResourceManager.getString("Error.Unable_To_Apply_Group_To_Policy"),
                        ResourceManager.getString("Error.Insufficient_Privilege"),
                        JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            doApplyPolicy(event);
        } else if ((event.getActionCommand()).equals(SNPopupMenuHandlerBase.REMOVE_FROM_GROUP)) {
            UserLoginDataNode userLoginDataNode = SpacedProperties.getCurrentUserLoginDataNode();
            boolean hasPolicyPrivilege = false;
            boolean hasGroupsPrivilege = false;
            if(null != userLoginDataNode && userLoginDataNode instanceof SNUserLoginDataNode) {
                hasPolicyPrivilege = ((SNUserLoginDataNode) userLoginDataNode).getSNAccountObject().hasPoliciesPrivilege();
                hasGroupsPrivilege = ((SNUserLoginDataNode) userLoginDataNode).getSNAccountObject().hasGroupsPrivilege();
            }
            // Removal needs the same two privileges as adding a group.
            if (!hasPolicyPrivilege || !hasGroupsPrivilege) {
                JOptionPane.showMessageDialog(Context.getClientFrame(), 
                        ResourceManager.getString("Error.Unable_To_Remove_Group_From_Policy"),
                        ResourceManager.getString("Error.Insufficient_Privilege"),
                        JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            doRemvoePolicy(event);
        } else if ((event.getActionCommand()).equals(SNPopupMenuHandlerBase.VIOLATION_LOG)) {
            // The violation log needs exactly one selected row: none and more than one each show
            // their own warning and return.
            if (anyRecordsSelected(event) == false) {
                showWarnMessageDialog(VIOLATION_LOG,
                                      NO_ROW_SELECTED);
                return;
            }
            if (selectMoreThanOneRow(event)) {
                showWarnMessageDialog(VIOLATION_LOG,
                                      ZOOM_ONE_ROW_ONLY);
                return;
            }

            // After the checks above the list holds one row id, so doShowViolationLog runs a
            // single dispatcher.
            List rowIdforVioaltionLog = getSelectedRowIdForProcess(event);
            primaryKeyValue =getZoomRowPrimaryKeyValue(event);
            doShowViolationLog(rowIdforVioaltionLog);
        }

    }

    /**
     * @param event
     */
    private void doRemvoePolicy(ActionEvent event) {
		// If checkUISelection returns false, no list dialog is opened.
		if (! checkUISelection( event))
			return;
		getSelectedTableRows(event).iterator();
        // The -1 policy id is ignored by createListDialogBox.
        createListDialogBox( this.getSelectedRowIdForProcess(event) ,
                             "REMOVEPOLICY" ,
                             new Long( - 1 ) );
    }

    /**
     * @param event
     */
    private void doApplyPolicy(ActionEvent event) {
		if (! checkUISelection( event))
			return;
		getSelectedTableRows(event).iterator();
        createListDialogBox( this.getSelectedRowIdForProcess(event) ,
                             "POLICY" ,
                             new Long( - 1 ) );
    }

    /**
     * @Function: Finds the policy list for applying a policy to a group or
     *            removing a policy from a group.
     * @param rowIdList
     *            the selected list to process operation
     * @param type
     *            (POLICY, REMOVEPOLICY )
     * @param policy_id
     *            not used; -1 is passed.
     */
    private void createListDialogBox( List rowIdList ,
                                      String type ,
                                      Long policy_id) {
        // Both branches use the same policy-list factory and differ only in the last flag, false
        // for adding and true for removing; any other type string does nothing.
        if( type.equals( "POLICY" ) ) {
            new SNFindGroupListDispatcher( "com.pelmelio.spacenet.rmi.factories.SNFindPolicyListFactory" ,
                                           rowIdList ,
                                           false ,
                                           false ).run();
        } else if( type.equals( "REMOVEPOLICY" ) ) {
            new SNFindGroupListDispatcher( "com.pelmelio.spacenet.rmi.factories.SNFindPolicyListFactory" ,
                                           rowIdList ,
                                           false ,
                                           true ).run();
        }
    }

    /**
     * @param rowIdList
     */
    private void doShowViolationLog( List rowIdList) {
        // Builds one dispatcher per row id, each keyed by "pol_id" with the id as a string, and
        // sets the display key before attaching the key info.
        for( int i = 0; i < rowIdList.size(); i++ ) {
            SNPolicyViolationLogDispatcher dispatcher = new SNPolicyViolationLogDispatcher( "SpaceNet_Policy_Violation_Log" );
            super.setZoomDisplayKey( SNPopupMenuHandlerBase.VIOLATION_LOG );
            setZoomKeyInfo( dispatcher ,
                            "pol_id" ,
                            String.valueOf( rowIdList.get( i ) ) ,primaryKeyValue);
            dispatcher.run();
        }

    }

    private void doEdit(ActionEvent event) {
        createEditDialog( event );
    }

    /**
     * Pop up a dialog Box for editing.
     * @param event
     */
    private void createEditDialog(ActionEvent event) {
        // Editing requires at least one selected row and the policies privilege, checked in that
        // order, so the no-selection warning appears even for users without the privilege.
        if( anyRecordsSelected( event ) == false ) {
            showWarnMessageDialog( EDIT ,
                                   NO_ROW_SELECTED );
            return;
        }
        UserLoginDataNode userLoginDataNode = SpacedProperties.getCurrentUserLoginDataNode();
        boolean hasPolicyPrivilege = false;
        if(null != userLoginDataNode && userLoginDataNode instanceof SNUserLoginDataNode) {
            hasPolicyPrivilege = ((SNUserLoginDataNode) userLoginDataNode).getSNAccountObject().hasPoliciesPrivilege();
        }
        if (!hasPolicyPrivilege) {
            JOptionPane.showMessageDialog(Context.getClientFrame(), 
                    ResourceManager.getString("Error.Unable_To_Edit_Policy"),
                    ResourceManager.getString("Error.Insufficient_Privilege"),
                    JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        List selectedTableRows = getSelectedTableRows(event);
        selectedTableRows.get( 0 );
        // The selected rows are cast to ArrayList, so getSelectedTableRows must return an
        // ArrayList, or this line throws ClassCastException.
        new SNPolicyDlg( Context.getClientFrame() ,
                         (ArrayList)selectedTableRows).show();
    }

    /**
     * Delete each policy
     * @param key
     */
    protected void doDelete(Long key) {

        // Deletes a single policy id, and builds a new dispatcher for each key.
        SNPolicyDeleteDispatcher dispatcher = new SNPolicyDeleteDispatcher( key );
        dispatcher.run();
    }

    /**
     * Perform the zoom operation for a Policy.
     */
    protected void doZoom(Long key) {
        // Zooming from a policy opens the group table, keyed by "pol_id" with the chosen key and
        // the stored primary key value.
        SNPolicyGroupMemberZoomDispatcher dispatcher = new SNPolicyGroupMemberZoomDispatcher( DispatcherFactory.GROUP_TABLE_NAME );
        super.setZoomDisplayKey( SNPopupMenuHandlerBase.ZOOM_GROUP_INFO );
        setZoomKeyInfo( dispatcher ,
                        "pol_id" ,
                        key.toString() ,primaryKeyValue);

        dispatcher.run();
    }

    public void setZoomHashKey(HashMap key) {
        // Stores the map as given, with no empty check.
        zoomHashKey = key;
    }

    public void addPopUpMenu(TCTable tableToAddPopupMenu) {
        // A null table is logged and then rejected before any menu item is added.
        if (tableToAddPopupMenu == null) {
            ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage( "Group Table can not be null",2);
            throw new IllegalArgumentException("Account Table can not be NULL.");
        }
        this.tableToAddPopupMenu = tableToAddPopupMenu;
        // The items are added in this order, and addActionListener is called after them.
        this.tableToAddPopupMenu.addPopupMenu(SNPopupMenuHandlerBase.EDIT,true);
        this.tableToAddPopupMenu.addPopupMenu(SNPopupMenuHandlerBase.DELETE,
                                              false);
        this.tableToAddPopupMenu.addPopupMenu(SNPopupMenuHandlerBase.ZOOM_GROUP_INFO,
                                              false);
        this.tableToAddPopupMenu.addPopupMenu(SNPopupMenuHandlerBase.ADD_GROUP_TO_POLICY,
                                              false);
        this.tableToAddPopupMenu.addPopupMenu(SNPopupMenuHandlerBase.REMOVE_FROM_GROUP,
                                              false);

        this.tableToAddPopupMenu.addPopupMenu(SNPopupMenuHandlerBase.VIOLATION_LOG,
                                              false);

        addActionListener();

    }

    protected Object createPopupDialogDataObject(TCTable table,
                                                 int rowIndex) {
        // Each column is found by name. Example: a pol_id cell of 42 or "42" goes through
        // String.valueOf and new Long and gives 42, while a null cell becomes "null" and throws
        // NumberFormatException.
        int colIndex = this.getColIndex(table,
                                        "pol_id");
        long id = new Long(String.valueOf(table.getDataView().getDataSource().getTableDataItem(rowIndex,
                                                                                               colIndex))).longValue();

        colIndex = this.getColIndex(table,
                                    "pol_name");
        String name = (String)table.getDataView().getDataSource().getTableDataItem(rowIndex,
                                                                                   colIndex);

        colIndex = this.getColIndex(table,
                                    "pol_obj_type");
        // The table holds the object type as a name, which is converted back to its numeric id.
        long obj_id = SNUtilities.getObjectTypeIdFromName(String.valueOf(table.getDataView().getDataSource().getTableDataItem(rowIndex,
                                                                                                                               colIndex)));

        colIndex = this.getColIndex(table,
                                    "atr_str");
        String atr_str = (String)table.getDataView().getDataSource().getTableDataItem(rowIndex,
                                                                                      colIndex);

        colIndex = this.getColIndex(table,
                                    "op_name");
        String op_name = (String)table.getDataView().getDataSource().getTableDataItem(rowIndex,
                                                                                      colIndex);

        colIndex = this.getColIndex(table,
                                    "val_threadhold");
        // The threshold and units cells are passed through String.valueOf, so non-string cells are
        // accepted, and a null cell becomes the text "null".
        String threshold = String.valueOf(table.getDataView().getDataSource().getTableDataItem(rowIndex,
                                                                                               colIndex));

        colIndex = this.getColIndex(table,
                                    "pol_mail_interval");

        // The mail interval is shown as text and mapped back to its id.
        long email_interval = SNPolicyObject.getEmailIntervalIdWithText(String.valueOf(table.getDataView().getDataSource().getTableDataItem(rowIndex,
                                                                                                                                            colIndex)));

        colIndex = this.getColIndex(table,
                                    "pol_email");
        // Cells read with a (String) cast must hold strings, or the cast throws
        // ClassCastException.
        String email_address = (String)table.getDataView().getDataSource().getTableDataItem(rowIndex,
                                                                                            colIndex);

        colIndex = this.getColIndex(table,
                                    "pol_mail_subject");
        String email_subject = (String)table.getDataView().getDataSource().getTableDataItem(rowIndex,
                                                                                            colIndex);

        colIndex = this.getColIndex(table,
                                    "pol_mail_body");
        String email_body = (String)table.getDataView().getDataSource().getTableDataItem(rowIndex,
                                                                                         colIndex);
        colIndex = this.getColIndex(table,
                                    "pol_units");
        String pol_units = String.valueOf(table.getDataView().getDataSource().getTableDataItem(rowIndex,
                                                                                               colIndex));

        // The constructor takes the units before the email interval, which is not the order the
        // columns are read in.
        return new SNPolicyObject(id ,
                                  name ,
                                  obj_id ,
                                  atr_str ,
                                  op_name ,
                                  threshold ,
                                  pol_units ,
                                  email_interval ,
                                  email_address ,
                                  email_subject ,
                                  email_body);

    }

}
