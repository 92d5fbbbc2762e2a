/*
 * Holds one page of the short-list request. The SHORT_LIST id, also the default for the
 * no-argument form, parses dataElement into rows. The summary id returns the raw element so the
 * parent can clone and merge it, and any other id gives null.
 */
package com.pelmelio.spacefinder.rmi.sfinder;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

public class SfinderShortListRmiObject extends SfRmiObject
{
	
public SfinderShortListRmiObject(TcRmiInfo requestInfo) throws Exception {
	super(requestInfo);
}


@Override
public Object getRmiData() {

	return getRmiData(SfinderShortListRmi.SHORT_LIST);
}


@Override
public Object getRmiData(String elementId) {

	if (elementId.equals(SfinderShortListRmi.SHORT_LIST))
		{
		
		SfTableFactory factory = new SfTableFactory(
	                                                  SfinderShortListRmi.SHORT_LIST);

		return factory.parse(dataElement);
	}
	else if (elementId.equals(SfinderShortListRmi.SHORT_LIST_SUMMARY))
	{
		return dataElement;
	}
	
	
	return null;
}

}
