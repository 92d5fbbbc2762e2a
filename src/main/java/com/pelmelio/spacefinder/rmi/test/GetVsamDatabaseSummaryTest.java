/*
 * Submits GetVsamDatabaseSummary as many times as done initially holds, each time with the same
 * login node and this object as listener, then waits until the replies have been counted down.
 * notify prints each String result or the handler's error message, removes that call and
 * decrements done. The constructor polls done once a second and returns when done reaches zero.
 */
package com.pelmelio.spacefinder.rmi.test;

import com.pelmelio.event.UnknownEventException;
import com.pelmelio.event.UnknownListenerException;
import com.pelmelio.event.UpdateEvent;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.event.TcRmiCallEvent;
import com.pelmelio.rmi.event.TcRmiEventListener;
import com.pelmelio.rmi.event.TcRmiObjectEvent;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;

public class GetVsamDatabaseSummaryTest extends TcRmiEventListener 
{

	// Number of outstanding requests; each reply decrements it.
	private int done = 100;

	public GetVsamDatabaseSummaryTest() {
		String s = "";
		int col = 0;
	
		SFUserLoginDataNode ln = new SFUserLoginDataNode("ts03", 8372, "SPGJP", "SPGJP", "TDEV.STORDATA", null, null, null, null);
		ln.setEncryptedCommunication(false);
		
		// The bound is taken once before the loop, so replies that decrement done while the loop
		// runs do not change the number of requests sent.
		int count = done;
		for (int i = 0; i < count; i++) {
			try {

				RequestHandler.getInstance().create(new TcRmiInfo("GetVsamDatabaseSummary", ln), this);
			}
			catch (ClassNotFoundException e) {
				System.out.println("GetVsamDatabaseSummary Test " +
								   i + " Failed: " + e.getMessage());
			} catch (UnknownListenerException e) {
			    e.printStackTrace();
			} catch (UnknownEventException e) {
			    e.printStackTrace();
			}
		}
		// Since done starts at 100, this loop ends within a second of the hundredth call event
		// being handled.
		while (done > 0) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized void notify(UpdateEvent evt) throws Exception, UnknownEventException, IllegalArgumentException
    {
		String data = "";
		ITcRmiCall call = null;
		long rmiId = -1;

		if (evt instanceof TcRmiCallEvent) {
			rmiId = ((ITcRmiCall)evt.getSource()).getRmiId();
			// Here the result is fetched through the handler by rmiId, not from the event source,
			// and is cast to String. The decrement below runs on both the success path and the
			// failure path.
			if ((data = (String)RequestHandler.getInstance().getCall(rmiId).getRmiData()) != null) {
				System.out.println("GetVsamDatabaseSummary  returned: " + data);
			}
			else {
				System.out.println("GetVsamDatabaseSummary Test  Failed");
				System.out.println(RequestHandler.getInstance().getErrorMessage(rmiId));
			}
			RequestHandler.getInstance().remove(rmiId);
			done--;
		}
		else if (evt instanceof TcRmiObjectEvent) {
			System.out.println("Recieved a TcRmiObjectEvent");
		}
	}

	public static void main(String argv[]) {
		GetVsamDatabaseSummaryTest test1 = new GetVsamDatabaseSummaryTest();
	}

}
