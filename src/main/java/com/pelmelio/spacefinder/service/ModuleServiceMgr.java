package com.pelmelio.spacefinder.service;

public class ModuleServiceMgr {

	private static ModuleServiceMgr _instance = null;
	
	/** list of services required for this module */
	public static final String SPACEFINDER_PERSISTENCE_SERVICE  = "com.pelmelio.spacefinder.service.SpaceFinderPersistenceService";
	public static final String ERROR_MESSAGE_SERVICE            = "com.pelmelio.service.ErrorMessageService";
	
	// list of module service classes
	private static final String[] MODULE_SERVICE_LIST =
	{
		SPACEFINDER_PERSISTENCE_SERVICE,
		ERROR_MESSAGE_SERVICE,
	};

	// this is a singleton class
	protected ModuleServiceMgr()
	{
		// The constructor registers itself as the single instance, so any instance built here or
		// by a subclass becomes the one getInstance returns.
		_instance = this;
	}
	
	public static synchronized ModuleServiceMgr getInstance()
	{
		if(null == _instance)
		{
			// The new object stores itself in _instance from its constructor, so the result needs
			// no assignment here.
			new ModuleServiceMgr();
		}
		
		return _instance;
	}

	public static String[] getModuleServiceList()
	{
		// Returns the shared array itself, listing the service class names this module requires.
		return MODULE_SERVICE_LIST;
	}
}
