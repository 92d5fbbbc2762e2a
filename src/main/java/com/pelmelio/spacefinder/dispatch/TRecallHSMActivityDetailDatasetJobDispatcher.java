package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;

/**
 * This Class is responsible for grabbing data from a rmi call, and dispatching it
 * to whatever agent this class is registered with.
 */
public class TRecallHSMActivityDetailDatasetJobDispatcher extends SFDispatcherBase 
                                                          implements IDispatcher {

    /**
     * Results arrive as object blocks; the call path does nothing.
     */
    public TRecallHSMActivityDetailDatasetJobDispatcher() {
        super();

        rmiInfo.setDefaultTableName("TRecall_Activity_Activity-Dataset-Job");
    }


    /*********************************
     * Methods required to implement the abstract base class.
     *********************************/
    protected String getRequestName() {
        return "TRecallHSMActivityDetailDatasetJobRmi";
    }


    /**
     * All data for this dispatcher comes through the object path.
     */
    protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) { ;}


    protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall rmiObject, 
                                                             int rmiObjectIndex){


        // Each block is dispatched under "Detail" at its index before the tab is brought to the
        // front.
        grabAndDispatchTable(rmiObject, "TRecall_Activity_Activity-Dataset-Job", "Detail", rmiObjectIndex);

        // Uses the inherited flag so that the tab is brought to the front only once, on the first
        // block.
        if(isSummaryComplete == false) {
            // Bring the Detail tab to front on the first block only
            isSummaryComplete = true;

            bringTabToFront("Detail");
        }
    }
}
