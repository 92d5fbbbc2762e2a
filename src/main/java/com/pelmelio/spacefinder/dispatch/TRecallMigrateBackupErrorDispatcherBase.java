package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.DispatcherBaseRmiListener;
import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.ui.actions.ShowErrorDescriptionAction;
import com.pelmelio.spacefinder.util.ErrorIDGenerator;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCVectorDataSource;
import com.pelmelio.util.metadata.DataTable;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Contains common functionalities for error dispatcher base
 */
public class TRecallMigrateBackupErrorDispatcherBase extends SFDispatcherBase  implements IDispatcher {
    
    /**
     * Counts per "rc-reas" key for rows whose error ID is in errorTypeKey; rebuilt on every
     * processErrorTables call.
     */
    protected Hashtable summaryError;
    /**
     * Counts per "rc-reas" key for rows whose error ID is not in errorTypeKey.
     */
    protected Hashtable summaryError2;
    /**
     * Error rows whose dsn matches a key row, with the error ID column replaced by ID and
     * description text.
     */
    protected Vector detailError;
    /**
     * Must be set by the subclass before processErrorTables runs, or the membership test there
     * fails.
     */
    private HashSet errorTypeKey;
    private static String RETURN_CODE = "rc";
    private static String ERROR_ID = "errorid";
    private static String REASON_CODE = "reas";
    private static String DSN = "dsn";
    /**
     * Created in processErrorTables; processSummaryError depends on it, so it must run after that
     * call.
     */
    private ErrorIDGenerator errorIDGen;
    private static final String LOOKUP_ERROR_DESCRIPTION = ResourceManager
        .getString("PopupMenu.Lookup_Error_Description");

    public TRecallMigrateBackupErrorDispatcherBase() {
    }

    protected void setErrorTypeKey(HashSet e) {
        errorTypeKey = e;  
    }
    
    protected String getRequestName() {
        return null;
    }
    
    /**
     * Nothing is dispatched here; subclasses provide the implementation
     */
    protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) {
    }

    protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall call, int index) {
    }
    
    /**
     * Dispatches new table display for summary table
     * @param dataCells rows of the table
     * @param summaryTableName
     */
    protected void dispatchNewSummaryTable(Vector dataCells, 
        ITcRmiCall rmiCall, String summaryTableName) {
        
          // Sized to the row count so the data source can take every row.
          TCTable summaryTable = createEmptyTCTable(
              summaryTableName, dataCells.size());

          // The popup entry and listener let the user look up the description of the selected
          // error.
          summaryTable.addPopupMenu(LOOKUP_ERROR_DESCRIPTION, true);
          summaryTable.addActionListener(new ShowErrorDescriptionAction());

          
          TCVectorDataSource ds = (TCVectorDataSource)
              summaryTable.getDataSource();
          ds.setCells(dataCells);

          String name = summaryTable.getViewDescription().getTableDisplayName();
          fetchTableTabPanel(
              "Summary").
              addTable(summaryTable);

          // Registers the table for printing under its display name.
          addPrintableNode(name, summaryTableName, summaryTable, null);
  }
  
    

  
  /**
   * setup ErrorID column with error code and description
   * @param dataCells Vector contains the rows of the table
   * @param tableName String name of the table
   * @return Vector contains the rows of the table
   */
