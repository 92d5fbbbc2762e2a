/*
 * Parses one page of the summary error reply into table rows under the ERROR key, for the parent
 * call to merge.
 */
package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

public class TRecallHSMActivityErrorRmiObject extends SfRmiObject {
	
	public TRecallHSMActivityErrorRmiObject(TcRmiInfo rmiInfo) throws Exception {
		super(rmiInfo);
	}

	public Object getRmiData() {
		return getRmiData(TRecallHSMActivityErrorRmi.ERROR);
	}

	/**
	 * Any other key returns null, and the parent skips null page results.
	 */
	public Object getRmiData(String key) {
		if(key.equals(TRecallHSMActivityErrorRmi.ERROR)){
			SfTableFactory sfTF = new SfTableFactory(TRecallHSMActivityErrorRmi.ERROR);
			return sfTF.parse(dataElement);
		}
		return null;
	}
}
