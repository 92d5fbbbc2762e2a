/*
 * Keeps a static registry of running services keyed by class name. loadServices finds each class
 * along the class path with TcJarClassLoader, creates it by reflection, calls start, and registers
 * it only if start returns true. putService registers an instance directly. Other code fetches
 * services through getService, and the status checks scan every registered service.
 */
package com.pelmelio.service;

import com.pelmelio.util.TcJarClassLoader;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * 
 * The ServiceMgr class manages all the services in the process vm in which it
 * is instantiated as a singleton.
 * 
 */
public class ServiceMgr implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Static, so the registry works without any instance; getInstance only manages the singleton
	 * object itself.
	 */
	private static HashMap serviceTable = new HashMap();

	private static ServiceMgr _instance = null;

	public static final String LOG_SERVICE = "com.pelmelio.service.LogService";

	public static final String SCHEDULER_SERVICE = "com.pelmelio.service.SchedulerService";

	public static final String METADATA_SERVICE = "com.pelmelio.service.MetadataService";

	public static final String SRM_LOG_SERVICE = "com.pelmelio.service.SRMLogService";

	public static final String CLIENT_LICENSE_SERVICE = "com.pelmelio.service.RMIBackedLicenseService";

	public static final String SERVER_LICENSE_SERVICE = "com.pelmelio.service.KeyBackedLicenseService";

	protected ServiceMgr() {
		_instance = this;
	}

	public static synchronized ServiceMgr getInstance() {
		if (null == _instance) {
			new ServiceMgr();
		}
		return _instance;
	}

	/**
	 * Returns false as soon as any registered service reports status 0 or -1. Otherwise it returns
	 * true, including when nothing is registered.
	 */
	public static boolean areServicesRunning() {
		boolean value = true;
		Iterator it = serviceTable.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			IService service = (IService) serviceTable.get(key);
			// 0 = stopped, -1 = failed
			if (service.status() == 0
					|| service.status() == -1) {
				return false;
			}
		}
		return value;
	}

	/**
	 * Collects the names of services whose status is 0 or -1; the array is empty when none
	 * qualify.
	 */
	public static String[] getFailedServices() {
		Vector fails = new Vector();
		String[] values = null;
		Iterator it = serviceTable.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			IService service = (IService) serviceTable.get(key);
			// 0 = stopped, -1 = failed
			if (service.status() == 0
					|| service.status() == -1) {
				fails.addElement(key);
			}
		}
		values = new String[fails.size()];
		fails.copyInto(values);
		return values;
	}

	/**
	 * Returns null when no service is registered under serviceName, for example when the log
	 * service was never loaded.
	 */
	public static IService getService(String serviceName) {
		if (null == (IService) serviceTable.get(serviceName)) {
			Iterator it = serviceTable.keySet().iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				if (key.equals(serviceName)) {
					return (IService) serviceTable.get(key);
				}
			}
			return null;
		}
		return (IService) serviceTable.get(serviceName);
	}

	/**
	 * Each name is loaded with an empty parameter array, so the first public constructor that
	 * reflection reports for that class must take no arguments.
	 */
	public static void loadServices(String[] serviceNames) {
		Object[] params = {};
		for (int cnt = 0; cnt < serviceNames.length; cnt++) {
			loadServices(serviceNames[cnt], params);
		}
	}

	/**
	 * A name that is already registered is skipped. Class path entries are tried in order, and the
	 * search stops at the first entry that yields the class, whether or not the service then
	 * starts. A service whose start returns false is not registered, and any exception ends the
	 * search and is only printed.
	 */
	public static void loadServices(String serviceClassName, Object[] params) {
		String[] paths = System.getProperty("java.class.path").split(
				System.getProperty("path.separator"));
		Class c = null;
		TcJarClassLoader jcl = null;
		boolean loaded = false;
		if (!serviceTable.containsKey(serviceClassName)) {
			System.out.println("Loading service " + serviceClassName + "...");
			try {
				// look for the service class in each class path entry
				for (int cnt = 0; cnt < paths.length; cnt++) {
					jcl = new TcJarClassLoader(paths[cnt]);
					c = jcl.loadClass(serviceClassName);
					if (null != c) {
						loaded = true;
						Constructor[] constructors = c.getConstructors();
						IService service = (IService) constructors[0]
								.newInstance(params);
						if (null != service && service.start()) {
							System.out.println("Loaded service "
									+ serviceClassName + ".");
							serviceTable.put(serviceClassName, service);
						} else {
							System.out
									.println("Could not loaded service "
											+ serviceClassName + ".");
						}
						break;
					}
				}
				if (!loaded) {
					System.out.println("Could not find service "
							+ serviceClassName + ".");
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * A null service is ignored; a service already registered under the same name is replaced.
	 */
	public static void putService(String serviceClassName, IService service){
		if(service!= null){
			serviceTable.put(serviceClassName, service);
		}
		
	}
}
