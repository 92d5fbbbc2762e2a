/*
 * Requests HSM detail-dataset job records in pages of 500 and merges whichever pages have been
 * retrieved. The constructor sets up one shared request, then clones it into one child object per
 * key, each starting at its own page. customizeFilter adds default predicates to the request's
 * Condition. getRmiData joins the rows of retrieved children, or passes other keys to the
 * RequestHandler under countRmiId.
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
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TRecallHSMActivityDetailDatasetJobRmi extends SfRmiCall {
	public static final String DETAIL = "TRecall_Activity_Activity-Dataset-Job";
	/**
	 * Value of a nested Condition's compoundExpression that customizeFilter treats as an existing
	 * job key restriction.
	 */
	private static final String JOB_DBNAME = "vkey";
	private static final String DATASET_DBNAME = "dsn";

	public TRecallHSMActivityDetailDatasetJobRmi(TcRmiInfo rmiInfo) {
		super(rmiInfo);
		this.rmiInfo.setRmiCall("GetVsamRecords");
		this.rmiInfo.getUserData().setEncryptedCommunication(rmiInfo.getUserData().getUserSelectedEncryptionSetting());
		this.rmiInfo.getUserData().setUsesCredentials(true);
		try{
			this.rmiInfo.addMethodBody("Dataset", "component", "HSMDetailDataset");
			this.rmiInfo.addMethodBody("Dataset", "subComponent", "Job");
			this.rmiInfo.addRequestAttribute("vsamName", ((SFUserLoginDataNode)this.rmiInfo.getUserData()).getHsmName());
			init();
			getTotal();
			
			String filterToken = (String)RequestHandler.getInstance().getRmiData(countRmiId, "FilterToken");
			// Offset paging needs both a condition and a non-empty stored token; otherwise pages
			// go by start key in ascending order.
			if(this.rmiInfo.hasCondition()&&(null!=filterToken)&&filterToken.length()>0){
				usesFilter = true;
			}
			
			if(usesFilter){
				this.rmiInfo.setRmiCall("GetVsamFilteredResult");
				this.rmiInfo.addMethodBody("Dataset", "filterToken", filterToken);
			}else{
				this.rmiInfo.addMethodBody("Dataset", "summaryRequest", "false");
				this.rmiInfo.addMethodBody("Dataset", "numTotalRequestOnly", "false");
				this.rmiInfo.addMethodBody("SortOrder", "ordering", "ascending");
			}
			this.rmiInfo.addMethodBody("Dataset", "numRecordsRequest", Integer.toString(500));
			for(int i = 0; i < getKeyCount(); i++){
				// Cloned after every shared body entry is added, so each page carries them;
				// clearFilter acts only on the clone.
				TcRmiInfo detailRmiInfo = (TcRmiInfo)this.rmiInfo.clone();
				detailRmiInfo.clearFilter();
				if(usesFilter){
					// Child i starts at offset 500*i, matching the page size, so child 2 starts at
					// index 1000.
					detailRmiInfo.addMethodBody("Dataset", "startIndex", Integer.toString(500*i));
				}else{
					detailRmiInfo.addMethodBody("Dataset", "startKey", (String)this.keys.elementAt(i));
				}
				TRecallHSMActivityDetailDatasetJobRmiObject detailRmiObject = new TRecallHSMActivityDetailDatasetJobRmiObject(detailRmiInfo);
				detailRmiObject.setSequenceId(i);
				detailRmiObject.addUpdateListener(this, new Class[]{TcRmiObjectEvent.class});
				this.rmiObjects.add(detailRmiObject);
			}
		} catch (Exception e){
			LogService logService = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
			logService.logMessage(e);
			// With rmiObjects null, getRmiData sends every key, DETAIL included, to the
			// RequestHandler.
			this.rmiObjects = null;
		}
	}

	/**
	 * Edits the request's Condition in place, creating one when none exists. It adds only the
	 * predicates the condition lacks, except vhour, which is always added.
	 */
	protected void customizeFilter() {
		Vector oldElements = rmiInfo.getMethodBodyElements();
		boolean date = false, key = false;
		try{
			Document newDoc = null;
			Element rootCondition;
			if(!rmiInfo.hasCondition()){
				newDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
				rootCondition = newDoc.createElement("Condition");
				newDoc.appendChild(rootCondition);
				oldElements.add(rootCondition);
			}else{
				// An existing condition is taken to be the first method-body element; new
				// predicates are created in its owner document so they can be appended to it.
				rootCondition = (Element)oldElements.elementAt(0);
				newDoc = rootCondition.getOwnerDocument();
			}
			
			if(rmiInfo.hasCondition()){
				for(int j = 0; j < oldElements.size(); j++){
					if(((Element)oldElements.elementAt(j)).getTagName().equals("Condition")){
						NodeList children = ((Element)oldElements.get(j)).getChildNodes();
						int nodeLength = children.getLength();
						String dbName = null;
						// Only direct children are checked: nested Conditions by
						// compoundExpression, Predicates by valueName.
						for(int c = 0; c < nodeLength; c++){
							if(children.item(c) instanceof Element){
								Element el = (Element)children.item(c);
								if(el.getTagName().equals("Condition")){
									dbName = el.getAttribute("compoundExpression");
									if(dbName.equals(JOB_DBNAME)){
										key = true;
									}	
								}else if(el.getTagName().equals("Predicate")){
									dbName = el.getAttribute("valueName");
									if(dbName.equals("vdate")){
										date = true;
									}
								}
							}
						}
					}
				}
			}
			
			// The vhour predicate with its fixed operand is appended on every call, even when one
			// is already present.
			Element reasonCondition = newDoc.createElement("Predicate");
			rootCondition.appendChild(reasonCondition);
			reasonCondition.setAttribute("valueNameSpace", "HSMDetailDataset");
			reasonCondition.setAttribute("valueName", "vhour");
			reasonCondition.setAttribute("operator", "equal");
			reasonCondition.setAttribute("operand1", "26");
			
			// Default upper bound of today's date, formatted by TCDate, used only when no vdate
			// predicate was found.
			if(!date){
				Element dateCondition = newDoc.createElement("Predicate");
				dateCondition.setAttribute("valueNameSpace", "HSMDetailDataset");
				dateCondition.setAttribute("valueName", "vdate");
				dateCondition.setAttribute("operator", "lessThanOrEqualTo");
				Date today = new Date((new GregorianCalendar()).getTimeInMillis());
				dateCondition.setAttribute("operand1", (new TCDate(today)).toString());
				rootCondition.appendChild(dateCondition);
			}
			
			// Without a job key restriction, vkey gets a match-all mfRegEx predicate.
			if(!key){
				Element keyCondition = newDoc.createElement("Predicate");
				keyCondition.setAttribute("valueNameSpace", "HSMDetailDataset");
				keyCondition.setAttribute("valueName", "vkey");
				keyCondition.setAttribute("operator", "mfRegEx");
				keyCondition.setAttribute("operand1", "*");
				rootCondition.appendChild(keyCondition);
			}
		}catch(ParserConfigurationException pce){
			pce.printStackTrace();
		}catch(FactoryConfigurationError fce){
			fce.printStackTrace();
		}
	}

	/**
	 * Joins the rows of retrieved children in list order. Pending children are skipped, so while
	 * the requests run the result may be partial or empty.
	 */
	public Object getRmiData(String key) {
		Vector results = new Vector();
		if(this.rmiObjects!=null&&key.equals(DETAIL)){
			synchronized(this.rmiObjects){
				for(int i = 0; i < this.rmiObjects.size(); i++){
					if(((TcRmiObject)this.rmiObjects.elementAt(i)).isRetrieved()){
						Vector result = (Vector)((TcRmiObject)this.rmiObjects.elementAt(i)).getRmiData(key);
						if(null != result){
							results.addAll(result);
						}
					}
				}
			}
			return results;
		}else{
			return RequestHandler.getInstance().getRmiData(this.countRmiId, key);
		}
	}

	public boolean isSynchronous() {
		return false;
	}
}
