/*
 * Builds a fixed DOM filter for a zoom into the TRecall_Activity_Thrashing_Activity table and
 * dispatches that table's RMI results. The values come from the map given to setZoomHashKey, so
 * that setter must run before addFilterCondition. addFilterCondition reads the vkey and vdate
 * entries, builds its own Condition tree and passes the tree to the base class. The map keys match
 * the ones TRecallThrashingDatasetsDispatcher records from its own filter. When results arrive,
 * grabAndDispatchRmiCallData sends the display key and map with the table only if both have been
 * set.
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
 * TRecall_Activity_Thrashing_Activity execute from the RMI client. A single
 * zoom table is specified.
 * </p>
 *  
 */

public class TRecallThrashingActivityDispatcher extends SFDispatcherBase implements IZoomDispatcher {
	/**
	 * Also set as the default table name in the constructor and passed to every
	 * grabAndDispatchTable call, so changing it moves both the request and the dispatch to another
	 * table.
	 */
	private String theZoomTable = "TRecall_Activity_Thrashing_Activity";
	/**
	 * Null until setDisplayZoomKey runs; while this or zoomHashKey is null, dispatch sends no zoom
	 * information.
	 */
	private String displayZoomKey = null;
	/**
	 * Map from setZoomHashKey; addFilterCondition casts the values under vkey.operand1,
	 * vdate.operand1, vdate.operator and vdate.operand2 to String, so the map must be set before a
	 * filter is added.
	 */
	private HashMap zoomHashKey = null; 

	/**
	 * Constructor for TRecallThrashingActivityDispatcher. Initialize information about
	 * the table dispatched by this object.
	 */
	public TRecallThrashingActivityDispatcher() {
		super();
		// rmiInfo belongs to the base class and is usable only after super() has run.
		this.rmiInfo.setDefaultTableName(theZoomTable);
	}

	protected String getRequestName() {
		return "TRecallThrashingActivityRmi";
	}

