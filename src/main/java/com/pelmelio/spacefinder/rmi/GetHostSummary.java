/*
 * Requests the host summary as a single synchronous, non-cachable call sent without credentials.
 * It hands back the reply of its one page object whatever tag is asked for. It cannot be stopped,
 * and its count and total are both fixed at 1.
 */
package com.pelmelio.spacefinder.rmi;

import com.pelmelio.rmi.TcRmiCall;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.rmi.event.TcRmiObjectEvent;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

public final class GetHostSummary extends TcRmiCall {

	/**
	 * Create the request for the host summary.
	 * @param rmiData request information for the call
	 */
	public GetHostSummary(TcRmiInfo rmiData) {
		super(rmiData);
		// The call name and flags are set on the passed rmiData, which the page object below is
		// built from.
		rmiData.setRmiCall("GetHostSummary");
		rmiData.getUserData().setEncryptedCommunication(
			rmiData.getUserData().isEncryptedCommunication());
		// No credentials are sent, unlike the record requests.
		rmiData.getUserData().setUsesCredentials(false);

		try {
			init();

			GetHostSummaryObject tcRmiObject = new GetHostSummaryObject(rmiData);

			tcRmiObject.addUpdateListener(this, new Class[] { TcRmiObjectEvent.class });
			rmiObjects.add(tcRmiObject);
		} catch (Exception e) {
			((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);

			rmiObjects = null;
		}
	}

	/* (non-Javadoc)
	 * @see com.pelmelio.rmi.TcRmiCall#getRmiData()
	 */
	public Object getRmiData() {
		// Null after a failed setup; otherwise the untagged data of the first and only page
		// object.
		if (rmiObjects != null)
			return ((TcRmiObject) rmiObjects.elementAt(0)).getRmiData();
		else
			return null;
	}

	/* (non-Javadoc)
	 * @see com.pelmelio.rmi.TcRmiCall#getRmiData(java.lang.String)
	 */
	public Object getRmiData(String tag) {
		return getRmiData();
	}

	/**
	 * cannot stop this request
	 */
	public boolean stop() {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.pelmelio.rmi.TcRmiCall#getCount()
	 */
	public int getCount() {
		return 1;
	}

	/* (non-Javadoc)
	 * @see com.pelmelio.rmi.TcRmiCall#getTotal()
	 */
	public int getTotal() {
		return 1;
	}

	/* (non-Javadoc)
	 * @see com.pelmelio.rmi.TcRmiCall#isCachable()
	 */
	public boolean isCachable() {
		return false;
	}

	/*
	 * @see com.pelmelio.rmi.TcRmiCall#isSynchronous()
	 */
	public boolean isSynchronous() {
		return true;
	}
}
