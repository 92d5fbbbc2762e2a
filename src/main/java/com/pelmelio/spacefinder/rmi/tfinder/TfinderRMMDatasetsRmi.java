/*
 * Builds a paged backend request for tape dataset records and merges the pages into one list. The
 * constructor fills a template request, chooses filtered paging by position or key-ordered paging,
 * and clones one TfinderRMMDatasetsRmiObject per 500-record block, with this call listening to
 * each block. getRmiData joins the blocks retrieved so far and sends other names to the count
 * request.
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

import java.util.Vector;

public final class TfinderRMMDatasetsRmi extends SfRmiCall {

	public static final String DATASETS 			= "TFinder_RMM_Datasets";
	
	public static final String DATASETS_SUMMARY = "TFinder_Datasets_Summary_General";

	
	public TfinderRMMDatasetsRmi(TcRmiInfo info) {
		super(info);

		rmiInfo.setRmiCall("GetVsamRecords");		
		rmiInfo.getUserData().setEncryptedCommunication(info.getUserData().getUserSelectedEncryptionSetting());
		rmiInfo.getUserData().setUsesCredentials(true);
		
		try {
			rmiInfo.addMethodBody("Dataset", "component", "TapeDataset");
			rmiInfo.addMethodBody("Dataset", "subComponent", ""); 
			// The vsam name comes from the tape stordata; a failed cast here is caught below and
			// leaves rmiObjects null.
			rmiInfo.addRequestAttribute("vsamName", ((SFUserLoginDataNode)rmiInfo.getUserData()).getTapeStordataName());


			// determine amount of records
			init();
			// countRmiId, getKeyCount and keys are read only after these calls, so they must come
			// before the token lookup and the loop.
			getTotal();
			
            // get filter tokens
			String filterToken = (String)RequestHandler.getInstance().getRmiData(countRmiId, "FilterToken"); 
    		
			
			// Check form filters
			if (rmiInfo.hasCondition() && (null != filterToken) && (filterToken.length() > 0))  { 
				// Needs both a form condition and a non-empty token; otherwise the records are
				// paged by key in ascending order.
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
       		
			rmiInfo.addMethodBody("Dataset", "numRecordsRequest", Integer.toString(500));
			
			
			// one request object per block of records
			for(int i=0; i<getKeyCount();i++) {
				TcRmiInfo newInfo = (TcRmiInfo)rmiInfo.clone();
    			   				
    			newInfo.clearFilter();
    			if (usesFilter) {
       				// startIndex steps by the 500-record page size: for i = 3 the block starts at
       				// 1500.
       				newInfo.addMethodBody("Dataset", "startIndex", Integer.toString(500*i));
   				} else {
       				newInfo.addMethodBody("Dataset", "startKey", (String)keys.elementAt(i));
   				}
				
				
				TfinderRMMDatasetsRmiObject rmiObject = new TfinderRMMDatasetsRmiObject(newInfo);
				rmiObject.setSequenceId(i);
				rmiObject.addUpdateListener(this, new Class[] { TcRmiObjectEvent.class });
				// Each block carries its own cloned request, its index as sequence id, and this
				// call as its update listener.
				rmiObjects.add(rmiObject);
			}

		
		} catch (Exception e) {
			((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
			// A null rmiObjects makes getRmiData answer even DATASETS from the count request.
			rmiObjects = null;
		}
   	}

	public Object getRmiData(String reqObjectName) {
		
		Vector retVect = new Vector();
		
		// Concatenates the DATASETS vectors of the retrieved blocks in list order, skipping blocks
		// that are not retrieved or have no data; the result may be empty.
		if (null != rmiObjects && reqObjectName.equals(DATASETS)) {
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
