/*
 * Builds one asynchronous volume-record request and splits it into pages of 500 records. Each page
 * is sent by its own SfinderInventoryRmiObject, which reports back to this call through
 * TcRmiObjectEvent updates. The constructor fills a template request, then clones it once per
 * page, adding either a start index (filtered mode) or a start key (unfiltered mode). getRmiData
 * later merges whatever pages have arrived, either as one row vector or as a single summary
 * element parsed into a count table.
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

public final class SfinderInventoryRmi extends SfRmiCall 
{
	public static final String INVENTORY = "SFinder_Inventory";
	public static final String INVENTORY_SUMMARY = "SFinder_Inventory_Summary_General";
	
public SfinderInventoryRmi (TcRmiInfo ri) {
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
		
		// Filtering is used only when the request has a condition and the token that
		// RequestHandler holds for countRmiId is non-empty; otherwise paging walks the keys list.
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

		// One page per key. In filtered mode page i starts at index i*500, so page 2 starts at
		// 1000; otherwise it starts at keys.elementAt(i). Template settings are added before
		// cloning, so every page copy carries them.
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
			
			SfinderInventoryRmiObject obj = new SfinderInventoryRmiObject(newInfo);
			obj.setSequenceId(i);
			obj.addUpdateListener(this,new Class[] {TcRmiObjectEvent.class});
			rmiObjects.add(obj);
		}		
		
		
	}
	catch(Exception ex)
	{
		((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(ex);
		// Any failure, including user data that is not an SFUserLoginDataNode, leaves rmiObjects
		// null, which makes getRmiData return null for every id.
		rmiObjects = null;			
	}

	
}


@Override
public Object getRmiData(String elementId)
{
	Vector v = new Vector();
	
	if (rmiObjects != null && elementId.equals(INVENTORY))
	{	
		synchronized (rmiObjects)
		{
			for (int i=0; i<rmiObjects.size();i++)
			{
				// Pages not yet retrieved are skipped, so the result grows as pages arrive.
				if (((TcRmiObject)rmiObjects.elementAt(i)).isRetrieved())
				{
					Vector vals = (Vector)((TcRmiObject)rmiObjects.elementAt(i)).getRmiData(elementId);
					if (vals != null) v.addAll(vals);
				}
			}		
		}
		
		return v;
	}
	else if (rmiObjects != null && elementId.equals(INVENTORY_SUMMARY))
	{	
		synchronized (rmiObjects)
		{
			org.w3c.dom.Element newElement = null;
			for (int i=0; i<rmiObjects.size();i++)
			{
				if (((TcRmiObject)rmiObjects.elementAt(i)).isRetrieved())
				{
					org.w3c.dom.Element aElement = (org.w3c.dom.Element)((TcRmiObject)rmiObjects.elementAt(i)).getRmiData(elementId);
					
					// The first retrieved page's own element becomes the merge target, and each
					// later page adds only its first child node, imported into that element's
					// document.
					if (newElement == null)
					{
						newElement = aElement;
					}
					else
					{
						newElement.appendChild(newElement.getOwnerDocument().importNode(aElement.getChildNodes().item(0), true));
					}
				}
			}		
			
			SfSummaryCountTableFactory factory = new SfSummaryCountTableFactory(INVENTORY_SUMMARY);
			// If no page has been retrieved yet, newElement is still null when it is handed to the
			// factory.
			return factory.parse(newElement);
		}
		
	}	
	return null;
}

/**
 * Returns false because results arrive page by page, and getRmiData merges only what has been
 * retrieved when it is called.
 */
@Override
public boolean isSynchronous()
{
	return false;
}
}
