/*
 * Fetches HSM daily statistics from the MCDS summary VSAM data set in chunks of 500 and merges
 * them into one vector. The constructor sets up a shared request, calls init and getTotal, and
 * picks filtered or key-range paging. It then builds one
 * TreCallHSMActivityHSMDailyStatisticsRmiObject per chunk with this call as listener.
 * customizeFilter swaps any incoming Condition for a single vdate equality, and getRmiData
 * concatenates the chunks retrieved so far.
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
import org.w3c.dom.NodeList;

public class TreCallHSMActivityHSMDailyStatisticsRmi extends SfRmiCall{

	public static final String HSM_DAILY = "TRecall_Activity_Activity_HSM-Daily-Statistics";
	
	public TreCallHSMActivityHSMDailyStatisticsRmi(TcRmiInfo info) {
		super(info);
		
		rmiInfo.setRmiCall("GetVsamRecords");		
		boolean mtvalue = info.getUserData().getUserSelectedEncryptionSetting();
		rmiInfo.getUserData().setEncryptedCommunication(mtvalue);
		rmiInfo.getUserData().setUsesCredentials(true);
		
		try {
			rmiInfo.addMethodBody("Dataset", "component", "MCDSSummaryDataset");
			rmiInfo.addMethodBody("Dataset", "subComponent", "");
			// Unlike the HSM calls, the data set name comes from getMcdsName on the same cast user
			// data.
			rmiInfo.addRequestAttribute("vsamName", ((SFUserLoginDataNode) rmiInfo.getUserData()).getMcdsName());
		
			init();
			
			getTotal();
			
			// A filter token from the count request, together with a condition, switches the call
			// to GetVsamFilteredResult.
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
			
			rmiInfo.addMethodBody("Dataset", "numRecordsRequest", Integer.toString(500));
			
			for (int i=0; i < getKeyCount(); i++) {
				TcRmiInfo duplicatedInfo = (TcRmiInfo) rmiInfo.clone();
				duplicatedInfo.clearFilter();
				if (usesFilter) {	// get each complete interval for index ranges
					// With 500 records per chunk, chunk i reads from index i*500; for example,
					// chunk 4 starts at 2000.
					duplicatedInfo.addMethodBody("Dataset", "startIndex", Integer.toString(i*500));
				} else {	// get each set of records for key ranges
					duplicatedInfo.addMethodBody("Dataset", "startKey", (String) keys.elementAt(i));
				}
				TreCallHSMActivityHSMDailyStatisticsRmiObject rmiObject = new TreCallHSMActivityHSMDailyStatisticsRmiObject(duplicatedInfo);
				rmiObject.setSequenceId(i);
				rmiObject.addUpdateListener(this, new Class[]{TcRmiObjectEvent.class});
				rmiObjects.add(rmiObject);
			}

		} catch (Exception e) {
			((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
			// Setup failures leave rmiObjects null, so later data requests bypass the chunks and
			// go to RequestHandler.
			rmiObjects = null;
		}

	}

	// replaces any Condition elements with a new one holding only a vdate predicate taken from them
	protected void customizeFilter() {
		// The rebuilt body keeps every non-Condition element in its original order and ends with
		// the single new Condition.
		Vector methodBodyElements = rmiInfo.getMethodBodyElements();
		Vector newMethodBody = new Vector();
				
		try {
			DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();				
			Document doc = documentBuilder.newDocument();
			Element conditionElement = doc.createElement("Condition");
			doc.appendChild(conditionElement);
			Element pred = doc.createElement("Predicate");
			conditionElement.appendChild(pred);
			pred.setAttribute("valueNameSpace", 		"MCDSSummaryDataset");
			pred.setAttribute("valueName", 				"vdate");
			pred.setAttribute("operator", 				"equal");
			
			// Every method-body element is cast to Element. getElementsByTagName also finds
			// predicates inside nested Conditions, so when several vdate predicates exist the last
			// one's operand1 wins; with none, the new predicate has no operand1.
			if (rmiInfo.hasCondition()) {
				for (int i=0; i < methodBodyElements.size(); i++) {
					if (((Element) methodBodyElements.elementAt(i)).getTagName().equals("Condition")) {
						NodeList predicates = ((Element) methodBodyElements.get(i)).getElementsByTagName("Predicate");
						for (int predIndex=0; predIndex < predicates.getLength(); predIndex++) {
							Element predicateIn = (Element) predicates.item(predIndex);
							if (predicateIn.getAttribute("valueName").equals("vdate")) pred.setAttribute("operand1",		predicateIn.getAttribute("operand1"));							
						}
					} else {
						newMethodBody.add(methodBodyElements.get(i));	// keep everything but the old Condition elements
					}
				}
			} else {
				newMethodBody.addAll(methodBodyElements);	// no condition, keep the existing elements
			}
			
			// If building the document fails, this and the next step never run, so the original
			// method body stays in place and only a stack trace is printed.
			newMethodBody.add(doc.getDocumentElement());
			rmiInfo.setMethodBodyElements(newMethodBody);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (FactoryConfigurationError e) {
			e.printStackTrace();
		}
	}

	/**
	 * Retrieved chunk tables are joined in list order under the rmiObjects lock; any other name is
	 * answered by RequestHandler for countRmiId.
	 */
	public Object getRmiData(String rmiDataCall) {

		Vector returnVector = new Vector();
		
		if (rmiObjects!=null && rmiDataCall.equals(HSM_DAILY)) {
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
