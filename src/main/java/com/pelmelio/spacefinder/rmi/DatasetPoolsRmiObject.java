/*
 * One page of a dataset pools request: asked for the Dataset-Pools tag, it parses its response
 * element into table rows, and any other tag yields null.
 */
package com.pelmelio.spacefinder.rmi;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

public class DatasetPoolsRmiObject extends SfRmiObject {

	public DatasetPoolsRmiObject(TcRmiInfo rmiData) throws Exception {
		super(rmiData);
	}

	public Object getRmiData() {
		return getRmiData(DatasetPoolsRmi.LOGICAL_POOL);
	}

	public Object getRmiData(String tag) {
		if (tag.equals(DatasetPoolsRmi.LOGICAL_POOL)) {
			SfTableFactory factory = new SfTableFactory(DatasetPoolsRmi.LOGICAL_POOL);
			return factory.parse(dataElement);
		} else
			return null;
	}

}
