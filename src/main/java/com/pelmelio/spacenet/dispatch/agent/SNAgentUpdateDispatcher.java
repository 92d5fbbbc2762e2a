/*
 * Sends an update for one agent record in the "agents" namespace and refreshes the agents view
 * once the server confirms it. The constructor stores the agent and calls init. init appends
 * fourteen name/value/type parameters holding the new values, then a Condition element that
 * matches the record by agt_id. The result handler works like the create dispatcher: a null call
 * throws, a failed verification goes to the base class, and success runs an agents zoom dispatcher
 * on its own thread.
 */
package com.pelmelio.spacenet.dispatch.agent;

import com.pelmelio.dispatch.UpdateRecordDispatcherBase;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.spacenet.dispatch.DispatcherFactory;
import com.pelmelio.spacenet.mgmt.SNAgentObject;

import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 *  Dispatcher used to update an existing agent record.
 */

public class SNAgentUpdateDispatcher extends UpdateRecordDispatcherBase {

    /**
     * Supplies both the new values and the agent id for the match condition. Only init reads it.
     */
    SNAgentObject newSNAgent;

 /**
  * The agent is stored before init because init reads every value, including the id, from it.
  */
 public SNAgentUpdateDispatcher(SNAgentObject agentObjectIn)
 {
 super();
 newSNAgent = agentObjectIn;
 init();
 }

     protected void grabAndDispatchRmiCallData(ITcRmiCall call){
         
         // A null call is rejected before verifyRmiCall runs.
         if (call == null)
         {
            throw new java.lang.IllegalArgumentException("ITcRmiCall can not" + " be null.");   
         }
        if (!verifyRmiCall(call)) {
            // not a valid RMI call, let the base handle the failure
            super.RmiCallFailed();
        }
      else
        {
        	
            // The refresh is built on the agent table name list and runs on a separate thread, so
            // it does not hold up the thread handling this reply.
            SNAgentsZoomDispatcher  zoomDispatcher = 
                                                new SNAgentsZoomDispatcher( DispatcherFactory.AGENT_TABLES_NAME_LIST );
    
              new Thread(zoomDispatcher).start();

        }
     }
     
