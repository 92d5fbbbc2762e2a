/*
 * Takes the TfinderCAOneHSMRmi result as a whole call rather than per object. The HSM-OCDS table
 * goes to the Zoom tab, and on the first call the HSM-OCDS general summary goes to Summary.
 */
package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;

public class TFinderCAOneHSMDispatcher extends SFDispatcherBase implements IDispatcher {

	public TFinderCAOneHSMDispatcher() {
		super();
		rmiInfo.setDefaultTableName("TFinder_CAOne_HSM-OCDS");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pelmelio.spacefinder.dispatch.SFDispatcherBase#getRequestName()
	 */
	protected String getRequestName() {
		return "TfinderCAOneHSMRmi";
	}

	protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall call) {

		grabAndDispatchTable(call, "TFinder_CAOne_HSM-OCDS", "Zoom");

		// Only the first call, while isSummaryComplete is false, raises Zoom and loads the
		// summary; later calls refresh just the Zoom table.
		if (isSummaryComplete == false) {
			isSummaryComplete = true;
			bringTabToFront("Zoom");
			grabAndDispatchTable(call, "TFinder_HSM-OCDS_Summary_General",
					"Summary");
		}
	}

	protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall call, int object_num) {
		return;
	}
}
