package com.pelmelio.modules;

import com.pelmelio.dispatch.IDispatcherFactory;
import com.pelmelio.dispatch.IZoomDispatchMgrFactory;
import com.pelmelio.hyperlink.action.IHyperLinkActionFactory;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads each module component from the module jar the first time it is asked for, and then caches
 * it.
 */
public class ModuleFactory
{
	/**
	 * Suffixes are added to moduleClassPath, e.g. classPath "com.x" gives
	 * "com.x.modules.ModuleSystemDriver".
	 */
	private static final String MODULE_SYSTEM_DRIVER_CLASS_NAME = ".modules.ModuleSystemDriver";
	private static final String DISPATCHER_FACTORY_CLASS_NAME = ".dispatch.DispatcherFactory";
	private static final String ZOOM_DISPATCH_MANAGER_FACTORY_CLASS_NAME = ".dispatch.manager.ZoomDispatchMgrFactory";
	private static final String HYPER_LINK_ACTION_FACTORY_CLASS_NAME = ".hyperlink.actions.HyperLinkActionFactory";
	private IModuleSystemDriver iModuleSystemDriver = null;
	private IDispatcherFactory iDispatcherFactory = null;
	private IZoomDispatchMgrFactory iZoomDispatchMgrFactory = null;
	private IHyperLinkActionFactory iHyperLinkActionFactory = null;
	private String moduleName = "";
	private String moduleClassPath = "";
	private String jarFilePath = "";
	
	public ModuleFactory(String name, String classPath, String jarPath)
	{ 
		moduleName = name;
		moduleClassPath = classPath;
		jarFilePath = jarPath;
	}
	
	public String getModuleName()
	{
		return moduleName;
	}
	
	public String getModuleClassPath()
	{
		return moduleClassPath;
	}
	
	public String getJARFilePath()
	{
		return jarFilePath;
	}
	
	/**
	 * @return ModuleSystemDriver
	 * @throws TCModuleException
	 * throws a TCModuleException if the class doesn't exist or
	 * an error occurred.
	 */
	public IModuleSystemDriver getModuleSystemDriver() throws TCModuleException
	{
		// Lazy caching means each getter creates its object only once per factory. The check is
		// not synchronized.
		if (iModuleSystemDriver == null)
		{
			iModuleSystemDriver = (IModuleSystemDriver) loadNewModuleObject(MODULE_SYSTEM_DRIVER_CLASS_NAME);
		}
		return iModuleSystemDriver;
	}	
	
	/**
	 * @return HyperLinkActionFactory
	 * @throws TCModuleException
	 * throws a TCModuleException if the class doesn't exist or
	 * an error occurred.
	 */
	public IHyperLinkActionFactory getHyperLinkActionFactory() throws TCModuleException
	{
		if (iHyperLinkActionFactory == null)
		{
			iHyperLinkActionFactory = (IHyperLinkActionFactory) loadNewModuleObject(HYPER_LINK_ACTION_FACTORY_CLASS_NAME);
		}
		return iHyperLinkActionFactory;
	}
	
	/**
	 * @return DispatcherFactory
	 * @throws TCModuleException
	 * throws a TCModuleException if the class doesn't exist or
	 * an error occurred.
	 */
	public IDispatcherFactory getDispatcherFactory() throws TCModuleException
	{
		if (iDispatcherFactory == null)
		{
			iDispatcherFactory = (IDispatcherFactory) loadNewModuleObject(DISPATCHER_FACTORY_CLASS_NAME);
		}
		return iDispatcherFactory;
	}

	/**
	 * @return ZoomDispatchMgrFactory
	 * @throws TCModuleException
	 * throws a TCModuleException if the class doesn't exist or
	 * an error occurred.
	 */
	public IZoomDispatchMgrFactory getZoomDispatchMgrFactory() throws TCModuleException
	{
		if (iZoomDispatchMgrFactory == null)
		{
			iZoomDispatchMgrFactory = (IZoomDispatchMgrFactory) loadNewModuleObject(ZOOM_DISPATCH_MANAGER_FACTORY_CLASS_NAME);
		}
		return iZoomDispatchMgrFactory;
	}

	
	/**
	 * @param className
	 * @return Object
	 * @throws TCModuleException
	 * throws a TCModuleException if the class doesn't exist or
	 * an error occurred.
	 */
	protected Object loadNewModuleObject(String className) throws TCModuleException
	{
		Object obj = null;
		
		try
		{
			File jarFile = new File(jarFilePath);
			// Each load builds a new class loader, so classes from different getters come from
			// separate loaders.
			URL jarURL = jarFile.toURL();
			URL[] jarArray = { jarURL };
			
			URLClassLoader chainClassLoader = new URLClassLoader(jarArray);
			
			// Load the class from the module jar
		    obj = Class.forName(moduleClassPath + className, true,              
		        chainClassLoader).newInstance();
		    
		} catch (Exception ex) 
		{
			LogService logService = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
			logService.logMessage(ex);
		}

		if (null == obj)
		{
			throw new TCModuleException("Unable to find " + moduleClassPath + className + ".");
		}
		return obj;
	}

}
