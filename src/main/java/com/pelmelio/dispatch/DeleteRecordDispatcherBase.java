/*
 * Dispatcher base whose constructors build a "DeleteRecords" request and then the simple table
 * factory, in that order, because initFactory writes to rmiInfo.
 */
package com.pelmelio.dispatch;

import java.util.List;

public abstract class DeleteRecordDispatcherBase extends DataViewDispatcherBase
{

	protected Long dataForDel = new Long(-1);
	
	public DeleteRecordDispatcherBase() {
		super();
		initBase();
		initFactory();
		
	}
	
	public DeleteRecordDispatcherBase(List aListOfElements){
		super(aListOfElements);
		initBase();
		initFactory();
	}		
		
	protected String getRequestName(){
		return "DeleteRecords";
	}
	
	private void init(){
		rmiInfo.addMethodBody("DeleteFields", "allFields", "true");
	}
	
}
