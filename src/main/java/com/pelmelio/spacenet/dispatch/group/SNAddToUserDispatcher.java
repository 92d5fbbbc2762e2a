/*
 * Builds an "associations" RMI request that links one system id to a list of account ids, and only
 * reacts to failure on the response. The constructor validates its inputs and then calls init,
 * which writes a long sys_id parameter followed by an acc_id list parameter whose children are the
 * individual ids.
 */
package com.pelmelio.spacenet.dispatch.group;

import com.pelmelio.dispatch.SetRecordDispatcherBase;
import com.pelmelio.rmi.ITcRmiCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class SNAddToUserDispatcher extends SetRecordDispatcherBase {
	List acctIdForList = new ArrayList();
	
	/**
	 * Rejects a null or non-positive id and a null or empty list with IllegalArgumentException, so
	 * init never runs on unusable input.
	 */
	public SNAddToUserDispatcher(Long dataForAdd, List acctIdForList) {
		if(dataForAdd != null && dataForAdd.longValue() > 0 && 
		               acctIdForList != null && !acctIdForList.isEmpty()) {
		    this.dataForAdd = dataForAdd;
			this.acctIdForList = acctIdForList;
			this.init();			
		}else {
		    throw new IllegalArgumentException("Invalid system id or account id");
		}
	}
	 

    /**
     * checks for exception. If exception occured call RmiCallFailed method.
     */
    protected void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) {
        // There is no success branch, so a verified call triggers no refresh or follow-up.
        if(!verifyRmiCall(rmiCall)) { 
        	super.RmiCallFailed();
        } 
    }

    private void init() {
        Element paramNode = null;
        Map paramMap = new HashMap();        
        
        rmiInfo.addMethodAttribute( "nameSpace", "associations" );
        
        paramMap.put("name","sys_id");
        paramMap.put("value",this.dataForAdd.toString());
        paramMap.put("type","long");
        paramNode = createMethodParameter( paramMap );
        rmiInfo.addMethodBody(paramNode);
        
        
        paramMap.put("name","acc_id");
        paramMap.put("type","list");
        paramMap.put("value","");
        paramNode = createMethodParameter( paramMap );
        rmiInfo.addMethodBody(paramNode);
        // paramNode still refers to the list node, so the loop below appends children to it.
        // Example: ids [5, 9] give two long children with values "5" and "9".
        paramMap.clear();
        
        // each account id becomes a child of the list parameter
        Iterator it = acctIdForList.iterator();
        while(it.hasNext()){
            paramMap.put("name","acc_id");
            paramMap.put("value",(String.valueOf(it.next())));
            paramMap.put("type","long");
            paramNode.appendChild((createMethodParameter( paramMap)));
            paramMap.clear();
        }
        
        
    	
    }

}
