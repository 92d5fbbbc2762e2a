/*
 * A single block of tape volume records. For VOLUMES it parses its dataElement into a table with
 * SfTableFactory; for any other id it returns null.
 */
package com.pelmelio.spacefinder.rmi.tfinder;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

public class TfinderRMMHSMRmiObject extends SfRmiObject {
	
	/**
	 * Constructor for TfinderRMMHSMRmiObject.
	 */
	public TfinderRMMHSMRmiObject(TcRmiInfo info)
		throws Exception {
		super(info);
	}

	public Object getRmiData() {
		return getRmiData(TfinderRMMHSMRmi.VOLUMES);
	}

	/**
	 * A new factory parses on each call; the null for other ids is skipped by TfinderRMMHSMRmi's
	 * merge.
	 */
	public Object getRmiData(String dataId) {
		if (dataId.equals(TfinderRMMHSMRmi.VOLUMES))
			return new SfTableFactory(TfinderRMMHSMRmi.VOLUMES).parse(dataElement);
		else
			return null;

	}

}
