package com.pelmelio.spacefinder.dispatch;

import com.klg.jclass.table.data.JCVectorDataSource;
import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCVectorDataSource;
import com.pelmelio.util.metadata.DataTable;

import java.util.Vector;

public class TRecallMigrateRecallDispatcher extends TRecallBackupMigrateDispatcherBase
    implements IDispatcher {
    
    public static final String MCDS_HSM_SUMMARY = "TRecall_MCDS_Detail-Migrate-Recall_Summary_HSM-Level-Total";
	
    /**
     * Constructor for the dispatcher for Migrate and Recall
     */
    public TRecallMigrateRecallDispatcher() {
       
    }

    /**
     * Every dispatcher needs to return the request name invoked by the backend
     * here it is 'TRecallMigrateRecallRmi'( Look - up class DispatcherBase)
     */
    protected String getRequestName() {
        return "TRecallMigrateRecallRmi";
    }

    /**
     * Takes the cells of the dispatched detail table, builds the HSM level
     * summary table and, if requested, dispatches the error data
     * 
     * @param rmiCall
     */
    protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) {

    	// The detail table must already have been dispatched by grabAndDispatchRmiObjectData, or
    	// this lookup gives null.
    	TCTable tcTable = (TCTable) tableStore.get("TRecall_MCDS_Detail-Migrate-Recall");
        JCVectorDataSource vectorDataSource = (JCVectorDataSource)tcTable.getDataSource();
        
    	// Stored in the inherited data field, which both the summary and the error dispatcher
    	// read.
    	data = vectorDataSource.getCells();
        processtSummaryData();
        if (grabErrorInfo) dispatchErrorData();
    	
    }

    /**
     * first, grab the detail table block
     * second, on the first block grab the recall summary table
     */
    protected synchronized void grabAndDispatchRmiObjectData(
        ITcRmiCall rmiObjectCall, int index) {

        // Bring up the detail table and the recall summary table
        grabAndDispatchTable(rmiObjectCall, "TRecall_MCDS_Detail-Migrate-Recall",
                "Detail", index);
        // Only the first block dispatches the recall summary and brings the Detail tab to the
        // front.
        if (!isSummaryComplete) {
        	
        	isSummaryComplete = true;
        	bringTabToFront("Detail");
        	
        	grabAndDispatchTable(rmiObjectCall, "TRecall_MCDS_Detail-Migrate-Recall_Summary_Recall",
                    "Summary");
    	}

    }
    
    /**
     * starts an error dispatcher for the detail data in its own thread,
     * passing on the predicate filter if there is one
     */
    private void dispatchErrorData() {
    	  
        // get the primary key of the detail table
        MetadataService mdService = (MetadataService)
                ServiceMgr.getService("com.pelmelio.service.MetadataService");
        DataTable dt = mdService.getTable("TRecall_MCDS_Detail-Migrate-Recall");
        // The primary key index is the column of the dsn in each detail row, matched against the
        // error rows.
        int defaultTabTk = dt.getPrimaryKey();
        
        TRecallMigrateRecallErrorDispatcher errorDispatcher = 
            new TRecallMigrateRecallErrorDispatcher (data,  defaultTabTk); 

        // if there are predicates then add them to the dispatcher
        if (errorDispatchFilter.getElementsByTagName("Predicate").getLength() != 0) {
            errorDispatcher.addFilterCondition(errorDispatchFilter);
        }
            
        // The error request runs on its own thread so the detail and summary display does not wait
        // for it.
        Thread t = new Thread(errorDispatcher);
       
        t.setName("TRecall_MCDS_Migration-Recall_Detail_Summary_Error-Detail_");
                
        t.start();
    	
	}
    
    
    
    /**
     * sweep through table processing target column values and create table for
     * summary per HSM level
     */
    private void processtSummaryData() {
        
        MetadataService mdService = (MetadataService)
        	ServiceMgr.getService("com.pelmelio.service.MetadataService");
        
		DataTable dtRecall = mdService.getTable(
                "TRecall_MCDS_Detail-Migrate-Recall");

		DataTable dtSummaryHSM = (DataTable)
            mdService.getTable(MCDS_HSM_SUMMARY);

		// The six summed columns are taken to sit in a row starting at this index.
		int KbTrmTotIndex = dtRecall.getIndexOfColumn("*.KB.trm_tot");
		int HSMLevelIndex = dtRecall.getIndexOfColumn("hsmlvl");

        // Levels 0 to 2 are summed; a level of 3 or more throws on the array index, is printed,
        // and the row is skipped.
        int maxHsmTier = 3;
		double totalSet[][] = new double[maxHsmTier][6];
		long totalOccurences[] = new long[maxHsmTier];
		
        // for each row populate tiers
        int ni = data.size();
		for (int i = 0; i < ni; i++) {
            Vector mcdsVector = (Vector)data.get(i);
            // get current row's HSM tier index
			long hsmLevelValue = 0;
			try {
                hsmLevelValue = ((Long) mcdsVector.get(HSMLevelIndex)).longValue();
                // The count goes up before the values are read, so a row that fails on a value
                // cast is still counted.
                totalOccurences[(int) hsmLevelValue]++;
                for (int j = 0; j < 6; j++) {
                    if(hsmLevelValue<=maxHsmTier)
                        totalSet[(int)hsmLevelValue][j] += ((Double)mcdsVector.get(j + KbTrmTotIndex)).doubleValue();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            }

		Vector summaryRows = new Vector();
		summaryRows.add(processEachRow("L0", totalSet, totalOccurences, 0));
		summaryRows.add(processEachRow("L1", totalSet, totalOccurences, 1));
		summaryRows.add(processEachRow("L2", totalSet, totalOccurences, 2));
		Vector totalRow = new Vector();
		totalRow.add("Total");
		// The Total row sums the three level counts, e.g. 5 + 2 + 1 gives 8.
		totalRow.add(new Long(totalOccurences[0] + totalOccurences[1] + totalOccurences[2]));
		
		for (int i=0; i<6; i++) {
			totalRow.add(
					totalSet[0][i] + totalSet[1][i] + totalSet[2][i] );
		}
		// Index 8 is the derived column added last by processEachRow.
		totalRow.add(((Double) (((Vector)summaryRows.get(0)).get(8))).doubleValue() +
						((Double) (((Vector)summaryRows.get(1)).get(8))).doubleValue() +
						((Double) (((Vector)summaryRows.get(2)).get(8))).doubleValue());
		
		summaryRows.add(totalRow);
		
        dtSummaryHSM.getTableDisplayName();
        
		TCTable summarizedHSMTable = 
			createEmptyTCTable(MCDS_HSM_SUMMARY, summaryRows.size());
		String relatedTableDisplayName = getTableDisplayName();
		
        // Gives the detail table's metadata the display name of this dispatcher's table.
        dtRecall.setTableDisplayName(relatedTableDisplayName);
        
		String name = relatedTableDisplayName;
			
		TCVectorDataSource ds = (TCVectorDataSource) 
			summarizedHSMTable.getDataSource();
		ds.setCells(summaryRows);
		
		fetchTableTabPanel(
			"Summary").
			addTable(summarizedHSMTable);

		addPrintableNode(name, MCDS_HSM_SUMMARY, summarizedHSMTable, null);
    }
    
    /**
     * produce total HSM table rows 
     * @param nodeName  String contains name of row
     * @param tmpSet double [][] contains the column sums per HSM level
     * @param colTotal 	long [] contains number of occurences per HSM level
     * @param index 	int contains HSM level
     * @return Vector contains rows of ready data set <Migrate,total>
     */
    private Vector processEachRow(String nodeName, double[][] tmpSet, long colTotal[], int index) {
		Vector aNewVector = new Vector();
		aNewVector.add(nodeName);
		// Row layout: name, count, the six column sums, then the derived value at index 8.
		aNewVector.add(new Long(colTotal[index]));
		
		for (int i=0; i<6;i++) {
			aNewVector.add(new Double(tmpSet[index][i]));
		}

		// Column sum 1 divided by 2838.0; for example 5676.0 gives 2.0.
		aNewVector.add(new Double(tmpSet[index][1]/2838.0)); 
		return aNewVector;
    }
}