     /**
      * Parameters are built by filling a reused map with name, value and type and passing it to
      * createMethodParameter. Numbers go as decimal text typed long, and flags as "true" or
      * "false" typed boolean. Any exception, such as a null agent or a failure to create the
      * document builder, is logged and stops the build. Whatever was already appended stays in the
      * request body.
      */
     private void init() {
		    Map hashInfo = new HashMap();
		    rmiInfo.addMethodAttribute("nameSpace", "agents");
		    try {
		     // build the 'where' part of SET statement
		        // instantiate a new DOM document.
		        javax.xml.parsers.DocumentBuilder builder =
		            DocumentBuilderFactory
		                .newInstance()
		                .newDocumentBuilder();
		        // The document serves only to create the Condition and Predicate elements built at
		        // the end. The parameters themselves come from createMethodParameter.
		        Document document = builder.newDocument();

		        // now specify the SET information
		        // "agt_host"
		        hashInfo.put("name", "agt_host");
		        hashInfo.put("value", newSNAgent.getHostName());
		        hashInfo.put("type", "string");
		        rmiInfo.addMethodBody(createMethodParameter(hashInfo));
		         
		        // "agt_port"
		        hashInfo.clear();
		        hashInfo.put("name", "agt_port");
		        hashInfo.put(
		            "value",
		            String.valueOf(newSNAgent.getPortNumber()));
		        hashInfo.put("type", "long");
                rmiInfo.addMethodBody(createMethodParameter(hashInfo));
          
              // "agt_sys"
		          hashInfo.clear();
		          hashInfo.put("name", "agt_sys");
              hashInfo.put("value", newSNAgent.getFilerName());
		            
		              hashInfo.put("type", "string");
		              rmiInfo.addMethodBody(createMethodParameter(hashInfo));
      
		            // "agt_snmp_comm"
		              hashInfo.clear();
		              hashInfo.put("name", "agt_snmp_comm");
		              hashInfo.put("value", newSNAgent.getSnmpCommunityString());
		              hashInfo.put("type", "string");
		               rmiInfo.addMethodBody(createMethodParameter(hashInfo));
		          
      
		            // "agt_snmp_port"
                       hashInfo.clear();
                       hashInfo.put("name", "agt_snmp_port");
		              hashInfo.put("value", String.valueOf(newSNAgent.getSnmpPortNumber()));
		              hashInfo.put("type", "long");
		              rmiInfo.addMethodBody(createMethodParameter(hashInfo));
		                 
		              // "agt_uid"
		              hashInfo.clear();
		              hashInfo.put("name", "agt_uid");
		              hashInfo.put("value", String.valueOf(newSNAgent.getSnmpUID()));
		              hashInfo.put("type", "long");
		              rmiInfo.addMethodBody(createMethodParameter(hashInfo));
		          
		            // "agt_gid"
                      hashInfo.clear();
                      hashInfo.put("name", "agt_gid");
		              hashInfo.put("value", String.valueOf(newSNAgent.getSnmpGID()));
		              hashInfo.put("type", "long");
		              rmiInfo.addMethodBody(createMethodParameter(hashInfo));
		             
		              // agt_share_type
		              hashInfo.clear();
		              hashInfo.put("name", "agt_share_type");
		              hashInfo.put("value", String.valueOf(newSNAgent.getShareType()));
		              hashInfo.put("type", "long");
		              rmiInfo.addMethodBody(createMethodParameter(hashInfo));
		             // agt_sysaudit_schedtype
		              hashInfo.clear();
                      hashInfo.put("name", "agt_sysaudit_schedtype");
		              
                       // The periodic flag is turned into text because every parameter value is
                       // passed as a string.
                       if(newSNAgent.isSystemAuditPeriodic()){
                       hashInfo.put("value", "true");
                       }else{
                       hashInfo.put("value", "false");
                       }

                        hashInfo.put("type", "boolean");
                        rmiInfo.addMethodBody(createMethodParameter(hashInfo));
                     
                       // agt_sysaudit_hour
                       hashInfo.clear();
                       hashInfo.put("name", "agt_sysaudit_hour");
		               // Hour and minute are passed through as the agent holds them, with no range
		               // check here.
		               hashInfo.put("value",String.valueOf(newSNAgent.getSystemAuditHour()));
		              hashInfo.put("type", "long");
		              rmiInfo.addMethodBody(createMethodParameter(hashInfo));
		                       
		              // agt_sysaudit_minute
		              hashInfo.clear();
                      hashInfo.put("name", "agt_sysaudit_minute");
		              hashInfo.put("value", String.valueOf(newSNAgent.getSystemAuditMinute()));
		              hashInfo.put("type", "long");
		              rmiInfo.addMethodBody(createMethodParameter(hashInfo));

		              // agt_filaudit_schedtype
		              hashInfo.clear();
		              hashInfo.put("name", "agt_filaudit_schedtype");
		              
                       if(newSNAgent.isFileAuditPeriodic()){
                       hashInfo.put("value", "true");
                       }else{
                       hashInfo.put("value", "false");
                       }

                       hashInfo.put("type", "boolean");
                       rmiInfo.addMethodBody(createMethodParameter(hashInfo));
                
		              // agt_filaudit_hour
		              hashInfo.clear();
		              hashInfo.put("name", "agt_filaudit_hour");
		              hashInfo.put("value", String.valueOf(newSNAgent.getFileAuditHour()));
		              hashInfo.put("type", "long");
		              rmiInfo.addMethodBody(createMethodParameter(hashInfo));

		              // agt_filaudit_minute
		              hashInfo.clear();
            
		              hashInfo.put("name", "agt_filaudit_minute");
		              hashInfo.put("value", String.valueOf(newSNAgent.getFileAuditMinute()));
		              hashInfo.put("type", "long");
		              rmiInfo.addMethodBody(createMethodParameter(hashInfo));
      
		              // The Condition holds one Predicate stating that agents.agt_id equals the
		              // agent id; for example, an id of 12 gives operand1 "12". It is appended
		              // after the fourteen parameters, so it follows them in the body.
		              Element condition =
		                  document.createElement("Condition");
		              // match the record on its agent id
		              Element whereActualPK =
		                  document.createElement("Predicate");
		          
		          
		                   whereActualPK.setAttribute("valueNameSpace", "agents");
		                   whereActualPK.setAttribute("valueName", "agt_id");
		          
		              whereActualPK.setAttribute("operator", "equal");
		              // The id goes in as text through String.valueOf and is not checked here for
		              // being above zero.
		              whereActualPK.setAttribute(
		                  "operand1",
		                    String.valueOf(newSNAgent.getAgentId()));
		              
		              condition.appendChild(whereActualPK);
      
		              // now add the condition to the method body
		              rmiInfo.addMethodBody(condition);
		    
		                  
		        } catch (Exception e) {
		            logException(e);
		        }
		}
		public static void main(String[] args)
	{
	}	
}
