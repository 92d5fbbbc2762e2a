/*
 * Child request whose only table, DATASETS, is parsed from its dataElement by SfTableFactory.
 */
package com.pelmelio.spacefinder.rmi.tfinder;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

public class TfinderCAOneDatasetsRmiObject extends SfRmiObject {	
	
	/**
	 * TfinderCAOneDatasetsRmiObject constructor.
	 * 
	 * @param rmiInfo TcRmiInfo
	 */
	public TfinderCAOneDatasetsRmiObject(TcRmiInfo rmiInfo) throws Exception {
		super(rmiInfo);
	}
	
	public Object getRmiData() {
		return getRmiData(TfinderCAOneDatasetsRmi.DATASETS);
	}
	
	/**
	 * Each call parses the table anew. Any other name returns null.
	 */
	public Object getRmiData(String name) {
		if (name.equals(TfinderCAOneDatasetsRmi.DATASETS)) {
			return new SfTableFactory(TfinderCAOneDatasetsRmi.DATASETS).parse(dataElement);	
		}
		return null;
	}
}
