package com.pelmelio.modules;

import com.pelmelio.printing.FileUtil;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.swing.JPopupMenu;

/*
    Manages/controls communication between the framework and
  the plug-in modules.
*/

public class ModuleMgr {
  
  private final static String VENDOR_NAME_KEY = "Implementation-Vendor";
  private final static String CLASS_PATH_KEY  = "Extension-Name";
  private final static String MATCH_VENDOR_NAME = "PelmeLio";
  private final static String XML_METADATA_TABLE = "XML-Table";
  private final static String XML_METADATA_JAR_LOC = "XML-Table-JAR";
  private final static String MODULE_NAME = "MODULE-NAME";
  
  /* Meta data files for loading - each entry is {file name, jar location} */
  private ArrayList xmlMetadataFile;
 
  /* List of names of available modules. */
  private ArrayList moduleNames;
  
  /* Module factories - module name is the key */
  private HashMap moduleFactoryHashMap;
  
  /* Singleton use, only one of these. */
  private static ModuleMgr _instance = null;
  
  
  /* Flag used to indicate when module loading is complete. */
  public static boolean isModuleLoadedFlag = false;
  
  // singleton constructor, use getInstance()
  protected ModuleMgr() {
    // The instance is published before discovery runs, so a getInstance() call made during
    // discovery, metadata loading or UI update gets this partly built manager instead of building
    // another one.
    _instance = this;
    moduleNames = new ArrayList();
    xmlMetadataFile = new ArrayList();
    moduleFactoryHashMap = new HashMap();
    // Order matters: discovery fills the metadata list and the factory map that the next two steps
    // read.
    discoverAvailableModules();
    loadXMLMetadata();
    updateFrameworkUI();
    // Set only after the UI update returns; it stays false if any step above throws out of the
    // constructor.
    isModuleLoadedFlag = true;
  }
  
  /**
   * Synchronized so two threads cannot both see null and each build a manager, which would scan
   * the jars twice.
   */
  public static synchronized ModuleMgr getInstance() {
    if(null == _instance) {
      new ModuleMgr();
    }
    return _instance;
  }
  
  //--------------------------------------------------------------------------
  /**
    Returns the list of module names, which represent the modules we have found 
    that can be used, in the order they were discovered.
  */
  
  public static ArrayList getModuleNames() {
    // Returns the live list, not a copy, so callers can change the manager's own list.
    return getInstance().moduleNames;
  } //-- end method
  
  //---------------------------------------------------------------------------
  /**
  	Throws a TCModuleException if no module with the given name was found.
  */
  
  public static ModuleFactory getModuleFactory(String moduleName) 
  throws TCModuleException {
    ModuleFactory moduleFactory = null;
    moduleFactory = (ModuleFactory) getInstance().
                    moduleFactoryHashMap.get(moduleName);
    // A name that was never discovered and a null name both end here.
    if (moduleFactory == null) {
      throw(new TCModuleException("Module " + moduleName + " not found."));
    } else {
      return moduleFactory;
    }
  } //-- end method
  
  public static ModuleFactory getCurrentModuleFactory() throws TCModuleException {
    // If no system is selected, getCurrentSelectedModuleSystemDriver returns null and this line
    // throws a NullPointerException rather than a TCModuleException.
    return getModuleFactory(getCurrentSelectedModuleSystemDriver().getModuleName());
  }
  
  //-----------------------------------------------------------------------------------
  
  public static IModuleSystemDriver getModuleSystemDriver(String SystemName) 
  throws TCModuleException {
    try {
      ModuleFactory factory = null;
      // HashMap order is unspecified, so when several drivers claim the same system, which one
      // wins is not defined.
      Iterator it = getInstance().moduleFactoryHashMap.values().iterator();
      while( it.hasNext() ) {
        factory = (ModuleFactory) it.next();
        if( factory.getModuleSystemDriver().isMyManagedSystem(SystemName) == true ) {
          return factory.getModuleSystemDriver();
        }
      }
      // Null means no module manages the named system; callers must check for it.
      return null;
    }
    catch( Exception excep ) {
      LogService log = (LogService)ServiceMgr.getService( "com.pelmelio.service.LogService" );
  		log.logMessage(excep);
      // Any driver failure during the search is logged and reported the same way as "not found".
      return null;
    }
  }
    
