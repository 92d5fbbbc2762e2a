package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.rmi.event.TcRmiObjectEvent;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.rmi.SfRmiCall;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;

import java.util.Vector;

/**
 ** A class that divides the TRecall work into smaller tasks
 ** to reduce the processing effort for each task. This
 ** divides the request into multiple CDS requests. It
 ** also creates partial results for intermediate displays.
 **
 ***********************************************************/
public class TRecallThrashingActivityRmi extends SfRmiCall
{
	/***********************************************************
	 ** Constant Definitions
	 ***********************************************************/
		public static final String THRASHING_ACTIVITY =	"TRecall_Activity_Thrashing_Activity";
	
	/**
	 ** Constructor - Initializes data for the TRecall thrashing information
	 ***********************************************************/
	public TRecallThrashingActivityRmi(TcRmiInfo rInfo)
	{
	    super(rInfo);
	    
	    // Create a new RMI call
	    rmiInfo.setRmiCall("GetVsamRecords");
	    
	    // Set the encrypted communication flag from the user data
	    rmiInfo.getUserData().setEncryptedCommunication(rInfo.getUserData().getUserSelectedEncryptionSetting());
	    rmiInfo.getUserData().setUsesCredentials(true);

	    // Add the method body elements
	    try
	    {
	    	rmiInfo.addMethodBody("Dataset", "component", "HSMDetailDataset");
	    	rmiInfo.addMethodBody("Dataset", "subComponent", "Dataset");
	    	rmiInfo.addMethodBody("Dataset", "summaryRequest", "false");

	    	// Set the attribute if provided
	    	rmiInfo.addRequestAttribute("vsamName", ((SFUserLoginDataNode)rmiInfo.getUserData()).getHsmName());

	    	// Initialize the data
	    	init();
	    	// Called for its effect of setting countRmiId and the keys; the return value is
	    	// unused.
	    	getTotal();
	    	
	    	// A filter token from the count request switches to a filtered fetch; an existing
	    	// condition alone is not enough.
	    	String filterToken = (String)RequestHandler.getInstance().getRmiData(countRmiId, "FilterToken");
	    	// Determine if a filter is used
	    	if (rmiInfo.hasCondition() &&
				null != filterToken &&	
				filterToken.length() > 0)
	    		usesFilter = true;
	    	
	    	// If a filter is used, make sure the call is a filter
	    	if (usesFilter)
	    	{
	    		// A filtered result is paged by index from the filter token instead of by key.
	    		rmiInfo.setRmiCall("GetVsamFilteredResult");
	    		rmiInfo.addMethodBody("Dataset", "filterToken", filterToken);
	    	}
	    	else
	    	{
	    		// Do not turn on the summary request flag but make sure it is not a count only request
		    	rmiInfo.addMethodBody("Dataset", "summaryRequest", "false");
	    		rmiInfo.addMethodBody("Dataset", "numTotalRequestOnly", "false");
		    	rmiInfo.addMethodBody("SortOrder", "ordering", "ascending");
	    	}

	    	// Every chunk asks for 500 records; startIndex below steps by this same value.
	    	rmiInfo.addMethodBody("Dataset", "numRecordsRequest", Integer.toString(500));

	    	// Create a request for each chunk of records
	    	for (int i=0; i<getKeyCount(); i++)
	    	{
	    		TcRmiInfo newInfo = (TcRmiInfo)rmiInfo.clone();
	    		// The filter is cleared from each chunk, since the filter token or start key
	    		// already scopes it.
	    		newInfo.clearFilter();

	    		if (usesFilter)
	    			newInfo.addMethodBody("Dataset", "startIndex", Integer.toString(i*500));
	    		else
	    			newInfo.addMethodBody("Dataset", "startKey", (String)keys.elementAt(i));

	    		TRecallThrashingActivityRmiObject summaryObj = new TRecallThrashingActivityRmiObject(newInfo);
	    		// The sequence id keeps chunk order; getRmiData joins chunks in rmiObjects order.
	    		summaryObj.setSequenceId(i);
	    		summaryObj.addUpdateListener(this, new Class[] {TcRmiObjectEvent.class});
	    		rmiObjects.addElement(summaryObj);
	    	}
	    }
	    catch (Exception e)
	    {
	    	((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
	    	rmiObjects = null;
	    }
	    
	}

	/**
	 ** Return the RMI data for a specific item
	 ***********************************************************/
	public Object getRmiData(String itemName)
	{
		// Combine the data of all retrieved chunks
		if (rmiObjects != null && 
			itemName.equals(THRASHING_ACTIVITY))
		{
			// Initialize the vector
			Vector rmiData = new Vector();
			// Locked because chunks finish asynchronously while results are read.
			synchronized (rmiObjects) 
			{
				for (int index=0; index<rmiObjects.size(); index++)
				{
					// Get the object
					TcRmiObject rmi = (TcRmiObject)rmiObjects.elementAt(index);
					// Chunks not yet retrieved are skipped, so early calls return partial results.
					if (rmi.isRetrieved())
					{
						Vector partialData = (Vector)rmi.getRmiData(itemName);
						// Skip chunks that returned no data
						if (partialData != null) 
							rmiData.addAll(partialData);
					}
				}
			}
			return(rmiData);
		}
		// Other item names are taken from the count request's data.
		return(RequestHandler.getInstance().getRmiData(countRmiId, itemName));
	}

	/**	
	 ** Check if this is a sync call. -- This call is never sync.
	 ***********************************************************/
	public boolean isSynchronous()
	{
		return(false);
	}
}
