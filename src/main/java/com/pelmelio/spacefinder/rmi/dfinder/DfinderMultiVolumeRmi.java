/*
 * Builds a paged, asynchronous request for the multi-volume dataset listing and merges its pages
 * when asked. The constructor fixes the call, the body parts and the target name, runs init and
 * getTotal, and moves to the filtered-result call when a condition and a FilterToken from the
 * count data are both present. One DfinderMultiVolumeRmiObject is made per key, each carrying a
 * cloned request and reporting its events to this call. getRmiData collects retrieved pages for
 * DETAIL and sends other keys to the count data.
 */
package com.pelmelio.spacefinder.rmi.dfinder;

import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.rmi.event.TcRmiObjectEvent;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.rmi.SfRmiCall;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;

import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class DfinderMultiVolumeRmi extends SfRmiCall {

    final public static String DETAIL = "DFinder_Multi-Volume";

    /**
     * Keys other than DETAIL, these summary names included, are answered from the data under
     * countRmiId.
     */
    final public static String DATA_CLASS = "DFinder_Multi-Volume_Summary_Data-Class";
    final public static String DETAIL_SUMMARY = "DFinder_Multi-Volume_Summary_General";
    final public static String VSAM = "DFinder_Multi-Volume_Summary_VSAM";
	final public static String VSAMSMS = "DFinder_Detail_Summary_NONVSAM";
	final public static String NONVSAM = "DFinder_Detail_Summary_VSAMSMS";
    final public static String MANAGEMENT_CLASS = "DFinder_Multi-Volume_Summary_Management-Class";
    final public static String STORAGE_CLASS = "DFinder_Multi-Volume_Summary_Storage-Class";
    final public static String STORAGE_GROUP = "DFinder_Multi-Volume_Summary_Storage-Group";
    final public static String VOLUME_POOL = "DFinder_Multi-Volume_Summary_Volume-Pool"; 

    public DfinderMultiVolumeRmi(TcRmiInfo info) {

        super(info);
 
        rmiInfo.setRmiCall("GetVsamRecords");
        rmiInfo.getUserData().setEncryptedCommunication(info.getUserData().getUserSelectedEncryptionSetting());
        rmiInfo.getUserData().setUsesCredentials(true);
        try {
            rmiInfo.addMethodBody("Dataset", "component", "Dataset");
            rmiInfo.addMethodBody("Dataset", "subComponent", "");
            SFUserLoginDataNode loginNode = (SFUserLoginDataNode)rmiInfo.getUserData();
            // The target name is read from the login node, so a different user data type fails the
            // cast and leaves rmiObjects null.
            rmiInfo.addRequestAttribute("vsamName", loginNode.getStordataName());
			init();
			getTotal();
			// Read only after getTotal; the token must be non-null and non-empty, and a condition
			// must exist, before the filtered path is taken.
			String number = (String)RequestHandler.getInstance().getRmiData(countRmiId, "FilterToken");
			// A filter token from the count request means the records are fetched through the filtered result
			if (rmiInfo.hasCondition() && null != number && number.length() > 0) {
			  usesFilter = true;
			}
			if (usesFilter) {
			    rmiInfo.setRmiCall("GetVsamFilteredResult");
			    rmiInfo.addMethodBody("Dataset", "filterToken", number);
			} else {
				rmiInfo.addMethodBody("Dataset", "summaryRequest", "false");
				rmiInfo.addMethodBody("Dataset", "numTotalRequestOnly", "false");
				rmiInfo.addMethodBody("SortOrder", "ordering", "ascending");
			}
			// The 500-record page size here matches the offset step used for startIndex.
			rmiInfo.addMethodBody("Dataset", "numRecordsRequest", Integer.toString(500));
            // One request object per page of records
            for (int i = 0; i < getKeyCount(); i++) {
                // The clone already holds the body parts added above, and each page adds just its
                // own start position.
                TcRmiInfo info1 = (TcRmiInfo)rmiInfo.clone();
                info1.clearFilter();
				if (usesFilter) {
				  // Offsets grow in steps of 500: page 2 begins at startIndex 1000.
				  info1.addMethodBody("Dataset", "startIndex", Integer.toString(i * 500));
				} else {
				  // The key-based path takes the start key at index i, so keys needs an entry for
				  // every page counted.
				  info1.addMethodBody("Dataset", "startKey", (String)keys.elementAt(i));
				}
                DfinderMultiVolumeRmiObject rmiObject = new DfinderMultiVolumeRmiObject(info1);
                // The sequence id keeps page order, and the listener ties each page's events back
                // to this call.
                rmiObject.setSequenceId(i);
                rmiObject.addUpdateListener(this, new Class[] { TcRmiObjectEvent.class});
                rmiObjects.add(rmiObject);
            }
        } catch (Exception e) {
            ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
            // With rmiObjects null, getRmiData forwards DETAIL to the count data as well.
            rmiObjects = null;
        }
    }

    // Keeps only datasets with a non-empty volume sequence
    protected void customizeFilter() {

        Document doc = null;

        try {

            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

        } catch (ParserConfigurationException pce) {
            ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(pce);
        } catch (FactoryConfigurationError e) {
            ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e.toString(), 1);
        }

        if (rmiInfo.hasCondition()) {
			// If a condition already exists, the predicate goes into it. Otherwise a new Condition
			// holding it is appended to the method body elements, and the list is written back.
			Element fields1 = doc.createElement("Predicate");
		    fields1.setAttribute("valueNameSpace","Dataset");
		    fields1.setAttribute("valueName","volsq");
		    fields1.setAttribute("operatorModifier","not");
		    fields1.setAttribute("operator","equal");
		    fields1.setAttribute("operand1","");
		    rmiInfo.insert(fields1);
        } else {
			Element condition = doc.createElement("Condition");
			doc.appendChild(condition);
			Element fields1 = doc.createElement("Predicate");
			condition.appendChild(fields1);
			fields1.setAttribute("valueNameSpace","Dataset");
			fields1.setAttribute("valueName","volsq");
			fields1.setAttribute("operatorModifier","not");
			fields1.setAttribute("operator","equal");
			fields1.setAttribute("operand1","");
        	Vector filters = rmiInfo.getMethodBodyElements();
	    	filters.add(doc.getDocumentElement());
	    	rmiInfo.setMethodBodyElements(filters);
		}

        
    }
       
    public Object getRmiData(String key) {
        Vector content = new Vector();
        if ( (rmiObjects != null) && (key.equals(DETAIL)) ) {
            
            // Only retrieved pages add rows, in page order. Before any page arrives, the result is
            // an empty Vector.
            synchronized (rmiObjects) {
                for (int i = 0; i < rmiObjects.size(); i++) {
                    if (((TcRmiObject)rmiObjects.elementAt(i)).isRetrieved()) {
						Vector subContent = (Vector)((TcRmiObject)rmiObjects.elementAt(i)).getRmiData(key);
						if (subContent != null) {
							content.addAll(subContent);
						}
					}
                }
            }
            return content;
        } else {
           // Also reached when construction failed, since rmiObjects is then null.
           return RequestHandler.getInstance().getRmiData(countRmiId, key);
        }
    }
    
    public boolean isSynchronous() {
        return (false);
    }    

}
