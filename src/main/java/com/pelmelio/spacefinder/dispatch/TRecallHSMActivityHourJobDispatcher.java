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
public class TRecallHSMActivityHourJobDispatcher extends SFDispatcherBase implements IDispatcher,
                                                                                     IZoomDispatcher {

    // Instance variables
    private String displayZoomKey;
    /**
     * Zoom keys passed to the dispatch with the table; null until set.
     */
    private HashMap zoomKeys;

    public TRecallHSMActivityHourJobDispatcher() {
        super();

        // Must match the table tag used in grabAndDispatchRmiCallData.
        rmiInfo.setDefaultTableName("TRecall_Activity_Activity_Hour_Job");
    }


    /*********************************
    * Methods required to implement the abstract base class.
    *********************************/
    protected String getRequestName() {

        // Name of the rmi request this dispatcher issues.
        return "TRecallHSMActivityHourJobRmi"; 
    }


    /**
     * Dispatches under both the display key and the stored zoom keys.
     */
    protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) {

       // Grab the table and dispatch it under the zoom key
       grabAndDispatchTable(rmiCall, "TRecall_Activity_Activity_Hour_Job", displayZoomKey, zoomKeys);
    }


    protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall rmiObject, 
                                                             int rmiObjectIndex){ ; }


    /***********************************
     * Sets the display key the zoom
     * data is dispatched under.
     ***********************************/
    public void setDisplayZoomKey(String drillDownKey) {

        // The key the table is dispatched under; null means no key.
        displayZoomKey = drillDownKey;
    }


    /**
     * This method is required
     * by the IZoomDispatcher interface.
     * Stores the zoom keys passed on with the dispatched table.
     */
    public void setZoomHashKey(HashMap zoomHash)  {

        // The map itself is stored, so later changes by the caller show up in later dispatches.
        zoomKeys = zoomHash;
    }
}
