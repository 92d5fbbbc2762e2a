package com.pelmelio.service;

import com.pelmelio.framework.preferences.PreferenceItem;

import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Preferences are stored by domain, then section, then key; listeners can watch all changes or
 * just one domain.
 */
public interface IPropertyService extends IDefaultService
{

	/**
	 * Get the value of a key.
	 * @param domain - The domain to look in
	 * @param section - The section to look in.
	 * @param key -The fully qualified name of a key
	 * @return value of the key
	 */
	public String getPreference(String domain, String section, String key);

	/**
	  * Get the value of a key.  If the key does not exist, then return the
	  * defaultValue.
	  *
	  * @param domain - The domain to look in
	  * @param section - The section to look in.
	  * @param key -The fully qualified name of a key
	  * @param defaultValue - Default value if no matching key is found
	  * @return value of the key
	  */
    public String getPreference(String domain, String section, String key, String defaultValue);
    
    /**
  	 * Get the preference item of a key.
  	 * @param domain - The domain to look in
  	 * @param section - The section to look in.
  	 * @param key -The fully qualified name of a key
  	 * @return the preference item of the key
  	 */
    public PreferenceItem getPreferenceItem(String domain, String section, String key);


    /**
     * Return the section of mappings requested.
     * @param domain - domain that owns the section
     * @param section - section to return
     * @return selected section
     */
    public HashMap getSection (String domain, String section);
    
    /**
     * Remove the specified section.
     * @param domain - domain that owns the section
     * @param section - section to remove.
     */
    public void removeSection (String domain, String section);


    /**
     * Given a section and a new section cache (a HashMap), update the sections cache with a new cache.
     *
     * @param domain - domain that owns the section
     * @param updateEntries - List of entries that need to be updated.
     * @param section - section to update
     */
    public void putSection (String domain, HashMap updateEntries, String section);


   /**
    * Set the value of a key.  It can e a new key or a key already
    * in persistence.
	* @param domain - The domain to look in
	* @param section - The section to look in.
    * @param key - Name of the key.
    * @param value - value of the key
    * @param defaultValue - Default value to be remembered in case the key is not found.
    * @return If the key existed, its old value is returned, otherwise null
    */
  
	public Object setPreference(String domain, String section, String key, Object value, String defaultValue);

	/**
    * Set the value of a key.  It can be a new key or a key already
    * in persistence.
	* @param domain - The domain to look in
	* @param section - The section to look in.
    * @param key - Name of the key.
    * @param value - value of the key
    * @return If the key existed, its old value is returned, otherwise null
    */
	public Object setPreference(String domain, String section, String key, Object value);
	
	/**
	 * Return an iterator of string names of all sections in this Propert Service.
	 *
	 * @param domain - domain that owns the sections
	 * @return List of stirng objects containing section names.
	 */
	public Iterator sections (String domain);
	
	/**
	 * Add a property change listener.  A property change listener is notified of changes
	 * made to the property service.
	 *
	 * @param listener - the property change listener to add.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener);
	
	/**
	 * Remove a property change listener from the property service.
	 *
	 * @param listener - a property change listener previously added.
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener);
	
    /**
     * Add a property change listener to a specific property domain.
     *
     * @param propertyDomain - the property domain to listen to.
     * @param listener - the property change listener.
     */
    public void addPropertyChangeListener(String propertyDomain,PropertyChangeListener listener);


    /**
     * Remove a property change listener from a given property domain.
     * @param propertyDomain - the property domain.
     * @param listener - A property change listener previously added.
     */

    public void removePropertyChangeListener(String propertyDomain,PropertyChangeListener listener);


}
