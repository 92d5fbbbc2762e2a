package com.pelmelio.spacenet.dispatch.policy;

import com.pelmelio.dispatch.DeleteRecordDispatcherBase;
import com.pelmelio.modules.IModuleSystemDriver;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * This class is used to create delete record dispatcher to remove the policy relationship
 * 
 * <pre>
 * 	&lt;Request RequestName="JoinAdd" ClientName="ClientGUI" Timestamp="2005/07/01 20:46:15 346"&gt;
 * 		&lt;MethodRequest Name="GetRecords" nameSpace="associations"&gt;
 * 			&lt;parameter name="pol_id" value="4" type="long"/&gt;
 * 			&lt;parameter name="grp_id" value="" type="list"&gt;
 * 				&lt;parameter name="grp_id" value="2123" type="long"/&gt;
 * 			&lt;/parameter&gt;
 * 		&lt;/MethodRequest&gt;
 * 	&lt;/Request&gt;
 * </pre>
 */
public class SNRemovePolicyFromGroupDispatcher extends DeleteRecordDispatcherBase {
	// id for deleting
	private Long sourceId;
	private List idListForDel;
	boolean isFromGrp = false;

	/**
	 * Constructor
	 * @param sourceId source object id
	 * @param idListForDel associated object id
	 * @param isFromGrp is policy removed from group depth
	 */
	public SNRemovePolicyFromGroupDispatcher( Long sourceId,List idListForDel, boolean isFromGrp ) {		
		// Fields are set before init because init reads all three.
		this.idListForDel = idListForDel;
		this.sourceId = sourceId;
		this.isFromGrp = isFromGrp;
		this.init();
	}
	
    /**
     * Grab ITcRmiCall and dispatch call
     * @param ITcRmiCall to grab and dispatch
     */
    protected void grabAndDispatchRmiCallData(ITcRmiCall call) {
        
        if ( !this.verifyRmiCall(call) ) {
            super.RmiCallFailed();
            return;
        }
        try {
        	// On success the display of the selected system is refreshed; with no selection
        	// nothing is refreshed.
        	String moduleName = Context.getClientFrame().getSystemJList().getSelectedSystem();
        	if( moduleName != null ) {    		
        		IModuleSystemDriver systemDriver = ModuleMgr.getModuleSystemDriver(moduleName);
        		// The client frame is protected before the refresh starts.
        		Context.getClientFrameInterface().protect(true);
        		systemDriver.refreshDisplay();
        	}		
    	} catch ( Exception exp ) {
    		((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(exp);
    	}
    }

	/**
	 * Initialize rmiInfo call object for deleting record
	 */
	private void init() {
		rmiInfo.addMethodAttribute( "nameSpace", "associations");
		Element child = null;
		Map parameterMap = new HashMap();
		Element parent = null;
		Element tmp = null;
		String sourceName = null;
		String sourceType = null;
		String assNameSpace = null;
		// The direction decides the roles: from a group, the single id is the group and the list
		// holds policy ids; otherwise the reverse.
		if( isFromGrp ) {
			sourceName = "grp_id";
			sourceType = "pol_id";
			assNameSpace = "pol_id";
		} else {
			sourceName = "pol_id";
			sourceType = "grp_id";
			assNameSpace = "grp_id";
		}

		parameterMap.put("name", sourceName);
		parameterMap.put("value", String.valueOf(sourceId));
		parameterMap.put("type", "long");
		tmp = createMethodParameter(parameterMap);
		if( tmp != null ) {
			rmiInfo.addMethodBody(tmp);
		}
		parameterMap.clear();
		parameterMap.put("name",assNameSpace);
		parameterMap.put("value",  "");
		parameterMap.put("type", "list");	
		parent = createMethodParameter(parameterMap);
		// The list element is added to the body before its children are appended to it.
		rmiInfo.addMethodBody(parent);
		parameterMap.clear();
		Iterator it = idListForDel.iterator();
		// The map keeps the same three keys, so each put overwrites the previous entry without
		// clearing.
		while(it.hasNext()) {
			parameterMap.put("name",sourceType);
			parameterMap.put("value", String.valueOf(it.next()));
			parameterMap.put("type", "long");	
			tmp = createMethodParameter(parameterMap);
			if( tmp != null ) {
				parent.appendChild(tmp);				
			}			
		}
	}

}
