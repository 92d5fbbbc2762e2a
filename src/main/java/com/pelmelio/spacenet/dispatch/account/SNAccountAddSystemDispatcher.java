package com.pelmelio.spacenet.dispatch.account;

import com.pelmelio.dispatch.SetRecordDispatcherBase;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.spacenet.dispatch.DispatcherFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Builds an "associations" call that links a list of member ids to one object. On success, it
 * reopens the account detail view.
 */
public class SNAccountAddSystemDispatcher extends SetRecordDispatcherBase {
    Long singleObjIdForAdd ;
    List objIdList;
	boolean isFromSystem = false;	// if fromSystem then the primary list data is system list. Otherwise, it should be account list data.
	List contextDataList = new ArrayList();
	/**
	 * @param objIds ids of the members to associate, i.e. "sys_id" or "acc_id" values
	 * @param singleObjId id of the object the members are associated with
	 * @param fromSystem true if the member ids are system ids
	 */
	public SNAccountAddSystemDispatcher(List objIds, Long singleObjId, boolean fromSystem) {
		// At least one member id and a positive single id are required; a null list or null id
		// fails here instead of while building the call.
		if (objIds == null || objIds.isEmpty() || singleObjId == null || singleObjId.longValue() <= 0 ){
			throw new IllegalArgumentException("Invalid system id or account id");
		}
		
		this.objIdList = objIds; 
		this.singleObjIdForAdd = singleObjId;
		this.isFromSystem = fromSystem;
					
		init();
	}
	/**
	 * On success, refreshes the account detail view for the associated id.
	 */
	protected void grabAndDispatchRmiCallData(ITcRmiCall call) {
		if(!verifyRmiCall(call) ){ 
			super.RmiCallFailed();
			return;
		} else {
			// The zoom is always keyed by acc_id: singleObjIdForAdd is an account id only when
			// fromSystem is true; otherwise the first member id, which is an account id, is used.
			SNAccountSystemZoomDispatcher accountDetailDisp = new SNAccountSystemZoomDispatcher(DispatcherFactory.ACCOUNT_MANAGER_TABLE_NAME, false);
			if (contextDataList != null && !contextDataList.isEmpty())
				accountDetailDisp.setContextData(contextDataList);

			// set table index (show the detailed obj)
			HashMap /* <String , Long> */ PK2CellValueMap = new HashMap();
			PK2CellValueMap.put("acc_id", this.isFromSystem ? this.singleObjIdForAdd
					: Long.valueOf(String.valueOf(this.objIdList.get(0))));
			accountDetailDisp.setZoomHashKey(PK2CellValueMap);
			accountDetailDisp.run();
			return;
		}

	}
	
	/**
	 * Initialize the rmi information
	 */
	private void init(){
		Element addMethodBody = null;
		String memberAttr = "";	// This is the attribute of the member, i.e. sys_id or acc_id.
		String objAttr = "";	// This is the attribute of the singleObj, i.e. sys or acc
		
		// The roles swap with the flag: system members joined to an account, or account members
		// joined to a system.
		if( this.isFromSystem ){
			memberAttr = "sys_id";	// This is the attribute of the member, i.e. sys_id or acc_id.
			objAttr = "acc_id";	// This is the attribute of the singleObj, i.e. sys or acc
		} else {
			memberAttr = "acc_id";	// This is the attribute of the member, i.e. sys_id or acc_id.
			objAttr = "sys_id";	// This is the attribute of the singleObj, i.e. sys or acc
		}
		
		/* 
		 * Form rmi call dom tree.
		 */
		rmiInfo.addMethodAttribute("nameSpace", "associations");		

		/* 
		 * Generate <MethodBody>
		 */
        Map nameValuePairs = new HashMap();
	    // single object's id
        nameValuePairs.put("name",objAttr);
		nameValuePairs.put("value",String.valueOf(singleObjIdForAdd));
		nameValuePairs.put("type", "long");
		Element methodBody = createMethodParameter(nameValuePairs); 
		rmiInfo.addMethodBody(methodBody);
		// list of member ids
		nameValuePairs.clear();
		nameValuePairs.put("name",memberAttr);
		nameValuePairs.put("type", "list");
		// The list parameter carries an empty value; the member ids are appended to it as long
		// children, one per id.
		nameValuePairs.put("value","");
		
		addMethodBody = createMethodParameter(nameValuePairs);
		rmiInfo.addMethodBody(addMethodBody);
		Iterator iter = objIdList.iterator();
		while( iter.hasNext() ){
			nameValuePairs.put("name",memberAttr);
			nameValuePairs.put("value",String.valueOf(iter.next()));
			nameValuePairs.put("type", "long");
			Element selItem = createMethodParameter(nameValuePairs);
			addMethodBody.appendChild(selItem);
			// The map is cleared after each item so that no key carries over into the next
			// element.
			nameValuePairs.clear();
		}

		
	} //init
	
    
	/**
	 * Replacing the list with null is allowed; the dispatch step then skips setting context data.
	 */
	public void setContextData(List contextInfoList) {
		// object name list to be used.
		this.contextDataList = contextInfoList;	
	} 
		

}
