package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.dispatch.IZoomDispatcher;
import com.pelmelio.rmi.ITcRmiCall;

import java.util.HashMap;

/**
 * This Class is responsible for grabbing data from a rmi call, and dispatching it
 * to whatever agent this class is registered with. The data returned from this rmi call 
 * is zoom data. 
 *
 */
public class TRecallHSMActivityJobDetailDispatcher extends SFDispatcherBase implements IDispatcher,
                                                                                       IZoomDispatcher {

    // Instance variables
    private String displayZoomKey;

    /**
     * Only the call path dispatches for this table.
     */
    public TRecallHSMActivityJobDetailDispatcher() {
        super();

        // Must match the table tag used in grabAndDispatchRmiCallData.
        rmiInfo.setDefaultTableName("TRecall_Activity_Activity_Job_Detail");
    }


    /*********************************
     * Methods required to implement the abstract base class.
     *********************************/
    protected String getRequestName() {
        // Name of the rmi request this dispatcher issues.
        return "TRecallHSMActivityJobDetailRmi";
    }


    protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) {

        // No zoom keys are passed; only the display key is used.
        grabAndDispatchTable(rmiCall, "TRecall_Activity_Activity_Job_Detail", displayZoomKey, null);
    }


    // To satisfy interface implementation of SFdispatcherBase
    protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall rmiObject, 
                                                             int rmiObjectIndex){ ;}


    /***********************************
     * Sets the display key the zoom
     * data is dispatched under.
     ***********************************/
    public void setDisplayZoomKey(String key) {

        // The key the table is dispatched under; null means no key.
        displayZoomKey = key;
    }


    /**
     * This method is required
     * by the IZoomDispatcher interface.
     * The zoom hash is not used.
     */
    public void setZoomHashKey(HashMap drillDownHash)  {;}
}
