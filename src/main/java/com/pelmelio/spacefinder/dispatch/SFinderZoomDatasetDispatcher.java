/*
 * Routes the results of the SfinderZoomDatasetRmi request into the SFinder_Zoom_Dataset table, one
 * returned object at a time. The display key set through setDisplayZoomKey is the only state the
 * object dispatch reads, and the call-level hook dispatches nothing.
 */
package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.dispatch.IZoomDispatcher;
import com.pelmelio.rmi.ITcRmiCall;

import java.util.HashMap;

public class SFinderZoomDatasetDispatcher extends SFDispatcherBase implements IDispatcher, IZoomDispatcher {
	/**
	 * Target handed to grabAndDispatchTable for every returned object; it stays null until
	 * setDisplayZoomKey is called.
	 */
	private String zoomDisplayKey;

	public SFinderZoomDatasetDispatcher() {
		super();
		rmiInfo.setDefaultTableName("SFinder_Zoom_Dataset");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pelmelio.spacefinder.dispatch.SFDispatcherBase#getRequestName()
	 */
	protected String getRequestName() {
		return "SfinderZoomDatasetRmi";
	}

	protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall call) {
	}

	protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall call, int object_num) {
		// Each object is dispatched on its own by object_num, so a new display key takes effect
		// only for objects handled after it is set.
		grabAndDispatchTable(call, "SFinder_Zoom_Dataset", zoomDisplayKey, null,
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
