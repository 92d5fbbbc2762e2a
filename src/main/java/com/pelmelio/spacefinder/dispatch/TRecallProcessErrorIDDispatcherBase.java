/*
 * Builds zoom tables for error data and turns the error ID cell of each row into readable text.
 * The constructor stores the table name and makes it the request's default table. The request name
 * and both dispatch hooks do nothing here, so a subclass supplies them and calls
 * dispatchZoomTableBlock and postProcessTable. dispatchZoomTableBlock shows the given rows as they
 * are, so any error ID rewriting by postProcessTable has to happen before the rows are passed in.
 */
package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.TcRmiCall;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.ui.actions.ShowErrorDescriptionAction;
import com.pelmelio.spacefinder.util.ErrorIDGenerator;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCVectorDataSource;
import com.pelmelio.util.metadata.DataTable;

import java.util.HashMap;
import java.util.Vector;

/**
 * contains common functionalities for error dispatcher base
 * 
 */
public class TRecallProcessErrorIDDispatcherBase extends SFDispatcherBase {

    /**
     * These hold metadata column names. In postProcessTable, locals named errorID and rc hide
     * them, so inside that loop those names mean row values.
     */
    private static String errorID = "errorid";
    private static String rc = "rc";
    private static String reas = "reas";
    private String tableName;
    private static final String LOOKUP_ERROR_DESCRIPTION = ResourceManager
        .getString("PopupMenu.Lookup_Error_Description");
      
        
    public TRecallProcessErrorIDDispatcherBase(String tableName) {
        super();
        this.tableName = tableName;
        // The same name is kept in the field and set as the default table of the request info.
        rmiInfo.setDefaultTableName(tableName);
    }

    protected String getRequestName() {
        return null;
    }
    
    /**
     * Nothing is dispatched here; subclasses provide the implementation
     *
     */
    protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) {
    }
    
    /**
     * Nothing is dispatched here; subclasses provide the implementation
     * 
     */
    protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall call,
            int index) {
    }
    
    /**
     * Adds a zoom table with an error description popup menu to the zoom tab
     * 
     */
    protected synchronized void dispatchZoomTableBlock(Vector dataVector,
            TcRmiCall rmiObjectCall, String zoomTableName, String zoomKey,
            HashMap zoomParamMap, int numRows) {
        TCTable zoomTable = createEmptyTCTable(zoomTableName, numRows);
        
        // The popup entry and the description action are attached together, so users can look up
        // an error from any row of the zoom table.
        zoomTable.addPopupMenu(LOOKUP_ERROR_DESCRIPTION, true);
        zoomTable.addActionListener(new ShowErrorDescriptionAction());
        
        String name = zoomTable.getViewDescription()
            .getTableDisplayName();
        
        TCVectorDataSource baseVDataSource = (TCVectorDataSource) zoomTable
            .getDataSource();
        // The caller's vector becomes the table's cells directly.
        baseVDataSource.setCells(dataVector);

        // The zoom key and parameter map go to the Zoom tab, and the same key is used for the
        // printable node below.
        fetchTableTabPanel("Zoom")
            .addTable(zoomTable, zoomKey, zoomParamMap);
        
        bringTabToFront("Zoom");

        // Add to printable table
        addPrintableNode(name, zoomTableName, zoomTable, zoomKey);
    }

    /**
     * setup ErrorID column with error code and description
     * 
     * @param dataCells
     *            Vector contains the rows of the table
     * @param tableName
     *            String name of the table
     * @return Vector contains the rows of the table
     */
    protected Vector postProcessTable(Vector dataCells, String tableName) {
    
        try {
            MetadataService mdService = (MetadataService) ServiceMgr
                .getService("com.pelmelio.service.MetadataService");
    
            DataTable dt = mdService.getTable(tableName);
            int colIndexRC = dt.getIndexOfColumn(rc);
            
            int colIndexReas = dt
                .getIndexOfColumn(reas);
            
            int colIndexErrorID = dt
                .getIndexOfColumn(errorID);
            
            ErrorIDGenerator errorIDGen = new ErrorIDGenerator();
            
            for (int i = 0; i < dataCells.size(); i++) {
                Vector row = (Vector) dataCells.get(i);
                String errorID = row.get(colIndexErrorID).toString();
                String rc = row.get(colIndexRC).toString();
                // The cell becomes "<generated ID>: <description>", both worked out from the row's
                // error ID and return code.
                StringBuffer str = new StringBuffer(errorIDGen.getErrorID(
                        errorID, rc));
                str.append(": ").append(
                        errorIDGen.getErrorDescription(errorID, rc));
                // Removing and then inserting at the same index replaces only that cell, so every
                // other column keeps its position.
                row.remove(colIndexErrorID);
                row.add(colIndexErrorID, str.toString());
    
            }
        } catch (Exception e) {
            // Any failure, such as a row shorter than a looked-up index, is logged and ends the
            // loop. Rows before it stay rewritten, and the rest stay unchanged.
            logException(e);
        }
        // The same vector passed in is returned, now changed in place.
        return dataCells;
    }
}