	/**
	 * Synchronized on this instance, so two dispatches on one dispatcher run one after the other.
	 */
	protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) {
		// Zoom context is all or nothing: if only one of the two fields was set, both are sent as
		// null and the table goes out without zoom context.
		if( zoomHashKey != null && displayZoomKey != null ) {
			grabAndDispatchTable(rmiCall, theZoomTable, displayZoomKey, zoomHashKey);
		} else {
			grabAndDispatchTable(rmiCall, theZoomTable, null, null);			
		}
	}

	protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall rmiCall, int tableCount) {
		// do nothing in this case
	}
	
	/**
	 * The condition argument is not read; each call builds a new Condition tree from zoomHashKey
	 * and gives that to the base class instead.
	 */
	public void addFilterCondition(Element condition) throws UnsupportedOperationException, 
				IllegalArgumentException {
		//This filter is used for this screen
		try {
		    // A new document per call owns every element created below; the whole tree is built
		    // inside it before being passed on.
		    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		    DocumentBuilder db = dbf.newDocumentBuilder();
		    Document myDoc = db.newDocument();
		    Element myCondition = myDoc.createElement("Condition");
		    myDoc.appendChild(myCondition);
		    // create following kind of filter condition
		    // (vkey = vkey1 or
		    //	   vkey like vkey1.G*)
		    Element vkeyORCondition = myDoc.createElement("Condition");
		    // First child of the root, with two branches: an exact vkey match, or the AND node
		    // below. With vkey ABC, both ABC and ABC.G0001V01 pass, while ABC.G0001V03 and ABCX
		    // fail.
		    vkeyORCondition.setAttribute("logicalOperator", "or");
		    myCondition.appendChild(vkeyORCondition);
		    
		    String vkey = (String)this.zoomHashKey.get("vkey.operand1");
		    Element vkeyPredicate = myDoc.createElement("Predicate");
		    vkeyPredicate.setAttribute("valueNameSpace", "HSMDetailDataset");			    
			vkeyPredicate.setAttribute("valueName", "vkey");
			vkeyPredicate.setAttribute("operator", "equal");
			vkeyPredicate.setAttribute("operand1", vkey);
			vkeyORCondition.appendChild(vkeyPredicate);
					   
			Element vkeyANDCondition = myDoc.createElement("Condition");
			vkeyANDCondition.setAttribute("logicalOperator", "and");
			vkeyORCondition.appendChild(vkeyANDCondition);
			
			// Prefix for the beginsWith test: vkey ABC gives ABC.G.
			String vkeyPlus = new StringBuffer().append(vkey).append(".G").toString();
			Element vkeyPlusPredicate = myDoc.createElement("Predicate");
			vkeyPlusPredicate.setAttribute("valueNameSpace", "HSMDetailDataset");			    
			vkeyPlusPredicate.setAttribute("valueName", "vkey");
			vkeyPlusPredicate.setAttribute("operator", "beginsWith");
			vkeyPlusPredicate.setAttribute("operand1", vkeyPlus);
			vkeyANDCondition.appendChild(vkeyPlusPredicate);
				
			// Nested inside the AND node, so a name that has the prefix must also end in one of
			// the three suffixes below.
			Element vvOORCondition = myDoc.createElement("Condition");
			vvOORCondition.setAttribute("logicalOperator", "or");
			vkeyANDCondition.appendChild(vvOORCondition);
    
 		    Element v00Predicate = myDoc.createElement("Predicate");
		    v00Predicate.setAttribute("valueNameSpace", "HSMDetailDataset");			    
			v00Predicate.setAttribute("valueName", "vkey");
			v00Predicate.setAttribute("operator", "endsWith");
			v00Predicate.setAttribute("operand1", "V00");
			vvOORCondition.appendChild(v00Predicate);
		    
 		    Element v01Predicate = myDoc.createElement("Predicate");
		    v01Predicate.setAttribute("valueNameSpace", "HSMDetailDataset");			    
			v01Predicate.setAttribute("valueName", "vkey");
			v01Predicate.setAttribute("operator", "endsWith");
			v01Predicate.setAttribute("operand1", "V01");
			vvOORCondition.appendChild(v01Predicate);
 		 	   		    
 		    Element v02Predicate = myDoc.createElement("Predicate");
		    v02Predicate.setAttribute("valueNameSpace", "HSMDetailDataset");			    
			v02Predicate.setAttribute("valueName", "vkey");
			v02Predicate.setAttribute("operator", "endsWith");
			v02Predicate.setAttribute("operand1", "V02");
			vvOORCondition.appendChild(v02Predicate);
			

			// and vdate's operand1 and operator
			String vdateOperand1 = (String)this.zoomHashKey.get("vdate.operand1");
			// The date predicate copies operand1 and the operator unchanged from the map and sits
			// at the root beside the vkey OR node.
			Element valueDate1Predicate = myDoc.createElement("Predicate");
			valueDate1Predicate.setAttribute("valueNameSpace", "HSMDetailDataset");
			valueDate1Predicate.setAttribute("valueName", "vdate");
			valueDate1Predicate.setAttribute("operand1", vdateOperand1);
			String vdateOperator = (String)this.zoomHashKey.get("vdate.operator");
			valueDate1Predicate.setAttribute("operator", vdateOperator);
				
			//vdate's operand2
			String vdateOperand2 = (String)this.zoomHashKey.get("vdate.operand2");
			// TRecallThrashingDatasetsDispatcher stores vdate.operand2 only for the between
			// operator, so other operators give a predicate with one operand.
			if (null != vdateOperand2) {
				valueDate1Predicate.setAttribute("operand2", vdateOperand2);
			}
			myCondition.appendChild(valueDate1Predicate);

			// RC = 0
			Element rcPredicate = myDoc.createElement("Predicate");
			rcPredicate.setAttribute("valueNameSpace", "HSMDetailDataset");
			rcPredicate.setAttribute("valueName", "rc");
			rcPredicate.setAttribute("operand1", "0");
			rcPredicate.setAttribute("operator", "equal");
			myCondition.appendChild(rcPredicate);
			
			//TType = 4, 5
			Element typeORCondition = myDoc.createElement("Condition");
			// The row's type must equal 4 or 5; this OR node sits at the root alongside the vkey,
			// vdate and rc tests.
			typeORCondition.setAttribute("logicalOperator", "or");
			myCondition.appendChild(typeORCondition);
			
			Element type4Predicate = myDoc.createElement("Predicate");
			type4Predicate.setAttribute("valueNameSpace", "HSMDetailDataset");
			type4Predicate.setAttribute("valueName", "type");
			type4Predicate.setAttribute("operator", "equal");
			type4Predicate.setAttribute("operand1", "4");
			typeORCondition.appendChild(type4Predicate);
			
			Element type5Predicate = myDoc.createElement("Predicate");
			type5Predicate.setAttribute("valueNameSpace", "HSMDetailDataset");
			type5Predicate.setAttribute("valueName", "type");
			type5Predicate.setAttribute("operator", "equal");
			type5Predicate.setAttribute("operand1", "5");
			typeORCondition.appendChild(type5Predicate);			
						
			// Reached only when the document builder was created; the base class receives the new
			// root, not the caller's condition.
			super.addFilterCondition(myCondition);

	    } catch (ParserConfigurationException pce) {
		    // On either failure the error is logged and the method returns without passing any
		    // filter to the base class.
		    LogService log = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
		    log.logMessage(pce);
	    } catch (FactoryConfigurationError fce)  {
			LogService log = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
			// FactoryConfigurationError is an Error rather than an Exception, so it needs its own
			// catch; only its text is logged, with the argument 1.
			log.logMessage(fce.toString(), 1);
	    }
	}

	/* (non-Javadoc)
	 * @see com.pelmelio.dispatch.IZoomDispatcher#setDisplayZoomKey(java.lang.String)
	 */
	public void setDisplayZoomKey(String displayZoomKey) {
		// Read only by dispatch; addFilterCondition never uses it.
		this.displayZoomKey = displayZoomKey;
	}

	/* (non-Javadoc)
	 * @see com.pelmelio.dispatch.IZoomDispatcher#setZoomHashKey(java.util.HashMap)
	 */
	public void setZoomHashKey(HashMap zoomHashKey) {
		// Stores the caller's map itself, not a copy, so later changes to it show up in the next
		// addFilterCondition.
		this.zoomHashKey = zoomHashKey;
	}
}
