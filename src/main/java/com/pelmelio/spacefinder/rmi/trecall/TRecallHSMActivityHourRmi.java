/*
 * Fetches HSM summary records for an hourly activity view, split into one child request per key or
 * per 500-record block. The constructor configures the shared rmiInfo, chooses a filtered or an
 * unfiltered call, and clones rmiInfo into one TRecallHSMActivityHourRmiObject per key, each
 * reporting back through update events. customizeFilter swaps a fixed predicate tree, dated today,
 * into the method body. getRmiData parses every retrieved child's raw data element into one table.
 */
package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.lang.TCDate;
import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.rmi.event.TcRmiObjectEvent;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.rmi.SfRmiCall;
import com.pelmelio.spacefinder.rmi.factories.SfZoomDateRangeTableFactory;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TRecallHSMActivityHourRmi extends SfRmiCall
{
	/**
	 * Key under which getRmiData returns the merged hourly table; the child object also passes it
	 * from its no-argument getRmiData.
	 */
	public static final String HOUR = "TRecall_Activity_Activity_Hour";
	
	public TRecallHSMActivityHourRmi(TcRmiInfo rmiInfo)
	{
		super(rmiInfo);
		
		this.rmiInfo.setRmiCall("GetVsamRecords");
		this.rmiInfo.getUserData().setEncryptedCommunication(rmiInfo.getUserData().getUserSelectedEncryptionSetting());
		this.rmiInfo.getUserData().setUsesCredentials(true);
		
		try
		{
			this.rmiInfo.addMethodBody("Dataset", "component", "HSMSummaryDataset");
			this.rmiInfo.addMethodBody("Dataset", "subComponent", "");
			// The cast requires the user data to be an SFUserLoginDataNode; any other type throws
			// ClassCastException, which the catch below turns into a null rmiObjects.
			this.rmiInfo.addRequestAttribute("vsamName", ((SFUserLoginDataNode)this.rmiInfo.getUserData()).getHsmName());
			init();
			getTotal();

			// Check if we are doing a filtered request
			// (Doing a request to get the filtertoken first)
			String filterToken = (String)RequestHandler.getInstance().getRmiData(countRmiId,"FilterToken");
			// Filtering needs a condition and a non-null, non-empty token; otherwise usesFilter is
			// not set here and the summary, total-only and ordering settings below are used.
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
				// Each child gets its own clone with the filter cleared, so the per-key start
				// value added below is not put on the shared rmiInfo.
				TcRmiInfo keyInfo = (TcRmiInfo) this.rmiInfo.clone();
				keyInfo.clearFilter();
				
				// Setup Filtered request
				if (usesFilter)
				{
					// Filtered paging uses offsets: for i = 0, 1 and 2 the start indexes are "0",
					// "500" and "1000".
					keyInfo.addMethodBody("Dataset", "startIndex", Integer.toString(500*i));
				}
				// Setup unfiltered request
				else
				{
					keyInfo.addMethodBody("Dataset", "startKey", (String)keys.elementAt(i));
				}
	
				TRecallHSMActivityHourRmiObject trecallHSMActivityHourRmiObj = new TRecallHSMActivityHourRmiObject(keyInfo);
				trecallHSMActivityHourRmiObj.setSequenceId(i);
							
				Class[] updateEventClasses = { TcRmiObjectEvent.class };
				trecallHSMActivityHourRmiObj.addUpdateListener(this, updateEventClasses);
				rmiObjects.add(trecallHSMActivityHourRmiObj);
			}
		}
		catch(Exception e)
		{
			// Any failure while building the requests is logged and rmiObjects becomes null, which
			// makes getRmiData answer from RequestHandler instead of from children.
			LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
			ls.logMessage(e);
			rmiObjects = null;
		}
	}

	/**
	 * Rebuilds the filter as one Condition element tree and puts it into the method body in place
	 * of existing Condition elements.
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

			// Tree built here: la holds vkey, vhour, vdate and the nested Condition named and,
			// which has logicalOperator or and holds vtype1 plus dvc; dvc in turn holds rc greater
			// than 0 and vtype6.
			Element la = document.createElement("Condition");
			Element and = document.createElement("Condition");
			and.setAttribute("logicalOperator", "or");
			Element dvc = document.createElement("Condition");
			document.appendChild(la);

			
			Element vdate = document.createElement("Predicate");			
			Element vkey = document.createElement("Predicate");
			Element vhour = document.createElement("Predicate");
			Element rc = document.createElement("Predicate");
			Element vtype1 = document.createElement("Predicate");
			Element vtype6 = document.createElement("Predicate");
	
			la.appendChild(vkey);
			la.appendChild(vhour);
			la.appendChild(vdate);
			la.appendChild(and);
			
			and.appendChild(vtype1);	
			dvc.appendChild(rc);
			dvc.appendChild(vtype6);
			and.appendChild(dvc);


			vkey.setAttribute("valueNameSpace", "HSMSummaryDataset");
			vkey.setAttribute("valueName", "vkey");
			vkey.setAttribute("operator", "equal");
			vkey.setAttribute("operand1", "");
			
			vtype1.setAttribute("valueNameSpace", "HSMSummaryDataset");
			vtype1.setAttribute("valueName", "vtype");
			vtype1.setAttribute("operator", "equal");
			vtype1.setAttribute("operand1", "1");
			
			vtype6.setAttribute("valueNameSpace", "HSMSummaryDataset");
			vtype6.setAttribute("valueName", "vtype");
			vtype6.setAttribute("operator", "equal");
			vtype6.setAttribute("operand1", "6");
			
			rc.setAttribute("valueNameSpace", "HSMSummaryDataset");
			rc.setAttribute("valueName", "rc");
			rc.setAttribute("operator", "greaterThan");
			rc.setAttribute("operand1", "0");
						
			vdate.setAttribute("valueNameSpace", "HSMSummaryDataset");
			vdate.setAttribute("valueName", "vdate");
			vdate.setAttribute("operator", "equal");
			// The default vdate is the current local date as rendered by TCDate.toString; it is
			// overwritten below when the caller's condition carries a vdate predicate.
			Date now = (new GregorianCalendar()).getTime();
			TCDate date = new TCDate(now);
			vdate.setAttribute("operand1", date.toString());
			
			vhour.setAttribute("valueNameSpace", "HSMSummaryDataset");
			vhour.setAttribute("valueName", "vhour");
			vhour.setAttribute("operator", "between");
			vhour.setAttribute("operand1", "0");
			vhour.setAttribute("operand2", "23");		
			
			
			if(rmiInfo.hasCondition())
			{	
				// Existing Condition elements are dropped, and every other body element is kept in
				// its original order in temp.
				for(int i = 0 ; i < rmiBody.size() ; i++)
				{
					Element rec = (Element) rmiBody.elementAt(i);
					if(rec.getTagName().equals("Condition"))
					{	
						Element el = (Element) rmiBody.get(i);
						// getElementsByTagName searches all descendants, so nested Predicates
						// count too; if several have valueName vdate, the last one's operand1
						// wins, and all other predicates are discarded.
						NodeList conditionList = el.getElementsByTagName("Predicate");
						for (int j = 0; j < conditionList.getLength(); j++) 
						{
							Element predicate = (Element) conditionList.item(j);
					        String dataName = predicate.getAttribute("valueName");		        
					        if(dataName.equals("vdate"))
					        	vdate.setAttribute("operand1", predicate.getAttribute("operand1"));		        
					        	        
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
	 * For the HOUR key, one SfZoomDateRangeTableFactory parses each retrieved child's data element
	 * into a single table; children not yet retrieved are skipped, so a partial or empty Vector
	 * can come back. Any other key, or a null rmiObjects after a constructor failure, is answered
	 * from RequestHandler under countRmiId.
	 */
	public Object getRmiData(String uniqueKey)
	{
		Vector table = new Vector();
		if((rmiObjects != null) && (uniqueKey.equals(HOUR)))
		{
			synchronized(rmiObjects)
			{
				SfZoomDateRangeTableFactory parser = new SfZoomDateRangeTableFactory(HOUR);

				for(int i = 0 ; i < rmiObjects.size() ; i++)
				{
					if(((TcRmiObject) rmiObjects.elementAt(i)).isRetrieved())
					{
						parser.parse(((TcRmiObject) rmiObjects.elementAt(i)).getDataElement(),table);						
					}
				}
			}
			
			return table;
		}
		return  RequestHandler.getInstance().getRmiData(countRmiId, uniqueKey);
	}
	
	public boolean isSynchronous()
	{
		return false;
	}
}
