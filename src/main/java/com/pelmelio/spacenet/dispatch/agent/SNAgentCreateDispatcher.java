/*
 * Builds a create request in the "agents" namespace from one agent object and refreshes the agents
 * view once the server answers. The constructor stores the agent and calls init, which turns each
 * agent property into a name/value/type parameter and appends fourteen parameters to the request
 * body in a fixed order. grabAndDispatchRmiCallData rejects a null call and lets the base class
 * handle a call that fails verification. On success it starts an agents zoom dispatcher on a new
 * thread.
 */
package com.pelmelio.spacenet.dispatch.agent;

import com.pelmelio.dispatch.SetRecordDispatcherBase;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.spacenet.dispatch.DispatcherFactory;
import com.pelmelio.spacenet.mgmt.SNAgentObject;

import java.util.HashMap;
import java.util.Map;

/**
 *  Dispatcher used to create a new agent record.
 *  
 */

public class SNAgentCreateDispatcher extends SetRecordDispatcherBase {
    SNAgentObject newSNAgent;

    /**
     * The agent is stored before init because init reads every parameter value from it.
     */
    public SNAgentCreateDispatcher(SNAgentObject newAgent){
        newSNAgent = newAgent;        
        init();
    }

/**
 * Handles the result of the create call and refreshes the agents view.
 */
     protected void grabAndDispatchRmiCallData(ITcRmiCall call){
         // A null call is rejected before verifyRmiCall ever sees it.
         if (call == null){
            throw new java.lang.IllegalArgumentException("ITcRmiCall can not" + " be null.");   
         }
        if (!verifyRmiCall(call)) {
            // not a valid RMI call, let the base handle the failure
            super.RmiCallFailed();
        }else {
             // The zoom dispatcher is built on the agent table name list and runs on its own
             // thread, so the refresh does not run on the thread that handled this reply.
             SNAgentsZoomDispatcher  zoomDispatcher = new SNAgentsZoomDispatcher( DispatcherFactory.AGENT_TABLES_NAME_LIST );

             new Thread(zoomDispatcher).start();
        }
     }
     
    /**
     * Each parameter is a map with name, value and type keys passed to createMethodParameter, and
     * the resulting element is appended to the request body. Numbers are sent as decimal text with
     * type long, e.g. a port of 8080 becomes "8080"; flags are sent as "true" or "false" with type
     * boolean. If any getter or call throws, for example on a null agent, the exception is logged.
     * The parameters already appended stay in the body and the rest are skipped.
     */
    private void init()
    {
        Map hashInfo = new HashMap();
                
        rmiInfo.addMethodAttribute("nameSpace", "agents");

        try{
            // now we pack in the parameters for the insert.  
        
            // "agt_host"
            hashInfo.put("name", "agt_host");
            hashInfo.put("value", newSNAgent.getHostName());
            hashInfo.put("type", "string");
            rmiInfo.addMethodBody(createMethodParameter(hashInfo));
            // The same map is reused for every parameter, so it is cleared after each append
            // before the next name, value and type go in.
            hashInfo.clear();  
                
            // "agt_port"
            hashInfo.put("name", "agt_port");
            hashInfo.put("value", String.valueOf(newSNAgent.getPortNumber()));
            hashInfo.put("type", "long");
            rmiInfo.addMethodBody(createMethodParameter(hashInfo));
            hashInfo.clear();
            
            // "agt_sys"
            // agt_sys holds the filer name; the host name is stored
            // in the agt_host field
            hashInfo.put("name", "agt_sys");
            hashInfo.put("value", newSNAgent.getFilerName());
            hashInfo.put("type", "string");
            rmiInfo.addMethodBody(createMethodParameter(hashInfo));
            hashInfo.clear();
            
            // "agt_snmp_comm"
            hashInfo.put("name", "agt_snmp_comm");
            hashInfo.put("value", newSNAgent.getSnmpCommunityString());
            hashInfo.put("type", "string");
            rmiInfo.addMethodBody(createMethodParameter(hashInfo));
            hashInfo.clear();
            
            // "agt_snmp_port"
            hashInfo.put("name", "agt_snmp_port");
            hashInfo.put("value", String.valueOf(newSNAgent.getSnmpPortNumber()));
            hashInfo.put("type", "long");
            rmiInfo.addMethodBody(createMethodParameter(hashInfo));
            hashInfo.clear();
            
            // "agt_uid"
            hashInfo.put("name", "agt_uid");
            hashInfo.put("value", String.valueOf(newSNAgent.getSnmpUID()));
            hashInfo.put("type", "long");
            rmiInfo.addMethodBody(createMethodParameter(hashInfo));
            hashInfo.clear();
             
            // "agt_gid"
            hashInfo.put("name", "agt_gid");
            hashInfo.put("value", String.valueOf(newSNAgent.getSnmpGID()));
            hashInfo.put("type", "long");
            rmiInfo.addMethodBody(createMethodParameter(hashInfo));
            hashInfo.clear();
    
            // agt_share_type
            hashInfo.put("name", "agt_share_type");
            hashInfo.put("value", String.valueOf(newSNAgent.getShareType()));
            hashInfo.put("type", "long");
            rmiInfo.addMethodBody(createMethodParameter(hashInfo));
            hashInfo.clear();
    
            // agt_sysaudit_schedtype
            hashInfo.put("name", "agt_sysaudit_schedtype");
    
            // The periodic flag becomes the text "true" or "false" because every parameter value
            // is passed as a string.
            if(newSNAgent.isSystemAuditPeriodic()){
                hashInfo.put("value", "true");
            }else{
                hashInfo.put("value", "false");
            }

            hashInfo.put("type", "boolean");
            rmiInfo.addMethodBody(createMethodParameter(hashInfo));
            hashInfo.clear();
    
            // agt_sysaudit_hour
            hashInfo.put("name", "agt_sysaudit_hour");
            // Hour and minute are sent as separate long parameters, taken as they are from the
            // agent with no range check here.
            hashInfo.put("value", String.valueOf(newSNAgent.getSystemAuditHour()));
            hashInfo.put("type", "long");
            rmiInfo.addMethodBody(createMethodParameter(hashInfo));
            hashInfo.clear();
    
            // agt_sysaudit_minute
            hashInfo.put("name", "agt_sysaudit_minute");
            hashInfo.put("value", String.valueOf(newSNAgent.getSystemAuditMinute()));
            hashInfo.put("type", "long");
            rmiInfo.addMethodBody(createMethodParameter(hashInfo));
            hashInfo.clear();

            // agt_filaudit_schedtype
            hashInfo.put("name", "agt_filaudit_schedtype");
    
            if(newSNAgent.isFileAuditPeriodic()){
                hashInfo.put("value", "true");
            }else{
                hashInfo.put("value", "false");
            }
    
            hashInfo.put("type", "boolean");
            rmiInfo.addMethodBody(createMethodParameter(hashInfo));
            hashInfo.clear();
    
            // agt_filaudit_hour
            hashInfo.put("name", "agt_filaudit_hour");
            hashInfo.put("value", String.valueOf(newSNAgent.getFileAuditHour()));
            hashInfo.put("type", "long");
            rmiInfo.addMethodBody(createMethodParameter(hashInfo));
            hashInfo.clear();
    
            // agt_filaudit_minute
            hashInfo.put("name", "agt_filaudit_minute");
            hashInfo.put("value", String.valueOf(newSNAgent.getFileAuditMinute()));
            hashInfo.put("type", "long");
            rmiInfo.addMethodBody(createMethodParameter(hashInfo));
        } catch(Exception e){
            logException(e);
        }
 	}

	public static void main(String[] args)
	{
	}	
}
