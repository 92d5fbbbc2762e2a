/*
 * Runs one asynchronous DfinderCandidateRmi request end to end from the command line and prints
 * what comes back. The constructor builds login data and a TcRmiInfo, registers this object as the
 * listener with the RequestHandler singleton, then polls a flag until the result has been handled.
 * notify does the output: a TcRmiCallEvent prints the default data and four named summary tables,
 * then removes the request and sets the flag. A TcRmiObjectEvent only logs the sequence id of one
 * sub-request, the same id the Zoom calls assign from their loop index with setSequenceId.
 */
package com.pelmelio.spacefinder.rmi.test;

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

/**
* An example of how to use the DfinderCandidateRmi package.
*/
public class DfinderCandidateRmiTest extends TcRmiEventListener {
    /**
     * Set only at the end of the call-level branch of notify, and read by the constructor's wait
     * loop, so it marks the point where all output is finished.
     */
    private boolean done;

    public DfinderCandidateRmiTest()
    {
	TcRmiInfo info;
	SFUserLoginDataNode lnode;
	long rmiId = -1;

	// lets construct our information
	lnode = new SFUserLoginDataNode("testhost.example", 3592, "TESTUSR", "CHANGEME", "TDEV.STORDATA", null, null, null, null );
	lnode.setEncryptedCommunication( false );
	// The first argument names the call to create, and the catch for ClassNotFoundException below
	// shows that create resolves this name to a class.
	info = new TcRmiInfo("DfinderCandidateRmi", lnode);

	try
	{
	    // lets create the Rmi
	    RequestHandler.getInstance().create( info, this );
	}
	catch( java.lang.ClassNotFoundException cnfe )
	{
	    // Each failure here is only printed, and the wait loop below still runs; it ends only when
	    // notify sets done.
	    System.out.println( "Creating DfinderCandidateRmi Test Failed: " + cnfe.getMessage() );
	}
	catch( java.lang.IllegalArgumentException illegalArgumentException )
	{
		illegalArgumentException.printStackTrace();
	}
	catch( com.pelmelio.event.UnknownListenerException unknownListenerException )
	{
		unknownListenerException.printStackTrace();
	}
	catch( com.pelmelio.event.UnknownEventException unknownEventException )
	{
		unknownEventException.printStackTrace();
	}

	// wait for our response
	while( !done )
	{
	    try
	    {
		// The loop checks the flag once a second, so the program can stop up to a second after the
		// result has been printed.
		Thread.sleep( 1000 );
	    }
	    catch( InterruptedException ie )
	    {
    		ie.printStackTrace();
	    }
	}
    }

    public static void main( String[] args)
    {
	// The constructor blocks until done is set, so main returns only after notify has printed
	// every table.
	new DfinderCandidateRmiTest();
    }

