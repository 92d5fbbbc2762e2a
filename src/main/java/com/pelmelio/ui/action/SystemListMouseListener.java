/*
 * Drives the system list's mouse handling. A left click on a selected system refreshes its module
 * driver's selection and menu, then starts a connection when the session is not active. A right
 * click rebuilds one shared popup menu to fit the selection and shows it. All popup items share
 * one inner listener, which acts on whatever system is selected when an item is chosen. Both paths
 * look up the module driver by the selected name and derive host and port from that name to find
 * the stored login node, whose connection status 0 marks an active session.
 */
package com.pelmelio.ui.action;

import com.pelmelio.modules.IModuleSystemDriver;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.PersistenceService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.SystemInfoDialog;
import com.pelmelio.ui.SystemJList;
import com.pelmelio.ui.config.ConfigureSystemsFrame;
import com.pelmelio.util.UserLoginDataNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

public class SystemListMouseListener extends MouseAdapter
{
    private static final String CONFIGURE_SYSTEMS_TEXT = 
        ResourceManager.getString( "Systems.Configure" );
    private static final String ADD_SYSTEM              =
        ResourceManager.getString( "Systems.Add_System" );
    private static final String DISPLAY_SYSTEM_INFO     = 
        ResourceManager.getString( "Systems.Display_System_Info" );
    private static final String DELETE_SYSTEM           =
        ResourceManager.getString( "Systems.Delete_System" );
    private static final String CONNECT_SYSTEM          =
        ResourceManager.getString( "Systems.Connect" );

    /**
     * Built once and reused for every right click, so items added for one selection stay in it
     * until a later click removes them.
     */
    private JPopupMenu      systemsPopupMenu;
    private JMenuItem       connectItem         = new JMenuItem( CONNECT_SYSTEM );
    private JMenuItem       addEditItem         = new JMenuItem( ADD_SYSTEM );
    private JMenuItem       deleteItem          = new JMenuItem( DELETE_SYSTEM ); 
    private JMenuItem       displaySystemInfo   = new JMenuItem( DISPLAY_SYSTEM_INFO );
    private JSeparator      systemSeparator     = new JPopupMenu.Separator();


    public SystemListMouseListener( )
    {
        // Only the Add/Configure item is added here; Connect, Delete, the separator and Display
        // Info are added or removed on each right click.
        systemsPopupMenu = new JPopupMenu();
        systemsPopupMenu.add( addEditItem );
        // One listener instance serves all four items and tells them apart by comparing the event
        // source with these fields.
        SystemPopupMenuListener itemListener = new SystemPopupMenuListener();
        
        connectItem.addActionListener( itemListener );
        addEditItem.addActionListener( itemListener );
        deleteItem.addActionListener( itemListener );
        displaySystemInfo.addActionListener( itemListener );
        
    }

    public void mouseClicked( MouseEvent e )
    {
        try {
            SystemJList sysJList = Context.getClientFrame().getSystemJList();

            if ( SwingUtilities.isLeftMouseButton( e ) ) {
                
                String systemName = sysJList.getSelectedSystem( );
                
                // With nothing selected, a left click does nothing.
                if ( systemName != null ) 
                {
                    IModuleSystemDriver moduleSystemDriver = ModuleMgr.getModuleSystemDriver( systemName );
                    moduleSystemDriver.initSelection();
                    moduleSystemDriver.updateMenu();

                    // The list entry is split as host:port, so for example "alpha:8080" gives host
                    // "alpha" and port 8080. A name without a colon or with a non-numeric port
                    // throws here, and the catch at the end logs it.
                    String  systemHost        = systemName.split( ":" )[0];
                    String  systemPortString  = systemName.split( ":" )[1];
                    int     systemPort        = Integer.parseInt( systemPortString );
                    UserLoginDataNode userLoginDataNode =
                                   (UserLoginDataNode)SpacedProperties.getUserLoginDataNode( systemHost, systemPort );
                    
                    // Status 0 counts as an active session; a missing login node or any other
                    // status leads to a new connection attempt.
                    boolean sessionIsActive = userLoginDataNode != null && userLoginDataNode.getConnectionStatus() == 0;
                    if ( !sessionIsActive )
                        moduleSystemDriver.initConnect();

                }                                           
            }
            else if ( SwingUtilities.isRightMouseButton( e ) ) 
            {
                String systemName = sysJList.getSelectedSystem( );

                // Removes the module-specific items appended by an earlier right click before the
                // menu is rebuilt for the current selection.
                ModuleMgr.removeSystemPopupMenuItem( systemsPopupMenu );
                //  If system name is null show only Add having removed
                //  connect, separator, delete, & display
                if ( systemName == null ) {
                    // Removing an item that is not in the menu leaves the menu unchanged, so these
                    // calls are harmless when it already holds only Add.
                    systemsPopupMenu.remove(connectItem);           //  clear if added
                    addEditItem.setText(  ADD_SYSTEM );
                    systemsPopupMenu.remove( deleteItem );			//	clear if added
                    systemsPopupMenu.remove( systemSeparator );	
                    systemsPopupMenu.remove( displaySystemInfo );
                        
                    systemsPopupMenu.show( sysJList, e.getX(), e.getY() );                    
                }
                else 
                {
                    addEditItem.setText(  CONFIGURE_SYSTEMS_TEXT );
                    
                    // Adding a component that is already in the menu moves it to the end rather
                    // than duplicating it, so repeated right clicks keep a single Delete item.
                    systemsPopupMenu.add( deleteItem );            
    
                    String systemHost                   = systemName.split( ":" )[0];
                    String systemPortString             = systemName.split( ":" )[1];
                    int systemPort                      = Integer.parseInt( systemPortString );

                    UserLoginDataNode userLoginDataNode = 
                                       (UserLoginDataNode)SpacedProperties.getUserLoginDataNode( systemHost, systemPort );
                    
                    // Same status test as a left click: 0 means the session is active.
                    if ( ( userLoginDataNode != null ) && (userLoginDataNode.getConnectionStatus() == 0) ) 
                    {
                        // For an active session the menu reads Configure, Delete, separator,
                        // Display Info, then whatever the module driver appends.
                        systemsPopupMenu.remove(connectItem);
                        systemsPopupMenu.add( systemSeparator );
                        systemsPopupMenu.add( displaySystemInfo );
                        ModuleMgr.getModuleSystemDriver(systemName).appendSystemPopupMenuItem( systemsPopupMenu );
                    }
                    else 
                    {
                        // Index 0 puts Connect above Configure, so for an inactive session the
                        // menu reads Connect, Configure, Delete.
                        systemsPopupMenu.add( connectItem, 0);
                        systemsPopupMenu.remove( systemSeparator );
                        systemsPopupMenu.remove( displaySystemInfo );
                    }                    
                }  
                systemsPopupMenu.show( sysJList, e.getX(), e.getY() );
            }
        } catch (Exception ex) {
            ( ( LogService ) ( Object ) ServiceMgr.getService( "com.pelmelio.service.LogService" ) ).logMessage( ex );
        }
    }


