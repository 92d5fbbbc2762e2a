/*
 * Fetches thrashing-day records from the HSM summary VSAM data set in chunks of 500 and merges
 * them into one vector, following the datasets call step for step but defining no customizeFilter
 * of its own. The constructor sets up the shared request, calls init and getTotal, and chooses
 * filtered or key-range mode. It then builds one TRecallThrashingDaysRmiObject per key, and
 * getRmiData joins whatever those chunks have retrieved.
 */
package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.rmi.event.TcRmiObjectEvent;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.rmi.SfRmiCall;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;

import java.util.Vector;

public class TRecallThrashingDaysRmi extends SfRmiCall{

	public static final String THRASHING_DAYS = "TRecall_Activity_Thrashing_Days";
	
	public TRecallThrashingDaysRmi(TcRmiInfo info) {
		super(info);
		
		rmiInfo.setRmiCall("GetVsamRecords");		
		boolean mtvalue = info.getUserData().getUserSelectedEncryptionSetting();
		rmiInfo.getUserData().setEncryptedCommunication(mtvalue);
		rmiInfo.getUserData().setUsesCredentials(true);
		
		try {
			rmiInfo.addMethodBody("Dataset", "component", "HSMSummaryDataset");
			rmiInfo.addMethodBody("Dataset", "subComponent", "Dataset");
			rmiInfo.addRequestAttribute("vsamName", ((SFUserLoginDataNode) rmiInfo.getUserData()).getHsmName());
		
			init();
			
			getTotal();
			
			// Filtering needs both a condition on the request and a non-empty token from the
			// request identified by countRmiId.
			String filterToken = (String) RequestHandler.getInstance().getRmiData(countRmiId, "FilterToken");
			if (rmiInfo.hasCondition() && null != filterToken && filterToken.length()>0) {
				usesFilter = true;
			}

			if (usesFilter) {	// check for Where clause
				rmiInfo.setRmiCall("GetVsamFilteredResult");				
				rmiInfo.addMethodBody("Dataset", "filterToken", filterToken);
			} else {	// no where clause, get all records
				rmiInfo.addMethodBody("Dataset", "summaryRequest", "false");
				rmiInfo.addMethodBody("Dataset", "numTotalRequestOnly", "false");
				rmiInfo.addMethodBody("SortOrder", "ordering", "ascending");
			}
			
			rmiInfo.addMethodBody("Dataset", "numRecordsRequest", Integer.toString(500));
			
			// Chunk i starts at index i*500 when filtering, for example chunk 3 at 1500, and
			// otherwise at keys.elementAt(i), so keys must be at least getKeyCount() long.
			for (int i=0; i < getKeyCount(); i++) {
				TcRmiInfo duplicatedInfo = (TcRmiInfo) rmiInfo.clone();
				duplicatedInfo.clearFilter();
				if (usesFilter) {	// get each complete interval for index ranges
					duplicatedInfo.addMethodBody("Dataset", "startIndex", Integer.toString(i*500));
				} else {	// get each set of records for key ranges
					duplicatedInfo.addMethodBody("Dataset", "startKey", (String) keys.elementAt(i));
				}
				TRecallThrashingDaysRmiObject rmiObject = new TRecallThrashingDaysRmiObject(duplicatedInfo);
				rmiObject.setSequenceId(i);
				rmiObject.addUpdateListener(this, new Class[]{TcRmiObjectEvent.class});
				rmiObjects.add(rmiObject);
			}

		} catch (Exception e) {
			((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
			// With rmiObjects null, getRmiData skips merging and forwards even THRASHING_DAYS to
			// RequestHandler.
			rmiObjects = null;
		}

	}
	
	
	/**
	 * Chunks that are not yet retrieved are skipped, so until every chunk arrives the vector holds
	 * only part of the records; other names go to RequestHandler under countRmiId.
	 */
	public Object getRmiData(String rmiDataCall) {

		Vector returnVector = new Vector();
		
		if (rmiObjects!=null && rmiDataCall.equals(THRASHING_DAYS)) {
			synchronized(rmiObjects) {
				for (int i=0; i < rmiObjects.size(); i++) {
					// append the retrieved records into a single vector for presentation
					if (((TcRmiObject) rmiObjects.elementAt(i)).isRetrieved()) {
						Vector rawVector = (Vector) ((TcRmiObject) rmiObjects.elementAt(i)).getRmiData(rmiDataCall);
						if (rawVector != null) {
							returnVector.addAll(rawVector);
						}
					}
				}
			}
			return returnVector;
		}
		
		return RequestHandler.getInstance().getRmiData(countRmiId, rmiDataCall);

	}

	public boolean isSynchronous() {
		return false;
	}	
	
}
