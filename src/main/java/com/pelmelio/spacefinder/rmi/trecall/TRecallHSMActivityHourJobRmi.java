/*
 * Fetches the Job rows of the HSM detail dataset in pages of 500 by splitting one request into
 * asynchronous sub-requests, each wrapped in a TRecallHSMActivityHourJobRmiObject. The constructor
 * builds a shared base request and runs the inherited init and getTotal. It then chooses either a
 * filtered call driven by a filter token or an ascending, key-ordered read. customizeFilter
 * rewrites the condition with a negated vkey test, and getRmiData joins the rows of retrieved
 * sub-requests into one Vector.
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

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TRecallHSMActivityHourJobRmi extends SfRmiCall {
	/**
	 * Variable name for the joined rows. getRmiData compares against the same literal, and the
	 * object class uses this constant to select and parse its table.
	 */
	public static final String JOB = "TRecall_Activity_Activity_Hour_Job";
	
	public TRecallHSMActivityHourJobRmi(TcRmiInfo info) {
		super(info);

		// Configure the batch of VSAM requests
		rmiInfo.setRmiCall("GetVsamRecords");
		rmiInfo.getUserData().setEncryptedCommunication(info.getUserData().getUserSelectedEncryptionSetting());
		rmiInfo.getUserData().setUsesCredentials(true);
		try {
			rmiInfo.addMethodBody("Dataset", "component", "HSMDetailDataset");
			rmiInfo.addMethodBody("Dataset", "subComponent", "Job");
			// The cast requires the user data to be an SFUserLoginDataNode; if it is not, the
			// ClassCastException is handled by the catch below.
			rmiInfo.addRequestAttribute("vsamName", ((SFUserLoginDataNode) rmiInfo.getUserData()).getHsmName());
			init();
			getTotal();

			// Generate a new set of requests based on the key indicies
			String filterToken = (String) RequestHandler.getInstance().getRmiData(countRmiId, "FilterToken");
			// usesFilter is only ever set to true here, and only when a condition exists and the
			// filter token from the request handler is non-empty.
			if (rmiInfo.hasCondition() && null != filterToken && filterToken.length() > 0) {
				usesFilter = true;
			}

			if (usesFilter) {
				rmiInfo.setRmiCall("GetVsamFilteredResult");
				rmiInfo.addMethodBody("Dataset", "filterToken", filterToken);
			} else {
				rmiInfo.addMethodBody("Dataset", "summaryRequest", "false");
				rmiInfo.addMethodBody("Dataset", "numTotalRequestOnly", "false");
				rmiInfo.addMethodBody("SortOrder", "ordering", "ascending");
			}

			// Page size for both paths; it must match the 500 multiplier for startIndex below.
			rmiInfo.addMethodBody("Dataset", "numRecordsRequest", Integer.toString(500));

			for (int i = 0; i < getKeyCount(); i++) {
				// Clone the base object
				TcRmiInfo keyRmiInfo = (TcRmiInfo) rmiInfo.clone();
				keyRmiInfo.clearFilter();

				// And then set the start index or start key
				if (usesFilter) {
					// Filtered page i starts at index 500 * i; for example, i = 3 starts at 1500.
					keyRmiInfo.addMethodBody("Dataset", "startIndex", Integer.toString(500 * i));
				} else {
					// Key-based pages start at the i-th inherited key, which must be a String.
					keyRmiInfo.addMethodBody("Dataset", "startKey", (String) keys.elementAt(i));
				}

				// And create the new SfRmiObject for retrieving the request
				TRecallHSMActivityHourJobRmiObject so = new TRecallHSMActivityHourJobRmiObject(keyRmiInfo);
				so.setSequenceId(i);
				// Sequence id keeps the page position. Updates from each object arrive through
				// this listener, since the call is asynchronous.
				so.addUpdateListener(this, new Class[] { TcRmiObjectEvent.class });
				rmiObjects.add(so);
			}
		} catch (Exception e) {
			LogService logService = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
			logService.logMessage(e);
			// A null rmiObjects sends every getRmiData request, including the job rows, to the
			// request handler.
			rmiObjects = null;
		}
	}
	
	/**
	 * Builds a fresh Condition holding a vkey predicate (equal to an empty string with
	 * operatorModifier not), a time between predicate and a vdate equal predicate, in that order.
	 * It copies only vdate operand1 and time operand1 and operand2 from existing predicates; the
	 * last match wins. Non-Condition elements survive only if the request has a condition.
	 * Otherwise the new Condition alone becomes the method body.
	 */
	protected void customizeFilter() {
		Vector methodElements = rmiInfo.getMethodBodyElements();
		Vector newElements = new Vector();
		
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element condition = doc.createElement("Condition");
			doc.appendChild(condition);
			Element dateP = doc.createElement("Predicate");
			Element keyP = doc.createElement("Predicate");
			Element timeP = doc.createElement("Predicate");
			condition.appendChild(keyP);
			condition.appendChild(timeP);
			condition.appendChild(dateP);

			keyP.setAttribute("valueNameSpace", "HSMDetailDataset");
			keyP.setAttribute("valueName","vkey");
			keyP.setAttribute("operator","equal");
			keyP.setAttribute("operatorModifier","not");
			keyP.setAttribute("operand1","");
			timeP.setAttribute("valueNameSpace", "HSMDetailDataset");
			timeP.setAttribute("valueName","time");
			timeP.setAttribute("operator","between");
			dateP.setAttribute("valueNameSpace", "HSMDetailDataset");
			dateP.setAttribute("valueName","vdate");
			dateP.setAttribute("operator","equal");

			if (rmiInfo.hasCondition()) {
				for (int i = 0; i < methodElements.size(); i++) {
					if (((Element) methodElements.elementAt(i)).getTagName().equals("Condition")) {
						Element testCond = (Element) methodElements.get(i);
						NodeList preds = testCond.getElementsByTagName("Predicate");
						for (int j = 0; j < preds.getLength(); j++) {
							Element predElement = (Element) preds.item(j);
							String testVN = predElement.getAttribute("valueName");
							if (testVN.equals("vdate"))
								dateP.setAttribute("operand1",predElement.getAttribute("operand1"));
							if (testVN.equals("time")) {
								timeP.setAttribute("operand1",predElement.getAttribute("operand1"));
								timeP.setAttribute("operand2",predElement.getAttribute("operand2"));
							}
						}
					}
					else
						newElements.add(methodElements.get(i));
				}
			}

			newElements.add(doc.getDocumentElement());
			rmiInfo.setMethodBodyElements(newElements);

		} catch (ParserConfigurationException e) {
			// When parser setup fails, setMethodBodyElements is skipped and the method body is
			// left as it was.
			e.printStackTrace();
		} catch (FactoryConfigurationError e) {
			e.printStackTrace();
		}
	}
	
	public boolean isSynchronous() {
		return false;
	}
	
	/**
	 * Under a lock on rmiObjects, adds the rows of each retrieved sub-request in list order and
	 * ignores pending ones. For example, with pages 0 and 1 retrieved and page 2 pending, only the
	 * first two pages' rows are returned. Other variables are read from the request handler under
	 * countRmiId.
	 */
	public Object getRmiData(String variable) {
		Vector result = new Vector();

		if (rmiObjects != null && variable.equals("TRecall_Activity_Activity_Hour_Job")) {
			synchronized (rmiObjects) {
				for (int i = 0; i < rmiObjects.size(); i++) {
					if (((TcRmiObject) rmiObjects.elementAt(i)).isRetrieved()) {
						Object data = ((TcRmiObject) rmiObjects.elementAt(i)).getRmiData(variable);
						if (data != null) {
							result.addAll((Vector) data);
						}
					}
				}
			}
			return result;
		} else {
			return RequestHandler.getInstance().getRmiData(countRmiId, variable);
		}
	}

}
