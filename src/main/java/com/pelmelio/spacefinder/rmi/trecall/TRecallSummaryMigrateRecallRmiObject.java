package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfBackupMigrateSummaryFactory;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

import java.util.Vector;

/**
 ** Parses the MCDS migrate/recall summary data
 **
 ***********************************************************/
public class TRecallSummaryMigrateRecallRmiObject extends SfRmiObject
{
	/** 
	 *** Constructor - Keep the same as the parent since this call calls it.
	 ***********************************************************/
	public TRecallSummaryMigrateRecallRmiObject (TcRmiInfo rInfo) throws Exception
	{
		super(rInfo);
	}
	
	/**
	 ** Return a vector of RMI data objects and tables
	 ***********************************************************/
	public Object getRmiData()
	{
		// Default of the summary statistics
		return(getRmiData(TRecallSummaryMigrateRecallRmi.SUMMARY_STATISTICS));
	}
	
	/**
	 ** Return a requested RMI item 
	 ***********************************************************/
	public Object getRmiData(String itemName)
	{
		// An unrecognized item name logs an IllegalArgumentException and returns null; it does not
		// throw.
		Vector data = null;
		if (itemName.equals(TRecallSummaryMigrateRecallRmi.SUMMARY_STATISTICS))
		{
			SfBackupMigrateSummaryFactory factory = new SfBackupMigrateSummaryFactory(itemName);
			data = factory.parse(dataElement);
		}
		else if (itemName.equals(TRecallSummaryMigrateRecallRmi.MOST_RECALLED))
		{
			// The most-recalled and largest-recall items are both tables parsed by the same table
			// factory; only the item name differs.
			SfTableFactory factory = new SfTableFactory(itemName);
			data = factory.parse(dataElement);
		}
		else if (itemName.equals(TRecallSummaryMigrateRecallRmi.LARGEST_RECALLS))
		{
			SfTableFactory factory = new SfTableFactory(itemName);
			data = factory.parse(dataElement);
		}
		else
		{
			// If not part of the call then give an error
			String msg = "Unrecognized Item" + itemName;
			IllegalArgumentException e = new IllegalArgumentException(msg);
			((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
		}
		return(data);
	}	
}
