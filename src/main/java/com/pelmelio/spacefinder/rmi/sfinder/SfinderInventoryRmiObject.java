/*
 * Holds one page of the inventory request and turns its received dataElement into the form the
 * parent call merges.
 */
package com.pelmelio.spacefinder.rmi.sfinder;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

public class SfinderInventoryRmiObject extends SfRmiObject
{
	
public SfinderInventoryRmiObject(TcRmiInfo requestInfo) throws Exception {
	super(requestInfo);
}


@Override
public Object getRmiData() {

	return getRmiData(SfinderInventoryRmi.INVENTORY);
}


/**
 * The table id yields rows parsed by SfTableFactory, and the summary id returns the raw element so
 * the parent can merge DOM children; any other id gives null.
 */
@Override
public Object getRmiData(String elementId) {

	if (elementId.equals(SfinderInventoryRmi.INVENTORY))
	{
		SfTableFactory factory = new SfTableFactory(
	                                                  SfinderInventoryRmi.INVENTORY);
		return factory.parse(dataElement);
	}
	else if (elementId.equals(SfinderInventoryRmi.INVENTORY_SUMMARY))
	{
		return dataElement;
	}
	return null;
}

}
