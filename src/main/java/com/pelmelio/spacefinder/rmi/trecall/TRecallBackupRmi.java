/*
 * Requests BCDS detail backup records from the dataset named by the user's BCDS name, in pages of
 * 500. The constructor sets up the request, reads the count and filter token, chooses the filtered
 * or the sorted plain call, and creates one TRecallBackupRmiObject per page, each listened to by
 * this call. getRmiData merges the BACKUP rows of every retrieved page and reads any other field
 * from the count request's data.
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

public class TRecallBackupRmi extends SfRmiCall {
	public static final String BACKUP="TRecall_BCDS_Detail-Backup";
	public static final String SUMMARY="TRecall_BCDS_Detail-Backup_Summary_Backup";

	public TRecallBackupRmi(TcRmiInfo rmiInfo) {
		super(rmiInfo);
		this.rmiInfo.setRmiCall("GetVsamRecords");
		this.rmiInfo.getUserData().setEncryptedCommunication(rmiInfo.getUserData().getUserSelectedEncryptionSetting());
		this.rmiInfo.getUserData().setUsesCredentials(true);
		try{
			// get the BCDS data
			this.rmiInfo.addMethodBody("Dataset","component","BCDSDetailDataset");
			this.rmiInfo.addMethodBody("Dataset","subComponent","");
			this.rmiInfo.addRequestAttribute("vsamName",
					((SFUserLoginDataNode) this.rmiInfo.getUserData()).getBcdsName());
			init();
			getTotal();
			String filterToken = (String)RequestHandler.getInstance().getRmiData(countRmiId,"FilterToken");
			//check to see if it should use the filtered results
			if (this.rmiInfo.hasCondition() && null != filterToken && filterToken.length() > 0){
				usesFilter=true;
			}// end if
			// should use filter
			if (usesFilter) {
				this.rmiInfo.setRmiCall("GetVsamFilteredResult");
				this.rmiInfo.addMethodBody("Dataset","filterToken",filterToken);
			} else {
				this.rmiInfo.addMethodBody("Dataset","summaryRequest","false");
				this.rmiInfo.addMethodBody("Dataset","numTotalRequestOnly","false");
				this.rmiInfo.addMethodBody("SortOrder","ordering","ascending");
			}// end else
			this.rmiInfo.addMethodBody("Dataset",
				"numRecordsRequest",Integer.toString(500));
			// Example: with filtering, page i starts at index i * 500, so page 1 starts at 500;
			// without it, page i starts at keys entry i.
			for (int i = 0; i < getKeyCount(); i++) {
				TcRmiInfo requestInfo = (TcRmiInfo)this.rmiInfo.clone();
				requestInfo.clearFilter();
				if (usesFilter) {
					requestInfo.addMethodBody("Dataset","startIndex",
						Integer.toString(i * 500));
				} else {
					requestInfo.addMethodBody("Dataset",
						"startKey", (String)(keys.elementAt(i)));
				}// end else
				TRecallBackupRmiObject sfRmiObject = new TRecallBackupRmiObject(requestInfo);
				sfRmiObject.setSequenceId(i);
				sfRmiObject.addUpdateListener(this,new Class[]{TcRmiObjectEvent.class});
				rmiObjects.add(sfRmiObject);
			}// end for
		}catch(Exception e){
			((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
			// With no page list, getRmiData answers every field from the request handler.
			rmiObjects = null;
		}// end catch
	}// end TRecallBackupRmi constructor

  	public Object getRmiData(String field){
		Vector result = new Vector();
		if (rmiObjects != null && field.equals(BACKUP)) {
			synchronized (rmiObjects) {
				for (int i = 0; i < rmiObjects.size(); i++) {
					if (((TcRmiObject)rmiObjects.elementAt(i)).isRetrieved()){
						// Pages that are not yet retrieved are skipped, so partial results are
						// returned while the fetch is running.
						Vector vsamRecords = (Vector)((TcRmiObject)rmiObjects.elementAt(i)).getRmiData(field);
						if(vsamRecords != null)
							result.addAll(vsamRecords);
					}//end if
				}//end for
			}//end synchronized
			return result;
		}//end if
		return RequestHandler.getInstance().getRmiData(countRmiId,field);
	}// end getRmiData

	public boolean isSynchronous(){
		return false;
	} // end isSynchronous
}//end TRecallBackupRmi class
