/*
 * Starts the framework's services in a fixed order, once, through a lazily created singleton. The
 * log service is loaded first, then a first group of default services that includes the property
 * service. The log file and log level preferences are then read from that property service and set
 * on the logger. After that the second group of default services is loaded, then each module's own
 * services. A static flag reports when all of these steps have finished.
 */
package com.pelmelio.service;

import com.pelmelio.modules.ModuleMgr;

import java.io.Serializable;
import java.util.ArrayList;

/**
* Singleton that loads the log service, the framework's default services
* and the services of each module.
*/

public class FrameworkServiceMgr implements Serializable
{

	private static FrameworkServiceMgr _instance = null;

	/**
	 * Set to true only at the end of the constructor, so it stays false while loading is still
	 * running or if the constructor threw.
	 */
	private static boolean frameworkServicesInitialStarted = false;
	
	public static final String SCHEDULER_SERVICE        = "com.pelmelio.service.SchedulerService";
	public static final String GRAPH_VIEW_SERVICE       = "com.pelmelio.service.GraphViewService";
	public static final String HELP_SERVICE             = "com.pelmelio.service.HelpService";
	public static final String METADATA_SERVICE         = "com.pelmelio.service.MetadataService";
	public static final String PERSISTENCE_SERVICE      = "com.pelmelio.service.PersistenceService";
	public static final String SAVED_VIEWS_SERVICE      = "com.pelmelio.service.SavedViewsService";
	public static final String SPACE_PROPERTY_SERVICE   = "com.pelmelio.service.SpacedProperties";
	public static final String PRINT_SERVICE            = "com.pelmelio.service.PrintService";
	public static final String AGENT_CREDENTIAL_SERVICE = "com.pelmelio.service.AgentCredentialService";
	public static final String LICENSE_SERVICE			= "com.pelmelio.service.RMIBackedLicenseService";
	
	/**
	 * Services loaded before the log service preferences are set.
	 */
	private static final String[] PRE_LOGGER_DEFAULT_SERVICE_LIST	= { SCHEDULER_SERVICE,
																 	    SAVED_VIEWS_SERVICE,
																	    GRAPH_VIEW_SERVICE,
																	    PERSISTENCE_SERVICE,
																    	SPACE_PROPERTY_SERVICE };
	
	
	/**
	 * Services loaded after the log service preferences are set.
	 */
	private static final String[] POST_LOGGER_DEFAULT_SERVICE_LIST	= { METADATA_SERVICE,
																		HELP_SERVICE,
																		PRINT_SERVICE,
																		AGENT_CREDENTIAL_SERVICE,
																		LICENSE_SERVICE };

	/**
	 * ctr
	 */
	protected FrameworkServiceMgr()
	{
		// The instance is stored before any service is loaded, so getInstance called again on this
		// thread during loading returns this object instead of building a second one.
		_instance = this;
		// The same array is passed to loadServices here and its two slots are filled in later with
		// the log directory and log level.
		Object[] logPreferences = new Object[2];
		ServiceMgr.loadServices("com.pelmelio.service.LogService",logPreferences);
		ServiceMgr.loadServices(PRE_LOGGER_DEFAULT_SERVICE_LIST);

		
		// start logger
		LogService logSvc = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
		
		// A ClassCastException or NullPointerException here stops the constructor, and the flag
		// stays false.
		String logDir = (String)((SpacedProperties)ServiceMgr.getService(SPACE_PROPERTY_SERVICE)).getPreference("PreferencesDlg_Common_Module_Section", "PreferencesDlg_User_Section", "PreferencesDlg_User_Log_File");
		logPreferences[0] = logDir;
		
		String logLevel = (String)((SpacedProperties)ServiceMgr.getService(SPACE_PROPERTY_SERVICE)).getPreference("PreferencesDlg_Common_Module_Section", "PreferencesDlg_User_Section", "PreferencesDlg_Log_Level");
		logPreferences[1] = logLevel;
		// set logger properties
		logSvc.setPreferences(logDir, logLevel);

		//
		ServiceMgr.loadServices(POST_LOGGER_DEFAULT_SERVICE_LIST);  

		loadModuleServices();
		
		frameworkServicesInitialStarted = true;
	}


	/**
	 * Returns the only instance of the service manager.
	 */
	public synchronized static FrameworkServiceMgr getInstance()
	{
		if (null == _instance)
		{
			new FrameworkServiceMgr();
		}

		return _instance;
	}	
	
	public static boolean isFrameworkServicesStarted()
	{
		return frameworkServicesInitialStarted;
	}	
	

	public static void setPropertyService(SpacedProperties prop)
	{
		// Registers the given object under the property service key, in place of any service
		// already stored under that name.
		ServiceMgr.putService(SPACE_PROPERTY_SERVICE, prop);
	}
	
	
	/**
	 * Load the services of each module.
	 */
	private void loadModuleServices()
	{
		// Call load services
		try
		{
			ArrayList list = ModuleMgr.getModuleNames();
			// An exception from any module ends the loop, so later modules' services are not
			// loaded; the exception is only logged.
			for (int i = 0; i < list.size(); i++)			
			{				
				ModuleMgr.getModuleFactory((String) list.get(i))
					.getModuleSystemDriver()
					.loadModuleServices();
			}
		}
		catch (Exception e)
		{
			LogService logSvc = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
			logSvc.logMessage(e);
		}
	}


}
