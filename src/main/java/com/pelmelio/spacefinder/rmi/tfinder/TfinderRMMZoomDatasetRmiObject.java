package com.pelmelio.spacefinder.rmi.tfinder;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

/**
  * Creates a container to store retrieved information (in response to user's querying of information from TapeFinder server)
  * @see  com.pelmelio.spacefinder.rmi.SfRmiObject
  */

public class TfinderRMMZoomDatasetRmiObject extends SfRmiObject
{
	/**
	 * Constructor. Creates a container that stores retrieved information.
	 * @param rmiInfo TcRmiInfo object sent to retrieve information (based on query)
	 * @throws Exception if the container cannot be created
	 */
	public TfinderRMMZoomDatasetRmiObject(TcRmiInfo rmiInfo) throws Exception
	{	super(rmiInfo);
	}

	/**
	  * Gets retrieved information
	  * @return Object; this result is the query result sent by the TapeFinder server
	  */
	public Object getRmiData()
	{
		// Defaults to the dataset detail table, the only ID this object parses.
		return (Object)getRmiData(TfinderRMMZoomDatasetRmi.DETAIL);
	}

	/**
	  * Get method for information retrieved from server (based on query).
	  * @param rmiDataID String which is the ID in the xml sent by server
	  * @return Object
	  */
	public Object getRmiData(String rmiDataID)
	{
		// Other IDs return null, and the owning call ignores null pages when merging.
		if  (rmiDataID.equals(TfinderRMMZoomDatasetRmi.DETAIL))
			return (Object)(new SfTableFactory(TfinderRMMZoomDatasetRmi.DETAIL)).parse(dataElement);
		return null;
	}
}
