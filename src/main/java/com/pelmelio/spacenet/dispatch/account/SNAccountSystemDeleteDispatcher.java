/*
 * Builds a remote request in the "associations" namespace that removes a list of systems from one
 * account, and on success starts a background refresh of that account's system list. The
 * constructor validates its inputs, then init adds an acc_id parameter and a sys_id list parameter
 * that holds one sys_id child per system. setContextData must be called before the response is
 * handled for the context to be passed on to the refresh dispatcher.
 */
package com.pelmelio.spacenet.dispatch.account;

import com.pelmelio.dispatch.DeleteRecordDispatcherBase;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.spacenet.dispatch.DispatcherFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * SNAccountSystemDeleteDispatcher class.
 * SNAccountSystemDeleteDispatcher implements IDispatcher interface 
 * for account part.   
 *
 */
public class SNAccountSystemDeleteDispatcher extends DeleteRecordDispatcherBase {

	private String tableName;
	private Long accIdForDel;
	private List sysIdDelList;
	private List contextDataList;
	
	public SNAccountSystemDeleteDispatcher() {
		super();
	}
	
	/**
	 * Constructor of this class. It needs a system ID list and an account ID
	 */
	public SNAccountSystemDeleteDispatcher(List sysIds,Long accID) {
		super();
		// Rejects a null or empty system list and a null, zero or negative account ID, so init
		// only runs with both present; for example accID 0 throws here.
		if(sysIds!=null && accID!=null && !sysIds.isEmpty() && accID.longValue()>0){
		  sysIdDelList = sysIds;
		  accIdForDel = accID;
		  init();
		}else{
		  throw new IllegalArgumentException("System id and/or account id are invalid.");
		}
	}
		
	/**
	 * Refreshes the account's system list once the removal succeeded
	 */
	protected void grabAndDispatchRmiCallData(ITcRmiCall call) {
		if(call==null){
            throw new IllegalArgumentException("ITcRmiCall can not be null.");
        }
        if(!verifyRmiCall(call)){
		  super.RmiCallFailed();
		}else{
		  // The refresh is a non-superuser zoom over the account manager table, keyed by the same
		  // account ID. It runs on its own thread, so this handler returns without waiting for it.
		  SNAccountSystemZoomDispatcher dispatcher=new SNAccountSystemZoomDispatcher(DispatcherFactory.ACCOUNT_MANAGER_TABLE_NAME,false);
		  Map aMap = new HashMap();
		  aMap.put("acc_id",accIdForDel);
		  dispatcher.setZoomHashKey((HashMap)aMap);
		  if(contextDataList!=null && !contextDataList.isEmpty()){
			 if(contextDataList!=null && !contextDataList.isEmpty()){
			  dispatcher.setContextData(contextDataList);
			 }
		  }
		  Thread accountTable = new Thread(dispatcher);
	      accountTable.start();
		}
	}
		
	private void init(){
		rmiInfo.addMethodAttribute("nameSpace","associations");
		Object name = null;
		Map aMap = new HashMap();
		Map bMap = new HashMap();
		
		aMap.put("name","acc_id");
		aMap.put("value",accIdForDel.toString());
		aMap.put("type","long");
		Element acc_idEle = createMethodParameter(aMap);
		rmiInfo.addMethodBody(acc_idEle);
		
		bMap.put("name","sys_id");
		bMap.put("type","list");
		// The list parameter is added to the body first with an empty value, and each system ID
		// below is appended to it as a child element rather than added to the body directly.
		bMap.put("value","");
		Element sysListElement = createMethodParameter(bMap);
		rmiInfo.addMethodBody(sysListElement);
		// The map is cleared so that one map can be reused to build each child entry in the loop.
		bMap.clear();
	
		for(Iterator i=sysIdDelList.iterator();i.hasNext();){
		  bMap.put("name","sys_id");
		  bMap.put("value",String.valueOf(i.next()));
		  bMap.put("type","long");
		  Element el = createMethodParameter(bMap);
		  if(el!=null){
		    sysListElement.appendChild(el);
		  }
		}
	}

	public void setContextData(List contextDataList) {
			this.contextDataList = contextDataList;

	}
}
