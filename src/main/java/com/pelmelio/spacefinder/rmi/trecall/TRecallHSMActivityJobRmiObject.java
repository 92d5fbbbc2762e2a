/*
 * Acts as the page child for the job activity call. Both accessors return null, so the parent
 * reads this object's data element directly.
 */
package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;

public class TRecallHSMActivityJobRmiObject extends SfRmiObject {

	
	
	public TRecallHSMActivityJobRmiObject(TcRmiInfo info) throws Exception {
		super(info);
	}

	public Object getRmiData() {
		return getRmiData("TRecall_Activity_Activity_Job");
	}

	public Object getRmiData(String id) {
		return null;
	}
}
