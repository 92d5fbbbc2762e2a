/*
 * Child request for one page of Job error records; for the ERROR key it parses its own dataElement
 * with SfTableFactory, and for any other key it returns null.
 */
package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

public class TRecallHSMActivityJobErrorRmiObject extends SfRmiObject
{
	public TRecallHSMActivityJobErrorRmiObject(TcRmiInfo rmiObjInfo) throws Exception
	{
		super(rmiObjInfo);
	}
	
	public Object getRmiData()
	{
		return getRmiData(TRecallHSMActivityJobErrorRmi.ERROR);		
	}	
	
	public Object getRmiData(String name)
	{
		if(name.equals(TRecallHSMActivityJobErrorRmi.ERROR))
			return new SfTableFactory(TRecallHSMActivityJobErrorRmi.ERROR).parse(dataElement);
		return null;
	}
}
