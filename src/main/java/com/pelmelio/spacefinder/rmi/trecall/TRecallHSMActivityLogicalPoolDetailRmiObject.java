/*
 * Acts as the page child for the logical-pool detail call and turns its retrieved data element
 * into the parent's data.
 */
package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

public class TRecallHSMActivityLogicalPoolDetailRmiObject extends SfRmiObject {

	



	public TRecallHSMActivityLogicalPoolDetailRmiObject(TcRmiInfo info) throws Exception {
		super(info);
	}

	public Object getRmiData() {
		return getRmiData("TRecall_Activity_Activity_Logical-Pool_Detail");
	}
	
	public Object getRmiData(String id) {
		if (id.equals("TRecall_Activity_Activity_Logical-Pool_Detail")) {
			SfTableFactory factory = new SfTableFactory(id);
			// Parses again on each call with a new SfTableFactory. The parent casts the result to
			// Vector, and any other id returns null.
			return factory.parse(dataElement);
		}

		return null;
	}
}
