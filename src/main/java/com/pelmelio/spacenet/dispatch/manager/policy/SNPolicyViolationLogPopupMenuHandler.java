/*
 * Adds a right-click menu to a policy violation log table, with one item to zoom into the members
 * of the selected groups and one to clear the selected log rows. actionPerformed records the
 * chosen command, then either confirms and clears the rows or gathers each selected row's group
 * object type and starts the base zoom. doZoom acts only when the stored command is the zoom item.
 * It maps each type name to a detail table and display key, and runs one dispatcher per selected
 * value. Clearing reads the policy id from the "pol_id" entry of the zoom key set through
 * setZoomHashKey.
 */
package com.pelmelio.spacenet.dispatch.manager.policy;

import com.pelmelio.dispatch.IZoomDispatchMgr;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.dispatch.DispatcherFactory;
import com.pelmelio.spacenet.dispatch.group.SNGroupMemberZoomDispatcher;
import com.pelmelio.spacenet.dispatch.manager.SNPopupMenuHandlerBase;
import com.pelmelio.spacenet.dispatch.policy.SNPolicyLogClearDispatcher;
import com.pelmelio.spacenet.util.SNUtilities;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.table.TCTable;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * @Window     : Applies to a View Policy Violation Log For Zoom Group Window
 * @Function   : Register a zoom group member menu item. 
 * The user will also be able to clear the selected data 
 * from Policy Violation Log Table by selecting Clear Log.
 */
public class SNPolicyViolationLogPopupMenuHandler extends SNPopupMenuHandlerBase
    implements IZoomDispatchMgr
{
    /**
     * The label is loaded from the resource bundle and matched against the action command by
     * string equality, so the menu item's text is also its command.
     */
    private static final String CLEAR = ResourceManager.getString("PopupMenu.ClearLog");
    /**
     * Holds the latest menu command so that doZoom can tell whether a zoom was requested; it is
     * null until the first menu action.
     */
    private String actionCommand;
    private List grpTypeColValueList;
    private String primaryKeyValue;

    public SNPolicyViolationLogPopupMenuHandler()
    {
        super();
    }

    public void addPopUpMenu( TCTable tableToAddPopupMenu)
    {
        if( tableToAddPopupMenu == null )
        {
        	((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage( "Account Table can not be null",2);
            throw new IllegalArgumentException( "Account Table can not be NULL." );
        }
        this.tableToAddPopupMenu = tableToAddPopupMenu;
        this.tableToAddPopupMenu.addPopupMenu( SNPopupMenuHandlerBase.ZOOM_GROUP_MEMBER ,true);
        this.tableToAddPopupMenu.addPopupMenu( CLEAR ,false);
        addActionListener();

    }

    public void actionPerformed( ActionEvent action)
    {

        // Stored before branching, because doZoom reads it later through doZoomBase rather than
        // from the event.
        actionCommand = action.getActionCommand();
        // user selects clear log
        if( actionCommand.equals( CLEAR ) )
        {
            tableName = getTableName( action );
            // The rows are cleared only on OK; cancelling or closing the dialog leaves the log
            // unchanged.
            int option = JOptionPane.showConfirmDialog( Context.getClientFrame() ,
                                                        SNPopupMenuHandlerBase.DELETE_CONFIRM );
            if( option == JOptionPane.OK_OPTION )
                doDelete( getSelectedRowIdForProcess( action ) );
        }
        else if( actionCommand.equals( ZOOM_GROUP_MEMBER ) )
        {
            if( action.getSource() instanceof TCTable )
            {
                // The type column is looked up by name in the violation log table, so the member
                // type comes from the row and not from a fixed index.
                int colIndex = getColIndex("SpaceNet_Policy_Violation_Log", "grp_obj_type");
                grpTypeColValueList = getSelectedColumnValueForProcess( action ,
                                                                 colIndex );
            }
            primaryKeyValue =getZoomRowPrimaryKeyValue(action);
            doZoomBase( action );
        }

    }

    protected void doZoom( Long groupId)
    {
        // Guard: with no menu action yet, or with any command other than zoom group member, doZoom
        // does nothing.
        if( actionCommand == null ||
            ! ( actionCommand.equals( SNPopupMenuHandlerBase.ZOOM_GROUP_MEMBER ) ) )
            return;

        for( int i = 0; i < grpTypeColValueList.size(); i++ )
        {
            Object o = grpTypeColValueList.get( i );
            String DispatchModuleClassName = null;
            String displayKey = "";

            // Each value goes through String.valueOf and then Long, so a Long cell and a numeric
            // string cell give the same id, while a non-numeric value throws
            // NumberFormatException.
            String gTypeName = SNUtilities.getObjectTypeNameFromId( new Long( String.valueOf( o ) ) );
            if( gTypeName.equals( SNUtilities.SYSTEMS ) )
            {
                DispatchModuleClassName = "SpaceNet_Enterprise_Systems_Detail";
                displayKey = SNPopupMenuHandlerBase.SYSTEM;
            }
            else if( gTypeName.equals( SNUtilities.DRIVES ) )
            {
                DispatchModuleClassName = DispatcherFactory.DRIVE_DETAIL;
                displayKey = SNPopupMenuHandlerBase.DRIVE;
            }
            else if( gTypeName.equals( SNUtilities.VOLUMES ) )
            {
                DispatchModuleClassName = DispatcherFactory.VOLUME_DETAIL;
                displayKey = SNPopupMenuHandlerBase.VOLUME;
            }
            else if( gTypeName.equals( SNUtilities.FILES ) )
            {
                DispatchModuleClassName = DispatcherFactory.GROUP_DETAIL_TABLE_NAME_FILE;
                displayKey = SNPopupMenuHandlerBase.FILE;
            }
            else if( gTypeName.equals( SNUtilities.DIRECTORIES ) )
            {
                DispatchModuleClassName = DispatcherFactory.GROUP_DETAIL_TABLE_NAME_DIRECTORY;
                displayKey = SNPopupMenuHandlerBase.DIR;
            }
            else
                throw new IllegalStateException( "The Group Type doesn't exist!" );

            SNGroupMemberZoomDispatcher dispatcher = new SNGroupMemberZoomDispatcher( DispatchModuleClassName );
            // The display key depends on the member type and is set for each dispatcher before its
            // key info is attached.
            super.setZoomDisplayKey( displayKey );
            setZoomKeyInfo( dispatcher ,
                            "grp_id" ,
                            groupId.toString() ,primaryKeyValue );
            // Adds the type name under "grp_type" next to "grp_id", with an empty primary key
            // value.
            setZoomKeyInfo( dispatcher ,
                            "grp_type" ,
                            String.valueOf( gTypeName ) ,"");

            dispatcher.run();
        }
    }

    protected void doDelete( List rowIdList)
    {
        // zoomHashKey must already hold "pol_id"; if it is missing, this line throws
        // NullPointerException before any dispatcher is built.
        Long policyId = new Long( zoomHashKey.get( "pol_id" ).toString() );
        SNPolicyLogClearDispatcher dis = new SNPolicyLogClearDispatcher( policyId ,
                                                                         rowIdList );
        dis.run();

    }

    protected Object createPopupDialogDataObject( TCTable table ,
                                                  int rowIndex)
    {
        return null;
    }

    public void setZoomHashKey( HashMap key)
    {
        // Stores the map as given, with no check; "pol_id" is read from it only when a clear is
        // confirmed.
        zoomHashKey = key;
    }

}
