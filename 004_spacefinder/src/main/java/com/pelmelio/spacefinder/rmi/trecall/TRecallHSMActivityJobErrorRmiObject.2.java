package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

/**
 * One page of job-error rows from an HSM activity request; parsing happens only when this table id
 * is asked for.
 */
public class TRecallHSMActivityJobErrorRmiObject extends SfRmiObject {

	public TRecallHSMActivityJobErrorRmiObject(TcRmiInfo info) throws Exception {
		super(info);
	}

	public Object getRmiData() {
		return getRmiData("TRecall_Activity_Activity_Job_Error");
	}
	public Object getRmiData(String id) {
		if (id.equals("TRecall_Activity_Activity_Job_Error")) {
			SfTableFactory factory = new SfTableFactory(id);
			return factory.parse(dataElement);
		}

		// Any other id yields null.
		return null;
	}
}