private Vector processErrorID(Vector dataCells, String tableName) {

  try {
    MetadataService mdService = (MetadataService)
        ServiceMgr.getService("com.pelmelio.service.MetadataService");

    DataTable dt = mdService.getTable(tableName);
    int colIndexRC = dt.getIndexOfColumn(RETURN_CODE);
    
    int colIndexReas = dt.getIndexOfColumn(REASON_CODE);
    
    int colIndexErrorID = dt.getIndexOfColumn(ERROR_ID);
    // A local generator; the field of the same name is left as it is.
    ErrorIDGenerator errorIDGen = new ErrorIDGenerator();
    
    for (int i = 0; i < dataCells.size(); i++) {
        Vector row = (Vector) dataCells.get(i);
        // toString is used because the cell may be a number or a string.
        String errorID = row.get(colIndexErrorID).toString();
        String rc = row.get(colIndexRC).toString();
        StringBuffer str = new StringBuffer(errorIDGen.getErrorID(errorID,rc));
        str.append(": ").append(errorIDGen.getErrorDescription(errorID,rc));
        // Remove then insert at the same index, so the column order stays the same and the row
        // length does not change.
        row.remove(colIndexErrorID);
        row.add(colIndexErrorID, str.toString());
        
      }
  } catch (Exception e) {logException(e);
  }
  return dataCells;
}
  
  
  /**
   * process data from error tables
   * @param keyRows Vector contains the rows of key table
   * @param tableName String name of the table
   * @return Vector contains the rows of the table
   */
  protected Vector processErrorTables(ITcRmiCall rmiCall, Vector keyRows,
                                   int dsnKeyIndex, String tableName) {
      

      
    MetadataService mdService = (MetadataService)
                      ServiceMgr.getService("com.pelmelio.service.MetadataService");
    DataTable dt = mdService.getTable(tableName);
    
    int dsnIndex = dt.getIndexOfColumn(DSN);
    int rcIndex = dt.getIndexOfColumn(RETURN_CODE);
    int reasIndex = dt.getIndexOfColumn(REASON_CODE);
    int errorIDIndex = dt.getIndexOfColumn(ERROR_ID);
    
    // Throws if the call holds no data for this table, since size is taken next.
    Vector errorTableVector = (Vector) rmiCall.getRmiData(tableName);
    summaryError2 = new Hashtable();
    summaryError = new Hashtable();
    HashSet keySet = new HashSet();
    errorIDGen = new ErrorIDGenerator();
    
    detailError = new Vector(errorTableVector.size());
    // With null key rows, detailError is returned empty and the summary tables stay empty.
    if(keyRows != null) {
      for (int i = 0; i < keyRows.size(); i++) {
          //keyRows refer to main table
          keySet.add(((Vector)keyRows.get(i)).get(dsnKeyIndex));
          }
      for (int i = 0; i < errorTableVector.size(); i++) {
          Vector row = (Vector) errorTableVector.get(i);
          if (keySet.contains(row.get(dsnIndex))) {
              
                detailError.add(row);

                if(errorTypeKey.contains(row.get(errorIDIndex))) {
                  hashUpSummaryError(summaryError, row, rcIndex, reasIndex);
                } else {
                  hashUpSummaryError(summaryError2, row, rcIndex, reasIndex);
                }
           }      
        }
    // Runs after the summaries are counted, so the raw error ID is still present for the
    // errorTypeKey test.
    detailError = processErrorID(detailError,tableName);
  
    }
  
    return detailError;
      

  }
  
  /**
   * get data ready for dispatching onto RMI node for error summary
   * @param table1 Hashtable contains the summary error data
   * @param tableName String name of the table
   * @return Vector contains the rows of the table
   */
 
protected Vector processSummaryError(Hashtable table1, String tableName) {
    Vector newTable = new Vector(table1.size());
   
    Enumeration e = table1.keys();
    while (e.hasMoreElements()) {
        Vector newRow = new Vector(3);
        String nextKey = (String) e.nextElement();
        StringTokenizer st = new StringTokenizer(nextKey, "-");
        // A key "4-12" yields b = {"4", "12"}; a code that itself contains "-" adds extra tokens.
        String[] b = new String[st.countTokens()];
        int j = 0;
        while(st.hasMoreElements()) {
            b[j++] = (String) st.nextElement();
        }

        // Uses the group ID passed by the caller, not a per-row error ID, with the return code as
        // rc.
        StringBuffer str = new StringBuffer(errorIDGen.getErrorID(tableName,b[0]));
        str.append(": ").append(errorIDGen.getErrorDescription(tableName,b[0]));
        newRow.add(str.toString());
        newRow.add(b[0]);
        newRow.add(b[1]);
        // Inserted at index 0, so the row reads count, description, rc, reas.
        newRow.add(0, table1.get(nextKey));
        newTable.add(newRow);    
    }
        return newTable;
}
  
  
 /**
   * produce summary error entry 
   * @param type Hashtable contains the summary error data
   * @param row Vector contains the summary error data entry
   * @param rc int return code of the error entry
   * @param reas int reason code of the error entry
   */
private void hashUpSummaryError(Hashtable type, Vector row, int rc, int reas) {
        String tmpReturnCode; 
          String tmpReasonCode; 
        
          // The casts require rc and reas cells to be strings; any other type throws
          // ClassCastException.
          tmpReturnCode = (String)(row.get(rc)); 
          tmpReasonCode = (String)(row.get(reas)); 
          
          // The key joins return and reason code with "-"; processSummaryError splits it back.
          Long value = (Long) type.get(new StringBuffer()
          .append(tmpReturnCode.toString()).append("-")
          .append(tmpReasonCode.toString()).toString());
          if (value != null) {
            long tmp = value.longValue();
            tmp = tmp + 1;
            // Counts go up by one on each repeat of the same key; the first time a key is seen it
            // is stored as 1.
            type.put(new StringBuffer().append(tmpReturnCode.toString())
                .append("-").append(tmpReasonCode.toString()).toString(),
                new Long(tmp));
          } else {
              type.put(new StringBuffer().append(tmpReturnCode.toString())
                  .append("-").append(tmpReasonCode.toString()).toString(),
              new Long(1));
          }
}
  
  /**
   * Issues the request to the RMI server
   */
  protected long issueRequest() {
    // Stays -1 when the request cannot be created.
    long requestID = -1;
    try {
      requestID =
          RequestHandler.getInstance()
          .create(rmiInfo, new DispatcherBaseRmiListener(this));
    } catch (Exception e) {
      logException(e);
    }
    return requestID;
  } 
}
