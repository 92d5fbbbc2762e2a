package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.rmi.SfRmiCall;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;

import java.util.Vector;

/**
 * Builds paged VSAM requests over the MCDS detail dataset for migrate and recall records.
 */
public class TRecallMigrateRecallRmi extends SfRmiCall {

	public static final String MIGRATE = "TRecall_MCDS_Detail-Migrate-Recall";
	public static final String SUMMARY = "TRecall_MCDS_Detail-Migrate-Recall_Summary_Recall";

	public TRecallMigrateRecallRmi(TcRmiInfo rmiInfo) {
		super(rmiInfo);
		
		this.rmiInfo.setRmiCall("GetVsamRecords");
		this.rmiInfo.getUserData().setEncryptedCommunication(rmiInfo.getUserData().getUserSelectedEncryptionSetting());
		this.rmiInfo.getUserData().setUsesCredentials(true);			
		
		try{
		
			this.rmiInfo.addMethodBody("Dataset", "component", "MCDSDetailDataset");
			this.rmiInfo.addMethodBody("Dataset", "subComponent", "");
	
			this.rmiInfo.addRequestAttribute("vsamName", ((SFUserLoginDataNode)this.rmiInfo.getUserData()).getMcdsName());
	
			// init and getTotal must come first, since the filter token and the key count both
			// come from the count request.
			init();
			this.getTotal();
			
			String filterToken = (String)RequestHandler.getInstance().getRmiData(countRmiId,"FilterToken");
			if(this.rmiInfo.hasCondition() && null != filterToken && filterToken.length() > 0){
				usesFilter = true;
			}
				
			if(usesFilter){
				//switch to the filtered result call
				this.rmiInfo.setRmiCall("GetVsamFilteredResult");
				this.rmiInfo.addMethodBody("Dataset", "filterToken", filterToken);// add the token	
			}else{
				//prepare the call for the multiple threads
				this.rmiInfo.addMethodBody("Dataset", "summaryRequest","false");
				this.rmiInfo.addMethodBody("Dataset", "numTotalRequestOnly","false");		
				this.rmiInfo.addMethodBody("SortOrder", "ordering","ascending");
			}
			
			//have to handle requesting as well
			this.rmiInfo.addMethodBody("Dataset", "numRecordsRequest",Integer.toString(500));
	
			TcRmiInfo rmiCalls;
			TRecallMigrateRecallRmiObject rmiCall;
			// One cloned request per key, so page-specific start values stay off the shared
			// request.
			for( int x = 0; x < this.getKeyCount(); x++){
				rmiCalls = (TcRmiInfo)this.rmiInfo.clone();
				//now add the extra body elements for the dataset
				rmiCalls.clearFilter();// clear the filter that we cloned
	
				if(usesFilter){
					// Filtered pages go by position, 500 per page: page 1 starts at index 500.
					rmiCalls.addMethodBody("Dataset", "startIndex",Integer.toString(500*x));
				}else{
					rmiCalls.addMethodBody("Dataset", "startKey",((String)keys.elementAt(x)));
				}
	
				rmiCall = new TRecallMigrateRecallRmiObject(rmiCalls);	
				rmiCall.setSequenceId(x);
	
				rmiCall.addUpdateListener(this, new Class[]{tcRmiObjectEventClass==null? tcRmiObjectEventClass=loadClass("com.pelmelio.rmi.event.TcRmiObjectEvent"):tcRmiObjectEventClass});
	
				rmiObjects.add(rmiCall);// add it to the vector of objects		
			}
		}catch(Exception e){
			((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
			// On failure there are no pages, and getRmiData answers from the count request.
			this.rmiObjects = null;
		}
	}
	
	/**
	 * Leaves the body elements unchanged, so any incoming condition is sent as is.
	 */
	protected void customizeFilter(){
		
	}
	
	public Object getRmiData() {
		return this.getRmiData(MIGRATE);
	}
	
	/**
	 * This method return a Vector of data stored in the RmiObject defined by passed in <code>dataName</code> string.
	 * @param dataName a String which holds the name of data to be returned by this function
	 * @return an Object of data. The Object should be cast to the proper type as defined by dataName.
	 */
	public Object getRmiData(String dataName) {
		Vector data = new Vector();

		// Only MIGRATE is merged from the pages; SUMMARY and other names come from the count
		// request.
		if( this.rmiObjects != null && dataName.equals(MIGRATE) ){
			synchronized(rmiObjects){
				for( int x = 0; x < rmiObjects.size(); x++){
					//only get data if the rmiObject has been retrieved
					if(((TcRmiObject) rmiObjects.elementAt(x)).isRetrieved()){
						Vector rmiObjectData = (Vector) ((TcRmiObject) rmiObjects.elementAt(x)).getRmiData(dataName);
						if (rmiObjectData != null) {
							data.addAll(rmiObjectData);
						}
					}
				}
			}
		}else{
			return RequestHandler.getInstance().getRmiData(countRmiId,dataName);
		}
	
		return data;
	}


	/**
	 * This method returns true if the nature of the request is synchronous in the nature of
	 * the request or if the incoming data arrives synchronously.  If the data communication is asynchronous this
	 * method should return false.
	 * @return a boolean which is true if the nature of the request is synchronous or if the
	 * incoming data arrives synchronously; a boolean which is false if the communication is asynchronous
	 */
	public boolean isSynchronous() {
		return false;
	}

	//resolves the event class used when registering update listeners
	static Class loadClass(String className) 
	{
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
	static Class tcRmiObjectEventClass;
}
