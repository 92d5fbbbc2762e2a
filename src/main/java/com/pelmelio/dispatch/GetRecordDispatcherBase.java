/*
 * Fetches records with a "GetRecords" request, or a request of the given name, and on completion
 * stores in data the list found under the first element key. Each constructor builds rmiInfo
 * first, then the default factory or one created reflectively from a class name.
 */
package com.pelmelio.dispatch;

import com.pelmelio.rmi.ITcRmiCall;

import java.util.List;
import java.util.Vector;

public class GetRecordDispatcherBase extends DataViewDispatcherBase
{

	public GetRecordDispatcherBase() {
		super();
		initBase();
		
		initFactory();
	}
	
	
	public GetRecordDispatcherBase(List aListOfElements){
		super(aListOfElements);
		initBase();
		initFactory();
	}	
	
	public GetRecordDispatcherBase(String factoryName, List aListOfElements){
		super(aListOfElements);
		initBase();
		initFactory(factoryName);
	}
	
	public GetRecordDispatcherBase(String factoryName, List aListOfElements, String reqName){
		super(aListOfElements);
		initBase(reqName);
		initFactory(factoryName);
		
	}
	
	
	/**
	 * This method grabs record data from 
	 * the RmiCall object.
	 */
	protected void grabAndDispatchRmiCallData(ITcRmiCall call){
		

		if(call == null){
			throw new IllegalArgumentException("ITcRmiCall can not be null.");
		} 
		
		// Test for rmi cal success
		if(!verifyRmiCall(call)){
			RmiCallFailed();
		} 
		
		// listOfElements must hold at least one String key, and the value stored under it is cast
		// to Vector.
		data = (Vector) call.getRmiDataByElementKey((String)listOfElements.get(0));
		
		
	}

	protected String getRequestName(){
		return "GetRecords";
	}
}
