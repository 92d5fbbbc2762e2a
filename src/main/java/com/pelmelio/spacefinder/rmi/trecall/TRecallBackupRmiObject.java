/*
 * Parses one page's data element for TRecallBackupRmi, returning backup table rows by default.
 */
package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfBackupMigrateSummaryFactory;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

public class TRecallBackupRmiObject extends SfRmiObject {
	public TRecallBackupRmiObject(TcRmiInfo rmiInfo) throws Exception {
		super(rmiInfo);
	}//end TRecallBackupRmiObject constructor

	// return the screen component data
	public Object getRmiData () {
		return getRmiData (TRecallBackupRmi.BACKUP);
	}//end getRmiData

	public Object getRmiData (String installationField) {
		if (installationField.equals(TRecallBackupRmi.BACKUP)){
			return new SfTableFactory (TRecallBackupRmi.BACKUP).parse(dataElement);
		} else if (installationField.equals(TRecallBackupRmi.SUMMARY)){
			// The summary field uses its own summary factory instead of the table factory; any
			// other field name yields null.
			return new SfBackupMigrateSummaryFactory (TRecallBackupRmi.SUMMARY).parse(dataElement);
		} else
			return null;
	}//end get RmiData
}//end TRecallBackupRmiObject class
