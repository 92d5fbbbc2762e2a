/*
 * Routes the results of the SfinderZoomVolumeRmi request into the SFinder_Zoom_Volume table, one
 * returned object at a time. The display key from setDisplayZoomKey is the only state the object
 * dispatch reads, and the call-level hook dispatches nothing.
 */
package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.dispatch.IZoomDispatcher;
import com.pelmelio.rmi.ITcRmiCall;

import java.util.HashMap;

public class SFinderZoomVolumeDispatcher extends SFDispatcherBase implements IDispatcher, IZoomDispatcher {
	/**
	 * Target passed to grabAndDispatchTable for each object; null until setDisplayZoomKey runs.
	 */
	private String zoomDisplayKey;

	public SFinderZoomVolumeDispatcher() {
		super();
		rmiInfo.setDefaultTableName("SFinder_Zoom_Volume");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pelmelio.spacefinder.dispatch.SFDispatcherBase#getRequestName()
	 */
	protected String getRequestName() {
		return "SfinderZoomVolumeRmi";
	}

	protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall call) {
	}

	protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall call, int object_num) {
		// Objects go out one by one under object_num, so changing the display key between objects
		// changes where later ones land.
		grabAndDispatchTable(call, "SFinder_Zoom_Volume", zoomDisplayKey, null,
				object_num);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pelmelio.dispatch.IZoomDispatcher#setDisplayZoomKey(String)
	 */
	public void setDisplayZoomKey(String key) {
		zoomDisplayKey = key;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pelmelio.dispatch.IZoomDispatcher#setZoomHashKey(HashMap)
	 */
	public void setZoomHashKey(HashMap zoomKeyHash) {
		return;
	}
}
