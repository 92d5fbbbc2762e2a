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
 ** A class that retrieves the MCDS migrate/recall summary
 ** information in a single request.
 **
 ***********************************************************/
public class TRecallSummaryMigrateRecallRmi extends SfRmiCall
{
	/***********************************************************
	 ** Constant Definitions
	 ***********************************************************/
		public static final String SUMMARY_STATISTICS = "TRecall_MCDS_Summary-Migrate-Recall_Summary_Statistics";
		/**
		 * Item names for the migrate/recall summary; TRecallSummaryMigrateRecallRmiObject
		 * dispatches on these exact strings.
		 */
		public static final String MOST_RECALLED =	"TRecall_MCDS_Summary-Migrate-Recall_MostRecalled";
		public static final String LARGEST_RECALLS = "TRecall_MCDS_Summary-Migrate-Recall_LargestRecalls";
	
	/**
	 ** Constructor - Initializes data for the migrate summary information
	 ***********************************************************/
	public TRecallSummaryMigrateRecallRmi(TcRmiInfo rInfo)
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
	    	// Same summary-only request as the backup summary call; only the type range in
	    	// customizeFilter differs.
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
	    	// One cloned request with sequence id 0; getRmiData reads element 0 only and getTotal
	    	// returns 1 to match.
	    	TRecallSummaryMigrateRecallRmiObject summaryObj = new TRecallSummaryMigrateRecallRmiObject(newInfo);
	    	summaryObj.setSequenceId(0);
	    	summaryObj.addUpdateListener(this, new Class[] {TcRmiObjectEvent.class});
	    	rmiObjects.addElement(summaryObj);
	    }
	    catch (Exception e)
	    {
	    	((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
	    	// A null rmiObjects marks a failed setup; getRmiData then logs and returns an empty
	    	// vector.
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

		Element element, predicate, orelement, andelement;

		// Build a DOM from this filter
		try
		{
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document dom = builder.newDocument();
			// The new root Condition is appended to the method body, and any earlier condition is
			// copied into it first, so the existing filter is kept and narrowed.
			element = dom.createElement("Condition"); 
			dom.appendChild(element);
			
			methodBody.addElement(element);
			
			// If the element had an existing condition then add that first.
			if (rmiInfo.hasCondition())
			{
				// Element 0 of the method body is taken to be the existing condition when
				// hasCondition is true.
				Element childElement = (Element)methodBody.elementAt(0);
				Node childNode = (Node)dom.importNode(childElement, true);
				element.appendChild(childNode);
			}

			// Now add a new condition to force the type to be migrate recall
			predicate = dom.createElement("Predicate");
			predicate.setAttribute("valueNameSpace", "HSMDetailDataset");
			predicate.setAttribute("valueName", "type"); 
			// Limits type to the range 1 to 5, the migrate/recall rows, unlike the range 7 to 8
			// used for backups.
			predicate.setAttribute("operator", "between");
			predicate.setAttribute("operand1", "1");
			predicate.setAttribute("operand2", "5");
			element.appendChild(predicate);

			// Add the vtype condition
			orelement = dom.createElement("Condition");
			orelement.setAttribute("logicalOperator", "or");
			element.appendChild(orelement);

			// Now add the condition for vtype and rc
			andelement = dom.createElement("Condition");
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
			if (rmi.isRetrieved())
				rmiData = (Vector)rmi.getRmiData(itemName);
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
