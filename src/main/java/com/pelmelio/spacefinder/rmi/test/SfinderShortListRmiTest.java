/*
 * Runs one "SfinderShortListRmi" request by hand. The constructor registers this object with
 * RequestHandler as the listener and then polls the done flag once a second. notify prints the
 * default table and the general summary, or the handler's error for each table that is missing,
 * then removes the call and sets done.
 */
package com.pelmelio.spacefinder.rmi.test;

import com.pelmelio.event.UnknownEventException;
import com.pelmelio.event.UnknownListenerException;
import com.pelmelio.event.UpdateEvent;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.rmi.event.TcRmiCallEvent;
import com.pelmelio.rmi.event.TcRmiEventListener;
import com.pelmelio.rmi.event.TcRmiObjectEvent;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;

import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

public class SfinderShortListRmiTest extends TcRmiEventListener {
	/**
	 * Set only by notify once both tables are handled; it ends the constructor's wait.
	 */
	private boolean done;
	
	
	/**
	 * Constructor.
	 */
	public SfinderShortListRmiTest() {		
		final Object lock = null;
		long sfRmiToken = 0l;
		int limit = 0;
		SFUserLoginDataNode userNode = new SFUserLoginDataNode("ts03", 3592, "SPGJP", "SPGJP", "TDEV.STORDATA", null, null, null, null);
		userNode.setEncryptedCommunication(false);
		
		TcRmiInfo info = new TcRmiInfo("SfinderShortListRmi", userNode);

		try {
			// Failures here are only printed, and the constructor still enters the wait loop.
			RequestHandler.getInstance().create(info, this);
		} catch (ClassNotFoundException ex) {
			// Report an error. 
			System.out.println("Creating SfinderShortListRmi Test Failed: " + ex.getMessage());
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} catch (UnknownListenerException ex) {
			ex.printStackTrace();
		} catch (UnknownEventException ex) {
			ex.printStackTrace();
		}
		
		// The constructor returns only after notify sets done; an interrupt is printed and waiting
		// resumes.
		while (!done) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public static void main(String[] args) {
		@SuppressWarnings("unused")
		SfinderShortListRmiTest toTest = new SfinderShortListRmiTest();
	}

	/**
	 * Synchronized so that concurrent events print in turn. Only call events finish the test.
	 */
	public synchronized void notify(final UpdateEvent event) throws Exception, UnknownEventException, IllegalArgumentException {
		final Object lock = null;
		long rmiToken = -1;
		
		if	(event instanceof TcRmiCallEvent) {
			rmiToken = ((ITcRmiCall)event.getSource()).getRmiId();		
		Vector v = null;
		Vector vv = null;
				// The table is read as a Vector of row Vectors; each row prints as space-separated
				// cells on one line.
				if (null != (v = (Vector)((ITcRmiCall)event.getSource()).getRmiData())) {
					System.out.println(DateFormat.getInstance().format(new Date()) + " - SfinderShortListRmiTest " + rmiToken + " returned:");
					for (int i = 0; i < v.size(); ++i) {
						vv = (Vector)v.elementAt(i);
						for (int j = 0; j < vv.size(); ++j) {
							System.out.print(vv.elementAt(j) + " ");
						}
						System.out.println();
					}
				}
				else {
					// A null table is reported with the handler's error text for this token, and
					// the summary is still tried.
					System.out.println(DateFormat.getInstance().format(new Date()) + " - SfinderShortListRmiTest Test " + rmiToken + " failed: " + RequestHandler.getInstance().getErrorMessage(rmiToken));
				}
				System.out.println();
				
				// Retrieve and print the general summary data.
				if (null != (v = (Vector)((ITcRmiCall)event.getSource()).getRmiData("SFinder_Short-List_Summary_General"))) {
					System.out.println(DateFormat.getInstance().format(new Date()) + " - SfinderShortListRmiTest " + rmiToken + " returned:");
					for (int i = 0; i < v.size(); ++i) {
						vv = (Vector)v.elementAt(i);
						for (int j = 0; j < vv.size(); ++j) {
							System.out.print(vv.elementAt(j) + " ");
						}
						System.out.println();
					}
				}
				else {
					System.out.println(DateFormat.getInstance().format(new Date()) + " - SfinderShortListRmiTest Test " + rmiToken + " failed: " + RequestHandler.getInstance().getErrorMessage(rmiToken));
				}	
				// Removal follows every lookup that uses rmiToken.
				RequestHandler.getInstance().remove(rmiToken);
				
				done = true;
		}
		else if (event instanceof TcRmiObjectEvent) {
			// Object events are only logged and do not end the wait.
			System.out.println("Recieved a TcRmiObjectEvent at: " + DateFormat.getInstance().format(new Date()));
			System.out.println("Sequence number is: " + ((TcRmiObject)event.getSource()).getSequenceId());
		}
	}
}
