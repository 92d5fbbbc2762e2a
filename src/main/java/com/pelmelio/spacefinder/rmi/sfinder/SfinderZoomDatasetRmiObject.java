package com.pelmelio.spacefinder.rmi.sfinder;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

/**
 * An implementation of the TcRmiObject object which will retrieve
 * the Spacefinder Zoom for Dataset data.
 */
public class SfinderZoomDatasetRmiObject extends SfRmiObject
{
    /**
     * Constructs a new SfinderZoomDatasetRmiObject using the
     * given TcRmiInfo object.
     *
     * @param info the object containing all the method body information.
     */
    public SfinderZoomDatasetRmiObject(TcRmiInfo info) throws Exception
    {
	// Takes the cloned info with its own page start.
	super( info );
    }
    
    /**
     * Returns the parsed data as a Vector of Vector objects.  Each index
     * on the parent Vector will represent a row.
     *
     * @return the parsed data as a Vector of Vector objects.
     */
    public Object getRmiData()
    {
	// Uses the zoom dataset key so both overloads return the same rows.
	return(getRmiData( SfinderZoomDatasetRmi.DETAIL ));
    }
    
    /**
     * Returns parsed data based on detail as a Vector
     * of Vector objects.  Each index on the parent
     * vector will represent a row.
     */
    public Object getRmiData( String detail )
    {
	// Any other detail yields null, which the owning call skips when merging.
	if( detail.equals( SfinderZoomDatasetRmi.DETAIL ))
	    return( new SfTableFactory( SfinderZoomDatasetRmi.DETAIL ).parse( dataElement ) );
	return( null );
    }
}
