/*
 * Loads the action record table through an RMI request named "GetAction" in the "proactivity"
 * namespace, shows it on the zoom tab and brings that tab to the front.
 */
package com.pelmelio.spacenet.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.factories.TcMetaDataFactory;
import com.pelmelio.rmi.factories.TcStreamingTableFactory;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.ui.SNTabControl;

public class SNActionRecordDispatcher extends SNTableViewDispatcherBase implements IDispatcher {

  public static String ACTION_RECORD = "SpaceNet_Action-Records";
  /**
    * Default Constructor
    */
   public SNActionRecordDispatcher() {
        // init adds the namespace and the table factory to the inherited rmiInfo after initBase
        // has run.
        initBase();
       init();
   }
   
   protected String getRequestName() {
       return "GetAction";
   }
   
   protected void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) {
        grabAndDispatchTable(rmiCall, ACTION_RECORD, SNTabControl.ZOOM_NAME);
        bringTabToFront(SNTabControl.ZOOM_NAME);
   }
   
   protected void grabAndDispatchRmiObjectData(ITcRmiCall rmiCall, int col) {}

   /**
    * Sets up the RMI call info for this dispatcher.
    */
    private void init() {
        rmiInfo.addMethodAttribute(
            "nameSpace",
             "proactivity");

       MetadataService metaDataService =
               (MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService");
       // The factory is built from the metadata for ACTION_RECORD, the same name
       // grabAndDispatchRmiCallData reads back, so the two must stay in step.
       rmiInfo.setTableFactories(
                    new TcStreamingTableFactory[] {
                            new TcMetaDataFactory(
                                    metaDataService.getTable(ACTION_RECORD),
                                    true) });

   }

}
