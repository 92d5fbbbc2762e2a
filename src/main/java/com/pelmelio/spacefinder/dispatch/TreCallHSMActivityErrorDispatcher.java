/*
 * Dispatches the TRecall_Activity_Activity_Error table for a zoom request. The table name goes to
 * TRecallProcessErrorIDDispatcherBase, and the RMI rows run through postProcessTable before they
 * are dispatched with the current zoom key and map.
 */
package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.dispatch.IZoomDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.TcRmiCall;

import java.util.HashMap;
import java.util.Vector;

public class TreCallHSMActivityErrorDispatcher extends TRecallProcessErrorIDDispatcherBase implements IDispatcher, IZoomDispatcher {

	private HashMap zoomKeys;
	private String displayZoomKey;

	public TreCallHSMActivityErrorDispatcher() {
		super("TRecall_Activity_Activity_Error");
	}

	protected String getRequestName() {
		return "TRecallHSMActivityErrorRmi";
	}

	protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) {
		// A null payload means nothing is dispatched for this call.
		Vector newTableData = (Vector)rmiCall.getRmiData();
		if (newTableData != null) {
			// Processing comes first, so the dispatched block holds the processed rows, not the
			// raw ones.
			newTableData = postProcessTable(newTableData, "TRecall_Activity_Activity_Error");
			// The cast needs the concrete TcRmiCall; the call's reported total is sent along with
			// the processed rows.
			dispatchZoomTableBlock(newTableData, (TcRmiCall)rmiCall, "TRecall_Activity_Activity_Error", displayZoomKey, zoomKeys, rmiCall.getTotal());			
		}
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
