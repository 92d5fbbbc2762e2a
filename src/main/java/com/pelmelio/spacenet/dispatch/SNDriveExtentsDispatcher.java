/*
 * Loads the drive extents detail table through an RMI "GetRecords" request in the "driveextents"
 * namespace, shows it on the detail tab and brings that tab to the front.
 */
package com.pelmelio.spacenet.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.factories.TcMetaDataFactory;
import com.pelmelio.rmi.factories.TcStreamingTableFactory;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.ui.SNTabControl;

public class SNDriveExtentsDispatcher extends SNTableViewDispatcherBase
    implements IDispatcher {
        
    public static String DRIVE_EXTENTS_DETAIL =  "SpaceNet_Enterprise_Drive-Extents_Detail";
   /**
    * Creates a new <code>SNDriveExtentsDispatcher</code> object.
    * 
    */
   public SNDriveExtentsDispatcher() {
       super();
       initBase();
       // init runs after initBase and fills the inherited rmiInfo with the namespace and the table
       // factory.
       init();
   }

    protected String getRequestName() {
        return "GetRecords";
    }
    
    protected void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) {
        grabAndDispatchTable(rmiCall, DRIVE_EXTENTS_DETAIL, SNTabControl.DETAIL_NAME);
        bringTabToFront(SNTabControl.DETAIL_NAME);
    }
    
    protected void grabAndDispatchRmiObjectData(ITcRmiCall rmiCall, int col) {}
    
   private void init() {
       rmiInfo.addMethodAttribute(
           "nameSpace",
           "driveextents");

       MetadataService metaDataService =
               (MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService");
       // The factory's table name, DRIVE_EXTENTS_DETAIL, is the one grabAndDispatchRmiCallData
       // reads back, so the two must stay in step.
       rmiInfo.setTableFactories(
                new TcStreamingTableFactory[] {
                        new TcMetaDataFactory(
                                metaDataService.getTable(DRIVE_EXTENTS_DETAIL),
                                true) });

   }

}
