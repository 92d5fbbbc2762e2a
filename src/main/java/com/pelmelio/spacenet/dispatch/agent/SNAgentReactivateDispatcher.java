/*
 * Reactivates a deleted agent by sending a ReactivateAgent request in the "agents" namespace with
 * the agent's agt_id, then refreshes the agents view when the call verifies.
 */
package com.pelmelio.spacenet.dispatch.agent;

import com.pelmelio.dispatch.DataViewDispatcherBase;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.spacenet.dispatch.DispatcherFactory;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Re activate the deleted agent record through agent id
 * 
 */
public class SNAgentReactivateDispatcher extends DataViewDispatcherBase {
    
    /**
     * Holds -1 until the constructor accepts an id. init reads this field, so only a valid id that
     * has replaced -1 is ever sent.
     */
    private Long dataForReactivate = new Long(-1);
    String tableName;
    
    /**
     * Base setup runs first. An id that is null, zero or below throws IllegalArgumentException,
     * and init runs only for an accepted id.
     */
    public SNAgentReactivateDispatcher(Long ID) {
        super.initBase();
        super.initFactory(); 
        if (ID!= null && ID.longValue() >0) {
            dataForReactivate = ID;
            init();
        } else {
            throw new java.lang.IllegalArgumentException("Agent ID for re-activate is invalid!"); 
        }
    }
    
   
protected void grabAndDispatchRmiCallData(ITcRmiCall call){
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
        SNAgentsZoomDispatcher  zoomDispatcher = new SNAgentsZoomDispatcher(  DispatcherFactory.AGENT_TABLES_NAME_LIST );

          new Thread(zoomDispatcher).start();
        }
}
     
    
    private void init() {
        rmiInfo.addMethodAttribute("nameSpace", "agents");

        Element element = null;
        Map parm = new HashMap();
        parm.put("name", "agt_id");
        parm.put("value", dataForReactivate.toString());
        parm.put("type", "long");
        element = createMethodParameter(parm);

        // The parameter is appended only if createMethodParameter returned an element.
        if (element != null) {
             rmiInfo.addMethodBody(element);
        }
    }
    
    protected String getRequestName()
    {
        return "ReactivateAgent";
    }

	public static void main(String[] args)
	{
	}
 	
}
