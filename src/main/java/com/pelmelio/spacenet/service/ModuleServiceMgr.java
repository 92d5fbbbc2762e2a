/*
 * Provides a lazily created shared instance and a fixed list of two service class names,
 * persistence and license, that callers read through getModuleServiceList.
 */
package com.pelmelio.spacenet.service;

public class ModuleServiceMgr {
  private static ModuleServiceMgr _instance = null;

  private static boolean servicesInitialStarted = false;

  public static final String SPACENET_PERSISTENCE_SERVICE = "com.pelmelio.spacenet.service.SpaceNetPersistenceService";
  public static final String SPACENET_LICENSE_SERVICE = "com.pelmelio.spacenet.service.SpaceNetLicenseService";

  private final static String MODULE_SERVICE_LIST[] = {
    SPACENET_PERSISTENCE_SERVICE,
    SPACENET_LICENSE_SERVICE
  };

  protected ModuleServiceMgr() {
    // Any construction, including by a subclass, replaces the instance that getInstance hands out.
    _instance = this;
  }

  public synchronized static ModuleServiceMgr getInstance() {
    if (null == _instance) {
      _instance = new ModuleServiceMgr();
    }
    return _instance;
  }

  public static String[] getModuleServiceList() {
    return MODULE_SERVICE_LIST;
  }
}
