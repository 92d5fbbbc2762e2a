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

/**
 * Paged tape dataset query: a first call counts the records, then one child object is built for
 * each block of 500.
 */
public final class TfinderCAOneDatasetsRmi extends SfRmiCall {
	public final static String DATASETS = "TFinder_CAOne_Datasets";
	public final static String DATASETS_SUMMARY = "TFinder_Datasets_Summary_General";	
	
	/**
	 * TfinderCAOneDatasetsRmi constructor.
	 * 
	 * @param info TcRmiInfo
	 */
	public TfinderCAOneDatasetsRmi(TcRmiInfo info) {
		super(info);

		// Create the RMI objects. Initially, determine how many datasets exist.  Then spawn a set of children to actually retrieve them.
		rmiInfo.setRmiCall("GetVsamRecords");
		
		// Carries the user's chosen encryption setting over to the request.
		rmiInfo.getUserData().setEncryptedCommunication(info.getUserData().getUserSelectedEncryptionSetting());
		rmiInfo.getUserData().setUsesCredentials(true);

		try {
			// Determine how many datasets exist.
			rmiInfo.addMethodBody("Dataset", "component", "TapeDataset");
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
				// Each child pages by startIndex or startKey, so the filter is cleared from its
				// copy.
				CHILD_INFO.clearFilter();
				
				if (usesFilter) {
					// With a filter, pages are addressed by position: child 2 starts at index
					// 1000.
					CHILD_INFO.addMethodBody("Dataset", "startIndex", Integer.toString(i * 500));
				}
				else {
					// Without a filter, each child starts at the key collected for its page.
					CHILD_INFO.addMethodBody("Dataset", "startKey", (String)keys.elementAt(i));
				}
				final TfinderCAOneDatasetsRmiObject CHILD = new TfinderCAOneDatasetsRmiObject(CHILD_INFO);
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
	 * Merges the datasets table from every child already retrieved, in sequence order; other
	 * names, or a failed setup, go to the count call.
	 */
	public Object getRmiData (String name) {
		Vector v = new Vector();
		Vector vv = null;
		
		if ((null == rmiObjects) || !name.equals(DATASETS)) {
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
