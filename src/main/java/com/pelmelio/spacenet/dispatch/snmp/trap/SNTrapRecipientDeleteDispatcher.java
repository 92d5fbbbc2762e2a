package com.pelmelio.spacenet.dispatch.snmp.trap;

import com.pelmelio.dispatch.DeleteRecordDispatcherBase;
import com.pelmelio.rmi.ITcRmiCall;

import java.util.HashMap;
import java.util.Map;

/**
 * execute command to delete a TrapRecipient given id
 *
 * The table name returned from this request will be:
 *
 * "SpaceNet_Administration_TrapRecipients_Detail"
 */
public class SNTrapRecipientDeleteDispatcher
    extends DeleteRecordDispatcherBase
{
    public static String DEFAULT_LIST_NAME = "default";

    //=========================================================================
    // CONSTRUCTORS
    //=========================================================================
    /**
     * constructor; establish static parameter data values
      */
    public SNTrapRecipientDeleteDispatcher(Long id)
    {
        // A null id is not rejected here; init() would throw on id.toString(), and the error is
        // only logged.
        this.id   = id;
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
        // On success the recipient table is refreshed on a new thread, the same as after an add or
        // update.
        if(!verifyRmiCall(rmiCall))
            {
            super.RmiCallFailed();
            }
        else{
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
        return "DeleteTrapRecipient";
    }

    //=========================================================================
    // MEMBERS
    //=========================================================================
    Long id;

    //=========================================================================
    // PRIVATE METHODS
    //=========================================================================
    /**
     * copy static parameter data into RmiCall object
     */
    private void init ()
    {
        Map<String,String> compMap = new HashMap<String,String>();

        //specify that the namespace for this method call
        // is 'snmp.trap'
        rmiInfo.addMethodAttribute ( "nameSpace", "snmp.trap" );

        try {
            // The single "id" parameter is the only thing that identifies the recipient to delete.
            compMap.put ( "name", "id" );
            compMap.put ( "value", id.toString() );
            compMap.put ( "type", "long" );
            rmiInfo.addMethodBody
                (super.createMethodParameter(compMap));
            compMap.clear();
        }
        catch (Exception exp) { logException ( exp ); }
    }

}
