/*
 * Parses one page of the job detail reply into table rows under the DETAIL key, for the parent
 * call to merge.
 */
package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

public class TRecallHSMActivityDetailDatasetJobRmiObject extends SfRmiObject {
	
	public TRecallHSMActivityDetailDatasetJobRmiObject(TcRmiInfo rmiInfo) throws Exception {
		super(rmiInfo);
	}

	public Object getRmiData() {
		return getRmiData(TRecallHSMActivityDetailDatasetJobRmi.DETAIL);
	}

	/**
	 * Any other key yields null, which the parent skips when merging.
	 */
	public Object getRmiData(String key) {
		if(key.equals(TRecallHSMActivityDetailDatasetJobRmi.DETAIL)){
			SfTableFactory sfTF = new SfTableFactory(TRecallHSMActivityDetailDatasetJobRmi.DETAIL);
			return sfTF.parse(dataElement);
		}
		return null;
	}
}