    /**
     * Because the method is synchronized, events delivered to this listener are handled one at a
     * time, so output from separate events does not interleave.
     */
    public synchronized void notify(final UpdateEvent e) throws Exception, com.pelmelio.event.UnknownEventException, java.lang.IllegalArgumentException
    {
	ITcRmiCall rmi = null;
	Vector v = null;
	long rmiId = -1;
	if( e instanceof TcRmiCallEvent )
	{
	    rmiId = ((ITcRmiCall)e.getSource()).getRmiId();
	    // With no argument, getRmiData returns the call's default detail, and a null result sends
	    // this branch to the handler's error message for this request id.
	    if( (v = (Vector)((ITcRmiCall)e.getSource()).getRmiData()) != null )
	    {
		System.out.println( DateFormat.getInstance().format( new Date() ) + " - DfinderCandidateRmiTest " + rmiId + " returned:" );
		for( int i=0; i<v.size(); i++ )
		{
		    Vector vrow = (Vector)v.elementAt(i);
		    // Each element of v is a row Vector, and its columns are printed on one line with a
		    // space after each value.
		    for( int j=0; j<vrow.size(); j++ ) System.out.print( vrow.elementAt(j) + " " );
		    System.out.println();
		}
	    }
	    else
	    {
		System.out.println( DateFormat.getInstance().format( new Date() ) + " - DfinderCandidateRmiTest Test " + rmiId + " failed: " +
		    RequestHandler.getInstance().getErrorMessage( rmiId ) );
	    }
	    // The same print-or-report pattern follows for each named detail, and each string must
	    // match one the call accepts, or null comes back and the error line is printed instead.
	    System.out.println();

	    // lets print the DFinder Candidate Summary Storage Group
	    if( (v = (Vector)((ITcRmiCall)e.getSource()).getRmiData( "DFinder_Candidate_Summary_Storage-Group" ) ) != null )
	    {
		System.out.println( DateFormat.getInstance().format( new Date() ) + " - DfinderCandidateRmiTest " + rmiId + " returned:" );
		for( int i=0; i<v.size(); i++ )
		{
		    Vector vrow = (Vector)v.elementAt(i);
		    for( int j=0; j<vrow.size(); j++ ) System.out.print( vrow.elementAt(j) + " " );
		    System.out.println();
		}
	    }
	    else
	    {
		System.out.println( DateFormat.getInstance().format( new Date() ) + " - DfinderCandidateRmiTest Test " + rmiId + " failed: " +
		    RequestHandler.getInstance().getErrorMessage( rmiId ) );
	    }
	    System.out.println();

	    // lets print the DFinder Candidate Summary Storage Class
	    if( (v = (Vector)((ITcRmiCall)e.getSource()).getRmiData( "DFinder_Candidate_Summary_Storage-Class" ) ) != null )
	    {
		System.out.println( DateFormat.getInstance().format( new Date() ) + " - DfinderCandidateRmiTest " + rmiId + " returned:" );
		for( int i=0; i<v.size(); i++ )
		{
		    Vector vrow = (Vector)v.elementAt(i);
		    for( int j=0; j<vrow.size(); j++ ) System.out.print( vrow.elementAt(j) + " " );
		    System.out.println();
		}
	    }
	    else
	    {
		System.out.println( DateFormat.getInstance().format( new Date() ) + " - DfinderCandidateRmiTest Test " + rmiId + " failed: " +
		    RequestHandler.getInstance().getErrorMessage( rmiId ) );
	    }
	    System.out.println();
	    
	    // lets print the DFinder Candidate Summary Data Class
	    if( (v = (Vector)((ITcRmiCall)e.getSource()).getRmiData( "DFinder_Candidate_Summary_Data-Class" ) ) != null )
	    {
		System.out.println( DateFormat.getInstance().format( new Date() ) + " - DfinderCandidateRmiTest " + rmiId + " returned:" );
		for( int i=0; i<v.size(); i++ )
		{
		    Vector vrow = (Vector)v.elementAt(i);
		    for( int j=0; j<vrow.size(); j++ ) System.out.print( vrow.elementAt(j) + " " );
		    System.out.println();
		}
	    }
	    else
	    {
		System.out.println( DateFormat.getInstance().format( new Date() ) + " - DfinderCandidateRmiTest Test " + rmiId + " failed: " +
		    RequestHandler.getInstance().getErrorMessage( rmiId ) );
	    }
	    System.out.println();

	    // lets print the DFinder Candidate Summary Management Class
	    if( (v = (Vector)((ITcRmiCall)e.getSource()).getRmiData( "DFinder_Candidate_Summary_Management-Class" ) ) != null )
	    {
		System.out.println( DateFormat.getInstance().format( new Date() ) + " - DfinderCandidateRmiTest " + rmiId + " returned:" );
		for( int i=0; i<v.size(); i++ )
		{
		    Vector vrow = (Vector)v.elementAt(i);
		    for( int j=0; j<vrow.size(); j++ ) System.out.print( vrow.elementAt(j) + " " );
		    System.out.println();
		}
	    }
	    else
	    {
		System.out.println( DateFormat.getInstance().format( new Date() ) + " - DfinderCandidateRmiTest Test " + rmiId + " failed: " +
		    RequestHandler.getInstance().getErrorMessage( rmiId ) );
	    }
	    // This comes after all five reads, so the request is released only once all its data has
	    // been printed.
	    RequestHandler.getInstance().remove( rmiId );
	    // Set last, so the wait loop cannot end before the removal above has run.
	    done = true;
	}
	else if( e instanceof TcRmiObjectEvent )
	{
	    // Each sub-request reports its own event as it arrives, separately from the final
	    // call-level event.
	    System.out.println( "Recieved a TcRmiObjectEvent at: " + DateFormat.getInstance().format( new Date() ) );
	    System.out.println( "Sequence number is: " + ((TcRmiObject)e.getSource()).getSequenceId() );
	}
    }
}
