package com.pelmelio.spacefinder.rmi.tfinder;

import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.rmi.event.TcRmiObjectEvent;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.rmi.SfRmiCall;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;

import java.util.ArrayList;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Paged tape volume query like the dataset one, with the filter narrowed to four volume types.
 */
public final class TfinderCAOneHSMRmi extends SfRmiCall {
	public final static String VOLUMES = "TFinder_CAOne_HSM-OCDS";
	public final static String VOLUMES_SUMMARY = "TFinder_HSM-OCDS_Summary_General";	
	
	/**
	 * TfinderCAOneHSMRmi constructor.
	 * 
	 * @param info TcRmiInfo
	 */
	public TfinderCAOneHSMRmi(TcRmiInfo info) {
		super(info);

		// Create the RMI objects.  Initially, determine how many volumes exist.  Then spawn a set of children to actually retrieve them.
		rmiInfo.setRmiCall("GetVsamRecords");
		
		// Carries the user's chosen encryption setting over to the request.
		rmiInfo.getUserData().setEncryptedCommunication(info.getUserData().getUserSelectedEncryptionSetting());
		rmiInfo.getUserData().setUsesCredentials(true);

		try {
			// Determine how many volumes exist.
			rmiInfo.addMethodBody("Dataset", "component", "TapeVolume");
			rmiInfo.addMethodBody("Dataset", "subComponent", "");
			rmiInfo.addRequestAttribute("vsamName", ((SFUserLoginDataNode)rmiInfo.getUserData()).getTapeStordataName());
			
			// init and getTotal run the counting request; countRmiId and keys are read after them,
			// so they must come first.
			init();
			getTotal();
						
			// Check to see if we have a filter.
			final String FILTER = (String)RequestHandler.getInstance().getRmiData(countRmiId, "FilterToken");
			// A filter is used only when the request has a condition and the count reply carries a
			// non-empty filter token.
			if (rmiInfo.hasCondition() && (null != FILTER) && (FILTER.length() > 0)) {
				usesFilter = true;
			}			

			// If a filter is specified, add the filter element for the subsequent requests.
			if (usesFilter) {
				rmiInfo.setRmiCall("GetVsamFilteredResult");
				rmiInfo.addMethodBody("Dataset", "filterToken", FILTER);
			}
			else {
				rmiInfo.addMethodBody("Dataset", "summaryRequest", "false");  
				rmiInfo.addMethodBody("Dataset", "numTotalRequestOnly", "false");   			
				// If we're not getting just summary info, set the SortOrder.  Specify ordering for Ascending.  
				rmiInfo.addMethodBody("SortOrder", "ordering", "ascending");
			}
			
			// Preset the number of records, then fill in the starting key.
			rmiInfo.addMethodBody("Dataset", "numRecordsRequest", Integer.toString(500));
					
			// Now create the child RMI objects.
			for (int i = 0; i < getKeyCount(); ++i) {

				// Create a copy of the overall RMI data.
				final TcRmiInfo CHILD_INFO = (TcRmiInfo)rmiInfo.clone();
				CHILD_INFO.clearFilter();
				
				if (usesFilter) {
					// With a filter, pages are addressed by position: child 3 starts at index
					// 1500.
					CHILD_INFO.addMethodBody("Dataset", "startIndex", Integer.toString(i * 500));
				}
				else {
					// Without a filter, each child starts at the key collected for its page.
					CHILD_INFO.addMethodBody("Dataset", "startKey", (String)keys.elementAt(i));
				}
				final TfinderCAOneHSMRmiObject CHILD = new TfinderCAOneHSMRmiObject(CHILD_INFO);
				CHILD.setSequenceId(i);
				CHILD.addUpdateListener(this, new Class[]{TcRmiObjectEvent.class});
				rmiObjects.add(CHILD);
							}
		} catch (Exception ex) {
			((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(ex);
			// A null list makes getRmiData pass every request straight to the count call.
			rmiObjects = null;
		}
	}

	
	/**
	 * Adds additional operands to the filter conditions as required.
	 * 
	 */
	protected void customizeFilter () {
		// Edited in place and handed back to rmiInfo afterwards.
		Vector oEs = rmiInfo.getMethodBodyElements();
		
		try {
			// Builds a single root Condition holding any user conditions plus the htyp
			// alternatives, so the request carries one combined condition.
			Document realDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element cCon = realDocument.createElement("Condition");
			realDocument.appendChild(cCon);

			if (rmiInfo.hasCondition()) {
				ArrayList al = new ArrayList(1);
				for (int i = 0; i < oEs.size(); ++i) {
					// User conditions are moved under the new root, and their indices are noted
					// for removal from the original list.
					if (((Element)oEs.elementAt(i)).getNodeName().startsWith("Condition")) {
						cCon.appendChild(realDocument.importNode((Element)oEs.elementAt(i), true));
						al.add(new Integer(i));
					}
				}
				// Remove from the highest index down so earlier removals don't shift later indices.
				for (int i = al.size() - 1; i >= 0; --i) {
					oEs.remove(((Integer)al.get(i)).intValue());
				}
			}

			// Now create "Condition" for "HSM".
			Element oCon = realDocument.createElement("Condition");
			// The four htyp predicates below sit under this "or" node, so a volume matches any one
			// of B, D, M or X.
			oCon.setAttribute("logicalOperator", "or");
			cCon.appendChild(oCon);
			
			Element cmdCon = realDocument.createElement("Condition");
			oCon.appendChild(cmdCon);
			Element cmdPred = realDocument.createElement("Predicate");
			cmdCon.appendChild(cmdPred);
			cmdPred.setAttribute("valueNameSpace", "TapeVolume");
			cmdPred.setAttribute("valueName", "htyp");			
			cmdPred.setAttribute("operator", "equal");
			cmdPred.setAttribute("operand1", "B");

			cmdCon = realDocument.createElement("Condition");
			oCon.appendChild(cmdCon);
			cmdPred = realDocument.createElement("Predicate");
			cmdCon.appendChild(cmdPred);
			cmdPred.setAttribute("valueNameSpace", "TapeVolume");
			cmdPred.setAttribute("valueName", "htyp");			
			cmdPred.setAttribute("operator", "equal");
			cmdPred.setAttribute("operand1", "D");

			cmdCon = realDocument.createElement("Condition");
			oCon.appendChild(cmdCon);
			cmdPred = realDocument.createElement("Predicate");
			cmdCon.appendChild(cmdPred);
			cmdPred.setAttribute("valueNameSpace", "TapeVolume");
			cmdPred.setAttribute("valueName", "htyp");			
			cmdPred.setAttribute("operator", "equal");
			cmdPred.setAttribute("operand1", "M");
		
			cmdCon = realDocument.createElement("Condition");
			oCon.appendChild(cmdCon);
			cmdPred = realDocument.createElement("Predicate");
			cmdCon.appendChild(cmdPred);
			cmdPred.setAttribute("valueNameSpace", "TapeVolume");
			cmdPred.setAttribute("valueName", "htyp");			
			cmdPred.setAttribute("operator", "equal");
			cmdPred.setAttribute("operand1", "X");
			
			// The combined root replaces the removed conditions at the end of the list.
			oEs.add(realDocument.getDocumentElement());
			rmiInfo.setMethodBodyElements(oEs);
		} catch (ParserConfigurationException ex) {
			ex.printStackTrace();
		} catch (FactoryConfigurationError ex) {
			ex.printStackTrace();
		}		
	}
	
	/**
	 * Merges the volumes table from every child already retrieved; other names, or a failed setup,
	 * go to the count call.
	 */
	public Object getRmiData(String name) {
		Vector v = new Vector();
		Vector vv = null;
		
		if ((null == rmiObjects) || !name.equals(VOLUMES)) {
			return RequestHandler.getInstance().getRmiData(countRmiId, name);
		}
		else {
			synchronized (rmiObjects) {
				for (int i = 0; i < rmiObjects.size(); ++i) {
					if (((TcRmiObject)rmiObjects.elementAt(i)).isRetrieved()) {
						if (null != (vv = (Vector)((TcRmiObject)rmiObjects.elementAt(i)).getRmiData(name))) {
							v.addAll(vv);
						}
					}
				}
				return v;
			}
		}	
	}
	
	/**
	 * isSynchronous is true to retrieve all of the responses immediately, thereby giving access to the summary data.  Set to false if SpaceFinder
	 * cannot retrieve all responses immediately and no summary data is needed.
	 * 
	 * @return boolean true if the Rmi is synchronous.
	 */
	public boolean isSynchronous() {
		return false;
	}
}
