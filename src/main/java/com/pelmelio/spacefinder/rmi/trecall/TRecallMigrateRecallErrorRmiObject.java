/*
 * Holds one page of an error-detail request and parses its returned element into table rows
 * through SfTableFactory; the no-argument getRmiData defaults to the error-detail name.
 */
package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

public class TRecallMigrateRecallErrorRmiObject extends SfRmiObject {

	public TRecallMigrateRecallErrorRmiObject(TcRmiInfo rmiInfo) throws Exception {
		super(rmiInfo);
	}
	
	public Object getRmiData(){
		return this.getRmiData("TRecall_MCDS_Migration-Recall_Detail_Summary_Error-Detail");
	}
	
	public Object getRmiData(String dataName){
		if(dataName.equals("TRecall_MCDS_Migration-Recall_Detail_Summary_Error-Detail"))
			return new SfTableFactory("TRecall_MCDS_Migration-Recall_Detail_Summary_Error-Detail").parse(dataElement);
		// Any name but the error-detail one gives null here.
		return null;
	}
}
