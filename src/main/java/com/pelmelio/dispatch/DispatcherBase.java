/*
 * Drives one asynchronous agent request. A subclass builds the TcRmiInfo through initBase and adds
 * method bodies and factories; run then registers the request with RequestHandler under a
 * DispatcherBaseRmiListener bound to this dispatcher. The listener uses isMyRmiEvent to match
 * events by rmiId and calls back grabAndDispatchRmiCallData, grabAndDispatchRmiObjectData or
 * grabAndDispatchRmiCallError. rmiInfo is shared state: it is null until initBase or
 * buildRmiRequestFromName runs, and each addMethodBody form, run and the debug logging all read
 * it. Static helpers log agent errors and exceptions or show dialogs on the client frame.
 */
package com.pelmelio.dispatch;

import com.pelmelio.event.UpdateEvent;
import com.pelmelio.modules.IModuleSystemDriver;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.rmi.event.TcRmiCallEvent;
import com.pelmelio.rmi.event.TcRmiObjectEvent;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.ui.ConfirmOptionsDialog;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.util.UserLoginDataNode;
import com.pelmelio.util.XMLUtilities;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.w3c.dom.Element;

/**
 * This class contains  abstract methods that must be implemented in a
 * derived class.
 */
public abstract class DispatcherBase
{
	private static final String AGENT_INFO_TEXT = ResourceManager.getString("Error.Agent");

	private static final String AGENT_ERROR_TEXT = ResourceManager.getString("Agent_Info");
	private static final String ERROR_RMI_CALL = ResourceManager.getString("Error.RMICall");
	
	/**
	 * Id that RequestHandler returned for this dispatcher's call; it is 0 until run and -1 if
	 * creating the call threw. isMyRmiEvent compares incoming events against it.
	 */
	protected long rmiId = 0;
	/**
	 * Built by initBase; it is null before that, so addMethodBody and run need initBase to have
	 * run first.
	 */
	protected TcRmiInfo rmiInfo = null;
   	protected boolean filterConditionSet = false;
   	protected XMLUtilities xmlUtil = new XMLUtilities();

	

