package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

/**
 * One page of the HSM error detail records.
 */
public class TRecallBackupErrorDetailRmiObject extends SfRmiObject {
	public TRecallBackupErrorDetailRmiObject(TcRmiInfo rmiInfo) throws Exception {
		super(rmiInfo);
	}//end TRecallBackupErrorDetailRmiObject constructor

	// return the screen component data
	public Object getRmiData () {
		// With no field named, the error table is returned.
		return getRmiData (TRecallBackupErrorDetailRmi.ERROR);
	}//end getRmiData

	public Object getRmiData (String installationField) {
		if (installationField.equals(TRecallBackupErrorDetailRmi.ERROR)){
			// Parses this page's dataElement into a new table; any other field gives null.
			return new SfTableFactory (TRecallBackupErrorDetailRmi.ERROR).parse(dataElement);
		} else
			return null;
	}//end get RmiData
}//end TRecallBackupErrorDetailRmiObject class