  //-----------------------------------------------------------------------------------
  
  public static IModuleSystemDriver getCurrentSelectedModuleSystemDriver() {
    try {
      String sSelectedSystem = Context.getClientFrame().getSystemJList().getSelectedSystem();
      if( sSelectedSystem == null ) {
        return null;
      }
      return getModuleSystemDriver( sSelectedSystem );
    }
    catch( Exception excep ) {
      LogService log = (LogService)ServiceMgr.getService( "com.pelmelio.service.LogService" );
  		log.logMessage(excep);
      return null;
    }
  }
  
  //-----------------------------------------------------------------------------------
  
  public static String getCurrentSelectedModulePreferenceName() {
    try {
      String sSelectedSystem = Context.getClientFrame().getSystemJList().getSelectedSystem();
      if( sSelectedSystem == null ) {
        return "PreferencesDlg_Common_Module_Section";
      }
      // If no driver manages the selected system this dereferences null; the catch below then logs
      // it and falls back to the common section.
      return getModuleSystemDriver( sSelectedSystem ).getModulePreferenceName();
    }
    catch( Exception excep ) {
      LogService log = (LogService)ServiceMgr.getService( "com.pelmelio.service.LogService" );
  		log.logMessage(excep);
      return "PreferencesDlg_Common_Module_Section";
    }
  }

  //-----------------------------------------------------------------------------------
  /**
    Asks every module to remove the popup menu items it has added to the given
    popup menu.
  */
  
  public static void removeSystemPopupMenuItem(JPopupMenu popupMenu) 
  throws TCModuleException {
    try {
      ModuleFactory factory = null;
      // The first driver that throws stops the loop, so the drivers after it are not asked to
      // remove their items.
      Iterator it = getInstance().moduleFactoryHashMap.values().iterator();
      while( it.hasNext() ) {
        factory = (ModuleFactory) it.next();
        factory.getModuleSystemDriver().removeSystemPopupMenuItem(popupMenu);
      }
    }
    catch( Exception excep ) {
      LogService log = (LogService)ServiceMgr.getService( "com.pelmelio.service.LogService" );
  		log.logMessage(excep);
    }
  }

  //-----------------------------------------------------------------------------------
  /**
    Asks every plugin module to stop all of its active requests.
  */

  public static void stopAllActiveRequests() {
    try {
      ModuleFactory factory = null;
      // As above, one failing driver stops the rest from being told to stop their requests.
      Iterator it = getInstance().moduleFactoryHashMap.values().iterator();
      while( it.hasNext() ) {
        factory = (ModuleFactory) it.next();
        factory.getModuleSystemDriver().stopAllActiveRequests();
      }
    }
    catch( Exception excep ) {
      LogService log = (LogService)ServiceMgr.getService( "com.pelmelio.service.LogService" );
  		log.logMessage(excep);
    }
  }

  //-----------------------------------------------------------------------------------
  /**
    Unloads the modules.
  */
  
  protected void unloadModules() {
    // Nothing for now, this could be used later to cleanly shutdown modules.
  } //-- end method
  
  //---------------------------------------------------------------------------
  /**
   Loads the XML metadata files declared by the discovered module jars.
  */
  
  public void loadXMLMetadata() {
    MetadataService service = (MetadataService)ServiceMgr.getService( "com.pelmelio.service.MetadataService" );
    
    // Each entry is a two-element array: {metadata file name, full jar path}.
    for(int i=0;i<xmlMetadataFile.size();i++) {
      String meta[] = (String[]) xmlMetadataFile.get(i);
      service.loadMetadataFileCollection(meta[0],meta[1]);
    }
  }
  
  //---------------------------------------------------------------------------
  
