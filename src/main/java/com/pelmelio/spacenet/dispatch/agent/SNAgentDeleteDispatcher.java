/*
 * Sends a delete request for one agent, identified only by its agt_id, and refreshes the agents
 * view on success. The constructor checks the id and stores it in the base class field dataForDel
 * before init builds the single parameter.
 */
package com.pelmelio.spacenet.dispatch.agent;

import com.pelmelio.dispatch.DeleteRecordDispatcherBase;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.spacenet.dispatch.DispatcherFactory;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Delete the selected agent record through its agent id
 * 
 */
public class SNAgentDeleteDispatcher extends DeleteRecordDispatcherBase {

    String tableName;

    /**
     * Only a non-null id above zero is accepted. An id of 17 yields an agt_id parameter of "17",
     * while null, 0 or -3 throw IllegalArgumentException and no request body is built.
     */
    public SNAgentDeleteDispatcher(java.lang.Long ID) {
        if (ID!= null && ID.longValue() >0) {
            super.dataForDel = ID;
            init();
        } else {
            throw new java.lang.IllegalArgumentException("Agent ID for deletion is invalid!"); 
        }
    }
    
    protected void grabAndDispatchRmiCallData(ITcRmiCall call){
        if (call == null){
           throw new java.lang.IllegalArgumentException("ITcRmiCall can not be null.");
        }
       if (!verifyRmiCall(call)) {
           // not a valid RMI call, let the base handle the failure
           super.RmiCallFailed();
       }
     else
       {

            // On success, an agents zoom dispatcher starts on a new thread and reloads the agent
            // tables.
            SNAgentsZoomDispatcher  zoomDispatcher = new SNAgentsZoomDispatcher( DispatcherFactory.AGENT_TABLES_NAME_LIST );
            new Thread(zoomDispatcher).start();

          }
    }

    private void init() {
        rmiInfo.addMethodAttribute("nameSpace", "agents");       
        Element element = null;
        Map parm = new HashMap();
        parm.put("name", "agt_id");
        parm.put("value", super.dataForDel.toString());
        parm.put("type", "long");
        element = createMethodParameter(parm);

        if (element != null) {
            rmiInfo.addMethodBody(element);
        }
    }
    
	public static void main(String[] args)
	{
	}	
 	
}
