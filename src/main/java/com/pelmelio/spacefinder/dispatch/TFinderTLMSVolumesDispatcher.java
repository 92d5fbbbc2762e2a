/*
 * Dispatches the TfinderTLMSVolumesRmi results object by object into the Zoom tab from the TLMS
 * volumes table. The first object also loads two volume summary tables into the Summary tab.
 */
package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;

public class TFinderTLMSVolumesDispatcher extends SFDispatcherBase implements IDispatcher {

	public TFinderTLMSVolumesDispatcher() {
		super();
		rmiInfo.setDefaultTableName("TFinder_TLMS_Volumes");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pelmelio.spacefinder.dispatch.SFDispatcherBase#getRequestName()
	 */
	protected String getRequestName() {
		return "TfinderTLMSVolumesRmi";
	}

	protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall call) {
	}

	protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall call, int object_num) {

		grabAndDispatchTable(call, "TFinder_TLMS_Volumes", "Zoom",
				null, object_num);

		// On the first object only, Zoom is raised and the general summary, then the volume pool
		// summary, go to Summary; the flag stops later objects from reloading them.
		if (isSummaryComplete == false) {
			isSummaryComplete = true;
			bringTabToFront("Zoom");
			grabAndDispatchTable(call, "TFinder_Volumes_Summary_General",
					"Summary");
			grabAndDispatchTable(call, "TFinder_Volumes_Summary_VolumePool",
					"Summary");
		}
	}
}
