/*
 * Dispatches the multi-volume report in the same way as the detail report. Each object's rows go
 * to the Detail tab, and the first object raises that tab and fills nine summary tables, two of
 * them shared by name with the detail report. The General and VSAM summaries get a percent column
 * computed against their last row. The shared NONVSAM summary has its nonsmsControl column
 * replaced by nonsmsControl minus smsControl.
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

public class DFinderMultiVolumeDispatcher extends SFDispatcherBase implements IDispatcher {
  
  private static String pctTotalCol = "pcttotal";
  private static String numRecords = "numRecords";
  
  public DFinderMultiVolumeDispatcher() {
    rmiInfo.setDefaultTableName("DFinder_Multi-Volume");
  }

  protected String getRequestName() {
    return "DfinderMultiVolumeRmi";
  }

  protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) {
  }
  
  protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall rmiCall, int objIndex) {
      
      grabAndDispatchTable(rmiCall, "DFinder_Multi-Volume", "Detail", objIndex);
      
    // Set before the summary calls, so they run once per instance.
    if ( !isSummaryComplete ) {
      isSummaryComplete = true;

      bringTabToFront("Detail");
      
      // summary general
      grabAndDispatchTable( rmiCall, "DFinder_Multi-Volume_Summary_General", "Summary" );
      
      // summary vsam
      grabAndDispatchTable ( rmiCall, "DFinder_Multi-Volume_Summary_VSAM", "Summary");
      
      // summary nonvsam : Borrowed these summary tables from detail rmi
      grabAndDispatchTable ( rmiCall, "DFinder_Detail_Summary_NONVSAM", "Summary");
      // summary vsam sms
      grabAndDispatchTable ( rmiCall, "DFinder_Detail_Summary_VSAMSMS", "Summary");
      // summary storage groups
     grabAndDispatchTable( rmiCall, "DFinder_Multi-Volume_Summary_Storage-Group", "Summary" );
      
      // summary storage classes
      grabAndDispatchTable( rmiCall, "DFinder_Multi-Volume_Summary_Storage-Class", "Summary" );
      
      // summary data class
      grabAndDispatchTable( rmiCall, "DFinder_Multi-Volume_Summary_Data-Class", "Summary" );
      
      // summary management class
      grabAndDispatchTable( rmiCall, "DFinder_Multi-Volume_Summary_Management-Class", "Summary" );
      
      // summary volume pool
      grabAndDispatchTable( rmiCall, "DFinder_Multi-Volume_Summary_Volume-Pool", "Summary" );
     
    }
  }
  
  /**
   * Rows are changed in place and the same vector is returned; empty tables and any other table
   * name pass through. The subtraction step here applies to the shared NONVSAM summary, not to
   * VSAMSMS.
   */
  protected Vector postProcessTable( Vector tableData, String tableName ) {
	    
      if ( tableData.size() > 0 ) {
    	  
    	  if ( tableName.equals("DFinder_Multi-Volume_Summary_General") || 
    			  tableName.equals("DFinder_Multi-Volume_Summary_VSAM") ) {
    		  
    		  MetadataService metadataService = (MetadataService)ServiceMgr.getService( "com.pelmelio.service.MetadataService" );
    		  DataTable dsMetaTable = metadataService.getTable( tableName );
    		  int pctcolindex = dsMetaTable.getIndexOfColumn( pctTotalCol );  
    		  int ndsindex = dsMetaTable.getIndexOfColumn( numRecords );

    		  // Get max value before processing
    		  Object maxRec = ( (Vector)tableData.get(tableData.size()-1) ).get(ndsindex);

    		  double perc = 0.0;
    		  // The denominator is the last row's numRecords, and text that cannot be parsed gives
    		  // 0.0. Example: 50 over 200 gives 0.25, shown as 25.00 and stored as 25.0.
    		  double denom = getDoubleValue( maxRec );
    		  int row =0;
    		  while( row < tableData.size() ){

    			  try {  
    				  double number = getDoubleValue(((Vector)tableData.get(row)).get(ndsindex)) / denom;
    				  // Locale.US keeps the separator a dot so Float can parse the formatted text;
    				  // any exception leaves that row's percent unchanged.
    				  DecimalFormat df = new DecimalFormat( ".00", new DecimalFormatSymbols( Locale.US ) );
    				  ( (Vector)tableData.get(row) ).setElementAt(new Float(df.format(number*100)), pctcolindex);
    			  } catch ( Exception e ) {
    			  }
    			  row++;
    		  }
    	  } else if ( tableName.equals("DFinder_Detail_Summary_NONVSAM") ) {
    		  
    		  MetadataService metadataService = (MetadataService)ServiceMgr.getService( "com.pelmelio.service.MetadataService" );
    		  DataTable dsMetaTable = metadataService.getTable( tableName );
    		  int nonIndex = dsMetaTable.getIndexOfColumn( "nonsmsControl" );  
    		  int smsIndex = dsMetaTable.getIndexOfColumn( "smsControl" ); 
    		  int row = 0;  
    		  while( row < tableData.size() ) {
    			  // Example: 12 and 5 store 7 as a Long. Values that are not whole numbers are
    			  // logged at level 4 and the row is skipped; other exceptions are ignored.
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
   * Parses the value's text as a double; on a NumberFormatException the exception itself is logged
   * and 0.0 is returned.
   */
  private double getDoubleValue(Object obj){
      double val = 0.0;
      try { 
        double denom = Double.parseDouble(obj.toString());
        val = denom;
      }
      catch(NumberFormatException ex){
        LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
        log.logMessage(ex);
      }
      return val;
  }  
}
