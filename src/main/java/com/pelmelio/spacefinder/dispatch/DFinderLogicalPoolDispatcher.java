/*
 * Dispatches the logical pool report: each object's rows go to the Detail tab, and the first
 * object also raises that tab and fills five summary tables on the Summary tab. Call-level data
 * are ignored.
 */
package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;

/**
 * Handles Pool Rmis. 
 */
public class DFinderLogicalPoolDispatcher extends SFDispatcherBase implements IDispatcher {
  
  public DFinderLogicalPoolDispatcher() {
    rmiInfo.setDefaultTableName("DFinder_Logical-Pool");
  }

  protected String getRequestName() {
    return "DfinderLogicalPoolRmi";
  } 

  protected synchronized void grabAndDispatchRmiCallData( ITcRmiCall rmiCall ) {
  }   
  
	protected synchronized void grabAndDispatchRmiObjectData( ITcRmiCall rmiCall , int obj){     
		grabAndDispatchTable(rmiCall, "DFinder_Logical-Pool", "Detail", obj);
      
      // Setting the flag before the calls keeps the summaries to one dispatch per instance,
      // however many objects follow.
      if ( !isSummaryComplete) {
        isSummaryComplete = true;
        bringTabToFront("Detail");
      
        // summary storage groups
        grabAndDispatchTable( rmiCall, "DFinder_Logical-Pool_Summary_Storage-Group", "Summary" );
      
        // summary storage classes     
        grabAndDispatchTable( rmiCall, "DFinder_Logical-Pool_Summary_Storage-Class", "Summary" );
      
        // summary data class
        grabAndDispatchTable( rmiCall, "DFinder_Logical-Pool_Summary_Data-Class", "Summary" );
      
        // summary management class
        grabAndDispatchTable( rmiCall, "DFinder_Logical-Pool_Summary_Management-Class", "Summary" );
      
        // summary volume pool id
        grabAndDispatchTable( rmiCall, "DFinder_Logical-Pool_Summary_Volume-Pool", "Summary" );
      }
    }
}
