package com.pelmelio.spacenet.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.factories.TcStreamingTableFactory;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.hyperlink.actions.IHyperlinkDispatcher;
import com.pelmelio.spacenet.rmi.factories.SNVolumeCostMBFactory;
import com.pelmelio.spacenet.ui.SNTabControl;

/**
 * The volumes dispatcher generates a rmi call that gets details about all of 
 * the volumes.
 */
public class SNVolumeDispatcher extends SNTableViewDispatcherBase 
	implements IDispatcher, IHyperlinkDispatcher {

	//Tables names
	public static String VOLUME_DETAIL = 
		"SpaceNet_Enterprise_Volumes_Detail";
	public static String VOLUME_SUM_SYSTEM_SPACE = 
		"SpaceNet_Enterprise_Volumes_Detail_Summary_System-Space";
	public static String VOLUME_SUM_FILE_SYSTEM_SPACE = 
		"SpaceNet_Enterprise_Volumes_Detail_Summary_File-System-Space";

    /**
     * When true, the system-space and file-system-space summary tables are also dispatched to the
     * summary tab.
     */
    private boolean getSummary = true;
    /**
     * May be null, in which case the detail table is dispatched with a null key.
     */
    private String hyperlinkKey = null;
    
	/**
	 * Constructs the SNVolumeDispatcher.
	 */
	public SNVolumeDispatcher() {
		super();
		initBase();
		init();
	}
	
    /**
     * Constructor.
     * @param getSummary to get summary or not
     * @param key the hyperlink key
     */
    public SNVolumeDispatcher(boolean getSummary, String key){
        super();
        this.getSummary = getSummary;
        hyperlinkKey = key;
		initBase();
		init();
    }//end SNVolumeDispatcher
    
    /**
     * set the getSummary boolean
     * @param getSummary
     */
    public void setGetSummary(boolean getSummary){
        // Takes effect on the next dispatch of call data; the factories set in init still request
        // the summary tables either way.
        this.getSummary = getSummary;
    }//end setGetSummary
    
    /**
     * @see com.pelmelio.spacenet.hyperlink.actions.IHyperlinkDispatcher#setHyperlinkKey(String)
     */
    public void setHyperlinkKey(String key){
        hyperlinkKey = key;
    }//end setHyperlinkKey
	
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
		// Unlike the other dispatchers, the detail table is routed by the hyperlink key instead of
		// a fixed tab name, and no tab is brought to the front.
		grabAndDispatchTable(call,VOLUME_DETAIL, hyperlinkKey, null);

		if(getSummary){
			grabAndDispatchTable(call,VOLUME_SUM_SYSTEM_SPACE, SNTabControl.SUMMARY_NAME);
			grabAndDispatchTable(call,VOLUME_SUM_FILE_SYSTEM_SPACE, SNTabControl.SUMMARY_NAME);
		}//end if	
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
		rmiInfo.addMethodAttribute("nameSpace", "volumes");
    
        MetadataService metaService = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");
        //sets rmi data table factories		
        rmiInfo.setTableFactories(
            new TcStreamingTableFactory[] { 
                new SNVolumeCostMBFactory(metaService.getTable(VOLUME_DETAIL), true),
                new SNVolumeCostMBFactory(metaService.getTable(VOLUME_SUM_SYSTEM_SPACE), false),
                new SNVolumeCostMBFactory(metaService.getTable(VOLUME_SUM_FILE_SYSTEM_SPACE), false)
            });
                
    }
}
