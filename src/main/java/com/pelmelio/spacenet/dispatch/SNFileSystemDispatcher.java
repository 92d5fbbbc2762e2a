/*
 * Requests file-system records with GetRecords in the filesystem namespace and dispatches a detail
 * table, plus an optional summary table. Both constructors run initBase before init, because init
 * adds to the rmiInfo that initBase sets up. init registers one SNVolumeCostMBFactory for each
 * table. getSummary and hyperlinkKey are read only when results arrive, so the setters change the
 * next dispatch.
 */
package com.pelmelio.spacenet.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.factories.TcStreamingTableFactory;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.hyperlink.actions.IHyperlinkDispatcher;
import com.pelmelio.spacenet.rmi.factories.SNVolumeCostMBFactory;
import com.pelmelio.spacenet.ui.SNTabControl;

public class SNFileSystemDispatcher extends SNTableViewDispatcherBase implements IDispatcher, IHyperlinkDispatcher
{
	public static String FILESYSTEM_DETAIL = "SpaceNet_Enterprise_File-System_Detail";
	public static String FILESYSTEM_SUM_FILESYSTEM_TYPE_SPACE = "SpaceNet_Enterprise_File-System_Detail_Summary_File-System-Space";
	
	/**
	 * When true, the summary table is also dispatched, under the summary tab name.
	 */
	private boolean getSummary = true;
	/**
	 * Passed as the target for the detail table; null unless a constructor or setHyperlinkKey sets
	 * it.
	 */
	private String hyperlinkKey = null;

    public SNFileSystemDispatcher()
    {
        super();
        // initBase comes first; init uses rmiInfo and would fail if initBase had not run.
        initBase();
        init();
    }

    public SNFileSystemDispatcher(boolean tryGetSummary, String link)
    {
        super();
        getSummary = tryGetSummary;
        hyperlinkKey = link;
        initBase();
        init();
    }

	public void setGetSummary(boolean doOrDont)
	{
		getSummary = doOrDont;
	}
	
	public void setHyperlinkKey(String key)
	{
		hyperlinkKey = key;
	}
	
	protected String getRequestName()
	{
		return "GetRecords";
	}
	
	protected void grabAndDispatchRmiCallData(ITcRmiCall tcRmiCall)
	{
		// The detail table is always dispatched, before the summary.
		grabAndDispatchTable(tcRmiCall, FILESYSTEM_DETAIL, hyperlinkKey, null);
		if (getSummary)
			grabAndDispatchTable(tcRmiCall, FILESYSTEM_SUM_FILESYSTEM_TYPE_SPACE, SNTabControl.SUMMARY_NAME);
	}
	
	protected void grabAndDispatchRmiObjectData(ITcRmiCall tcRmiCall, int rmiSp)
	{
		
	}

	private void init()
	{
		rmiInfo.addMethodAttribute("nameSpace", "filesystem");
		
//		Set up the factory
		MetadataService metadataService = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");
		// Factories are registered in order: detail first with true, then summary with false.
		TcStreamingTableFactory[] factories = {new SNVolumeCostMBFactory(metadataService.getTable(FILESYSTEM_DETAIL), true)
		,new SNVolumeCostMBFactory(metadataService.getTable(FILESYSTEM_SUM_FILESYSTEM_TYPE_SPACE), false)};
		rmiInfo.setTableFactories(factories);
	}
}
