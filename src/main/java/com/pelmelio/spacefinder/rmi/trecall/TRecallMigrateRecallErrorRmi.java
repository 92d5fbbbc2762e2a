package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.event.UnknownEventException;
import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.rmi.event.TcRmiCallEvent;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.rmi.SfRmiCall;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;
import com.pelmelio.thread.TcThreadManager;
import com.pelmelio.ui.ResourceManager;

import java.util.Vector;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Builds paged VSAM requests for HSM detail error records, showing a message instead of running
 * when the count is zero.
 */
public class TRecallMigrateRecallErrorRmi extends SfRmiCall {

		public static final String ERROR = "TRecall_MCDS_Migration-Recall_Detail_Summary_Error-Detail";
		public static final String ERROR_RECALL = "TRecall_MCDS_Migration-Recall_Detail_Summary_Recall-Error-Summary";
		public static final String ERROR_MIGRATE = "TRecall_MCDS_Migration-Recall_Detail_Summary_Migrate-Error-Summary";
		private static final String INFO = ResourceManager.getString("Info");
		
		private static final String DATASET_DBNAME = "dsn";

	public TRecallMigrateRecallErrorRmi(TcRmiInfo rmiInfo) {
		super(rmiInfo);
		
		this.rmiInfo.setRmiCall("GetVsamRecords");
		this.rmiInfo.getUserData().setEncryptedCommunication(rmiInfo.getUserData().getUserSelectedEncryptionSetting());
		this.rmiInfo.getUserData().setUsesCredentials(true);		
	
		try{

			this.rmiInfo.addMethodBody("Dataset", "component", "HSMDetailDataset");
			this.rmiInfo.addMethodBody("Dataset", "subComponent", "Error");
	
			this.rmiInfo.addRequestAttribute( "vsamName", ((SFUserLoginDataNode)this.rmiInfo.getUserData()).getHsmName());
	
			// init and getTotal must come first, since the filter token and the key count both
			// come from the count request.
			init();
			this.getTotal();
			
			String filterToken = (String)RequestHandler.getInstance().getRmiData(countRmiId,"FilterToken");
			// The filtered call is chosen only when a condition exists and the token is non-empty.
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
			TRecallMigrateRecallErrorRmiObject rmiCall;
			// Each page gets its own clone so its startIndex or startKey does not leak into the
			// shared request.
			for( int x = 0; x < this.getKeyCount(); x++){
				rmiCalls = (TcRmiInfo)this.rmiInfo.clone();
				//now add the extra body elements for the dataset
				rmiCalls.clearFilter();// clear the filter that we cloned
	
				if(usesFilter){
					// Filtered pages go by position, 500 per page: page 3 starts at index 1500.
					rmiCalls.addMethodBody("Dataset", "startIndex",Integer.toString(500*x));
				}else{
					// Unfiltered pages use the key returned for that page, matching the ascending
					// order requested above.
					rmiCalls.addMethodBody("Dataset", "startKey",((String)keys.elementAt(x)));
				}
	
				rmiCall = new TRecallMigrateRecallErrorRmiObject(rmiCalls);	
				rmiCall.setSequenceId(x);
	
				rmiCall.addUpdateListener(this, new Class[]{tcRmiObjectEventClass==null? tcRmiObjectEventClass=loadClass("com.pelmelio.rmi.event.TcRmiObjectEvent"):tcRmiObjectEventClass});
	
				rmiObjects.add(rmiCall);// add it to the vector of objects		
			}
		}catch(Exception e){
			((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
			// On failure no pages exist; execute then ends the call and getRmiData uses the count
			// request.
			this.rmiObjects = null;
		}
	}

	/**
	 * Sends the RmiObjects stored within this RmiCall to the thread manager for processing.
	 * If there are no records, an information message is shown and the call is ended instead.
	 * @param threadManager a TcThreadManager used to execute the sending of the RmiObjects
	 */
	public void execute(TcThreadManager threadManager) {
		this.threadManager = threadManager;

		//check if there is data
		if(this.getTotal() == 0){
			JOptionPane.showMessageDialog(Context.getClientFrame(), ResourceManager.getString("No_Errors_Records_Found"), INFO, JOptionPane.INFORMATION_MESSAGE);
			status = 2;

			try{
				eventSourceHelper.sendEvent( new TcRmiCallEvent( this ) );
			}catch(IllegalArgumentException e){
				e.printStackTrace();
			}catch(UnknownEventException e){
				e.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{

			// Pages are queued only when a thread manager and pages both exist; otherwise the call
			// ends with status 2.
			if(this.threadManager != null && rmiObjects != null){
				for(int x=0; x < rmiObjects.size(); x++){
					((TcRmiObject)rmiObjects.elementAt(x)).setParentID(getRmiId());
					this.threadManager.add(rmiObjects.elementAt(x));
				}

				status = 1;

			}else{
				status = 2;

				try{
					eventSourceHelper.sendEvent( new TcRmiCallEvent( this ) );
				}catch(IllegalArgumentException e){
					e.printStackTrace();
				}catch(UnknownEventException e){
					e.printStackTrace();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Wraps the filter in an outer Condition with an "or" group on type values 1 to 5, plus dsn
	 * and vdate predicates copied from the incoming condition.
	 */
	protected void customizeFilter(){
		Vector bodyElements = rmiInfo.getMethodBodyElements();
		Vector newBody = new Vector();

		//add the filter for the dbname & the error type filter
		Document newDoc;

		try{
			newDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element condition = newDoc.createElement("Condition");
			//error type filter
			Element errorFilter = newDoc.createElement("Condition");
			errorFilter.setAttribute("logicalOperator","or");
			//dbname filter
			Element dbNameConditions = newDoc.createElement("Condition");
			dbNameConditions.setAttribute("logicalOperator","or");

			newDoc.appendChild(condition);
			condition.appendChild(errorFilter);

			//Creation of error type filter
			Element predicate1 = newDoc.createElement("Predicate");
			Element predicate2 = newDoc.createElement("Predicate");

			Element predicate3 = newDoc.createElement("Predicate");
			Element predicate4 = newDoc.createElement("Predicate");

			Element predicate5 = newDoc.createElement("Predicate");

			errorFilter.appendChild(predicate1);
			predicate1.setAttribute("valueNameSpace", "HSMDetailDataset");
			predicate1.setAttribute("valueName", "type");
			predicate1.setAttribute("operator", "equal");
			predicate1.setAttribute("operand1", "1");

			errorFilter.appendChild(predicate2);
			predicate2.setAttribute("valueNameSpace", "HSMDetailDataset");
			predicate2.setAttribute("valueName", "type");
			predicate2.setAttribute("operator", "equal");
			predicate2.setAttribute("operand1", "2");

			errorFilter.appendChild(predicate3);
			predicate3.setAttribute("valueNameSpace", "HSMDetailDataset");
			predicate3.setAttribute("valueName", "type");
			predicate3.setAttribute("operator", "equal");
			predicate3.setAttribute("operand1", "3");

			errorFilter.appendChild(predicate4);
			predicate4.setAttribute("valueNameSpace", "HSMDetailDataset");
			predicate4.setAttribute("valueName", "type");
			predicate4.setAttribute("operator", "equal");
			predicate4.setAttribute("operand1", "4");

			errorFilter.appendChild(predicate5);
			predicate5.setAttribute("valueNameSpace", "HSMDetailDataset");
			predicate5.setAttribute("valueName", "type");
			predicate5.setAttribute("operator", "equal");
			predicate5.setAttribute("operand1", "5");

			if(rmiInfo.hasCondition()){
				int bodyIndex = 0;

				for(bodyIndex=0;bodyIndex < bodyElements.size(); bodyIndex++){
					if(!((Element)bodyElements.elementAt(bodyIndex)).getTagName().equals("Condition")){
						newBody.add(bodyElements.get(bodyIndex));
					}else{
						NodeList predicateList = ((Element)bodyElements.get(bodyIndex)).getElementsByTagName("Predicate");

						//copy the dsn and vdate predicates into the new condition
						for(int x = 0; x < predicateList.getLength(); x++){
							Element current = (Element)predicateList.item(x);
							String valueName = current.getAttribute("valueName");

							//dsn predicates are grouped in their own "or" condition
							if(valueName.equals(DATASET_DBNAME)){
								// The dsn "or" group is appended once per matching predicate;
								// appendChild moves a node already in place, so the group ends up
								// attached once, last.
								condition.appendChild(dbNameConditions);
								appendPredicate(newDoc, dbNameConditions,current);
							}else if(valueName.equals("vdate")){
								// vdate predicates go straight into the outer condition, beside
								// the type group and the dsn group.
								appendPredicate(newDoc, condition,current);
							}
						}
					}
				}
			}else{
				//no condition yet: keep the existing body and add the new condition
				bodyElements.add(newDoc.getDocumentElement());
				rmiInfo.setMethodBodyElements(bodyElements);
				return;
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
	 * Copies a predicate under the HSMDetailDataset namespace; operatorModifier is copied only
	 * when it is non-empty.
	 */
	private void appendPredicate(Document newDoc, Element parent, Element current){
		Element predicate = newDoc.createElement("Predicate");

		predicate.setAttribute("valueNameSpace", "HSMDetailDataset");
		predicate.setAttribute("valueName", current.getAttribute("valueName"));
		predicate.setAttribute("operator", current.getAttribute("operator"));

		if(!current.getAttribute("operatorModifier").equals(""))
			predicate.setAttribute("operatorModifier", current.getAttribute("operatorModifier"));

		predicate.setAttribute("operand1", current.getAttribute("operand1"));

		parent.appendChild(predicate);
	}

	/**
	 * This method return a Vector of data stored in the RmiObject defined by passed in <code>dataName</code> string.
	 * @param dataName a String which holds the name of data to be returned by this function
	 * @return an Object of data. The Object should be cast to the proper type as defined by dataName.
	 */
	public Object getRmiData(String dataName) {
		Vector data = new Vector();

		// Only the error-detail table is merged from the pages; other names, including the two
		// summary names, come from the count request.
		if( this.rmiObjects != null && dataName.equals(ERROR) ){
			synchronized(rmiObjects){
				for( int x = 0; x < rmiObjects.size(); x++){
					//only get if the object has been retrieved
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
