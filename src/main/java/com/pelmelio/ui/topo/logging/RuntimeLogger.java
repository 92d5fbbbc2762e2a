package com.pelmelio.ui.topo.logging;

import com.pelmelio.ui.ResourceManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Generic logging for errors that need to go directly to the standard error
 * regardless of the state of the logging service.
 * <p>
 * This should only be used in uncommon cases when the normal logging service
 * cannot be used.
 */
public class RuntimeLogger 
{
	// Message logging priorities
	public static final int VERBOSITY_LOW  = 1;
	/**
	 * The verbosity levels are accepted by logError but never change what it prints.
	 */
	public static final int VERBOSITY_MED  = 5;
	public static final int VERBOSITY_HIGH = 10;
	
	private static final String ERROR_BANG = ResourceManager.getString("Topology.ERROR");
	private static final String SPACE = " ";
	
	// Object used to synchronize error logging access
	private static Object errorLogLock = new Object();
	
	// Date formatter used to format time portion of error messages
	private static DateFormat dateFormat = new SimpleDateFormat();

	
	/**
	 * Log a message to standard error.
	 * <p>
	 * A String message is followed by the current stack trace, a Throwable by
	 * its own stack trace.
	 */
	public static void logError( int verbosity, Object message ) 
	{
		// A single lock keeps the header line and its stack trace together when several threads
		// log at once; it also guards the shared SimpleDateFormat, which is not thread-safe.
		synchronized( errorLogLock ) {
			
			// Examine arguments to determine what to log
			String dateString = dateFormat.format( new Date());
			if ( message instanceof String ) {
				System.err.println( ERROR_BANG + SPACE + dateString + SPACE + message.toString());
				// The throwaway Exception is never thrown; it only prints the caller's stack so a
				// plain message still shows where it came from.
				new Exception().printStackTrace( System.err );	
			} else if ( message instanceof java.lang.Throwable ) {
				java.lang.Throwable cause = (java.lang.Throwable)message;
				System.err.println( ERROR_BANG + SPACE + dateString + SPACE + message.toString());
				cause.printStackTrace( System.err );
			} else {
				// Any other object is printed through toString(), so a null message throws
				// NullPointerException here.
				System.err.println( ERROR_BANG + SPACE + dateString + SPACE + message.toString());
			}
		}
	}
}
