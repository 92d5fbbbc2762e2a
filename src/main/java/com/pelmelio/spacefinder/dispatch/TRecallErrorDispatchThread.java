/*
 * Runs one error-detail request in the background and keeps its result for later pickup through
 * getData. run copies the current user's login data, wraps the filter condition given to the
 * constructor into a request named "TRecallErrorDispatchRMI", and submits it with an
 * ErrorDispatchListener bound to this thread. The returned request id is kept in rmiID, and
 * isMyRmiEvent uses it to accept only matching events. When the matching call completes without
 * errors, the listener stores its "TRecall_Error_Detail" data. If the call reports errors, it logs
 * them and tells the user instead.
 */
package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.DispatcherBase;
import com.pelmelio.event.UnknownEventException;
import com.pelmelio.event.UpdateEvent;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiCall;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.rmi.event.TcRmiCallEvent;
import com.pelmelio.rmi.event.TcRmiEventListener;
import com.pelmelio.rmi.event.TcRmiObjectEvent;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.util.UserLoginDataNode;

import org.w3c.dom.Element;

public class TRecallErrorDispatchThread extends Thread  {

    /**
     * Id returned by RequestHandler.create. Call events are matched on their own id, and object
     * events on their parent id.
     */
    private long          rmiID;
    private Element       condition;
    /**
     * Stays null until a matching call returns without errors. A failed call leaves it null.
     */
    protected Object                     data;


    public TRecallErrorDispatchThread(Element filterCondition) {
        condition = filterCondition;
    }

    public Object getData() {
        return data;
    }

    /**
     * If the cloned login node is null, nothing is requested. Failures while building or
     * submitting are logged and not thrown, so callers only see data remain null.
     */
    public synchronized void run() {

        UserLoginDataNode myClone = (UserLoginDataNode) SpacedProperties.getCurrentUserLoginDataNode().clone();
        if(myClone != null) {
            try { 
                TcRmiInfo rmiInfo = new TcRmiInfo("TRecallErrorDispatchRMI", myClone);

                // The constructor's filter condition becomes the request body as it is.
                rmiInfo.addMethodBody(condition);

                rmiID = RequestHandler.getInstance().create(rmiInfo, 
                                                            new ErrorDispatchListener(this));
            } catch(Exception e) {
                logException(e);
            }
        }
    }

    public void setData(ITcRmiCall rmiCall) {
        // Replaces any earlier value with the table stored under "TRecall_Error_Detail".
        data =  rmiCall.getRmiData("TRecall_Error_Detail");
    }

    /********************************************
     * This method determines if a rmiCall event is mine.
     * @param event - an RmiCallEvent that I am trying to figure out
     *                if it was sent to me.
     * @return returns true if the rmiCall was meant for for the
     * dispatcher false if not.
     *********************************************/
    public boolean isMyRmiEvent(UpdateEvent event) {

        // Stays null for events that are neither call nor object events, so those return false
        // without being logged.
        String errorLogMsg =null; 
        boolean isMyEvent = false;

        if(event instanceof TcRmiCallEvent) {
            long eventRmiID = ((ITcRmiCall)(((TcRmiCallEvent)event).getSource())).getRmiId();
            if(eventRmiID == rmiID) {
                isMyEvent = true;
            } else {
                errorLogMsg = "Dispatcher got an rmi event it did not recognize. ";
                errorLogMsg += "Dispatcher rmiID = " + rmiID + " Event rmiID = " + eventRmiID;
            }
        } else if(event instanceof TcRmiObjectEvent) {
            // An object event belongs to the call whose id is its parent id.
            long eventRmiID = ((TcRmiObject)(((TcRmiObjectEvent)event).getSource())).getParentID();
            if(eventRmiID == rmiID) {
                isMyEvent = true;
            } else {
                errorLogMsg = "Dispatcher got an rmi event it did not recognize. ";
                errorLogMsg += "Dispatcher rmiID = " + rmiID + " Event rmiID = " + eventRmiID;
            }
        }

        // Only mismatched call or object events are logged, at level 2.
        if((isMyEvent == false) && (errorLogMsg != null)) {
            LogService logService = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
            logService.logMessage(errorLogMsg, 2);
        }

        return isMyEvent;
    }

    protected static void logException(Exception e) {
       LogService logService = (LogService) 
                                          ServiceMgr.getService("com.pelmelio.service.LogService");
       logService.logMessage(e);
    }

    /**
     * Bridges request-handler events back to the owning thread. Its notify method decides per
     * event whether to store data, report an error, or log.
     */
    protected class ErrorDispatchListener extends TcRmiEventListener {
        // Instance variables 
        private TRecallErrorDispatchThread thread;
  
        // Constructor
        public ErrorDispatchListener(TRecallErrorDispatchThread theThread) {
            thread = theThread;
        }
  
        // Interface methods 
        public synchronized void notify(UpdateEvent rmiCallEvent) 
                                        throws Exception,
                                               UnknownEventException, 
                                               IllegalArgumentException {
  
            try {
                // A call event whose id does not match fails this test and also the object-event
                // test. It lands in the final branch, so it is logged here as well as inside
                // isMyRmiEvent.
                if((rmiCallEvent instanceof TcRmiCallEvent) && (thread.isMyRmiEvent(rmiCallEvent) == true)) {
                        // Get the reference to the rmiCall 
                        ITcRmiCall rmiCall = (ITcRmiCall) rmiCallEvent.getSource();
                        if(DispatcherBase.rmiCallHasErrors(rmiCall) == false) {
                          // Call the set data with this rmiCall
                          // in order to get the rowlist based on a 
                          // rmi table key.
                          thread.setData(rmiCall);
                        } else {
                          // The data is not stored on this path, so getData keeps returning null.
                          String agentError = (String) rmiCall.getErrorMessage();
      
                          // A missing message is replaced by an empty string for both the log and
                          // the user notice.
                          if(null != agentError) {
                              DispatcherBase.logAgentError(agentError);
                              DispatcherBase.notifyUserOfAgentError(agentError);
                          } else {
                              DispatcherBase.logAgentError("");
                              DispatcherBase.notifyUserOfAgentError("");
                          }
                        }
       
                       //If a rmiCall object is cachable then the
                       //handler will have stored it off. Since
                       //this dispatcher is finished with its data
                       //it can be removed from the requestHandler
                       if(((rmiCall instanceof TcRmiCall) != false) && 
                          (((TcRmiCall)rmiCall).isCachable() != true)) {
       
                            //Insure memory cleanup by removing 
                            //reference from rmiHandler
                            RequestHandler handler =  RequestHandler.getInstance();
                            // Only non-cachable TcRmiCall instances are removed from the handler.
                            // Cachable calls and other ITcRmiCall implementations stay registered.
                            handler.remove(rmiCall.getRmiId());
                       }
       
                       rmiCall = null;
                } else if(rmiCallEvent instanceof TcRmiObjectEvent) {
                    // Object events are ignored here.
                } else {
                    String errorString = "DispatcherBaseRmiListener recieved an event it did not recognize ";
                    errorString +=rmiCallEvent.toString();
      
                    LogService logService = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
      
                    logService.logMessage(errorString, 2);
                }
            } catch(Exception e) {
                // Any exception, including a failed cast or data lookup, is logged and not passed
                // back to the handler.
                logException(e);
            }
        }
    }
}
