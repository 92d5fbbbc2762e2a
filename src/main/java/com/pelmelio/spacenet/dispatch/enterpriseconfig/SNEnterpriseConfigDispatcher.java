package com.pelmelio.spacenet.dispatch.enterpriseconfig;

import com.pelmelio.dispatch.GetRecordDispatcherBase;
import com.pelmelio.dispatch.ISimpleObjectDispatcher;
import com.pelmelio.dispatch.SimpleObjectDispatchResult;
import com.pelmelio.rmi.ITcRmiCall;

import java.util.List;
import java.util.Vector;

/**
 * This class will fetch the enterprise configuration object
 *
*/
 
public class SNEnterpriseConfigDispatcher extends GetRecordDispatcherBase implements ISimpleObjectDispatcher
{
    /**
     * Identifier passed in each SimpleObjectDispatchResult so the requester can tell which
     * dispatcher the result came from.
     */
    public static final long SN_SERVER_ENTERPRISE_CONFIG_DISPATCHER_ID    = 5;

    /**
     * The constructor - takes the name of the requestor and the list of elements
     *
     * @param in_Name - the requestor's name
     * @param in_listOfElements - the list of elements requested
    */
    public SNEnterpriseConfigDispatcher(String in_Name, List in_listOfElements)
    {
      super(in_Name, in_listOfElements);
      init();
    }

    /**
     * This is where all of the RMI returned information
     * is massaged and passed back to the requester so it
     * can handle the returned information.
     *
     * @param in_rmiCall - the rmi call information passed to the dispatcher
    */
    protected void grabAndDispatchRmiCallData(ITcRmiCall in_rmiCall)
    {
      // Only the first requested element is read, so listOfElements must hold at least one entry
      // and the data for that key must be a Vector.
      data = ( Vector ) in_rmiCall.getRmiDataByElementKey
                              ( ( String ) listOfElements.get( 0 ) );
      // The second and third arguments are always 0 and an empty string here; only the id and the
      // data change.
      SimpleObjectDispatchResult result = new SimpleObjectDispatchResult(SN_SERVER_ENTERPRISE_CONFIG_DISPATCHER_ID, 0, "", data);
      //accept dispatched result
      soRequester.acceptDispatchedResult(result);
    }

    /**
     * overriding the <code>getRequestName</code> method
     * of the superclass
     * returns the request name.
     * @return String returns the request name.
     */
    protected String getRequestName()
    {
        return "GetRecords";
    }

    /**
    *   Sets the name space and request name on the rmi object.
    */
    protected void init()
    {
        // The request name is added here as a method attribute as well as being returned by
        // getRequestName.
        rmiInfo.addMethodAttribute("nameSpace", "enterpriseconfig");
        rmiInfo.addMethodAttribute("name", "GetRecords");
    }
}
