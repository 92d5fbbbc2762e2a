package com.pelmelio.dispatch;

import com.pelmelio.event.UnknownEventException;
import com.pelmelio.event.UpdateEvent;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiCall;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.rmi.TcStreamingRmiCall;
import com.pelmelio.rmi.event.TcRmiCallEvent;
import com.pelmelio.rmi.event.TcRmiEventListener;
import com.pelmelio.rmi.event.TcRmiObjectEvent;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

/**
 * Routes the events of one dispatcher's requests to that dispatcher, and removes finished calls
 * from the RequestHandler.
 */
public final class DispatcherBaseRmiListener extends TcRmiEventListener{

	private DispatcherBase myDispatcher = null;
	
	/**
	 * The object events this listener has been sent (it listens to one call).
	 */
	private int objectEvents = 0;
	
	public DispatcherBaseRmiListener(DispatcherBase aDispatcher){
		
		if(null == aDispatcher){
			throw new IllegalArgumentException("aDispatcher cannot be null.");
		}
		
		myDispatcher = aDispatcher;
	}
	
	/**
	 * Synchronized, so events for one listener are handled one at a time. Each event comes on a
	 * thread of its own, so the call's DONE event can come before object events the call has
	 * counted: it waits for them, as removing the call drops their data. Exceptions are logged,
	 * not thrown.
	 */
	public synchronized void notify(UpdateEvent e)
	throws Exception, UnknownEventException, IllegalArgumentException {

	    try {	 
	    	if (e instanceof TcRmiCallEvent && myDispatcher.isMyRmiEvent(e)) {
	    		ITcRmiCall call = (ITcRmiCall)e.getSource();
	    		while (objectEvents < call.getCount()) {
	    			wait();
	    		}
	    		if (!DispatcherBase.rmiCallHasErrors(call)) {
	    			myDispatcher.grabAndDispatchRmiCallData(call);
	    		} else {
	    			myDispatcher.grabAndDispatchRmiCallError(call);
	    		}	
	    		// Streaming calls and non-cachable calls are removed once handled; cachable plain
	    		// calls stay in the handler.
	    		if (call instanceof TcRmiCall && !((TcRmiCall)call).isCachable()) {
	    			RequestHandler.getInstance().remove(call.getRmiId());
	    		} else if (call instanceof TcStreamingRmiCall) {
	    			RequestHandler.getInstance().remove(call.getRmiId());
	    		}	    				
	    	} else if (e instanceof TcRmiObjectEvent) {
	    		objectEvents++;
	    		notifyAll();
	    		if (myDispatcher.isMyRmiEvent(e)) {
	    			ITcRmiCall call = RequestHandler.getInstance().getCall(
	    					((TcRmiObject)((TcRmiObjectEvent)e).getSource()).getParentID());
	    			// Object data with errors is dropped without calling the dispatcher's error
	    			// handler.
	    			if (!DispatcherBase.rmiCallHasErrors(call)) {
	    				myDispatcher.grabAndDispatchRmiObjectData(call, ((TcRmiObject)e.getSource()).getSequenceId());
	    			} 
	    		    ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("Received a TcRmiObjectEvent", 3);
	    		    ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("Sequence ID is: " + ((TcRmiObject)e.getSource()).getSequenceId(), 3);	    			
	    		}    		
	    	} else {
    			String msg = "DispatcherBaseRmiListener recieved an event it did not recognize "+e.toString();
    			((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(msg, 2);	    			    		
	    	}
	    	
	    }catch (Exception e1){
	    	logException(e1);
	    }		
	}
	
	
	private void logException(Exception e){
		LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
		if(null != ls){
			ls.logMessage(e);			
		}else{
			e.printStackTrace();
		}
		
	}
}
