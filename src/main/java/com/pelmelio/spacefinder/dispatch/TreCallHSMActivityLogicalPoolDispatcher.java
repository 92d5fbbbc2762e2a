/*
 * Fetches the logical-pool activity table through the shared base dispatcher, passing the display
 * zoom key and zoom map stored by the two setters, so set both before dispatching.
 */
package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.dispatch.IZoomDispatcher;
import com.pelmelio.rmi.ITcRmiCall;

import java.util.HashMap;

public class TreCallHSMActivityLogicalPoolDispatcher extends SFDispatcherBase implements IDispatcher, IZoomDispatcher
{
	private String displayZoomKey;
	private HashMap zoomHashKey;
	
	public TreCallHSMActivityLogicalPoolDispatcher()
	{
		rmiInfo.setDefaultTableName("TRecall_Activity_Activity_Logical-Pool");
	}
	
	protected String getRequestName()
	{
		return "TRecallHSMActivityLogicalPoolRmi";
	}
	
	/**
	 * Has no body, so zoom requests by object key produce no data from this dispatcher.
	 */
	protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall service, int zoomKey)
	{
	}

	protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall service)
	{
		String tableName = "TRecall_Activity_Activity_Logical-Pool";

		grabAndDispatchTable(service, tableName, displayZoomKey, zoomHashKey);
	}
	
	public void setDisplayZoomKey(String zoomKey)
	{
		this.displayZoomKey = zoomKey;
	}
	
	public void setZoomHashKey(HashMap zoomHashKey)
	{
		this.zoomHashKey = zoomHashKey;
	}
}
