/*
 * Sends an account's full settings to the server as an update in the "accounts" namespace and, on
 * success, starts a background reload of the accounts table. The constructor stores the account
 * and calls init. init appends one method parameter per field: name, password, email, superuser
 * flag, five privilege flags, three notification flags and the byte calculation method. It then
 * appends a Condition whose predicate matches acc_id to the account's ID. If an exception is
 * thrown while the request is built, it is logged and the parameters after that point are not
 * added.
 */
package com.pelmelio.spacenet.dispatch.account;

import com.pelmelio.dispatch.UpdateRecordDispatcherBase;
import com.pelmelio.modules.IModuleSystemDriver;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.spacenet.dispatch.DispatcherFactory;
import com.pelmelio.spacenet.mgmt.SNAccountObject;

import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * SNAccountUpdateDispatcher class.
 * SNAccountUpdateDispatcher implements IDispatcher interface 
 * for account part.   
 *
 */
public class SNAccountUpdateDispatcher extends UpdateRecordDispatcherBase {
	
	SNAccountObject newSNAccount;

	/**
	 * Constructor of this class. It needs a SNAccountObject to create this dispatcher 
	 *
	 */
	public SNAccountUpdateDispatcher(SNAccountObject account) {
		super();
		newSNAccount = account;
		init();
	}
	
	/**
	 * Refreshes the account table once the update succeeded
	 */
	protected void grabAndDispatchRmiCallData(ITcRmiCall call) {
		// A null call is rejected with an exception before any connection check is made.
		if(call==null){
            throw new IllegalArgumentException("ITcRmiCall can not be null.");
        }
        if(!verifyRmiCall(call)){
         super.RmiCallFailed();
        }else{                  
			//Refresh Account Table
		    SNAccountsZoomDispatcher dispatch = new SNAccountsZoomDispatcher(DispatcherFactory.ACCOUNT_TABLES_NAME_LIST);
            Thread accountTable = new Thread(dispatch);
            accountTable.start();		  
		}
	}
		
