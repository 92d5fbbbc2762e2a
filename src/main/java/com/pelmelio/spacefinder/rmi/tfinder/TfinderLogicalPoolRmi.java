/*
 * Builds a paged backend request for logical pool records and merges the returned pages into one
 * list. The constructor fills a template request, chooses filtered paging by position or
 * unfiltered paging by key, and clones one TfinderLogicalPoolRmiObject per 500-record block, with
 * this call listening to each block. customizeFilter gathers the user's Condition elements under
 * one root and adds an "and" group of two devtyp not-equal predicates. getRmiData joins the blocks
 * retrieved so far and sends every other name to the count request.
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

public final class TfinderLogicalPoolRmi extends SfRmiCall {

	public static final String LOGICAL_POOL 			= "TFinder_Logical-Pool";
	
	/**
	 * getRmiData does not merge this name, so it is answered from the count request found through
	 * countRmiId.
	 */
	public static final String LOGICAL_POOL_SUMMARY 	= "TFinder_Logical-Pool_Summary_General";
	
	public TfinderLogicalPoolRmi(TcRmiInfo info) {
		super(info);

		rmiInfo.setRmiCall("GetVsamRecords");
		// Encryption follows the user's own setting from the passed-in info, and credentials are
		// always sent.
		rmiInfo.getUserData().setEncryptedCommunication(info.getUserData().getUserSelectedEncryptionSetting());
		rmiInfo.getUserData().setUsesCredentials(true);
		
		try {
			rmiInfo.addMethodBody("Dataset", "component", "Pool");
			rmiInfo.addMethodBody("Dataset", "subComponent", "Dataset");			
			// If the user data is not an SFUserLoginDataNode, this cast throws, and the catch
			// below leaves rmiObjects null.
			rmiInfo.addRequestAttribute("vsamName", ((SFUserLoginDataNode)rmiInfo.getUserData()).getStordataName());

			// determine amount of records
			init();
			// countRmiId, getKeyCount and keys are read only after these two calls, so the calls
			// stay ahead of the token lookup and the block loop.
			getTotal();
				

            // get filter tokens
			String filterToken = (String)RequestHandler.getInstance().getRmiData(countRmiId, "FilterToken"); 
    		
			
			// Check form filters
			if (rmiInfo.hasCondition() && (null != filterToken) && (filterToken.length() > 0))  { 
				// Filtering needs both a form condition and a non-empty token; with either one
				// missing, paging goes by key.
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

			
			// The page size of 500 matches the 500 used for startIndex below, so changing one
			// without the other would leave gaps or overlaps between blocks.
			rmiInfo.addMethodBody("Dataset", "numRecordsRequest", Integer.toString(500));

			// one request object per block of records
			for(int i=0; i<getKeyCount();i++) {
				// Each block gets its own clone, so the start value added below stays out of the
				// shared template and out of the other blocks.
				TcRmiInfo newInfo = (TcRmiInfo)rmiInfo.clone();
    			   				
    			newInfo.clearFilter();
    			if (usesFilter) {
       				// Filtered results are paged by position: for i = 2 the block starts at 1000
       				// and covers records 1000 to 1499.
       				newInfo.addMethodBody("Dataset", "startIndex", Integer.toString(500*i));
   				} else {
       				// Unfiltered blocks each start at their own key from keys, read in the
       				// ascending order requested above.
       				newInfo.addMethodBody("Dataset", "startKey", (String)keys.elementAt(i));
   				}
				
				
				TfinderLogicalPoolRmiObject rmiObject = new TfinderLogicalPoolRmiObject(newInfo);
				rmiObject.setSequenceId(i);
				// This call is registered for TcRmiObjectEvent updates from every block, and the
				// sequence id matches the block's index.
				rmiObject.addUpdateListener(this, new Class[] { TcRmiObjectEvent.class });
				rmiObjects.add(rmiObject);
			}
		
		} catch (Exception e) {
			((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
			// With rmiObjects null, getRmiData sends every name, LOGICAL_POOL included, to the
			// count request.
			rmiObjects = null;
		}
	}
	
    /**
     * Set the filter before we send it to backend
     */
    protected void customizeFilter() {

       	Vector methodBodyElements = rmiInfo.getMethodBodyElements();
	    try {

	        // wrap the user created conditions together with the pool type condition
   	        Document doc2 = (DocumentBuilderFactory.newInstance()).newDocumentBuilder().newDocument();
	        // The root Condition receives the user's conditions first and the pool type group
	        // last.
	        Element keepCondition = doc2.createElement("Condition");
	        doc2.appendChild(keepCondition);
            if (rmiInfo.hasCondition()) {
              ArrayList toRemove = new ArrayList(1);
  	          for (int i = 0; i < methodBodyElements.size(); i++) {
	            Element el = (Element)methodBodyElements.elementAt(i);
  	            // Any element whose name starts with "Condition" is deep-copied into doc2
  	            // (importNode is needed because it belongs to another document), and its index is
  	            // recorded for removal.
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
            // Both devtyp predicates below carry operatorModifier "not", so a pool must match
            // neither A nor O.
            top1.setAttribute("logicalOperator", "and");
            keepCondition.appendChild(top1);
            
            addNewPoolTypeFilter(doc2, top1, "A");
            addNewPoolTypeFilter(doc2, top1, "O");
            
            // The method body ends up with its non-condition elements plus this one combined root.
            methodBodyElements.add(doc2.getDocumentElement());
            rmiInfo.setMethodBodyElements(methodBodyElements);
         } catch (ParserConfigurationException e) {
             // The builder is created before anything is removed, so on either of these errors the
             // method body is left as it was.
             e.printStackTrace();
          } catch (FactoryConfigurationError e) {
            e.printStackTrace();
          }
	}
	

	public Object getRmiData(String reqObjectName) {
		
		Vector retVect = new Vector();
		
		// For example, if blocks 0 and 2 are retrieved and block 1 is not, the result holds block
		// 0's rows followed by block 2's rows; with none retrieved it is empty.
		if (null != rmiObjects && reqObjectName.equals(LOGICAL_POOL)) {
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

	/**
	 * Adds one Condition to top1, holding a single Predicate that compares Pool devtyp against
	 * poolType using operator "equal" and modifier "not".
	 */
	private void addNewPoolTypeFilter(Document doc2, Element top1, String poolType) {
       Element orCondition = doc2.createElement("Condition");
       top1.appendChild(orCondition);
                        
       Element predicate = doc2.createElement("Predicate");
       orCondition.appendChild(predicate);
       predicate.setAttribute("valueNameSpace", "Pool");
       predicate.setAttribute("valueName", "devtyp");
       predicate.setAttribute("operator", "equal");
       predicate.setAttribute("operatorModifier", "not");
       predicate.setAttribute("operand1", poolType);
	}
}
