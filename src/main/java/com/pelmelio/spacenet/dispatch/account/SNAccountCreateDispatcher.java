/*
 * Creates an account through a call in the "accounts" namespace with encrypted communication
 * turned on. The constructor stores the SNAccountObject, and init turns its fields into fourteen
 * method-body parameters, added in a fixed order. When the reply comes back,
 * grabAndDispatchRmiCallData either reports the failure through the base class or starts an
 * accounts zoom dispatcher on its own thread so the account list is reloaded.
 */
package com.pelmelio.spacenet.dispatch.account;

import com.pelmelio.dispatch.SetRecordDispatcherBase;
import com.pelmelio.modules.IModuleSystemDriver;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.spacenet.dispatch.DispatcherFactory;
import com.pelmelio.spacenet.mgmt.SNAccountObject;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * The account create dispatcher generates a rmi call that creates an account.
 */
public class SNAccountCreateDispatcher extends SetRecordDispatcherBase{
    /**
     * This is not null-checked. A null account makes the first getter in init throw, and that
     * exception is caught and logged, leaving the call with only its namespace attribute and
     * encryption flag.
     */
    SNAccountObject newSNAccount;
    /**
     * Constructs the AccountCreateDispatcher
     */
    public SNAccountCreateDispatcher(SNAccountObject newSNAccount) {
        super();
        this.newSNAccount = newSNAccount;
        init();
    }

	
	/**
	 * On success, refreshes the accounts view in a new thread.
	 */
	protected void grabAndDispatchRmiCallData(ITcRmiCall call) {
		// A null call fails fast with IllegalArgumentException rather than being treated as a
		// failed call.
		if (call == null)
			throw new IllegalArgumentException("ITcRmiCall can not be null.");
		
		if(!verifyRmiCall(call) ){ 
			super.RmiCallFailed();
		} else {
			// The refresh runs on a new thread so this method returns without waiting for the
			// accounts tables to be fetched; nothing joins or tracks that thread.
			SNAccountsZoomDispatcher accsZoomDispatcher = new SNAccountsZoomDispatcher(DispatcherFactory.ACCOUNT_TABLES_NAME_LIST);
			Thread zoomDispatcherThread = new Thread(accsZoomDispatcher);
			zoomDispatcherThread.start();
		} // call verified
	} // grabAndDispatchRmiCallData

