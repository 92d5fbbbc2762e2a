package com.pelmelio.spacefinder.rmi;

import com.pelmelio.event.UnknownEventException;
import com.pelmelio.event.UnknownListenerException;
import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiCall;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.rmi.event.TcRmiCallEvent;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.ResourceManager;

import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Base for calls that first send a separate GetCount request to learn the total and the page keys,
 * then build one paged detail object per key.
 */
public abstract class SfRmiCall extends TcRmiCall
{
	// fields
	private static final String		AGENT_ERROR_TEXT	= ResourceManager.getString( "Agent_Info" );
	/**
	 * Id of the GetCount request; -1 means none was created, which cleanup relies on to skip
	 * removal.
	 */
	protected long					countRmiId			= -1;
	/**
	 * Page start keys returned by the count request; null until getTotal has read them.
	 */
	protected Vector				keys				= null;
	protected boolean 				usesFilter			= false;
	/**
	 * -1 means the count has not been fetched yet, so getTotal only sends GetCount once.
	 */
	protected int					total				= -1;


	// Constructor
	public SfRmiCall( TcRmiInfo rmiInfo )
	{
		super( rmiInfo );
	}

	// Public Methods
	/**
	 * cleanup - This method will cleanup the data for possible garbage
	 * cleanup in a finally block
	 */
	public void cleanup()
	{
		super.cleanup();
		// Only a count request that was actually created is removed from the handler.
		if ( countRmiId != -1 )
			RequestHandler.getInstance().remove( countRmiId );
	}

	protected void customizeFilter()
	{}

	/**
	 * finalize - This method will cleanup the data for garbage cleanup
	 */
	protected void finalize() throws Throwable
	{
		// in case the developer forgets to cleanup the object
		cleanup();
	}

	public int getCount()
	{
		// This returns the inherited count field, not the total from GetCount.
		return count;
	}

	/**
	 * getErrorMessage - This method will return an error message
	 * string
	 */
	public String getErrorMessage()
	{
		String response = super.getErrorMessage();
		// The count request's error is used only when this call has no error of its own.
		if ( response.length() == 0 )
			response = RequestHandler.getInstance().getErrorMessage( countRmiId );

		return response;
	}

	public int getKeyCount()
	{
		if ( keys != null )
		{
			return keys.size();
		}
		else
		{
			return 0;
		}
	}

	// getRmiData - Get the RMI data from the response
	public Object getRmiData( int sequenceNumber )
	{
		// reject sequence numbers outside the list of RMI objects
		if ( sequenceNumber >= rmiObjects.size() || sequenceNumber < 0 )
			throw new ArrayIndexOutOfBoundsException( "Sequence number is out of bounds" );
		// The sequence number doubles as the index into rmiObjects, matching the id set on each
		// detail object.
		return ( ( TcRmiObject ) rmiObjects.elementAt( sequenceNumber ) ).getRmiData();
	}
	
	/**
	 * Sends GetCount on first use and caches the result; a missing count with an error message
	 * shows a dialog, sets total 0, ends the call with status 2 and still notifies listeners,
	 * while a missing count with no message only logs and sets total 0.
	 */
	public int getTotal()
	{
		Integer currentObtained = null;
		if ( total == -1 )
		{
			try
			{
				// The count request is a clone so changing its call name leaves this call's own
				// request untouched.
				TcRmiInfo countInfo = ( TcRmiInfo ) this.rmiInfo.clone();
				countInfo.setRmiCall( "GetCount" );
				countRmiId = RequestHandler.getInstance().create( countInfo );
			}
			catch( ClassNotFoundException e1 )
			{
				System.out.println( "GetCount failed: " + e1.getMessage() );
			}
			catch( IllegalArgumentException e )
			{
				e.printStackTrace();
			}
			catch( UnknownListenerException e )
			{
				e.printStackTrace();
			}
			catch( UnknownEventException e )
			{
				e.printStackTrace();
			}

			// If create failed above, countRmiId may still be -1 when the count is read here.
			currentObtained = ( Integer ) RequestHandler.getInstance().getRmiData( countRmiId, "Count" );

			// log any errors
			if ( currentObtained == null )
			{
				String error = RequestHandler.getInstance().getErrorMessage( countRmiId );
				if ( error.length() > 0 )
				{
					LogService logService = ( LogService ) ServiceMgr
						.getService( "com.pelmelio.service.LogService" );
					logService.logMessage( error, 3 );
					JOptionPane.showMessageDialog( Context.getClientFrame(), error,
							AGENT_ERROR_TEXT, JOptionPane.ERROR_MESSAGE );
					// no data will come back, so end the retrieval
					total = 0;
					status = 2;
					// Cleanup removes the count request, so any later lookup against countRmiId
					// finds nothing.
					cleanup();

					try
					{
						// notify listeners even though the count request
						// returned no data
						eventSourceHelper.sendEvent( new TcRmiCallEvent( this ) );
					}
					catch( IllegalArgumentException e )
					{
						e.printStackTrace();
					}
					catch( UnknownEventException e )
					{
						e.printStackTrace();
					}
					catch( Exception e )
					{
						e.printStackTrace();
					}
				}
				else
				{
					// no count and no error message came back
					LogService logService = ( LogService ) ServiceMgr
						.getService( "com.pelmelio.service.LogService" );
					logService.logMessage( "GetCount failed to return data", 3 );
					total = 0;
				}

			}
			else
			{
				total = currentObtained.intValue();
			}
		}
		
		// Keys are read even when the count failed, so they may stay null and getKeyCount then
		// returns 0.
		if ( keys == null )
		{
			// CHECKPOINT - try to get the keys and store as tokens
			keys = ( Vector ) RequestHandler.getInstance().getRmiData( countRmiId, "Keys" );
		}

		return total;
	}
	/**
	 * init - Method used to initialize the objects after the instance is
	 * created. Note that this method has to be explicitly called
	 */
	protected void init() throws Exception
	{
		super.init();
		// The filter is customized after the base init, so subclasses see the initialized request.
		customizeFilter();
	}
	
	
	public boolean isCachable()
	{
		// rmiCall types are never cached
		return false;
	}

	/**
	 * updateMetrics - adds the processing time and byte count of the count
	 * and security requests
	 */
	public synchronized void updateMetrics()
	{
		super.updateMetrics();
		// Count and security requests are separate round trips, so their time and bytes are added
		// to this call's totals.
		agentProcessingTime += getAgentProcessingTime( countRmiId );
		agentProcessingTime += getAgentProcessingTime( securityRmiId );
		byteCount += getByteCount( countRmiId );
		byteCount += getByteCount( securityRmiId );
	}


}
