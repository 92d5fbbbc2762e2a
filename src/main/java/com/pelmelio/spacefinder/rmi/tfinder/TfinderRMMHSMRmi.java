/*
 * Builds a paged backend request for tape volume records and merges the pages into one list. The
 * constructor fills a template request, chooses filtered paging by position or key-ordered paging,
 * and clones one TfinderRMMHSMRmiObject per 500-record block, with this call listening to each
 * block. customizeFilter places the user's Condition elements under one root and adds an "or"
 * group that matches htyp B, D, M or X. getRmiData joins the retrieved blocks and sends other
 * names to the count request.
 */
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

public final class TfinderRMMHSMRmi extends SfRmiCall {

	public static final String VOLUMES 			= "TFinder_RMM_HSM-OCDS";
	/**
	 * getRmiData does not merge this name, so it is read from the count request.
	 */
	public static final String VOLUMES_SUMMARY = "TFinder_HSM-OCDS_Summary_General";
	
	
	public TfinderRMMHSMRmi(TcRmiInfo info) {
		super(info);

		// construct the rmi to get the data
		rmiInfo.setRmiCall("GetVsamRecords");		
		// Encryption follows the user's chosen setting, and credentials are always sent.
		rmiInfo.getUserData().setEncryptedCommunication(info.getUserData().getUserSelectedEncryptionSetting());
		rmiInfo.getUserData().setUsesCredentials(true);

		try {
			rmiInfo.addMethodBody("Dataset", "component", "TapeVolume");
			rmiInfo.addMethodBody("Dataset", "subComponent", ""); 
			// The vsam name is the tape stordata; a failed cast is caught below and leaves
			// rmiObjects null.
			rmiInfo.addRequestAttribute("vsamName", ((SFUserLoginDataNode)rmiInfo.getUserData()).getTapeStordataName());

				
			// determine amount of records
			init();
			// countRmiId, getKeyCount and keys are read only after these calls, so their order
			// ahead of the token lookup and the loop matters.
			getTotal();
			
            // get filter tokens
			String filterToken = (String)RequestHandler.getInstance().getRmiData(countRmiId, "FilterToken"); 
    		
			
			// Check form filters
			if (rmiInfo.hasCondition() && (null != filterToken) && (filterToken.length() > 0))  { 
				// Both a form condition and a non-empty token are required; otherwise paging goes
				// by key with ascending sort and no summary.
				usesFilter = true;
			}
			
			// if using filtered vsam - change the call
			if (usesFilter) {
       			rmiInfo.setRmiCall("GetVsamFilteredResult");
				rmiInfo.addMethodBody("Dataset", "filterToken", filterToken);
			} else {
       			rmiInfo.addMethodBody("Dataset", "summaryRequest", "false");
       			rmiInfo.addMethodBody("Dataset", "numTotalRequestOnly", "false");
       			rmiInfo.addMethodBody("SortOrder", "ordering", "ascending");
            }
       		
			// The 500 here must stay equal to the multiplier for startIndex below, or filtered
			// blocks would overlap or skip records.
			rmiInfo.addMethodBody("Dataset", "numRecordsRequest", Integer.toString(500));

			
			// one request object per block of records
			for(int i=0; i<getKeyCount();i++) {
				// A separate clone per block keeps each start value out of the template and out of
				// the other blocks.
				TcRmiInfo newInfo = (TcRmiInfo)rmiInfo.clone();
    			   				
    			newInfo.clearFilter();
    			if (usesFilter) {
       				// Position-based paging: for i = 1 the block starts at 500 and covers records
       				// 500 to 999.
       				newInfo.addMethodBody("Dataset", "startIndex", Integer.toString(500*i));
   				} else {
       				// Key-based paging starts each block at its own entry in keys.
       				newInfo.addMethodBody("Dataset", "startKey", (String)keys.elementAt(i));
   				}
				
				
				TfinderRMMHSMRmiObject rmiObject = new TfinderRMMHSMRmiObject(newInfo);
				rmiObject.setSequenceId(i);
				// This call listens for each block's TcRmiObjectEvent updates, and block i carries
				// sequence id i.
				rmiObject.addUpdateListener(this, new Class[] { TcRmiObjectEvent.class });
				rmiObjects.add(rmiObject);
			}

		
		} catch (Exception e) {
			((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
			// With rmiObjects null, getRmiData routes every name, VOLUMES included, to the count
			// request.
			rmiObjects = null;
		}
	}
	

   /**
     * Set the filter before we send it to backend
     */
    protected void customizeFilter() {
       Vector methodBodyElements = rmiInfo.getMethodBodyElements();
        try {

         // wrap the user created conditions together with the volume type condition
            Document doc2 = (DocumentBuilderFactory.newInstance()).newDocumentBuilder().newDocument();
            // The root receives the user's conditions first and the volume type group last.
            Element keepCondition = doc2.createElement("Condition");
            doc2.appendChild(keepCondition);
            if (rmiInfo.hasCondition()) {
              ArrayList toRemove = new ArrayList(1);
              for (int i = 0; i < methodBodyElements.size(); i++) {
                Element el = (Element)methodBodyElements.elementAt(i);
                // Each element whose name starts with "Condition" is deep-imported into doc2
                // (importNode is needed for nodes of another document), and its index is noted for
                // removal.
                if (el.getNodeName().startsWith("Condition")) {
                  keepCondition.appendChild(doc2.importNode(el, true));
                  toRemove.add(new Integer(i));
               }
             }
              // remove from the back so the stored indices stay valid
              for (int i = toRemove.size() - 1; i >= 0; i--) {
                methodBodyElements.remove(((Integer)(toRemove.get(i))).intValue());
            }
         }
            Element top1 = doc2.createElement("Condition");
            // Four sibling Conditions follow, each one testing htyp for equality with one letter,
            // so a volume matching any one of B, D, M or X passes this group.
            top1.setAttribute("logicalOperator", "or");
            keepCondition.appendChild(top1);
            Element condition = doc2.createElement("Condition");
            top1.appendChild(condition);
            Element predicate = doc2.createElement("Predicate");
            condition.appendChild(predicate);
            predicate.setAttribute("valueNameSpace", "TapeVolume");
            predicate.setAttribute("valueName", "htyp");
            predicate.setAttribute("operator", "equal");
            predicate.setAttribute("operand1", "B");
            condition = doc2.createElement("Condition");
            top1.appendChild(condition);
            predicate = doc2.createElement("Predicate");
            condition.appendChild(predicate);
            predicate.setAttribute("valueNameSpace", "TapeVolume");
            predicate.setAttribute("valueName", "htyp");
            predicate.setAttribute("operator", "equal");
            predicate.setAttribute("operand1", "D");
            condition = doc2.createElement("Condition");
            top1.appendChild(condition);
            predicate = doc2.createElement("Predicate");
            condition.appendChild(predicate);
            predicate.setAttribute("valueNameSpace", "TapeVolume");
            predicate.setAttribute("valueName", "htyp");
            predicate.setAttribute("operator", "equal");
            predicate.setAttribute("operand1", "M");
            condition = doc2.createElement("Condition");
            top1.appendChild(condition);
            predicate = doc2.createElement("Predicate");
            condition.appendChild(predicate);
            predicate.setAttribute("valueNameSpace", "TapeVolume");
            predicate.setAttribute("valueName", "htyp");
            predicate.setAttribute("operator", "equal");
            predicate.setAttribute("operand1", "X");
            // After this the method body holds its non-condition elements plus the single combined
            // root.
            methodBodyElements.add(doc2.getDocumentElement());
            rmiInfo.setMethodBodyElements(methodBodyElements);
         } catch (ParserConfigurationException e) {
            // The builder is created before any removal, so on these errors the method body stays
            // unchanged.
            e.printStackTrace();
          } catch (FactoryConfigurationError e) {
            e.printStackTrace();
          }
   }

	public Object getRmiData(String reqObjectName) {
		
		Vector retVect = new Vector();
		
		// For example, with blocks 0 and 1 retrieved and block 2 still pending, the result is
		// block 0's rows then block 1's rows; a block with null data adds nothing.
		if (null != rmiObjects && reqObjectName.equals(VOLUMES)) {
			// Blocks are read while holding the lock on rmiObjects.
			synchronized (rmiObjects) {			
				for (int i = 0; i < rmiObjects.size(); i++) {
					if (((TcRmiObject)rmiObjects.elementAt(i)).isRetrieved()) {
						Vector curVect = (Vector)(((TcRmiObject)rmiObjects.elementAt(i)).getRmiData(reqObjectName));
						if (null != curVect) {
							retVect.addAll(curVect);
						}
					}
				}			
			} 
			return retVect;
		} else {
			return RequestHandler.getInstance().getRmiData(countRmiId, reqObjectName);
		}
	}	

	public boolean isSynchronous() {
		return false;
	}
}
