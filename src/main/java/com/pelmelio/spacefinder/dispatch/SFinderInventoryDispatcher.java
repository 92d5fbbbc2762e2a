package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;

/**
 * This dispatcher is used by the SpaceFinder Inventory tab. It uses the SFinder_Inventory RMI call.
 * Dispatch this when the Execute button is pressed.
 */
public class SFinderInventoryDispatcher extends SFDispatcherBase implements IDispatcher {

    public SFinderInventoryDispatcher() {
        super();
        rmiInfo.setDefaultTableName("SFinder_Inventory");
    }

    /**
     * {@inheritDoc}
     *
     * @see com.pelmelio.spacefinder.dispatch.SFDispatcherBase#getRequestName()
     */
    protected String getRequestName() {
        return "SfinderInventoryRmi";
    }

    /**
     * @see com.pelmelio.dispatch.IDispatcher#dispatch(com.pelmelio.rmi.ITcRmiCall).
     */
    protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall isRmiCall) {
        // The summary comes from the call data path, so the object path below only handles detail
        // rows and raising the tab.
        grabAndDispatchTable(isRmiCall, "SFinder_Inventory_Summary_General", "Summary");
    }

    /**
     * @see com.pelmelio.dispatch.IDispatcher#dispatch(com.pelmelio.rmi.ITcRmiCall)
     */
    protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall isRmiCall, int totalObjectsExpected) {

        grabAndDispatchTable(isRmiCall, "SFinder_Inventory", "Detail", totalObjectsExpected);

        // Only the first batch raises the Detail tab, so the user's tab choice is left alone for
        // later batches.
        if (!isSummaryComplete) {
            isSummaryComplete = true;
            bringTabToFront("Detail");
        }
    }
}
