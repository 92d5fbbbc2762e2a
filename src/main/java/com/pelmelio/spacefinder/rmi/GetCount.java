/*
 * Builds a single synchronous request that asks only for the record total and summary, not the
 * records, using the same call name as unfiltered record pages. Its reply is read by tag through
 * the one GetCountRmiObject it registers. The tags cover the count, the record keys, the filter
 * token and the summary tables.
 */
package com.pelmelio.spacefinder.rmi;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.rmi.event.TcRmiObjectEvent;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

public final class GetCount extends SfRmiCall {
	/**
	 * Tag names for reading this request's result.
	 */
	static final public String COUNT = "Count";
	static final public String DATA_CLASS = "DataClass";
	static final public String GENERAL_SUMMARY = "GeneralSummary";
	static final public String KEYS = "Keys";
	static final public String MANAGEMENT_CLASS = "ManagementClass";
	static final public String STORAGE_CLASS = "StorageClass";
	static final public String STORAGE_GROUP = "StorageGroup";
	static final public String VOLUME_POOL = "VolumePool";
	static final public String FILTER_TOKEN = "FilterToken";

	/**
	 * Create the request for the record count and summary.
	 * @param rmiData request information for the call
	 */
	public GetCount(TcRmiInfo rmiData) {
		super(rmiData);
		rmiInfo.setRmiCall("GetVsamRecords");

		rmiInfo.getUserData().setEncryptedCommunication(
			rmiData.getUserData().getUserSelectedEncryptionSetting());

		rmiInfo.getUserData().setUsesCredentials(true);

		try {
			init();
			// Setting numTotalRequestOnly and summaryRequest to true asks for totals and summary
			// data instead of record pages.
			rmiInfo.addMethodBody("Dataset", "numTotalRequestOnly", "true");
			rmiInfo.addMethodBody("Dataset", "summaryRequest", "true");

			GetCountRmiObject tcRmiObject = new GetCountRmiObject(rmiInfo);

			tcRmiObject.addUpdateListener(this, new Class[] { TcRmiObjectEvent.class });
			rmiObjects.add(tcRmiObject);
		} catch (Exception e) {
			((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
			rmiObjects = null;
		}
	}

	/**
	 * Only sequence 0 exists, since exactly one page object is created; any other id throws.
	 */
	public Object getRmiData(int sequenceId) {
		if (sequenceId != 0)
			throw new ArrayIndexOutOfBoundsException("Sequence number is out of bounds");

		return getRmiData();
	}

	/* (non-Javadoc)
	 * @see com.pelmelio.rmi.TcRmiCall#getRmiData(java.lang.String)
	 */
	public Object getRmiData(String tag) {
		if (rmiObjects == null) {
			return null;
		}
		// An empty rmiObjects makes elementAt throw, which is turned into a null result.
		try {
			return ((TcRmiObject) rmiObjects.elementAt(0)).getRmiData(tag);
		} catch (ArrayIndexOutOfBoundsException e) {
			return null;
		}
	}

	/*
	 * @see com.pelmelio.rmi.TcRmiCall#getTotal()
	 */
	public int getTotal() {
		// One request, so the total is fixed at 1.
		return 1;
	}

	/*
	 * @see com.pelmelio.rmi.TcRmiCall#isCachable()
	 */
	public boolean isCachable() {
		return true;
	}

	/* (non-Javadoc)
	 * @see com.pelmelio.rmi.TcRmiCall#isSynchronous()
	 */
	public boolean isSynchronous() {
		return true;
	}
}
