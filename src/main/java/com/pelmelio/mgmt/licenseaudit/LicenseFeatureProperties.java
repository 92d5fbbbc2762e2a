package com.pelmelio.mgmt.licenseaudit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.Set;

/**
 * <p>This extension of java.util.Properties maps license feature names to boolean on/off values
 * (i.e. update feature, etc)</p>
 * 
 * <p>This follows the model of the LicenseInfoProperties</p>
 * 
 */
public class LicenseFeatureProperties extends Properties
{
	/**
	 * Keys in first-insert order; Properties itself keeps no order.
	 */
	private ArrayList keys = new ArrayList();
	
	public LicenseFeatureProperties(HashMap licenseFeatureMap)
	{
		updateLicenseFeatureProperties(licenseFeatureMap);
	}
	
	/**
	 * <p>Override superclass method so key can be cached for order.</p>
	 */
	public Object put(Object key, Object value)
	{
		// A key is recorded only when it had no earlier value, so replacing a value keeps its
		// first position and never adds a duplicate.
		Object returnValue = super.put(key,value);
		
		if(returnValue == null)
		{
			keys.add(key);
		}
		
		return returnValue;
	}
	
	/**
	 * Override superclass method so key can be cached for order.
	 */
	public Object remove(Object key)
	{
		Object returnValue = super.remove(key);
		if(returnValue != null)
		{
			// The ordered key list only changes when a value was actually removed.
			keys.remove(key);
		}
		
		return returnValue;
	}
	
	/**
	 * Override superclass method to remove local key cache as well.
	 */
	public void clear()
	{
		super.clear();
		keys.clear();
	}
	
	/**
	 * Returns all keys that have a non-null value in this
	 * Properties object in the order they were added.
	 * @return an ordered list of keys
	 */
	public String[] orderedKeys()
	{
		return (String[]) keys.toArray(new String[0]);
	}
	
	/**
	 * Updates this properties object using the HashMap provided as an argument.
	 * Any values in this Properties object that are not in the HashMap routine argument 
	 * set will be orphaned.
	 * @param licenseFeatureMap
	 */
	public void updateLicenseFeatureProperties(HashMap licenseFeatureMap)
	{
		// a null map removes all current properties
		if (null == licenseFeatureMap)
		{
			clear();
			return;
		}
		
		// Values must be Boolean; they are stored as the strings "true" or "false". A null value
		// throws a NullPointerException here.
		for (String key : (Set<String>) licenseFeatureMap.keySet())
		{
			// Existing keys absent from the map are kept, not removed.
			setProperty( key,  ((Boolean) licenseFeatureMap.get(key)).toString() );

		}
	}
	
	
}
