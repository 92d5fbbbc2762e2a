package com.pelmelio.spacenet.dispatch.policy;

import com.pelmelio.dispatch.SetRecordDispatcherBase;
import com.pelmelio.modules.IModuleSystemDriver;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 *  SNApplyPolicyToGroupDispatcher handles dispatching apply group to policy 
 *  or apply policy to group. Both calls are sent in the associations
 *  namespace. 
 */
public class SNApplyPolicyToGroupDispatcher extends SetRecordDispatcherBase
{
	
	/**
	 * Id for that will get the apply.
	 */
	private Long sourceId;
	
	/**
	 * id list which will be based on sourceId to get the apply.
	 */
	private List idList = new ArrayList();
	
	/**
     * Boolean to indicate if the source is from group tab or policy tab.
     * if it is true, the source is a group.
     * else the source is a policy.
     */
	private boolean isFromGroup = false;
	
	/**
	 * Constructor.
	 * @param sourceId id of the group or policy the apply is based on
	 * @param idList ids of the policies or groups to apply
	 * @param fromGroup true if the source is a group
	 */
	public SNApplyPolicyToGroupDispatcher (Long sourceId, List idList, boolean fromGroup)
	{
		// The source id must be positive and the target list non-empty; both are checked before
		// init() reads them.
		if (sourceId == null || idList == null || sourceId <=0 || idList.isEmpty()){
			throw new IllegalStateException("Policy id or Group Id are invalid");
		}
		this.sourceId = sourceId;
		this.idList = idList;
		this.isFromGroup = fromGroup;
		// init() runs last because it builds the request from sourceId, idList and isFromGroup.
		init();
	}
	
	/**
	 * Once the return call has been received, the display of the selected
	 * system is refreshed.
	 */

	protected void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) 
	{
    	if (verifyRmiCall(rmiCall))
		{
    		
    		try
    		{
    			/*
    			 * Set the flags in Context to indicate we need to refresh the display,
    			 * and the display refresh should be protected after the refresh happens
    			 */  
    			
    			String identifier = Context.getClientFrame().getSystemJList().getSelectedSystem();
				
				// With no system selected there is nothing to refresh, so the call completes
				// without a display update.
				if (identifier != null)
				{
					IModuleSystemDriver connector = 
						ModuleMgr.getModuleSystemDriver(identifier);
					
					// The frame is protected before refreshDisplay() is called, so the refresh
					// runs with protection already on.
					Context.getClientFrameInterface().protect(true);
					
					connector.refreshDisplay();
				}
    		}
    		catch(Exception e)
    		{
    			((LogService) ServiceMgr
    				.getService("com.pelmelio.service.LogService")).logMessage(e);
    		}
		}
		else
		{
			super.RmiCallFailed();
		}
	}

	/**
     * Set up the rmi call info with the source id and the list of ids to apply.
	 */
	private void init()
	{
		String sourceParam= null;
		String targetParam=null;
		String modelParam=null;

		// The roles swap with the source: a group source sends grp_id plus a list of pol_id
		// values, and a policy source does the reverse.
		if(isFromGroup){
			sourceParam = "grp_id";
			targetParam = "pol_id";
			modelParam = "pol_id";
		}
		else{
			sourceParam = "pol_id";
			targetParam = "grp_id";
			modelParam = "grp_id";
		}

		//setup the namespace
		rmiInfo.addMethodAttribute("nameSpace", "associations");

		//add method body
		Map m = new HashMap();
		m.put("name", sourceParam);
		m.put("value", sourceId.toString());
		m.put("type", "long");
		Element ele1 = createMethodParameter(m);
		if (ele1 != null)
		{
			rmiInfo.addMethodBody(ele1);
		}
		
		//add method body
		m.put("name", modelParam);
		m.put("type", "list");
		m.put("value", "");
        Element ele2 = createMethodParameter(m);
        rmiInfo.addMethodBody(ele2);
        // The map is cleared after the list element is built, so no earlier keys leak into the
        // entries.
        m.clear();
        Iterator iter = idList.iterator();
        while(iter.hasNext())
        {
            //add method body
            m.put("name", targetParam);
    		m.put("value", String.valueOf(iter.next()));
    		m.put("type", "long");
    		Element ele3 = createMethodParameter(m);
    		// Each target id is appended as a child of the list element; for example, ids [4, 7]
    		// give two long children under one list parameter.
    		if (ele1 != null)
    		{
    			ele2.appendChild(ele3);
    		} 
        }		
	}
	
	

}
