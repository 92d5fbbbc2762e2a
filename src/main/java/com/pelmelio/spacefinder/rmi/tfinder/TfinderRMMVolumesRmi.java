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

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
  * Retrieve RMM Volume Information
  * @see SfRmiCall
  */
public final class TfinderRMMVolumesRmi extends SfRmiCall
{
	/**
	 * VOLUMES is the only model ID built from the paged requests. The summary IDs below are
	 * answered by the count request through getRmiData.
	 */
	public static final String VOLUMES				= "TFinder_RMM_Volumes";
	public static final String VOLUMES_SUMMARY			= "TFinder_Volumes_Summary_General";
	public static final String VOLUMES_POOL_SUMMARY			= "TFinder_Volumes_Summary_VolumePool";
	public static final String RMM_MEDIA_SUMMARY	 		= "TFinder_Volumes_Summary_RMMMedia";

	/**
	  *  Constructor. Registers caller-specified RMI call to get info from TapeFinder server.
	  *  @param callerRmiInfo Specified RMI call for which information will be retrieved
	  */
	public TfinderRMMVolumesRmi(TcRmiInfo callerRmiInfo)
	{	super(callerRmiInfo);

		/* Set RMI call now */
		rmiInfo.setRmiCall("GetVsamRecords");
		
		/* Determine if RMI data should be encrypted; user can select encryption */
		rmiInfo.getUserData().setEncryptedCommunication(callerRmiInfo.getUserData().getUserSelectedEncryptionSetting());
		rmiInfo.getUserData().setUsesCredentials(true);
		
		/* create and initialize RMI calls to retrieve data */
		try
		{
			rmiInfo.addMethodBody("Dataset", "component", "TapeVolume");
			rmiInfo.addMethodBody("Dataset", "subComponent","");

			// The user data must be an SFUserLoginDataNode. Otherwise the cast throws, the catch
			// below logs it, and rmiObjects becomes null.
			rmiInfo.addRequestAttribute("vsamName",((SFUserLoginDataNode)(rmiInfo.getUserData())).getTapeStordataName());

			/* initialize and find how many keys there are to this particular RMI call (Keys are unique table entries (rows) */
			init();
			// getTotal must run after init and before FilterToken is read, because the token is
			// taken from the count request's result under countRmiId.
			getTotal();

			String filterToken = (String)RequestHandler.getInstance().getRmiData(countRmiId, "FilterToken");

			// Filtered paging needs both a condition and a non-empty token. A null or empty token
			// falls back to paging by key.
			if(rmiInfo.hasCondition() && null != filterToken && filterToken.length() > 0)
				usesFilter = true;

			if (usesFilter)
			{
				// A filtered request pages through the server-side result named by the token, so
				// the summary and sort fields of the else branch are not sent.
				rmiInfo.setRmiCall("GetVsamFilteredResult");
				rmiInfo.addMethodBody("Dataset", "filterToken", filterToken);
			}
			else
			{
				rmiInfo.addMethodBody("Dataset", "summaryRequest", "false");
				rmiInfo.addMethodBody("Dataset", "numTotalRequestOnly", "false");
				rmiInfo.addMethodBody("SortOrder", "ordering", "ascending");
			}
			
			// Page size shared by every request. In filtered mode page i starts at index i*500, so
			// page 3 starts at 1500.
			int numRecordsRequest = 500;
			rmiInfo.addMethodBody("Dataset", "numRecordsRequest", Integer.toString(numRecordsRequest));
	
			/* for every key, add RMI call */
			for (int i = 0; i < getKeyCount(); i++)
			{
					/* clone the RMI call template (common elements), add unique elements, clear filter */
				TcRmiInfo rmiInfoClone = (TcRmiInfo)rmiInfo.clone();
				// Each page request drops the condition, since the token or start key already
				// selects the rows.
				rmiInfoClone.clearFilter();
					/* add unique elements */
				if (usesFilter)
					rmiInfoClone.addMethodBody("Dataset", "startIndex", Integer.toString(i*numRecordsRequest));
				else
					rmiInfoClone.addMethodBody("Dataset", "startKey", (String)keys.elementAt(i));

					/* Create RMI request */
				TfinderRMMVolumesRmiObject rmiObject = new TfinderRMMVolumesRmiObject(rmiInfoClone);
				// The sequence id records the page's position so results can be kept in page
				// order.
				rmiObject.setSequenceId(i);
					rmiObject.addUpdateListener(this, new Class[] {TcRmiObjectEvent.class});
				rmiObjects.addElement(rmiObject);
			}
		}
		catch (Exception e)
		{	LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
			ls.logMessage(e);
			// With rmiObjects null, getRmiData answers every model ID from the count request
			// instead.
			rmiObjects = null;
		}
	}

	/**
	 * Custom RMI code to convert HH:MM:SS time format
	 * to YYYY-mm-DD HH:MM:SS
	 */
	protected void customizeFilter()
	{

        // Create a DOM parser
       Node root = null;
        try
        {
            DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder domBuilder = domFactory.newDocumentBuilder();
            Document document = domBuilder.newDocument();
        }
        catch (ParserConfigurationException e)
        {
            LogService ls = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
            ls.logMessage(e);
        }
        catch (FactoryConfigurationError e)
        {
            LogService ls = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
            ls.logMessage(e.toString(), 1);
        }

		// Only requests with a condition carry Predicate elements to rewrite.
		if (rmiInfo.hasCondition())
		{
			/* Get access to the methodBody elements */
			Vector elements = rmiInfo.getMethodBodyElements();

			/* Parses through methodBody elements */
			for (int i =0 ; i < elements.size() ; i++)
			{
				/* Change the <time> value of creation time predicates to <date> <time> format here. */
				if (((Element)elements.elementAt(i)).getTagName().equals("Condition"))
				{
					Element cond = (Element)elements.elementAt(i);

					NodeList preds = cond.getElementsByTagName("Predicate");

					/* Looping through each of the predicates.
					 * Predicates are parsed as such to determine how the RMI call will queried/filtered.
					 */
					for(int j = 0 ;j < preds.getLength();j++)
					{
						/* Returns the predicate element */
						Element pred = (Element)preds.item(j);
						String valueName = pred.getAttribute("valueName");

						// Each mvcrtime operand gets a zero date prefixed, so 12:30:00 becomes
						// 0000-00-00 12:30:00. Running this twice on the same elements would add
						// the prefix twice.
						if(valueName.equals("mvcrtime"))
						{
							String testValue = pred.getAttribute("operand1");
							pred.setAttribute("operand1", "0000-00-00 " + testValue);
						}
					}
				}
			}
		}
	}
    
	/**
	  * Gets retrieved data
	  * @param dataModelID String
	  * @return Object Returns retrieved data
	  */
	public Object getRmiData(String dataModelID)
	{	Vector returnData = new Vector();
		/* Data other than the volume table comes from the count request */
		if ((rmiObjects == null) || (!dataModelID.equals(VOLUMES)))
			return RequestHandler.getInstance().getRmiData(countRmiId, dataModelID);
		/* add the data of each retrieved rmiObject to returnData */
		synchronized (rmiObjects)
		{	for (int i = 0; i < rmiObjects.size(); i++)
				if (((TcRmiObject)rmiObjects.elementAt(i)).isRetrieved())
				{	Vector data = (Vector)((TcRmiObject)rmiObjects.elementAt(i)).getRmiData(dataModelID);
					// Pages still in flight are skipped, because calls are asynchronous. Earlier
					// calls may return only part of the table.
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
