/*
 * Issues a "GetAllTrapRecipients" request in the 'snmp.trap' namespace and shows the result as the
 * trap recipients detail table in the zoom tab. Each constructor hands its table name or names to
 * the base class, then init() sets the namespace and installs one metadata-driven table factory
 * for TRAP_RECIPIENTS taken from MetadataService. The add and update dispatchers start it on its
 * own thread after a successful change. When the base class builds the table, addCustomMenuButton
 * attaches a create-recipient action to it.
 */
package com.pelmelio.spacenet.dispatch.snmp.trap;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.factories.TcMetaDataFactory;
import com.pelmelio.rmi.factories.TcStreamingTableFactory;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.dispatch.SNTableViewDispatcherBase;
import com.pelmelio.spacenet.ui.SNTabControl;
import com.pelmelio.spacenet.ui.actions.snmp.trap.CreateTrapRecipientsMenuButtonAction;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.table.TCTable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * execute command to list all SNMP TrapRecipients
 *
 * The table name returned from this request will be:
 *
 * "SpaceNet_Administration_TrapRecipients_Detail"
 *
 */

public class SNTrapRecipientsZoomDispatcher
    extends SNTableViewDispatcherBase
    implements IDispatcher
{
    //=========================================================================
    // CONSTRUCTORS
    //=========================================================================
    /**
     * constructor without parameters; establish default parameter data values
     */
    public SNTrapRecipientsZoomDispatcher()
    {
        super ();
        init ();
    }

    /**
     * constructor accepting a table name
     */
    public SNTrapRecipientsZoomDispatcher(String theTableName)
    {
        // The base class receives the given name, but init() and the display step below still use
        // TRAP_RECIPIENTS.
        super ( theTableName );
        init ();
    }
    
    /**
     * constructor accepting a list of table names
     */
    public SNTrapRecipientsZoomDispatcher(ArrayList listOfTableNames)
    {
        super ( listOfTableNames );
        listOfTableName = listOfTableNames;
        init ();
    }

    //=========================================================================
    // PROTECTED METHODS
    //=========================================================================
    /**
     * specialized method to dispatch RmiCall to receiver;
     * on success shows the table in the zoom tab
     */
    @Override
    protected void grabAndDispatchRmiCallData(ITcRmiCall rmiCall)
    {
        // A failed call goes to the base class handler and nothing is shown.
        if(!verifyRmiCall(rmiCall))
            {
            super.RmiCallFailed();
            }
        else{
            // The table is placed under the TRAP_RECIPIENTS key in the zoom tab. That tab is then
            // brought to the front, so the refreshed list is what the user sees.
            grabAndDispatchTable(rmiCall,
                                 TRAP_RECIPIENTS,
                                 SNTabControl.ZOOM_NAME);
            bringTabToFront(SNTabControl.ZOOM_NAME);
            }
    }
    
    @Override
    protected void addCustomMenuButton(TCTable tcTable)
    {
    	// If loading the icon throws, the exception is logged and img stays null. The create
    	// button is still added, just without an image.
    	ImageIcon img = null;
        try {
            img = new ImageIcon
                (this.getClass().getResource
                 ("/com/pelmelio/ui/image/Trap20.png"));
        } catch(Exception ex) {
            logException(ex);
        }
    	tcTable.addCustomMenuButton(new CreateTrapRecipientsMenuButtonAction(CREATE_TOOLTIP, img));
    }
    
    /**
     * Left empty, so row selections in this table produce no per-object request.
     */
    @Override
    protected void grabAndDispatchRmiObjectData(ITcRmiCall rmiCall, int selectedRows) {}

    @Override
    protected String getRequestName()
    {
        return "GetAllTrapRecipients";
    }
    
    /**
     * One name serves both as the metadata lookup key in init() and as the display key in
     * grabAndDispatchRmiCallData.
     */
    public static String TRAP_RECIPIENTS =
        "SpaceNet_Administration_TrapRecipients_Detail";
    
    //=========================================================================
    // MEMBERS
    //=========================================================================
    List listOfTableName = new ArrayList();
    String aTableName = TRAP_RECIPIENTS;
    
    /**
     * Looked up once, when the class loads, and shared by every instance.
     */
    private static final String CREATE_TOOLTIP =
    	ResourceManager.getString("Create_TrapRecipient_MenuButton_ToolTip");

    //=========================================================================
    // PRIVATE METHODS
    //=========================================================================
    /**
     * copy static parameter data into RmiCall object
     */
    private void init ()
    {
        // Every constructor reaches this call, so each instance starts from the base setup before
        // the namespace and factories are added.
        initBase();

        //specify that the namespace for this method call
        // is 'snmp.trap'
        rmiInfo.addMethodAttribute ( "nameSpace", "snmp.trap" );

        // The service is found by its class name string and cast; its table definition drives how
        // the streamed reply is turned into columns.
        MetadataService service =
            (MetadataService) ServiceMgr.getService
            ("com.pelmelio.service.MetadataService");
        rmiInfo.setTableFactories
            (new TcStreamingTableFactory[]
            {
            new TcMetaDataFactory(service.getTable(TRAP_RECIPIENTS), true)
            });
    }
}
