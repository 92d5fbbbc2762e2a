/*
 * Fetches one day's HSM detail records in pages of 500 and joins them into one table. The
 * constructor prepares a base TcRmiInfo, then clones it once per key into
 * TRecallHSMActivityRequestTypeRmiObject pages that report back through update events.
 * customizeFilter replaces the request's condition with fixed predicates and keeps only the type,
 * vdate and time values of a user condition. getRmiData joins the rows that each retrieved page
 * parses for itself.
 */
package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.lang.TCDate;
import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.rmi.event.TcRmiObjectEvent;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.rmi.SfRmiCall;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TRecallHSMActivityRequestTypeRmi extends SfRmiCall {
	/** The data item name for this item. */
	public static final String DETAIL = "TRecall_Activity_Activity_Daily_Dataset_Detail";

	public TRecallHSMActivityRequestTypeRmi(TcRmiInfo info) { 
		super(info);
		// GetVsamRecords is the default; GetVsamFilteredResult replaces it below when a filter
		// token applies.
		rmiInfo.setRmiCall("GetVsamRecords");
		rmiInfo
				.getUserData()
				.setEncryptedCommunication(
						info.getUserData()
								.getUserSelectedEncryptionSetting());
		rmiInfo.getUserData().setUsesCredentials(true);
		try {
			rmiInfo.addMethodBody("Dataset", "component", "HSMDetailDataset");
			rmiInfo.addMethodBody("Dataset", "subComponent", "Dataset");
			rmiInfo.addRequestAttribute("vsamName", ((SFUserLoginDataNode) rmiInfo.getUserData()).getHsmName());
			init();
			getTotal();
			String filterToken = (String) RequestHandler.getInstance()
					.getRmiData(countRmiId, "FilterToken");
			// The filtered call is chosen only when the request has a condition and the count
			// request supplied a non-empty token; otherwise the key-based read is kept.
			if (rmiInfo.hasCondition() && null != filterToken
					&& filterToken.length() > 0) {
				usesFilter = true;
			}
			if (usesFilter) {
				rmiInfo.setRmiCall("GetVsamFilteredResult");
				rmiInfo.addMethodBody("Dataset", "filterToken", filterToken);
			} else {
				rmiInfo.addMethodBody("Dataset", "summaryRequest", "false");
				rmiInfo.addMethodBody("Dataset", "numTotalRequestOnly", "false");
				// Ignored for filtered requests
				rmiInfo.addMethodBody("SortOrder", "ordering", "ascending");
			}
			rmiInfo.addMethodBody("Dataset", "numRecordsRequest", Integer
					.toString(500));
			// one sub-request per block of 500 records
			for (int i = 0; i < getKeyCount(); i++) {
				// A separate clone per page keeps each startIndex or startKey apart, and the
				// clone's filter is cleared. Filtered pages start at record i*500, so page 3
				// starts at 1500; other pages start at keys element i.
				TcRmiInfo tempRmiInfo = (TcRmiInfo) rmiInfo.clone();
				tempRmiInfo.clearFilter();
				if (usesFilter) {
					tempRmiInfo.addMethodBody("Dataset", "startIndex", Integer
							.toString(i * 500));
				} else {
					tempRmiInfo.addMethodBody("Dataset", "startKey",
							(String) keys.elementAt(i));
				}
				TRecallHSMActivityRequestTypeRmiObject newObject = new TRecallHSMActivityRequestTypeRmiObject(
						tempRmiInfo);
				// The sequence id keeps the page's position, and the listener receives the page's
				// TcRmiObjectEvent updates.
				newObject.setSequenceId(i);
				newObject.addUpdateListener(this,
						new Class[] { TcRmiObjectEvent.class });
				rmiObjects.add(newObject);
			}
		} catch (Exception e) {
			((LogService) ServiceMgr
					.getService("com.pelmelio.service.LogService"))
					.logMessage(e);
			// With rmiObjects null, getRmiData answers every table name from the count request.
			rmiObjects = null;
		}
	}

	/**
	 * Builds one root Condition holding, in append order: vkey equal with operatorModifier not
	 * against an empty operand, vhour equal to 26, vdate, type, rc equal to 0 and reas equal to 0.
	 * One between predicate is added for each time value found. Type defaults to 1 and vdate to
	 * the current date.
	 */
	protected void customizeFilter() {
		Vector conditionElements = rmiInfo.getMethodBodyElements();
		Vector newConditions = new Vector();
		try {
			Document doc;
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.newDocument();
			Element conditionElement = doc.createElement("Condition");
			doc.appendChild(conditionElement);
			Element predicate1 = doc.createElement("Predicate");
			Element predicate2 = doc.createElement("Predicate");
			Element predicate3 = doc.createElement("Predicate");
			Element predicate4 = doc.createElement("Predicate");
			Element predicate5 = doc.createElement("Predicate");
			Element predicate6 = doc.createElement("Predicate");
			conditionElement.appendChild(predicate3);
			conditionElement.appendChild(predicate2);
			conditionElement.appendChild(predicate1);
			conditionElement.appendChild(predicate4);
			conditionElement.appendChild(predicate5);
			conditionElement.appendChild(predicate6);

			predicate3.setAttribute("valueNameSpace", "HSMDetailDataset");
			predicate3.setAttribute("valueName", "vkey");
			predicate3.setAttribute("operator", "equal");
			predicate3.setAttribute("operatorModifier", "not");
			predicate3.setAttribute("operand1", "");
			predicate6.setAttribute("valueNameSpace", "HSMDetailDataset");
			predicate6.setAttribute("valueName", "reas");
			predicate6.setAttribute("operator", "equal");
			predicate6.setAttribute("operand1", "0");
			predicate5.setAttribute("valueNameSpace", "HSMDetailDataset");
			predicate5.setAttribute("valueName", "rc");
			predicate5.setAttribute("operator", "equal");
			predicate5.setAttribute("operand1", "0");

			predicate4.setAttribute("valueNameSpace", "HSMDetailDataset");
			predicate4.setAttribute("valueName", "type");
			predicate4.setAttribute("operator", "equal");
			predicate4.setAttribute("operand1", "1");
			predicate1.setAttribute("valueNameSpace", "HSMDetailDataset");
			predicate1.setAttribute("valueName", "vdate");
			predicate1.setAttribute("operator", "equal");
			// defaults to today's date
			Date now = new GregorianCalendar().getTime();
			TCDate nowDate = new TCDate(now);
			predicate1.setAttribute("operand1", nowDate.toString());
			predicate2.setAttribute("valueNameSpace", "HSMDetailDataset");
			predicate2.setAttribute("valueName", "vhour");
			predicate2.setAttribute("operator", "equal");
			predicate2.setAttribute("operand1", "26");
			// When rmiInfo has no condition the loop is skipped, so the method body is replaced by
			// the new root alone and its other elements are dropped.
			if (rmiInfo.hasCondition()) {
				for (int i = 0; i < conditionElements.size(); i++) {
					if (((Element) conditionElements.elementAt(i)).getTagName()
							.equals("Condition")) {
						// take type, vdate and time values from the existing condition
						NodeList predicates = ((Element) conditionElements
								.get(i)).getElementsByTagName("Predicate");
						// Every Condition element is scanned, and getElementsByTagName also
						// returns nested predicates, so for type and vdate the last match wins.
						// For example, type predicates 6 then 2 leave operand1 at 2.
						for (int j = 0; j < predicates.getLength(); j++) {
							Element predicate = (Element) predicates.item(j);
							String valueName = predicate
									.getAttribute("valueName");
							if (valueName.equals("type")) {
								predicate4.setAttribute("operand1", predicate
										.getAttribute("operand1"));
							} else if (valueName.equals("vdate")) {
								predicate1.setAttribute("operand1", predicate
										.getAttribute("operand1"));
							} else if (valueName.equals("time")) {
								// Each time predicate found adds its own predicate with operator
								// between and copies operand1 and operand2, whatever operator the
								// source used.
								Element predicate7 = doc
										.createElement("Predicate");
								conditionElement.appendChild(predicate7);
								predicate7.setAttribute("valueNameSpace",
										"HSMDetailDataset");
								predicate7.setAttribute("valueName", "time");
								predicate7.setAttribute("operator", "between");
								predicate7.setAttribute("operand1", predicate
										.getAttribute("operand1"));
								predicate7.setAttribute("operand2", predicate
										.getAttribute("operand2"));
							}

						}
					} else {
						// Non-Condition elements are kept in order, ahead of the new root; the old
						// Condition elements are not carried over.
						newConditions.add(conditionElements.get(i));
					}
				}
			}
			newConditions.add(doc.getDocumentElement());
			rmiInfo.setMethodBodyElements(newConditions);

		} catch (ParserConfigurationException e) {
			// Both exceptions can only arise while obtaining the builder, before rmiInfo is
			// changed.
			e.printStackTrace();
		} catch (FactoryConfigurationError e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the rows of each retrieved page in rmiObjects order, with each page parsing its own
	 * data element through getRmiData(DETAIL). Pending pages and null results are skipped. Other
	 * names, or a failed constructor, go to the count request.
	 */
	public Object getRmiData(String tableName) {
		Vector tableData = new Vector();
		if (rmiObjects != null) {
			if (tableName.equals(DETAIL)) {
				synchronized (rmiObjects) {
					for (int i = 0; i < rmiObjects.size(); i++) {
						if (((TcRmiObject) rmiObjects.elementAt(i))
								.isRetrieved()) {
							Vector rmiData = (Vector) ((TcRmiObject) rmiObjects
									.elementAt(i)).getRmiData(tableName);
							if (rmiData != null) {
								tableData.addAll(rmiData);
							}
						}
					}
				}
				return tableData;
			}
		}
		return RequestHandler.getInstance().getRmiData(countRmiId, tableName);
	}

	public boolean isSynchronous() {
		return false;
	}
}
