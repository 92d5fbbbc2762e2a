/*
 * Requests backup error records from the HSM detail dataset named by the user's HSM name and
 * gathers them page by page, 500 records per request. The constructor sets up the request, reads
 * the count and filter token, and creates one TRecallBackupErrorDetailRmiObject per page.
 * customizeFilter rebuilds the request's filter so that it always limits records to the two error
 * types, plus any dataset-name and date predicates the user gave. execute queues the pages on the
 * thread manager, or, when the count is zero or no pages exist, sends a finished event straight
 * away, showing a message for the zero case. getRmiData merges whichever pages have arrived.
 */
package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.event.UnknownEventException;
import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.rmi.event.TcRmiCallEvent;
import com.pelmelio.rmi.event.TcRmiObjectEvent;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.rmi.SfRmiCall;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;
import com.pelmelio.thread.TcThreadManager;
import com.pelmelio.ui.ResourceManager;

import java.util.Vector;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TRecallBackupErrorDetailRmi extends SfRmiCall {
	public static final String ERROR="TRecall_BCDS_Backup_Detail_Summary_Error-Detail";
	public static final String ERROR_SUMMARY="TRecall_BCDS_Backup_Detail_Summary_Error-Summary";
	private static final String INFO=ResourceManager.getString("Info");
	/**
	 * Name of the filter field whose user predicates are grouped into their own or-condition in
	 * customizeFilter.
	 */
	private static final String DATASET_DBNAME="dsn";

	public TRecallBackupErrorDetailRmi(TcRmiInfo rmiInfo) {
		super(rmiInfo);
		this.rmiInfo.setRmiCall("GetVsamRecords");
		this.rmiInfo.getUserData().setEncryptedCommunication
			(rmiInfo.getUserData().getUserSelectedEncryptionSetting());
		this.rmiInfo.getUserData().setUsesCredentials(true);
		try{
			this.rmiInfo.addMethodBody("Dataset","component","HSMDetailDataset");
			this.rmiInfo.addMethodBody("Dataset","subComponent","Error");
			this.rmiInfo.addRequestAttribute("vsamName",
				((SFUserLoginDataNode)this.rmiInfo.getUserData()).getHsmName());
			init();
			getTotal();
			String filterToken = (String)RequestHandler.getInstance().getRmiData(countRmiId,"FilterToken");
			//check to see if it should use the filtered results
			if (this.rmiInfo.hasCondition() && null != filterToken && filterToken.length() > 0){
				usesFilter=true;
			}// end if
			// should use filter
			if (usesFilter) {
				this.rmiInfo.setRmiCall("GetVsamFilteredResult");
				this.rmiInfo.addMethodBody("Dataset","filterToken",filterToken);
			} else {
				this.rmiInfo.addMethodBody("Dataset","summaryRequest","false");
				this.rmiInfo.addMethodBody("Dataset","numTotalRequestOnly","false");
				this.rmiInfo.addMethodBody("SortOrder","ordering","ascending");
			}// end else
			this.rmiInfo.addMethodBody("Dataset",
				"numRecordsRequest",Integer.toString(500));
			// Filtered pages are addressed by index (page 3 starts at 1500), unfiltered pages by
			// the i-th key from keys.
			for (int i = 0; i < getKeyCount(); i++) {
				TcRmiInfo requestInfo = (TcRmiInfo)this.rmiInfo.clone();
				requestInfo.clearFilter();
				if (usesFilter) {
					requestInfo.addMethodBody("Dataset","startIndex",
						Integer.toString(i * 500));
				} else {
					requestInfo.addMethodBody("Dataset",
						"startKey", (String)(keys.elementAt(i)));
				}// end else
				TRecallBackupErrorDetailRmiObject sfRmiObject = new TRecallBackupErrorDetailRmiObject(requestInfo);
				sfRmiObject.setSequenceId(i);
				sfRmiObject.addUpdateListener(this,new Class[]{TcRmiObjectEvent.class});
				rmiObjects.add(sfRmiObject);
			}// end for
		}catch(Exception e){
			((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
			// A null page list makes execute take its final branch and makes getRmiData answer
			// from the request handler.
			rmiObjects = null;
		}// end catch
	}// end TRecallBackupErrorDetailRmi constructor

	/**
	 * Builds a Condition holding an or-group of the type 7 and type 8 predicates, then adds the
	 * user's dsn and vdate predicates to it.
	 */
	protected void customizeFilter() {
		// retrieve info
		Vector methodBodyElements = rmiInfo.getMethodBodyElements();
		Vector rmiTag = new Vector();
		try {
		   DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		   DocumentBuilder builder = factory.newDocumentBuilder();
		   Document document = builder.newDocument();
		   Element docChild = document.createElement("Condition");
		   // Or-group that admits a record when its type matches either of the two predicates
		   // added below.
		   Element errorConditionTag = document.createElement("Condition");
		   errorConditionTag.setAttribute( "logicalOperator", "or");
		   // Or-group that collects every dsn predicate, so any one of several dataset names
		   // matches.
		   Element heirarchyConditionTag = document.createElement("Condition");
		   heirarchyConditionTag.setAttribute( "logicalOperator", "or");
		   document.appendChild(docChild);
		   docChild.appendChild(errorConditionTag);

		   Element errPredicateTag1 = document.createElement("Predicate");
		   Element errPredicateTag2 = document.createElement("Predicate");
		   //Type is 7 for backups Errors
		   errorConditionTag.appendChild(errPredicateTag1);
			errPredicateTag1.setAttribute("valueNameSpace","HSMDetailDataset");
			errPredicateTag1.setAttribute("valueName","type");
			errPredicateTag1.setAttribute("operator",
				"equal");
			errPredicateTag1.setAttribute("operand1","7");
			//Type is 8 for backups Errors
		   errorConditionTag.appendChild(errPredicateTag2);
		   errPredicateTag2.setAttribute("valueNameSpace","HSMDetailDataset");
		   errPredicateTag2.setAttribute("valueName","type");
		   errPredicateTag2.setAttribute("operator",
				"equal");
		   errPredicateTag2.setAttribute("operand1","8");

			// With no user condition the new element is added next to the existing method body
			// elements and nothing else is rebuilt.
			if (!rmiInfo.hasCondition()) {
				//adds last condition
				methodBodyElements.add(document.getDocumentElement());
				rmiInfo.setMethodBodyElements(methodBodyElements);
		   	return;
			}//end if
			//rebuilding the filter tree in order to work with the data better
			for (int i = 0; i < methodBodyElements.size(); i++) {
				// Each user Condition is taken apart predicate by predicate and not copied as a
				// whole; non-Condition elements are kept unchanged in rmiTag.
				if (((Element)methodBodyElements.elementAt(i)).getTagName().equals("Condition")) {
					NodeList predicators = ((Element)methodBodyElements.get(i)).
						getElementsByTagName("Predicate");
					for (int j = 0; j < predicators.getLength(); j++) {
						Element childNode = (Element)predicators.item(j);
						String filterField = childNode.getAttribute("valueName");
						if(filterField.equals(DATASET_DBNAME)){
							// Appending this same element again for a later dsn predicate moves it
							// to the end of the outer condition rather than adding a second copy,
							// as DOM appendChild does.
							docChild.appendChild(heirarchyConditionTag);
							appendPredicate(document, heirarchyConditionTag, childNode);
						} else {
							// Only vdate predicates go straight into the outer condition;
							// predicates on any other field are not carried into the rebuilt
							// filter.
							if (filterField.equals("vdate"))
								appendPredicate(document, docChild, childNode);
						}//end else

					}//end for
				} else {
					rmiTag.add(methodBodyElements.get(i));
				}//end else
			}//end for
			// The rebuilt condition replaces all user Condition elements, so the result is the
			// kept elements followed by this single condition.
			rmiTag.add(document.getDocumentElement());
			rmiInfo.setMethodBodyElements(rmiTag);
		} catch (ParserConfigurationException pce) {
	      pce.printStackTrace();
	   }//end catch
	   catch (FactoryConfigurationError fce) {
	       fce.printStackTrace();
	   }//end catch
	}//end customizeFilter

	public void execute(TcThreadManager threadManager) {
		this.threadManager=threadManager;
		// getTotal() is called again here; a zero count ends the call before any page request is
		// queued.
		if(getTotal()==0){
			JOptionPane.showMessageDialog(Context.getClientFrame(),
				ResourceManager.getString("No_Errors_Records_Found"),
				INFO,
				JOptionPane.INFORMATION_MESSAGE);
			// The event is sent even when nothing is fetched, so listeners waiting on this call
			// are still told it has finished.
			status = 2;
			try{
				eventSourceHelper.sendEvent(new TcRmiCallEvent(this));
			}catch(IllegalArgumentException e){e.printStackTrace();}
			catch(UnknownEventException e){e.printStackTrace();}
			catch(Exception e){e.printStackTrace();}
		}else if (this.threadManager != null && rmiObjects != null) {
			// Each page is given this call's id as parent before it is handed to the thread
			// manager.
			for (int i = 0; i < rmiObjects.size(); i++) {
				((TcRmiObject)rmiObjects.elementAt(i)).setParentID(this.getRmiId());
				this.threadManager.add(rmiObjects.elementAt(i));
			}// end for
			status = 1;
		} else {
			// Reached when no thread manager was given or page setup failed, and finishes the call
			// the same way as the zero-count case but with no message.
			status = 2;
			try{
				eventSourceHelper.sendEvent(new TcRmiCallEvent(this));
			}catch(IllegalArgumentException e){e.printStackTrace();}
			catch(UnknownEventException e){e.printStackTrace();}
			catch(Exception e){e.printStackTrace();}
		}// end else
	}// end execute

	/**
	 * Copies one user predicate into the given parent, always under the HSMDetailDataset
	 * namespace; operatorModifier is copied only when the source has a non-empty one.
	 */
	private void appendPredicate(Document document, Element errorDocument,
		Element childNode) {
		Element conditionChild = document.createElement("Predicate");
		conditionChild.setAttribute("valueNameSpace","HSMDetailDataset");
		conditionChild.setAttribute("valueName",childNode.getAttribute("valueName"));
		conditionChild.setAttribute("operator",childNode.getAttribute("operator"));
	   if(!childNode.getAttribute("operatorModifier").equals(""))
			conditionChild.setAttribute("operatorModifier",childNode.getAttribute("operatorModifier"));
		conditionChild.setAttribute("operand1",childNode.getAttribute("operand1"));
		errorDocument.appendChild(conditionChild);
	}//end appendPredicate

  	public Object getRmiData(String field){
		Vector result = new Vector();
		if (rmiObjects != null && field.equals(ERROR)) {
			synchronized (rmiObjects) {
				for (int i = 0; i < rmiObjects.size(); i++) {
					// Only retrieved pages contribute, so the result grows as pages arrive and may
					// be partial while the fetch runs.
					if (((TcRmiObject)rmiObjects.elementAt(i)).isRetrieved()){
						Vector vsamRecords = (Vector)((TcRmiObject)
							rmiObjects.elementAt(i)).getRmiData(field);
						if(vsamRecords != null)
							result.addAll(vsamRecords);
					}//end if
				}//end for
			}//end synchronized
			return result;
		}//end if
		// Any other field, including ERROR when page setup failed, is read from the data held
		// under the count request's id.
		return RequestHandler.getInstance().getRmiData(countRmiId,field);
	}//end getRmiData

	public boolean isSynchronous(){
		return false;
	} // end isSynchronous
}//end TRecallBackupErrorDetailRmi class
