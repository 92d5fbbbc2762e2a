/*
 * Dispatches the whole TfinderLogicalPoolRmi result from the TFinder_Logical-Pool table into the
 * Zoom tab and raises that tab; per-object data is ignored.
 */
package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;

public class TFinderLogicalPoolDispatcher extends SFDispatcherBase implements IDispatcher {

	public TFinderLogicalPoolDispatcher() {
		super();
		rmiInfo.setDefaultTableName("TFinder_Logical-Pool");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pelmelio.spacefinder.dispatch.SFDispatcherBase#getRequestName()
	 */
	protected String getRequestName() {
		return "TfinderLogicalPoolRmi";
	}

	protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall call) {
		grabAndDispatchTable(call, "TFinder_Logical-Pool", "Zoom");
		// With no first-call flag here, Zoom is brought forward after every call, not only the
		// first.
		bringTabToFront("Zoom");
	}

	protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall call, int object_num) {
		return;
	}
}
