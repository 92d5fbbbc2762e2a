/*
 * Parses one chunk of the thrashing-datasets request into a table vector that
 * TRecallThrashingDatasetsRmi merges with the other chunks.
 */
package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

import java.util.Vector;

public class TRecallThrashingDatasetsRmiObject extends SfRmiObject {

	public TRecallThrashingDatasetsRmiObject(TcRmiInfo rmiInfo) throws Exception {
		super(rmiInfo);
	}

	@Override
	public Object getRmiData() {
		return getRmiData(TRecallThrashingDatasetsRmi.THRASHING_DATASETS);
	}

	/**
	 * Only THRASHING_DATASETS parses the inherited dataElement through SfTableFactory; any other
	 * name yields null, which the merging call skips.
	 */
	public Object getRmiData(String rmiDataCall) {
		
		Vector returnVector = null;
		if (rmiDataCall.equals(TRecallThrashingDatasetsRmi.THRASHING_DATASETS)) {
			// get 1 table factory
			returnVector = new SfTableFactory(TRecallThrashingDatasetsRmi.THRASHING_DATASETS).parse(dataElement);
		}
		
		return returnVector;
	}	
	
}
