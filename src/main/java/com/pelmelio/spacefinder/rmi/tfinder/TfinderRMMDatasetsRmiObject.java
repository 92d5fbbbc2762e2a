/*
 * A single block of tape dataset records. When asked for DATASETS it parses its dataElement into a
 * table with SfTableFactory; for any other id it returns null.
 */
package com.pelmelio.spacefinder.rmi.tfinder;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

public class TfinderRMMDatasetsRmiObject extends SfRmiObject {
	
	/**
	 * Constructor for TfinderRMMDatasetsRmiObject.
	 */
	public TfinderRMMDatasetsRmiObject(TcRmiInfo info)
		throws Exception {
		super(info);
	}

	public Object getRmiData() {
		return getRmiData(TfinderRMMDatasetsRmi.DATASETS);
	}

	/**
	 * Parses on every call, so repeated reads cost a fresh parse each time.
	 */
	public Object getRmiData(String dataId) {
		if (dataId.equals(TfinderRMMDatasetsRmi.DATASETS))
			return new SfTableFactory(TfinderRMMDatasetsRmi.DATASETS).parse(dataElement);
		else
			return null;

	}

}
