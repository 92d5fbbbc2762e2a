/*
 * Child request for one page of Job detail records; for the DETAIL key it parses its own
 * dataElement with SfTableFactory, and for any other key it returns null.
 */
package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

public class TRecallHSMActivityJobDetailRmiObject extends SfRmiObject
{
	public TRecallHSMActivityJobDetailRmiObject(TcRmiInfo rmiObjInfo) throws Exception
	{
		super(rmiObjInfo);
	}
	
	public Object getRmiData()
	{
		return getRmiData(TRecallHSMActivityJobDetailRmi.DETAIL);		
	}	
	
	public Object getRmiData(String name)
	{
		if(name.equals(TRecallHSMActivityJobDetailRmi.DETAIL))
			return new SfTableFactory(TRecallHSMActivityJobDetailRmi.DETAIL).parse(dataElement);
		return null;
	}
}
