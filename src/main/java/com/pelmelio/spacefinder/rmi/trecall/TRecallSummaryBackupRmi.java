package com.pelmelio.spacefinder.rmi.trecall;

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

/**
 * A class that retrieves the BCDS backup summary
 * information in a single request.
 */
public class TRecallSummaryBackupRmi extends SfRmiCall
{
	/***********************************************************
	 ** Constant Definitions
	 ***********************************************************/
	public static final String SUMMARY_STATISTICS = "TRecall_BCDS_Summary-Backup_Summary_Statistics";
	/**
	 * The constant names say recalled and recalls but the values name backup items, so callers
	 * must use these constants and not the migrate/recall ones.
	 */
	public static final String MOST_RECALLED =	"TRecall_BCDS_Summary-Backup_MostBackedUp";	
	public static final String LARGEST_RECALLS = "TRecall_BCDS_Summary-Backup_LargestBackups";
	
	/**
	 ** Constructor - Initializes data for the BCDS summary information
	 ***********************************************************/
	public TRecallSummaryBackupRmi(TcRmiInfo rInfo)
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
	    	// Requests summary totals only from HSMDetailDataset; the empty subComponent and
	    	// summaryRequest flag set it apart from the detail call.
	    	rmiInfo.addMethodBody("Dataset", "component", "HSMDetailDataset");
	    	rmiInfo.addMethodBody("Dataset", "subComponent", "");

	    	// Make sure only the total number of records is retrieved
	    	rmiInfo.addMethodBody("Dataset", "numTotalRequestOnly", "true");

	    	rmiInfo.addMethodBody("Dataset", "summaryRequest", "true");

	    	// Set the attribute if provided
	    	rmiInfo.addRequestAttribute("vsamName", ((SFUserLoginDataNode)rmiInfo.getUserData()).getHsmName());

	    	// Initialize the data
	    	init();

	    	// Retrieve a single set of data
	    	TcRmiInfo newInfo = (TcRmiInfo)rmiInfo.clone();
	    	// One cloned request with sequence id 0, so getRmiData reads element 0 only; getTotal
	    	// must stay 1 to match.
	    	TRecallSummaryBackupRmiObject summaryObj = new TRecallSummaryBackupRmiObject(newInfo);
	    	summaryObj.setSequenceId(0);
	    	summaryObj.addUpdateListener(this, new Class[] {TcRmiObjectEvent.class});
	    	rmiObjects.addElement(summaryObj);
	    }
	    catch (Exception e)
	    {
	    	((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
	    	// A null rmiObjects marks a failed setup; getRmiData checks for it and returns an
	    	// empty vector.
	    	rmiObjects = null;
	    }
	    
	}

	/**
	 ** Customize Filter - Override this call if the call has special filtering requirements. This call
	 **   can be overridden to provide the distinction. This is used when the overall request is divided
	 **   into sub parts and if different filtering (such as user filtering) is required for the different
	 **   requests made.
	 **
	 ***********************************************************/
	protected void customizeFilter()
	{
		// Get the method body contents
		Vector methodBody = rmiInfo.getMethodBodyElements();
		
		// Build a DOM from this filter
		try
		{
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document dom = builder.newDocument();
			// The new root Condition is appended to the method body, and any earlier condition is
			// copied into it first, so the existing filter is kept and the backup rules are added
			// to it.
			Element element = dom.createElement("Condition"); 
			dom.appendChild(element);
			
			methodBody.addElement(element);
			
			// If the element had an existing condition then add that first.
			if (rmiInfo.hasCondition())
			{
				// Element 0 of the method body is taken to be the existing condition when
				// hasCondition is true.
				Element childElement = (Element)methodBody.elementAt(0);
				// importNode copies the node into this document, since a node from another DOM
				// cannot be appended directly.
				Node childNode = (Node)dom.importNode(childElement, true);
				element.appendChild(childNode);
			}

			// Now add a new condition to force the type to be backup
			Element predicate = dom.createElement("Predicate");
			predicate.setAttribute("valueNameSpace", "HSMDetailDataset");
			predicate.setAttribute("valueName", "type"); 
			// Limits type to the range 7 to 8; these two values select backup rows.
			predicate.setAttribute("operator", "between");
			predicate.setAttribute("operand1", "7");
			predicate.setAttribute("operand2", "8");
			element.appendChild(predicate);

			// Add the vtype condition
			Element orelement = dom.createElement("Condition");
			orelement.setAttribute("logicalOperator", "or");
			element.appendChild(orelement);

			// Now add the condition for vtype and rc
			Element andelement = dom.createElement("Condition");
			andelement.setAttribute("logicalOperator", "and");
			orelement.appendChild(andelement);

			// Add the condition for vtype 1 rows
			predicate = dom.createElement("Predicate");
			predicate.setAttribute("valueNameSpace", "HSMDetailDataset");
			predicate.setAttribute("valueName", "vtype"); 
			predicate.setAttribute("operator", "equal");
			predicate.setAttribute("operand1", "1");
			andelement.appendChild(predicate);

			// Add the condition for only successful results rows
			predicate = dom.createElement("Predicate");
			predicate.setAttribute("valueNameSpace", "HSMDetailDataset");
			predicate.setAttribute("valueName", "rc"); 
			predicate.setAttribute("operator", "equal");
			predicate.setAttribute("operand1", "0");
			andelement.appendChild(predicate);

			predicate = dom.createElement("Predicate");
			predicate.setAttribute("valueNameSpace", "HSMDetailDataset");
			predicate.setAttribute("valueName", "vtype"); 
			predicate.setAttribute("operator", "equal");
			predicate.setAttribute("operand1", "6");
			orelement.appendChild(predicate);
		}
		catch (ParserConfigurationException e)
		{
			((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
		}
		catch (FactoryConfigurationError e)
		{
			((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e.toString(), 1);
		}
	}
	
	/** 
	 ** Get the number of servers involved - This is 1
	 ***********************************************************/
	public int getTotal()
	{
		return(1);
	}

	/**
	 ** Return the RMI data for a specific item
	 ***********************************************************/
	public Object getRmiData(String itemName)
	{
		// Use the RMI objects vector to determine the data for a specific item.
		Vector rmiData = new Vector();
		if (rmiObjects != null)
		{
			// Only one sub-request exists, so element 0 holds all the data.
			TcRmiObject rmi = (TcRmiObject)rmiObjects.elementAt(0);
			// Until the reply is retrieved, an empty vector is returned rather than null.
			if (rmi.isRetrieved())
				rmiData = (Vector)(rmi.getRmiData(itemName));
		}
		else
		{
			// If the rmi info is null then return an error
			String msg = "Unrecognized Item" + itemName;
			IllegalArgumentException e = new IllegalArgumentException(msg);
			((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
		}
		return(rmiData);
	}

	/**	
	 ** Check if this is a sync call. -- This call is never sync.
	 ***********************************************************/
	public boolean isSynchronous()
	{
		return(false);
	}
}
