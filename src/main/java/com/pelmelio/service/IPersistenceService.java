package com.pelmelio.service;

/**
 * Persistence service.
 */
public interface IPersistenceService extends IDefaultService {

	/**
	 * Load this services responsibiities.
	 * 
	 * @return true if this service successfully loaded, false otherwise
	 */
	public boolean load();
	/**
	 * Store this service information.  
	 * 
	 * @return - True if store was successful, false otherwise.
	 */
	public boolean store();
	
	/**
	 * Return the property file name
	 */
	public String getPropertyFileNameXml();

}
