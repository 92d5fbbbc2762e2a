/*
 * Parses one chunk of the HSM daily statistics request into a table vector for
 * TreCallHSMActivityHSMDailyStatisticsRmi to merge.
 */
package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

import java.util.Vector;

public class TreCallHSMActivityHSMDailyStatisticsRmiObject extends SfRmiObject {

	public TreCallHSMActivityHSMDailyStatisticsRmiObject(TcRmiInfo rmiInfo) throws Exception {
		super(rmiInfo);
	}

	@Override
	public Object getRmiData() {
		return getRmiData(TreCallHSMActivityHSMDailyStatisticsRmi.HSM_DAILY);
	}

	/**
	 * Only HSM_DAILY makes SfTableFactory parse the inherited dataElement; every other name
	 * returns null, and the merging call ignores null results.
	 */
	public Object getRmiData(String rmiDataCall) {
		
		Vector returnVector = null;
		if (rmiDataCall.equals(TreCallHSMActivityHSMDailyStatisticsRmi.HSM_DAILY)) {	// check for response table factory
			returnVector = new SfTableFactory(TreCallHSMActivityHSMDailyStatisticsRmi.HSM_DAILY).parse(dataElement);
		}
		
		return returnVector;
	}	
	
}
