package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.dispatch.IZoomDispatcher;
import com.pelmelio.rmi.ITcRmiCall;

import java.util.HashMap;

/**
 * This Class is responsible for grabbing data from a rmi call, and dispatching it
 * to whatever agent this class is registered with. The data returned from this rmi call 
 * is zoom data.
 */
public class TRecallHSMActivityDatasetDetailDispatcher extends SFDispatcherBase implements IDispatcher,
                                                                                            IZoomDispatcher {

    // Instance variables
    private String displayZoomKey;

    /**
     * Default table name; it must match the tag used in grabAndDispatchRmiCallData.
     */
    public TRecallHSMActivityDatasetDetailDispatcher() {
        super();

        // Table name shared with the dispatch below.
        rmiInfo.setDefaultTableName("TRecall_Activity_Activity_Daily_Dataset_Detail");
    }


    /*********************************
    * Methods required to implement the abstract base class.
    *********************************/
    protected String getRequestName() {
        // Name of the rmi request this dispatcher issues.
        return "TRecallHSMActivityDatasetDetailRmi";
    }


    /**
     * Call data is dispatched under the zoom key, which is null if setDisplayZoomKey was never
     * called.
     */
    protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) {

       // Grab the table and dispatch it under the zoom key
       grabAndDispatchTable(rmiCall, "TRecall_Activity_Activity_Daily_Dataset_Detail", displayZoomKey, null);
    }


    protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall rmiObject, 
                                                             int rmiObjectIndex){ ; }


    /***********************************
     * Sets the display key the zoom
     * data is dispatched under.
     ***********************************/
    public void setDisplayZoomKey(String tableKey) {
        // The key used for every later dispatch of call data.
        displayZoomKey = tableKey;
    }

    /**
     * This method is required
     * by the IZoomDispatcher interface.
     * The zoom hash is not used.
     */
    public void setZoomHashKey(HashMap drillDownHash)  {;};
}
