/*
 * Builds a paged, asynchronous request for logical-pool records of the HSM summary dataset and
 * gathers the pages into one Vector. The constructor sets up the shared rmiInfo and clones it per
 * page into TRecallHSMActivityLogicalPoolRmiObject children, each reporting updates back to this
 * call. It pages by start index when a filter token exists and by start key otherwise.
 * customizeFilter swaps in a Condition carrying only the incoming date. getRmiData joins the
 * retrieved children's data and forwards other ids to RequestHandler.
 */
package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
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

public class TRecallHSMActivityLogicalPoolRmi extends SfRmiCall {

	/**
	 * Must match the literal tested in getRmiData.
	 */
	public static final String LPOOL = "TRecall_Activity_Activity_Logical-Pool";
	/**
	 * Stores the TcRmiObjectEvent class, looked up once and reused for each listener registration.
	 */
	static Class tcRmiObjectEventClass;

	public TRecallHSMActivityLogicalPoolRmi(TcRmiInfo info) {
		super(info);
		
		rmiInfo.setRmiCall("GetVsamRecords");
		rmiInfo.getUserData().setEncryptedCommunication(info.getUserData().getUserSelectedEncryptionSetting());
		rmiInfo.getUserData().setUsesCredentials(true);

		try {
			rmiInfo.addMethodBody("Dataset","component","HSMSummaryDataset");
			rmiInfo.addMethodBody("Dataset","subComponent","LogicalPool");
			
			// A ClassCastException here, if the user data is not an SFUserLoginDataNode, ends in
			// the catch below.
			rmiInfo.addRequestAttribute("vsamName",((SFUserLoginDataNode)rmiInfo.getUserData()).getHsmName());

			init();
			getTotal();
			
			String token = (String)RequestHandler.getInstance().getRmiData(countRmiId,"FilterToken");
			// Both a condition and a non-empty token are needed to switch to filtered paging.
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
			// Children request 500 records each, and filtered children start at multiples of 500.
			rmiInfo.addMethodBody("Dataset","numRecordsRequest",Integer.toString(500));
			
			// Child i gets startIndex i*500 when filtered, for example 0 and 500 for two pages.
			// Otherwise it gets keys element i as startKey.
			for (int i = 0; i < getKeyCount(); i++) {
				TcRmiInfo newInfo = (TcRmiInfo)rmiInfo.clone();
				// Only this clone receives the page start value, so rmiInfo stays the template for
				// every page.
				newInfo.clearFilter();
				if (usesFilter) {
					newInfo.addMethodBody("Dataset","startIndex",Integer.toString(i*500));
				} else 
					newInfo.addMethodBody("Dataset","startKey",(String)keys.elementAt(i));
				TRecallHSMActivityLogicalPoolRmiObject rmiObject = new TRecallHSMActivityLogicalPoolRmiObject(newInfo);
				
				rmiObject.setSequenceId(i);
			
				// Registers this call for the child's TcRmiObjectEvent updates.
				rmiObject.addUpdateListener(this,new Class[]{tcRmiObjectEventClass == null ? (tcRmiObjectEventClass = classForName("com.pelmelio.rmi.event.TcRmiObjectEvent")) : tcRmiObjectEventClass});
				rmiObjects.add(rmiObject);
			}

		} catch (Exception e) {
			LogService logService = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
			logService.logMessage(e);
			// A null list makes getRmiData hand LPOOL requests to RequestHandler as well.
			rmiObjects = null;
		}
	}

	public boolean isSynchronous() {
		return(false);
	}
	/**
	 * Keeps the non-Condition elements in order and appends one new Condition. That Condition
	 * holds a fixed key predicate, a fixed hour predicate, and a date taken from the incoming
	 * vdate predicate.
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
			// The key predicate is fixed: equal with modifier not and an empty operand1. Nothing
			// in the incoming condition alters it.
			keyElement.setAttribute("valueNameSpace","HSMSummaryDataset");
			keyElement.setAttribute("valueName","vkey");
			keyElement.setAttribute("operator","equal");
			keyElement.setAttribute("operatorModifier","not");
			keyElement.setAttribute("operand1","");

			dateElement.setAttribute("valueNameSpace","HSMSummaryDataset");
			dateElement.setAttribute("valueName","vdate");
			dateElement.setAttribute("operator","equal");
			
			hourElement.setAttribute("valueNameSpace","HSMSummaryDataset");
			hourElement.setAttribute("valueName","vhour");
			hourElement.setAttribute("operator","equal");
			// The hour operand is constant, not read from the incoming condition.
			hourElement.setAttribute("operand1","25");

		    
			// With no condition, the loop does not run and the method body becomes the new
			// Condition alone.
			if (rmiInfo.hasCondition()) {
				for (int i = 0; i < currentNodes.size(); i++) {
					if (((Element)currentNodes.elementAt(i)).getTagName().equals("Condition")) {
						NodeList preds = ((Element)currentNodes.get(i)).getElementsByTagName("Predicate");
						for (int j = 0; j < preds.getLength(); j++) {
							Element pred = (Element)preds.item(j);
							// Only vdate is copied, and if there are several, the last one wins.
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
			// On failure the stack trace is printed and the method body is left as it was.
			e.printStackTrace();
		} catch (FactoryConfigurationError e) {
			e.printStackTrace();
		}

	}

	/**
	 * For LPOOL, appends each retrieved child's Vector, in list order, skipping nulls and children
	 * not yet retrieved. The result may therefore be partial.
	 */
	public Object getRmiData(String id) {
		
		
		Vector rmiData = new Vector();
		if ((rmiObjects != null)) {
			if (id.equals("TRecall_Activity_Activity_Logical-Pool")) {
				synchronized(rmiObjects) {
					for (int i = 0; i < rmiObjects.size(); i++) {
						if (((TcRmiObject)rmiObjects.elementAt(i)).isRetrieved()) {
							Vector data = (Vector)((TcRmiObject)rmiObjects.elementAt(i)).getRmiData(id);
							if (data != null)
								rmiData.addAll(data);
						}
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
