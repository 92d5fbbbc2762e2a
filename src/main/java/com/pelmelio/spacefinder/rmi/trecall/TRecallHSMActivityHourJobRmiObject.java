/*
 * Holds one page of Job rows from the HSM detail dataset and parses the received dataElement into
 * a table on every data request.
 */
package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

public class TRecallHSMActivityHourJobRmiObject extends SfRmiObject {
	public TRecallHSMActivityHourJobRmiObject(TcRmiInfo info) throws Exception {
		super(info);
	}
	
	public Object getRmiData() {
		return getRmiData(TRecallHSMActivityHourJobRmi.JOB);
	}
	
	public Object getRmiData(String variable) {
		if (variable.equals(TRecallHSMActivityHourJobRmi.JOB)){
			return (new SfTableFactory(TRecallHSMActivityHourJobRmi.JOB)).parse(dataElement);
		}
		// Other variable names return null, which the parent's merge loop skips.
		return null;
	}

}
