/*
 * Sends one GetHistoryCount request for Volume history records across a date range, matching any
 * record name, then waits for the reply and prints it. The constructor submits the request with
 * this object as listener and sleeps a second at a time until notify sets done. notify prints the
 * Integer count with the string stored under HistoryToken, or the handler's error message, then
 * removes the call and ends the wait.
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

public class GetHistoryCountTest extends TcRmiEventListener 
{
	
	private boolean done = false;
	
	public GetHistoryCountTest() {
		
		long 	rmiId 		= -1;
		TcRmiInfo 				rmiInfo 	= null;
		SFUserLoginDataNode ln 			= null;
		
		ln = new SFUserLoginDataNode("ts03", 57663, "SPGJP", "SPGJP", "TDEV.STORDATA", null, null, null, null);
		ln.setEncryptedCommunication(false);
		
		rmiInfo = new TcRmiInfo("GetHistoryCount", ln);
		rmiInfo.addMethodBody("Dataset", "component", "Volume");
		rmiInfo.addMethodBody("Dataset", "subComponent", "");
		// Unlike GetCount, the Dataset section carries start and end dates instead of keys, and
		// both times are left empty. No field-selection or sort sections are added.
		rmiInfo.addMethodBody("Dataset", "startDate", "2000-01-01");
		rmiInfo.addMethodBody("Dataset", "startTime", "");
		rmiInfo.addMethodBody("Dataset", "endDate", "2010-12-31");
		rmiInfo.addMethodBody("Dataset", "endTime", "");
		rmiInfo.addMethodBody("RecordName", "name", "*");
		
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
			// The count and the token both come from the same event source. The count is the
			// default result and the token is a named String result. The token is printed only
			// when the count is non-null.
			if ((cnt = (Integer)((ITcRmiCall)evt.getSource()).getRmiData()) != null) {
				System.out.println("GetHistoryCount returned a count of " + cnt.intValue() + " records.");
				System.out.println("History Token is: " + (String)((ITcRmiCall)evt.getSource()).getRmiData("HistoryToken"));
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
		GetHistoryCountTest test1 = new GetHistoryCountTest();
	}
	
}
