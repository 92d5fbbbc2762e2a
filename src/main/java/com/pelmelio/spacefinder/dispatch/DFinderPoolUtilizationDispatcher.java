/*
 * Dispatches pool utilization rows, one object at a time, into the Zoom tab only. There are no
 * summary tables, and isSummaryComplete only makes sure the Zoom tab is raised once, on the first
 * object.
 */
package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;

/**
 * Pool utilization only has a Zoom tab.
 */
public class DFinderPoolUtilizationDispatcher extends SFDispatcherBase implements IDispatcher {
  
  public DFinderPoolUtilizationDispatcher() {
    rmiInfo.setDefaultTableName("DFinder_Pool-Utilization");
  }

  protected String getRequestName() {
    return "DfinderPoolUtilizationRmi";
  }

  /**
   * Call-level data carry nothing for this report.
   */
  protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) { 
  }
  
  protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall rmiCall, int objIndex) {
	     
	grabAndDispatchTable(rmiCall, "DFinder_Pool-Utilization", "Zoom", objIndex);
      
    if ( !isSummaryComplete ) {
      isSummaryComplete = true;
      bringTabToFront("Zoom");
    }
  }
}
