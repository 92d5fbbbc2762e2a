package com.pelmelio.spacefinder.rmi.dfinder;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

/**
 * One page of candidate rows, parsed into a table on request.
 */
public class DfinderCandidateRmiObject extends SfRmiObject
{

	public DfinderCandidateRmiObject( TcRmiInfo rmiInfo ) throws Exception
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

		return getRmiData( DfinderCandidateRmi.CANDIDATE_DATA );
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
		if ( title.equals( DfinderCandidateRmi.CANDIDATE_DATA ) )
		{
			SfTableFactory tableData = new SfTableFactory( DfinderCandidateRmi.CANDIDATE_DATA );
			// A new table is parsed from the response element on every call; results are not
			// cached.
			return tableData.parse( dataElement );
		}
		// Any title other than the candidate data title yields null.
		return null;
	}

}
