package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;

/**
 * This class is used to get error information related to a TRecall Backup.
 * The BCDS data and a key into it are passed to it on instantiation.
 * After it grabs the data it will dispatch it to 
 * presentation agents.
 */
public class TRecallBackupErrorDispatcher extends TRecallMigrateBackupErrorDispatcherBase 
                                                       implements IDispatcher {

    // Instance Variables
    private Vector bcdsData; 
    /**
     * The key into bcdsData that selects the entry the error tables are built for.
     */
    private int bcdsDataKey;

    /**
     * Error type codes treated as backup errors; the constructor hands them to the base class as
     * the set of keys to look for.
     */
    private static String[] backupErrorType =  {"7",
                                                "8"};

    // Constructor
    public TRecallBackupErrorDispatcher(Vector bcdsData, 
                                        int    bcdsDataKey) {
        
        this.bcdsData = bcdsData;
        this.bcdsDataKey = bcdsDataKey;

        // Set the error keys to look for. These keys are specific to the error
        // type being dispatched; backup dispatchers use the backup keys.
        super.setErrorTypeKey(new HashSet<>(Arrays.asList(backupErrorType)));


        // The default table name here must match the detail table tag used when the call data is
        // grabbed.
        rmiInfo.setDefaultTableName("TRecall_BCDS_Backup_Detail_Summary_Error-Detail");
    }

    // Interface Methods - from DispatcherBase
    protected String getRequestName() {
        // Name of the rmi request this dispatcher issues.
        return "TRecallBackupErrorDetailRmi";
    }

    // When the rmi call returns this method is
    // called to dispatch the data to the presentation agents.
    protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) {

        // Table tag the received error table is read from; it is also the key the detail table is
        // dispatched under below.
        String tableTag = "TRecall_BCDS_Backup_Detail_Summary_Error-Detail";    

        // Split the received error table into detail and summary errors,
        // then dispatch each of them.
        processErrorTables(rmiCall,
                           bcdsData,
                           bcdsDataKey,
                           tableTag);

        // Dispatch a new Detail error table
        dispatchNewSummaryTable(detailError, 
                                rmiCall, 
                                "TRecall_BCDS_Backup_Detail_Summary_Error-Detail");


        // Build and dispatch a new summary table
        dispatchNewSummaryTable(processSummaryError(summaryError, 
                                                    "7"),
                                rmiCall, 
                                "TRecall_BCDS_Backup_Detail_Summary_Error-Summary");
    }

}
