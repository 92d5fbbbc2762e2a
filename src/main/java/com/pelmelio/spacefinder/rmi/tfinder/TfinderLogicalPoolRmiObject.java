/*
 * A single block of logical pool records. When asked for LOGICAL_POOL it turns its dataElement
 * into a table through SfTableFactory; for any other id it returns null.
 */
package com.pelmelio.spacefinder.rmi.tfinder;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

public class TfinderLogicalPoolRmiObject extends SfRmiObject {
	
	/**
	 * Constructor for TfinderLogicalPoolRmiObject.
	 */
	public TfinderLogicalPoolRmiObject(TcRmiInfo info)
		throws Exception {
		super(info);
	}

	public Object getRmiData() {
		return getRmiData(TfinderLogicalPoolRmi.LOGICAL_POOL);
	}

	/**
	 * A new factory parses dataElement on each call; TfinderLogicalPoolRmi's merge skips the null
	 * returned for other ids.
	 */
	public Object getRmiData(String dataId) {
		if (dataId.equals(TfinderLogicalPoolRmi.LOGICAL_POOL))
			return new SfTableFactory(TfinderLogicalPoolRmi.LOGICAL_POOL).parse(dataElement);
		else
			return null;

	}

}
