/*
 * Requests Pool/Volume records from the VSAM dataset named by the user's stordata name, in pages
 * of 500. The constructor builds one shared request description and runs the inherited init() and
 * getTotal() steps. It then picks either a filtered call or a plain sorted read, and makes one
 * TfinderVolumePoolRmiObject per page, each carrying its sequence number and reporting back to
 * this call as listener. getRmiData joins the rows of every page that has arrived so far.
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

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class TfinderVolumePoolRmi extends SfRmiCall {
	public static final String VOLUME_POOL="TFinder_Volume-Pools";
	public static final String VOLUME_POOL_SUMMARY = "TFinder_Volume-Pool_Summary_General";
	public TfinderVolumePoolRmi(TcRmiInfo rmiInfo) {
		super(rmiInfo);
		this.rmiInfo.setRmiCall("GetVsamRecords");
		this.rmiInfo.getUserData().setEncryptedCommunication(rmiInfo.getUserData().getUserSelectedEncryptionSetting());
		this.rmiInfo.getUserData().setUsesCredentials(true);
		try{
			// get the stord data
			this.rmiInfo.addMethodBody("Dataset","component","Pool");
			this.rmiInfo.addMethodBody("Dataset","subComponent","Volume");
			this.rmiInfo.addRequestAttribute("vsamName",
					((SFUserLoginDataNode) this.rmiInfo.getUserData()).getStordataName());
			init();
			getTotal();
			// The token is looked up under countRmiId, so this read depends on init() and
			// getTotal() having run first.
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
			// Each page is a clone with its own start position: filtered pages start at i * 500
			// (page 2 starts at index 1000), while unfiltered pages start at the i-th entry of
			// keys.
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
				TfinderVolumePoolRmiObject sfRmiObject = new TfinderVolumePoolRmiObject(requestInfo);
				sfRmiObject.setSequenceId(i);
				sfRmiObject.addUpdateListener(this,new Class[]{TcRmiObjectEvent.class});
				rmiObjects.add(sfRmiObject);
			}// end for
		}catch(Exception e){
			((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
			// On any failure the page list is dropped, so getRmiData skips the merge and answers
			// every field from the request handler.
			rmiObjects = null;
		}// end catch
	}// end TfinderVolumePoolRmi constructor

	public Object getRmiData(String field){
		Vector result = new Vector();
		if (rmiObjects != null && field.equals(VOLUME_POOL)) {
			synchronized (rmiObjects) {
				for (int i = 0; i < rmiObjects.size(); i++) {
					// Pages not yet retrieved are skipped, so a call made while the fetch is
					// running returns only the rows received so far, in page order.
					if (((TcRmiObject)rmiObjects.elementAt(i)).isRetrieved()){
						Vector vsamRecords = (Vector)((TcRmiObject)
							rmiObjects.elementAt(i)).getRmiData(field);
						if(vsamRecords != null)
							result.addAll(vsamRecords);
					}//end if
				}//end for
			}//end synchronized
			return result;
		}//end if
		// Fields other than VOLUME_POOL, such as the summary, are answered from the data stored
		// under the count request's id.
		return RequestHandler.getInstance().getRmiData(countRmiId,field);
	}//end getRmiData

	public boolean isSynchronous(){
		return false;
	} // end isSynchronous

	private void addNewPoolTypeFilter(Document document, Element root, String poolType) {
		Element condition = document.createElement("Condition");
		root.appendChild(condition);
		Element predicate = document.createElement("Predicate");
		condition.appendChild(predicate);
		predicate.setAttribute("valueNameSpace","Pool");
		predicate.setAttribute("valueName","devtyp");
		predicate.setAttribute("operator","equal");
		predicate.setAttribute("operand1",poolType);
	}//end addNewPoolTypeFilter
}//end TfinderVolumePoolRmi class
