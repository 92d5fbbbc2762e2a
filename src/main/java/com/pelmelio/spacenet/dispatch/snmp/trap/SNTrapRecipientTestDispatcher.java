package com.pelmelio.spacenet.dispatch.snmp.trap;

import com.pelmelio.dispatch.DataViewDispatcherBase;
import com.pelmelio.rmi.ITcRmiCall;

import java.util.HashMap;
import java.util.Map;

/**
 * execute command to test list of TrapRecipients given IDs
 */
public class SNTrapRecipientTestDispatcher
    extends DataViewDispatcherBase
{
    //=========================================================================
    // CONSTRUCTORS
    //=========================================================================
    /**
     * constructor
     */
    public SNTrapRecipientTestDispatcher (long [] trIds)
    {
        super();
        initBase();
        initFactory();
        // The array is cloned so that later changes by the caller cannot alter the ids sent; a
        // null array throws here.
        tr_id_list = trIds.clone();
        init();
    }
    
    /**
     * specialized method to receive the RmiCall; only pauses briefly
     */
    @Override
    protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall rmiCall)
    {
        // This only waits up to one second on this object's monitor and ignores the result, so
        // nothing is shown; an interrupt is swallowed.
        try{
            // wait up to one second before returning
            this.wait(1000);
        }
        catch (Exception ex) {}
    }

    /**
     * get the name of the request associated with this dispatcher
     */
    @Override
    protected String getRequestName()
    {
        return "TestTrapRecipients";
    }

    //=========================================================================
    // HELPER METHODS
    //=========================================================================
    /**
     * copy static parameter data into RmiCall object
     */
    private void init()
    {
        Map<String,String> compMap = new HashMap<String,String>();

        //specify that the namespace for this method call
        // is 'snmp.trap'
        rmiInfo.addMethodAttribute ( "nameSpace", "snmp.trap" );

        try {
        	// One "id" parameter is added per element in array order, and duplicates are sent as
        	// given; an empty array sends no ids.
        	for(int loop=0; loop < tr_id_list.length; loop++)
        		{
                compMap.put ( "name", "id" );
                compMap.put ( "value", Long.toString(tr_id_list[loop]) );
                compMap.put ( "type", "long" );
                rmiInfo.addMethodBody(super.createMethodParameter(compMap));
                compMap.clear();
        		}
        }
        catch (Exception exp) { logException ( exp ); }
    }

    // members
    long [] tr_id_list;
}
