package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;

public class TRecallSummaryMigrateRecallDispatcher extends SFDispatcherBase 
    implements IDispatcher {

    private static final String fileColumn = "numRecords";
    private static final String errorColumn = "errors";
    
    /**
     * Constructor for the dispatcher for the 
     * Migrate and Recall summary
     */
    public TRecallSummaryMigrateRecallDispatcher() {
        rmiInfo.setDefaultTableName("TRecall_MCDS_Summary-Migrate-Recall_Summary_Statistics");
    }

    /**
     * Every dispatcher needs to return the request name 
     * invoked by the backend
     * here it is 'TRecallSummaryMigrateRecallRmi'( Look - up class DispatcherBase)
     */
    protected String getRequestName() {
        return "TRecallSummaryMigrateRecallRmi";
    }

    /**
     * This function dispatches the summary tables of the RmiCall data
     * received for display
     * 
     * @param call
     */
    protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall call) {
       
        // Each table is in its own try block, so a failure in one still lets the others be shown.
        try {
            grabAndDispatchTable(call, 
                 "TRecall_MCDS_Summary-Migrate-Recall_Summary_Statistics",
                 "Summary"); 
        } catch (Exception e) {
            logException(e);
        }

        try {
            grabAndDispatchTable(call, 
                "TRecall_MCDS_Summary-Migrate-Recall_MostRecalled",
                "Summary"); 
        } catch (Exception e) {
            logException(e);
        }
         
        try {
            grabAndDispatchTable(call, 
                "TRecall_MCDS_Summary-Migrate-Recall_LargestRecalls",
                "Summary"); 
        } catch (Exception e) {
            logException(e);
        }
        
         
        // Runs even if every table failed.
        bringTabToFront("Summary");
        
    }

    protected void grabAndDispatchRmiObjectData(ITcRmiCall call, int index) {
    }
}