  private void discoverAvailableModules() {
    // Try to find the modules, which are jar files in the lib directory.  	
    String installDirectory = SpacedProperties.getInstallDirectory();
		String dirPathStr = installDirectory + System.getProperty("file.separator") + "lib";

		// Define a filter to return just the jar files from that directory.
		class jarFileFilter implements FileFilter {
			public boolean accept(File file) {
				return file.getName().endsWith(".jar");
			}
		}
		File libDir = new File(dirPathStr);
		// A missing lib directory leaves the manager with no modules; it is logged, not thrown.
		if (!libDir.isDirectory()) {
			((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(libDir+" not a directory.", 1);
			return;
		}
		
		// listFiles returns null on an I/O error, which would throw here before the length check.
		File files[] = libDir.listFiles(new jarFileFilter());
		if (files.length == 0) {
			((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("Unable to find any modules in "+libDir, 1);
			return;
		}

		for (int j=0; j < files.length; j++) {
			// Now open the file, and read the manifest
			JarFile jf = null;
			try {
				jf = new JarFile(files[j]);
				Manifest manifest = jf.getManifest();
				// A jar with no manifest makes getManifest return null; the NullPointerException
				// is caught below and that jar is skipped.
				Attributes mainAttributes = manifest.getMainAttributes();
				String vendorName = mainAttributes.getValue(VENDOR_NAME_KEY);
				String xmlMetaDataFile = mainAttributes.getValue(XML_METADATA_TABLE);
				String xmlMetaDataLocation = mainAttributes.getValue(XML_METADATA_JAR_LOC);
				String moduleName = mainAttributes.getValue( MODULE_NAME );
				
				// Metadata is registered before the vendor check, so a jar from any vendor can
				// still add XML metadata.
				if( xmlMetaDataFile != null ) {		
				  String metaDataFiles[] = new String[2]; //create a Array of 2 values
				  metaDataFiles[0] = xmlMetaDataFile; //XML Metadata file, eg table.xml
					// For example, install directory /opt/app and location lib/mod.jar give
					// /opt/app/lib/mod.jar, with separators made native.
					metaDataFiles[1] = FileUtil.replaceWithSystemSeparator( installDirectory ) + System.getProperty("file.separator") + //XML Metadata location, where is the xml metadata file eg module.jar
				  FileUtil.replaceWithSystemSeparator( xmlMetaDataLocation ); 
				  xmlMetadataFile.add(metaDataFiles); //add the array of values
				}
				// A substring match, so any vendor value that contains the match text is accepted.
				if (vendorName == null || vendorName.indexOf(MATCH_VENDOR_NAME) == -1)
					continue;
				
				String classPath = manifest.getMainAttributes().getValue(CLASS_PATH_KEY);
				// An absent Extension-Name is passed on as an empty class path rather than null.
				if (classPath == null) classPath = "";
				
				((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("Found module named "+moduleName, 4);
				// Jars with the same module name both add to the list, but the map keeps only the
				// last factory.
				moduleNames.add(moduleName); // Found one, add its name to our list.
				ModuleFactory module = new ModuleFactory(moduleName, classPath, files[j].getAbsolutePath());
				moduleFactoryHashMap.put(moduleName, module);
			} catch (Exception ex) {
				((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(ex);
			} finally {
				// Runs for every jar, including skipped ones, so the file handle is always
				// released.
				try { if (jf != null) jf.close(); } catch (IOException ignore) { }
			}
		}
	}
	
  //-----------------------------------------------------------------------------------
  public void updateFrameworkUI() {
    // The toolbar controls are added even when no module was found.
    ModuleSystemDriverBase.updateToolBar();
    try {
      ModuleFactory factory = null;
      Iterator it = moduleFactoryHashMap.values().iterator();
      while( it.hasNext() ) {
        factory = (ModuleFactory) it.next();
        factory.getModuleSystemDriver().updateViews();
      }
    }
    catch( Exception excep ) {
      LogService log = (LogService)ServiceMgr.getService( "com.pelmelio.service.LogService" );
  		log.logMessage(excep);
    }
  }
  
}
