package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

import java.util.Vector;

/**
 ** Parses the TRecall thrashing activity data
 **
 ***********************************************************/
public class TRecallThrashingActivityRmiObject extends SfRmiObject
{
	/** 
	 *** Constructor - Keep the same as the parent since this call calls it.
	 ***********************************************************/
	public TRecallThrashingActivityRmiObject (TcRmiInfo rInfo) throws Exception
	{
		super(rInfo);
	}
	
	/**
	 ** Return a vector of RMI data objects and tables
	 ***********************************************************/
	public Object getRmiData()
	{
		// Default of the thrashing activity
		return(getRmiData(TRecallThrashingActivityRmi.THRASHING_ACTIVITY));
	}
	
	/**
	 ** Return a requested RMI item 
	 ***********************************************************/
	public Object getRmiData(String itemName)
	{
		// Any item other than THRASHING_ACTIVITY returns null, which the combining call skips.
		Vector data = null;
		if (itemName.equals(TRecallThrashingActivityRmi.THRASHING_ACTIVITY))
		{
			SfTableFactory factory = new SfTableFactory(itemName);
			data = factory.parse(dataElement);
		}
		return(data);
	}	
}
