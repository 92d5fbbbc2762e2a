package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.rmi.SfRmiCall;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;

import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Builds one paged VSAM request per key for the MCDS volume summary and merges the pages when data
 * is read back.
 */
public class TRecallHSMActivityVolumeRmi extends SfRmiCall {

	public static final String VOLUME = "TRecall_Activity_Activity_Volume-Statistics";

	public TRecallHSMActivityVolumeRmi(TcRmiInfo rmiInfo) {
		super(rmiInfo);
		
		this.rmiInfo.setRmiCall("GetVsamRecords");
		this.rmiInfo.getUserData().setEncryptedCommunication(rmiInfo.getUserData().getUserSelectedEncryptionSetting());
		this.rmiInfo.getUserData().setUsesCredentials(true);			
		
		try{
		
			this.rmiInfo.addMethodBody("Dataset", "component", "MCDSSummaryVolume");
			this.rmiInfo.addMethodBody("Dataset", "subComponent", "");
	
			this.rmiInfo.addRequestAttribute("vsamName", ((SFUserLoginDataNode)this.rmiInfo.getUserData()).getMcdsName());
	
			// init and getTotal must run before the filter token is read, since both the token and
			// the key count come from the count request.
			init();
			this.getTotal();
			
			String filterToken = (String)RequestHandler.getInstance().getRmiData(countRmiId,"FilterToken");
			// The filtered call is used only when there is a condition and the count request
			// returned a non-empty token; otherwise the plain keyed call is kept.
			if(this.rmiInfo.hasCondition() && null != filterToken && filterToken.length() > 0){
				usesFilter = true;
			}
				
			if(usesFilter){
				this.rmiInfo.setRmiCall("GetVsamFilteredResult");
				this.rmiInfo.addMethodBody("Dataset", "filterToken", filterToken);// add the token
			}else{
				this.rmiInfo.addMethodBody("Dataset", "summaryRequest","false");
				this.rmiInfo.addMethodBody("Dataset", "numTotalRequestOnly","false");
				this.rmiInfo.addMethodBody("SortOrder", "ordering","ascending");
			}
			
			//have to handle requesting as well
			this.rmiInfo.addMethodBody("Dataset", "numRecordsRequest",Integer.toString(500));
	
			TcRmiInfo rmiCalls;
			TRecallHSMActivityVolumeRmiObject rmiCall;
			// Each page is a clone of the shared request, so the page-specific startIndex or
			// startKey lands only on that copy.
			for( int x = 0; x < this.getKeyCount(); x++){
				rmiCalls = (TcRmiInfo)this.rmiInfo.clone();
				//now add the extra body elements for the dataset
				rmiCalls.clearFilter();// clear the filter that we cloned
	
				if(usesFilter){
					// Filtered pages are addressed by position, 500 records each: page 2 starts at
					// index 1000.
					rmiCalls.addMethodBody("Dataset", "startIndex",Integer.toString(500*x));
				}else{
					// Unfiltered pages start at the key returned for that page, which relies on
					// the ascending sort order set above.
					rmiCalls.addMethodBody("Dataset", "startKey",((String)keys.elementAt(x)));
				}
	
				rmiCall = new TRecallHSMActivityVolumeRmiObject(rmiCalls);	
				rmiCall.setSequenceId(x);
	
				// The event class is resolved once and cached in the static field for later pages
				// and instances.
				rmiCall.addUpdateListener(this, new Class[]{tcRmiObjectEventClass==null? tcRmiObjectEventClass=loadClass("com.pelmelio.rmi.event.TcRmiObjectEvent"):tcRmiObjectEventClass});
	
				rmiObjects.add(rmiCall);// add it to the vector of objects
			}		
		}catch(Exception e){
			((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
			// A failure leaves no pages at all, and getRmiData then falls back to the count
			// request's data.
			this.rmiObjects = null;
		}
		
	}
	
	/**
	 * Replaces any incoming Condition with a single vdate equality predicate, keeping all other
	 * body elements in their order.
	 */
	protected void customizeFilter(){
		Vector bodyElements = rmiInfo.getMethodBodyElements();
		Vector newBody = new Vector();

		Document newDoc;

		try{
			newDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element condition = newDoc.createElement("Condition");

			newDoc.appendChild(condition);

			Element predicate1 = newDoc.createElement("Predicate");
			condition.appendChild(predicate1);

			predicate1.setAttribute("valueNameSpace", "MCDSSummaryVolume");
			predicate1.setAttribute("valueName", "vdate");
			predicate1.setAttribute("operator", "equal");

			// Without a condition the predicate has no operand1, but the new Condition is still
			// added to the body.
			if(rmiInfo.hasCondition()){
				int bodyIndex = 0;

				for(bodyIndex=0;bodyIndex < bodyElements.size(); bodyIndex++){
					if(!((Element)bodyElements.elementAt(bodyIndex)).getTagName().equals("Condition")){
						newBody.add(bodyElements.get(bodyIndex));
					}else{
						NodeList predicateList = ((Element)bodyElements.get(bodyIndex)).getElementsByTagName("Predicate");
						//copy the vdate operand into the new predicate
						for(int x = 0; x < predicateList.getLength(); x++){
							Element temp = (Element)predicateList.item(x);

							// If several vdate predicates exist, the last one's operand wins.
							if(temp.getAttribute("valueName").equals("vdate")){
								predicate1.setAttribute("operand1", temp.getAttribute("operand1"));
							}
						}
					}
				}
			}else{
				newBody.addAll(bodyElements);
			}

			newBody.add(newDoc.getDocumentElement());
			rmiInfo.setMethodBodyElements(newBody);
		}catch(ParserConfigurationException pce){
			pce.printStackTrace();
		}catch(FactoryConfigurationError fce){
			fce.printStackTrace();
		}
	}
	
	/**
	 * This method return a Vector of data stored in the RmiObject defined by passed in <code>dataName</code> string.
	 * @param dataName a String which holds the name of data to be returned by this function
	 * @return an Object of data. The Object should be cast to the proper type as defined by dataName.
	 */
	public Object getRmiData(String dataName) {
		Vector data = new Vector();
		
		// Only the volume table is merged from the pages; every other name is answered by the
		// count request.
		if( this.rmiObjects != null && dataName.equals(VOLUME) ){
			synchronized(rmiObjects){
				for( int x = 0; x < rmiObjects.size(); x++){
					//only get data if the rmiObject has been retrieved
					if(((TcRmiObject) rmiObjects.elementAt(x)).isRetrieved()){
						Vector rmiObjectData = (Vector) ((TcRmiObject) rmiObjects.elementAt(x)).getRmiData(dataName);
						if (rmiObjectData != null) {
							data.addAll(rmiObjectData);
						}
					}
				}
			}			
		}else
			return RequestHandler.getInstance().getRmiData(countRmiId,dataName); 
		
		return data;
	}


	/**
	 * This method returns true if the nature of the request is synchronous in the nature of
	 * the request or if the incoming data arrives synchronously.  If the data communication is asynchronous this
	 * method should return false.
	 * @return a boolean which is true if the nature of the request is synchronous or if the
	 * incoming data arrives synchronously; a boolean which is false if the communication is asynchronous
	 */
	public boolean isSynchronous() {
		return false;
	}

	//resolves the event class used when registering update listeners
	static Class loadClass(String className) 
	{
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
	/**
	 * Cache for loadClass; stays null until the first page registers a listener.
	 */
	static Class tcRmiObjectEventClass;
}
