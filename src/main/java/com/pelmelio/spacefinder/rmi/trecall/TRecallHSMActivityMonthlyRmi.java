/*
 * Fetches monthly HSM summary records in pages of 500 and merges them into one table. The
 * constructor prepares a base TcRmiInfo, then clones it once per key into
 * TRecallHSMActivityMonthlyRmiObject pages that report back through update events. customizeFilter
 * wraps any user condition in fixed vkey, vhour and type rules. getRmiData joins the pages
 * retrieved so far and sends other table names to the count request.
 */
package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.rmi.event.TcRmiObjectEvent;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.rmi.SfRmiCall;
import com.pelmelio.spacefinder.rmi.factories.SfZoomDateRangeTableFactory;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;

import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TRecallHSMActivityMonthlyRmi extends SfRmiCall {

	/** The data item name for this item. */
	public static final String MONTHLY = "TRecall_Activity_Activity_Monthly";

	/** Unused. */
	private static final long DEFAULT_DAYS_AGO = 185L;
	
	
	public TRecallHSMActivityMonthlyRmi(TcRmiInfo info) {
		super(info);
		// GetVsamRecords is the default; it becomes GetVsamFilteredResult below when a filter
		// token applies.
		rmiInfo.setRmiCall("GetVsamRecords");
		rmiInfo
		.getUserData()
		.setEncryptedCommunication(
				info.getUserData()
						.getUserSelectedEncryptionSetting());
		rmiInfo.getUserData().setUsesCredentials(true);
		try {
			rmiInfo.addMethodBody("Dataset", "component",
					"HSMSummaryDataset");
			rmiInfo.addMethodBody("Dataset", "subComponent", "");
			rmiInfo.addRequestAttribute("vsamName", ((SFUserLoginDataNode)rmiInfo.getUserData()).getHsmName());
			init();
			getTotal();
			String filterToken = (String) RequestHandler.getInstance()
			.getRmiData(countRmiId, "FilterToken");
			// The filtered call is chosen only when the request has a condition and the count
			// request supplied a non-empty token; a null or empty token keeps the key-based read.
			if (rmiInfo.hasCondition() && null != filterToken && filterToken.length() > 0) {
				usesFilter = true;
			}
			if (usesFilter) {
				rmiInfo.setRmiCall("GetVsamFilteredResult");
				rmiInfo.addMethodBody("Dataset", "filterToken",
						filterToken);
			} else {
				rmiInfo.addMethodBody("Dataset", "summaryRequest",
				"false");
				rmiInfo.addMethodBody("Dataset",
						"numTotalRequestOnly", "false");
				// Ignored for filtered requests
				rmiInfo.addMethodBody("SortOrder",
				"ordering", "ascending");
			}
			rmiInfo.addMethodBody("Dataset",
					"numRecordsRequest",
					Integer.toString(500));
			// one sub-request per block of 500 records
			for (int i = 0; i < getKeyCount(); i++) {
				// Each page works on its own clone, so the startIndex or startKey added below
				// stays with that page, and the clone's filter is cleared. Filtered pages start at
				// record i*500, so page 2 starts at 1000; other pages start at keys element i.
				TcRmiInfo tempRmiInfo = (TcRmiInfo) rmiInfo.clone();
				tempRmiInfo.clearFilter();
				if (usesFilter) {
					tempRmiInfo.addMethodBody("Dataset", "startIndex",
							Integer.toString(i * 500));
				} else {
					tempRmiInfo.addMethodBody("Dataset", "startKey",
							(String) keys.elementAt(i));
				}
				TRecallHSMActivityMonthlyRmiObject newObject = new TRecallHSMActivityMonthlyRmiObject(
						tempRmiInfo);
				// The sequence id keeps the page's position, and the listener lets this call
				// receive the page's TcRmiObjectEvent updates.
				newObject.setSequenceId(i);
				newObject.addUpdateListener(this,
						new Class[] { TcRmiObjectEvent.class });
				rmiObjects.add(newObject);
			}
		} catch (Exception e) {
			((LogService) ServiceMgr
					.getService("com.pelmelio.service.LogService"))
					.logMessage(e);
			// With rmiObjects null, getRmiData skips the merge and answers every table name from
			// the count request.
			rmiObjects = null;
		}
	}

	/**
	 * Builds a root Condition from three parts: vkey equal to an empty operand, vhour equal to 24,
	 * and an or-group of type 1 against type 6 with rc above 0. It then adds the root to the
	 * method body. The caught exceptions can only come from obtaining the builder, before anything
	 * has changed.
	 */
	protected void customizeFilter() {
		Vector conditionElements = rmiInfo.getMethodBodyElements();
		try {
			Document doc;
			doc = DocumentBuilderFactory.newInstance()
			.newDocumentBuilder().newDocument();
			Element conditionElement = doc.createElement("Condition");
			doc.appendChild(conditionElement);
			Element predicate;
			
			predicate = doc.createElement("Predicate");
			conditionElement.appendChild(predicate);
			predicate.setAttribute("valueNameSpace", "HSMSummaryDataset");
			predicate.setAttribute("valueName", "vkey");
			predicate.setAttribute("operator", "equal");
			predicate.setAttribute("operand1", "");
			predicate = doc.createElement("Predicate");
			conditionElement.appendChild(predicate);
			predicate.setAttribute("valueNameSpace", "HSMSummaryDataset");
			predicate.setAttribute("valueName", "vhour");
			predicate.setAttribute("operator", "equal");
			predicate.setAttribute("operand1", "24");

			// type 1, or type 6 with a return code greater than 0
			Element subCondition = doc.createElement("Condition");
			subCondition.setAttribute("logicalOperator", "or");

			Element type1Predicate = doc.createElement("Predicate");
			Element type6SubCondition = doc.createElement("Condition");
			Element type6Predicate = doc.createElement("Predicate");
			Element errorPredicate = doc.createElement("Predicate");
			
			conditionElement.appendChild(subCondition);
			subCondition.appendChild(type1Predicate);
			subCondition.appendChild(type6SubCondition);
			type6SubCondition.appendChild(type6Predicate);
			type6SubCondition.appendChild(errorPredicate);
			
			type1Predicate.setAttribute("valueNameSpace", "HSMSummaryDataset");
			type1Predicate.setAttribute("valueName", "vtype");
			type1Predicate.setAttribute("operator", "equal");
			type1Predicate.setAttribute("operand1", "1");

			type6Predicate.setAttribute("valueNameSpace", "HSMSummaryDataset");
			type6Predicate.setAttribute("valueName", "vtype");
			type6Predicate.setAttribute("operator", "equal");
			type6Predicate.setAttribute("operand1", "6");
			errorPredicate.setAttribute("valueNameSpace", "HSMSummaryDataset");
			errorPredicate.setAttribute("valueName", "rc");
			errorPredicate.setAttribute("operator", "greaterThan");
			errorPredicate.setAttribute("operand1", "0");
			
			if (rmiInfo.hasCondition()) {
				for (int i=0;i<conditionElements.size();i++){
					// Only the first Condition is moved. It is taken out of the vector and
					// deep-copied with importNode, because a DOM node owned by another document
					// cannot be appended directly. The break ends the loop before the removal
					// shifts the indexes.
					if (((Element)conditionElements.elementAt(i)).getTagName().equals("Condition")) {
						// move the existing condition into the new one
						conditionElement.appendChild(doc.importNode((Element)conditionElements.remove(i),true));
						break;
					}
				}
			}
			conditionElements.add(doc.getDocumentElement());
			rmiInfo.setMethodBodyElements(conditionElements);
			
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (FactoryConfigurationError e) {
			e.printStackTrace();
		}
	}

	/**
	 * One SfZoomDateRangeTableFactory appends each retrieved page's data element into a shared
	 * vector, in rmiObjects order, while the rmiObjects lock is held. Pages still pending are
	 * skipped, so the result grows as pages arrive. Other table names, or a failed constructor, go
	 * to the count request.
	 */
	public Object getRmiData(String tableName) {
		Vector rmiData = new Vector();
		if (rmiObjects != null) {
			if ( tableName.equals(MONTHLY)) {
				synchronized (rmiObjects) {
					SfZoomDateRangeTableFactory factory =
						new SfZoomDateRangeTableFactory(MONTHLY);
					for (int i = 0; i < rmiObjects.size(); i++) {
						if (((TcRmiObject) rmiObjects
								.elementAt(i)).isRetrieved()) {
							factory.parse(
									((TcRmiObject) rmiObjects
											.elementAt(i)).getDataElement(),
									rmiData);
						}
					}
				}
				return rmiData;
			}
		}
		return RequestHandler.getInstance().getRmiData(
				countRmiId, tableName);
	}

	public boolean isSynchronous() {
		return false;
	}
}
