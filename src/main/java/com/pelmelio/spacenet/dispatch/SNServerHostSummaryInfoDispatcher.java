/*
 * Fetches server host summary records through GetRecords in the server namespace and passes them
 * to the requester as a simple object result. The static element list holds only "Record". It is
 * given to the base class along with the factory class name, so the response is parsed by
 * SNServerHostSummaryInfoFactory. On completion, the "Record" data is wrapped with id 5 and handed
 * to soRequester.
 */
package com.pelmelio.spacenet.dispatch;

import com.pelmelio.dispatch.GetRecordDispatcherBase;
import com.pelmelio.dispatch.ISimpleObjectDispatcher;
import com.pelmelio.dispatch.SimpleObjectDispatchResult;
import com.pelmelio.rmi.ITcRmiCall;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SNServerHostSummaryInfoDispatcher extends GetRecordDispatcherBase implements ISimpleObjectDispatcher {
    
	/**
	 * Shared by all instances and filled once by the static block.
	 */
	private static List eleNameList = new ArrayList();;
	public static final long SN_SERVER_HOST_SUMMARY_INFO_DISPATCHER_ID = 5L;

	 /**
	  * The base class receives the factory as a fully qualified class name string.
	  */
	 private static final String RMI_FAC_NAME = "com.pelmelio.spacenet.dispatch.SNServerHostSummaryInfoFactory";
	 
	 static {
	     // The only element key, used both for parsing and for reading the data back.
	     eleNameList.add("Record");
	 }
	 
    public SNServerHostSummaryInfoDispatcher() {
        // init runs after the base constructor, so rmiInfo is ready when attributes are added.
        super(RMI_FAC_NAME, eleNameList);
        init();
    }
    
    protected void grabAndDispatchRmiCallData(ITcRmiCall tcRmiCall) {
		
		// The records stored under "Record" are the vector of system-info objects built by the
		// factory.
		data = (Vector)tcRmiCall.getRmiDataByElementKey((String)eleNameList.get(0));
		SimpleObjectDispatchResult soDispatchResult = new SimpleObjectDispatchResult(SN_SERVER_HOST_SUMMARY_INFO_DISPATCHER_ID, 0, "", data);
		soRequester.acceptDispatchedResult(soDispatchResult);
		
	}
    

    private void init() {
        rmiInfo.addMethodAttribute("nameSpace", "server");
        // Requests all fields, so the factory has every server attribute it reads.
        rmiInfo.addMethodAttribute("name", "GetRecords");
        rmiInfo.addMethodBody("RequestFields", "allFields", "true");
    }

}
