package com.pelmelio.spacefinder.rmi.sfinder;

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
 * An RMI Call that will return Spacefinder's Zoom Volume data.
 * 
 */
public final class SfinderZoomVolumeRmi extends SfRmiCall
{
    /**
     * Detail key callers pass to getRmiData; the per-page objects parse only when given this same
     * key.
     */
    public static final String DETAIL = "SFinder_Zoom_Volume";

    /**
     * Constructs a new SfinderZoomVolumeRmi Object.
     *
     * @param info the basic information required to perform the RMI Call.
     */
    public SfinderZoomVolumeRmi(TcRmiInfo info)
    {
	super( info );
	
	// set some basic config information
	rmiInfo.setRmiCall("GetVsamRecords");
	rmiInfo.getUserData().setEncryptedCommunication( info.getUserData().getUserSelectedEncryptionSetting() );
	rmiInfo.getUserData().setUsesCredentials( true );
	
	// add method body
	try
	{
	    rmiInfo.addMethodBody("Dataset", "component", "Volume");	
	    rmiInfo.addMethodBody("Dataset", "subComponent", "");	
	    rmiInfo.addRequestAttribute("vsamName", ((SFUserLoginDataNode)rmiInfo.getUserData()).getStordataName() );	
	    
	    // let's initialize our Count RMI Call
	    init();
	    // Must run before the filter check: the filter token is read from the count call
	    // identified by countRmiId.
	    getTotal();
	    
	    // lets check for a filter token
	    String filterToken = (String)RequestHandler.getInstance().getRmiData( countRmiId, "FilterToken" );
	    // A filter is used only when the request has a condition and the count call returned a
	    // non-empty token.
	    if( rmiInfo.hasCondition() && (null != filterToken) && (filterToken.length() > 0) )
	    {
		usesFilter = true;
	    }
	    
	    // lets construct our data calls
	    if( usesFilter )
	    {
		// we have a filter
		rmiInfo.setRmiCall("GetVsamFilteredResult");
		rmiInfo.addMethodBody("Dataset", "filterToken", filterToken);
	    }
	    else
	    {
		// no filter
		rmiInfo.addMethodBody("Dataset", "summaryRequest", "false");	
		rmiInfo.addMethodBody("Dataset", "numTotalRequestOnly", "false");
		rmiInfo.addMethodBody("SortOrder", "ordering", "ascending");
	    }
	    
	    // add in our returned record count
	    rmiInfo.addMethodBody("Dataset", "numRecordsRequest", Integer.toString(500) );
	    
	    // now lets create all of our separate data calls
	    for( int i=0; i<getKeyCount(); i++ )
	    {
		// Each page gets its own copy so the start position added below stays on that page alone.
		TcRmiInfo tmp = (TcRmiInfo)rmiInfo.clone();
		tmp.clearFilter();
		if( usesFilter )
		{
		    // Filtered pages are addressed by index: page i starts at 500 * i, e.g. page 3 starts
		    // at 1500, matching numRecordsRequest.
		    tmp.addMethodBody("Dataset", "startIndex", Integer.toString((500 * i)));	
		}
		else
		{
		    // Unfiltered pages start at the i-th key gathered by the count call.
		    tmp.addMethodBody("Dataset", "startKey", (String)keys.elementAt(i));
		}
		SfinderZoomVolumeRmiObject rmiObject = new SfinderZoomVolumeRmiObject( tmp );
		rmiObject.setSequenceId( i );
		rmiObject.addUpdateListener( this, new Class[]{ TcRmiObjectEvent.class } );
		rmiObjects.add(rmiObject);
	    }
	}
	catch( Exception e )
	{
	    // something is wrong, report this error
	    ((LogService)ServiceMgr.getService( "com.pelmelio.service.LogService" )).logMessage( e );
	    // On any failure the call has no pages, and getRmiData then returns null.
	    rmiObjects = null;
	}
    }
    
    public Object getRmiData(String detail)
    {
	Vector v = new Vector();
	// Returns null for an unknown detail or a failed setup, otherwise rows of retrieved pages in
	// page order, possibly empty.
	if( (rmiObjects!=null) && detail.equals( DETAIL ) )
	{
	    synchronized( rmiObjects )
	    {
		for( int i=0; i<rmiObjects.size(); i++ )
		{
		    if( ((TcRmiObject)rmiObjects.elementAt( i )).isRetrieved() )
		    {
			Vector tmp = (Vector)((TcRmiObject)rmiObjects.elementAt( i )).getRmiData( detail );
			if( tmp != null )
			    v.addAll( tmp );
		    }
		}
	    }
	    return( v );
	}
	return( null );
    }
    
    public boolean isSynchronous()
    {
	return( false );
    }
}
