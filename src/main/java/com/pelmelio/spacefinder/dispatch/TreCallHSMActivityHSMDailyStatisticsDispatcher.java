package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.dispatch.IZoomDispatcher;
import com.pelmelio.rmi.ITcRmiCall;

import java.util.HashMap;

/**
 * This zoom dispatcher uses only the display key; the zoom key map is discarded.
 */
public class TreCallHSMActivityHSMDailyStatisticsDispatcher extends SFDispatcherBase implements IDispatcher, IZoomDispatcher {

	private String displayZoomKey;
	
	public TreCallHSMActivityHSMDailyStatisticsDispatcher() {
		super();
		this.rmiInfo.setDefaultTableName("TRecall_Activity_Activity_HSM-Daily-Statistics");
	}

	protected String getRequestName() {
		return "TreCallHSMActivityHSMDailyStatisticsRmi";
	}

	protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) {
		// The key map is always passed as null, whatever setZoomHashKey received.
		grabAndDispatchTable(rmiCall, "TRecall_Activity_Activity_HSM-Daily-Statistics", displayZoomKey, null);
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
		//do nothing now
	}
}