    /**
     * Handles every popup item and reads the selection again when an item is chosen, rather than
     * reusing the one from the right click.
     */
    private class SystemPopupMenuListener implements ActionListener 
    {
        public void actionPerformed( ActionEvent e )
        {
            try {
                SystemJList     sysJList     = Context.getClientFrame().getSystemJList();
                String          systemName   = sysJList.getSelectedSystem( );
                // Null when nothing is selected or no driver matches; the Connect and Configure
                // branches check for that before using it.
                IModuleSystemDriver moduleSystemDriver =  ModuleMgr.getModuleSystemDriver( systemName );

                if ( e.getSource() == connectItem ) {    
                    if ( null != moduleSystemDriver )
                        moduleSystemDriver.initConnect();
                }
                else if ( e.getSource( ) == addEditItem ) {
                    String moduleName = null;
                    if ( null != moduleSystemDriver )
                        moduleName = moduleSystemDriver.getModuleName();
                    
                    // The selected system's module name, or null when there is no driver, is
                    // passed to the configure frame; afterwards the selected system is asked to
                    // connect.
                    new ConfigureSystemsFrame( Context.getClientFrame( ),
                                               CONFIGURE_SYSTEMS_TEXT, true, moduleName ).show();

                    if ( null != moduleSystemDriver )
                        moduleSystemDriver.initConnect();
                }
                else if ( e.getSource( ) == deleteItem ) 
                {
                    SpacedProperties properties = ( SpacedProperties )ServiceMgr.getService( "com.pelmelio.service.SpacedProperties" );
                    
                    // Deletion happens only when the selected name is a key in the login node map;
                    // either way the outcome is logged at level 3.
                    if ( properties.getUserLoginDataNodeMap().keySet().
                        contains( systemName ) ) 
                    {
                        SpacedProperties.removeUserLoginDataNode( systemName );                        
                        ( ( LogService ) ( Object ) ServiceMgr.getService( "com.pelmelio.service.LogService" ) ).
                            logMessage( "deleted..............." + systemName, 3);                        
                    }
                    else 
                    {
                        ( ( LogService ) ( Object ) ServiceMgr.getService( "com.pelmelio.service.LogService" ) ).
                            logMessage( "cannot delete..............." + systemName, 3);
                    }
                    // The list is refreshed before the driver lookup below, so the connection is
                    // started for whatever system is selected after the refresh, not for the
                    // deleted one.
                    sysJList.refreshSystemInfo();

                    // Stops all active module requests before connecting to the newly selected
                    // system.
                    ModuleMgr.stopAllActiveRequests();

                    moduleSystemDriver =  ModuleMgr.getModuleSystemDriver( sysJList.getSelectedSystem() );
                    // After the connection is started, the changed system list is saved through
                    // the persistence service.
                    if ( null != moduleSystemDriver )
                        moduleSystemDriver.initConnect();

                    ( ( PersistenceService ) ServiceMgr.getService( "com.pelmelio.service.PersistenceService" ) ).saveSystems();

                }
                else if ( e.getSource( ) == displaySystemInfo ) {
                    new SystemInfoDialog( Context.getClientFrame( ) ).setVisible( true );
                }
            }
            catch ( Exception ex ) {
                ( ( LogService ) ( Object ) ServiceMgr.getService( "com.pelmelio.service.LogService" ) ).logMessage( ex );
            }
        }

    }
}
