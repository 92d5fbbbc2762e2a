/*
 * Parses the server reply held in dataElement into a table for the logical-pool data id and
 * returns null for any other id; the no-argument getRmiData asks for that same id.
 */
package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

public class TRecallHSMActivityLogicalPoolRmiObject extends SfRmiObject {
	public TRecallHSMActivityLogicalPoolRmiObject(TcRmiInfo rmiInfo) throws Exception {
		super(rmiInfo);
	}

	public Object getRmiData() {
		return getRmiData("TRecall_Activity_Activity_Logical-Pool");
	}

	public Object getRmiData(String dataId) {
		if (dataId.equals("TRecall_Activity_Activity_Logical-Pool")) {
			return new SfTableFactory(
							"TRecall_Activity_Activity_Logical-Pool")
					.parse(dataElement);
		}
		return null;
	}
}
