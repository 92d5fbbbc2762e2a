/*
 * Loads drive records through an RMI "GetRecords" request in the "drives" namespace. It dispatches
 * a detail table and, when the summary flag is on, two summary tables to the summary tab. The
 * table factories are registered once in init. The summary flag and the hyperlink key, set by the
 * second constructor or the setters, are read only when data arrives, so they may still change
 * after construction.
 */
package com.pelmelio.spacenet.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.factories.TcStreamingTableFactory;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.hyperlink.actions.IHyperlinkDispatcher;
import com.pelmelio.spacenet.rmi.factories.SNDriveCostMBFactory;
import com.pelmelio.spacenet.ui.SNTabControl;

public class SNDriveDispatcher extends SNTableViewDispatcherBase implements IDispatcher, IHyperlinkDispatcher {

   public static String DRIVE_DETAIL= "SpaceNet_Enterprise_Drives_Detail";
   public static String DRIVE_SUM_DRIVE_TYPE_SPACE = "SpaceNet_Enterprise_Drives_Detail_Summary_Drive-Type-Space";
   public static String DRIVE_SUM_MANUFACTURER_SPACE = "SpaceNet_Enterprise_Drives_Detail_Summary_Manufacturer-Space"; 
   /**
    * Defaults to true, so the no-argument constructor, the one the dispatcher factory uses,
    * dispatches the summaries.
    */
   private boolean getSummary = true;
   /**
    * Passed as the destination of the detail table; it stays null unless the constructor or
    * setHyperlinkKey sets it.
    */
   private String hyperlinkKey = null;
   
/**
 * Default Constructor
 * 
 */
public SNDriveDispatcher() {
    super();

    initBase();
    init();
}
   /**
    * Creates a new <code>SNDriveDispatcher</code> object with a summary flag and a hyperlink key.
    * 
    * @param summary 
    * @param key 
    */
   public SNDriveDispatcher(boolean summary, String key) {
       super();

       // The fields are set before initBase and init run, though init does not read them.
       getSummary = summary;
       hyperlinkKey = key;
       initBase();
       init();
   }

    /* (non-Javadoc)
     * @see com.pelmelio.spacenet.hyperlink.actions.IHyperlinkDispatcher#setGetSummary(boolean)
     */
    public void setGetSummary(boolean getSummary) {
        this.getSummary = getSummary;
    }

    /* (non-Javadoc)
     * @see com.pelmelio.spacenet.hyperlink.actions.IHyperlinkDispatcher#setHyperlinkKey(java.lang.String)
     */
    public void setHyperlinkKey(String key) {
        hyperlinkKey = key;
    }
    
    protected String getRequestName() {
        return "GetRecords";
    }
    
    protected void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) {
        grabAndDispatchTable(rmiCall, DRIVE_DETAIL, hyperlinkKey, null);
        // When false, only the summary dispatch is skipped; the three factories registered in init
        // stay the same.
        if(getSummary){
            grabAndDispatchTable(rmiCall, DRIVE_SUM_DRIVE_TYPE_SPACE, SNTabControl.SUMMARY_NAME);  
            grabAndDispatchTable(rmiCall, DRIVE_SUM_MANUFACTURER_SPACE, SNTabControl.SUMMARY_NAME);  
        }
    }
    
    protected void grabAndDispatchRmiObjectData(ITcRmiCall rmiCall, int col) {}
    
   /**
    * Sets up the RMI call info for this dispatcher.
    */
   private void init() {

       rmiInfo.addMethodAttribute(
           "nameSpace",
            "drives");

      MetadataService metaDataService =
              (MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService");
      // The factory order is the detail table first, then the two summaries; only the detail
      // factory gets true as its second argument.
      rmiInfo.setTableFactories(
                   new TcStreamingTableFactory[] {
                                   new SNDriveCostMBFactory(
                                            metaDataService.getTable(DRIVE_DETAIL), true),
                                   new SNDriveCostMBFactory(
                                            metaDataService.getTable(DRIVE_SUM_DRIVE_TYPE_SPACE), false),
                                   new SNDriveCostMBFactory(
                                            metaDataService.getTable(DRIVE_SUM_MANUFACTURER_SPACE), false)});

   }


}
