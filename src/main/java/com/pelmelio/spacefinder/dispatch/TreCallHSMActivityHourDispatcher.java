/*
 * Dispatches RMI results for the TRecall_Activity_Activity_Hour table with the zoom key and map
 * last given to the IZoomDispatcher setters.
 */
package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.dispatch.IZoomDispatcher;
import com.pelmelio.rmi.ITcRmiCall;

import java.util.HashMap;

public class TreCallHSMActivityHourDispatcher extends SFDispatcherBase implements IDispatcher, IZoomDispatcher {

	private String displayZoomKey;
	/**
	 * Stored by reference and passed on unchanged; nothing checks that the two fields are set
	 * together, so either may still be null at dispatch.
	 */
	private HashMap zoomKeys;

	public TreCallHSMActivityHourDispatcher() {
		super();
		this.rmiInfo.setDefaultTableName("TRecall_Activity_Activity_Hour");
	}

	protected String getRequestName() {
		return "TRecallHSMActivityHourRmi";
	}

	protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) {
		// The same table name is set as the default in the constructor; change both together.
		grabAndDispatchTable(rmiCall, "TRecall_Activity_Activity_Hour", displayZoomKey, zoomKeys);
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
