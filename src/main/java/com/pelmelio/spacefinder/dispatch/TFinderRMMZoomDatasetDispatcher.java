/*
 * Issues the TfinderRMMZoomDatasetRmi request narrowed by a zoom prefix and routes each returned
 * object into the TFinder_RMM_Datasets table under a caller-chosen display key. setZoomHashKey and
 * setDisplayZoomKey are expected to run before the request is issued. issueRequest copies the
 * map's zoom_key value into the request body and registers this dispatcher as the listener for the
 * reply.
 */
package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.DispatcherBaseRmiListener;
import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.dispatch.IZoomDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.RequestHandler;

import java.util.HashMap;

public class TFinderRMMZoomDatasetDispatcher extends SFDispatcherBase implements IDispatcher, IZoomDispatcher {
	/**
	 * Display target for every returned object; null until setDisplayZoomKey.
	 */
	private String zoomDisplayKey;
	/**
	 * Set by setZoomHashKey; only the zoom_key entry is used, cast to String.
	 */
	private HashMap zoomKeyHashMap;

	public TFinderRMMZoomDatasetDispatcher() {
		super();
		rmiInfo.setDefaultTableName("TFinder_RMM_Datasets");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pelmelio.spacefinder.dispatch.SFDispatcherBase#getRequestName()
	 */
	protected String getRequestName() {
		return "TfinderRMMZoomDatasetRmi";
	}

	/**
	 * An unset map or a failing create is logged, not thrown, and leaves the returned ID at -1.
	 */
	protected long issueRequest() {
		long requestID = -1;
		try {
			// Must be added before create, which takes rmiInfo with this prefix key in its body.
			rmiInfo.addMethodBody("Dataset", "prefixKey", (String) zoomKeyHashMap.get("zoom_key"));
			requestID = RequestHandler.getInstance().create(rmiInfo, new DispatcherBaseRmiListener(this));
			checkCount(requestID);
		} catch (Exception e) {
			logException(e);
		}
		return requestID;
	}

	protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall call) {
	}

	protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall call, int object_num) {
		grabAndDispatchTable(call, "TFinder_RMM_Datasets", zoomDisplayKey, null,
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
		// Held by reference; read only in issueRequest.
		this.zoomKeyHashMap = zoomKeyHash;
	}
}
