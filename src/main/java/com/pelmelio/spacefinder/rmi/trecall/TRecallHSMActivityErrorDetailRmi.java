/*
 * Requests HSM detail-dataset error records in pages of 500 and merges whichever pages have been
 * retrieved. The constructor sets up one shared request, chooses offset paging with a filter token
 * or key paging, and builds one child object per key from a clone of that request. customizeFilter
 * replaces any existing Condition with a new one holding reason, date and return-code predicates,
 * taking their operands from the old condition where present. getRmiData joins the rows of
 * retrieved children, or passes other keys to the RequestHandler under countRmiId.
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

public class TRecallHSMActivityErrorDetailRmi extends SfRmiCall {

	public static final String DETAIL = "TRecall_Activity_Activity_Error_Detail";
	
	
	public TRecallHSMActivityErrorDetailRmi(TcRmiInfo rmiInfo) {
		super(rmiInfo);
		this.rmiInfo.setRmiCall("GetVsamRecords");
		this.rmiInfo.getUserData().setEncryptedCommunication(rmiInfo.getUserData().getUserSelectedEncryptionSetting());
		this.rmiInfo.getUserData().setUsesCredentials(true);
		try{
			this.rmiInfo.addMethodBody("Dataset", "component", "HSMDetailDataset");
			this.rmiInfo.addMethodBody("Dataset", "subComponent", "Error");
			this.rmiInfo.addRequestAttribute("vsamName", ((SFUserLoginDataNode)this.rmiInfo.getUserData()).getHsmName());
			init();
			getTotal();
			String filterToken = (String)RequestHandler.getInstance().getRmiData(countRmiId, "FilterToken");
			// Filtered paging is used only when the request has a condition and the stored token
			// is non-empty.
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
			// The page size of 500 also sets the startIndex step below.
			this.rmiInfo.addMethodBody("Dataset", "numRecordsRequest", Integer.toString(500));
			for(int i = 0; i < getKeyCount(); i++){
				// Cloned after all shared entries are added; clearFilter affects only the clone.
				TcRmiInfo detailRmiInfo = (TcRmiInfo)this.rmiInfo.clone();
				detailRmiInfo.clearFilter();
				if(usesFilter){
					// Child i starts at offset 500*i, so child 3 starts at index 1500.
					detailRmiInfo.addMethodBody("Dataset", "startIndex", Integer.toString(500*i));
				}else{
					detailRmiInfo.addMethodBody("Dataset", "startKey", (String)this.keys.elementAt(i));
				}
				TRecallHSMActivityErrorDetailRmiObject detailRmiObject = new TRecallHSMActivityErrorDetailRmiObject(detailRmiInfo);
				detailRmiObject.setSequenceId(i);
				detailRmiObject.addUpdateListener(this, new Class[]{TcRmiObjectEvent.class});
				this.rmiObjects.add(detailRmiObject);
			}
		} catch (Exception e){
			LogService logService = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
			logService.logMessage(e);
			// With rmiObjects null, getRmiData answers every key from the RequestHandler.
			this.rmiObjects = null;
		}
	}
	
	/**
	 * Builds the Condition in a new document instead of editing the old one. Old non-Condition
	 * elements keep their order, the new Condition is appended last, and the resulting list
	 * replaces the method body.
	 */
	protected void customizeFilter() {
		Vector oldElements = rmiInfo.getMethodBodyElements();
		Vector realNewElements = new Vector();
		try{
			Document newDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element rootCondition = newDoc.createElement("Condition");
			newDoc.appendChild(rootCondition);
			Element dateCondition = newDoc.createElement("Predicate");
			Element reasonCondition = newDoc.createElement("Predicate");
			Element returnCodeCondition = newDoc.createElement("Predicate");
			// Predicates are appended in the order reason, date, return code.
			rootCondition.appendChild(reasonCondition);
			rootCondition.appendChild(dateCondition);
			rootCondition.appendChild(returnCodeCondition);
			
			// Defaults are rc equal 0, reas equal 0 and vdate equal to today's date as formatted
			// by TCDate.
			returnCodeCondition.setAttribute("valueNameSpace", "HSMDetailDataset");
			returnCodeCondition.setAttribute("valueName", "rc");
			returnCodeCondition.setAttribute("operator", "equal");
			returnCodeCondition.setAttribute("operand1", "0");
			
			reasonCondition.setAttribute("valueNameSpace", "HSMDetailDataset");
			reasonCondition.setAttribute("valueName", "reas");
			reasonCondition.setAttribute("operator", "equal");
			reasonCondition.setAttribute("operand1", "0");
		
			dateCondition.setAttribute("valueNameSpace", "HSMDetailDataset");
			dateCondition.setAttribute("valueName", "vdate");
			dateCondition.setAttribute("operator", "equal");
			Date today = new GregorianCalendar().getTime();
			dateCondition.setAttribute("operand1", (new TCDate(today)).toString());
			
			// values from an existing condition override the defaults above
			if(rmiInfo.hasCondition()){
				for(int i = 0; i < oldElements.size(); i++){
					if(((Element)oldElements.elementAt(i)).getTagName().equals("Condition")){
						// getElementsByTagName searches all descendants, so predicates inside
						// nested conditions are read too; when a name repeats, the last match's
						// operand wins.
						NodeList temp = ((Element)oldElements.get(i)).getElementsByTagName("Predicate");
						for(int j = 0; j < temp.getLength(); j++){
							Element elem = (Element)temp.item(j);
							String valueName = elem.getAttribute("valueName");
							if(valueName.equals("vdate")){
								dateCondition.setAttribute("operand1", elem.getAttribute("operand1"));
							}else if(valueName.equals("rc")){
								returnCodeCondition.setAttribute("operand1",elem.getAttribute("operand1"));
							}else if(valueName.equals("reas")){
								reasonCondition.setAttribute("operand1",elem.getAttribute("operand1"));
							}
						}
					}else{
						// Old Condition elements are dropped; every other element is carried over
						// unchanged.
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
	 * Joins the rows of retrieved children in list order; children still pending contribute
	 * nothing yet, so the result may be partial.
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
