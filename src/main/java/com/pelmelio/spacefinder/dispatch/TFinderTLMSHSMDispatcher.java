/*
 * Takes the TfinderTLMSHSMRmi result as a whole call rather than per object. The TLMS HSM-OCDS
 * table goes to the Zoom tab, and the first call also sends the HSM-OCDS general summary to
 * Summary.
 */
package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;

public class TFinderTLMSHSMDispatcher extends SFDispatcherBase implements IDispatcher {

	public TFinderTLMSHSMDispatcher() {
		super();
		rmiInfo.setDefaultTableName("TFinder_TLMS_HSM-OCDS");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pelmelio.spacefinder.dispatch.SFDispatcherBase#getRequestName()
	 */
	protected String getRequestName() {
		return "TfinderTLMSHSMRmi";
	}

	protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall call) {

		grabAndDispatchTable(call, "TFinder_TLMS_HSM-OCDS", "Zoom");

		// The first call, while the flag is false, raises Zoom and loads the summary; later calls
		// refresh only the Zoom table.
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
