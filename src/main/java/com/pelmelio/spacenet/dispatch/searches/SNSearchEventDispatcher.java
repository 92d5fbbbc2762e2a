/*
 * Configures a dispatcher for a search Event table, where the caller supplies both the request
 * name and the metadata table name. The constructor runs the base setup first, then tags the
 * request with the searches namespace and one metadata table factory. Both result callbacks are
 * empty, so this class passes on no returned data.
 */
package com.pelmelio.spacenet.dispatch.searches;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.factories.TcMetaDataFactory;
import com.pelmelio.rmi.factories.TcStreamingTableFactory;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.dispatch.SNTableViewDispatcherBase;

/**
 * Dispatcher class for Event panel in Search node
 */
public class SNSearchEventDispatcher
     extends SNTableViewDispatcherBase
     implements IDispatcher{

	/**
	 * Request Name
	 */
    private String requestName;
	/**
	 * Meta Data <code>Event</code> table name
	 */
    private String tableName;
	
    public SNSearchEventDispatcher( String requestName, String tableName ){
    	this.requestName = requestName;
    	this.tableName = tableName;
        initBase();
        init();
    }

    /**
     * Returns whatever the caller passed to the constructor, unlike the sibling dispatchers, which
     * return a fixed constant.
     */
    protected String getRequestName(){
        return requestName;
    }
    
    protected void grabAndDispatchRmiCallData( ITcRmiCall call ){        
        // Do nothing
    }
    
    protected void grabAndDispatchRmiObjectData( ITcRmiCall call, int tableIndex ){
        // do nothing
    }

    /**
     * The one-element factory array means the response is read as a single table, built from the
     * metadata that MetadataService holds for tableName.
     */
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
