package com.pelmelio.spacenet.dispatch.manager.policy;

import com.pelmelio.dispatch.IZoomDispatchMgr;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.dispatch.manager.SNPopupMenuHandlerBase;
import com.pelmelio.spacenet.dispatch.policy.SNRemovePolicyFromGroupDispatcher;
import com.pelmelio.ui.table.TCTable;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

/**
 * @Window     : SpaceNet Policy Information Window
 * @Function   : Given a table which  will register a right click Popup Menu for 
 * the table. It will register a Remove From Policy, 
 * and a Default Popup ( Refresh , select All and Export To CSV )
 */
public class SNPolicyInfoPopupMenuHandler extends SNPopupMenuHandlerBase implements
    IZoomDispatchMgr
{
    public SNPolicyInfoPopupMenuHandler()
    {
        super();
    }

    /**
     * User selects the "remove from policy" menu item In the Policy Info Window
     * from the popup menu. A dispatcher is dispatched to remove the policy from 
     * the group. Any other item is handled by the default popup handler.
     * @param event
     */
    public void actionPerformed( ActionEvent event)
    {
        // Every command other than remove-from-policy, including the default menu items, goes to
        // the base handler.
        if( ( event.getActionCommand()).equals( SNPopupMenuHandlerBase.REMOVE_FROM_POLICY ) )
            doRemoveFromPolicy( event );
        else
            doDefaultMenuPopupHandler( event );

    }

    /**
     * Given a table which has a group table inside with Zoom display key
     * will regisister a popup menu for this table.
     */
    public void addPopUpMenu( TCTable tableToAddPopupMenu)
    {
        // Logs before throwing so a null table is recorded even when the exception is caught
        // upstream.
        if( tableToAddPopupMenu == null )
        {
            ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage( "Account Table can not be null",2);
            throw new IllegalArgumentException( "Account Table can not be NULL." );
        }
        this.tableToAddPopupMenu = tableToAddPopupMenu;
        this.tableToAddPopupMenu.addPopupMenu( SNPopupMenuHandlerBase.REMOVE_FROM_POLICY ,
                                               false );

        addActionListener();

    }

    protected Object createPopupDialogDataObject( TCTable table ,
                                                  int rowIndex)
    {

        return null;
    }

    /**
     * Removes the policy from the group named by the "grp_id" zoom key for the selected rows; the
     * trailing true is the only difference from the group member handler's call.
     */
    private void doRemoveFromPolicy( ActionEvent event)
    {
        ArrayList rowIdList = super.getSelectedRowIdForProcess( event );

        // Requires a "grp_id" entry in zoomHashKey; a missing entry makes the toString call below
        // throw.
        Object grp_id = zoomHashKey.get( "grp_id" );
        Long grpId = new Long( grp_id.toString() );

        SNRemovePolicyFromGroupDispatcher dis = new SNRemovePolicyFromGroupDispatcher( grpId ,
                                                                                       rowIdList ,
                                                                                       true );
        dis.run();
    }

}
