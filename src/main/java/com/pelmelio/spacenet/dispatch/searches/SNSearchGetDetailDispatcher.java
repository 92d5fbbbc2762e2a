/*
 * Fetches records for a search detail table and shows them in a search tab as a new table. When
 * the call returns, grabAndDispatchRmiCallData reads the rows stored under tableName. If none came
 * back, it logs the RMI error. Otherwise it brings the tab forward, fills an empty table with the
 * rows, attaches a custom menu, and adds the table to the SNSearchPanel. The root flag decides
 * whether the table goes in as a detail table or as a volume summary table.
 */
package com.pelmelio.spacenet.dispatch.searches;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.factories.TcMetaDataFactory;
import com.pelmelio.rmi.factories.TcStreamingTableFactory;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.dispatch.SNTableViewDispatcherBase;
import com.pelmelio.spacenet.ui.SNSearchPanel;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCVectorDataSource;

import java.util.Vector;

/**
 * Dispatcher Class for search table panel in Search
 */
public class SNSearchGetDetailDispatcher
     extends SNTableViewDispatcherBase
     implements IDispatcher{

	/**
	 * Request Name
	 */
    public static final String GET_SEARCH_DETAIL_RECORDS = "GetRecords";
	/**
	 * Corresponds to <code>search detail</code> table name
	 */
    public static final String SEARCH_DETAIL_TABLE = "SpaceNet_Enterprise_Search_Detail";	
	
    /**
     * Selects the metadata for the factory in init and also keys the rows read back from the call.
     */
    private String tableName;
    /**
     * The panel under this tab must be an SNSearchPanel; otherwise the cast fails and the tab is
     * logged as unregistered.
     */
    private String tabName;
    private String searchKey;
    /**
     * False adds the result as a detail table, true as a volume summary table; searchKey is passed
     * along unchanged in both cases.
     */
    private boolean root;
    
    public SNSearchGetDetailDispatcher( String tableName, String tabName, String searchKey, boolean root ){
        this.tableName = tableName;
        this.tabName = tabName;
        this.searchKey = searchKey;
        this.root = root;
        initBase();
        init();
    }

    protected String getRequestName(){
        return GET_SEARCH_DETAIL_RECORDS;
    }
    
    protected void grabAndDispatchRmiCallData( ITcRmiCall call ){
        // A null vector means no data arrived for tableName. The failure text is fetched from
        // RequestHandler by this dispatcher's rmiId and logged at level 1.
        Vector vec = (Vector) call.getRmiData( tableName );
        if(vec == null) {
            LogService logger = (LogService) ServiceMgr.getService(LogService.class.getName());
            String errorMsg = RequestHandler.getInstance().getErrorMessage(this.rmiId);
            logger.logMessage("RMI Call " + rmiId + " failed: " + errorMsg, 1);
        } else {            
        	try {       		
        		
	        	// The panel is fetched and cast before anything else changes. A tab whose panel is
	        	// not an SNSearchPanel therefore reaches the handler below before any table is
	        	// built or the tab is brought forward.
	        	SNSearchPanel panel = (SNSearchPanel) fetchTableTabPanel( tabName );
	
	        	bringTabToFront( tabName );
	            // The row count sizes the empty table, so 12 returned rows give createEmptyTCTable
	            // a size of 12, and the same vector then becomes the cell data.
	            TCTable table = createEmptyTCTable( tableName, vec.size() );
	            TCVectorDataSource dataSource = (TCVectorDataSource) table.getDataSource();
	            dataSource.setCells(vec);
	            // add custom context menu
	            addCustomMenuButton(table);
	            if(!root){
	            	panel.addDetailTable(table, searchKey);
	            }else{
	            	panel.addVolumeSummaryTable(table, searchKey);
	            }
            
            } catch(ClassCastException cce){
            	// Only ClassCastException is caught here, and it is logged at level 2 with the tab
            	// name.
            	LogService logger = (LogService) ServiceMgr.getService(LogService.class.getName());
                logger.logMessage("Unregister tab: "+ this.tabName, 2);
            }
        }
    }
    
    protected void grabAndDispatchRmiObjectData( ITcRmiCall call, int tableIndex ){
        // do nothing
    }

    private void init() {
        rmiInfo.addMethodAttribute("nameSpace", "searches");
        
        MetadataService mds = (MetadataService) ServiceMgr.getService(MetadataService.class.getName());
        
        // create a metadata factory for the rmi table
        TcStreamingTableFactory[] factories = new TcStreamingTableFactory[] {
            	new TcMetaDataFactory(mds.getTable(tableName),true)
        };
        
        rmiInfo.setTableFactories(factories);
    }
}
