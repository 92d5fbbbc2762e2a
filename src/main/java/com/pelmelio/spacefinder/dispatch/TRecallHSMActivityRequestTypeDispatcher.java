package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.dispatch.IZoomDispatcher;
import com.pelmelio.rmi.ITcRmiCall;

import java.util.HashMap;

public class TRecallHSMActivityRequestTypeDispatcher extends SFDispatcherBase
  implements IDispatcher, IZoomDispatcher {
  /**
   * Set through setDisplayZoomKey and passed as the tab key when the detail table is dispatched;
   * stays null until a key is set.
   */
  private String displayZoomKey;
  /**
   * Sets the daily activity detail table as the default table
   */
  public TRecallHSMActivityRequestTypeDispatcher() {
    // The same table name is read back when each RMI call is dispatched, so the two names must
    // stay identical.
    rmiInfo.setDefaultTableName("TRecall_Activity_Activity_Daily_Dataset_Detail");
  }

  /**
   * Returns the request name invoked by the backend
   */
  protected String getRequestName() {
    return "TRecallHSMActivityRequestTypeRmi";
  }

  /**
   * Iterates through the data received from one RMI call and sends to UI
   * components
   */
  protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) {
    // The whole detail table arrives in one call; no per-object blocks are handled.
    grabAndDispatchTable(rmiCall,
       "TRecall_Activity_Activity_Daily_Dataset_Detail", 
       displayZoomKey, null);
  }

  protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall call,
    int objectIndex) {
      //No Implementation provided
  }

  public void setDisplayZoomKey(String string) {
    displayZoomKey = string;
  }

  public void setZoomHashKey(HashMap hashMap) {
  }
}
