package com.pelmelio.spacenet.dispatch.manager.policy;

import com.pelmelio.dispatch.IZoomDispatchMgr;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.dispatch.DispatcherFactory;
import com.pelmelio.spacenet.dispatch.group.SNGroupMemberZoomDispatcher;
import com.pelmelio.spacenet.dispatch.manager.SNPopupMenuHandlerBase;
import com.pelmelio.spacenet.dispatch.policy.SNRemovePolicyFromGroupDispatcher;
import com.pelmelio.ui.table.TCTable;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Given a table in a policy Group Member Window, this class will register a
 * right click Popup Menu for the table. It will register a zoom group and
 * delete member from Policy.
 */
public class SNPolicyGroupMemberZoomPopupMenuHandler
    extends SNPopupMenuHandlerBase
    implements IZoomDispatchMgr
{

    /**
     * Set from the "pol_id" entry whenever a zoom key is installed; doDelete reads it as the
     * policy to remove from the selected groups.
     */
    private Object polId;
    private List   grpTypeValueList;
    private String primaryKeyValue;

    public SNPolicyGroupMemberZoomPopupMenuHandler()
    {
        super();
    }

    /**
     * Handles the popup menu items: delete removes the selected groups from
     * the policy, zoom group opens the members of the selected groups.
     * @param event
     */
    public void actionPerformed( ActionEvent event)
    {
        // user selects delete
        if( ( event.getActionCommand()).equals( SNPopupMenuHandlerBase.DELETE ) )
            doDelete( event );
        else if( ( event.getActionCommand()).equals( SNPopupMenuHandlerBase.ZOOM_GROUP ) )
        {
            // Column 2 of the selected rows holds the group object type; doZoom reads one entry
            // per selected row from this list.
            grpTypeValueList = getSelectedColumnValueForProcess( event ,
                                                                 2 );
            // Captured before doZoomBase because doZoom runs later and passes this value to every
            // dispatcher it builds.
            primaryKeyValue =getZoomRowPrimaryKeyValue(event);
            doZoomBase( event );
        }
        else if( ( event.getActionCommand()).equals( VIOLATION_LOG ) )
        {
            // The violation log item is not registered by addPopUpMenu here, so this branch runs
            // only if another registration sends that command.
            if( anyRecordsSelected( event ) == false )
            {
                showWarnMessageDialog( VIOLATION_LOG ,
                                       NO_ROW_SELECTED );
                return;
            }
            if( selectMoreThanOneRow( event ) )
            {
                showWarnMessageDialog( VIOLATION_LOG ,
                                       ZOOM_ONE_ROW_ONLY );
                return;
            }
            getSelectedRowIdForProcess( event );
        }
        else
            doDefaultMenuPopupHandler( event );

    }

    /**
     * Removes the policy named by the "pol_id" zoom key from the selected rows, after the user
     * confirms.
     */
    protected void doDelete( ActionEvent event)
    {
        // Stored in the inherited field before any dialog so later base-class lookups see this
        // event's table.
        tableName = getTableName( event );
        if( anyRecordsSelected( event ) == false )
        {
            showWarnMessageDialog( SNPopupMenuHandlerBase.DELETE ,
                                   NO_ROW_SELECTED );
            return;
        }

        // Any answer other than OK, including closing the dialog, leaves the rows untouched.
        int option = JOptionPane.showConfirmDialog( Context.getClientFrame() ,
                                                    SNPopupMenuHandlerBase.DELETE_CONFIRM );
        if( option == JOptionPane.OK_OPTION )
        {
            ArrayList rowIdList = getSelectedRowIdForProcess( event );
            // Needs setZoomHashKey to have been called first so that polId holds the policy id.
            SNRemovePolicyFromGroupDispatcher dis = new SNRemovePolicyFromGroupDispatcher( new Long(polId.toString()) ,
                                                                                           rowIdList ,
                                                                                           false );
            dis.run();
        }
    }

    /**
     * Perform the zoom operation for the group members.
     */
    protected void doZoom( Long groupId)
    {
        // Opens one detail window per selected row, with grpTypeValueList filled by
        // actionPerformed just before doZoomBase.
        for( int i = 0; i < grpTypeValueList.size(); i++ )
        {
            Object o = grpTypeValueList.get( i );
            String DispatchModuleClassName = null;
            Long gType = new Long( - 1 );
            String displayKey = "";

            // Entries that are not Long are skipped silently, so a row whose type column holds
            // another class opens nothing.
            if( o instanceof Long )
            {
                gType = new Long( o.toString() );

                // Policy only can apply to those 5 types of objects:
                // Systems, Drives, Volumes, Files, Dirs.
                if( gType.longValue() == 3 )
                {
                    DispatchModuleClassName = "SpaceNet_Enterprise_Systems_Detail";
                    displayKey = SNPopupMenuHandlerBase.SYSTEM;
                }
                else if( gType.longValue() == 4 )
                {
                    DispatchModuleClassName = DispatcherFactory.DRIVE_DETAIL;
                    displayKey = SNPopupMenuHandlerBase.DRIVE;
                }
                else if( gType.longValue() == 5 )
                {
                    DispatchModuleClassName = DispatcherFactory.VOLUME_DETAIL;
                    displayKey = SNPopupMenuHandlerBase.VOLUME;
                }
                else if( gType.longValue() == 6 )
                {
                    DispatchModuleClassName = DispatcherFactory.GROUP_DETAIL_TABLE_NAME_FILE;
                    displayKey = SNPopupMenuHandlerBase.FILE;
                }
                else if( gType.longValue() == 7 )
                {
                    DispatchModuleClassName = DispatcherFactory.GROUP_DETAIL_TABLE_NAME_DIRECTORY;
                    displayKey = SNPopupMenuHandlerBase.DIR;
                }
                else
                    throw new IllegalStateException( "The Group Type doesn't exist!" );

                // A type id outside 3 to 7 has already thrown above, so the class name is never
                // null at this point.
                SNGroupMemberZoomDispatcher dispatcher = new SNGroupMemberZoomDispatcher( DispatchModuleClassName );
                // the display key depends on the member object type
                super.setZoomDisplayKey( displayKey );
                // The same primaryKeyValue, taken from the zoom row, is passed for every member
                // type in the loop.
                setZoomKeyInfo( dispatcher ,
                                "grp_id" ,
                                groupId.toString()  ,primaryKeyValue);
                
                dispatcher.run();
            }
        }
    }

    /**
     * Rejects an empty map and requires a "pol_id" entry; a missing entry makes toString throw
     * before zoomHashKey is replaced.
     */
    public void setZoomHashKey( HashMap key)
    {
        if( key.isEmpty() )
        {
            throw new IllegalArgumentException( "Zoom key can not be empty." );
        }
        // The value is reparsed as a Long, so "pol_id" must print as a decimal number or
        // NumberFormatException is thrown.
        polId = new Long( key.get( "pol_id" ).toString());
        zoomHashKey = key;
    }

    /**
     * Given a table which has a group table inside with Zoom display key
     * will regisister a popup menu for this table.
     */
    public void addPopUpMenu( TCTable tableToAddPopupMenu)
    {
        // The message is logged first so the failure is recorded even if the caller swallows the
        // exception.
        if( tableToAddPopupMenu == null )
        {
        	((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage( "Account Table can not be null",2);
            throw new IllegalArgumentException( "Account Table can not be NULL." );
        }
        this.tableToAddPopupMenu = tableToAddPopupMenu;
        this.tableToAddPopupMenu.addPopupMenu( SNPopupMenuHandlerBase.DELETE ,
                                               false );
        this.tableToAddPopupMenu.addPopupMenu( SNPopupMenuHandlerBase.ZOOM_GROUP ,
                                               false );
        // Registered last, after both menu items exist on the table.
        addActionListener();

    }

    protected Object createPopupDialogDataObject( TCTable table ,
                                                  int rowIndex)
    {

        return null;
    }

    public static void main( String[] args)
    {
    }

}
