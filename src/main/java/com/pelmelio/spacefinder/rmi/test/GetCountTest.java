/*
 * Sends one GetCount request for the Volume component that asks only for the total, then waits for
 * the reply and prints the count. The constructor submits the request with this object as listener
 * and polls done once a second. notify reads the Integer result and prints it or the handler's
 * error, then removes the call and sets done.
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

public class GetCountTest extends TcRmiEventListener 
{
	
	private boolean done = false;
	
	public GetCountTest() {
		
		long 	rmiId 		= -1;
		TcRmiInfo 				rmiInfo 	= null;
		SFUserLoginDataNode ln 			= null;
		
		ln = new SFUserLoginDataNode("ts03", 3592, "SPGJP", "SPGJP", "TDEV.STORDATA", null, null, null, null);
		ln.setEncryptedCommunication(false);
		
		rmiInfo = new TcRmiInfo("GetCount", ln);
		// Parameters are grouped by section name. Dataset carries the component, an empty
		// sub-component and empty start and end keys, and sets numTotalRequestOnly to true.
		// RequestFields and SortOrder give the field selection and the ordering.
		rmiInfo.addMethodBody("Dataset", "component", "Volume");
		rmiInfo.addMethodBody("Dataset", "subComponent", "");
		rmiInfo.addMethodBody("Dataset", "startKey", "");
		rmiInfo.addMethodBody("Dataset", "endKey", "");
		rmiInfo.addMethodBody("Dataset", "numTotalRequestOnly", "true");
		rmiInfo.addMethodBody("RequestFields", "allFields", "true");
		rmiInfo.addMethodBody("SortOrder", "ordering", "ascending");
		
		try {
			rmiId = RequestHandler.getInstance().create(rmiInfo, this);
		}
		catch (ClassNotFoundException e) {
			System.out.println("GetCount Test Failed: " +
			                   e.getMessage());
		} catch (UnknownListenerException e) {
			e.printStackTrace();
		} catch (UnknownEventException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only notify sets done, so this loop ends only after a call event has been handled.
		while (done == false) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		RequestHandler.getInstance().remove(rmiId);
	}
	
	public synchronized void notify(UpdateEvent evt) throws Exception, UnknownEventException, IllegalArgumentException
    {
		Integer cnt = null;
		ITcRmiCall call = null;
		long rmiId = -1;
		
		
		if (evt instanceof TcRmiCallEvent) {
			rmiId = ((ITcRmiCall)evt.getSource()).getRmiId();
			// The default result is cast to Integer. For example, a value of 42 prints "GetCount
			// returned a count of 42 records.", while null is treated as failure.
			if ((cnt = (Integer)((ITcRmiCall)evt.getSource()).getRmiData()) != null) {
				System.out.println("GetCount returned a count of " + cnt.intValue() + " records.");
				System.out.println();
			}
			else {
				System.out.println("GetCount Test Failed");
				System.out.println(RequestHandler.getInstance().getErrorMessage(rmiId));
			}
			RequestHandler.getInstance().remove(rmiId);
			done = true;
		}
		else if (evt instanceof TcRmiObjectEvent) {
			System.out.println("Recieved a TcRmiObjectEvent");
		}
	}
	
	public static void main(String argv[]) {
		GetCountTest test1 = new GetCountTest();
	}
	
}