    /**
     * sets up the rmi information
     */
    private void init() { 
		// One map is reused for every parameter and cleared after each one, so a key from one
		// parameter never carries into the next; every parameter here puts exactly name, value and
		// type.
		Map nameValuePairs = new HashMap();
		
        //setup the name space and request name
        rmiInfo.addMethodAttribute("nameSpace", "accounts");
       
        // This is set before any parameter is added, and the body built below carries the value
        // returned by getPassword.
        rmiInfo.getUserData().setEncryptedCommunication(true);

		
		//setup the rmi call parameters
		try {
			nameValuePairs.put("name", "acc_name");
			nameValuePairs.put("value", newSNAccount.getUserName());
			nameValuePairs.put("type", "string");
			Element acc_name = createMethodParameter(nameValuePairs); 
			rmiInfo.addMethodBody(acc_name);
			nameValuePairs.clear();
			//setup the rmi call parameters
			nameValuePairs.put("name", "acc_pword");			
			nameValuePairs.put("value", newSNAccount.getPassword());			
			nameValuePairs.put("type", "string");
			Element acc_pword = createMethodParameter(nameValuePairs);
			rmiInfo.addMethodBody(acc_pword);
			nameValuePairs.clear();
			
			//setup the rmi call parameters
			nameValuePairs.put("name", "acc_email");
			nameValuePairs.put("value",newSNAccount.getEmailAddress());
			nameValuePairs.put("type", "string");
			Element acc_email = createMethodParameter(nameValuePairs); 
			rmiInfo.addMethodBody(acc_email);
			nameValuePairs.clear();
            
			
			//setup the rmi call parameters
			nameValuePairs.put("name", "acc_super");		
			// Flags use two encodings. acc_super and the three notification fields are sent as
			// "true"/"false" with type boolean, while the five privilege fields are sent as
			// "1"/"0" with type long; for example, an account with the groups privilege sends
			// acc_priv_grp = "1".
			if (newSNAccount.isSuperUser()==true)
				nameValuePairs.put("value","true");
			else
				nameValuePairs.put("value","false");
			nameValuePairs.put("type", "boolean");
			Element acc_super = createMethodParameter(nameValuePairs); 
			rmiInfo.addMethodBody(acc_super);
			nameValuePairs.clear();
			
			//setup the rmi call parameters
			nameValuePairs.put("name", "acc_priv_fil");
			if (newSNAccount.hasRealtimeFileBrowsingPrivilege()==true)
				nameValuePairs.put("value","1");
			else
				nameValuePairs.put("value","0");
			nameValuePairs.put("type", "long");
			Element acc_priv_fil = createMethodParameter(nameValuePairs);
			rmiInfo.addMethodBody(acc_priv_fil);
			nameValuePairs.clear();
			
			//setup the rmi call parameters
			nameValuePairs.put("name", "acc_priv_grp");
			if (newSNAccount.hasGroupsPrivilege()==true)
				nameValuePairs.put("value","1");
			else
				nameValuePairs.put("value","0");
			nameValuePairs.put("type", "long");
			Element acc_priv_grp = createMethodParameter(nameValuePairs);
			rmiInfo.addMethodBody(acc_priv_grp);
			nameValuePairs.clear();
			
			//setup the rmi call parameters
			nameValuePairs.put("name", "acc_priv_pol");
			if (newSNAccount.hasPoliciesPrivilege()==true)
				nameValuePairs.put("value","1");
			else
				nameValuePairs.put("value","0");
			nameValuePairs.put("type", "long");
			Element acc_priv_pol = createMethodParameter(nameValuePairs);
			rmiInfo.addMethodBody(acc_priv_pol);
			nameValuePairs.clear();
			
			//setup the rmi call parameters
			nameValuePairs.put("name", "acc_priv_agt");
			if (newSNAccount.hasAgentsPrivilege()==true)
				nameValuePairs.put("value","1");
			else
				nameValuePairs.put("value","0");
			nameValuePairs.put("type", "long");
			Element acc_priv_agt = createMethodParameter(nameValuePairs);
			rmiInfo.addMethodBody(acc_priv_agt);
			nameValuePairs.clear();
			
			//setup the rmi call parameters
			nameValuePairs.put("name", "acc_priv_pro");
			if (newSNAccount.hasProActivityPrivilege()==true)
				nameValuePairs.put("value","1");
			else
				nameValuePairs.put("value","0");
			nameValuePairs.put("type", "long");
			Element acc_priv_pro = createMethodParameter(nameValuePairs);
			rmiInfo.addMethodBody(acc_priv_pro);
			nameValuePairs.clear();
			
			//setup the rmi call parameters
			nameValuePairs.put("name", "acc_notify_agent");
			if (newSNAccount.hasAgentNotification()==true)
				nameValuePairs.put("value","true");
			else
				nameValuePairs.put("value","false");
			nameValuePairs.put("type", "boolean");
			Element acc_notify_agent = createMethodParameter(nameValuePairs);
			rmiInfo.addMethodBody(acc_notify_agent);
			nameValuePairs.clear();
			
			//setup the rmi call parameters
			nameValuePairs.put("name", "acc_notify_drive");
			if (newSNAccount.hasDriveNotification())
				nameValuePairs.put("value","true");
			else
				nameValuePairs.put("value","false");
			nameValuePairs.put("type", "boolean");
			Element acc_notify_drive = createMethodParameter(nameValuePairs);
			rmiInfo.addMethodBody(acc_notify_drive);
			nameValuePairs.clear();
			
			//setup the rmi call parameters
			nameValuePairs.put("name", "acc_notify_volume");
			if (newSNAccount.hasVolumeNotification())
				nameValuePairs.put("value","true");
			else
				nameValuePairs.put("value","false");
			nameValuePairs.put("type", "boolean");
			Element acc_notify_volume = createMethodParameter(nameValuePairs);
			rmiInfo.addMethodBody(acc_notify_volume);
			nameValuePairs.clear();

			// With no selected module system driver the index stays 2. Otherwise the driver's
			// index is sent as the long acc_onek_kb; for example, an index of 1 is sent as "1".
			IModuleSystemDriver systemDriver = ModuleMgr.getCurrentSelectedModuleSystemDriver();
			int byteCalculationMethodIndex = 2;
			if (null != systemDriver)
				byteCalculationMethodIndex = systemDriver.getByteCalculationMethodIndex();
			//setup the rmi call parameters
			nameValuePairs.put("name", "acc_onek_kb");
			nameValuePairs.put("value",String.valueOf(byteCalculationMethodIndex ));
			nameValuePairs.put("type", "long");
			Element useSIByteCalculationElem = createMethodParameter(nameValuePairs); 
			rmiInfo.addMethodBody(useSIByteCalculationElem);
			nameValuePairs.clear();

			//setup the rmi call parameters
			// "existing_acc_id" of "-1" indicates the account is being created from a new name.
			nameValuePairs.put("name", "existing_acc_id");
			nameValuePairs.put("value","-1");
			nameValuePairs.put("type", "long");
			Element existingAccntId = createMethodParameter(nameValuePairs);
			rmiInfo.addMethodBody(existingAccntId);
			nameValuePairs.clear();
		} catch (Exception e) {
			logException(e);
		}
    } //init
    public static void main(String[] args) {
    }

    
}
