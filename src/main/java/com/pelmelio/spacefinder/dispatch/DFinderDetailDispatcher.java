/*
 * Dispatches the detail report: each object's rows go to the Detail tab, and the first object also
 * raises that tab and fills nine summary tables on the Summary tab. Two kinds of summary table are
 * changed before display. The General and VSAM summaries get a percent column computed against
 * their last row, and the VSAMSMS summary has its nonsmsControl column replaced by nonsmsControl
 * minus smsControl.
 */
package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.util.metadata.DataTable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Vector;

public class DFinderDetailDispatcher extends SFDispatcherBase implements IDispatcher {
  
  /**
   * Metadata column names looked up in the General and VSAM summaries.
   */
  private static String pctTotalCol = "pcttotal";
  private static String numRecords = "numRecords";
  
  public DFinderDetailDispatcher() {
    rmiInfo.setDefaultTableName("DFinder_Detail");
  }

  protected String getRequestName() {
    return "DfinderDetailsRmi";
  }

  /**
   * Left empty: this report uses only object-level data.
   */
  protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) {
  }
  
  protected void grabAndDispatchRmiObjectData( ITcRmiCall rmiCall, int objIndex ) {
      grabAndDispatchTable(rmiCall, "DFinder_Detail", "Detail", objIndex);
      
    // The flag is set first, so the summaries and the tab raise happen at most once per instance,
    // however many objects arrive.
    if ( !isSummaryComplete ) {
      isSummaryComplete = true;

      bringTabToFront("Detail");
      
      // summary general
      grabAndDispatchTable( rmiCall, "DFinder_Detail_Summary_General", "Summary" );
      
      // summary vsam
      grabAndDispatchTable ( rmiCall, "DFinder_Detail_Summary_VSAM", "Summary");
      
      // summary vsam sms
      grabAndDispatchTable ( rmiCall, "DFinder_Detail_Summary_VSAMSMS", "Summary");
      
      // summary nonvsam
      grabAndDispatchTable ( rmiCall, "DFinder_Detail_Summary_NONVSAM", "Summary");
      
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
  
  /**
   * Rewrites rows in place and returns the same vector; empty tables and tables not named below
   * pass through untouched.
   */
  protected Vector postProcessTable(Vector tableData, String tableName) {
	       
      if (tableData.size() > 0){
    	  
    	  if(tableName.equals("DFinder_Detail_Summary_General") 
    			  || tableName.equals("DFinder_Detail_Summary_VSAM")){
    		  
    		  MetadataService metadataService = (MetadataService)ServiceMgr.getService( "com.pelmelio.service.MetadataService" );
    		  DataTable dsMetaTable = metadataService.getTable( tableName );
              int pctcolindex = dsMetaTable.getIndexOfColumn( pctTotalCol );  
              int ndsindex = dsMetaTable.getIndexOfColumn( numRecords );
              // Get max value before processing
              Object maxRec = ((Vector)tableData.get(tableData.size()-1)).get(ndsindex);
             
              double perc = 0.0;
              // The last row's numRecords is the denominator, so that row itself gets 100.00. A
              // value that cannot be parsed becomes 0.0 through getDoubleValue.
              double denom = getDoubleValue(maxRec);
              int row =0;
              while(row < tableData.size()){
                 
                  try { 	  
                      double number = getDoubleValue(((Vector)tableData.get(row)).get(ndsindex)) / denom;
                      // US symbols make the decimal separator a dot, so Float can parse the
                      // formatted text back. Example: 100 records over a last-row value of 400
                      // gives 0.25, formatted as 25.00 and stored as 25.0. Any exception leaves
                      // that row's percent as it was.
                      DecimalFormat df = new DecimalFormat( ".00", new DecimalFormatSymbols( Locale.US ) );
                      ((Vector)tableData.get(row)).setElementAt(new Float(df.format(number*100)), pctcolindex);
                  } catch ( Exception e ) {}
                  row++;
              }
    	  }
          else if(tableName.equals("DFinder_Detail_Summary_VSAMSMS")){
              
              MetadataService metadataService = (MetadataService)ServiceMgr.getService( "com.pelmelio.service.MetadataService" );
              DataTable dsMetaTable = metadataService.getTable( tableName );
              int nonIndex = dsMetaTable.getIndexOfColumn( "nonsmsControl" );  
              int smsIndex = dsMetaTable.getIndexOfColumn( "smsControl" ); 
              int row = 0;  
              while(row < tableData.size()){
                
                // Example: nonsmsControl 10 and smsControl 4 store 6 as a Long in the
                // nonsmsControl column. A value that is not a whole number is logged at level 4
                // and leaves the row unchanged; other exceptions are ignored.
                try {     
                    Object nonO = ((Vector)tableData.get(row)).get(nonIndex);
                    Object smsO = ((Vector)tableData.get(row)).get(smsIndex);
                    
                    long nonsmsIndex = Long.parseLong(nonO.toString());
                    long smsloong = Long.parseLong(smsO.toString());
                    ((Vector)tableData.get(row)).setElementAt(new Long(nonsmsIndex-smsloong), nonIndex);
                } 
                catch(NumberFormatException ex){
                 
                  LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
                  log.logMessage(ex.toString(), 4);
      
                } catch(Exception e2){
                  
                }
                row++;
              }
          }
      }
      return tableData;
  }
  
  /**
   * Parses the value's text as a double; text that is not a number is logged at level 4 and yields
   * 0.0.
   */
  private double getDoubleValue(Object obj){
      double val = 0.0;
      try { 
        double denom = Double.parseDouble(obj.toString());
        val = denom;
      }
      catch(NumberFormatException ex){
        LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
        log.logMessage(ex.toString(), 4);
      }
      return val;
  }  
}
