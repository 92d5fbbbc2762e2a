package com.pelmelio.spacefinder.rmi.tfinder;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

/**
 * One page of pool volume records.
 */
public class TfinderVolumePoolRmiObject extends SfRmiObject {
	public TfinderVolumePoolRmiObject (TcRmiInfo rmiInfo) throws Exception {
		super(rmiInfo);
	}//end TfinderVolumePoolRmiObject constructor

	// return the screen component data
	public Object getRmiData () {
		// With no field named, the pool volume table is returned.
		return getRmiData (TfinderVolumePoolRmi.VOLUME_POOL);
	}//end getRmiData

	public Object getRmiData (String rmiDataField) {
		if (rmiDataField.equals (TfinderVolumePoolRmi.VOLUME_POOL)){
			// Each call builds a new table from the current dataElement; any other field gives
			// null.
			return new SfTableFactory (TfinderVolumePoolRmi.VOLUME_POOL).parse(dataElement);
		} else
			return null;
	}//end getRmiData
}//end TfinderVolumePoolRmiObject class
