/*
 * Dispatches RMI results for the TRecall_Activity_Activity_Daily_Dataset table, attaching whatever
 * zoom key and zoom map the IZoomDispatcher setters last stored.
 */
package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.dispatch.IZoomDispatcher;
import com.pelmelio.rmi.ITcRmiCall;

import java.util.HashMap;

public class TreCallHSMActivityDatasetDispatcher extends SFDispatcherBase implements IDispatcher, IZoomDispatcher {

	/**
	 * Null until setZoomHashKey runs and passed straight through, so dispatch can carry a display
	 * key with a null map or the reverse, unlike the thrashing dispatchers, which null both.
	 */
	private HashMap zoomKeys;
	private String displayZoomKey;

	public TreCallHSMActivityDatasetDispatcher() {
		super();
		this.rmiInfo.setDefaultTableName("TRecall_Activity_Activity_Daily_Dataset");
	}

	protected String getRequestName() {
		return "TRecallHSMActivityDatasetRmi";
	}

	protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) {
		// This literal must match the default table name set in the constructor; change both
		// together.
		grabAndDispatchTable(rmiCall, "TRecall_Activity_Activity_Daily_Dataset", displayZoomKey, zoomKeys);
	}

	protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall rmiCall, int tableCount) {
		// do nothing in this case
	}

	/* 
	 * This method is required by interface IZoomDispatcher
	 * (non-Javadoc)
	 * @see com.pelmelio.dispatch.IZoomDispatcher#setDisplayZoomKey(java.lang.String)
	 */
	public void setDisplayZoomKey(String displayZoomKey) {
		this.displayZoomKey = displayZoomKey;
	}

	/* 
	 * This method is required by interface IZoomDispatcher
	 * (non-Javadoc)
	 * @see com.pelmelio.dispatch.IZoomDispatcher#setZoomHashKey(java.util.HashMap)
	 */
	public void setZoomHashKey(HashMap zoomKeys) {
		this.zoomKeys = zoomKeys;
	}

}
