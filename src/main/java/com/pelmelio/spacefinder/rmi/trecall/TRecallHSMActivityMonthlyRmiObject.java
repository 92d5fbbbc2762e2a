/*
 * One page of the monthly request. Its getRmiData always returns null, while
 * TRecallHSMActivityMonthlyRmi parses each page's data element itself.
 */
package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;

public class TRecallHSMActivityMonthlyRmiObject extends SfRmiObject {
	public TRecallHSMActivityMonthlyRmiObject(TcRmiInfo rmiInfo) throws Exception {
		super(rmiInfo);
	}

	public Object getRmiData() {
		return getRmiData(TRecallHSMActivityMonthlyRmi.MONTHLY);
	}
	public Object getRmiData(String dataId) {
		return null;
	}
}
