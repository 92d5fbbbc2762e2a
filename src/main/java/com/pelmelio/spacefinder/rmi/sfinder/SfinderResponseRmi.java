/*
 * Builds one asynchronous volume-record request split into pages of 500 records, each sent by an
 * SfinderResponseRmiObject that reports back to this call. For RESPONSE, rows are merged from the
 * retrieved pages. Every other element id, including the summary ids declared here, is answered by
 * RequestHandler from the request identified by countRmiId.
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

public final class SfinderResponseRmi extends SfRmiCall 
{
	public static final String RESPONSE = "SFinder_Response";
	public static final String RESPONSE_SUMMARY = "SFinder_Response_Summary_General";
	
	/**
	 * The page objects do not handle these summary ids; getRmiData forwards them to the countRmiId
	 * request.
	 */
	public static final String STORAGE_GROUP = "SFinder_Response_Summary_Storage-Group";
	public static final String VOLUME_POOL = "SFinder_Response_Summary_Volume-Pool";
	
public SfinderResponseRmi (TcRmiInfo ri) {
	super(ri);

	rmiInfo.setRmiCall("GetVsamRecords");
	rmiInfo.getUserData().setEncryptedCommunication(ri.getUserData().getUserSelectedEncryptionSetting());
	rmiInfo.getUserData().setUsesCredentials(true);

	try
	{
		rmiInfo.addMethodBody("Dataset","component","Volume");
		rmiInfo.addMethodBody("Dataset","subComponent","");
		rmiInfo.addRequestAttribute("vsamName",((SFUserLoginDataNode)rmiInfo.getUserData()).getStordataName());		
		init();
		getTotal();
		
		String filter = (String)RequestHandler.getInstance().getRmiData( countRmiId, "FilterToken");
		
		// Filtering applies only when the request has a condition and the stored token is
		// non-empty.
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

		// In filtered mode page i starts at index i*500, so page 1 starts at 500; otherwise it
		// starts at keys.elementAt(i).
		for (int i=0; i<getKeyCount(); i++)
		{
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
			
			SfinderResponseRmiObject obj = new SfinderResponseRmiObject(newInfo);
			obj.setSequenceId(i);
			obj.addUpdateListener(this,new Class[] {TcRmiObjectEvent.class});
			rmiObjects.add(obj);
		}		
		
		
	}
	catch(Exception ex)
	{
		((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(ex);
		// With rmiObjects null, even a RESPONSE lookup falls through to the countRmiId request in
		// getRmiData.
		rmiObjects = null;			
	}
	
}


@Override
public Object getRmiData(String elementId)
{
	Vector v = new Vector();
	
	if (rmiObjects != null && elementId.equals(RESPONSE))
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
	else
	{
		// Reached for any id other than RESPONSE, and also for RESPONSE when the constructor
		// failed.
		return RequestHandler.getInstance().getRmiData(countRmiId, elementId);
	}
}

@Override
public boolean isSynchronous()
{
	return false;
}
}
