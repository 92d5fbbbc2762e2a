/*
 * Loads the list of search result rows from the searches namespace, with no search id parameter,
 * and pushes each row into the search tab's SNSearchPanel. The constructor fixes the tab, runs the
 * base setup, and registers an SNSearchFactory for the result table. Only
 * grabAndDispatchRmiCallData consumes the response.
 */
package com.pelmelio.spacenet.dispatch.searches;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.factories.TcStreamingTableFactory;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.dispatch.SNTableViewDispatcherBase;
import com.pelmelio.spacenet.rmi.factories.SNSearchFactory;
import com.pelmelio.spacenet.ui.SNSearchPanel;
import com.pelmelio.spacenet.ui.SNTabControl;

import java.util.Vector;

/**
 * Dispatcher class for the  <code>Search</code> GetRecords request
 */
public class SNSearchLoadSearchSummaryDispatcher 
	extends SNTableViewDispatcherBase 
	implements IDispatcher {

	/**
	 * Request Name
	 */
	private static String METHOD_NAME = "GetRecords";
	/**
	 * Corresponds to <code> Search Result</code> table name
	 */
	private static final String tableName = "SpaceNet_Enterprise_Search-Result";
	/**
	 * Corresponds to tab name for this service
	 */
	private String tabName;
	
	public SNSearchLoadSearchSummaryDispatcher(){
		tabName = SNTabControl.SEARCH_NAME;
		initBase();
		init();
	}

	protected String getRequestName() {
		return METHOD_NAME;
	}

	protected void grabAndDispatchRmiCallData( ITcRmiCall call ) {
		// Unlike the GetRecords dispatcher, no exception handler wraps the panel cast or the row
		// loop here.
		SNSearchPanel panel = (SNSearchPanel)fetchTableTabPanel( tabName );
		
		Vector tmp = (Vector) call.getRmiData( tableName );
		// Rows are passed to the panel one at a time, in order, and each element is cast to a
		// Vector.
		for (int i = 0; i < tmp.size(); i++){
			panel.updateSearchResult((Vector)tmp.get(i));
		}
	}

	protected void grabAndDispatchRmiObjectData( ITcRmiCall call, int tableIndex ) {
	}
	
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
