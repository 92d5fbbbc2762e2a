/*
 * Takes the TfinderRMMHSMRmi result as a whole call rather than per object. The RMM HSM-OCDS table
 * goes to the Zoom tab, and the first call also sends the HSM-OCDS general summary to Summary.
 */
package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;

public class TFinderRMMHSMDispatcher extends SFDispatcherBase implements IDispatcher {

	public TFinderRMMHSMDispatcher() {
		super();
		rmiInfo.setDefaultTableName("TFinder_RMM_HSM-OCDS");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pelmelio.spacefinder.dispatch.SFDispatcherBase#getRequestName()
	 */
	protected String getRequestName() {
		return "TfinderRMMHSMRmi";
	}

	protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall call) {

		grabAndDispatchTable(call, "TFinder_RMM_HSM-OCDS", "Zoom");

		// While isSummaryComplete is false, Zoom is raised and the summary loaded; after that
		// first call only the Zoom table is refreshed.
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
