/*
 * Dispatches the threshold report: object-level data fill the Detail tab and, once per instance,
 * raise it and fill seven summary tables, five of them shared by name with the detail report. When
 * the main table has at most one row, a No_Records_Found message is shown instead and nothing is
 * dispatched for that object.
 */
package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.service.Context;
import com.pelmelio.ui.ResourceManager;

import java.util.Vector;

import javax.swing.JOptionPane;

public class DFinderThresholdDispatcher extends SFDispatcherBase implements IDispatcher {
  
  public DFinderThresholdDispatcher() {
    rmiInfo.setDefaultTableName("DFinder_Threshold");
  }

  protected String getRequestName() {
    return "DfinderThresholdRmi";
  }

  protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) {
  }
  
  protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall rmiCall, int objIndex) {
      
      // The main table is read straight from the call so its size can be checked before anything
      // is dispatched.
      Vector mainTable = (Vector)rmiCall.getRmiData( "DFinder_Threshold" );
      // This return comes before the flag is set, so a later object that has rows still dispatches
      // the summaries. showMessageDialog blocks until the user closes it.
      if ( mainTable.size() <= 1 ) {
          JOptionPane.showMessageDialog(Context.getClientFrame(),ResourceManager.getString("No_Records_Found"), ResourceManager.getString("Info"), JOptionPane.INFORMATION_MESSAGE);
          return;
      }
      
      // Detail data
      grabAndDispatchTable( rmiCall, "DFinder_Threshold", "Detail" );
    
    // Unlike the other object-level dispatchers, the detail table above is dispatched without the
    // object index.
    if ( !isSummaryComplete ) {
      isSummaryComplete = true;
      bringTabToFront("Detail");

      // Summary data
      grabAndDispatchTable( rmiCall, "DFinder_Threshold_Summary_General", "Summary" );
      grabAndDispatchTable( rmiCall, "DFinder_Threshold_Summary_SMS", "Summary" );

      // summary storage groups
      grabAndDispatchTable( rmiCall, "DFinder_Detail_Summary_Storage-Group", "Summary" );
      
      // summary storage classes
      grabAndDispatchTable( rmiCall, "DFinder_Detail_Summary_Storage-Class", "Summary" );
      
      // summary data class
      grabAndDispatchTable( rmiCall, "DFinder_Detail_Summary_Data-Class", "Summary" );
      
      // summary management class
      grabAndDispatchTable( rmiCall, "DFinder_Detail_Summary_Management-Class", "Summary" );
      
      // summary volume pool
      grabAndDispatchTable( rmiCall, "DFinder_Detail_Summary_Volume-Pool", "Summary" );
     
    }
  }
}
