/*
 * One page of the detail request. getRmiData parses this page's dataElement into a table only for
 * the DETAIL id and returns null for any other id; TRecallHSMActivityRequestTypeRmi joins these
 * per-page tables.
 */
package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

public class TRecallHSMActivityRequestTypeRmiObject extends SfRmiObject {
	public TRecallHSMActivityRequestTypeRmiObject(TcRmiInfo rmiInfo)
			throws Exception {
		super(rmiInfo);
	}

	public Object getRmiData() {
		return getRmiData(TRecallHSMActivityRequestTypeRmi.DETAIL);
	}

	public Object getRmiData(String dataId) {
		if (dataId.equals(TRecallHSMActivityRequestTypeRmi.DETAIL)) {
			return new SfTableFactory(TRecallHSMActivityRequestTypeRmi.DETAIL)
					.parse(dataElement);
		}
		return null;
	}
}
