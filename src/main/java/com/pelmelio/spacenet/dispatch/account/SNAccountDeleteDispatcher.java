/*
 * Deletes one account by sending its id as the long parameter deleted_acc_id in the "accounts"
 * namespace. On success it reloads the accounts view on a separate thread, the same way the create
 * dispatcher does.
 */
package com.pelmelio.spacenet.dispatch.account;

import com.pelmelio.dispatch.DeleteRecordDispatcherBase;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.spacenet.dispatch.DispatcherFactory;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * The account delete dispatcher generates a rmi call that deletes an account.
 */
public class SNAccountDeleteDispatcher extends DeleteRecordDispatcherBase {
	/**
	 * Constructs the AccountDeleteDispatcher
	 */
	public SNAccountDeleteDispatcher(Long objId) {
		super();
		
		// Only null and negative ids are rejected, so an id of 0 passes.
		if(objId == null || objId.longValue() < 0){
            throw new IllegalArgumentException("Account Id for deletion is invalid");
        }
			
        // This must be stored before init, which reads it through toString to build the parameter.
        this.dataForDel = objId;
        init();
	}

	
	/**
	 * On success, refreshes the accounts view in a new thread.
	 */
	protected void grabAndDispatchRmiCallData(ITcRmiCall call) {
		if (call == null)
			throw new IllegalArgumentException("ITcRmiCall can not be null.");
		
		if(!verifyRmiCall(call) ){ 
			super.RmiCallFailed();
		} else {
			SNAccountsZoomDispatcher accsZoomDispatcher = new SNAccountsZoomDispatcher(DispatcherFactory.ACCOUNT_TABLES_NAME_LIST);
			Thread zoomDispatcherThread = new Thread(accsZoomDispatcher);
			zoomDispatcherThread.start();
		} // call verified
	} // grabAndDispatchRmiCallData

    /**
     * sets up the rmi information
     */
    private void init() {
        Map nameValuePairs = new HashMap();
        Element methodBody = null;
        rmiInfo.addMethodAttribute("nameSpace", "accounts");
        
        nameValuePairs.put("name", "deleted_acc_id");
        nameValuePairs.put("value", dataForDel.toString());
        nameValuePairs.put("type", "long");
        methodBody = createMethodParameter(nameValuePairs);
        // If no element is built, the call is left with only its namespace attribute and no body.
        if (methodBody != null)
        	rmiInfo.addMethodBody(methodBody);
    } //init
    public static void main(String[] args) {
    }

}
