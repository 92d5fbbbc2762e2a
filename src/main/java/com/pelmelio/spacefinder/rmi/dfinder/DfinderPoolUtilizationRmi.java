/*
 * Builds a paged, asynchronous request for pool records together with their datasets, and merges
 * the pages when asked. The constructor sets up rmiInfo, runs init and getTotal, and chooses
 * between the filtered-result call and key-based paging from the FilterToken in the count data. It
 * then creates one DfinderPoolUtilizationRmiObject per key from a clone of the request.
 * customizeFilter adds two negated devtyp predicates through addNewPoolTypeFilter, and getRmiData
 * merges the rows of retrieved pages for DETAIL only.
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

public final class DfinderPoolUtilizationRmi extends SfRmiCall {

    final public static String DETAIL = "DFinder_Pool-Utilization";

    public DfinderPoolUtilizationRmi(TcRmiInfo info) {
        super(info);
        rmiInfo.setRmiCall("GetVsamRecords");
        rmiInfo.getUserData().setEncryptedCommunication(info.getUserData().getUserSelectedEncryptionSetting());
        rmiInfo.getUserData().setUsesCredentials(true);
        try {
            // Unlike the dataset listings, this request names Pool as component and Dataset as
            // subComponent.
            rmiInfo.addMethodBody("Dataset", "component", "Pool");
            rmiInfo.addMethodBody("Dataset", "subComponent", "Dataset");
            SFUserLoginDataNode loginNode = (SFUserLoginDataNode)rmiInfo.getUserData();
            rmiInfo.addRequestAttribute("vsamName", loginNode.getStordataName());
            init();
			getTotal();
			// This lookup depends on getTotal having run first. An empty or absent token, or no
			// condition, keeps key-based paging.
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
			// Each page requests 500 records, the step used for startIndex below.
			rmiInfo.addMethodBody("Dataset", "numRecordsRequest", Integer.toString(500));
            // One request object per page of records
            for (int i = 0; i < getKeyCount(); i++) {
                // Every page starts from a clone of the fully built request and adds only its own
                // start position.
                TcRmiInfo info1 = (TcRmiInfo)rmiInfo.clone();
                info1.clearFilter();
				if (usesFilter) {
				  // Page i starts at offset i × 500; for example page 4 starts at 2000.
				  info1.addMethodBody("Dataset", "startIndex", Integer.toString(i * 500));
				} else {
				  // The start key comes from keys at index i, so keys needs an entry for each
				  // counted page.
				  info1.addMethodBody("Dataset", "startKey", (String)keys.elementAt(i));
				}
                DfinderPoolUtilizationRmiObject rmiObject = new DfinderPoolUtilizationRmiObject(info1);
                rmiObject.setSequenceId(i);
                rmiObject.addUpdateListener(this, new Class[] { TcRmiObjectEvent.class});
                rmiObjects.add(rmiObject);
            }
        } catch (Exception e) {
            ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
            // rmiObjects is left null after any failure, and getRmiData then returns null for
            // every key.
            rmiObjects = null;
        }
    }

    // Excludes pools of device type E and G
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
		    // With a condition present, E and G go in as two separate predicates.
		    rmiInfo.insert(addNewPoolTypeFilter(doc, "E"));
		    rmiInfo.insert(addNewPoolTypeFilter(doc, "G"));
        } else {
			Element condition = doc.createElement("Condition");
			doc.appendChild(condition);
			Element fields1 = doc.createElement("Predicate");
            // Without a condition, both predicates sit under one new Condition root, which is
            // appended to the body element list.
            condition.appendChild(addNewPoolTypeFilter(doc, "E"));
            condition.appendChild(addNewPoolTypeFilter(doc, "G"));
	    	Vector filters = rmiInfo.getMethodBodyElements();
		    filters.add(doc.getDocumentElement());
		    rmiInfo.setMethodBodyElements(filters);
        }


    }    
    
    // Builds a predicate that excludes the given pool device type
    private Element addNewPoolTypeFilter(Document doc, String operand1)
    {
        Element fields1 = doc.createElement("Condition");
        Element fields2 = doc.createElement("Predicate");        
        fields1.appendChild(fields2);
        // Each call makes a fresh Predicate that negates equality of devtyp with the given value.
        fields2.setAttribute("valueNameSpace", "Pool");
        fields2.setAttribute("valueName", "devtyp");  
        fields2.setAttribute("operator", "equal"); 
        fields2.setAttribute("operatorModifier", "not");
        fields2.setAttribute("operand1", operand1); 
        return (fields2);
    }
    
    public Object getRmiData(String key) {
            Vector content = new Vector();
            if ( (rmiObjects != null) && (key.equals(DETAIL)) ) {
                // Merging runs under the rmiObjects lock and skips pages not yet retrieved. When
                // no page has arrived, the result is an empty Vector.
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
            }
        // Any other key, or a null rmiObjects, returns null; nothing here reads the count data.
        return null;
    }
    
    public boolean isSynchronous() {
        return (false);
    }    

}
