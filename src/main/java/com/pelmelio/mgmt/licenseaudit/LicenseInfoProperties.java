/*
 * Builds a Properties table from a LicenseInfoObject whose keys are localized labels and whose
 * values are the license fields as strings. It also records the order in which keys were first
 * added, so a display can list them in a fixed order. The overrides of put, remove and clear keep
 * the key list in step with the table, and orderedKeys reads that list. setProperty stores through
 * put, so each field set in updateLicenseProperties lands in both places.
 */
package com.pelmelio.mgmt.licenseaudit;

import com.pelmelio.ui.ResourceManager;

import java.util.ArrayList;
import java.util.Properties;

/**
 * <p>This extension of java.util.Properties adds a 
 * routine that populates itself from a 
 * LicenseInfoObject, keyed by localized labels
 * and keeping the order in which keys were added.</p>
 * 
 * <p>The licensed storage value is formatted with the TB unit.</p>
 */
public class LicenseInfoProperties extends Properties
{
	/**
	 * Each label is looked up once when the class initializes, so later changes to what
	 * ResourceManager returns do not reach these keys.
	 */
	private static final String LICENSE_PRODUCT = ResourceManager.getString("License.Product");
	private static final String LICENSE_EDITION = ResourceManager.getString("License.Edition");
	private static final String LICENSE_VERSION = ResourceManager.getString("License.Version");
	private static final String LICENSE_TYPE = ResourceManager.getString("License.Type");
	private static final String LICENSE_MODEL = ResourceManager.getString("License.Model");
	private static final String LICENSE_AGENTS = ResourceManager.getString("License.Agents");
	private static final String LICENSE_STORAGE = ResourceManager.getString("License.Storage");
	private static final String LICENSE_MACADDRESS = ResourceManager.getString("License.MACAddress");
	private static final String LICENSE_HOSTNAME = ResourceManager.getString("License.Hostname");
	private static final String LICENSE_SQL_SERVER = ResourceManager.getString("License.SQLServer");
	private static final String LICENSE_SQL_DATABASE = ResourceManager.getString("License.SQLDatabase");
	private static final String LICENSE_EXPIRATION_DATE = ResourceManager.getString("License.ExpirationDate");
	private static final String LICENSE_ISSUE_DATE = ResourceManager.getString("License.IssueDate");
	private static final String LICENSE_ISSUE_TO = ResourceManager.getString("License.IssueTo");
	private static final String LICENSE_DISTRIBUTOR = ResourceManager.getString("License.Distributor");
	private static final String LICENSE_MODEL_CAPACITY = ResourceManager.getString("License.ModelCapacity");
	private static final String LICENSE_SERIAL_NUMBER = ResourceManager.getString("License.SerialNumber");
	private static final String LICENSE_PLANT_OF_MANUFACTURE = ResourceManager.getString("License.PlantOfManufacture");
	private static final String LICENSE_MANUFACTURER = ResourceManager.getString("License.Manufacturer");
	private static final String UNIT_TB = ResourceManager.getString("Preferences.Units.TB");

	
	/**
	 * Keys in first-insertion order. Each key appears at most once, because put adds a key only
	 * when it had no earlier value.
	 */
	private ArrayList keys = new ArrayList();
	
	public LicenseInfoProperties(LicenseInfoObject liceneseInfoObject)
	{
		// The table is filled during construction; a null argument leaves it empty.
		updateLicenseProperties(liceneseInfoObject);
	}
	
	/**
	 * <p>Override superclass method so key can be cached for order.</p>
	 */
	public Object put(Object key, Object value)
	{
		Object returnValue = super.put(key,value);
		
		// Hashtable stores no null values, so a null previous value means the key is new.
		// Replacing the value of an existing key keeps its original position in the order.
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
		// The list changes only if the key was present, so removing an absent key does not change
		// the order.
		if(returnValue != null)
		{
			keys.remove(key);
		}
		
		return returnValue;
	}
	
	/**
	 * Override superclass method to remove local key cache as well.
	 */
	public void clear()
	{
		// Both stores are emptied together so that orderedKeys matches the table.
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
		// Every key must be a String. Any other key type makes toArray throw ArrayStoreException.
		return (String[]) keys.toArray(new String[0]);
	}
	
