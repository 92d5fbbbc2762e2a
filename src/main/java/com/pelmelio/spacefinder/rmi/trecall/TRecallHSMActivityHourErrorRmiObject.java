/*
 * Holds one page of Error rows from the HSM detail dataset and parses the received dataElement
 * into a table each time data is requested.
 */
package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

public class TRecallHSMActivityHourErrorRmiObject extends SfRmiObject {
	public TRecallHSMActivityHourErrorRmiObject(TcRmiInfo info) throws Exception {
		super(info);
	}
	
	public Object getRmiData() {
		return getRmiData(TRecallHSMActivityHourErrorRmi.ERROR);
	}
	
	public Object getRmiData(String variable) {
		if (variable.equals(TRecallHSMActivityHourErrorRmi.ERROR)){
			return (new SfTableFactory(TRecallHSMActivityHourErrorRmi.ERROR)).parse(dataElement);
		}
		// Any other variable name yields null, which the parent's merge loop skips.
		return null;
	}

}
