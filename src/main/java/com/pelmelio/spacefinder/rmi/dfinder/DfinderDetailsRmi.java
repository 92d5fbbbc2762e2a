package com.pelmelio.spacefinder.rmi.dfinder;

import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.rmi.event.TcRmiObjectEvent;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.rmi.SfRmiCall;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;

import java.util.Vector;

/**
 * Asynchronous detail query, paged the same way as the candidate query but without a candidate
 * filter.
 */
public final class DfinderDetailsRmi extends SfRmiCall
{

	public static final String	DATA_CLASS			= "DFinder_Detail_Summary_Data-Class";
	public static final String	DETAIL				= "DFinder_Detail";
	public static final String DETAIL_SUMMARY	= "DFinder_Detail_Summary_General";
	public static final String VSAM				= "DFinder_Detail_Summary_VSAM";
	public static final String NONVSAM			= "DFinder_Detail_Summary_NONVSAM";
	public static final String VSAMSMS			= "DFinder_Detail_Summary_VSAMSMS";
	
	public static final String	MANAGEMENT_CLASS	= "DFinder_Detail_Summary_Management-Class";
	public static final String	STORAGE_CLASS		= "DFinder_Detail_Summary_Storage-Class";
	public static final String	STORAGE_GROUP		= "DFinder_Detail_Summary_Storage-Group";
	public static final String	VOLUME_POOL			= "DFinder_Detail_Summary_Volume-Pool";

	public DfinderDetailsRmi( TcRmiInfo requestInfo )
	{
		super( requestInfo );

		rmiInfo.setRmiCall( "GetVsamRecords" );

		rmiInfo.getUserData().setEncryptedCommunication( requestInfo.getUserData().getUserSelectedEncryptionSetting() );
		rmiInfo.getUserData().setUsesCredentials( true );

		try
		{
			rmiInfo.addMethodBody( "Dataset", "component", "Dataset" );
			rmiInfo.addMethodBody( "Dataset", "subComponent", "" );
			rmiInfo.addRequestAttribute( "vsamName", ( ( SFUserLoginDataNode ) rmiInfo.getUserData() )
					.getStordataName() );

			// No customizeFilter override here, so init leaves the user's condition unchanged.
			init();

			// CHECKPOINT - determine whether the actual data is similar 
			//  to that of a filtered request 
			getTotal();
			// right now, just do a cheap check
			String filterToken = ( String ) RequestHandler.getInstance().getRmiData( countRmiId,
												"FilterToken" );
			if ( rmiInfo.hasCondition() && filterToken != null && filterToken.length() > 0 )
			{
				usesFilter = true;
			}

			// CHECKPOINT - we need to determine whether an actual 
			//  filter was defined. Because the calls require slightly
			//  different tags, we need to separate the calls
			// if so, send another request with the entire list 
			//  of keys and turn off the summaryRequest and
			//  numTotalRequestOnly tags

			if ( usesFilter )
			{
				rmiInfo.setRmiCall( "GetVsamFilteredResult" );
				rmiInfo.addMethodBody( "Dataset", "filterToken", filterToken );
			}
			else
			{
				// turn off summary and numTotalRequestOnly invariably
				rmiInfo.addMethodBody( "Dataset", "summaryRequest", "false" );
				rmiInfo.addMethodBody( "Dataset", "numTotalRequestOnly", "false" );
				rmiInfo.addMethodBody( "SortOrder", "ordering", "ascending" );
			}

			// request 500 records per page
			rmiInfo.addMethodBody( "Dataset", "numRecordsRequest", Integer
					.toString( 500 ) );

			// one request per key
			for ( int i = 0; i < getKeyCount(); i++ )
			{
				TcRmiInfo detailInfo = ( TcRmiInfo ) rmiInfo.clone();
				// Clear condition
				detailInfo.clearFilter();
					
				// We need to set the startKey to be the next interval
				if ( usesFilter )
				{
					// Filtered pages are addressed by offset, e.g. page 2 starts at index 1000.
					detailInfo.addMethodBody( "Dataset", "startIndex", Integer
							.toString( 500 * i ) );
				}
				else
				{
					detailInfo.addMethodBody( "Dataset", "startKey", ( String ) keys
							.elementAt( i ) );
				}


				DfinderDetailsRmiObject object = new DfinderDetailsRmiObject( detailInfo );
				object.setSequenceId( i );
				object.addUpdateListener( this, new Class[]
				{ TcRmiObjectEvent.class } );
				rmiObjects.add( object );

			}
		}
		catch( Exception exception )
		{
			LogService logService = ( LogService ) ServiceMgr
				.getService( "com.pelmelio.service.LogService" );
			logService.logMessage( exception );
			// Failure leaves rmiObjects null, which getRmiData checks before merging rows.
			rmiObjects = null;
		}
	}

	/**
	 * getRmiData - For DETAIL, collects the rows of all retrieved
	 * objects; other names are looked up in the count request's response.
	 */
	public Object getRmiData( String requestName )
	{
		Vector allData = new Vector();
		if ( rmiObjects != null && requestName.equals( DETAIL ) )
		{
			Vector tempData;
			synchronized( rmiObjects )
			{
				for ( int i = 0; i < rmiObjects.size(); i++ )
				{

					// Pages not yet retrieved are skipped, so the merged rows may be partial.
					if ( ( ( TcRmiObject ) rmiObjects.elementAt( i ) ).isRetrieved() )
					{
						tempData = ( Vector ) ( ( TcRmiObject ) rmiObjects.elementAt( i ) )
							.getRmiData( requestName );

						if ( tempData != null )
							allData.addAll( tempData );

					}
				}
			}
			return allData;
		}
		else
		{
			// Other names, such as the summary titles, are answered from the count request's
			// response.
			return RequestHandler.getInstance().getRmiData( countRmiId, requestName );
		}
	}

	/**
	 * synchronous -- this RMI is not synchronous
	 */
	public boolean isSynchronous()
	{
		return false;
	}

}
