package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;

/**
 * This dispatcher is used by the SpaceFinder Short List tab. It uses the SFinder_Short-List RMI call.
 * Dispatch this when the Execute button is pressed.
 */
public class SFinderShortListDispatcher extends SFDispatcherBase implements IDispatcher {

    public SFinderShortListDispatcher() {
        super();
        rmiInfo.setDefaultTableName("SFinder_Short-List");
    }

    /**
     * {@inheritDoc}
     *
     * @see com.pelmelio.spacefinder.dispatch.SFDispatcherBase#getRequestName()
     */
    protected String getRequestName() {
        return "SfinderShortListRmi";
    }

    /**
     * @see com.pelmelio.dispatch.IDispatcher#dispatch(com.pelmelio.rmi.ITcRmiCall).
     */
    protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall isRmiCall) {
        // The summary comes from the call data path, so the object path below only handles detail
        // rows and raising the tab.
        grabAndDispatchTable(isRmiCall, "SFinder_Short-List_Summary_General", "Summary");
    }

    /**
     * @see com.pelmelio.dispatch.IDispatcher#dispatch(com.pelmelio.rmi.ITcRmiCall)
     */
    protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall isRmiCall, int totalObjectsExpected) {

        grabAndDispatchTable(isRmiCall, "SFinder_Short-List", "Detail", totalObjectsExpected);

        // Only the first batch raises the Detail tab, so the user's tab choice is left alone for
        // later batches.
        if (!isSummaryComplete) {
            isSummaryComplete = true;
            bringTabToFront("Detail");
        }
    }
}
