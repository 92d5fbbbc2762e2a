package com.pelmelio.spacefinder.rmi.tfinder;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

/**
  * Creates a container to store retrieved information (in response to user's querying of information from TapeFinder server)
  * @see  com.pelmelio.spacefinder.rmi.SfRmiObject
  */
public class TfinderRMMVolumesRmiObject extends SfRmiObject
{
	/**
	 * Constructor. Creates a container that stores retrieved information.
	 * @param rmiInfo TcRmiInfo object sent to retrieve information (based on query)
	 * @throws Exception if the container cannot be created
	 */
	public TfinderRMMVolumesRmiObject(TcRmiInfo rmiInfo) throws Exception
	{	super(rmiInfo);
	}
	
	/**
	  * Gets retrieved information
	  * @return Object; this result is the query result sent by the TapeFinder server
	  */
	public Object getRmiData()
	{
		// Defaults to the volume table, the only ID this object can parse.
		return (Object)getRmiData(TfinderRMMVolumesRmi.VOLUMES);
	}

	/**
	  * Get method for information retrieved from server (based on query).
	  * @param rmiDataID String which is the ID in the xml sent by server
	  * @return Object
	  */
	public Object getRmiData(String rmiDataID)
	{
		// Any other ID returns null, which the owning call skips when merging pages.
		if  (rmiDataID.equals(TfinderRMMVolumesRmi.VOLUMES))
			return (Object)(new SfTableFactory(TfinderRMMVolumesRmi.VOLUMES)).parse(dataElement);
		return null;
	}
}
