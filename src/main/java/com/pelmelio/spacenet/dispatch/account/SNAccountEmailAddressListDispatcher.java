package com.pelmelio.spacenet.dispatch.account;

import com.pelmelio.dispatch.GetRecordDispatcherBase;
import com.pelmelio.dispatch.ISimpleObjectDispatcher;
import com.pelmelio.dispatch.SimpleObjectDispatchResult;
import com.pelmelio.rmi.ITcRmiCall;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * This dispatcher sends a get records rmi call and reports the list of account e-mail addresses back to the caller.
 */
public class SNAccountEmailAddressListDispatcher extends GetRecordDispatcherBase
	implements ISimpleObjectDispatcher {

	/**
	 * Factory class name handed to the base constructor by its fully qualified name.
	 */
	private final static String RMI_FAC_NAME = "com.pelmelio.spacenet.rmi.factories.SNAccountEmailAddressListFactory";
	
	private final static List eleNameList = new ArrayList();
	static{
		// Only "Record" elements are collected; index 0 is the key used to read them back from the
		// call.
		eleNameList.add("Record");
	}
	public final static long SN_ACCOUNT_EMAIL_ADDRESS_LIST_DISPATCHER_ID = 4;

	/**
	 * Constructor. 
	 */
	public SNAccountEmailAddressListDispatcher() {
		super(RMI_FAC_NAME, eleNameList);
		init();
	}
	
	/**
	 * Grabs the account e-mail addresses from a rmi call.
	 */
	protected void grabAndDispatchRmiCallData(ITcRmiCall call) {
		// The data is passed on without checking the call, and the result always reports error
		// code 0 with an empty message.
		data = (Vector) call.getRmiDataByElementKey((String) eleNameList.get(0));
		
		SimpleObjectDispatchResult result = 
			new SimpleObjectDispatchResult(SN_ACCOUNT_EMAIL_ADDRESS_LIST_DISPATCHER_ID, 0/*no errors*/, "", data);
		soRequester.acceptDispatchedResult(result);
	}
	
	/*
	 * Initializes the RMI method information. 
	 */
	private void init() {
		rmiInfo.addMethodAttribute("nameSpace", "accounts");
		rmiInfo.addMethodAttribute("name","GetRecords");
		// Turns off all fields and then turns on acc_email alone, so each record carries only the
		// email address.
		rmiInfo.addMethodBody("RequestFields", "allFields", "false");
		rmiInfo.addMethodBody("RequestFields", "acc_email", "true");
	}

}