	/**
	 * Updates this properties object using a LicenseInfoObject
	 * as source object.
	 * @param licenseInfoObject
	 */
	public void updateLicenseProperties(LicenseInfoObject licenseInfoObject)
	{
		// a null object removes all current properties
		if (null == licenseInfoObject)
		{
			// Only a null object clears the table. A non-null object never removes an entry, so a
			// field that becomes null keeps its earlier value.
			clear();
			return;
		}
		
		// For a fresh table, the order of these checks is the order orderedKeys returns: product
		// first, manufacturer last. Most fields are only null-checked, so an empty string is still
		// stored.
		if(null != licenseInfoObject.getProduct())
		{
			setProperty(LICENSE_PRODUCT, licenseInfoObject.getProduct());
		}
			
		if(null != licenseInfoObject.getEdition())
		{
			setProperty(LICENSE_EDITION, licenseInfoObject.getEdition());
		}
			
		if(null != licenseInfoObject.getVersion())
		{
			setProperty(LICENSE_VERSION, licenseInfoObject.getVersion());	
		}
		
		if(null != licenseInfoObject.getType())
		{
			setProperty(LICENSE_TYPE, licenseInfoObject.getType());
		}

		if(null != licenseInfoObject.getModel())
		{
			setProperty(LICENSE_MODEL, licenseInfoObject.getModel());
		}

		if(null != licenseInfoObject.getLicensedAgents())
		{
			setProperty(LICENSE_AGENTS, licenseInfoObject.getLicensedAgents());	
		}

		if(null != licenseInfoObject.getLicensedStorage())
		{
			// The storage value is followed by a space and the localized TB label. For example, a
			// storage of 10 becomes 10, a space, then that label.
			setProperty(LICENSE_STORAGE, new StringBuffer().append(licenseInfoObject.getLicensedStorage()).append(" ").append(UNIT_TB).toString());
		}

		// The MAC address, hostname, SQL server and SQL database are skipped when they are blank
		// or whitespace only.
		if(null != licenseInfoObject.getMacAddress() && !licenseInfoObject.getMacAddress().trim().equals(""))
		{
			setProperty(LICENSE_MACADDRESS, licenseInfoObject.getMacAddress());	
		}

		if(null != licenseInfoObject.getHostname() && !licenseInfoObject.getHostname().trim().equals(""))
		{
			setProperty(LICENSE_HOSTNAME, licenseInfoObject.getHostname());	
		}

		if(null != licenseInfoObject.getSqlServer() && !licenseInfoObject.getSqlServer().trim().equals(""))
		{
			setProperty(LICENSE_SQL_SERVER, licenseInfoObject.getSqlServer());	
		}

		if(null != licenseInfoObject.getSqlDatabase() && !licenseInfoObject.getSqlDatabase().trim().equals(""))
		{
			setProperty(LICENSE_SQL_DATABASE, licenseInfoObject.getSqlDatabase());	
		}

		if(null != licenseInfoObject.getExpirationDate())
		{
			setProperty(LICENSE_EXPIRATION_DATE, licenseInfoObject.getExpirationDate());	
		}

		if(null != licenseInfoObject.getIssueDate())
		{
			setProperty(LICENSE_ISSUE_DATE, licenseInfoObject.getIssueDate());	
		}

		if(null != licenseInfoObject.getIssueTo())
		{
			setProperty(LICENSE_ISSUE_TO, licenseInfoObject.getIssueTo());	
		}

		if(null != licenseInfoObject.getDistributor())
		{
			setProperty(LICENSE_DISTRIBUTOR, licenseInfoObject.getDistributor());	
		}

		if(null != licenseInfoObject.getModelCapacity())
		{
			setProperty(LICENSE_MODEL_CAPACITY, licenseInfoObject.getModelCapacity());	
		}

		if(null != licenseInfoObject.getSerialNumber())
		{
			setProperty(LICENSE_SERIAL_NUMBER, licenseInfoObject.getSerialNumber());	
		}

		if(null != licenseInfoObject.getPlantOfManufacture())
		{
			setProperty(LICENSE_PLANT_OF_MANUFACTURE, licenseInfoObject.getPlantOfManufacture());	
		}

		if(null != licenseInfoObject.getManufacturer())
		{
			setProperty(LICENSE_MANUFACTURER, licenseInfoObject.getManufacturer());	
		}
	}
}
