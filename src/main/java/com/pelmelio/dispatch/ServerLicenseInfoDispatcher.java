/*
 * Requests license info in the "licenseaudit" namespace through a factory created reflectively
 * from a class name. It hands one result object to the requester given to issueRequest. The data
 * and error callbacks share one path, which builds a SimpleObjectDispatchResult with id 3 and
 * error code 0 on success or 1 otherwise.
 */
package com.pelmelio.dispatch;

import com.pelmelio.rmi.ITcRmiCall;

import java.util.List;
import java.util.Vector;

/**
 * Dispatches requests to the license auditing service on the agent.
 */
public class ServerLicenseInfoDispatcher extends GetRecordDispatcherBase implements ISimpleObjectDispatcher
{
  
  public static final long SN_SERVER_LICENSE_INFO_DISPATCHER_ID = 3;
  public static final String LICENSE_INFO_ELEMENT_NAME = "LicenseInfo";	
  public static final String LICENSE_FEATURE_ELEMENT_NAME = "LicenseFeature";	
	
  
  public ServerLicenseInfoDispatcher(String factName, List listOfElements) {
    super(factName, listOfElements);
    // Runs after the super constructor has built rmiInfo, so the method attributes can be added.
    init();
  }
  
  /**
   * This method grabs record data from 
   * the RmiCall object and always passes a result to the requester.
   */
  protected void grabAndDispatchRmiCallData(ITcRmiCall call){

    SimpleObjectDispatchResult dispatchResult;
    Object licenseAuditResult = null;
    String errorMessage = "";
    int errorCode = 1;
    
    try{

      errorMessage = call.getErrorMessage();
      // Any exception in this block, such as from a null call, is logged and becomes error code 1
      // with the exception text as the message.
      if( 0 == errorMessage.length() ){
        // The result is the first entry of the vector stored under the first element key.
        licenseAuditResult = (Object) ((Vector) call.getRmiDataByElementKey((String)listOfElements.get(0))).get(0);
        errorCode = 0;
      } else {
        licenseAuditResult = null;
        errorCode = 1;
        logAgentError(errorMessage);
      }
      
    } catch (Exception e){    
      logException(e);
      errorCode = 1;
      licenseAuditResult = null;
      errorMessage = e.toString() + " " + e.getMessage();
    }
    finally {
      // Placed in finally so that the requester is told on every path; soRequester must have been
      // set through issueRequest(requester).
      dispatchResult = new SimpleObjectDispatchResult( SN_SERVER_LICENSE_INFO_DISPATCHER_ID, errorCode, errorMessage, licenseAuditResult ); 
      soRequester.acceptDispatchedResult( dispatchResult );   
    }
  }
  
	/**
	 * Errors are passed to the requester the same way as data.
	 */
  protected void grabAndDispatchRmiCallError(ITcRmiCall call){
      // Replaces the base dialog, so the requester gets code 1 with the agent's message, which is
      // logged but not shown.
      grabAndDispatchRmiCallData(call);
  }
  
  protected String getRequestName(){
    return "GetLicenseInfo";	 
  }
  
	protected void init() {
    rmiInfo.addMethodAttribute("nameSpace", "licenseaudit");
    rmiInfo.addMethodAttribute("name", "GetLicenseInfo");
	}
}
