/*
 * Fetches thrashing-dataset records from the HSM summary VSAM data set in chunks of 500 and merges
 * them into one vector. The constructor sets up a shared request, calls init and getTotal, and
 * then picks either a filtered call driven by a filter token or a plain ascending read. It then
 * clones the request once per chunk into a TRecallThrashingDatasetsRmiObject that reports updates
 * back to this call. customizeFilter adds fixed predicates to the request's Condition, and
 * getRmiData joins the tables of the chunks retrieved so far.
 */
package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.rmi.event.TcRmiObjectEvent;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.rmi.SfRmiCall;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;

import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TRecallThrashingDatasetsRmi extends SfRmiCall{

	public static final String THRASHING_DATASETS = "TRecall_Activity_Thrashing_Datasets";
	
	public TRecallThrashingDatasetsRmi(TcRmiInfo info) {
		super(info);
		
		rmiInfo.setRmiCall("GetVsamRecords");		
		// The encryption flag follows the user's own selection, while credentials are switched on
		// unconditionally.
		boolean mtvalue = info.getUserData().getUserSelectedEncryptionSetting();
		rmiInfo.getUserData().setEncryptedCommunication(mtvalue);
		rmiInfo.getUserData().setUsesCredentials(true);
		
		try {
			rmiInfo.addMethodBody("Dataset", "component", "HSMSummaryDataset");
			rmiInfo.addMethodBody("Dataset", "subComponent", "Dataset");
			rmiInfo.addRequestAttribute("vsamName", ((SFUserLoginDataNode) rmiInfo.getUserData()).getHsmName());
		
			init();
			
			getTotal();
			
			// The token is read from the request identified by countRmiId after getTotal has run;
			// filtering turns on only with a condition and a non-empty token, and nothing here
			// sets usesFilter back to false.
			String filterToken = (String) RequestHandler.getInstance().getRmiData(countRmiId, "FilterToken");
			if (rmiInfo.hasCondition() && null != filterToken && filterToken.length()>0) {
				usesFilter = true;
			}

			if (usesFilter) {	// check for Where clause
				rmiInfo.setRmiCall("GetVsamFilteredResult");				
				rmiInfo.addMethodBody("Dataset", "filterToken", filterToken);
			} else {	// no where clause, get all records
				rmiInfo.addMethodBody("Dataset", "summaryRequest", "false");
				rmiInfo.addMethodBody("Dataset", "numTotalRequestOnly", "false");
				rmiInfo.addMethodBody("SortOrder", "ordering", "ascending");
			}
			
			// This chunk size must match the startIndex stride below: chunk i starts at i*500, so
			// chunk 2 asks for up to 500 records from index 1000.
			rmiInfo.addMethodBody("Dataset", "numRecordsRequest", Integer.toString(500));
			
			// In key-range mode, keys must hold at least getKeyCount() entries; each chunk gets
			// its own filter-cleared clone, its start value, its sequence number and this call as
			// listener.
			for (int i=0; i < getKeyCount(); i++) {
				TcRmiInfo duplicatedInfo = (TcRmiInfo) rmiInfo.clone();
				duplicatedInfo.clearFilter();
				if (usesFilter) {	// get each complete interval for index ranges
					duplicatedInfo.addMethodBody("Dataset", "startIndex", Integer.toString(i*500));
				} else {	// get each set of records for key ranges
					duplicatedInfo.addMethodBody("Dataset", "startKey", (String) keys.elementAt(i));
				}
				TRecallThrashingDatasetsRmiObject rmiObject = new TRecallThrashingDatasetsRmiObject(duplicatedInfo);
				rmiObject.setSequenceId(i);
				rmiObject.addUpdateListener(this, new Class[]{TcRmiObjectEvent.class});
				rmiObjects.add(rmiObject);
			}

		} catch (Exception e) {
			((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
			// After any setup failure, including a failed cast of the user data, getRmiData sends
			// every name, THRASHING_DATASETS too, to RequestHandler.
			rmiObjects = null;
		}

	}
	

	// adds the thrashing predicates to the request's Condition element, creating one if there is none
	protected void customizeFilter() {
		Element cloneNode = null;
		Vector methodBodyElements = rmiInfo.getMethodBodyElements();
				
		try {
			Document doc;
			// An existing Condition is assumed to be the first method-body element; otherwise a
			// new one is built in a fresh document and appended.
			if (!rmiInfo.hasCondition()) {
				// Both caught errors can only arise while creating the builder, before anything is
				// appended, so a failure just logs and leaves the method body as it was.
				DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();				
				doc = db.newDocument();
				cloneNode = doc.createElement("Condition");
				doc.appendChild(cloneNode);
				methodBodyElements.add(cloneNode);
			} else {
				cloneNode = (Element) methodBodyElements.elementAt(0);					
				doc = cloneNode.getOwnerDocument();
			}
			
			Element pred = doc.createElement("Predicate");
			pred.setAttribute("valueNameSpace", 		"HSMSummaryDataset");
			pred.setAttribute("valueName", 				"vkey");
			pred.setAttribute("operator", 				"equal");
			pred.setAttribute("operatorModifier", 		"not");
			pred.setAttribute("operand1",				"");
			cloneNode.appendChild(pred);

			pred = doc.createElement("Predicate");
			pred.setAttribute("valueNameSpace", 		"HSMSummaryDataset");
			pred.setAttribute("valueName", 				"vhour");
			pred.setAttribute("operator", 				"equal");
			pred.setAttribute("operand1",				"25");
			cloneNode.appendChild(pred);
			
			// The vkey and vhour predicates sit directly in the Condition, while the two nds
			// checks go into a nested Condition whose logicalOperator is or.
			Element int_cond = doc.createElement("Condition");
			int_cond.setAttribute("logicalOperator", "or");
			cloneNode.appendChild(int_cond);

			pred = doc.createElement("Predicate");
			pred.setAttribute("valueNameSpace", 		"SegmentDSRFunction04");
			pred.setAttribute("valueName", 				"nds");
			pred.setAttribute("operator", 				"greaterThan");
			pred.setAttribute("operand1",				"0");
			int_cond.appendChild(pred);

			pred = doc.createElement("Predicate");
			pred.setAttribute("valueNameSpace", 		"SegmentDSRFunction05");
			pred.setAttribute("valueName", 				"nds");
			pred.setAttribute("operator", 				"greaterThan");
			pred.setAttribute("operand1",				"0");
			int_cond.appendChild(pred);

		} catch (ParserConfigurationException e) {
			((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
		} catch (FactoryConfigurationError e) {
			((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e.toString(), 1);
		}
	}

	/**
	 * Under a lock on rmiObjects, retrieved chunks are appended in list order, which is sequence
	 * order, skipping unretrieved or null ones, so the result may be partial or empty while chunks
	 * are pending.
	 */
	public Object getRmiData(String rmiDataCall) {

		Vector returnVector = new Vector();
		
		if (rmiObjects!=null && rmiDataCall.equals(THRASHING_DATASETS)) {
			synchronized(rmiObjects) {
				for (int i=0; i < rmiObjects.size(); i++) {
					if (((TcRmiObject) rmiObjects.elementAt(i)).isRetrieved()) {
						Vector rawVector = (Vector) ((TcRmiObject) rmiObjects.elementAt(i)).getRmiData(rmiDataCall);
						if (rawVector != null) {
							returnVector.addAll(rawVector);
						}
					}
				}
			}
			return returnVector;
		}
		
		return RequestHandler.getInstance().getRmiData(countRmiId, rmiDataCall);

	}

	public boolean isSynchronous() {
		return false;
	}	
	
}
