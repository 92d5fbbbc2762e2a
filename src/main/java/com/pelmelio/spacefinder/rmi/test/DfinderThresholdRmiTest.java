/*
 * Requests the DfinderThresholdRmi remote call once, blocks until the reply arrives, and prints
 * what came back. The constructor builds the login node and call info, submits the call with this
 * object as listener, and sleeps in one-second steps while done is false. notify handles the call
 * event: it prints the default result, then six named summary tables with one line per row, and
 * finally removes the call and sets done so that the constructor can return.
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

public class DfinderThresholdRmiTest extends TcRmiEventListener
{
	/**
	 * Only notify writes this flag and the constructor polls it. It keeps its default of false
	 * until a call event has been fully printed.
	 */
	private boolean done;

	public DfinderThresholdRmiTest() {

		long rmiId = -1;
		SFUserLoginDataNode ln = null;
		String ans = "";
		int success = 0;
	
		ln = new SFUserLoginDataNode("ts03", 3592, "SPGJP", "SPGJP", "TDEV.STORDATA",
					"blah", "blahblah", null, null);
		ln.setEncryptedCommunication(false);

		// No addMethodBody entries are added, so the call carries only its name and the login
		// node, unlike the count and history requests.
		TcRmiInfo rmiInfo = new TcRmiInfo("DfinderThresholdRmi", ln);
		
		try {
			// The id that create returns is not kept here. notify reads the id back from the event
			// source instead.
			RequestHandler.getInstance().create(rmiInfo, this);
		}
		catch (ClassNotFoundException e) {
			System.out.println("Creating DfinderThresholdRmi Test Failed: " +
			                   e.getMessage());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (UnknownListenerException e) {
			e.printStackTrace();
		} catch (UnknownEventException e) {
			e.printStackTrace();
		}
		// Each sleep lasts one second, so the constructor, and with it main, returns up to a
		// second after notify sets done. An interrupt is printed and the wait continues.
		while (done == false) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Synchronized, so events delivered on different threads are handled one at a time and their
	 * printed blocks do not interleave.
	 */
	public synchronized void notify(UpdateEvent evt) throws Exception, UnknownEventException, IllegalArgumentException
    {
		Vector data = null;
		ITcRmiCall call = null;
		long rmiId = -1;

		if (evt instanceof TcRmiCallEvent) {

			rmiId = ((ITcRmiCall)evt.getSource()).getRmiId();
			// The no-argument getRmiData returns the default result, expected to be a Vector of
			// row Vectors. A null result counts as failure, and the handler's error message for
			// this id is printed instead.
			if ((data = (Vector)((ITcRmiCall)evt.getSource()).getRmiData()) != null) {
				Vector row = null;
				System.out.println(DateFormat.getInstance().format(new Date()) +
		                   " - DfinderThresholdRmiTest " + rmiId + " returned:");
				// Each element is printed followed by a space, then the row ends with a line
				// break. For example, a row holding 5, "A" and null prints "5 A null ".
				for (int r = 0; r < data.size(); r++) {
					row = (Vector)data.elementAt(r);
					for(int d = 0; d < row.size(); d++)
						System.out.print(row.elementAt(d) + " ");
					System.out.println();
				}
			}
			else {
				System.out.println(DateFormat.getInstance().format(new Date()) +
		                   " - DfinderThresholdRmiTest Test " + rmiId + " failed: " + RequestHandler.getInstance().getErrorMessage(rmiId));
			}
			System.out.println();
			// The same print-or-fail block repeats for six named result sets. A null from any one
			// of them prints the error message for the call id, and the remaining sets are still
			// tried.
			if ((data = (Vector)((ITcRmiCall)evt.getSource()).getRmiData("DFinder_Threshold_Summary_SMS")) != null) {
				Vector row = null;
				System.out.println(DateFormat.getInstance().format(new Date()) +
		                   " - DfinderThresholdRmiTest " + rmiId + " returned:");
				for (int r = 0; r < data.size(); r++) {
					row = (Vector)data.elementAt(r);
					for(int d = 0; d < row.size(); d++)
						System.out.print(row.elementAt(d) + " ");
					System.out.println();
				}
			}
			else {
				System.out.println(DateFormat.getInstance().format(new Date()) +
		                   " - DfinderThresholdRmiTest Test " + rmiId + " failed: " + RequestHandler.getInstance().getErrorMessage(rmiId));
			}
			System.out.println();
			if ((data = (Vector)((ITcRmiCall)evt.getSource()).getRmiData("DFinder_Threshold_Summary_Storage-Group")) != null) {
				Vector row = null;
				System.out.println(DateFormat.getInstance().format(new Date()) +
		                   " - DfinderThresholdRmiTest " + rmiId + " returned:");
				for (int r = 0; r < data.size(); r++) {
					row = (Vector)data.elementAt(r);
					for(int d = 0; d < row.size(); d++)
						System.out.print(row.elementAt(d) + " ");
					System.out.println();
				}
			}
			else {
				System.out.println(DateFormat.getInstance().format(new Date()) +
		                   " - DfinderThresholdRmiTest Test " + rmiId + " failed: " + RequestHandler.getInstance().getErrorMessage(rmiId));
			}
			System.out.println();
			if ((data = (Vector)((ITcRmiCall)evt.getSource()).getRmiData("DFinder_Threshold_Summary_Storage-Class")) != null) {
				Vector row = null;
				System.out.println(DateFormat.getInstance().format(new Date()) +
		                   " - DfinderThresholdRmiTest " + rmiId + " returned:");
				for (int r = 0; r < data.size(); r++) {
					row = (Vector)data.elementAt(r);
					for(int d = 0; d < row.size(); d++)
						System.out.print(row.elementAt(d) + " ");
					System.out.println();
				}
			}
			else {
				System.out.println(DateFormat.getInstance().format(new Date()) +
		                   " - DfinderThresholdRmiTest Test " + rmiId + " failed: " + RequestHandler.getInstance().getErrorMessage(rmiId));
			}
			System.out.println();
			if ((data = (Vector)((ITcRmiCall)evt.getSource()).getRmiData("DFinder_Threshold_Summary_Data-Class")) != null) {
				Vector row = null;
				System.out.println(DateFormat.getInstance().format(new Date()) +
		                   " - DfinderThresholdRmiTest " + rmiId + " returned:");
				for (int r = 0; r < data.size(); r++) {
					row = (Vector)data.elementAt(r);
					for(int d = 0; d < row.size(); d++)
						System.out.print(row.elementAt(d) + " ");
					System.out.println();
				}
			}
			else {
				System.out.println(DateFormat.getInstance().format(new Date()) +
		                   " - DfinderThresholdRmiTest Test " + rmiId + " failed: " + RequestHandler.getInstance().getErrorMessage(rmiId));
			}
			System.out.println();
			if ((data = (Vector)((ITcRmiCall)evt.getSource()).getRmiData("DFinder_Threshold_Summary_Management-Class")) != null) {
				Vector row = null;
				System.out.println(DateFormat.getInstance().format(new Date()) +
		                   " - DfinderThresholdRmiTest " + rmiId + " returned:");
				for (int r = 0; r < data.size(); r++) {
					row = (Vector)data.elementAt(r);
					for(int d = 0; d < row.size(); d++)
						System.out.print(row.elementAt(d) + " ");
					System.out.println();
				}
			}
			else {
				System.out.println(DateFormat.getInstance().format(new Date()) +
		                   " - DfinderThresholdRmiTest Test " + rmiId + " failed: " + RequestHandler.getInstance().getErrorMessage(rmiId));
			}
			System.out.println();
			if ((data = (Vector)((ITcRmiCall)evt.getSource()).getRmiData("DFinder_Threshold_Summary_Volume-Pool")) != null) {
				Vector row = null;
				System.out.println(DateFormat.getInstance().format(new Date()) +
		                   " - DfinderThresholdRmiTest " + rmiId + " returned:");
				for (int r = 0; r < data.size(); r++) {
					row = (Vector)data.elementAt(r);
					for(int d = 0; d < row.size(); d++)
						System.out.print(row.elementAt(d) + " ");
					System.out.println();
				}
			}
			else {
				System.out.println(DateFormat.getInstance().format(new Date()) +
		                   " - DfinderThresholdRmiTest Test " + rmiId + " failed: " + RequestHandler.getInstance().getErrorMessage(rmiId));
			}
			// The call is removed after all seven reads and done is set last, so the constructor's
			// wait cannot end before everything has been printed.
			RequestHandler.getInstance().remove(rmiId);
			done = true;
		}
		else if (evt instanceof TcRmiObjectEvent) {
			System.out.println("Recieved a TcRmiObjectEvent at: " + DateFormat.getInstance().format(new Date()));
			System.out.println("Sequence number is: " + ((TcRmiObject)evt.getSource()).getSequenceId());
		}
	}

	/**
	 * All the work happens in the constructor, so main only creates the instance and returns once
	 * the wait loop ends.
	 */
	public static void main(String argv[]) {
		DfinderThresholdRmiTest test1 = new DfinderThresholdRmiTest();
	}
}
