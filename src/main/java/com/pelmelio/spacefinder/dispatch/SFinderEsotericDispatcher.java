package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;

/**
 * This dispatcher is used by the SpaceFinder Esoteric tab. It uses the SFinder_Esoteric RMI call.
 * Dispatch this when the Execute button is pressed.
 */
public class SFinderEsotericDispatcher extends SFDispatcherBase implements IDispatcher {

    public SFinderEsotericDispatcher() {
        super();
        rmiInfo.setDefaultTableName("SFinder_Esoteric");
    }

    /**
     * {@inheritDoc}
     *
     * @see com.pelmelio.spacefinder.dispatch.SFDispatcherBase#getRequestName()
     */
    protected String getRequestName() {
        return "SfinderEsotericRmi";
    }

    /**
     * @see com.pelmelio.dispatch.IDispatcher#dispatch(com.pelmelio.rmi.ITcRmiCall).
     */
    protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall isRmiCall) {
        // The summary comes from the call data path, so the object path below only handles detail
        // rows and raising the tab.
        grabAndDispatchTable(isRmiCall, "SFinder_Esoteric_Summary_General", "Summary");
    }

    /**
     * @see com.pelmelio.dispatch.IDispatcher#dispatch(com.pelmelio.rmi.ITcRmiCall)
     */
    protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall isRmiCall, int totalObjectsExpected) {

        grabAndDispatchTable(isRmiCall, "SFinder_Esoteric", "Detail", totalObjectsExpected);

        // Only the first batch raises the Detail tab, so the user's tab choice is left alone for
        // later batches.
        if (!isSummaryComplete) {
            isSummaryComplete = true;
            bringTabToFront("Detail");
        }
    }
}
