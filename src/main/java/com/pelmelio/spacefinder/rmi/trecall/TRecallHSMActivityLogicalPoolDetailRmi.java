/*
 * Builds a paged, asynchronous request for logical-pool records of the HSM detail dataset and
 * joins the pages into one Vector. The constructor prepares the shared rmiInfo and clones it per
 * page into TRecallHSMActivityLogicalPoolDetailRmiObject children. Each child listens back to this
 * call and is numbered by its page. Paging uses start indexes under a server filter token, or
 * start keys without one. customizeFilter rebuilds the Condition from the incoming date and key.
 * getRmiData concatenates the children's parsed data and forwards other ids.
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

public class TRecallHSMActivityLogicalPoolDetailRmi extends SfRmiCall {

	/**
	 * getRmiData matches this literal, so keep the two in step.
	 */
	public static final String DETAIL = "TRecall_Activity_Activity_Logical-Pool_Detail";
	/**
	 * Holds the TcRmiObjectEvent class, loaded on first registration and shared by all instances.
	 */
	static Class tcRmiObjectEventClass;

	public TRecallHSMActivityLogicalPoolDetailRmi(TcRmiInfo info) {
		super(info);

		rmiInfo.setRmiCall("GetVsamRecords");
		rmiInfo.getUserData().setEncryptedCommunication(info.getUserData().getUserSelectedEncryptionSetting());
		rmiInfo.getUserData().setUsesCredentials(true);

		try {
			rmiInfo.addMethodBody("Dataset","component","HSMDetailDataset");
			rmiInfo.addMethodBody("Dataset","subComponent","LogicalPool");
			
			// A user data object that is not an SFUserLoginDataNode throws here. The catch then
			// nulls rmiObjects.
			rmiInfo.addRequestAttribute("vsamName",((SFUserLoginDataNode)rmiInfo.getUserData()).getHsmName());

			init();
			getTotal();

			String token = (String)RequestHandler.getInstance().getRmiData(countRmiId,"FilterToken");
			// A condition without a non-empty token still falls back to key paging.
			if (rmiInfo.hasCondition() && null != token && token.length() > 0) {
				usesFilter = true;
			}

			if (usesFilter) {
				rmiInfo.setRmiCall("GetVsamFilteredResult");
				rmiInfo.addMethodBody("Dataset","filterToken",token);	
			} else {
				rmiInfo.addMethodBody("Dataset","summaryRequest","false");
				rmiInfo.addMethodBody("Dataset","numTotalRequestOnly","false");
				rmiInfo.addMethodBody("SortOrder","ordering","ascending");
			}
			// Each child asks for 500 records, the same stride used for startIndex.
			rmiInfo.addMethodBody("Dataset","numRecordsRequest",Integer.toString(500));

			// Child i starts at index i*500 when filtered, for example child 3 at 1500. Otherwise
			// it starts at keys element i, so keys must hold at least getKeyCount entries.
			for (int i = 0; i < getKeyCount(); i++) {
				TcRmiInfo newInfo = (TcRmiInfo)rmiInfo.clone();
				// The page start value is added only to this clone, leaving rmiInfo as the
				// template for the next page.
				newInfo.clearFilter();
				if (usesFilter) {
					newInfo.addMethodBody("Dataset","startIndex",Integer.toString(i*500));
				} else {
					newInfo.addMethodBody("Dataset","startKey",(String)keys.elementAt(i));
				}
				TRecallHSMActivityLogicalPoolDetailRmiObject rmiObject = new TRecallHSMActivityLogicalPoolDetailRmiObject(newInfo);
				rmiObject.setSequenceId(i);

				// Subscribes this call to the child's TcRmiObjectEvent updates.
				rmiObject.addUpdateListener(this,new Class[]{tcRmiObjectEventClass == null ? (tcRmiObjectEventClass = classForName("com.pelmelio.rmi.event.TcRmiObjectEvent")) : tcRmiObjectEventClass});
				rmiObjects.add(rmiObject);
			}

		} catch (Exception e) {
			LogService logService = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
			logService.logMessage(e);
			// With rmiObjects null, getRmiData sends even the DETAIL id to RequestHandler.
			rmiObjects = null;
		}
	}

	public boolean isSynchronous() {
		return(false);
	}
	/**
	 * Replaces any incoming Condition with a new one holding key, hour and date predicates. Other
	 * method body elements keep their order ahead of it.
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
			
			keyElement.setAttribute("valueNameSpace","HSMDetailDataset");
			keyElement.setAttribute("valueName","vkey");
			keyElement.setAttribute("operator","equal");
			dateElement.setAttribute("valueNameSpace","HSMDetailDataset");
			dateElement.setAttribute("valueName","vdate");
			dateElement.setAttribute("operator","equal");
			hourElement.setAttribute("valueNameSpace","HSMDetailDataset");
			hourElement.setAttribute("valueName","vhour");
			hourElement.setAttribute("operator","equal");
			// The hour operand is fixed here and never taken from the incoming predicates.
			hourElement.setAttribute("operand1","26");


			// When there is no condition, the method body ends up as the new Condition alone.
			if (rmiInfo.hasCondition()) {
				for (int i = 0; i < currentNodes.size(); i++) {
					if (((Element)currentNodes.elementAt(i)).getTagName().equals("Condition")) {
						NodeList preds = ((Element)currentNodes.get(i)).getElementsByTagName("Predicate");
						for (int j = 0; j < preds.getLength(); j++) {
							Element pred = (Element)preds.item(j);
							String pv = pred.getAttribute("valueName");
							// Both vdate and vkey operands are copied from the incoming
							// predicates. A later match overwrites an earlier one, and a missing
							// one leaves operand1 unset.
							if (pv.equals("vdate")) {
								dateElement.setAttribute("operand1",pred.getAttribute("operand1"));
							} else if (pv.equals("vkey")) {
								keyElement.setAttribute("operand1",pred.getAttribute("operand1"));
							}
						}
					}
					else newNodes.add(currentNodes.get(i));
				}
			}

			newNodes.add(doc.getDocumentElement());
			rmiInfo.setMethodBodyElements(newNodes);
		} catch (ParserConfigurationException e) {
			// If parser setup fails, the stack trace is printed and the old method body is kept.
			e.printStackTrace();
		} catch (FactoryConfigurationError e) {
			e.printStackTrace();
		}

	}

	/**
	 * For DETAIL, asks each retrieved child for its data under the same id and appends the Vectors
	 * in list order. Null results and unretrieved children add nothing.
	 */
	public Object getRmiData(String id) {


		Vector rmiData = new Vector();
		if ((rmiObjects != null)) {
			if (id.equals("TRecall_Activity_Activity_Logical-Pool_Detail")) {
				// Iterates under the list's lock so that code also locking rmiObjects cannot
				// change it mid-loop.
				synchronized (rmiObjects) {
					for (int i = 0; i < rmiObjects.size(); i++) {
						if (((TcRmiObject) rmiObjects.elementAt(i)).isRetrieved()) {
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
