package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;

public class TRecallSummaryBackupDispatcher extends SFDispatcherBase 
    implements IDispatcher {

    private static final String fileColumn = "numRecords";
    private static final String errorColumn = "errors";
    
    /**
     * Constructor for the dispatcher for the backup summary
     */
    public TRecallSummaryBackupDispatcher() {
        rmiInfo.setDefaultTableName("TRecall_BCDS_Summary-Backup_Summary_Statistics");
    }

    /**
     * Every dispatcher needs to return the request name 
     * invoked by the backend
     * here it is 'TRecallSummaryBackupRmi'( Look - up class DispatcherBase)
     */
    protected String getRequestName() {
        return "TRecallSummaryBackupRmi";
    }

    /**
     * This function dispatches the summary tables of the RmiCall data
     * received for display
     * 
     * @param rmiCall
     */
    protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) {
        
        // Each table is in its own try block, so a failure in one still lets the others be shown.
        try {
            grabAndDispatchTable(rmiCall, 
                    "TRecall_BCDS_Summary-Backup_Summary_Statistics",
                    "Summary"); 
        } catch (Exception e) {
            logException(e);
        }
           
        try {
            grabAndDispatchTable(rmiCall, 
                "TRecall_BCDS_Summary-Backup_MostBackedUp",
                "Summary"); 
        } catch (Exception e) {
            logException(e);
        }
        
        try {
            grabAndDispatchTable(rmiCall, 
                "TRecall_BCDS_Summary-Backup_LargestBackups", 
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
