package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.dispatch.IZoomDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.TcRmiCall;

import java.util.HashMap;
import java.util.Vector;

/**
 * This class is responsible for taking activity job error rmi call data
 * and dispatching it to presentation agents. It extends
 * TRecallProcessErrorIDDispatcherBase to post-process the
 * table before it is dispatched.
 * Since this is a drop canvas rmi, it just takes
 * a hashkey from the zoom operation associates it with the table key,
 * and makes the rmi call.
 */
public class TRecallHSMActivityJobErrorDispatcher extends TRecallProcessErrorIDDispatcherBase
                                                  implements IDispatcher,
                                                             IZoomDispatcher {

    // Instance variables
    private String displayZoomKey;

    // Constructor
    public TRecallHSMActivityJobErrorDispatcher() {
        // The base class uses this table name as its default table; it must match the tag used
        // below.
        super("TRecall_Activity_Activity_Job_Error");
    }

    /***********************************
     * Inherited Methods - Overriden
     ***********************************/
    // Methods required by the base class
    protected String getRequestName() {
        // Name of the rmi request this dispatcher issues.
        return "TRecallHSMActivityJobErrorRmi";
    }


    // When the rmi call returns this method is
    // called to dispatch the data to the presentation agents.
    protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) {

        // Assumes the untagged rmi data is a Vector; a null result dispatches nothing.
        Vector tableData = (Vector) rmiCall.getRmiData();

        // Now grab and dispatch the data
        if(tableData != null) {
            // Post-process the table before it is dispatched.
            tableData = postProcessTable(tableData, "TRecall_Activity_Activity_Job_Error");

            // The call is assumed to be a TcRmiCall object.
            dispatchZoomTableBlock(tableData,
                                   (TcRmiCall)rmiCall,
                                   "TRecall_Activity_Activity_Job_Error",
                                   displayZoomKey,
                                   null,
                                   rmiCall.getTotal());
        }
    }


    // To satisfy interface implementation of SFdispatcherBase
    protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall rmiObject, 
                                                             int rmiObjectIndex){ ;}


    /**
     * Required by the IZoomDispatcher.
     * Sets the display key the table is dispatched under.
     */
    public void setDisplayZoomKey(String displayTable) {

       // Key the post-processed table is dispatched under; null if never set.
       displayZoomKey = displayTable;
    }


    /**
     * This method is required to implement
     * the IZoomDispatcher interface, but this is not a 
     * complicated agent. It doesn't need
     * to make use of any of the data in the
     * Zoom hash table. 
     */
    public void setZoomHashKey(HashMap zoomHashKey)  {;}
}
