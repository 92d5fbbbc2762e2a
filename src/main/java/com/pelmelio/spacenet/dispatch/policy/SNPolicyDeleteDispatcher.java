package com.pelmelio.spacenet.dispatch.policy;

import com.pelmelio.dispatch.DeleteRecordDispatcherBase;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.spacenet.dispatch.DispatcherFactory;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * SNPolicyDeleteDispatcher is used for handling dispatching Delete Polcy call.
 * Once the response has been received, the policy query is re-run.
 */

public class SNPolicyDeleteDispatcher extends DeleteRecordDispatcherBase
{
	public SNPolicyDeleteDispatcher(Long dataForDel)
	{
		// Zero is accepted here and only negative ids are rejected, unlike the other dispatchers,
		// which require a positive id.
		if(dataForDel == null || dataForDel < 0){
			throw new IllegalArgumentException("Policy Id for deletion is invalid");
		}
		else{
			this.dataForDel = dataForDel;			
		}
		// init() reads dataForDel, so the id must be assigned first.
		init();
	}
		
	 /**
     * Once the response has been received, the policy query is re-run
     * to refresh the policy tables.
     */
	protected void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) 
	{
		if(verifyRmiCall(rmiCall))
		{
			//re-run a Query
			SNPolicyZoomDispatcher dispatcher = 
				new SNPolicyZoomDispatcher(DispatcherFactory.POLICY_TABLES_NAME_LIST);
            // The table reload runs on a separate thread rather than in the response handler.
            Thread t = new Thread(dispatcher);
            t.start();
		}
		else
		{
			super.RmiCallFailed();
		}
	}

	/**
     * Set up the rmi call info with the id of the policy to delete.	 
	 */
	private void init()
	{
		//setup the namespace
		rmiInfo.addMethodAttribute("nameSpace", "policies");

		//add method body
		Map m = new HashMap();
		m.put("name", "pol_id");
		m.put("value", dataForDel.toString());
		m.put("type", "long");
		Element ele1 = createMethodParameter(m);
		if (ele1 != null)
		{
			rmiInfo.addMethodBody(ele1);
		}
	}
}
