package com.pelmelio.spacenet.dispatch.searches;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.factories.TcStreamingTableFactory;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.dispatch.SNTableViewDispatcherBase;
import com.pelmelio.spacenet.rmi.factories.SNSearchFactory;

/**
 * Dispatcher Class for <code>Result</code> panel in Search
 */
public class SNSearchRunDispatcher 
	extends SNTableViewDispatcherBase 
	implements IDispatcher {
	
	/**
	 * Meta Data method name retrieved from request
	 */
    private static String METHOD_NAME = "ExecSearch";
	/**
	 * Corresponds to <code>Search Result</code> table name
	 */
    private static final String tableName = "SpaceNet_Enterprise_Search-Result";
	private String srch_id;

	public SNSearchRunDispatcher(String srch_id){
		this.srch_id = srch_id;
		initBase();
		init();
	}

	protected String getRequestName() {
		return METHOD_NAME;
	}

	/**
	 * Runs only after ExecSearch succeeds. It then fetches the results for the same srch_id
	 * synchronously on the current thread.
	 */
	protected void grabAndDispatchRmiCallData( ITcRmiCall call ) {
		//RUN SEARCH successfully call get record		
        SNSearchGetRecordsDispatcher d = new SNSearchGetRecordsDispatcher(srch_id);
		d.run();
	}

	protected void grabAndDispatchRmiObjectData( ITcRmiCall call, int tableIndex ) {
	}
	
	/**
	 * No srch_id body is added here; SNSearchSetRecordsDispatcher adds it through addMethodBody
	 * after construction.
	 */
	private void init() {
        rmiInfo.addMethodAttribute("nameSpace", "searches");
        MetadataService mds = (MetadataService) ServiceMgr.getService(MetadataService.class.getName());
        
        // create a search factory for the rmi table
        TcStreamingTableFactory[] tableFactories = new TcStreamingTableFactory[] {
            	new SNSearchFactory(mds.getTable(tableName))
        };
        
        rmiInfo.setTableFactories(tableFactories);
    }    
}
