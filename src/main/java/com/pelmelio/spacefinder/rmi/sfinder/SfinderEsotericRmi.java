/*
 * Fetches esoteric volume rows as an asynchronous, paged remote call. It builds the request the
 * same way as the detail call: a shared request, init(), then getTotal for the key count and
 * filter token. It then creates one SfinderEsotericRmiObject per 500-record page, each with its
 * own sequence id and this call as listener. getRmiData can join the parsed rows of retrieved
 * pages. It can also merge their raw reply elements into a single summary table. Keys other than
 * the two constants return null.
 */
package com.pelmelio.spacefinder.rmi.sfinder;

import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.rmi.SfRmiCall;
import com.pelmelio.spacefinder.rmi.factories.SfSummaryCountTableFactory;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;

import java.util.Vector;

import org.w3c.dom.Element;

public final class SfinderEsotericRmi extends SfRmiCall {
    public final static String
            ESOTERIC = "SFinder_Esoteric",
            ESOTERIC_SUMMARY = ESOTERIC + "_Summary_General";

    /**
     * Any exception during setup is logged and sets rmiObjects to null, so both data keys then
     * fall through to a null result.
     */
    public SfinderEsotericRmi(TcRmiInfo rmiInfo) {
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

            // The filter token is used only when the request carries a condition and the token is
            // non-empty. Otherwise pages are keyed by start key and sorted ascending.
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

            // Each page gets a cloned request, so per-page start values stay off the shared one.
            // In filtered mode page i starts at i * 500; for example, page 3 starts at index 1500.
            // Otherwise the page starts at keys[i].
            for (int i = 0; i < getKeyCount(); i++) {
                TcRmiInfo tempInfo = (TcRmiInfo) this.rmiInfo.clone();
                tempInfo.clearFilter();

                if (usesFilter)
                    tempInfo.addMethodBody("Dataset", "startIndex", Integer.toString(i * 500));
                else
                    tempInfo.addMethodBody("Dataset", "startKey", (String) keys.elementAt(i));

                SfinderEsotericRmiObject rmiObject = new SfinderEsotericRmiObject(tempInfo);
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
     * For ESOTERIC, the rows of pages not yet retrieved are left out, so the result grows as pages
     * arrive.
     */
    public Object getRmiData(String rmiKey) {
        Vector result = new Vector();

        if ((rmiObjects != null) && rmiKey.equals(ESOTERIC)) {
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
        }

        // The first retrieved page's raw element becomes the merge base. Each later retrieved page
        // adds a deep copy of only its first child node, imported into the base's document, and
        // this changes the first page's element in place. If no page has been retrieved, null is
        // passed to the summary factory.
        if ((rmiObjects != null) && rmiKey.equals(ESOTERIC_SUMMARY)) {
            Element allRecords = null;

            synchronized (rmiObjects) {
                for (int i = 0; i < rmiObjects.size(); i++) {
                    if (((TcRmiObject) rmiObjects.elementAt(i)).isRetrieved()) {
                        Element riderRecord = ((Element) ((TcRmiObject) rmiObjects.elementAt(i)).getRmiData(rmiKey));

                        if (allRecords == null)
                            allRecords = riderRecord;
                        else
                            allRecords.appendChild(allRecords.getOwnerDocument().importNode(riderRecord.getChildNodes().item(0), true));
                    }
                }

                return ((new SfSummaryCountTableFactory(ESOTERIC_SUMMARY)).parse(allRecords));
            }
        }

        return (null);
    }

    public boolean isSynchronous() {
        return false;
    }
}
