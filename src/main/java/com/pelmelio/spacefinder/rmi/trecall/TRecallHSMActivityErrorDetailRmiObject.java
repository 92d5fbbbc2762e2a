/*
 * Parses one page of the error detail reply into table rows under the DETAIL key, for the parent
 * call to merge.
 */
package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

public class TRecallHSMActivityErrorDetailRmiObject extends SfRmiObject {
	
	public TRecallHSMActivityErrorDetailRmiObject(TcRmiInfo rmiInfo) throws Exception {
		super(rmiInfo);
	}

	public Object getRmiData() {
		return getRmiData(TRecallHSMActivityErrorDetailRmi.DETAIL);
	}

	/**
	 * Other keys return null, which the merging parent ignores.
	 */
	public Object getRmiData(String key) {
		if(key.equals(TRecallHSMActivityErrorDetailRmi.DETAIL)){
			SfTableFactory sfTF = new SfTableFactory(TRecallHSMActivityErrorDetailRmi.DETAIL);
			return sfTF.parse(dataElement);
		}
		return null;
	}
}
