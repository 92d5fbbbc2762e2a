/*
 * Builds an "AddTrapRecipient" request in the 'snmp.trap' namespace that carries one recipient's
 * address, description, port, SNMP version and target list name. The constructor validates and
 * stores its arguments, then init() copies them into the inherited rmiInfo as typed
 * name/value/type parameters. When the reply arrives, grabAndDispatchRmiCallData either hands a
 * failed call to the base class or starts a SNTrapRecipientsZoomDispatcher on a new thread, so the
 * recipient table is fetched again.
 */
package com.pelmelio.spacenet.dispatch.snmp.trap;

import com.pelmelio.dispatch.SetRecordDispatcherBase;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.snmp.trap.TrapRecipient;

import java.util.HashMap;
import java.util.Map;

/**
 * execute command to add a new SNMP TrapRecipient by name given parameters
 *
 * The table name returned from this request will be:
 *
 * "SpaceNet_Administration_TrapRecipients_Detail"
 */
public class SNTrapRecipientAddDispatcher
    extends SetRecordDispatcherBase
{
    public static String DEFAULT_LIST_NAME = "default";

    //=========================================================================
    // CONSTRUCTORS
    //=========================================================================
    /**
     * constructor; establish static parameter data values
      */
    public SNTrapRecipientAddDispatcher(TrapRecipient tr,
                                                                        String list)
    {
        // The check has to happen here because init() catches and only logs exceptions. Without
        // it, a null tr would be logged and leave a partly built request instead of failing at
        // construction.
        if(tr == null || list == null)
            {
            throw new NullPointerException("Constructor parameters for "
                                           + this.getClass().getName()
                                           + " cannot be null");
            }
        // Both fields must be assigned before init(), because init() reads them to build the
        // parameters.
        this.tr   = tr;
        this.list = list;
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
        // verifyRmiCall decides whether the add succeeded. On failure the list is not refreshed.
        if(!verifyRmiCall(rmiCall))
            {
            super.RmiCallFailed();
            }
        else{
            // The refresh runs on its own thread so this reply handler returns without waiting for
            // the full recipient list to be fetched and shown in the zoom tab.
            SNTrapRecipientsZoomDispatcher disp =
                new SNTrapRecipientsZoomDispatcher
                ("SpaceNet_Administration_TrapRecipients_Detail");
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
        return "AddTrapRecipient";
    }

    //=========================================================================
    // MEMBERS
    //=========================================================================
    TrapRecipient tr;
    /**
     * Sent as the "list" parameter. It is the only parameter value not taken from the
     * TrapRecipient.
     */
    String        list;

    //=========================================================================
    // PRIVATE METHODS
    //=========================================================================
    /**
     * copy static parameter data into RmiCall object
     */
    private void init ()
    {
        // One map is reused for every parameter. Each block puts the same three keys, builds the
        // parameter, and only then clears the map, so the next block starts empty.
        Map<String,String>  compMap = new HashMap<String,String>();

        //specify that the namespace for this method call
        // is 'snmp.trap'
        rmiInfo.addMethodAttribute ( "nameSpace", "snmp.trap" );

        // An exception from any getter or builder is logged and skips the remaining blocks.
        // Parameters added before the failure stay in rmiInfo.
        try {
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
            // Numeric fields travel as decimal strings tagged "long"; for example, port 162
            // becomes "162".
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

            // The list name is sent last, after the four recipient fields.
            compMap.put ( "name", "list" );
            compMap.put ( "value", list );
            compMap.put ( "type", "string" );
            rmiInfo.addMethodBody
                (super.createMethodParameter(compMap));
            compMap.clear();
        }
        catch (Exception exp) { logException ( exp ); }
    }

}
