/*
 * Sends the values of an enterprise configuration object to the server as a set-record request in
 * the "enterpriseconfig" namespace. The constructor stores the object and then calls init. init
 * adds one named, typed method parameter to the request for each setting.
 * grabAndDispatchRmiCallData only checks the reply and reports a failed call; it hands nothing
 * back to a requester.
 */
package com.pelmelio.spacenet.dispatch.enterpriseconfig;

import com.pelmelio.dispatch.SetRecordDispatcherBase;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.spacenet.mgmt.SNEnterpriseConfigObject;

import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * This class will update the enterprise configuration object
 *
*/

public class SNEnterpriseConfigUpdateDispatcher extends SetRecordDispatcherBase{

	/**
	 * Holds the settings to send; init reads it, so it has to be assigned before init runs.
	 */
	SNEnterpriseConfigObject newEnterpriseConfig = null;

    public SNEnterpriseConfigUpdateDispatcher(SNEnterpriseConfigObject in_newEnterpriseConfig)
    {
    	newEnterpriseConfig = in_newEnterpriseConfig;
        // init must come after the assignment above, or every getter call in it would hit a null
        // config.
        init();
    }
	
	public static void main(String[] args) {
	}

	/**
	 * A null call is rejected with an exception; a call that fails verification is reported
	 * through RmiCallFailed, and a successful one needs no further handling.
	 */
	protected void grabAndDispatchRmiCallData(ITcRmiCall in_rmiCall) {
        if(in_rmiCall == null)
        {
            throw new IllegalArgumentException("ITcRmiCall can not be null.");
        }
        if(!verifyRmiCall(in_rmiCall))
        {
        	super.RmiCallFailed();
        	return;
        }
	}
	
    /**
     * Each setting is built in the same map as a name, value and type triple, converted by
     * createMethodParameter, and appended to the method body in this order.
     */
    private void init()
    {
        DocumentBuilderFactory factory = null;
        DocumentBuilder builder = null;
        Document document = null;
        Map methodBodyParamHolder = new HashMap();
        rmiInfo.addMethodAttribute("nameSpace", "enterpriseconfig");

        // Any exception here is logged and ends the loop of additions. Examples are a null config
        // giving a NullPointerException, or a ParserConfigurationException from the builder.
        // Parameters added before the failure stay on the request.
        try
        {
            //creating the document object
             factory = DocumentBuilderFactory.newInstance();
             builder = factory.newDocumentBuilder();
             document = builder.newDocument();
           
            // The SSL flag is the only parameter sent with type "boolean", as the text "true" or
            // "false".
            methodBodyParamHolder.put("name", "ssl_always_state");
            if(newEnterpriseConfig.isSslState())
            	methodBodyParamHolder.put("value", "true");
            else
            	methodBodyParamHolder.put("value", "false");
            methodBodyParamHolder.put("type", "boolean");
            rmiInfo.addMethodBody(createMethodParameter(methodBodyParamHolder));
            // The map is cleared so the next parameter reuses the same three keys without leftover
            // values.
            methodBodyParamHolder.clear();

            // Mail server and from-address strings are passed as returned by the getters, without
            // conversion.
            methodBodyParamHolder.put("name", "outgoing_mail_server");
            methodBodyParamHolder.put("value", newEnterpriseConfig.getOutgoingMailServer());
            methodBodyParamHolder.put("type", "string");
            rmiInfo.addMethodBody(createMethodParameter(methodBodyParamHolder));       
            methodBodyParamHolder.clear();
            
            methodBodyParamHolder.put("name", "policy_from_address");
            methodBodyParamHolder.put("value", newEnterpriseConfig.getPolicyFromAddress());
            methodBodyParamHolder.put("type", "string");
            rmiInfo.addMethodBody(createMethodParameter(methodBodyParamHolder));       
            methodBodyParamHolder.clear();
            
            methodBodyParamHolder.put("name", "sys_keep_hist_day");
            // Day counts are converted to text and sent with type "string"; for example a value of
            // 30 becomes "30".
            methodBodyParamHolder.put("value", String.valueOf(newEnterpriseConfig.getSystemHistoryDay()));
            methodBodyParamHolder.put("type", "string");
            rmiInfo.addMethodBody(createMethodParameter(methodBodyParamHolder));       
            methodBodyParamHolder.clear();
            
            methodBodyParamHolder.put("name", "vol_keep_hist_day");
            methodBodyParamHolder.put("value", String.valueOf(newEnterpriseConfig.getVolumeHistoryDay()));
            methodBodyParamHolder.put("type", "string");
            rmiInfo.addMethodBody(createMethodParameter(methodBodyParamHolder));       
            methodBodyParamHolder.clear();
            
            methodBodyParamHolder.put("name", "drv_keep_hist_day");
            methodBodyParamHolder.put("value", String.valueOf(newEnterpriseConfig.getDriveHistoryDay()));
            methodBodyParamHolder.put("type", "string");
            rmiInfo.addMethodBody(createMethodParameter(methodBodyParamHolder));       
            methodBodyParamHolder.clear();
                       
            methodBodyParamHolder.put("name", "grp_keep_hist_day");
            methodBodyParamHolder.put("value", String.valueOf(newEnterpriseConfig.getGroupHistoryDay()));
            methodBodyParamHolder.put("type", "string");
            rmiInfo.addMethodBody(createMethodParameter(methodBodyParamHolder));       
            methodBodyParamHolder.clear();
            
            methodBodyParamHolder.put("name", "actions_keep_day");
            methodBodyParamHolder.put("value", String.valueOf(newEnterpriseConfig.getActionRecordLogLengthDay()));
            methodBodyParamHolder.put("type", "string");
            rmiInfo.addMethodBody(createMethodParameter(methodBodyParamHolder));       
            methodBodyParamHolder.clear();
                        
            methodBodyParamHolder.put("name", "actions_failpend_keep_day");
            methodBodyParamHolder.put("value", String.valueOf(newEnterpriseConfig.getActionRecordFailurePendingLogLengthDay()));
            methodBodyParamHolder.put("type", "string");
            rmiInfo.addMethodBody(createMethodParameter(methodBodyParamHolder));       
            methodBodyParamHolder.clear();
            
            // The last parameter; the map is not cleared after it because nothing else is added.
            methodBodyParamHolder.put("name", "srm_keep_day");
            methodBodyParamHolder.put("value", String.valueOf(newEnterpriseConfig.getSRMLogLogLengthDay()));
            methodBodyParamHolder.put("type", "string");
            rmiInfo.addMethodBody(createMethodParameter(methodBodyParamHolder));       
            
        }
        catch(Exception in_excp)
        {
        	logException(in_excp);
        }
    }
}
