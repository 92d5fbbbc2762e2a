/*
 * One page of history results: any non-null tag parses its response element into a table, while a
 * null tag and the untagged getRmiData give null.
 */
package com.pelmelio.spacefinder.rmi;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

public class GetHistoryResultRmiObject extends SfRmiObject {

	public GetHistoryResultRmiObject(TcRmiInfo rmiData) throws Exception {
		super(rmiData);
	}

	public Object getRmiData() {
		return null;
	}

	public Object getRmiData(String tag) {
		if (tag != null) {
			SfTableFactory factory = new SfTableFactory(tag);
			return factory.parse(dataElement);
		} else
			return null;
	}
}
