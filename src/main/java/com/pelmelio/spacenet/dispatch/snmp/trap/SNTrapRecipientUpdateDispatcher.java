/*
 * Builds an "UpdateTrapRecipient" request in the 'snmp.trap' namespace that carries an existing
 * recipient's id together with its address, description, port and SNMP version. The constructor
 * rejects a null recipient, stores it, and init() turns its fields into typed parameters on the
 * inherited rmiInfo. A verified reply starts a SNTrapRecipientsZoomDispatcher on a new thread so
 * the recipient table is reloaded; a failed one goes to the base class failure handler. Unlike the
 * add request, no list name is sent.
 */
package com.pelmelio.spacenet.dispatch.snmp.trap;

import com.pelmelio.dispatch.UpdateRecordDispatcherBase;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.snmp.trap.TrapRecipient;

import java.util.HashMap;
import java.util.Map;

/**
 * execute command to change a TrapRecipient given data
 *
 * The table name returned from this request will be:
 *
 * "SpaceNet_Administration_TrapRecipients_Detail"
 */
public class SNTrapRecipientUpdateDispatcher
    extends UpdateRecordDispatcherBase
{
    public static String DEFAULT_LIST_NAME = "default";

    //=========================================================================
    // CONSTRUCTORS
    //=========================================================================
    /**
     * constructor; establish static parameter data values
      */
    public SNTrapRecipientUpdateDispatcher(TrapRecipient tr)
    {
        // Checked up front because init() swallows exceptions. A null recipient would otherwise
        // only be logged and produce an update with no parameters.
        if(tr == null)
            {
            throw new NullPointerException("Constructor parameters for "
                                           + this.getClass().getName()
                                           + " cannot be null");
            }
        // This must be assigned before init(), which reads every value it sends from tr.
        this.tr = tr;
        init ();
    }

    //=========================================================================
    // PROTECTED METHODS
    //=========================================================================
    /**
     * specialized method to dispatch RmiCall to receiver;
     * on success fires off a thread to cause a refresh of the lists
     */
    @Override
    protected void grabAndDispatchRmiCallData(ITcRmiCall rmiCall)
    {
        // Only a verified reply triggers the refresh. A failed update leaves the displayed table
        // as it is.
        if(!verifyRmiCall(rmiCall))
            {
            super.RmiCallFailed();
            }
        else{
            // The reload runs on a separate thread, so handling this reply does not block while
            // the full list is requested and shown in the zoom tab.
            SNTrapRecipientsZoomDispatcher disp =
                new SNTrapRecipientsZoomDispatcher ("SpaceNet_Administration_TrapRecipients_Detail");
            new Thread(disp).start();
            }
    }

    //=========================================================================
    // ABSTRACT METHODS
    //=========================================================================
    /**
     * get the name of the request associated with this dispatcher
     */
    @Override
    protected String getRequestName()
    {
        return "UpdateTrapRecipient";
    }

    //=========================================================================
    // MEMBERS
    //=========================================================================
    TrapRecipient tr;

    //=========================================================================
    // PRIVATE METHODS
    //=========================================================================
    /**
     * copy static parameter data into RmiCall object
     */
    private void init ()
    {
        // The same map serves all five parameters. It is cleared after each createMethodParameter
        // call so every block starts with only its own name, value and type.
        Map<String,String>  compMap = new HashMap<String,String>();

        //specify that the namespace for this method call
        // is 'snmp.trap'
        rmiInfo.addMethodAttribute ( "nameSpace", "snmp.trap" );

        // Any exception is logged and ends parameter building early, so the request keeps only the
        // parameters added before the failure.
        try {
            // The id comes first and identifies which stored recipient the other four values
            // replace.
            compMap.put ( "name", "id" );
            // Numeric fields are converted with Long.toString and tagged "long"; for example, id 7
            // is sent as "7".
            compMap.put ( "value", Long.toString(tr.getID ()) );
            compMap.put ( "type", "long" );
            rmiInfo.addMethodBody
                (super.createMethodParameter(compMap));
            compMap.clear();

            compMap.put ( "name", "address" );
            compMap.put ( "value", tr.getAddress () );
            compMap.put ( "type", "string" );
            rmiInfo.addMethodBody
                (super.createMethodParameter(compMap));
            compMap.clear();

            compMap.put ( "name", "description" );
            compMap.put ( "value", tr.getDescription () );
            compMap.put ( "type", "string" );
            rmiInfo.addMethodBody
                (super.createMethodParameter(compMap));
            compMap.clear();

            compMap.put ( "name", "port" );
            compMap.put ( "value", Long.toString(tr.getPort ()) );
            compMap.put ( "type", "long" );
            rmiInfo.addMethodBody
                (super.createMethodParameter(compMap));
            compMap.clear();

            compMap.put ( "name", "version" );
            compMap.put ( "value", Long.toString(tr.getSNMPVersion ()) );
            compMap.put ( "type", "long" );
            rmiInfo.addMethodBody
                (super.createMethodParameter(compMap));
            compMap.clear();
        }
        catch (Exception exp) { logException ( exp ); }
    }

}
