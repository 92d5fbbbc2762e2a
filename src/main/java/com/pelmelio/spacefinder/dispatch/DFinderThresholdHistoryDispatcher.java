/*
 * Dispatches threshold history from call-level data into a single History tab. Object-level data
 * are ignored, and no tab is raised and no summary built.
 */
package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;

/**
 * One tab only: History.
 */
public class DFinderThresholdHistoryDispatcher extends SFDispatcherBase implements IDispatcher {
  
  public DFinderThresholdHistoryDispatcher() {
    rmiInfo.setDefaultTableName("DFinder_Threshold_History");
  }

  protected String getRequestName() {
    return "DfinderThresholdHistoryRmi";
  }

  protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) {
      
     // History data
     grabAndDispatchTable( rmiCall, "DFinder_Threshold_History", "History" );
  }
  
  protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall rmiCall, int objIndex) {
  }
}
