/*
 * Asks the agents namespace for deactivated agents and passes the result to the requester as a
 * simple object result. The base class receives the factory name and element list; init adds the
 * namespace and call name. On completion, the data for the first listed element key is wrapped
 * with this dispatcher's id 6 and handed to soRequester.
 */
package com.pelmelio.spacenet.dispatch;

import com.pelmelio.dispatch.GetRecordDispatcherBase;
import com.pelmelio.dispatch.ISimpleObjectDispatcher;
import com.pelmelio.dispatch.SimpleObjectDispatchResult;
import com.pelmelio.rmi.ITcRmiCall;

import java.util.List;
import java.util.Vector;

public class SNGetDeactivatedAgentsDispatcher extends GetRecordDispatcherBase implements ISimpleObjectDispatcher {

    
	/**
	 * Tags results from this dispatcher so the requester can tell them apart from other
	 * simple-object results.
	 */
	public static final long SN_GET_DEACTIVATED_AGENTS_DISPATCHER_ID = 6L;
	
	public SNGetDeactivatedAgentsDispatcher(String factoryName, List listOfElementsToGet)
    {
        super(factoryName, listOfElementsToGet);
        init();
    }
	
	protected void grabAndDispatchRmiCallData(ITcRmiCall tcRmiCall) {
		
		// Only the first element name in listOfElements is read, so the list must hold at least
		// one entry.
		data = (Vector)tcRmiCall.getRmiDataByElementKey((String)listOfElements.get(0));
		// The result carries id 6, status 0 and an empty message, along with the data vector.
		SimpleObjectDispatchResult soDispatchResult = new SimpleObjectDispatchResult(SN_GET_DEACTIVATED_AGENTS_DISPATCHER_ID, 0, "", data);
		soRequester.acceptDispatchedResult(soDispatchResult);

	}
	
    /* (non-Javadoc)
     * @see com.pelmelio.dispatch.GetRecordDispatcherBase#getRequestName()
     */
    protected String getRequestName() {
        
        return "GetDeactivatedAgents";
    }

	/* (non-Javadoc)
     * @see com.pelmelio.dispatch.GetRecordDispatcherBase#init()
     */
    protected void init() {
        // Overrides the base init and runs from this constructor after the base class is set up,
        // so rmiInfo is available here.
        rmiInfo.addMethodAttribute("nameSpace", "agents");
        rmiInfo.addMethodAttribute("name", "GetDeactivatedAgents");
    }

}
