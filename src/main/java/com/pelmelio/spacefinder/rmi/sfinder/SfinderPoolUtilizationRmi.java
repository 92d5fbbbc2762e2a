/*
 * Builds one asynchronous pool-to-volume record request and splits it into pages of 500 records.
 * Each page is sent by an SfinderPoolUtilizationRmiObject registered to report back to this call.
 * Pages start at index i*500 when a filter token applies and at the i-th key otherwise. getRmiData
 * joins the rows of all retrieved pages in page order.
 */
package com.pelmelio.spacefinder.rmi.sfinder;

import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.rmi.event.TcRmiObjectEvent;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.rmi.SfRmiCall;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;

import java.util.Vector;

public final class SfinderPoolUtilizationRmi extends SfRmiCall 
{
	public static final String DETAIL = "SFinder_Pool-Utilization";
	
public SfinderPoolUtilizationRmi (TcRmiInfo ri) {
	super(ri);

	rmiInfo.setRmiCall("GetVsamRecords");
	rmiInfo.getUserData().setEncryptedCommunication(ri.getUserData().getUserSelectedEncryptionSetting());
	rmiInfo.getUserData().setUsesCredentials(true);

	try
	{
		// Requests the Pool component with Volume as its sub-component.
		rmiInfo.addMethodBody("Dataset","component","Pool");
		rmiInfo.addMethodBody("Dataset","subComponent","Volume");
		rmiInfo.addRequestAttribute("vsamName",((SFUserLoginDataNode)rmiInfo.getUserData()).getStordataName());		
		init();
		getTotal();
		
		String filter = (String)RequestHandler.getInstance().getRmiData( countRmiId, "FilterToken");
		
		// A filter is used only when the request has a condition and the token stored for
		// countRmiId is non-empty.
		if (rmiInfo.hasCondition() && null != filter && filter.length() > 0) usesFilter = true;

		if (usesFilter)
		{
			rmiInfo.setRmiCall("GetVsamFilteredResult");
			rmiInfo.addMethodBody("Dataset", "filterToken", filter);
		}
		else
		{
			rmiInfo.addMethodBody("Dataset", "summaryRequest", "false");
			rmiInfo.addMethodBody("Dataset", "numTotalRequestOnly", "false");
			rmiInfo.addMethodBody("SortOrder", "ordering", "ascending");
		}
		rmiInfo.addMethodBody("Dataset", "numRecordsRequest", Integer.toString(500));

		for (int i=0; i<getKeyCount(); i++)
		{
			// Each page copies the fully built template, so every setting added above applies to
			// all pages; in filtered mode i=3 gets startIndex 1500.
			TcRmiInfo newInfo = (TcRmiInfo)rmiInfo.clone();			
			newInfo.clearFilter();
			
			if (usesFilter)
			{
				newInfo.addMethodBody("Dataset", "startIndex", Integer.toString(i*500));
			}
			else
			{
				newInfo.addMethodBody("Dataset", "startKey", (String)keys.elementAt(i) );
			}
			
			SfinderPoolUtilizationRmiObject obj = new SfinderPoolUtilizationRmiObject(newInfo);
			obj.setSequenceId(i);
			obj.addUpdateListener(this,new Class[] {TcRmiObjectEvent.class});
			rmiObjects.add(obj);
		}		
		
		
	}
	catch(Exception ex)
	{
		((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(ex);
		// On failure rmiObjects is null, and getRmiData then returns null for every id.
		rmiObjects = null;			
	}
	
}


@Override
public Object getRmiData( String elementId )
{
	Vector v = new Vector();
	
	// Only DETAIL is served and other ids return null. Unretrieved pages are skipped, so the
	// vector holds only the rows received so far.
	if (rmiObjects != null && elementId.equals(DETAIL))
	{	
		synchronized (rmiObjects)
		{
			for (int i=0; i<rmiObjects.size();i++)
			{
				if (((TcRmiObject)rmiObjects.elementAt(i)).isRetrieved())
				{
					Vector vals = (Vector)((TcRmiObject)rmiObjects.elementAt(i)).getRmiData(elementId);
					if (vals != null) v.addAll(vals);
				}
			}		
		}
		
		return v;
	}
	
	return null;
}

@Override
public boolean isSynchronous()
{
	return false;
}



}
