/*
 * Child request for one page of hourly activity data; both getRmiData forms yield null, the
 * no-argument one by forwarding the HOUR key.
 */
package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;

public class TRecallHSMActivityHourRmiObject extends SfRmiObject
{
	public TRecallHSMActivityHourRmiObject(TcRmiInfo rmiObjInfo) throws Exception
	{
		super(rmiObjInfo);
	}
	
	public Object getRmiData()
	{
		return getRmiData(TRecallHSMActivityHourRmi.HOUR);		
	}	
	
	// The parent call parses the raw data elements itself
	public Object getRmiData(String name)
	{
		return null;
	}
}
