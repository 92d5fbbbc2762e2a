/*
 * Dispatches the whole TfinderVolumePoolRmi result from the TFinder_Volume-Pools table into the
 * Zoom tab and raises that tab; per-object data is ignored.
 */
package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;

public class TFinderVolumePoolDispatcher extends SFDispatcherBase implements IDispatcher {

	public TFinderVolumePoolDispatcher() {
		super();
		rmiInfo.setDefaultTableName("TFinder_Volume-Pools");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pelmelio.spacefinder.dispatch.SFDispatcherBase#getRequestName()
	 */
	protected String getRequestName() {
		return "TfinderVolumePoolRmi";
	}

	protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall call) {
		grabAndDispatchTable(call, "TFinder_Volume-Pools", "Zoom");
		// No first-call flag guards this, so Zoom comes to the front after every call.
		bringTabToFront("Zoom");
	}

	protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall call, int object_num) {
		return;
	}
}
