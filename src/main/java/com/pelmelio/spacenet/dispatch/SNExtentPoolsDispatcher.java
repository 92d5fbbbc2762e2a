/*
 * Fetches the extent pools detail table with a "GetRecords" RMI request in the "extentpools"
 * namespace, places it on the detail tab and brings that tab to the front.
 */
package com.pelmelio.spacenet.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.factories.TcMetaDataFactory;
import com.pelmelio.rmi.factories.TcStreamingTableFactory;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.ui.SNTabControl;

public class SNExtentPoolsDispatcher extends SNTableViewDispatcherBase
    implements IDispatcher {
        
    public static String EXTENT_POOLS_DETAIL=  "SpaceNet_Enterprise_Extent-Pools_Detail";
   /**
    * Creates a new <code>SNExtentPoolsDispatcher</code> object.
    * 
    */
   public SNExtentPoolsDispatcher() {
       super();
       initBase();
       // init runs after initBase and adds the namespace attribute and the table factory to the
       // inherited rmiInfo.
       init();
   }

    protected String getRequestName() {
        return "GetRecords";
    }
    
    protected void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) {
        grabAndDispatchTable(rmiCall, EXTENT_POOLS_DETAIL, SNTabControl.DETAIL_NAME);
        bringTabToFront(SNTabControl.DETAIL_NAME);
    }
    
    protected void grabAndDispatchRmiObjectData(ITcRmiCall rmiCall, int col) {}
    
   private void init() {
       rmiInfo.addMethodAttribute(
           "nameSpace",
           "extentpools");

       MetadataService metaDataService =
               (MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService");
       // EXTENT_POOLS_DETAIL names both the metadata behind this factory and the table
       // grabAndDispatchRmiCallData dispatches, so renaming one means renaming both.
       rmiInfo.setTableFactories(
                new TcStreamingTableFactory[] {
                        new TcMetaDataFactory(
                                metaDataService.getTable(EXTENT_POOLS_DETAIL),
                                true) });

   }

}
