/*
 * Builds the candidate report: call-level data fill the Detail tab, and the first object-level
 * data fill five summary tables on the Summary tab, once per dispatcher instance. Before display,
 * the detail rows are regrouped. Rows flagged C are pooled by name into volume lists, every other
 * row becomes a new short row, and each short row picks up the volumes of a pooled name that
 * prefixes it. Tables are cached by table name, so later blocks for the same table add rows to the
 * table built by the first block instead of creating another.
 */
package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.TcRmiCall;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCVectorDataSource;
import com.pelmelio.util.metadata.DataTable;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Supports both GDG & NonGDG Candidate Rmis.
 */
public class DFinderCandidateDispatcher extends SFDispatcherBase implements IDispatcher {
  
  public DFinderCandidateDispatcher() {
    rmiInfo.setDefaultTableName("DFinder_Candidate");
  }

  protected String getRequestName() {
    return "DfinderCandidateRmi";
  }

  protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) { 
    // Call-level data go straight to the Detail tab, which is then raised so it shows first.
    grabAndDispatchTable(rmiCall, "DFinder_Candidate", "Detail");
    bringTabToFront("Detail");
  }

  protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall rmiCall, int objIndex) {
	  
	  // The flag is set before the five summary tables are dispatched, so later objects never
	  // dispatch them again, even if one of these calls fails.
	  if(!isSummaryComplete){
		isSummaryComplete = true;
		
	  
		  grabAndDispatchTable(rmiCall, "DFinder_Candidate_Summary_Storage-Group", "Summary");
		  grabAndDispatchTable(rmiCall, "DFinder_Candidate_Summary_Storage-Class", "Summary");
		  grabAndDispatchTable(rmiCall, "DFinder_Candidate_Summary_Data-Class", "Summary");
		  grabAndDispatchTable(rmiCall, "DFinder_Candidate_Summary_Management-Class", "Summary");
		  grabAndDispatchTable(rmiCall, "DFinder_Candidate_Summary_Volume-Pool", "Summary");
	  }  
  }
  
  	  /**
  	   * Only a non-empty DFinder_Candidate table is reshaped; every other table, and any empty
  	   * one, is returned as is. The reshaped result has rows of the form [name, volume count, own
  	   * volume, added volumes...], not the input column layout.
  	   */
  	  protected Vector postProcessTable(Vector tableData, String tableName) {               
	      if (tableData.size() > 0){
	    	  if(tableName.equals("DFinder_Candidate")) {
	    		  
	    		  // Get all info for DFinder_Candidate
	    		  MetadataService metadataService = (MetadataService)ServiceMgr.getService( "com.pelmelio.service.MetadataService" );
	    		  DataTable dsMetaTable = metadataService.getTable( tableName );
	              
	              //Extract data from DFinder_Candidate
	              // Get dataset name for grouping 
	              MetadataService metaService = (MetadataService)ServiceMgr.getService( "com.pelmelio.service.MetadataService" );
	              // Column positions come from the DFinder_Candidate_Data metadata, not from the
	              // table named by tableName.
	              DataTable metaTable = metaService.getTable( "DFinder_Candidate_Data" );
	              int candvlindex = metaTable.getIndexOfColumn( "candvl" );
	              int nameindex = metaTable.getIndexOfColumn( "name" );
	              int volumeindex = metaTable.getIndexOfColumn( "vol" );
	              Hashtable groupTable = new Hashtable();
	              Vector keepGDGTable = new Vector();
	              // loop through to create a hashtable of <dsname, vector>
	              // dsname is unique, vector contains volumns in that gdg
	              for (int row = 0; row < tableData.size(); row++) {
	            
		              Vector aRow = (Vector)tableData.get(row);
		              String templValue = (String)aRow.get(candvlindex);
		              // A row whose candvl is C, in any case, only feeds the volume list for its
		              // name and is not kept as an output row; repeated names collect all their
		              // volumes in input order.
		              if(templValue.equalsIgnoreCase("C")){
		            	  Object gdgKey = aRow.get(nameindex);
		            	  Vector part = (Vector)groupTable.get(gdgKey);
			              if(part == null){
			            	  part = new Vector();
			              }
			              part.add(aRow.get(volumeindex));
			              groupTable.put(gdgKey, part);
		              }
		              else{
		            	  // Any other row becomes a new row whose count starts at 1, for its own
		            	  // volume.
		            	  Vector temp = new Vector();
		            	  temp.add(aRow.get(nameindex));
		            	  temp.add(new Long(1));
		            	  temp.add(aRow.get(volumeindex));
		            	  keepGDGTable.add(temp);
		              }
	              }
	              
	              // table contains non-gdgs only  from datatable
	              // groupTable constrains dsnames and the volumns in that gdg
	              // iterate over the keepGDG table and add the volumns of the first matching name
	              int i=0;
	              // Each kept row takes the volumes of the first group key, in Hashtable key
	              // order, that is a prefix of its name; other matching keys are ignored. Example:
	              // groups {A.B: [V1, V2]} and kept row [A.B.X, 1, V3] give [A.B.X, 3, V3, V1,
	              // V2]. A row with no matching key keeps its count of 1.
	              for(i=0; i< keepGDGTable.size(); i++){
	            	  Vector aGDGrow = (Vector)keepGDGTable.get(i);
	            	  String vectorKey = (String)aGDGrow.get(0);
		              boolean dummyValue = true;
		              Enumeration eKeys = groupTable.keys();
		              int firstPgdg = 0;
		              while(eKeys.hasMoreElements() && dummyValue){
		            	  String tempVar = (String)eKeys.nextElement();
		            	  if(!vectorKey.startsWith(tempVar)){
		            		  continue;
		            	  }
		            	  else{
		            		  Vector tempVolumns = (Vector)groupTable.get(tempVar);
		            		  Long vecSize = new Long(tempVolumns.size()+1);
		            		  aGDGrow.setElementAt(vecSize, 1);
		            		  int j=0;
		            		  while(j < tempVolumns.size()){
		            			  aGDGrow.add(tempVolumns.get(j));
		            			  j++;
		            		  }
		            		  dummyValue = false;
		            		  
		            	  }
		              }
	              }
	        	  return keepGDGTable;
	    	  }else {              
	        	  return tableData; 
	          }
	      }else {
	          return tableData;
	      }
	  }
  
  /**
   * On the first block for tableName this creates the table, fills it, adds it to the tab of
   * viewName, registers it for printing and caches it in tableStore; later blocks for that name
   * only add rows. Sort conditions are applied after every block, so added rows are sorted too.
   */
  protected synchronized void dispatchTableBlock (Vector table, TcRmiCall rmiCall, String tableName, String viewName) {
	  TCTable tcTable = (TCTable)tableStore.get(tableName);
	  if ( null == tcTable) {
	      // Either view gets a new table sized to this block's row count.
	      if (viewName.equals("Detail")|| viewName.equals("Zoom")){
	    	  tcTable = createEmptyTCTable(tableName, table.size() );
	      }
	      else {
	          tcTable = createEmptyTCTable(tableName, table.size()  );
	      }
	      String id = tcTable.getViewDescription().getTableDisplayName();
	      TCVectorDataSource tcTableDS = (TCVectorDataSource)tcTable.getDataSource();
	      tcTableDS.setCells(table);
	
	      fetchTableTabPanel(viewName).addTable(tcTable);
	      this.addPrintableNode(id, tableName, tcTable, null);        
	      // Without this entry, each block would create and add a separate table.
	      tableStore.put(tableName, tcTable);
	  } else {
	      TCVectorDataSource tcTableDS = (TCVectorDataSource)tcTable.getDataSource();
	      tcTableDS.addRows(table); 
	  }
	  applySortConditionsToTableIfNecessary(rmiCall, tableName, viewName);   
  }
  
}
