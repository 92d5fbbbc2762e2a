package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.dispatch.IZoomDispatcher;
import com.pelmelio.rmi.ITcRmiCall;

import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is responsible for taking hsm daily monthly summary  rmi data 
 *  and dispatches it to presentation agents. 
 *  Since this is a drop canvas rmi, it just takes
 *  a hashkey from the zoom operation associates it with the table key,
 *  and makes the rmi call.
 *  The vhour predicate is removed from the filter condition; an
 *  hour value of 24 switches the dispatcher to the monthly rmi and table.
 */
public class TRecallHSMActivityDailyMonthlyDispatcher extends SFDispatcherBase 
                                                      implements IDispatcher,
                                                                 IZoomDispatcher {

    // Instance variables
    private String theZoomTable = "TRecall_Activity_Activity_Daily";
    /**
     * Null unless a zoom key was set; when it is null, the table is dispatched with no key.
     */
    private String displayZoomKey;

    public TRecallHSMActivityDailyMonthlyDispatcher() {
        super();

        // May be replaced by the monthly table when the filter carries a vhour value of 24.
        rmiInfo.setDefaultTableName(theZoomTable);
    }


    /************************************************************
     * Interface implementation for the DispatcherBase
     ************************************************************/
    protected String getRequestName() {
        // The monthly request name is set on rmiInfo directly, so this name stays the daily one.
        return "TRecallHSMActivityDailyRmi";
    }


    /************************************************************
     * When the rmi call returns this method is
     * called to dispatch the data to the presentation agents.
     ************************************************************/
    protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) {

        // Grab the table, under the zoom key if one was set.
        if(displayZoomKey != null) {
            // theZoomTable is read at dispatch time, so a monthly switch in the filter also
            // affects which table is grabbed.
            grabAndDispatchTable(rmiCall, theZoomTable, displayZoomKey, null);
        } else {
            grabAndDispatchTable(rmiCall, theZoomTable, null, null);
        }
    }


    /**
     * Not Used.
     * To satisfy interface implementation of SFdispatcherBase
     */
    protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall rmiObject, 
                                                             int rmiObjectIndex){ ; }


    /**
     * This method processes the filter passed
     * to this dispatcher.
     *
     * Any vhour predicate is removed from the filter. If its
     * operand1 is "24", the monthly rmi call and table are used
     * instead of the daily ones.
     */
    public void addFilterCondition(Element filterDocument)
                                   throws UnsupportedOperationException,
                                   IllegalArgumentException {

      // Only look at the filter if none has been set yet.
      if((filterConditionSet == false) && (null != filterDocument)) {

          // Holds the vhour predicate once it has been found and removed.
          Element hsmVHourPredicate = null;

          // So grab the child nodes.
          NodeList nodeList = filterDocument.getChildNodes();
          // Only direct children are scanned; predicates nested deeper are not looked at.
          Node tempNode = null;

          // Walk through the list
          for(int nodeItter=0; nodeItter < nodeList.getLength(); nodeItter++) {
              // Grab the node
              tempNode = (Node) nodeList.item(nodeItter);
         
              // If this node is really an element then cast it
              // and look for the predicate.
              if(tempNode instanceof Element) {
                   // Cast the element from the tree
                   Element predicateTemp = (Element) tempNode;

                   // Removing a node shrinks the live child list, so the node right after a
                   // removed predicate is skipped.
                   if(predicateTemp.getTagName().equals("Predicate")) {
   
                        if(predicateTemp.getAttribute("valueName").equals("vhour")) {
                             hsmVHourPredicate = predicateTemp;

                             // Remove the predicate from the xml tree so that it
                             // is not sent with the rmi call.
                             predicateTemp.getParentNode().removeChild(hsmVHourPredicate);

                             // The hour value is compared as text, ignoring case. "24" switches
                             // the request and table to monthly; any other value leaves them as
                             // they are.
                             if(hsmVHourPredicate.getAttribute("operand1").equalsIgnoreCase("24")) {
                               // Save off this as a monthly drop;
                               theZoomTable = "TRecall_Activity_Activity_Monthly";
                               rmiInfo.setRmiCall("TRecallHSMActivityMonthlyRmi");
                               rmiInfo.setDefaultTableName("TRecall_Activity_Activity_Monthly");
                             }
                        }
                    }
            }
        }

      }

      // The filter is passed on even when it was not scanned, such as when a filter was already
      // set.
      super.addFilterCondition(filterDocument);
    }


    /**
     * Required by the IZoomDispatcher.
     * Sets the display key the table is dispatched under.
     */
    public void setDisplayZoomKey(String tableKey) {
        // May be null, in which case the table is dispatched without a key.
        displayZoomKey = tableKey;

    }

    
    /**
     *  This method is required to implement
     *  the IZoomDispatcher interface, but this is not a 
     *  complicated agent. It doesn't need
     *  to make use of any of the data in the
     *  Zoom hash table. 
     */
    public void setZoomHashKey(HashMap zoomKeyHashMap) { ; }
}
