package com.pelmelio.spacefinder.rmi.tfinder;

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
  * RMI call class for RMM dataset zoom information.  Note that the VSAM related call is used.
  *
  * @see  SfRmiCall
  */
public final class TfinderRMMZoomDatasetRmi extends SfRmiCall
{
	/**
	 * The only model ID this call serves. getRmiData returns null for every other ID, including
	 * when the requests failed to build.
	 */
	public static final String DETAIL			= "TFinder_RMM_Datasets";

	/**
	  *  Constructor. Registers caller-specified RMI call to get info from TapeFinder server.
	  *  @param callerRmiInfo Specified RMI call for which information will be retrieved
	  */
	public TfinderRMMZoomDatasetRmi(TcRmiInfo callerRmiInfo)
	{	super(callerRmiInfo);

		/* Set RMI call now */
		rmiInfo.setRmiCall("GetVsamRecords");

		/* Determine if RMI data should be encrypted; user can select encryption */
		rmiInfo.getUserData().setEncryptedCommunication(callerRmiInfo.getUserData().getUserSelectedEncryptionSetting());
		rmiInfo.getUserData().setUsesCredentials(true);

		/* create and initialize RMI calls to retrieve data */
		try
		{
			rmiInfo.addMethodBody("Dataset", "component", "TapeDataset");
			rmiInfo.addMethodBody("Dataset", "subComponent","");

			// The user data must be an SFUserLoginDataNode. A failed cast is logged by the catch
			// below and leaves rmiObjects null.
			rmiInfo.addRequestAttribute("vsamName",((SFUserLoginDataNode)(rmiInfo.getUserData())).getTapeStordataName());
			
			/* initialize and find how many keys there are to this particular RMI call (Keys are unique table entries (rows) */
			init();
			// The count request must finish first, because the filter token and the key list come
			// from its result.
			getTotal();

			String filterToken = (String)RequestHandler.getInstance().getRmiData(countRmiId, "FilterToken");

			// A filter is used only when there is both a condition and a non-empty token.
			// Otherwise the requests page by start key in ascending order.
			if(rmiInfo.hasCondition() && null != filterToken && filterToken.length() > 0)
				usesFilter = true;

			if (usesFilter)
			{
				rmiInfo.setRmiCall("GetVsamFilteredResult");
				rmiInfo.addMethodBody("Dataset", "filterToken", filterToken);
			}
			else
			{
				rmiInfo.addMethodBody("Dataset", "summaryRequest", "false");
				rmiInfo.addMethodBody("Dataset", "numTotalRequestOnly", "false");
				rmiInfo.addMethodBody("SortOrder", "ordering", "ascending");
			}

			// Rows per request. Filtered page i starts at index i*500, so page 2 starts at 1000.
			int numRecordsRequest = 500;
			rmiInfo.addMethodBody("Dataset", "numRecordsRequest", Integer.toString(numRecordsRequest));

			/* for every key, add RMI call */
			for (int i = 0; i < getKeyCount(); i++)
			{
					/* clone the RMI call template (common elements), add unique elements, clear filter */
				TcRmiInfo rmiInfoClone = (TcRmiInfo)rmiInfo.clone();
				// The condition is cleared on each page request because the token or start key
				// already limits the rows.
				rmiInfoClone.clearFilter();
					/* add unique elements */
				if (usesFilter)
					rmiInfoClone.addMethodBody("Dataset", "startIndex", Integer.toString(i*numRecordsRequest));
				else
					rmiInfoClone.addMethodBody("Dataset", "startKey", (String)keys.elementAt(i));
				
					/* Create RMI request */
				TfinderRMMZoomDatasetRmiObject rmiObject = new TfinderRMMZoomDatasetRmiObject(rmiInfoClone);
				rmiObject.setSequenceId(i);
					rmiObject.addUpdateListener(this, new Class[] {TcRmiObjectEvent.class});
				rmiObjects.addElement(rmiObject);
			}
		}
		catch (Exception e)
		{	LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
			ls.logMessage(e);
			// A null rmiObjects makes getRmiData return null for all IDs.
			rmiObjects = null;
		}
	}

	/**
	  * Gets retrieved data
	  * @param dataModelID String
	  * @return Object Returns retrieved data
	  */
	public Object getRmiData(String dataModelID)
	{	Vector returnData = new Vector();

		/* Only the dataset table is provided */
		if ((rmiObjects == null) || (!dataModelID.equals(DETAIL)))
			return null;

		/* add the data of each retrieved rmiObject to returnData */
		synchronized (rmiObjects)
		{	for (int i = 0; i < rmiObjects.size(); i++)
				if (((TcRmiObject)rmiObjects.elementAt(i)).isRetrieved())
				{	Vector data = (Vector)((TcRmiObject)rmiObjects.elementAt(i)).getRmiData(dataModelID);
					// Only retrieved pages are merged, so results may be partial while requests
					// are pending.
					if (data != null)
						returnData.addAll(data);
				}
		}
		/* Return completed returnData */
		return returnData;
	}

	/**
	* Returns true if child RMI calls should be retrieved synchronously or not.
		* @return boolean synchronous, if true, synchronous calls, asynchronous if false.
	*/
	public boolean isSynchronous()
	{	return false;
	}
}
