/*
 * Dispatches the TfinderCAOneDatasetsRmi results object by object into the Detail tab. With the
 * first object it also fills the Summary tab from the general datasets summary table.
 */
package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;

public class TFinderCAOneDatasetsDispatcher extends SFDispatcherBase implements IDispatcher {

	public TFinderCAOneDatasetsDispatcher() {
		super();
		rmiInfo.setDefaultTableName("TFinder_CAOne_Datasets");
	}

	/*
		 * (non-Javadoc)
		 * 
		 * @see com.pelmelio.spacefinder.dispatch.SFDispatcherBase#getRequestName()
		 */
	protected String getRequestName() {
		return "TfinderCAOneDatasetsRmi";
	}

	protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall call) {
	}

	protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall call, int object_num) {

		grabAndDispatchTable(call, "TFinder_CAOne_Datasets",
				"Detail", object_num);

		// isSummaryComplete limits the summary step to the first object: that object sets the
		// flag, raises Detail and loads Summary, and later objects add only detail rows.
		if (isSummaryComplete == false) {
			isSummaryComplete = true;
			bringTabToFront("Detail");
			grabAndDispatchTable(call, "TFinder_Datasets_Summary_General",
					"Summary");
		}
	}
}
