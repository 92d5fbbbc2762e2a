package com.pelmelio.spacenet.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.factories.TcMetaDataFactory;
import com.pelmelio.rmi.factories.TcStreamingTableFactory;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.ui.SNTabControl;

/**
 * The volume pools dispatcher performs a rmi call to get volume pool 
 * details.   
 */
public class SNVolumePoolsDispatcher extends SNTableViewDispatcherBase implements IDispatcher {

	//Tables names
	public static String VOLUME_POOLS_DETAIL = 
		"SpaceNet_Enterprise_Volume-Pools_Detail";
	
	/**
	 * Constructs the SNVolumePoolsDispatcher.
	 */
	public SNVolumePoolsDispatcher() {
		super();
		initBase();
		init();
	}
	
	/**
	 * @see com.pelmelio.dispatch.IDispatcher#getRequestName()
	 */	
	protected String getRequestName() {  
		return "GetRecords";
	}

	/**
	 * @see com.pelmelio.spacenet.dispatch.SNTableViewDispatcherBase#grabAndDispatchRmiCallData(ITcRmiCall)
	 */
	protected void grabAndDispatchRmiCallData(ITcRmiCall call) {		
		//the view we want to populate (the detail view)
		grabAndDispatchTable(call,VOLUME_POOLS_DETAIL, SNTabControl.DETAIL_NAME);
		// Brings the detail tab forward after its data is dispatched, so the user sees the pools
		// just loaded.
		bringTabToFront(SNTabControl.DETAIL_NAME);
	}
	
	/**
	 * @see com.pelmelio.spacenet.dispatch.SNTableViewDispatcherBase#grabAndDispatchRmiObjectData(ITcRmiCall, int)
	 */
	protected void grabAndDispatchRmiObjectData(ITcRmiCall call, int whichData) {
		//this is not supported!
	}
	
    /**
	 * Initilize the rmi information
	 */
	private void init(){
        //set the RMI parameters	
        rmiInfo.addMethodAttribute("nameSpace", "volumepools");
        
        MetadataService metaService = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");
        //sets rmi data table factories		
        rmiInfo.setTableFactories(
            new TcStreamingTableFactory[] { 
                new TcMetaDataFactory(metaService.getTable(VOLUME_POOLS_DETAIL), true)
            });
                
    }
}
