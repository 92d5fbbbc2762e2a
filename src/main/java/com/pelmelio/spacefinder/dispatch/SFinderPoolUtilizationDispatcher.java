package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;

/**
 * This dispatcher is used by the SpaceFinder - Logical Pool Utilization tab. It uses the SfinderPoolUtilizationRmi RMI call.
 * Dispatch this when the Execute button is pressed.
 */
public class SFinderPoolUtilizationDispatcher extends SFDispatcherBase implements IDispatcher {

    /**
     * Constructor.
     */
    public SFinderPoolUtilizationDispatcher() {
        super();
        // Set after super() because the base constructor builds rmiInfo from the request name, and
        // this value names the table dispatched below.
        rmiInfo.setDefaultTableName("SFinder_Pool-Utilization");
    }

    /**
     * @see com.pelmelio.spacefinder.dispatch.SFDispatcherBase#getRequestName()
     */
    protected String getRequestName() {
        return "SfinderPoolUtilizationRmi";
    }

    /**
     * Dispatches the summary data retrieved from executing a back end job. This dispatcher does not display a summary requiring
     * this method.
     * @param isRmiCall This is the RMI response for the calling dispatch.
     * @see com.pelmelio.dispatch.IDispatcher#dispatch(com.pelmelio.rmi.ITcRmiCall).
     */
    protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall isRmiCall) {
    	// Do nothing
    }

    /**
     * Dispatches the detailed data retrieved from executing a back end job.
     * @param isRmiCall This is the RMI response for the calling dispatch.
     * @param totalObjectsExpected The number of objects the dispatcher can expect the back end to return.
     */
    protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall isRmiCall, int totalObjectsExpected) {

        // Rows go to the Zoom tab rather than Detail, and no summary tables are loaded for this
        // view.
        grabAndDispatchTable(isRmiCall, "SFinder_Pool-Utilization", "Zoom", totalObjectsExpected);

        // Here the flag only guards raising the tab, so the Zoom tab comes to the front on the
        // first batch alone.
        if (!isSummaryComplete) {
            isSummaryComplete = true;
            bringTabToFront("Zoom");
        }
    }
}
