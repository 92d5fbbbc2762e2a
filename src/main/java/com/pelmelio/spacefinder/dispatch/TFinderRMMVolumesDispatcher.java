/*
 * Dispatches the TfinderRMMVolumesRmi results object by object into the Zoom tab from the RMM
 * volumes table. The first object also loads three volume summary tables into the Summary tab.
 */
package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;

public class TFinderRMMVolumesDispatcher extends SFDispatcherBase implements IDispatcher {

	public TFinderRMMVolumesDispatcher() {
		super();
		rmiInfo.setDefaultTableName("TFinder_RMM_Volumes");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pelmelio.spacefinder.dispatch.SFDispatcherBase#getRequestName()
	 */
	protected String getRequestName() {
		return "TfinderRMMVolumesRmi";
	}

	protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall call) {
	}

	protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall call, int object_num) {

		grabAndDispatchTable(call, "TFinder_RMM_Volumes", "Zoom",
				null, object_num);

		// On the first object only, Zoom is raised and the general, volume pool and RMM media
		// summaries go to the Summary tab in that order; this is the only volumes dispatcher here
		// that adds the media summary.
		if (isSummaryComplete == false) {
			isSummaryComplete = true;
			bringTabToFront("Zoom");
			grabAndDispatchTable(call, "TFinder_Volumes_Summary_General",
					"Summary");
			grabAndDispatchTable(call, "TFinder_Volumes_Summary_VolumePool",
					"Summary");
			grabAndDispatchTable(call, "TFinder_Volumes_Summary_RMMMedia",
					"Summary");
		}
	}
}
