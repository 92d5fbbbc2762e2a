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
  * Retrieve Datasets Information
  * @see  SfRmiCall
  */
public final class TfinderTLMSDatasetsRmi extends SfRmiCall
{
	/**
	 * Only DATASETS is assembled from the paged requests. DATASETS_SUMMARY and other IDs come from
	 * the count request.
	 */
	public static final String DATASETS		        = "TFinder_TLMS_Datasets";
	public static final String DATASETS_SUMMARY	    = "TFinder_Datasets_Summary_General";

	/**
	  *  Constructor. Registers caller-specified RMI call to get info from TapeFinder server.
	  *  @param callerRmiInfo Specified RMI call for which information will be retrieved
	  */
	public TfinderTLMSDatasetsRmi(TcRmiInfo callerRmiInfo)
	{
		super(callerRmiInfo);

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

			// This cast requires SFUserLoginDataNode user data. On failure the exception is logged
			// and rmiObjects is set to null.
			rmiInfo.addRequestAttribute("vsamName",((SFUserLoginDataNode)(rmiInfo.getUserData())).getTapeStordataName());

			/* initialize and find how many keys there are to this particular RMI call (Keys are unique table entries (rows) */
			init();
			// getTotal has to complete before FilterToken is read, since the token is stored with
			// the count request under countRmiId.
			getTotal();

			String filterToken = (String)RequestHandler.getInstance().getRmiData(countRmiId, "FilterToken");

			// Filtering requires both a condition and a non-empty token. Otherwise rows are paged
			// by start key, sorted ascending.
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

			// Page size. Filtered page i starts at index i*500, so page 4 starts at 2000.
			int numRecordsRequest = 500;
			rmiInfo.addMethodBody("Dataset", "numRecordsRequest", Integer.toString(numRecordsRequest));

			/* for every key, add RMI call */
			for (int i = 0; i < getKeyCount(); i++)
			{
					/* clone the RMI call template (common elements), add unique elements, clear filter */
				TcRmiInfo rmiInfoClone = (TcRmiInfo)rmiInfo.clone();
				// The condition is removed from each clone because paging by token or key already
				// applies the selection.
				rmiInfoClone.clearFilter();
					/* add unique elements */
				if (usesFilter)
					rmiInfoClone.addMethodBody("Dataset", "startIndex", Integer.toString(i*numRecordsRequest));
				else
					rmiInfoClone.addMethodBody("Dataset", "startKey", (String)keys.elementAt(i));

					/* Create RMI request */
				TfinderTLMSDatasetsRmiObject rmiObject = new TfinderTLMSDatasetsRmiObject(rmiInfoClone);
				rmiObject.setSequenceId(i);
					rmiObject.addUpdateListener(this, new Class[] {TcRmiObjectEvent.class});
				rmiObjects.addElement(rmiObject);
			}
		}
		catch (Exception e)
		{	LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
			ls.logMessage(e);
			// When rmiObjects is null, getRmiData passes every request to the count request.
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
		/* Data other than the dataset table comes from the count request */
		if ((rmiObjects == null) || (!dataModelID.equals(DATASETS)))
			return RequestHandler.getInstance().getRmiData(countRmiId, dataModelID);
		/* add the data of each retrieved rmiObject to returnData */
		synchronized (rmiObjects)
		{	for (int i = 0; i < rmiObjects.size(); i++)
				if (((TcRmiObject)rmiObjects.elementAt(i)).isRetrieved())
				{	Vector data = (Vector)((TcRmiObject)rmiObjects.elementAt(i)).getRmiData(dataModelID);
					// Pages not yet retrieved are skipped, so an early call may return only part
					// of the table.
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
