package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;

/**
 * This dispatcher is used for the SpaceFinder Response tab. It uses the SFinder_Response RMI call.
 * Dispatch this when the Execute button is pressed.
 */
public class SFinderResponseDispatcher extends SFDispatcherBase implements IDispatcher {

    public SFinderResponseDispatcher() {
        super();
        rmiInfo.setDefaultTableName("SFinder_Response");
    }

    /**
     * {@inheritDoc}
     *
     * @see com.pelmelio.spacefinder.dispatch.SFDispatcherBase#getRequestName()
     */
    protected String getRequestName() {
        return "SfinderResponseRmi";
    }

    /**
     * This dispatcher does not display a summary required by this method.
     */
    protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall isRmiCall) {
        // Do nothing
    }

    /**
     * @see com.pelmelio.dispatch.IDispatcher#dispatch(com.pelmelio.rmi.ITcRmiCall)
     */
    protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall isRmiCall, int totalObjectsExpected) {

        grabAndDispatchTable(isRmiCall, "SFinder_Response", "Detail", totalObjectsExpected);

        // The first batch raises Detail and loads three summary tables; later batches add only
        // detail rows.
        if (!isSummaryComplete) {
            isSummaryComplete = true;
            bringTabToFront("Detail");
            grabAndDispatchTable(isRmiCall, "SFinder_Response_Summary_General", "Summary");
            grabAndDispatchTable(isRmiCall, "SFinder_Response_Summary_Storage-Group", "Summary");
            grabAndDispatchTable(isRmiCall, "SFinder_Response_Summary_Volume-Pool", "Summary");
        }
    }
}
