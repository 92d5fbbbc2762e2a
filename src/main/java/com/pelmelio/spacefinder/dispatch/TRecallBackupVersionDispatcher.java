package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IZoomDispatcher;
import com.pelmelio.rmi.ITcRmiCall;

import java.util.HashMap;

/**
 * This class is responsible for taking backup version rmi call data
 * and dispatching it to presentation agents.
 * Since this is a drop canvas rmi, it just takes
 * a hashkey from the zoom operation associates it with the table key,
 * and makes the rmi call.
 */
public class TRecallBackupVersionDispatcher extends SFDispatcherBase implements IZoomDispatcher {

    // Instance variables
    private String displayZoomKey;

    /**
     * The table name set here must match the tag used when the table is grabbed.
     */
    public TRecallBackupVersionDispatcher() {
    
        super();
    
        rmiInfo.setDefaultTableName("TRecall_BCDS_Detail-Backup-Version");
    }

    protected String getRequestName() {
        return "TRecallBackupVersionRmi";
    }

    /**
     * If a zoom key was set, grab and display the
     * version detail table under that key.
     */
    protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) {
        // With no zoom key, call data is ignored and the data arrives through the object path
        // instead.
        if(displayZoomKey != null) {
            grabAndDispatchTable(rmiCall, "TRecall_BCDS_Detail-Backup-Version", displayZoomKey, null);
        }

    }

    protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall rmiObject, int rmiObjectIndex) {

        // The object path is used only when no zoom key is set, so the two paths never both
        // dispatch.
        if(displayZoomKey == null) {

            bringTabToFront("Detail");

            // Each object block is dispatched under the "Detail" key at its own index.
            grabAndDispatchTable(rmiObject, "TRecall_BCDS_Detail-Backup-Version", "Detail", rmiObjectIndex);
        }
    }

    /**
     * Required by the IZoomDispatcher.
     * Sets the display key the version detail table
     * is dispatched under.
     */
    public void setDisplayZoomKey(String displayTableKey) {

      // A non-null key switches dispatch from the object path to the call path.
      displayZoomKey = displayTableKey;
    }


    /**
     * This method is required to implement
     * the IZoomDispatcher interface, but this is not a 
     * complicated agent. It doesn't need
     * to make use of any of the data in the
     * Zoom hash table. 
     */
    public void setZoomHashKey(HashMap zoomHash)  {;}    
}
