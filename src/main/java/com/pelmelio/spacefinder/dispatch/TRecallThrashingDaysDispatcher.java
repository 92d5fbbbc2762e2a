/*
 * Builds the filter for a zoom into the TRecall_Activity_Thrashing_Days table and dispatches that
 * table's RMI results. addFilterCondition must run after setZoomHashKey, because it reads vkey and
 * vdate values from that map. It ignores the condition passed in and hands the base class a new
 * tree of predicates over the HSMSummaryDataset namespace and two SegmentDSRFunction namespaces.
 * Dispatch attaches the display key and map only when both have been set.
 */
package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IZoomDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 
 * Space Finder specific summary table dispatcher class.
 * <p>
 * This class collects and dispatches the zoom information for a zoom request of
 * TRecall_Activity_Thrashing_Days execute from the RMI client.  A single 
 * zoom table is specified.
 * </p>
 *  
 */
public class TRecallThrashingDaysDispatcher extends SFDispatcherBase implements IZoomDispatcher {

	/**
	 * Shared by the constructor's default table name and both dispatch branches.
	 */
	private String theZoomTable = "TRecall_Activity_Thrashing_Days";
	private String displayZoomKey = null;
	/**
	 * addFilterCondition reads its values under vkey.operand1, vdate.operand1, vdate.operator and
	 * vdate.operand2.
	 */
	private HashMap zoomHashKey = null; 

	/**
	 * Constructor for TRecallThrashingDaysDispatcher. Initialize information about
	 * the table dispatched by this object.
	 */
	public TRecallThrashingDaysDispatcher() {
		super();
		this.rmiInfo.setDefaultTableName(theZoomTable);
	}

	protected String getRequestName() {
		return "TRecallThrashingDaysRmi";
	}

	protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) {
		// Zoom context is all or nothing: with either field unset, both are sent as null.
		if( zoomHashKey != null && displayZoomKey != null ) {
			grabAndDispatchTable(rmiCall, theZoomTable, displayZoomKey, zoomHashKey);
		} else {
			grabAndDispatchTable(rmiCall, theZoomTable, null, null);			
		}
	}

	protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall rmiCall, int tableCount) {
		// do nothing in this case
	}
	
	public void addFilterCondition(Element condition) throws UnsupportedOperationException, 
				IllegalArgumentException {
		
		// add filtering per the required filter conditions for this screen.
		try {
		    // A new document per call; the caller's condition argument is ignored and the tree
		    // built here is added in its place.
		    DocumentBuilderFactory dbf =
			DocumentBuilderFactory.newInstance();
		    DocumentBuilder db = dbf.newDocumentBuilder();
		    Document myDoc = db.newDocument();
		    Element myCondition = myDoc.createElement("Condition");
		    myDoc.appendChild(myCondition);
		    // create filter condition
		    // vkey = value 			    
		    String vkey = (String)this.zoomHashKey.get("vkey.operand1");
			// vkey is tested only for exact equality, unlike the prefix and suffix tests in
			// TRecallThrashingActivityDispatcher.
			Element vkeyPredicate = myDoc.createElement("Predicate");
			vkeyPredicate.setAttribute("valueNameSpace", "HSMSummaryDataset");			    
			vkeyPredicate.setAttribute("valueName", "vkey");
			vkeyPredicate.setAttribute("operator", "equal");
			vkeyPredicate.setAttribute("operand1", vkey);
			myCondition.appendChild(vkeyPredicate);
			
			// and vdate's operand1 and operator
			String vdateOperand1 = (String)this.zoomHashKey.get("vdate.operand1");
			// Unlike in the activity zoom, the whole date predicate is left out when
			// vdate.operand1 is absent, so this filter then sets no date limit.
			if ( null != vdateOperand1 ) {
				Element valueDate1Predicate = myDoc.createElement("Predicate");
				valueDate1Predicate.setAttribute("valueNameSpace", "HSMSummaryDataset");
				valueDate1Predicate.setAttribute("valueName", "vdate");
				valueDate1Predicate.setAttribute("operand1", vdateOperand1);
				String vdateOperator = (String)this.zoomHashKey.get("vdate.operator");
				valueDate1Predicate.setAttribute("operator", vdateOperator);
				
				//vdate's operand2
				String vdateOperand2 = (String)this.zoomHashKey.get("vdate.operand2");
				// TRecallThrashingDatasetsDispatcher stores operand2 only for the between
				// operator; with any other operator the predicate keeps one operand.
				if (null != vdateOperand2) {
					valueDate1Predicate.setAttribute("operand2", vdateOperand2);
				}
				myCondition.appendChild(valueDate1Predicate);
			}

			//Filter hour
			Element vhourPredicate = myDoc.createElement("Predicate");
			vhourPredicate.setAttribute("valueNameSpace", "HSMSummaryDataset");
			vhourPredicate.setAttribute("valueName", "vhour");
			vhourPredicate.setAttribute("operator", "equal");
			// vhour is fixed to the literal 25 for every zoom, whatever the map holds.
			vhourPredicate.setAttribute("operand1", "25");				
			myCondition.appendChild(vhourPredicate);

			//Condition for (snds4 > 0 or snds5 > 0 )
			Element nds4nds5Condition = myDoc.createElement("Condition");
			// An nds above zero in either namespace admits the row; this OR node is the last child
			// of the root.
			nds4nds5Condition.setAttribute("logicalOperator", "or");
			myCondition.appendChild(nds4nds5Condition);

			Element snds4Predicate = myDoc.createElement("Predicate");
			snds4Predicate.setAttribute("valueNameSpace", "SegmentDSRFunction04");
			snds4Predicate.setAttribute("valueName", "nds");
			snds4Predicate.setAttribute("operator", "greaterThan");
			snds4Predicate.setAttribute("operand1", "0");				
			nds4nds5Condition.appendChild(snds4Predicate);
			
			Element snds5Predicate = myDoc.createElement("Predicate");
			snds5Predicate.setAttribute("valueNameSpace", "SegmentDSRFunction05");
			snds5Predicate.setAttribute("valueName", "nds");
			snds5Predicate.setAttribute("operator", "greaterThan");
			snds5Predicate.setAttribute("operand1", "0");				
			nds4nds5Condition.appendChild(snds5Predicate);
					    
			// Reached only if the document builder was created.
			super.addFilterCondition(myCondition);

	    } catch (ParserConfigurationException pce) {
		    // Either failure is logged, and the method returns without passing any filter to the
		    // base class.
		    LogService log = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
		    log.logMessage(pce);
	    } catch (FactoryConfigurationError fce) {
			LogService log = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
			log.logMessage(fce.toString(), 1);
	    }
	}

	/* (non-Javadoc)
	 * @see com.pelmelio.dispatch.IZoomDispatcher#setDisplayZoomKey(java.lang.String)
	 */
	public void setDisplayZoomKey(String displayZoomKey) {
		this.displayZoomKey = displayZoomKey;
	}

	/* (non-Javadoc)
	 * @see com.pelmelio.dispatch.IZoomDispatcher#setZoomHashKey(java.util.HashMap)
	 */
	public void setZoomHashKey(HashMap zoomHashKey) {
		// Keeps the map reference itself, so later edits by the caller change the next filter
		// built.
		this.zoomHashKey = zoomHashKey;
	}
}
