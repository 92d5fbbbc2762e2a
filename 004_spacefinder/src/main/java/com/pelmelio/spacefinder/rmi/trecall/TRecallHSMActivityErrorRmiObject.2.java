package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfErrorSummaryFactory;

public class TRecallHSMActivityErrorRmiObject extends SfRmiObject {
	public TRecallHSMActivityErrorRmiObject(TcRmiInfo info) throws Exception {
		super(info);
	}
	
	public Object getRmiData() {
		return getRmiData("TRecall_Activity_Activity_Error");
	}
	
	/**
	 * Only "TRecall_Activity_Activity_Error" is answered here; callers passing another variable
	 * name receive null.
	 */
	public Object getRmiData(String variable) {
		if (variable.equals("TRecall_Activity_Activity_Error")){
			// Returns a summary parsed from this object's reply when asked for the activity error
			// variable; any other name gives null.
			return (new SfErrorSummaryFactory("TRecall_Activity_Activity_Error")).parse(dataElement);
		}
		return null;
	}

}
