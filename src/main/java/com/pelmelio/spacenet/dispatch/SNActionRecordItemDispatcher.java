/*
 * Loads action record items through an RMI request named "GetActionItem" in the "proactivity"
 * namespace. It dispatches the resulting table under the hyperlink key the caller set, rather than
 * to a fixed tab.
 */
package com.pelmelio.spacenet.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.factories.TcMetaDataFactory;
import com.pelmelio.rmi.factories.TcStreamingTableFactory;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.hyperlink.actions.IHyperlinkDispatcher;

public class SNActionRecordItemDispatcher extends SNTableViewDispatcherBase 
implements IDispatcher, IHyperlinkDispatcher {
    public static String ACTION_RECORD_ITEM = "SpaceNet_Action-Records_Action-Record-Item";
    private boolean getSummary = true;
	/**
	 * Null until setHyperlinkKey is called; whatever it holds when the data arrives is passed to
	 * grabAndDispatchTable.
	 */
	private String hyperlinkKey;
  /**
    * Default Constructor
    */
   public SNActionRecordItemDispatcher() {
        initBase();
       init();
   }
   
   public void setGetSummary(boolean summary) {
	//cannot remove public method from interface
        }
    public void setHyperlinkKey(String key) {
        hyperlinkKey = key;
    }
   
   protected String getRequestName() {
       return "GetActionItem";
   }
   
   protected void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) {
	   // Unlike the action record dispatcher, this one brings no tab to the front.
	   grabAndDispatchTable(rmiCall, ACTION_RECORD_ITEM,hyperlinkKey,null);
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
       // The metadata table name here must match ACTION_RECORD_ITEM as read back in
       // grabAndDispatchRmiCallData.
       rmiInfo.setTableFactories(
                    new TcStreamingTableFactory[] {
                            new TcMetaDataFactory(
                                    metaDataService.getTable(ACTION_RECORD_ITEM),
                                    true) });

   }
}
