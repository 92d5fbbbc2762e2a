package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.dispatch.IZoomDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.TcRmiCall;

import java.util.HashMap;
import java.util.Vector;

/**
 * This class is responsible for taking activity hour error rmi call data
 * and dispatching it to presentation agents. It extends
 * TRecallProcessErrorIDDispatcherBase to post-process the
 * table before it is dispatched.
 * Since this is a drop canvas rmi, it just takes
 * a hashkey from the zoom operation associates it with the table key,
 * and makes the rmi call.
 */
public class TRecallHSMActivityHourErrorDispatcher extends TRecallProcessErrorIDDispatcherBase 
                                                   implements IDispatcher,
                                                              IZoomDispatcher {

    // Instance variables
    private String displayZoomKey;
    /**
     * Zoom keys passed along with each dispatched block; null until setZoomHashKey is called.
     */
    private HashMap zoomKeys;


    // Constructor
    public TRecallHSMActivityHourErrorDispatcher() {
        // The base class uses this table name as its default table; postProcessTable and the
        // dispatch use the same name.
        super("TRecall_Activity_Activity_Hour_Error");
    }


    /***********************************
     * Inherited Methods - Overriden
     ***********************************/
    // Methods required by the base class
    protected String getRequestName() {
        // Name of the rmi request this dispatcher issues.
        return "TRecallHSMActivityHourErrorRmi";
    }


    // When the rmi call returns this method is
    // called to dispatch the data to the presentation agents.
    protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) {

        // Assumes the untagged rmi data is a Vector; a null result dispatches nothing.
        Vector tableData = (Vector) rmiCall.getRmiData();

        // Now grab and dispatch the data
        if(tableData != null) {
            // Post-process the table before it is dispatched.
            tableData = postProcessTable(tableData, "TRecall_Activity_Activity_Hour_Error");

            // The call is assumed to be a TcRmiCall object.
            dispatchZoomTableBlock(tableData,
                                   (TcRmiCall)rmiCall,
                                   "TRecall_Activity_Activity_Hour_Error",
                                   displayZoomKey,
                                   zoomKeys,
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

       // Key the post-processed table is dispatched under.
       displayZoomKey = displayTable;
    }


    /**
     * Required by the IZoomDispatcher.
     * Stores the zoom keys passed on with the dispatched table.
     */
    public void setZoomHashKey(HashMap zoomHashKey)  {

        // The map itself is stored, so later changes by the caller show up in later dispatches.
        zoomKeys = zoomHashKey;
    }

}
