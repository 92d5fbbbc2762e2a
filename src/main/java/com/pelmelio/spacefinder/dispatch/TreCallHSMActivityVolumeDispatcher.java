/*
 * Fetches the volume-statistics activity table through the shared base dispatcher using only a
 * display zoom key; the zoom map argument is always null.
 */
package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.dispatch.IZoomDispatcher;
import com.pelmelio.rmi.ITcRmiCall;

import java.util.HashMap;

public class TreCallHSMActivityVolumeDispatcher extends SFDispatcherBase implements IDispatcher, IZoomDispatcher
{
	private String displayZoomKey;
	
	public TreCallHSMActivityVolumeDispatcher()
	{
		rmiInfo.setDefaultTableName("TRecall_Activity_Activity_Volume-Statistics");
	}
	
	protected String getRequestName()
	{
		return "TRecallHSMActivityVolumeRmi";
	}
	
	protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall service, int zoomKey)
	{
	}

	protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall service)
	{
		String tableName = "TRecall_Activity_Activity_Volume-Statistics";

		grabAndDispatchTable(service, tableName, displayZoomKey, null);
	}
	
	public void setDisplayZoomKey(String zoomKey)
	{
		this.displayZoomKey = zoomKey;
	}
	
	/**
	 * Accepts and ignores the map, which is why grabAndDispatchRmiCallData passes null instead of
	 * a stored map.
	 */
	public void setZoomHashKey(HashMap zoomHashKey)
	{
	}
}
