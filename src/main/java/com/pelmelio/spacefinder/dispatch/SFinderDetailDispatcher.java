package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;

/**
 * This dispatcher is used for the SpaceFinder Storage tab. It uses the SfinderDetailsRmi RMI call.
 * Dispatch this when the Execute button is pressed.
 */
public class SFinderDetailDispatcher extends SFDispatcherBase implements IDispatcher {

    public SFinderDetailDispatcher() {
        super();
        // Set after super() because the base constructor builds rmiInfo from the request name.
        rmiInfo.setDefaultTableName("SFinder_Detail");
    }

    /**
     * {@inheritDoc}
     *
     * @see com.pelmelio.spacefinder.dispatch.SFDispatcherBase#getRequestName()
     */
    protected String getRequestName() {
        return "SfinderDetailsRmi";
    }

    /**
     * This dispatcher does not display a summary required by this method.
     */
    protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall isRmiCall) {
        // Do nothing
    }

    /**
     * @see com.pelmelio.dispatch.IDispatcher#dispatch(com.pelmelio.rmi.ITcRmiCall).
     */
    protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall isRmiCall, int totalObjectsExpected) {

        // Detail rows are added on every batch; the summary tables are loaded once, on the first
        // batch only.
        grabAndDispatchTable(isRmiCall, "SFinder_Detail", "Zoom", totalObjectsExpected);

        if (!isSummaryComplete) {
            // Setting the flag before dispatching keeps later batches from adding the three
            // summary tables a second time.
            isSummaryComplete = true;
            bringTabToFront("Zoom");
            grabAndDispatchTable(isRmiCall, "SFinder_Detail_Summary_General", "Summary");
            grabAndDispatchTable(isRmiCall, "SFinder_Detail_Summary_Storage-Group", "Summary");
            grabAndDispatchTable(isRmiCall, "SFinder_Detail_Summary_Volume-Pool", "Summary");
        }

    }
}
