/*
 * Dispatches dataset zoom rows into whichever view is named by the key given to setDisplayZoomKey,
 * so that setter must run before object data arrive. The map passed to setZoomHashKey is ignored.
 */
package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.dispatch.IZoomDispatcher;
import com.pelmelio.rmi.ITcRmiCall;

import java.util.HashMap;

public class DFinderZoomDatasetDispatcher extends SFDispatcherBase implements IDispatcher, IZoomDispatcher {
  
  /**
   * Null until setDisplayZoomKey is called; each dispatch uses it as the view name.
   */
  private String zoomDisplayKey;
  
  public DFinderZoomDatasetDispatcher() {
    rmiInfo.setDefaultTableName("DFinder_Zoom_Dataset");
  }

  protected String getRequestName() {
    return "DfinderZoomDatasetRmi";
  }

  protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) {
  }
  
	protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall rmiCall, int objIndex) {     
		grabAndDispatchTable(rmiCall, "DFinder_Zoom_Dataset", zoomDisplayKey, null, objIndex);
	}
  
public void setDisplayZoomKey(String key) {
    zoomDisplayKey = key;
  }
  
  public void setZoomHashKey(HashMap hash) {
  }   
}
