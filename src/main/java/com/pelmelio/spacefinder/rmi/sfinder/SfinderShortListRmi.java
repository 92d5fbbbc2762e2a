/*
 * Builds one asynchronous short-list volume request and splits it into pages of 500 records. Each
 * page is sent by an SfinderShortListRmiObject that reports back to this call. The template
 * request is completed first, then cloned per page with a start index or a start key. getRmiData
 * merges retrieved pages either into one row vector or into one summary element, which is parsed
 * into a count table.
 */
package com.pelmelio.spacefinder.rmi.sfinder;

import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.rmi.event.TcRmiObjectEvent;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.rmi.SfRmiCall;
import com.pelmelio.spacefinder.rmi.factories.SfSummaryCountTableFactory;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;

import java.util.Vector;

import org.w3c.dom.Element;

public final class SfinderShortListRmi extends SfRmiCall 
{
	public static final String SHORT_LIST = "SFinder_Short-List";
	public static final String SHORT_LIST_SUMMARY = "SFinder_Short-List_Summary_General";
	
public SfinderShortListRmi (TcRmiInfo ri) 
{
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
		
		// The token is the one RequestHandler holds for countRmiId; an empty or missing token, or
		// a request without a condition, keeps key-based paging.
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

		// In filtered mode page i gets startIndex i*500, for example 2 gives 1000; otherwise it
		// gets keys.elementAt(i). Each copy's filter is cleared after cloning.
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
			
			SfinderShortListRmiObject obj = new SfinderShortListRmiObject(newInfo);
			obj.setSequenceId(i);
			obj.addUpdateListener(this,new Class[] {TcRmiObjectEvent.class});
			rmiObjects.add(obj);
		}		
		
		
	}
	catch(Exception ex)
	{
		((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(ex);
		// After a failure rmiObjects is null, so both getRmiData branches are skipped and null is
		// returned.
		rmiObjects = null;			
	}
	
}

@Override
public Object getRmiData(String elementId)
{
	Vector v = new Vector();
	
	if (rmiObjects != null && elementId.equals(SHORT_LIST))
	{	
		// Only retrieved pages contribute, in list order, which follows the sequence ids set in
		// the constructor.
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
	else if (rmiObjects != null && elementId.equals(SHORT_LIST_SUMMARY))
	{
		synchronized (rmiObjects)
		{
			Element newElement = null;
			for (int i=0; i<rmiObjects.size();i++)
			{
				if (((TcRmiObject)rmiObjects.elementAt(i)).isRetrieved())
				{
					Element aElement = (Element)((TcRmiObject)rmiObjects.elementAt(i)).getRmiData(elementId);
					
					// A copy of the first retrieved page is the merge target; later pages add their first
					// child only.
					if (newElement == null)
					{
						// Cloning leaves the page's own element untouched by later appends. A null
						// first summary leaves newElement null, so the next retrieved page is
						// tried as the target instead.
						newElement = (aElement == null) ? null : (Element)aElement.cloneNode(true);
					}
					else
					{
						newElement.appendChild(newElement.getOwnerDocument().importNode(aElement.getChildNodes().item(0), true));
					}
				}
			}		
			
			SfSummaryCountTableFactory factory = new SfSummaryCountTableFactory(SHORT_LIST_SUMMARY);
			// With no retrieved page, or only null summaries, the factory receives null.
			return factory.parse( newElement );
		}
	}
	return null;
}

@Override
public boolean isSynchronous()
{
	return false;
}
}
