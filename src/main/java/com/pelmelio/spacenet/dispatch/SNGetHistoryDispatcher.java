/*
 * Requests history records with GetHistory and dispatches them into the history tab. The
 * constructor runs initBase, but callers must then call init with a namespace and table name. init
 * sets spaceNetTableName, which grabAndDispatchRmiCallData later reads. Subclasses override init
 * to register their own factory.
 */
package com.pelmelio.spacenet.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.factories.TcMetaDataFactory;
import com.pelmelio.rmi.factories.TcStreamingTableFactory;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.ui.SNTabControl;

public class SNGetHistoryDispatcher extends SNTableViewDispatcherBase implements IDispatcher
{
	public SNGetHistoryDispatcher()
    {
        super();
    	// Prepares rmiInfo so that init can add attributes and factories to it.
    	initBase();
    }
	
	protected String getRequestName()
	{
		return "GetHistory";
	}
	
	protected void grabAndDispatchRmiCallData(ITcRmiCall tcRmiCall)
	{
		// Reads the table stored by init, so it depends on init having run first.
		grabAndDispatchTable(tcRmiCall, spaceNetTableName, SNTabControl.HISTORY_NAME);
		// Raises the history tab after it has been filled.
		bringTabToFront(SNTabControl.HISTORY_NAME);
	}
	
	protected void grabAndDispatchRmiObjectData(ITcRmiCall tcRmiCall, int rmiSp)
	{
		
	}

	/**
	 * Must be called before the request runs; without it, spaceNetTableName and the factory are
	 * not set.
	 */
	public void init(String nameSpace, String tableName)
	{
		spaceNetTableName = tableName;
		rmiInfo.addMethodAttribute("nameSpace", nameSpace);

//		Set up the factory
		MetadataService metadataService = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");
		// A single generic metadata factory for the chosen table, with the flag set to true.
		TcStreamingTableFactory[] factories = {new TcMetaDataFactory(metadataService.getTable(spaceNetTableName), true)};
		rmiInfo.setTableFactories(factories);
	}
}