	private void init(){
		Map aMap = new HashMap();		
		Document doc = null;
		rmiInfo.addMethodAttribute("nameSpace", "accounts");
		// Marks the request for encrypted communication before any parameter, including the
		// password, is added.
		rmiInfo.getUserData().setEncryptedCommunication(true);	

		try{
			// This document is used only to create the Condition and Predicate elements at the
			// end; the parameters themselves come from createMethodParameter.
			doc = (DocumentBuilderFactory.newInstance().newDocumentBuilder()).newDocument();
			//Set User Name
			aMap.put("name","acc_name");
			aMap.put("value",newSNAccount.getUserName());
			aMap.put("type","string");
			Element methodBodyElement = createMethodParameter(aMap);
			rmiInfo.addMethodBody(methodBodyElement);
			aMap.clear();
			
			//Set Password
			aMap.put("name","acc_pword");
			aMap.put("value",newSNAccount.getPassword());
			aMap.put("type","string");
			methodBodyElement = createMethodParameter(aMap);
			rmiInfo.addMethodBody(methodBodyElement);
			aMap.clear();
	
			//Set Email
			aMap.put("name","acc_email");
			aMap.put("value",newSNAccount.getEmailAddress());
			aMap.put("type","string");
			methodBodyElement = createMethodParameter(aMap);
			rmiInfo.addMethodBody(methodBodyElement);
			aMap.clear();
	
			//Set SuperUser Flag
			aMap.put("name","acc_super");
			// Boolean settings are sent as the strings "true" or "false" with type boolean.
			if(newSNAccount.isSuperUser()){
			  aMap.put("value","true");
			}else{
			  aMap.put("value","false");
			}
			aMap.put("type","boolean");
			methodBodyElement = createMethodParameter(aMap);
			rmiInfo.addMethodBody(methodBodyElement);
			aMap.clear();	
				
			//Set Privilege Book
			//1)acc_priv_fil
			aMap.put("name","acc_priv_fil");
			// Privilege settings, unlike the boolean flags, are sent as type long with 1 for
			// granted and 0 for not granted. For example, an account with the group privilege but
			// not the policy privilege sends acc_priv_grp=1 and acc_priv_pol=0.
			if(newSNAccount.hasRealtimeFileBrowsingPrivilege()){
			  aMap.put("value","1");
			}else{
			  aMap.put("value","0");
			}
			aMap.put("type","long");
			methodBodyElement = createMethodParameter(aMap);
			rmiInfo.addMethodBody(methodBodyElement);
			aMap.clear();
			//2)acc_priv_grp
			aMap.put("name","acc_priv_grp");
			if(newSNAccount.hasGroupsPrivilege()){
			  aMap.put("value","1");
			}else{
			  aMap.put("value","0");
			}
			aMap.put("type","long");
			methodBodyElement = createMethodParameter(aMap);
			rmiInfo.addMethodBody(methodBodyElement);
			aMap.clear();
			//3)acc_priv_pol
			aMap.put("name","acc_priv_pol");
			if(newSNAccount.hasPoliciesPrivilege()){
			  aMap.put("value","1");
			}else{
			  aMap.put("value","0");
			}
			aMap.put("type","long");
			methodBodyElement = createMethodParameter(aMap);
			rmiInfo.addMethodBody(methodBodyElement);
			aMap.clear();
			//4)acc_priv_agt
			aMap.put("name","acc_priv_agt");
			if(newSNAccount.hasAgentsPrivilege()){
			  aMap.put("value","1");
			}else{
			  aMap.put("value","0");
			}
			aMap.put("type","long");
			methodBodyElement = createMethodParameter(aMap);
			rmiInfo.addMethodBody(methodBodyElement);
			aMap.clear();
			//5)acc_priv_pro
			aMap.put("name","acc_priv_pro");
			if(newSNAccount.hasProActivityPrivilege()){
			  aMap.put("value","1");
			}else{
			  aMap.put("value","0");
			}
			aMap.put("type","long");
			methodBodyElement = createMethodParameter(aMap);
			rmiInfo.addMethodBody(methodBodyElement);
			aMap.clear();		
				
			//Set Email List
			//1)acc_notify_agent
			aMap.put("name","acc_notify_agent");
			if(newSNAccount.hasAgentNotification()){
			  aMap.put("value","true");
			}else{
			  aMap.put("value","false");
			}
			aMap.put("type","boolean");
			methodBodyElement = createMethodParameter(aMap);
			rmiInfo.addMethodBody(methodBodyElement);
			aMap.clear();
			//2)acc_notify_drive
			aMap.put("name","acc_notify_drive");
			if(newSNAccount.hasDriveNotification()){
			  aMap.put("value","true");
			}else{
			  aMap.put("value","false");
			}
			aMap.put("type","boolean");
			methodBodyElement = createMethodParameter(aMap);
			rmiInfo.addMethodBody(methodBodyElement);
			aMap.clear();
			//3)acc_notify_volume
			aMap.put("name","acc_notify_volume");
			if(newSNAccount.hasVolumeNotification()){
			  aMap.put("value","true");
			}else{
			  aMap.put("value","false");
			}
			aMap.put("type","boolean");
			methodBodyElement = createMethodParameter(aMap);
			rmiInfo.addMethodBody(methodBodyElement);
			aMap.clear();
			
			//set byte calculation method 
			aMap.put("name","acc_onek_kb");
			// The value is read from whichever module system driver is selected when this
			// dispatcher is constructed, not when the call is sent.
			IModuleSystemDriver aMSD = ModuleMgr.getCurrentSelectedModuleSystemDriver();
			// default value used when no module system driver is selected
			int byteCalculationMethod = 2;
			if (null != aMSD) {
				byteCalculationMethod = aMSD.getByteCalculationMethodIndex();
			}
			aMap.put("value", String.valueOf(byteCalculationMethod));
			aMap.put("type", "long");
			methodBodyElement = createMethodParameter(aMap);
			rmiInfo.addMethodBody(methodBodyElement);
			
			//Creating Condition
			Element cond = doc.createElement("Condition");
			Element predicate = doc.createElement("Predicate");
			predicate.setAttribute("valueNameSpace","accounts");
			predicate.setAttribute("valueName","acc_id");
			predicate.setAttribute("operator","equal");
			predicate.setAttribute("operand1",String.valueOf(newSNAccount.getAccountID()));
			cond.appendChild(predicate);
			
			rmiInfo.addMethodBody(cond);
		}catch(Exception e){
		  logException(e);
		}
	}
	public static void main(String[] args) {
	}
}
