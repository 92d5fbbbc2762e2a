/*
 * Builds and handles a "GetRecords" call in the "systems" namespace. init registers
 * metadata-backed table factories for the detail table and six summary tables. When the reply
 * arrives, grabAndDispatchRmiCallData sends the detail table to the zoom tab and, if getSummary is
 * set, sends the six summary tables to the summary tab. Both constructors run the inherited
 * initBase before init, and getSummary is fixed by whichever constructor is used.
 */
package com.pelmelio.spacenet.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.factories.TcMetaDataFactory;
import com.pelmelio.rmi.factories.TcStreamingTableFactory;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.ui.SNTabControl;

/**
 * The systems dispatcher generates a rmi call that gets details about all of 
 * the systems, optionally together with the Platform and Domain summary tables.
 */
public class SNSystemDispatcher extends SNTableViewDispatcherBase 
	implements IDispatcher {

	//Tables names
	public static String SYSTEM_DETAIL = 
		"SpaceNet_Enterprise_Systems_Detail";
	/**
	 * Each of these names is used twice: as the key given to MetadataService.getTable in init, and
	 * as the table name read back from the call in grabAndDispatchRmiCallData. A changed value
	 * must still match the metadata table name in both places.
	 */
	public static String SYSTEM_SUM_PLATFORM_SPACE = 
		"SpaceNet_Enterprise_Systems_Detail_Summary_Platfrom-Space";
	public static String SYSTEM_SUM_PLATFORM_DRI_VOL = 
		"SpaceNet_Enterprise_Systems_Detail_Summary_Platform-Drives-and-Volumes";
	public static String SYSTEM_SUM_pLATFORM_DIR_FILE = 
		"SpaceNet_Enterprise_Systems_Detail_Summary_Platform-Host-Directories-And-Files";
	public static String SYSTEM_SUM_DOMAIN_SPACE = 
		"SpaceNet_Enterprise_Systems_Detail_Summary_Domain-Space";
	public static String SYSTEM_SUM_DOMAIN_DRI_VOL = 
		"SpaceNet_Enterprise_Systems_Detail_Summary_Domain-Drives-and-Volumes";
	public static String SYSTEM_SUM_DOMAIN_DIR_FILE = 
		"SpaceNet_Enterprise_Systems_Detail_Summary_Domain-Host-Directories-And-Files";

    /**
     * This only controls dispatch. init registers all seven factories whatever this holds, so the
     * summary tables are still requested when it is false.
     */
    private boolean getSummary = true;
    
	/**
	 * Constructs the SNSystemDispatcher.
	 */
	public SNSystemDispatcher() {
		super();
		initBase();
		// init runs after initBase, so its namespace attribute and table factories are added on
		// top of the inherited setup.
		init();
	}
	
	/**
	 * Constructs the SNSystemDispatcher.
	 * @param getSummary whether to get all other summary tables or not.
	 */
	public SNSystemDispatcher(boolean getSummary) {
		super();
		// This is set before init, though init does not read it; only grabAndDispatchRmiCallData
		// does.
		this.getSummary = getSummary;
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
		// The detail table goes to the zoom tab, and that tab is raised before any summary table
		// is dispatched.
		grabAndDispatchTable(call,SYSTEM_DETAIL, SNTabControl.ZOOM_NAME);
		bringTabToFront(SNTabControl.ZOOM_NAME);
	
		if(getSummary){
			grabAndDispatchTable(call,SYSTEM_SUM_PLATFORM_SPACE, SNTabControl.SUMMARY_NAME);
			grabAndDispatchTable(call,SYSTEM_SUM_PLATFORM_DRI_VOL, SNTabControl.SUMMARY_NAME);
			grabAndDispatchTable(call,SYSTEM_SUM_pLATFORM_DIR_FILE, SNTabControl.SUMMARY_NAME);
			grabAndDispatchTable(call,SYSTEM_SUM_DOMAIN_SPACE, SNTabControl.SUMMARY_NAME);
			grabAndDispatchTable(call,SYSTEM_SUM_DOMAIN_DRI_VOL, SNTabControl.SUMMARY_NAME);
			grabAndDispatchTable(call,SYSTEM_SUM_DOMAIN_DIR_FILE, SNTabControl.SUMMARY_NAME);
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
        //set the RMI parameters	
        rmiInfo.addMethodAttribute("nameSpace", "systems");
        
        // The detail factory is the only one built with the extra true argument; the six summary
        // factories use the one-argument constructor.
        MetadataService metaService = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");
        //sets rmi data table factories		
        rmiInfo.setTableFactories(
            new TcStreamingTableFactory[] { 
                new TcMetaDataFactory(metaService.getTable(SYSTEM_DETAIL), true),
                new TcMetaDataFactory(metaService.getTable(SYSTEM_SUM_PLATFORM_SPACE)),
                new TcMetaDataFactory(metaService.getTable(SYSTEM_SUM_PLATFORM_DRI_VOL)),
                new TcMetaDataFactory(metaService.getTable(SYSTEM_SUM_pLATFORM_DIR_FILE)),
                new TcMetaDataFactory(metaService.getTable(SYSTEM_SUM_DOMAIN_SPACE)),
                new TcMetaDataFactory(metaService.getTable(SYSTEM_SUM_DOMAIN_DRI_VOL)),
                new TcMetaDataFactory(metaService.getTable(SYSTEM_SUM_DOMAIN_DIR_FILE)),
            });
                
    }
}
