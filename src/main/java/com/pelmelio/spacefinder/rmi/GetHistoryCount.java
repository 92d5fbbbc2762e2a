/*
 * Builds a single synchronous request for the number of history records, addressed to the history
 * dataset named in the login data. GetHistoryCountRmiObject turns its reply into the count or the
 * history token, and GetHistoryResultRmi reads that token by tag when building its pages.
 */
package com.pelmelio.spacefinder.rmi;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.rmi.event.TcRmiObjectEvent;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;

public final class GetHistoryCount extends SfRmiCall {
	static final public String COUNT = "Count";
	/**
	 * Tag for the token that history page requests send back as historyToken.
	 */
	static final public String HISTORY_TOKEN = "HistoryToken";

	/**
	 * Create the request for the history record count.
	 * @param rmiData request information for the call
	 */
	public GetHistoryCount(TcRmiInfo rmiData) {
		super(rmiData);
		rmiInfo.setRmiCall("GetHistoryCount");
		rmiInfo.getUserData().setEncryptedCommunication(
			rmiData.getUserData().getUserSelectedEncryptionSetting());
		rmiInfo.getUserData().setUsesCredentials(true);
		try {
			// The cast needs SFUserLoginDataNode user data; a failure is logged and leaves
			// rmiObjects null.
			rmiInfo.addRequestAttribute("vsamName", ((SFUserLoginDataNode) rmiInfo
				.getUserData()).getHistoryName());
			init();
			GetHistoryCountRmiObject tcRmiObject = new GetHistoryCountRmiObject(rmiInfo);

			tcRmiObject.addUpdateListener(this, new Class[] { TcRmiObjectEvent.class });
			rmiObjects.add(tcRmiObject);
		} catch (Exception e) {
			((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
			rmiObjects = null;
		}
	}

	/**
	 * Only index 0 is valid, since exactly one page object is created.
	 */
	public Object getRmiData(int index) {
		if (index != 0)
			throw new ArrayIndexOutOfBoundsException("Sequence number is out of bounds");

		return getRmiData();
	}

	/* (non-Javadoc)
	 * @see com.pelmelio.rmi.TcRmiCall#getRmiData(java.lang.String)
	 */
	public Object getRmiData(String tag) {
		if (rmiObjects != null)
			return ((TcRmiObject) rmiObjects.elementAt(0)).getRmiData(tag);
		else
			return null;
	}

	/*
	 * @see com.pelmelio.rmi.TcRmiCall#getTotal()
	 */
	public int getTotal() {
		// A single request, so the total is 1.
		return 1;
	}

	/* (non-Javadoc)
	 * @see com.pelmelio.rmi.TcRmiCall#isSynchronous()
	 */
	public boolean isSynchronous() {
		return true;
	}
}
