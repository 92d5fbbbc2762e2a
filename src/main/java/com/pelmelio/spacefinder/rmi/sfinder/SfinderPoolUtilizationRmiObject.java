/*
 * Holds one page of the pool utilization request. Both getRmiData forms parse its dataElement with
 * SfTableFactory under DETAIL, and any other id returns null.
 */
package com.pelmelio.spacefinder.rmi.sfinder;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

public class SfinderPoolUtilizationRmiObject extends SfRmiObject
{
	
public SfinderPoolUtilizationRmiObject(TcRmiInfo requestInfo) throws Exception {
	super(requestInfo);
}


@Override
public Object getRmiData() {

	return getRmiData(SfinderPoolUtilizationRmi.DETAIL);
}


@Override
public Object getRmiData( String elementId ) {

	if (elementId.equals(SfinderPoolUtilizationRmi.DETAIL))
	{
		SfTableFactory factory = new SfTableFactory(
	                                                  SfinderPoolUtilizationRmi.DETAIL);
		return factory.parse(dataElement);
	}
	return null;
}

}