	/**
	 * Issues the request. When the user's log level preference is "Debug" in any case, it prints
	 * the request XML with password fields masked and logs it at level 4. Any exception is logged,
	 * not thrown, so callers see only rmiId.
	 */
	public void run(){
		try{
			
			rmiId = issueRequest( );
			String str = ((SpacedProperties)ServiceMgr.getService("com.pelmelio.service.SpacedProperties")).getPreference("PreferencesDlg_Common_Module_Section", "PreferencesDlg_User_Section", "PreferencesDlg_Log_Level");
			if (str.equalsIgnoreCase("Debug")) {
				System.out.println("");
				String strn = removePasswordForLog(rmiInfo);
				System.out.println(strn);
				((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(strn, 4);
			}
			
		}catch (Exception e){
			logException(e);
		}
	   
	}

	/**
	 * Asks RequestHandler for the call's total record count. When the selected module enables
	 * fetch warnings and the total is above its limit, for example 5000 against a limit of 1000,
	 * it runs a ConfirmOptionsDialog on its own thread named ConfirmThread so the caller is not
	 * blocked. A failure while starting it is logged at level 2 with the id.
	 */
	protected void checkCount(long rmiId) {
		long numRecords = RequestHandler.getInstance().getRecordsTotal(rmiId);
		if (! ModuleMgr.getCurrentSelectedModuleSystemDriver().shouldCheckFetchWarning()){
			return; //dont check 
		}
		long maxRec = ModuleMgr.getCurrentSelectedModuleSystemDriver().getFetchWarningNumber();
		if (numRecords > maxRec){
			
			try {
				ConfirmOptionsDialog cod = new ConfirmOptionsDialog(Context.getClientFrame(), rmiId, numRecords, maxRec);
		    	Thread t = new Thread(cod,"ConfirmThread");
		     	t.start();
				
			}catch (Exception e){
				((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(getClass()+ "  exception caught: "+ rmiId, 2);
		    	e.printStackTrace();
		    }
		}
	}
	
	
	/**
	 * initialize variables by calling abstract methods.
	 * This is only called from the derived class
	 *
	 */
	protected void initBase(){

	   	try{
			// getRequestName runs here during the subclass constructor, so its result must not
			// depend on fields of a further subclass, which are not yet initialized.
			rmiInfo = buildRmiRequestFromName(getRequestName());
			if (rmiInfo == null){
				((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(getClass()+ " : rmiInfo object is NULL: ", 2);
				// Thrown only to reach the catch below, which logs it; the caller gets no
				// exception and rmiInfo stays null.
				throw new Exception(" rmiInfo object is NULL ");
			}
			setRMIInfoStreamingBasedOnSelectedModule();
			// Results arrive through the listener set up in issueRequest, not as a return value.
			rmiInfo.setSynchronous(false);
		}catch (Exception e){
			logException(e);
		}
	}		
	
	/**
	 * Same as initBase() but with a request name given by the caller; GetRecordDispatcherBase's
	 * four-argument constructor uses it.
	 */
	protected void initBase(String aRequestName){

	   	try{
			rmiInfo = buildRmiRequestFromName(aRequestName);
			if (rmiInfo == null){
				((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(getClass()+ " : rmiInfo object is NULL: ", 2);
				throw new Exception(" rmiInfo object is NULL ");
			}
			setRMIInfoStreamingBasedOnSelectedModule();
			rmiInfo.setSynchronous(false);
		}catch (Exception e){
			logException(e);
		}
	}			
	
	/**
	 * Uses streaming if the selected module supports it, or if no module is selected.
	 */
	private void setRMIInfoStreamingBasedOnSelectedModule(){
		IModuleSystemDriver msd = ModuleMgr.getCurrentSelectedModuleSystemDriver();
		if(null != msd){
			rmiInfo.setStreaming(msd.supportsRMIStreaming());	
		}
		else{
			rmiInfo.setStreaming(true);
		}
	}
	
	protected long issueRequest(){
		// Stays -1 if create throws, and run then stores -1 in rmiId.
		long id = -1;
	
		try{		
		    // The listener is bound to this dispatcher and routes the call's events back to its
		    // grabAndDispatch methods; checkCount may then warn about a large fetch.
		    id = RequestHandler.getInstance().create(rmiInfo, new DispatcherBaseRmiListener(this));
			
		    checkCount(id);
		    
		}catch (Exception e){
			logException(e);
		}
		return id;
	}

	
	/**
	 * Handles the data of a completed RMI call.
	 */
	protected abstract void grabAndDispatchRmiCallData(ITcRmiCall call);
	
	/**
	 * The listener calls this for each object event of this call whose parent call has no error,
	 * passing the object's sequence id.
	 */
	protected abstract void grabAndDispatchRmiObjectData(ITcRmiCall call, int seqId);
	
	/**
	 * Grabs an error message from the rmi call and notifies the
	 * agent info log and the user if necessary.
	 * @param call
	 */
	protected void grabAndDispatchRmiCallError(ITcRmiCall call){
	
		// A null call or a null message does nothing.
		if(null == call){
			return;
		}
		
		String errorMessage = call.getErrorMessage();
		
		if(null != errorMessage){
			logAgentError(errorMessage);	
			notifyUserOfAgentError(errorMessage);
		}
	}
	
	/**
	 * Matches call events by their rmi id and object events by their parent call id against rmiId.
	 * A mismatch is logged at level 2 and gives false; other event types give false without
	 * logging.
	 */
	public boolean isMyRmiEvent(UpdateEvent event){
		if (event instanceof TcRmiCallEvent) {
			long id = ((ITcRmiCall) ((TcRmiCallEvent) event).getSource()).getRmiId();
			if (id == rmiId) {
				return true;
			}
			else {
				String msg = "Dispatcher got an rmi event it did not recognize. Dispatcher rmiID = " + rmiId + " Event rmiID = " + id;
				((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(msg, 2);
			}
		}
		else if (event instanceof TcRmiObjectEvent) {
			long id = ((TcRmiObject)((TcRmiObjectEvent) event).getSource()).getParentID();
			if (id == rmiId) {
				return true;
			}
			else {
				String msg = "Dispatcher got an rmi event it did not recognize. Dispatcher rmiID = " + rmiId + " Event rmiID = " + id;
				((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(msg, 2);
			}
	
		}
		return false;
	}
	
	/**
	 * Given an ITcRmi call, determine if it has errors.
	 * @param call
	 * @return
	 */
	public static boolean rmiCallHasErrors(ITcRmiCall call){
		// A null call and a null message both count as an empty message, so only a non-empty
		// message is an error; the no-error case is logged at level 3.
		String errorMessage = "";
		if(null == call){
			errorMessage = "";
		}else{
			
			errorMessage = call.getErrorMessage();
		}
		
		if(null == errorMessage){
			errorMessage = "";
		}
		if(0 == errorMessage.length()){
			//return no errors.
			((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("No Errors dectected in RMI", 3);
			return false;
		}
		return true;
	}
	
	/**
	 * Builds the rmi info object with the xml doc shell.
	 */
	protected TcRmiInfo buildRmiRequestFromName(String requestName){
	
		// Also stores the new object in rmiInfo, so callers that ignore the return value still see
		// it.
		if(null == requestName){
			throw new IllegalArgumentException("requestName cannot be null");
		}
		
		// fetch object containing user information.
		UserLoginDataNode lData = fetchCurrentLoginData();
		
		rmiInfo = new TcRmiInfo(requestName, lData);
		return rmiInfo;
	}
	

	/**
	 * Called when an agent error occurs. This method will notify the user
	 * of the error through a popup window.
	 * @param errorMsg
	 */
	public static void notifyUserOfAgentError(String errorMsg){
		// showMessageDialog is modal, so this blocks the calling thread until the user closes the
		// dialog.
		JOptionPane.showMessageDialog(	Context.getClientFrame(), 
										errorMsg, 
										AGENT_ERROR_TEXT,
										JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Pass in a message to alert the user of to notify of.
	 * @param infoMsg
	 */
	public static void notifyUserOfAgentInfo(String infoMsg){
		JOptionPane.showMessageDialog(	Context.getClientFrame(), 
										infoMsg, 
										AGENT_INFO_TEXT,
										JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * Logs error messages to the Agent Info Window.
	 * @param errorMsg
	 */
	public static void logAgentError(String errorMsg){
		
		// The message gets the resource text as a prefix and is logged at level 1, the same level
		// verifyRmiCall uses for failures.
		errorMsg = AGENT_ERROR_TEXT + " : " + errorMsg;
		((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(errorMsg, 1);
	}
	
	public static void logException(Exception e){
		LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
		// Falls back to the standard error stack trace when no LogService is registered.
		if(null != ls){
			ls.logMessage(e);			
		}else{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Gets the current login node stored in spaced properties.
	 * @return
	 */
	protected UserLoginDataNode fetchCurrentLoginData(){
		// Hands TcRmiInfo a clone of the node rather than the one held by SpacedProperties.
		UserLoginDataNode lData = (UserLoginDataNode)SpacedProperties.getCurrentUserLoginDataNode().clone();
		return lData;
	}
	
	/**
	 * Passes an rmi event through to the rmi class method body call
	 * @param methodName
	 * @param elementName
	 * @param elementValue
	 */
	public boolean addMethodBody( String methodName, String elementName, String elementValue ){
		
		// replace defaults to true; the result is whatever TcRmiInfo.addMethodBody returns.
		return addMethodBody( methodName, elementName, elementValue, true );
	}
	
	
	
	public boolean addMethodBody( String methodName, String elementName, String elementValue , boolean replace){
		
		// Needs rmiInfo to have been built by initBase.
		return rmiInfo.addMethodBody( methodName, elementName, elementValue, replace );
	}
	
	public void addMethodBody( Element bodyElement){
		rmiInfo.addMethodBody(bodyElement);
	}
	
	protected boolean verifyRmiCall(ITcRmiCall call){
		
		if(null == call){
			throw new IllegalArgumentException("ITcRmiCall can not be null.");
		}
		
		// Checks the error that RequestHandler stores for this dispatcher's rmiId, not the passed
		// call, which is only null-checked. A non-empty message is logged at level 1 and gives
		// false.
		if(RequestHandler.getInstance().getErrorMessage(rmiId).length() > 0){
			((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("RMI Call "+rmiId+" failed: "+RequestHandler.getInstance().getErrorMessage(rmiId), 1);
			return false;
		}
		return true;	
	}
	
	
	protected void RmiCallFailed(){
		JOptionPane.showMessageDialog(Context.getClientFrame(), ERROR_RMI_CALL+"!");
    }
	
	/**
	 * This and the builders below delegate to this dispatcher's own XMLUtilities instance.
	 */
	protected Element createConditon(){
		return xmlUtil.createConditon();
	}
	
	protected Element createConditionWithAllPredicates(List predList){
		return xmlUtil.createConditionWithAllPredicates(predList);
	}

	/**
	 * Pass in a list of maps containing method parameter information.
	 */
	protected Element createMethodParameter(Map parmMap){
		
		return xmlUtil.createMethodParameter(parmMap);
	}
		
	protected Element createMethodParameter(Map parmMap, boolean buildAllNullRecordFilter){
		
		return xmlUtil.createMethodParameter(parmMap, buildAllNullRecordFilter);
	}
	
	protected Element createPredicate(Map parmMap){
		
		return xmlUtil.createPredicate(parmMap);
	}
	
	/**
	 * Resolves the column's index through the table metadata that MetadataService holds for
	 * tblName.
	 */
	protected int getColIndex(String tblName, String colName){
		return ((MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService")).getTable(tblName)
				.getIndexOfColumn(colName);
	}
	

	protected Element createCondition(Map parmMap){
		return xmlUtil.createCondition(parmMap);		
	}
	
	
	/**
	 * Called by initBase() to name the request, for example "GetRecords" or "DeleteRecords" in the
	 * subclasses.
	 */
	protected abstract String getRequestName();
	
	// Returns the request XML of a copy of the rmi info with password values masked.
	private String removePasswordForLog(TcRmiInfo rmiInfoIn) {
		TcRmiInfo rmiInfo = (TcRmiInfo)rmiInfoIn.clone();
		
      String _methodName = XMLUtilities.toXMLString(rmiInfo.getRmiDoc().getDocumentElement());
       // A null or empty document string is returned as is, since there is nothing to mask.
       if (_methodName == null || _methodName.length() == 0) {
          return _methodName;
       }

	   try {
		  Vector v = rmiInfo.getMethodBodyElements();
	      for(int i = 0; i < v.size(); i++) {		    	
		      // Only method body elements named syspwd or acc_pword are masked.
		      if (((Element)v.elementAt(i)).getAttribute("name").equals("syspwd")
		      ||((Element)v.elementAt(i)).getAttribute("name").equals("acc_pword")){
		    	 Element elem = (Element)v.get(i);
		         String strData = elem.getFirstChild() == null ? null : elem.getFirstChild().getNodeValue();
		         int cnt = 0;
		         if (null != strData && strData.length() > 0) {
		        	 // Short values become 8 stars and longer ones get their length plus 3, so a
		        	 // 6-character value gives 8 stars and a 10-character one gives 13; the length
		        	 // of a short value does not show.
		        	 if (strData.length() > 8)
		        		 cnt =strData.length() + 3;
		        	 else 
		        		 cnt = 8;
		        	 String strStars = "";
		        	 for (int j = 0; j < cnt; j++){
		        		 strStars += "*";
		        	 }
		        	 elem.getFirstChild().setNodeValue(strStars);
		         }
		      }			      
	      }
	   }
	   catch (Exception e){
		   ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
		   // On any failure the log gets an empty string rather than unmasked XML.
		   return "";
	   }
	  return XMLUtilities.toXMLString(rmiInfo.getRmiDoc().getDocumentElement());
	}
	
}
