/*
 * Holds one page of the response request. RESPONSE, the default for the no-argument form, parses
 * dataElement into rows with SfTableFactory, and other ids return null.
 */
package com.pelmelio.spacefinder.rmi.sfinder;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

public class SfinderResponseRmiObject extends SfRmiObject
{

public SfinderResponseRmiObject(TcRmiInfo requestInfo) throws Exception {
	super(requestInfo);
}

@Override
public Object getRmiData() {
	return getRmiData(SfinderResponseRmi.RESPONSE);
}

@Override
public Object getRmiData( String elementId ) {

	if (elementId.equals(SfinderResponseRmi.RESPONSE))
	{
		SfTableFactory factory = new SfTableFactory(
	                                                  SfinderResponseRmi.RESPONSE);
		return factory.parse(dataElement);
	}
	return null;
}

}
