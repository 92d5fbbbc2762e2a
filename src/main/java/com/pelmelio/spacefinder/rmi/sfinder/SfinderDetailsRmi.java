/*
 * Fetches volume detail rows as an asynchronous, paged remote call. The constructor builds a
 * shared request and runs init(). It then calls getTotal to get the key count and the filter token
 * under countRmiId. It creates one SfinderDetailsRmiObject per page of 500 records, each with its
 * own sequence id and this call as update listener. getRmiData joins the rows of the pages
 * retrieved so far and sends any other key to the count call's data.
 */
package com.pelmelio.spacefinder.rmi.sfinder;

import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.rmi.SfRmiCall;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;

import java.util.Vector;

public final class SfinderDetailsRmi extends SfRmiCall {
    public final static String
            DETAIL = "SFinder_Detail",
            DETAIL_SUMMARY = DETAIL + "_Summary_General",
            STORAGE_GROUP = DETAIL + "_Summary_Storage-Group",
            VOLUME_POOL = DETAIL + "_Summary_Volume-Pool";

    /**
     * On any exception the error is logged and rmiObjects becomes null; getRmiData(DETAIL) then
     * returns an empty Vector.
     */
    public SfinderDetailsRmi(TcRmiInfo rmiInfo) {
        super(rmiInfo);
        this.rmiInfo.setRmiCall("GetVsamRecords");
        this.rmiInfo.getUserData().setEncryptedCommunication(rmiInfo.getUserData().getUserSelectedEncryptionSetting());
        this.rmiInfo.getUserData().setUsesCredentials(true);
        try {
            this.rmiInfo.addMethodBody("Dataset", "component", "Volume");
            this.rmiInfo.addMethodBody("Dataset", "subComponent", "");
            this.rmiInfo.addRequestAttribute("vsamName", ((SFUserLoginDataNode) this.rmiInfo.getUserData()).getStordataName());

            init();

            getTotal();    // get key count and filter token

            String filterToken = (String) RequestHandler.getInstance().getRmiData(countRmiId, "FilterToken");

            // Filtered mode needs both a condition on the request and a non-empty token; otherwise
            // pages are requested by start key in ascending order.
            if (this.rmiInfo.hasCondition() && (filterToken != null) && (filterToken.length() > 0))
                usesFilter = true;

            if (usesFilter) {
                this.rmiInfo.setRmiCall("GetVsamFilteredResult");
                this.rmiInfo.addMethodBody("Dataset", "filterToken", filterToken);
            } else {
                this.rmiInfo.addMethodBody("Dataset", "summaryRequest", "false");
                this.rmiInfo.addMethodBody("Dataset", "numTotalRequestOnly", "false");
                this.rmiInfo.addMethodBody("SortOrder", "ordering", "ascending");
            }

            this.rmiInfo.addMethodBody("Dataset", "numRecordsRequest", Integer.toString(500));

            // Each page works on its own copy, so the start value added below never builds up on
            // the shared this.rmiInfo. In filtered mode, page i starts at index i * 500; for
            // example, page 2 starts at 1000. Unfiltered pages start at keys[i].
            for (int i = 0; i < getKeyCount(); i++) {
                TcRmiInfo tempInfo = (TcRmiInfo) this.rmiInfo.clone();
                tempInfo.clearFilter();

                if (usesFilter)
                    tempInfo.addMethodBody("Dataset", "startIndex", Integer.toString(i * 500));
                else
                    tempInfo.addMethodBody("Dataset", "startKey", (String) keys.elementAt(i));

                SfinderDetailsRmiObject rmiObject = new SfinderDetailsRmiObject(tempInfo);
                rmiObject.setSequenceId(i);
                rmiObject.addUpdateListener(this, new Class[]{com.pelmelio.rmi.event.TcRmiObjectEvent.class});
                rmiObjects.add(rmiObject);
            }
        } catch (Exception e) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
            rmiObjects = null;
        }
    }

    /**
     * With DETAIL, only pages already retrieved are added, in list order, so an early read returns
     * fewer rows. Any other key, such as DETAIL_SUMMARY, is answered from the count call's data.
     */
    public Object getRmiData(String rmiKey) {
        Vector result = new Vector();

        if ((rmiObjects != null) && rmiKey.equals(DETAIL)) {
            // The lock on rmiObjects keeps the page list steady while it is walked.
            synchronized (rmiObjects) {
                for (int i = 0; i < rmiObjects.size(); i++) {
                    if (((TcRmiObject) rmiObjects.elementAt(i)).isRetrieved()) {
                        Vector objectResult = (Vector) ((TcRmiObject) rmiObjects.elementAt(i)).getRmiData(rmiKey);
                        if (objectResult != null)
                            result.addAll(objectResult);
                    }
                }
            }

            return (result);
        } else
            return (RequestHandler.getInstance().getRmiData(countRmiId, rmiKey));
    }

    public boolean isSynchronous() {
        return false;
    }
}
