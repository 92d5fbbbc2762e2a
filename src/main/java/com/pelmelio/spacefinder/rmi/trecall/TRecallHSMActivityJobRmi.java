/*
 * Builds a paged, asynchronous request for the job records of the HSM summary dataset and merges
 * the pages into one result. The constructor fills the shared rmiInfo. It then clones it once per
 * page into TRecallHSMActivityJobRmiObject children, and each child reports updates back to this
 * call. With a filter token, pages are chosen by start index; without one, by start key.
 * customizeFilter rewrites the Condition in the method body. getRmiData parses the children's data
 * elements with SfZoomDateRangeTableFactory and forwards other ids to RequestHandler.
 */
package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.rmi.SfRmiCall;
import com.pelmelio.spacefinder.rmi.factories.SfZoomDateRangeTableFactory;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;

import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TRecallHSMActivityJobRmi extends SfRmiCall {

	/**
	 * getRmiData compares against the same literal, so both must change together or the merged
	 * table is no longer returned.
	 */
	public static final String JOB = "TRecall_Activity_Activity_Job";
	/**
	 * Caches the TcRmiObjectEvent class. It is filled on the first listener registration and
	 * reused for every later page and instance.
	 */
	static Class tcRmiObjectEventClass;

	public TRecallHSMActivityJobRmi(TcRmiInfo info) {
		super(info);
		
		// This is the call for key paging. It is replaced by GetVsamFilteredResult below when a
		// filter token is used.
		rmiInfo.setRmiCall("GetVsamRecords");
		rmiInfo.getUserData().setEncryptedCommunication(info.getUserData().getUserSelectedEncryptionSetting());
		rmiInfo.getUserData().setUsesCredentials(true);

		try {
			rmiInfo.addMethodBody("Dataset","component","HSMSummaryDataset");
			rmiInfo.addMethodBody("Dataset","subComponent","Job");
			
			// The cast expects an SFUserLoginDataNode. Any other type throws ClassCastException,
			// which the catch below turns into a null rmiObjects.
			rmiInfo.addRequestAttribute("vsamName",((SFUserLoginDataNode)rmiInfo.getUserData()).getHsmName());

			init();
			getTotal();
			
			String token = (String)RequestHandler.getInstance().getRmiData(countRmiId,"FilterToken");
			// Filtering needs both a condition on the request and a non-empty token. A null or
			// empty token keeps key paging.
			if (rmiInfo.hasCondition() && null != token && token.length() > 0)
				usesFilter = true;
			
			if (usesFilter) {
				rmiInfo.setRmiCall("GetVsamFilteredResult");
				rmiInfo.addMethodBody("Dataset","filterToken",token);	
			} else {
				rmiInfo.addMethodBody("Dataset","summaryRequest","false");
				rmiInfo.addMethodBody("Dataset","numTotalRequestOnly","false");
				rmiInfo.addMethodBody("SortOrder","ordering","ascending");
			}
			// Page size for every child. The filtered startIndex below steps by the same 500, so
			// pages line up.
			rmiInfo.addMethodBody("Dataset","numRecordsRequest",Integer.toString(500));
			
			// Three keys give children 0, 1 and 2. With a filter they get startIndex 0, 500 and
			// 1000; without one they get keys 0, 1 and 2 as startKey.
			for (int i = 0; i < getKeyCount(); i++) {
				// Only the clone gets the per-page start value, so the shared rmiInfo stays free
				// of it.
				TcRmiInfo newInfo = (TcRmiInfo)rmiInfo.clone();
				newInfo.clearFilter();
				if (usesFilter) {
					newInfo.addMethodBody("Dataset","startIndex",Integer.toString(i*500));
				} else 
					newInfo.addMethodBody("Dataset","startKey",(String)keys.elementAt(i));
				TRecallHSMActivityJobRmiObject rmiObject = new TRecallHSMActivityJobRmiObject(newInfo);
				
				rmiObject.setSequenceId(i);
			
				rmiObject.addUpdateListener(this,new Class[]{tcRmiObjectEventClass == null ? (tcRmiObjectEventClass = classForName("com.pelmelio.rmi.event.TcRmiObjectEvent")) : tcRmiObjectEventClass});
				rmiObjects.add(rmiObject);
			}

		} catch (Exception e) {
			LogService logService = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
			logService.logMessage(e);
			// A null list makes getRmiData forward every id, JOB included, to RequestHandler.
			rmiObjects = null;
		}
	}

	public boolean isSynchronous() {
		return(false);
	}
	/**
	 * Keeps each non-Condition element in order and drops any incoming Condition. It then appends
	 * one new Condition holding key, hour and date predicates.
	 */
	protected void customizeFilter() {
		Vector currentNodes = rmiInfo.getMethodBodyElements();
		
	    Vector newNodes = new Vector();
	    try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();  
			Document doc = builder.newDocument();
			
			Element condition = doc.createElement("Condition");
			doc.appendChild(condition);
			Element dateElement = doc.createElement("Predicate");
			Element keyElement = doc.createElement("Predicate");
			Element hourElement = doc.createElement("Predicate");
			condition.appendChild(keyElement);
			condition.appendChild(hourElement);
			condition.appendChild(dateElement);
			keyElement.setAttribute("valueNameSpace","HSMSummaryDataset");
			keyElement.setAttribute("valueName","vkey");
			keyElement.setAttribute("operator","equal");
			keyElement.setAttribute("operatorModifier","not");
			keyElement.setAttribute("operand1","");

			// The date predicate gets operand1 only when the incoming Condition has a vdate
			// predicate. If there are several, the last one wins.
			dateElement.setAttribute("valueNameSpace","HSMSummaryDataset");
			dateElement.setAttribute("valueName","vdate");
			dateElement.setAttribute("operator","equal");
			
			hourElement.setAttribute("valueNameSpace","HSMSummaryDataset");
			hourElement.setAttribute("valueName","vhour");
			hourElement.setAttribute("operator","equal");
			hourElement.setAttribute("operand1","25");

		    
			// Without a condition the loop is skipped, so the method body becomes just the new
			// Condition.
			if (rmiInfo.hasCondition()) {
				for (int i = 0; i < currentNodes.size(); i++) {
					if (((Element)currentNodes.elementAt(i)).getTagName().equals("Condition")) {
						NodeList preds = ((Element)currentNodes.get(i)).getElementsByTagName("Predicate");
						for (int j = 0; j < preds.getLength(); j++) {
							Element pred = (Element)preds.item(j);
							if (pred.getAttribute("valueName").equals("vdate")) {
								dateElement.setAttribute("operand1",pred.getAttribute("operand1"));
							}
						}
					}
					else newNodes.add(currentNodes.get(i));
				}
			}
			
			newNodes.add(doc.getDocumentElement());
			rmiInfo.setMethodBodyElements(newNodes);
	    } catch (ParserConfigurationException e) {
			// On a parser setup failure, setMethodBodyElements is never reached and the method
			// body stays unchanged.
			e.printStackTrace();
		} catch (FactoryConfigurationError e) {
			e.printStackTrace();
		}

	}

	/**
	 * For JOB, one factory parses each retrieved child's data element, in list order, into one
	 * Vector. Children not yet retrieved are skipped, so the result can be partial.
	 */
	public Object getRmiData(String id) {
		
		
		Vector rmiData = new Vector();
		if ((rmiObjects != null)) {
			if (id.equals("TRecall_Activity_Activity_Job")) {
				// Locks the list so that other code locking rmiObjects cannot change it during the
				// loop.
				synchronized (rmiObjects) {
					SfZoomDateRangeTableFactory factory = new SfZoomDateRangeTableFactory("TRecall_Activity_Activity_Job");
					for (int i = 0; i < rmiObjects.size(); i++) {
						if (((TcRmiObject) rmiObjects.elementAt(i)).isRetrieved())
							factory.parse(((TcRmiObject) rmiObjects.elementAt(i)).getDataElement(), rmiData);
					}
				}
				
				return rmiData;
			} 
		}
		
		return(RequestHandler.getInstance().getRmiData(countRmiId,id));
	}

	// Loads a class by name, reporting a missing class as NoClassDefFoundError.
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

}
