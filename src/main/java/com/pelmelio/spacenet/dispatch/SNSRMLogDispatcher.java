/*
 * Requests the SRM log with GetSRMLog in the srmlog namespace and shows it in the zoom tab. The
 * constructor runs initBase and then init, which adds the namespace and a metadata factory for the
 * SpaceNet_SRMLog table. On completion, the table is dispatched to the zoom tab and that tab is
 * brought to the front.
 */
package com.pelmelio.spacenet.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.factories.TcMetaDataFactory;
import com.pelmelio.rmi.factories.TcStreamingTableFactory;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.ui.SNTabControl;

public class SNSRMLogDispatcher extends SNTableViewDispatcherBase implements IDispatcher
{
	/**
	 * Used both to look up the factory's metadata and as the table key when the results are
	 * dispatched.
	 */
	public static String SRM_LOG = "SpaceNet_SRMLog";
	
    public SNSRMLogDispatcher()
    {
        super();
        // initBase must come before init, which adds to rmiInfo.
        initBase();
        init();
    }

	protected String getRequestName()
	{
		return "GetSRMLog";
	}
	
	protected void grabAndDispatchRmiCallData(ITcRmiCall tcRmiCall)
	{
		// The log table goes to the zoom tab, which is then raised.
		grabAndDispatchTable(tcRmiCall, SRM_LOG, SNTabControl.ZOOM_NAME);
		bringTabToFront(SNTabControl.ZOOM_NAME);
	}
	
	protected void grabAndDispatchRmiObjectData(ITcRmiCall tcRmiCall, int rmiSp)
	{
		
	}

	private void init()
	{
		// Runs once from the constructor, so the namespace is added exactly once for each
		// instance.
		rmiInfo.addMethodAttribute("nameSpace", "srmlog");
		
//		Set up the factory
		MetadataService metadataService = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");
		// A single generic metadata factory, with the flag set to true.
		TcStreamingTableFactory[] factories = {new TcMetaDataFactory(metadataService.getTable(SRM_LOG), true)}; 
		rmiInfo.setTableFactories(factories);
	}
}
