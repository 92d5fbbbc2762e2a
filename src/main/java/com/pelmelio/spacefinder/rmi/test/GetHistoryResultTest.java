/*
 * Requests history detail records for Volume across a date range, limited to two record names, and
 * prints the rows that come back. The constructor builds the GetHistoryResultRmi call, submits it
 * with this object as listener and sleeps in one-second steps until done is set. notify reads the
 * named SFinder_Detail result as a Vector of row Vectors and prints one line per row, or prints
 * the handler's error message when the result is null. It then removes the call and sets done.
 */
package com.pelmelio.spacefinder.rmi.test;

import com.pelmelio.event.UnknownEventException;
import com.pelmelio.event.UnknownListenerException;
import com.pelmelio.event.UpdateEvent;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.event.TcRmiCallEvent;
import com.pelmelio.rmi.event.TcRmiEventListener;
import com.pelmelio.rmi.event.TcRmiObjectEvent;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;
import com.pelmelio.ui.branding.BrandFactory;

import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

public class GetHistoryResultTest extends TcRmiEventListener 
{
	/**
	 * Field initializers run before the constructor body, so both singletons are obtained before
	 * the request is built and the wait begins.
	 */
	private BrandFactory	bf	= BrandFactory.getFirstInstance("pelmelio", "SPACEFINDER");
	private ModuleMgr		mMgr = ModuleMgr.getInstance();
	private boolean done = false;
	
	public GetHistoryResultTest() {
		long 					rmiId 		= -1;
		TcRmiInfo 				rmiInfo 	= null;
		SFUserLoginDataNode 	ln 			= null;
		Vector<String>			historyList	= null;
		
		
		ln = new SFUserLoginDataNode("ts03", 57663, "SPGJP", "SPGJP", "TDEV.STORDATA", null, null, null, null);
		ln.setEncryptedCommunication(false);
		
		rmiInfo = new TcRmiInfo("GetHistoryResultRmi", ln);
		rmiInfo.addMethodBody("Dataset", "component", "Volume");
		rmiInfo.addMethodBody("Dataset", "subComponent", "");
		rmiInfo.addMethodBody("Dataset", "startDate", "2000-01-01");
		rmiInfo.addMethodBody("Dataset", "startTime", "");
		rmiInfo.addMethodBody("Dataset", "endDate", "2010-12-31");
		rmiInfo.addMethodBody("Dataset", "endTime", "");
		// Two RecordName name entries are added, each with the extra false argument, whereas the
		// count request uses a single wildcard name.
		rmiInfo.addMethodBody("RecordName", "name", "HSM001", false);
		rmiInfo.addMethodBody("RecordName", "name", "HSM002", false);
		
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
		Vector data = null;
		ITcRmiCall call = null;
		long rmiId = -1;
		
		if (evt instanceof TcRmiCallEvent) {
			rmiId = ((ITcRmiCall)evt.getSource()).getRmiId();
			// Only the named SFinder_Detail result is read, not the default one. Each element
			// prints followed by a space, so a row of 3 values yields one line with 3
			// space-terminated fields.
			if ((data = (Vector)((ITcRmiCall)evt.getSource()).getRmiData("SFinder_Detail")) != null) {
				System.out.println(DateFormat.getInstance().format(new Date()) +
		                   " - GetHistoryResultTest " + rmiId + " returned:");
				for (int r = 0; r < data.size(); r++) {
					Vector row = (Vector)data.elementAt(r);
					for(int d = 0; d < row.size(); d++)
						System.out.print(row.elementAt(d) + " ");
					System.out.println();
				}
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
		GetHistoryResultTest test1 = new GetHistoryResultTest();
	}
	
}
