/*
 * Requests HSM summary-dataset error records in pages of 500 and merges whichever pages have been
 * retrieved. The constructor sets up one shared request, chooses offset paging with a filter token
 * or key paging, and builds one child object per key from a clone of that request. customizeFilter
 * replaces any existing Condition with a new one holding key, hour, date and return-code
 * predicates. getRmiData joins the rows of retrieved children under ERROR, or passes other keys to
 * the RequestHandler under countRmiId.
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

public class TRecallHSMActivityErrorRmi extends SfRmiCall {

	public static final String ERROR = "TRecall_Activity_Activity_Error";
	
	public TRecallHSMActivityErrorRmi(TcRmiInfo rmiInfo) {
		super(rmiInfo);
		this.rmiInfo.setRmiCall("GetVsamRecords");
		this.rmiInfo.getUserData().setEncryptedCommunication(rmiInfo.getUserData().getUserSelectedEncryptionSetting());
		this.rmiInfo.getUserData().setUsesCredentials(true);

		try{
			// Reads the summary dataset component, where both detail calls read HSMDetailDataset.
			this.rmiInfo.addMethodBody("Dataset", "component", "HSMSummaryDataset");
			this.rmiInfo.addMethodBody("Dataset", "subComponent", "Error");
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
				// Cloned after all shared entries are added; clearFilter affects only the clone.
				TcRmiInfo detailRmiInfo = (TcRmiInfo)this.rmiInfo.clone();
				detailRmiInfo.clearFilter();
				if(usesFilter){
					// Child i starts at offset 500*i, e.g. child 1 starts at index 500.
					detailRmiInfo.addMethodBody("Dataset", "startIndex", Integer.toString(500*i));
				}else{
					detailRmiInfo.addMethodBody("Dataset", "startKey", (String)this.keys.elementAt(i));
				}
				TRecallHSMActivityErrorRmiObject detailRmiObject = new TRecallHSMActivityErrorRmiObject(detailRmiInfo);
				detailRmiObject.setSequenceId(i);
				detailRmiObject.addUpdateListener(this, new Class[]{TcRmiObjectEvent.class});
				this.rmiObjects.add(detailRmiObject);
			}
		} catch (Exception e){
			LogService logService = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
			logService.logMessage(e);
			// With rmiObjects null, no children exist and getRmiData answers every key from the
			// RequestHandler.
			this.rmiObjects = null;
		}
	}

	/**
	 * Replaces the old Condition with one built in a new document. Other method-body elements keep
	 * their order, and the new Condition is placed last in the replacement list.
	 */
	protected void customizeFilter() {
		Vector oldElements = rmiInfo.getMethodBodyElements();
		Vector realNewElements = new Vector();
		try{
			Document newDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element rootCondition = newDoc.createElement("Condition");
			newDoc.appendChild(rootCondition);
			Element dateCondition = newDoc.createElement("Predicate");
			Element keyCondition = newDoc.createElement("Predicate");
			Element hourCondition = newDoc.createElement("Predicate");
			Element returnCodeCondition = newDoc.createElement("Predicate");
			// Predicates are appended in the order key, hour, date, return code.
			rootCondition.appendChild(keyCondition);
			rootCondition.appendChild(hourCondition);
			rootCondition.appendChild(dateCondition);
			rootCondition.appendChild(returnCodeCondition);
			
			keyCondition.setAttribute("valueNameSpace", "HSMSummaryDataset");
			keyCondition.setAttribute("valueName", "vkey");
			keyCondition.setAttribute("operator", "equal");
			keyCondition.setAttribute("operand1", "");
			
			returnCodeCondition.setAttribute("valueNameSpace", "HSMSummaryDataset");
			returnCodeCondition.setAttribute("valueName", "rc");
			// By default only records with rc greater than 0 match; this bound, like the key and
			// hour, is never taken from an old condition.
			returnCodeCondition.setAttribute("operator", "greaterThan");
			returnCodeCondition.setAttribute("operand1", "0");
			
			dateCondition.setAttribute("valueNameSpace", "HSMSummaryDataset");
			dateCondition.setAttribute("valueName", "vdate");
			dateCondition.setAttribute("operator", "equal");
			Date today = new GregorianCalendar().getTime();
			dateCondition.setAttribute("operand1", (new TCDate(today)).toString());
		
			hourCondition.setAttribute("valueNameSpace", "HSMSummaryDataset");
			hourCondition.setAttribute("valueName", "vhour");
			hourCondition.setAttribute("operator", "equal");
			hourCondition.setAttribute("operand1", "25");

			// only the date of an existing condition is carried over
			if(rmiInfo.hasCondition()){
				for(int i = 0; i < oldElements.size(); i++){
					if(((Element)oldElements.elementAt(i)).getTagName().equals("Condition")){
						// All descendant Predicate elements are searched; if several carry vdate,
						// the last one's operand is used.
						NodeList temp = ((Element)oldElements.get(i)).getElementsByTagName("Predicate");
						for(int j = 0; j < temp.getLength(); j++){
							Element elem = (Element)temp.item(j);
							if(elem.getAttribute("valueName").equals("vdate")){
								dateCondition.setAttribute("operand1", elem.getAttribute("operand1"));
							}
						}
					}else{
						realNewElements.add(oldElements.get(i));
					}
				}
			}
			realNewElements.add(newDoc.getDocumentElement());
			rmiInfo.setMethodBodyElements(realNewElements);
		}catch(ParserConfigurationException pce){
			pce.printStackTrace();
		}catch(FactoryConfigurationError fce){
			fce.printStackTrace();
		}
	}

	/**
	 * Joins the rows of retrieved children in list order; children still pending are skipped, so
	 * the result may be partial.
	 */
	public Object getRmiData(String key) {
		Vector results = new Vector();
		if(this.rmiObjects!=null&&key.equals(ERROR)){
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
