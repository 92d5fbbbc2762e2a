package com.pelmelio.spacefinder.rmi.dfinder;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

/**
 * One page of detail rows, parsed into a table on request.
 */
public class DfinderDetailsRmiObject extends SfRmiObject
{

	public DfinderDetailsRmiObject( TcRmiInfo rmiInfo ) throws Exception
	{
		super( rmiInfo );

	}

	/**
	 * getRmiData -- use to get all of the data for this object
	 * 
	 * @see com.pelmelio.rmi.TcRmiObject#getRmiData()
	 */
	public Object getRmiData()
	{

		return getRmiData( DfinderDetailsRmi.DETAIL );
	}

	/**
	 * getRmiData --- compartmentalizes the data into a table factory for
	 * easy access by various visual components
	 * 
	 * @see com.pelmelio.rmi.TcRmiObject#getRmiData(java.lang.String)
	 */
	public Object getRmiData( String title )
	{
		// compartmentalize everything for easy access
		if ( title.equals( DfinderDetailsRmi.DETAIL ) )
		{
			SfTableFactory tableData = new SfTableFactory( DfinderDetailsRmi.DETAIL );
			// A new table is built from the response element each time this is called.
			return tableData.parse( dataElement );
		}
		// Any title other than DETAIL yields null.
		return null;
	}

}
