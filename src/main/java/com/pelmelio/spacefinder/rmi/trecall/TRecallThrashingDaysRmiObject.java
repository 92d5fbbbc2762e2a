/*
 * Turns one chunk of the thrashing-days request into a table vector for TRecallThrashingDaysRmi to
 * merge.
 */
package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

public class TRecallThrashingDaysRmiObject extends SfRmiObject {

	public TRecallThrashingDaysRmiObject(TcRmiInfo rmiInfo) throws Exception {
		super(rmiInfo);
	}

	@Override
	public Object getRmiData() {
		return getRmiData(TRecallThrashingDaysRmi.THRASHING_DAYS);
	}

	/**
	 * The no-argument form passes THRASHING_DAYS here; any other name returns null without parsing
	 * dataElement.
	 */
	public Object getRmiData(String rmiDataCall) {
		
		if (rmiDataCall.equals(TRecallThrashingDaysRmi.THRASHING_DAYS)) {
				return new SfTableFactory(TRecallThrashingDaysRmi.THRASHING_DAYS).parse(dataElement);
		}
		
		return null;
	}	
	
}
