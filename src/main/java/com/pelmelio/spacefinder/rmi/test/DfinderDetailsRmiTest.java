/*
 * Sends one request to the DfinderDetailsRmi remote method with a single XML condition and prints
 * the answer to standard output. The constructor prepares the login node and TcRmiInfo, registers
 * the request with the RequestHandler singleton with itself as listener, and then sleeps in
 * one-second steps until done is set. notify sets done once a call event arrives, after printing
 * the default data and six named summary sets and removing the request. Object events are only
 * logged and do not end the wait.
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

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DfinderDetailsRmiTest extends TcRmiEventListener {
	
	/**
	 * Written by notify at the end of call-event handling and read by the constructor's polling
	 * loop.
	 */
	private boolean done;
	
	/**
	 * Constructs, submits and waits, so returning from here means the call event has been handled.
	 */
	public DfinderDetailsRmiTest() {
		long rmiId = 0;
		TcRmiInfo rmiInfo = null;
		int i;
		
		// set the user login data node so you know who is making the request
		SFUserLoginDataNode userLoginDataNode = new SFUserLoginDataNode("sfhost-b.example", 0x0E08, "TSTUSRB", "<password>", "TDEV.STORDATA", null, null, null, null);
        // Sends this node's traffic without encryption.
        userLoginDataNode.setEncryptedCommunication( false );
		
		// create the calling parameter information
		rmiInfo = new TcRmiInfo("DfinderDetailsRmi", userLoginDataNode);
		
		//		build the argument
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// The argument is a DOM Condition element containing one Predicate.
		try {
			Document doc = factory.newDocumentBuilder().newDocument();
			Element root = doc.createElement("Condition");
			doc.appendChild(root);
			Element predicate = doc.createElement("Predicate");
			root.appendChild(predicate);
			// Read together, the attributes ask for Datasets whose name begins with QAUSER.
			predicate.setAttribute("valueNameSpace", "Dataset");
			predicate.setAttribute("valueName", "name");
			predicate.setAttribute("operator", "beginsWith");
			predicate.setAttribute("operand1", "QAUSER");
			// The root element becomes the body of the remote method.
			rmiInfo.addMethodBody(doc.getDocumentElement());
		} catch (ParserConfigurationException pce) {
			// If no document builder can be made, the trace is printed and the request still goes
			// out without the condition.
			pce.printStackTrace();
		}
		
		try {
			// Answers come back through notify, not as a result of create.
			RequestHandler.getInstance().create(rmiInfo, this);
		} catch (ClassNotFoundException cnfe) {
			// A missing class is reported by its message only, while the other failures print
			// stack traces; in every case control reaches the wait loop.
			System.out.println("Creating DfinderDetailsRmi Test Failed: " + cnfe.getMessage());
		} catch (IllegalArgumentException iae) {
			iae.printStackTrace();
		} catch (UnknownListenerException e) {
			e.printStackTrace();
		} catch (UnknownEventException e) {
			e.printStackTrace();
		}
		
		// Keeps main alive until notify marks the call done; interrupts are logged and ignored.
		while (!done) {
			try {Thread.sleep(1000);} catch (InterruptedException ie) {ie.printStackTrace();}
		}
	}

	/**
	 * Constructing the object runs the whole test.
	 */
	public static void main(String[] args) {
		new DfinderDetailsRmiTest();
	}
	
	/**
	 * Handles events from the RMI layer one at a time, since the method is synchronized on this
	 * object.
	 */
	public synchronized void notify(UpdateEvent updateEvent) throws java.lang.Exception, UnknownEventException, IllegalArgumentException {
		Object toeh = null;
		long rmiId = -1L;
		
		// A call event means the request has finished, and its source gives the rmiId used for
		// error lookups and for removal.
		if (updateEvent instanceof TcRmiCallEvent) {
			rmiId = ((ITcRmiCall)updateEvent.getSource()).getRmiId();
			Vector rows;
			// Unnamed data comes back as a Vector of row Vectors; when it is null, the error
			// message stored for this rmiId is printed instead.
			if ((rows = ((Vector)((ITcRmiCall)updateEvent.getSource()).getRmiData())) != null) {
				System.out.println(DateFormat.getInstance().format(new Date()) + " - DfinderDetailsRmiTest " + rmiId + " returned:");
				int i,j;
				// Each cell is written with a trailing space and each row ends its own line, so
				// two rows of two cells give two lines such as A B.
				for (i = 0; i < rows.size(); i++) {
					Vector row = (Vector)rows.elementAt(i);
					for (j = 0; j < row.size(); j++) {
						System.out.print(row.elementAt(j) + " ");
			       	}
			    	System.out.println();
			    }
		    } else
		    	System.out.println(DateFormat.getInstance().format(new Date()) + " - DfinderDetailsRmiTest Test " + rmiId + " failed: " + RequestHandler.getInstance().getErrorMessage(rmiId));
		    // Separates this block from the next one.
		    System.out.println();
		    
	    	// The named result sets follow, each fetched by its key from the same call and printed
	    	// or reported with the same pattern as the default set.
	    	if ((rows = ((Vector)((ITcRmiCall)updateEvent.getSource()).getRmiData("DFinder_Detail_Summary_General"))) != null) {
	    		System.out.println(DateFormat.getInstance().format(new Date()) + " - DfinderDetailsRmiTest " + rmiId + " returned:");
	    		int i,j;
	    		for (i = 0; i < rows.size(); i++) {
	    			Vector row = (Vector)rows.elementAt(i);
	    			for (j = 0; j < row.size(); j++) {
	    				System.out.print(row.elementAt(j) + " ");
	    			}
	    			System.out.println();
	    		}
	    	} else
	    		System.out.println(DateFormat.getInstance().format(new Date()) + " - DfinderDetailsRmiTest Test " + rmiId + " failed: " + RequestHandler.getInstance().getErrorMessage(rmiId));
	    	System.out.println();
				    
	    	if ((rows = ((Vector)((ITcRmiCall)updateEvent.getSource()).getRmiData("DFinder_Detail_Summary_Storage-Group"))) != null) {
	    		System.out.println(DateFormat.getInstance().format(new Date()) + " - DfinderDetailsRmiTest " + rmiId + " returned:");
	    		int i,j;
	    		for (i = 0; i < rows.size(); i++) {
	    			Vector row = (Vector)rows.elementAt(i);
	    			for (j = 0; j < row.size(); j++) {
	    				System.out.print(row.elementAt(j) + " ");
	    			}
	    			System.out.println();
	    		}
	    	} else
	    		System.out.println(DateFormat.getInstance().format(new Date()) + " - DfinderDetailsRmiTest Test " + rmiId + " failed: " + RequestHandler.getInstance().getErrorMessage(rmiId));
	    	System.out.println();
				    	
	    	if ((rows = ((Vector)((ITcRmiCall)updateEvent.getSource()).getRmiData("DFinder_Detail_Summary_Storage-Class"))) != null) {
	    		System.out.println(DateFormat.getInstance().format(new Date()) + " - DfinderDetailsRmiTest " + rmiId + " returned:");
	    		int i,j;
	    		for (i = 0; i < rows.size(); i++) {
	    			Vector row = (Vector)rows.elementAt(i);
	    			for (j = 0; j < row.size(); j++) {
	    				System.out.print(row.elementAt(j) + " ");
	    			}
	    			System.out.println();
	    		}
	    	} else
	    		System.out.println(DateFormat.getInstance().format(new Date()) + " - DfinderDetailsRmiTest Test " + rmiId + " failed: " + RequestHandler.getInstance().getErrorMessage(rmiId));
	    	System.out.println();
				    
	    	if ((rows = ((Vector)((ITcRmiCall)updateEvent.getSource()).getRmiData("DFinder_Detail_Summary_Data-Class"))) != null) {
	    		System.out.println(DateFormat.getInstance().format(new Date()) + " - DfinderDetailsRmiTest " + rmiId + " returned:");
	    		int i,j;
	    		for (i = 0; i < rows.size(); i++) {
	    			Vector row = (Vector)rows.elementAt(i);
	    			for (j = 0; j < row.size(); j++) {
	    				System.out.print(row.elementAt(j) + " ");
	    			}
	    			System.out.println();
	    		}
	    	} else
	    		System.out.println(DateFormat.getInstance().format(new Date()) + " - DfinderDetailsRmiTest Test " + rmiId + " failed: " + RequestHandler.getInstance().getErrorMessage(rmiId));
	    	System.out.println();
				    
	    	if ((rows = ((Vector)((ITcRmiCall)updateEvent.getSource()).getRmiData("DFinder_Detail_Summary_Management-Class"))) != null) {
	    		System.out.println(DateFormat.getInstance().format(new Date()) + " - DfinderDetailsRmiTest " + rmiId + " returned:");
	    		int i,j;
	    		for (i = 0; i < rows.size(); i++) {
	    			Vector row = (Vector)rows.elementAt(i);
	    			for (j = 0; j < row.size(); j++) {
	    				System.out.print(row.elementAt(j) + " ");
	    			}
	    			System.out.println();
	    		}
	    	} else
	    		System.out.println(DateFormat.getInstance().format(new Date()) + " - DfinderDetailsRmiTest Test " + rmiId + " failed: " + RequestHandler.getInstance().getErrorMessage(rmiId));
	    	System.out.println();
				    
	    	// This is the final named set, and no separating blank line follows it.
	    	if ((rows = ((Vector)((ITcRmiCall)updateEvent.getSource()).getRmiData("DFinder_Detail_Summary_Volume-Pool"))) != null) {
	    		System.out.println(DateFormat.getInstance().format(new Date()) + " - DfinderDetailsRmiTest " + rmiId + " returned:");
	    		int i,j;
	    		for (i = 0; i < rows.size(); i++) {
	    			Vector row = (Vector)rows.elementAt(i);
	    			for (j = 0; j < row.size(); j++) {
	    				System.out.print(row.elementAt(j) + " ");
	    			}
	    			System.out.println();
	    		}
	    	} else
	    		System.out.println(DateFormat.getInstance().format(new Date()) + " - DfinderDetailsRmiTest Test " + rmiId + " failed: " + RequestHandler.getInstance().getErrorMessage(rmiId));
				    
		    // Drops the request only after every read and error lookup that uses rmiId; setting
		    // done afterwards ends the constructor's loop.
		    RequestHandler.getInstance().remove(rmiId);		    
		    done = true;
		} else if (updateEvent instanceof TcRmiObjectEvent) {
			System.out.println("Recieved a TcRmiObjectEvent at: " + DateFormat.getInstance().format(new Date()));
			System.out.println("Sequence number is: " + ((TcRmiObject)updateEvent.getSource()).getSequenceId());
		}	
	}
}
