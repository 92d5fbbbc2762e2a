/*
 * Looks up localized UI strings from several resource bundles: a common and a framework bundle
 * under com.pelmelio.ui, one bundle for each vendor module jar found in the install directory's
 * lib folder, and bundles for each OS. Module bundles are discovered when the lazy singleton is
 * first built or when the locale changes, and are kept in a static map keyed by module name.
 * getString(key) tries the currently selected module first, then the common and framework bundles,
 * then every other module, and falls back to the key wrapped in exclamation marks. Every field is
 * static; building the instance is what triggers discovery.
 */
package com.pelmelio.ui;

import com.pelmelio.mgmt.types.OSType;
import com.pelmelio.modules.IModuleSystemDriver;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class ResourceManager {

    /**
     * Manifest attribute read from each jar; a jar's bundle is loaded only when this value
     * contains MATCH_VENDOR_NAME.
     */
    private static final String VENDOR_NAME_KEY = "Implementation-Vendor";
    private final static String MATCH_VENDOR_NAME = "PelmeLio";

    /**
     * Manifest attribute giving the module name, used both to build the bundle name and as the map
     * key.
     */
    private final static String MODULE_NAME =
                                          "MODULE-NAME";

    private static final String BASE_NAME = "com.pelmelio.ui.";

    /**
     * Each is loaded on first use with the locale current at that moment; see getCommons and
     * getFramework.
     */
    private static ResourceBundle commonBundle = null;
    private static ResourceBundle frameworkBundle = null;

    private static ResourceManager instance = null;
    /**
     * Maps module name to ResourceBundle; discoverAvailableModules fills it and setLocale replaces
     * it with a new map.
     */
    private static HashMap resourceBundles;

    // hold the OS specific resources for this OS
    private static HashMap osBundles;

    /**
     * Null until first read; getLocale then sets it to the JVM default.
     */
    private static Locale myLocale;

     /**
      * Rebuilt on each discovery and passed to ResourceBundle.getBundle, so bundles packed inside
      * the lib jars can be found.
      */
     private static ClassLoader classloader;

    private ResourceManager() {
        // Set before discovery because discoverAvailableModules reaches getResourceBundles, which
        // calls getInstance; with instance already set, that call returns at once instead of
        // building a second manager.
        instance = this;
        resourceBundles = new HashMap();
        discoverAvailableModules();
    }

    /**
     * Synchronized so that concurrent first callers share one instance and one discovery pass.
     */
    public static synchronized ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    private static Locale getLocale() {
        if (myLocale == null) {
            myLocale = Locale.getDefault();
        }
        return myLocale;
    }

    public static void setLocale(Locale locale) {
        if (locale == null) {
            throw new IllegalArgumentException();
        }

        // The same locale needs no reload.
        if (locale.equals(getLocale())) {
            return;
        }
        myLocale = locale;

        // A fresh map drops the module bundles of the old locale before they are loaded again for
        // the new one.
        resourceBundles = new HashMap(2);

        discoverAvailableModules();

    }

    /**
     * This method looks for the existence of jars
     * within the lib directory of the install_dir
     */
    private static void discoverAvailableModules() {

        String localDir = SpacedProperties.getInstallDirectory();

        // The concatenation with an empty string leaves the property name unchanged; with an
        // install directory of /opt/app on Unix this gives /opt/app/lib.
        String resourceDir = localDir + System.getProperty("file.separator" +
                                                           "") + "lib";


        File resourceFile = new File(resourceDir);

        // With no lib directory no module bundles are loaded and the map stays empty.
        if (!resourceFile.isDirectory()) {
            return;
        }

        //get all the jars in this dir
        File[] jarArray = resourceFile.listFiles(new FileFilter() {
            public boolean accept(File pathname) {
                String filename = pathname.getName();
                return filename.endsWith(".jar");
            }
        });

        // No jars means no class loader and no module bundles.
        if (jarArray.length == 0) {
            return;
        }
        
        URL[] urlArray = new URL[jarArray.length];
       
        for (int i = 0; i < jarArray.length; i++){
        	try {
				urlArray[i] = jarArray[i].toURL();
			} catch (MalformedURLException e) {
				logException(e);
			}
        }
        classloader = new URLClassLoader(urlArray); // class loader over all jars in lib

        // Each jar is opened only to read its manifest, and the finally block closes it whether or
        // not that succeeds.
        for (int i = 0; i < jarArray.length; i++) {
            JarFile tempJar = null;

            try {
                tempJar = new JarFile(jarArray[i]);
                Manifest mf = tempJar.getManifest();

                Attributes attrs =
                        mf.getMainAttributes();

                String vendor = attrs.getValue(VENDOR_NAME_KEY);
                String moduleName = attrs.getValue(MODULE_NAME);

                //Only load resources from jars created by the Vendor
                if (vendor != null &&
                    (vendor.indexOf(MATCH_VENDOR_NAME) != -1)) {

                    try {
                        // For a module named "x", the bundle name is
                        // "com.pelmelio.x.ui.xResources". A null MODULE-NAME builds a name
                        // containing "null" and is stored under a null key.
                        addToResourceBundles(
                                moduleName, ResourceBundle.getBundle(
                                        "com.pelmelio." + moduleName + ".ui." + moduleName + "Resources", getLocale(), classloader));
                    
                    } catch (MissingResourceException mre) {
                    	// A vendor jar with no matching bundle is reported and skipped; the
                    	// remaining jars still load.
                    	System.out.println(moduleName + " Resources Not Found!");
                    }

                }

            } catch (Exception ex) {
                // Any other failure on one jar is logged, and the loop moves on to the next jar.
                logException(ex);
            } finally {
                if (tempJar != null) {
                    try {
                        tempJar.close();
                    } catch (IOException ex1) {
                        logException(ex1);
                    }
                }
            }
        }
    }

    /**
     * Logs an exception through the log service, or prints it if there is none.
     */

    private static final void logException(Exception ex) {
        // When no LogService is registered, the stack trace is printed instead.
        LogService logService = (LogService) ServiceMgr.getService(
                LogService.class.getName());
        if(logService != null){
        	logService.logMessage(ex);
        }else{
        	ex.printStackTrace();
        }
    }

    private static final ResourceBundle getCommons() {
        // Loaded with the default class loader rather than the lib jar loader, so this bundle must
        // be on the application class path.
        if (commonBundle == null) {
            StringBuffer buff = new StringBuffer(BASE_NAME);
            buff.append("TCCommons");
            commonBundle = ResourceBundle.getBundle(buff.toString(),
                    getLocale());
        }
        return commonBundle;
    }

    private static final ResourceBundle getFramework() {
        // Same lazy pattern as getCommons, for com.pelmelio.ui.Framework.
        if (frameworkBundle == null) {
            StringBuffer buff = new StringBuffer(BASE_NAME);
            buff.append("Framework");
            frameworkBundle =
                    ResourceBundle.getBundle(buff.toString(), getLocale());
        }
        return frameworkBundle;
    }

    /**
     * Example: a key absent from every bundle, such as Title, makes this print a not-found line
     * and return !Title!.
     */
    public static String getString(String key) {
        String defaultString = '!' + key + '!';

        IModuleSystemDriver currentDriver = null;

        try {

            // A failure to get the driver is ignored and handled as if no module were selected.
            try {
                //get the current selected driver
                currentDriver = ModuleMgr.
                                                 getCurrentSelectedModuleSystemDriver();
            } catch (Exception e) {

            }

            //first check this driver to see if it has some resources to add
            try {
                if (null != currentDriver) {
                    // Tried first so that the selected module's text overrides the shared bundles;
                    // a missing key or an unknown module throws here and the search goes on.
                    return getString(key, currentDriver.getModuleName());
                }
            } catch (Exception e) {

            }

            try {
                // getBundle throws MissingResourceException when the bundle itself is absent, and
                // that is caught here the same way as a missing key.
                return getCommons().getString(key);
            } catch (MissingResourceException ex) {
                // no such key in common bundle, try framework bundle.
            }

            try {
                return getFramework().getString(key);
            } catch (MissingResourceException ex) {
                // no such key in framework bundle, try all modules one by one
                Collection moduleNames = getModuleNames();
                // Iteration follows HashMap order, so when several modules define the key, which
                // one wins is not fixed.
                for (Iterator iter = moduleNames.iterator(); iter.hasNext(); ) {
                    String moduleName = (String) iter.next();
                    ResourceBundle cBundle;

                    //No Need to look in the current selected module if its not null
                    //(it was checked above)

                    if ((null == currentDriver) ||
                        !currentDriver.getModuleName().equals(moduleName)) {
                        // The selected module was already tried above, so it is skipped here.
                        cBundle = (ResourceBundle) getResourceBundles().
                                  get(moduleName);

                    } else {
                        continue;
                    }
                    try {
                        return cBundle.getString(key);
                    } catch (MissingResourceException ex2) {
                        // no such key in this bundle, continue
                    }
                }
            }
        } catch (Exception e) {
            // An unexpected error in any step ends the search and falls through to the default
            // string.
            logException(e);
        }

        System.out.println("RES MANAGER: " + key + " NOT FOUND");

        return defaultString;

    }

    public static String getString(String key, String moduleName) {
        // Makes sure discovery has run before the map is read.
        if (instance == null) {
            getInstance();
        }
        return getString(key, (ResourceBundle)
                         getResourceBundles().get(moduleName));
    }

    /**
     * Example: if the LINUX bundle holds key X, getString(X, OSType.LINUX) returns its value; an
     * OS with no bundle, or a missing key, gives !X!.
     */
    public static String getString(String key, OSType os) {
        String s = '!' + key + '!';
        ResourceBundle bundle = (ResourceBundle) getOSbundles().get(os);
        if (bundle != null) {
            try {
                s = bundle.getString(key);
            } catch (java.util.MissingResourceException ex) {
                // key not found
            } catch (Exception e) {
                logException(e);
            }
        }
        return s;
    }

    private static HashMap getOSbundles() {
        // Built once as five lookups of the same base name com.pelmelio.ui.OSResources, each with
        // a locale whose variant is the OS name, so properties files can differ by OS variant.
        if (osBundles == null) {
            osBundles = new HashMap(5);
            osBundles.put(OSType.AIX,
                          ResourceBundle.getBundle(BASE_NAME + "OSResources",
                    getOSLocale("AIX")));
            osBundles.put(OSType.LINUX,
                          ResourceBundle.getBundle(BASE_NAME + "OSResources",
                    getOSLocale("LINUX")));
            osBundles.put(OSType.SOLARIS,
                          ResourceBundle.getBundle(BASE_NAME + "OSResources",
                    getOSLocale("SOLARIS")));
            osBundles.put(OSType.WINDOWS,
                          ResourceBundle.getBundle(BASE_NAME + "OSResources",
                    getOSLocale("WINDOWS")));
            osBundles.put(OSType.ZOS,
                          ResourceBundle.getBundle(BASE_NAME + "OSResources",
                    getOSLocale("ZOS")));
        }
        return osBundles;
    }

    /**
     * Takes its language from the current locale and uses the OS name as the variant.
     */
    private final static Locale getOSLocale(String varient) {
        Locale locale = getLocale();
        return new Locale(locale.getLanguage(),
                          locale.getLanguage(),
                          varient);
    }

    public static String getString(String key, ResourceBundle bundle) {
        // A missing key throws MissingResourceException, which the callers here catch.
        return bundle.getString(key);
    }

    private final static Object addToResourceBundles(String module,
            ResourceBundle bundle) {
        // HashMap.put replaces and returns any earlier bundle under the same name, so the last jar
        // scanned with a given module name wins.
        return getResourceBundles().put(module, bundle);
    }

    public static Collection getModuleNames() {
        // A view backed by the current map; the first call triggers discovery.
        return getResourceBundles().keySet();
    }

    private static HashMap getResourceBundles() {
        // getInstance builds the manager, and so runs discovery, on first use.
        if (getInstance() != null) {
            return resourceBundles;
        }
        return null;
    }
}
