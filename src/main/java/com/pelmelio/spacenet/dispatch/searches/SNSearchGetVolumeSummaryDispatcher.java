/*
 * Fetches volume summary rows for a search and adds them to the search panel as a table whose
 * hyperlinks trigger a search detail action. The constructor stores the table, tab and key, runs
 * the base setup, and registers an SNSearchFactory for tableName. When the call returns,
 * grabAndDispatchRmiCallData logs the RMI error if no rows came back. Otherwise it fills a table,
 * attaches a HyperlinkGetSearchDetailAction for the same tab, and passes the table to
 * addVolumeSummaryTable.
 */
package com.pelmelio.spacenet.dispatch.searches;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.factories.TcStreamingTableFactory;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.dispatch.SNTableViewDispatcherBase;
import com.pelmelio.spacenet.hyperlink.actions.HyperlinkGetSearchDetailAction;
import com.pelmelio.spacenet.rmi.factories.SNSearchFactory;
import com.pelmelio.spacenet.ui.SNSearchPanel;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCVectorDataSource;

import java.util.Vector;

/**
 * Dispatcher Class for search table panel in Search
 */
public class SNSearchGetVolumeSummaryDispatcher
     extends SNTableViewDispatcherBase
     implements IDispatcher{

	/**
	 * Request Name
	 */
    public static final String GET_SEARCH_VOLUME_RECORDS = "GetRecords";
	/**
	 * Corresponds to <code>search Volume Summary</code> table name
	 */
    public static final String SEARCH_VOLUME_TABLE = "SpaceNet_Enterprise_Search-Volume-Summary";	
	
    /**
     * Keys both the factory metadata in init and the rows read back from the call.
     */
    private String tableName;
    /**
     * Locates the target panel and is also handed to the hyperlink action created for each
     * response.
     */
    private String tabName;
    private String searchKey;
    
    public SNSearchGetVolumeSummaryDispatcher( String tableName, String tabName, String searchKey){
        this.tableName = tableName;
        this.tabName = tabName;
        this.searchKey = searchKey;
        initBase();
        init();
    }

    protected String getRequestName(){
        return GET_SEARCH_VOLUME_RECORDS;
    }
    
    protected void grabAndDispatchRmiCallData( ITcRmiCall call ){
        Vector vec = (Vector) call.getRmiData( tableName );
        // Null means nothing arrived for tableName. The error stored for this rmiId is logged at
        // level 1, and the panel is left unchanged.
        if(vec == null) {
            LogService logger = (LogService) ServiceMgr.getService(LogService.class.getName());
            String errorMsg = RequestHandler.getInstance().getErrorMessage(this.rmiId);
            logger.logMessage("RMI Call " + rmiId + " failed: " + errorMsg, 1);
        } else {            
        	try {
        		// The cast happens before any UI change, so a tab whose panel is not an
        		// SNSearchPanel is only logged, and no table is built.
        		SNSearchPanel panel = (SNSearchPanel) fetchTableTabPanel( tabName );
	        	bringTabToFront( tabName );
	            
              	TCTable table = createEmptyTCTable( tableName, vec.size() );
              	TCVectorDataSource dataSource = (TCVectorDataSource) table.getDataSource();
              	dataSource.setCells(vec);
              	// A new listener is created for every response and bound to this tab's name.
              	HyperlinkGetSearchDetailAction hyperlinkListener = new HyperlinkGetSearchDetailAction(this.tabName);
				table.registerHyperLinkListener(hyperlinkListener);
				panel.addVolumeSummaryTable(table, searchKey);
            } catch(ClassCastException cce){
            	LogService logger = (LogService) ServiceMgr.getService(LogService.class.getName());
                logger.logMessage("Unregister tab: "+ this.tabName, 2);
            }
        }
    }
    
    protected void grabAndDispatchRmiObjectData( ITcRmiCall call, int tableIndex ){
        // do nothing
    }

    /**
     * Unlike the detail dispatcher, this one reads the table through an SNSearchFactory rather
     * than a TcMetaDataFactory.
     */
    private void init() {
        rmiInfo.addMethodAttribute("nameSpace", "searches");
        MetadataService mds = (MetadataService) ServiceMgr.getService(MetadataService.class.getName());
        
        // create a search factory for the rmi table
        TcStreamingTableFactory[] factories = new TcStreamingTableFactory[] {
            	new SNSearchFactory(mds.getTable(tableName)),
        };
        
        rmiInfo.setTableFactories(factories);
    }
}
