/*
 * Holds one page of a volume-statistics request and turns its returned element into table rows
 * through SfTableFactory, keyed by the statistics data name.
 */
package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

public class TRecallHSMActivityVolumeRmiObject extends SfRmiObject {

	public TRecallHSMActivityVolumeRmiObject(TcRmiInfo rmiInfo) throws Exception {
		super(rmiInfo);
	}
	
	public Object getRmiData(){
		return this.getRmiData("TRecall_Activity_Activity_Volume-Statistics");
	}
	
	public Object getRmiData(String dataName){
		if(dataName.equals("TRecall_Activity_Activity_Volume-Statistics"))
			return new SfTableFactory("TRecall_Activity_Activity_Volume-Statistics").parse(dataElement);
		// Any other name yields null, which the aggregating call checks for and skips.
		return null;
	}
}
