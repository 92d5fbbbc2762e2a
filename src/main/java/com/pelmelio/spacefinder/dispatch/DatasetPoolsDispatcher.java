/*
 * Dispatches dataset pool rows, one object at a time, into the Zoom tab. There are no summary
 * tables, and isSummaryComplete only makes sure the Zoom tab is raised once, on the first object.
 */
package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;

public class DatasetPoolsDispatcher extends SFDispatcherBase implements IDispatcher {
  
  public DatasetPoolsDispatcher() {
    rmiInfo.setDefaultTableName("Dataset-Pools");
  }

  protected String getRequestName() {
    return "DatasetPoolsRmi";
  }
  
  /**
   * Call-level data are not used for this report.
   */
  protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) {
  }
  
  protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall rmiCall, int objIndex) {
      
      grabAndDispatchTable(rmiCall, "Dataset-Pools", "Zoom", objIndex);
      
    if ( !isSummaryComplete ) {
      isSummaryComplete = true;

      bringTabToFront("Zoom");
      
    }
  }
}
