/*
 * Runs one remote call to the DfinderDetailHistoryRmi method and prints what comes back. The
 * constructor builds a login node, wraps a one-predicate XML condition into a TcRmiInfo, and hands
 * it to the RequestHandler singleton with this object as listener. It then polls the done flag
 * once a second. RequestHandler later reports through notify, which prints the call's default data
 * and six named result sets row by row, removes the request and sets done, so the constructor, and
 * with it main, can return.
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
import com.pelmelio.ui.branding.BrandFactory;

import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DfinderDetailHistoryRmiTest extends TcRmiEventListener {
	private BrandFactory bf = BrandFactory.getFirstInstance("pelmelio", "SPACEFINDER");
	/**
	 * Set only by notify once a call event has been handled; the constructor's wait loop reads it.
	 */
	private boolean done;
	
	/**
	 * Does the whole test and does not return until notify has handled a call event for the
	 * request created here.
	 */
	public DfinderDetailHistoryRmiTest() {
		long rmiId = 0;
		TcRmiInfo rmiInfo = null;
		int i;
		
		// set the user login data node so you know who is making the request
		SFUserLoginDataNode userLoginDataNode = new SFUserLoginDataNode("sfhost-a.example", 0x1D10, "TSTUSRA", "<password>", "QA.STORDATA", null, null, null, null);


        // Turns off encryption for the connection this login node describes.
        userLoginDataNode.setEncryptedCommunication( false );
		
		// create the calling parameter information
		rmiInfo = new TcRmiInfo("DfinderDetailHistoryRmi", userLoginDataNode);
		
		//		build the argument
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Builds the method argument as a DOM tree: a Condition root holding a single Predicate
		// element.
		try {
			Document doc = factory.newDocumentBuilder().newDocument();
			Element root = doc.createElement("Condition");
			doc.appendChild(root);
			Element predicate = doc.createElement("Predicate");
			root.appendChild(predicate);
			// Together the four attributes express one test: a Dataset's name beginning with
			// QAUSER.
			predicate.setAttribute("valueNameSpace", "Dataset");
			predicate.setAttribute("valueName", "name");
			predicate.setAttribute("operator", "beginsWith");
			predicate.setAttribute("operand1", "QAUSER");
			// Passes the root element, not the Document, as the body of the remote method call.
			rmiInfo.addMethodBody(doc.getDocumentElement());
		} catch (ParserConfigurationException pce) {
			// On a parser setup failure only the trace is printed; the call below is still made,
			// just without a method body.
			pce.printStackTrace();
		}
		
		try {
			// Registers the request with this object as its listener, so results arrive later
			// through notify rather than as a return value.
			RequestHandler.getInstance().create(rmiInfo, this);
		} catch (ClassNotFoundException cnfe) {
			// Each failure here is only printed, and execution then falls through to the wait
			// loop.
			System.out.println("Creating DfinderDetailHistoryRmi Test Failed: " + cnfe.getMessage());
			cnfe.printStackTrace();
		} catch (IllegalArgumentException iae) {
			iae.printStackTrace();
		} catch (UnknownListenerException e) {
			e.printStackTrace();
		} catch (UnknownEventException e) {
			e.printStackTrace();
		}
		
		// Blocks until notify sets done, checking once a second; an interrupt is printed and the
		// wait continues.
		while (!done) {
			try {Thread.sleep(1000);} catch (InterruptedException ie) {ie.printStackTrace();}
		}
	}

	/**
	 * All the work happens in the constructor, so creating the object runs the test to completion.
	 */
	public static void main(String[] args) {
		new DfinderDetailHistoryRmiTest();
	}

	/**
	 * Callback from the RMI layer, synchronized so this object handles one event at a time. A call
	 * event is treated as the final answer for the request, while object events are only logged.
	 */
	public synchronized void notify(UpdateEvent updateEvent) throws java.lang.Exception, UnknownEventException, IllegalArgumentException {
		Object toeh = null;
		long rmiId = -1L;

		// The source of a call event is the ITcRmiCall itself, which carries the rmiId used for
		// every error lookup and for the final removal below.
		if (updateEvent instanceof TcRmiCallEvent) {
			rmiId = ((ITcRmiCall)updateEvent.getSource()).getRmiId();
			Vector rows;
			// The default data is a Vector of rows, each row a Vector of cells; null is treated as
			// failure, and the handler's error message for this rmiId is printed instead.
			if ((rows = ((Vector)((ITcRmiCall)updateEvent.getSource()).getRmiData())) != null) {
				System.out.println(DateFormat.getInstance().format(new Date()) + " - DfinderDetailHistoryRmiTest " + rmiId + " returned:");
				int i,j;
				// Prints one line per row with cells joined by spaces, so a row holding QA1 and 42
				// prints as QA1 42 followed by a trailing space.
				for (i = 0; i < rows.size(); i++) {
					Vector row = (Vector)rows.elementAt(i);
					for (j = 0; j < row.size(); j++) {
						System.out.print(row.elementAt(j) + " ");
			       	}
			    	System.out.println();
			    }
		    } else
		    	System.out.println(DateFormat.getInstance().format(new Date()) + " - DfinderDetailHistoryRmiTest Test " + rmiId + " failed: " + RequestHandler.getInstance().getErrorMessage(rmiId));
		    // The blank line after each block keeps the result sets apart in the output.
		    System.out.println();
		    
	    	// The same print-or-report pattern repeats for six named result sets, each fetched by
	    	// key from the same call; a missing set prints the same call-level error message as a
	    	// missing default set.
	    	if ((rows = ((Vector)((ITcRmiCall)updateEvent.getSource()).getRmiData("DFinder_Detail_Summary_General"))) != null) {
	    		System.out.println(DateFormat.getInstance().format(new Date()) + " - DfinderDetailHistoryRmiTest " + rmiId + " returned:");
	    		int i,j;
	    		for (i = 0; i < rows.size(); i++) {
	    			Vector row = (Vector)rows.elementAt(i);
	    			for (j = 0; j < row.size(); j++) {
	    				System.out.print(row.elementAt(j) + " ");
	    			}
	    			System.out.println();
	    		}
	    	} else
	    		System.out.println(DateFormat.getInstance().format(new Date()) + " - DfinderDetailHistoryRmiTest Test " + rmiId + " failed: " + RequestHandler.getInstance().getErrorMessage(rmiId));
	    	System.out.println();
				    
	    	if ((rows = ((Vector)((ITcRmiCall)updateEvent.getSource()).getRmiData("DFinder_Detail_Summary_Storage-Group"))) != null) {
	    		System.out.println(DateFormat.getInstance().format(new Date()) + " - DfinderDetailHistoryRmiTest " + rmiId + " returned:");
	    		int i,j;
	    		for (i = 0; i < rows.size(); i++) {
	    			Vector row = (Vector)rows.elementAt(i);
	    			for (j = 0; j < row.size(); j++) {
	    				System.out.print(row.elementAt(j) + " ");
	    			}
	    			System.out.println();
	    		}
	    	} else
	    		System.out.println(DateFormat.getInstance().format(new Date()) + " - DfinderDetailHistoryRmiTest Test " + rmiId + " failed: " + RequestHandler.getInstance().getErrorMessage(rmiId));
	    	System.out.println();	
				    
	    	if ((rows = ((Vector)((ITcRmiCall)updateEvent.getSource()).getRmiData("DFinder_Detail_Summary_Storage-Class"))) != null) {
	    		System.out.println(DateFormat.getInstance().format(new Date()) + " - DfinderDetailHistoryRmiTest " + rmiId + " returned:");
	    		int i,j;
	    		for (i = 0; i < rows.size(); i++) {
	    			Vector row = (Vector)rows.elementAt(i);
	    			for (j = 0; j < row.size(); j++) {
	    				System.out.print(row.elementAt(j) + " ");
	    			}
	    			System.out.println();
	    		}
	    	} else
	    		System.out.println(DateFormat.getInstance().format(new Date()) + " - DfinderDetailHistoryRmiTest Test " + rmiId + " failed: " + RequestHandler.getInstance().getErrorMessage(rmiId));
	    	System.out.println();	
				    
	    	if ((rows = ((Vector)((ITcRmiCall)updateEvent.getSource()).getRmiData("DFinder_Detail_Summary_Data-Class"))) != null) {
	    		System.out.println(DateFormat.getInstance().format(new Date()) + " - DfinderDetailHistoryRmiTest " + rmiId + " returned:");
	    		int i,j;
	    		for (i = 0; i < rows.size(); i++) {
	    			Vector row = (Vector)rows.elementAt(i);
	    			for (j = 0; j < row.size(); j++) {
	    				System.out.print(row.elementAt(j) + " ");
	    			}
	    			System.out.println();
	    		}
	    	} else
	    		System.out.println(DateFormat.getInstance().format(new Date()) + " - DfinderDetailHistoryRmiTest Test " + rmiId + " failed: " + RequestHandler.getInstance().getErrorMessage(rmiId));
	    	System.out.println();	
				    
	    	if ((rows = ((Vector)((ITcRmiCall)updateEvent.getSource()).getRmiData("DFinder_Detail_Summary_Management-Class"))) != null) {
	    		System.out.println(DateFormat.getInstance().format(new Date()) + " - DfinderDetailHistoryRmiTest " + rmiId + " returned:");
	    		int i,j;
	    		for (i = 0; i < rows.size(); i++) {
	    			Vector row = (Vector)rows.elementAt(i);
	    			for (j = 0; j < row.size(); j++) {
	    				System.out.print(row.elementAt(j) + " ");
	    			}
	    			System.out.println();
	    		}
	    	} else
	    		System.out.println(DateFormat.getInstance().format(new Date()) + " - DfinderDetailHistoryRmiTest Test " + rmiId + " failed: " + RequestHandler.getInstance().getErrorMessage(rmiId));
	    	System.out.println();	
				    
	    	// This is the last named set, and unlike the earlier blocks no blank line follows it.
	    	if ((rows = ((Vector)((ITcRmiCall)updateEvent.getSource()).getRmiData("DFinder_Detail_Summary_Volume-Pool"))) != null) {
	    		System.out.println(DateFormat.getInstance().format(new Date()) + " - DfinderDetailHistoryRmiTest " + rmiId + " returned:");
	    		int i,j;
	    		for (i = 0; i < rows.size(); i++) {
	    			Vector row = (Vector)rows.elementAt(i);
	    			for (j = 0; j < row.size(); j++) {
	    				System.out.print(row.elementAt(j) + " ");
	    			}
	    			System.out.println();
	    		}
	    	} else
	    		System.out.println(DateFormat.getInstance().format(new Date()) + " - DfinderDetailHistoryRmiTest Test " + rmiId + " failed: " + RequestHandler.getInstance().getErrorMessage(rmiId));
				    				    
		    // Runs only after all result sets have been read and any error messages looked up for
		    // this rmiId; setting done next releases the constructor's loop.
		    RequestHandler.getInstance().remove(rmiId);
		    done = true;
		} else if (updateEvent instanceof TcRmiObjectEvent) {
			System.out.println("Recieved a TcRmiObjectEvent at: " + DateFormat.getInstance().format(new Date()));
			// Shows the object's sequence id and its payload as rendered by string concatenation.
			System.out.println("Sequence number is: " + ((TcRmiObject)updateEvent.getSource()).getSequenceId());
			System.out.println("Payload is: " + ((TcRmiObject)updateEvent.getSource()).getRmiData());
		}

	}
}
