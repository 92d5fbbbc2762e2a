package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;

public class TRecallMigrateRecallErrorDispatcher 
    extends TRecallMigrateBackupErrorDispatcherBase implements IDispatcher {

    /**
     * Error IDs in this set count toward the migrate summary; all other IDs go to the recall
     * summary.
     */
    private static String[] migrateErrorType = 
        new String[] {"1","2","3"};
    private int mcdsDataKey;
    private Vector mcdsData;
    
    
    /**
     * Constructor for Error Dispatcher for Migrate Recall 
     * Error IDs 1 to 3 count as migrate errors, all others as recall errors
     */
    public TRecallMigrateRecallErrorDispatcher(Vector dataVector, int key) {
        super();
        mcdsData = dataVector;
        mcdsDataKey = key;
        
        // The local set hides the static array of the same name.
        HashSet migrateErrorType = 
            new HashSet(Arrays.asList(TRecallMigrateRecallErrorDispatcher.migrateErrorType));
        rmiInfo.setDefaultTableName(
            "TRecall_MCDS_Migration-Recall_Detail_Summary_Error-Detail");
        super.setErrorTypeKey(migrateErrorType);
    }

    /**
     * Every dispatcher needs to return the request name invoked by the backend
     * here it is 'TRecallMigrateRecallErrorRmi'( Look - up class DispatcherBase)
     */
    protected String getRequestName() {
        return "TRecallMigrateRecallErrorRmi";
    }
    
    /**
     * first, process the error detail table into the error summary hash tables
     * second, dispatch the detail table and the two summary tables
     */
    protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall rmiObjectCall) {
    	// Must run first, since it fills detailError, summaryError and summaryError2, which are
    	// used next.
    	processErrorTables(rmiObjectCall, mcdsData, mcdsDataKey, 
    	    "TRecall_MCDS_Migration-Recall_Detail_Summary_Error-Detail");
        dispatchNewSummaryTable(detailError, rmiObjectCall, 
            "TRecall_MCDS_Migration-Recall_Detail_Summary_Error-Detail");
                       
        // Migrate summary descriptions are looked up with ID "1".
        dispatchNewSummaryTable(
        	processSummaryError(summaryError, "1"), rmiObjectCall, 
            "TRecall_MCDS_Migration-Recall_Detail_Summary_Migrate-Error-Summary");

        // Recall summary descriptions are looked up with ID "4".
        dispatchNewSummaryTable(
        	processSummaryError(summaryError2, "4"), rmiObjectCall, 
        	"TRecall_MCDS_Migration-Recall_Detail_Summary_Recall-Error-Summary");
        
    } 
}
