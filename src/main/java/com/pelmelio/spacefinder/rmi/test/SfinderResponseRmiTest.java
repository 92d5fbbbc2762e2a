/*
 * Runs one "SfinderResponseRmi" request by hand and prints what comes back. The constructor builds
 * a login node, asks RequestHandler to create the call with this object as its listener, and then
 * blocks, polling the done flag once a second. When notify receives the call event, it prints the
 * default result table and three named summary tables, removes the call from the handler and sets
 * done, which lets the constructor, and so main, return. Object events are only logged.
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

public class SfinderResponseRmiTest extends TcRmiEventListener {
	/**
	 * Written only by notify after all tables are printed; the constructor's wait loop ends once
	 * it reads true.
	 */
	private boolean done;
	
	/**
	 * SfinderResponseRmiTest constructor.
	 */
	public SfinderResponseRmiTest() {		
		final Object lock = null;
		long sfRmiToken = 0l;
		int limit = 0;
		SFUserLoginDataNode userNode = new SFUserLoginDataNode("ts03", 3592, "SPGJP", "SPGJP", "TDEV.STORDATA", null, null, null, null);
		// This test connection requests unencrypted communication.
		userNode.setEncryptedCommunication(false);
		
		TcRmiInfo info = new TcRmiInfo("SfinderResponseRmi", userNode);

		try {
			// Registers this object to receive the call's events. Each caught exception is only
			// printed, and the wait loop below still runs afterwards.
			RequestHandler.getInstance().create(info, this);
		} catch (ClassNotFoundException ex) {
			// Report an error. 
			System.out.println("Creating SfinderResponseRmi Test Failed: " + ex.getMessage());
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} catch (UnknownListenerException ex) {
			ex.printStackTrace();
		} catch (UnknownEventException ex) {
			ex.printStackTrace();
		}
		
		// Keeps the constructor from returning until notify finishes, so the result may be noticed
		// up to one second late. An interrupt is printed and the loop continues.
		while (!done) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * All work happens inside the constructor and the notify callback it waits for.
	 */
	public static void main(String[] args) {
		@SuppressWarnings("unused")
		SfinderResponseRmiTest toTest = new SfinderResponseRmiTest();
	}

	/**
	 * Synchronized, so events arriving together are handled one at a time. Call events print the
	 * results and end the wait; object events only log; other event types are ignored.
	 */
	public synchronized void notify(final UpdateEvent event) throws Exception, UnknownEventException, IllegalArgumentException {
		final Object lock = null;
		long rmiToken = -1;
		
		if	(event instanceof TcRmiCallEvent) {
			// The same id is later used to look up error messages and to remove the call from the
			// handler.
			rmiToken = ((ITcRmiCall)event.getSource()).getRmiId();		
		Vector v = null;
		Vector vv = null;
				// The default table is read as a Vector of row Vectors, one output line per row;
				// for example [[A, B], [C]] prints "A B " and then "C ".
				if (null != (v = (Vector)((ITcRmiCall)event.getSource()).getRmiData())) {
					System.out.println(DateFormat.getInstance().format(new Date()) + " - SfinderResponseRmiTest " + rmiToken + " returned:");
					for (int i = 0; i < v.size(); ++i) {
						vv = (Vector)v.elementAt(i);
						for (int j = 0; j < vv.size(); ++j) {
							System.out.print(vv.elementAt(j) + " ");
						}
						System.out.println();
					}
				}
				else {
					// A null table counts as a failure. The handler's error message for this token
					// is printed, and the remaining tables are still read.
					System.out.println(DateFormat.getInstance().format(new Date()) + " - SfinderResponseRmiTest Test " + rmiToken + " failed: " + RequestHandler.getInstance().getErrorMessage(rmiToken));
				}
				System.out.println();
				
				// Retrieve and print the general summary data.
				if (null != (v = (Vector)((ITcRmiCall)event.getSource()).getRmiData("SFinder_Response_Summary_General"))) {
					System.out.println(DateFormat.getInstance().format(new Date()) + " - SfinderResponseRmiTest " + rmiToken + " returned:");
					for (int i = 0; i < v.size(); ++i) {
						vv = (Vector)v.elementAt(i);
						for (int j = 0; j < vv.size(); ++j) {
							System.out.print(vv.elementAt(j) + " ");
						}
						System.out.println();
					}
				}
				else {
					System.out.println(DateFormat.getInstance().format(new Date()) + " - SfinderResponseRmiTest Test " + rmiToken + " failed: " + RequestHandler.getInstance().getErrorMessage(rmiToken));
				}
				System.out.println();				
								
				// Retrieve and print the storage group summary data.
				if (null != (v = (Vector)((ITcRmiCall)event.getSource()).getRmiData("SFinder_Response_Summary_Storage-Group"))) {
					System.out.println(DateFormat.getInstance().format(new Date()) + " - SfinderResponseRmiTest " + rmiToken + " returned:");
					for (int i = 0; i < v.size(); ++i) {
						vv = (Vector)v.elementAt(i);
						for (int j = 0; j < vv.size(); ++j) {
							System.out.print(vv.elementAt(j) + " ");
						}
						System.out.println();
					}
				}
				else {
					System.out.println(DateFormat.getInstance().format(new Date()) + " - SfinderResponseRmiTest Test " + rmiToken + " failed: " + RequestHandler.getInstance().getErrorMessage(rmiToken));
				}
				System.out.println();				

				// Retrieve and print the volume pool summary data.
				if (null != (v = (Vector)((ITcRmiCall)event.getSource()).getRmiData("SFinder_Response_Summary_Volume-Pool"))) {
					System.out.println(DateFormat.getInstance().format(new Date()) + " - SfinderResponseRmiTest " + rmiToken + " returned:");
					for (int i = 0; i < v.size(); ++i) {
						vv = (Vector)v.elementAt(i);
						for (int j = 0; j < vv.size(); ++j) {
							System.out.print(vv.elementAt(j) + " ");
						}
						System.out.println();
					}
				}
				else {
					System.out.println(DateFormat.getInstance().format(new Date()) + " - SfinderResponseRmiTest Test " + rmiToken + " failed: " + RequestHandler.getInstance().getErrorMessage(rmiToken));
				}
				// Removal comes after every table read and error lookup that uses rmiToken.
				RequestHandler.getInstance().remove(rmiToken);
				
				// Releases the constructor's wait loop, so the program ends after the first call
				// event.
				done = true;
		}
		else if (event instanceof TcRmiObjectEvent) {
			// Object events do not set done, so they never end the wait.
			System.out.println("Recieved a TcRmiObjectEvent at: " + DateFormat.getInstance().format(new Date()));
			System.out.println("Sequence number is: " + ((TcRmiObject)event.getSource()).getSequenceId());
		}
	}
}
