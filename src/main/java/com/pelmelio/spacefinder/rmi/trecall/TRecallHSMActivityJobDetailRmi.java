/*
 * Fetches HSM detail records of the Job subcomponent, split into one child request per key or per
 * 500-record block. The constructor prepares rmiInfo, switches to GetVsamFilteredResult when a
 * condition exists and RequestHandler holds a non-empty FilterToken under countRmiId, and clones
 * rmiInfo into one TRecallHSMActivityJobDetailRmiObject per key. customizeFilter supplies the
 * Condition tree, taking vdate and vkey from the caller's condition. getRmiData concatenates the
 * tables each retrieved child parses for itself.
 */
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

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TRecallHSMActivityJobDetailRmi extends SfRmiCall
{
	public static final String DETAIL = "TRecall_Activity_Activity_Job_Detail";
	
	public TRecallHSMActivityJobDetailRmi(TcRmiInfo rmiInfo)
	{
		super(rmiInfo);
		
		this.rmiInfo.setRmiCall("GetVsamRecords");
		this.rmiInfo.getUserData().setEncryptedCommunication(rmiInfo.getUserData().getUserSelectedEncryptionSetting());
		this.rmiInfo.getUserData().setUsesCredentials(true);
		
		try
		{
			this.rmiInfo.addMethodBody("Dataset", "component", "HSMDetailDataset");
			this.rmiInfo.addMethodBody("Dataset", "subComponent", "Job");
			init();
			
			// The cast requires the user data to be an SFUserLoginDataNode; otherwise
			// ClassCastException reaches the catch below and rmiObjects becomes null.
			this.rmiInfo.addRequestAttribute("vsamName", ((SFUserLoginDataNode)this.rmiInfo.getUserData()).getHsmName());
			getTotal();
			
			// Check if we are doing a filtered request (Doing a request to get the filtertoken first)
			String filterToken = (String)RequestHandler.getInstance().getRmiData(countRmiId,"FilterToken");
			// Filtering needs both a condition and a non-empty token; otherwise the unfiltered
			// summary, total-only and ordering settings are used.
			if ((this.rmiInfo.hasCondition()) && (filterToken != null) && (filterToken.length() > 0))
			{
				usesFilter = true;
			}
			
			// Setup filtered request
			if (usesFilter)
			{
				this.rmiInfo.setRmiCall("GetVsamFilteredResult");
				this.rmiInfo.addMethodBody("Dataset", "filterToken", filterToken);
			}
			// Setup unfiltered request
			else
			{
				this.rmiInfo.addMethodBody("Dataset", "summaryRequest", "false");
				this.rmiInfo.addMethodBody("Dataset", "numTotalRequestOnly", "false");
				this.rmiInfo.addMethodBody("SortOrder", "ordering", "ascending");
			}

			// Page size of 500 records, set on rmiInfo before the loop clones it per key; the
			// filtered startIndex below steps by the same 500.
			this.rmiInfo.addMethodBody("Dataset", "numRecordsRequest", Integer.toString(500));
			
			// For each key, make a request.
			for(int i = 0 ; i < getKeyCount() ; i++)
			{
				// Each child works on its own clone with the filter cleared, so its start value
				// stays off the shared rmiInfo.
				TcRmiInfo keyInfo = (TcRmiInfo) this.rmiInfo.clone();
				keyInfo.clearFilter();
				
				// Setup Filtered request
				if (usesFilter)
				{
					// Offset example: the child at i = 3 starts at index "1500".
					keyInfo.addMethodBody("Dataset", "startIndex", Integer.toString(500*i));
				}
				// Setup unfiltered request
				else
				{
					keyInfo.addMethodBody("Dataset", "startKey", (String)keys.elementAt(i));
				}
	
				TRecallHSMActivityJobDetailRmiObject trecallHSMActivityJobDetailRmiObj = new TRecallHSMActivityJobDetailRmiObject(keyInfo);
				trecallHSMActivityJobDetailRmiObj.setSequenceId(i);
							
				Class[] updateEventClasses = { TcRmiObjectEvent.class };
				trecallHSMActivityJobDetailRmiObj.addUpdateListener(this, updateEventClasses);
				rmiObjects.add(trecallHSMActivityJobDetailRmiObj);
			}
		}
		catch(Exception e)
		{
			// A failure while building the requests is logged and rmiObjects becomes null, so
			// getRmiData falls back to RequestHandler.
			LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
			ls.logMessage(e);
			rmiObjects = null;
		}
	}

	/**
	 * Builds one Condition of four equal Predicates on vkey, vhour, vdate and vtype and puts it
	 * into the method body.
	 */
	protected void customizeFilter()
	{
		Vector rmiBody = rmiInfo.getMethodBodyElements();
		Vector temp = new Vector();
		try
		{
			DocumentBuilderFactory documentbuilderfactory = DocumentBuilderFactory.newInstance();
	        DocumentBuilder documentBuilder = documentbuilderfactory.newDocumentBuilder();
	        Document document = documentBuilder.newDocument();

			Element la = document.createElement("Condition");
			document.appendChild(la);
			
			Element vdate = document.createElement("Predicate");			
			Element vkey = document.createElement("Predicate");
			Element vhour = document.createElement("Predicate");
			Element vtype6 = document.createElement("Predicate");
	
			la.appendChild(vkey);
			la.appendChild(vhour);
			la.appendChild(vdate);
			la.appendChild(vtype6);

			vkey.setAttribute("valueNameSpace", "HSMDetailDataset");
			vkey.setAttribute("valueName", "vkey");
			vkey.setAttribute("operator", "equal");
			
			vtype6.setAttribute("valueNameSpace", "HSMDetailDataset");
			vtype6.setAttribute("valueName", "vtype");
			vtype6.setAttribute("operator", "equal");
			// The element named vtype6 compares vtype to "3".
			vtype6.setAttribute("operand1", "3");
									
			vdate.setAttribute("valueNameSpace", "HSMDetailDataset");
			vdate.setAttribute("valueName", "vdate");
			vdate.setAttribute("operator", "equal");
			
			vhour.setAttribute("valueNameSpace", "HSMDetailDataset");
			vhour.setAttribute("valueName", "vhour");
			vhour.setAttribute("operator", "equal");
			// vhour is fixed at "26" and is never overwritten from the caller's condition.
			vhour.setAttribute("operand1", "26");
						
			// With no caller condition, the new Condition is appended to the existing body with
			// all other elements kept, and vkey and vdate go out with no operand1.
			if(!rmiInfo.hasCondition())
			{
				rmiBody.add(document.getDocumentElement());
				rmiInfo.setMethodBodyElements(rmiBody);
				return;
			}
			else
			{	
				for(int i = 0 ; i < rmiBody.size() ; i++)
				{
					Element rec = (Element) rmiBody.elementAt(i);
					if(rec.getTagName().equals("Condition"))
					{	
						Element el = (Element) rmiBody.get(i);
						// Searches all descendant Predicates; vdate and vkey operand1 values are
						// copied over, with the last match winning when a name appears twice, and
						// every other predicate is dropped along with its Condition.
						NodeList conditionList = el.getElementsByTagName("Predicate");
						for (int j = 0; j < conditionList.getLength(); j++) 
						{
							Element predicate = (Element) conditionList.item(j);
					        String dataName = predicate.getAttribute("valueName");		        
					        
					        if(dataName.equals("vdate"))
					        	vdate.setAttribute("operand1", predicate.getAttribute("operand1"));
					        else if(dataName.equals("vkey"))
					        	vkey.setAttribute("operand1", predicate.getAttribute("operand1"));
					        
						}
					}
					else // Add non-conditions elements back into body
					{	
						// Non-Condition elements keep their original order ahead of the new
						// Condition added below.
						temp.add(rmiBody.get(i));
					}
				}
			}
			
			temp.add(document.getDocumentElement());
			rmiInfo.setMethodBodyElements(temp);		
		}
		catch (ParserConfigurationException pce) 
		{pce.printStackTrace();}
		catch (FactoryConfigurationError e) 
		{e.printStackTrace();}
	}
	
	/**
	 * For the DETAIL key, each retrieved child is asked for its own parsed table and the rows are
	 * appended in rmiObjects order; unretrieved children and null replies are skipped. Other keys,
	 * or a null rmiObjects after a failed constructor, go to RequestHandler under countRmiId.
	 */
	public Object getRmiData(String uniqueKey)
	{
		Vector table = new Vector();
		if((rmiObjects != null) && (uniqueKey.equals(DETAIL)))
		{
			synchronized(rmiObjects)
			{	
				// Go through each request, since all requests will come back as
				// replys, merge all the data nodes.
				for(int i = 0 ; i < rmiObjects.size() ; i++)
				{
					if(((TcRmiObject) rmiObjects.elementAt(i)).isRetrieved())
					{
						Vector reply = (Vector) ((TcRmiObject) rmiObjects.elementAt(i)).getRmiData(uniqueKey);
						if(reply != null)
						{
							table.addAll(reply);
						}
					}
				}
			}
			return table;
		}
		return RequestHandler.getInstance().getRmiData(countRmiId, uniqueKey);
	}
	
	public boolean isSynchronous()
	{
		return false;
	}
}
