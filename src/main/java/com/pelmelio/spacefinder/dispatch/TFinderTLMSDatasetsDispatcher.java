/*
 * Dispatches the TfinderTLMSDatasetsRmi results object by object into the Detail tab. The first
 * object also loads the general datasets summary into the Summary tab.
 */
package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;

public class TFinderTLMSDatasetsDispatcher extends SFDispatcherBase implements IDispatcher {

	public TFinderTLMSDatasetsDispatcher() {
		super();
		rmiInfo.setDefaultTableName("TFinder_TLMS_Datasets");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pelmelio.spacefinder.dispatch.SFDispatcherBase#getRequestName()
	 */
	protected String getRequestName() {
		return "TfinderTLMSDatasetsRmi";
	}

	protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall call) {
	}

	protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall call, int object_num) {
		grabAndDispatchTable(call, "TFinder_TLMS_Datasets",
				"Detail", object_num);

		// Only the first object raises Detail and fills Summary; the flag it sets leaves later
		// objects adding just detail rows.
		if (isSummaryComplete == false) {
			isSummaryComplete = true;
			bringTabToFront("Detail");
			grabAndDispatchTable(call, "TFinder_Datasets_Summary_General",
					"Summary");
		}
	}
}
