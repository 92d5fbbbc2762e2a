/*
 * Fetches HSM detail records of the Error subcomponent, one child request per key or per
 * 500-record block. The constructor sets up rmiInfo, picks the filtered call when a condition
 * exists and a non-empty FilterToken is stored under countRmiId, and clones rmiInfo into one
 * TRecallHSMActivityJobErrorRmiObject per key, each sending update events back here.
 * customizeFilter builds a Condition of vdate and jbn predicates, filled from the caller's
 * condition. getRmiData joins the tables parsed by each retrieved child.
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

public class TRecallHSMActivityJobErrorRmi extends SfRmiCall
{
	public static final String ERROR = "TRecall_Activity_Activity_Job_Error";
	
	public TRecallHSMActivityJobErrorRmi(TcRmiInfo rmiInfo)
	{
		super(rmiInfo);
		
		this.rmiInfo.setRmiCall("GetVsamRecords");
		this.rmiInfo.getUserData().setEncryptedCommunication(rmiInfo.getUserData().getUserSelectedEncryptionSetting());
		this.rmiInfo.getUserData().setUsesCredentials(true);
		
		try
		{
			this.rmiInfo.addMethodBody("Dataset", "component", "HSMDetailDataset");
			this.rmiInfo.addMethodBody("Dataset", "subComponent", "Error");
			// The cast requires the user data to be an SFUserLoginDataNode; otherwise
			// ClassCastException reaches the catch and rmiObjects becomes null.
			this.rmiInfo.addRequestAttribute("vsamName", ((SFUserLoginDataNode)this.rmiInfo.getUserData()).getHsmName());
			init();
			getTotal();

			// Check if we are doing a filtered request
			// (Doing a request to get the filtertoken first)
			String filterToken = (String)RequestHandler.getInstance().getRmiData(countRmiId,"FilterToken");
			// Both a condition and a non-empty token are required; without them the unfiltered
			// settings below are used.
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

			// Page size of 500 records, set on rmiInfo before the loop clones it per key; filtered
			// offsets step by the same 500.
			this.rmiInfo.addMethodBody("Dataset", "numRecordsRequest", Integer.toString(500));
			
			// For each key, make a request.
			for(int i = 0 ; i < getKeyCount() ; i++)
			{
				// A separate clone per child with the filter cleared keeps each start value off
				// the shared rmiInfo.
				TcRmiInfo keyInfo = (TcRmiInfo) this.rmiInfo.clone();
				keyInfo.clearFilter();
				
				// Setup Filtered request
				if (usesFilter)
				{
					// For i = 2 the offset is "1000".
					keyInfo.addMethodBody("Dataset", "startIndex", Integer.toString(500*i));
				}
				// Setup unfiltered request
				else
				{
					keyInfo.addMethodBody("Dataset", "startKey", (String)keys.elementAt(i));
				}
	
				TRecallHSMActivityJobErrorRmiObject trecallHSMActivityJobErrorRmiObj = new TRecallHSMActivityJobErrorRmiObject(keyInfo);
				trecallHSMActivityJobErrorRmiObj.setSequenceId(i);
							
				Class[] updateEventClasses = { TcRmiObjectEvent.class };
				trecallHSMActivityJobErrorRmiObj.addUpdateListener(this, updateEventClasses);
				rmiObjects.add(trecallHSMActivityJobErrorRmiObj);
			}
		}
		catch(Exception e)
		{
			// A build failure is logged and rmiObjects becomes null, which routes getRmiData to
			// RequestHandler.
			LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
			ls.logMessage(e);
			rmiObjects = null;
		}
	}

	/**
	 * Builds one Condition holding equal Predicates on vdate and jbn and puts it into the method
	 * body.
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
			Element jbn = document.createElement("Predicate");
			
			la.appendChild(vdate);
			la.appendChild(jbn);

			jbn.setAttribute("valueNameSpace", "HSMDetailDataset");
			jbn.setAttribute("valueName", "jbn");
			// jbn and vdate start with no operand1 and receive values only from matching
			// predicates in an existing condition.
			jbn.setAttribute("operator", "equal");
									
			vdate.setAttribute("valueNameSpace", "HSMDetailDataset");
			vdate.setAttribute("valueName", "vdate");
			vdate.setAttribute("operator", "equal");
						
			// With no caller condition, the new Condition is appended to the existing body and
			// every other element is kept.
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
						// Searches all descendant Predicates; vdate and jbn operand1 values are
						// copied, with the last match winning on duplicates, and the old Condition
						// is dropped while non-Condition elements keep their order.
						NodeList conditionList = el.getElementsByTagName("Predicate");
						for (int j = 0; j < conditionList.getLength(); j++) 
						{
							Element predicate = (Element) conditionList.item(j);
					        String dataName = predicate.getAttribute("valueName");		        
					        if(dataName.equals("vdate"))
					        	vdate.setAttribute("operand1", predicate.getAttribute("operand1"));		        
					        else if(dataName.equals("jbn"))					        	
					        	jbn.setAttribute("operand1", predicate.getAttribute("operand1"));
						}
					}
					else // Add non-conditions elements back into body
					{	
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
	 * For the ERROR key, the tables parsed by each retrieved child are appended in rmiObjects
	 * order, skipping unretrieved children and null replies. Other keys, or a null rmiObjects, go
	 * to RequestHandler under countRmiId.
	 */
	public Object getRmiData(String uniqueKey)
	{
		Vector table = new Vector();
		if((rmiObjects != null) && (uniqueKey.equals(ERROR)))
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
