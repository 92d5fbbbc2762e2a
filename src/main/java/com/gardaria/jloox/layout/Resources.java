package com.gardaria.jloox.layout;

import com.gardaria.jloox.Lx;
import com.gardaria.jloox.LxConstants;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * This is a wrapper class to get resources such as strings and icons.
 * It uses the ressource bundle to retrieve them so you can open
 * this package to internalization.
 */

final class Resources implements LxConstants {

	/**************************************************
	 * Constructor.
	 **************************************************/

	private Resources() {
	}

	/**************************************************
	 * This hashtable is used to store the values of the resources the
	 * values are obtained by calling _resources.getString(key).
	 **************************************************/

	private static Hashtable _hash = new Hashtable();

	/**************************************************
	 * The static resource bundle for this package.
	 **************************************************/

	private static ResourceBundle _resources;

	private static ClassLoader _loader;

	/**************************************************
	 * Static initialisation.
	 **************************************************/

	static Class resourcesClass;

	static {
		// The class object is cached in a static field; on first load it is null, so it is looked
		// up by name and stored for later use.
		Class cls = resourcesClass;

		if (cls == null) {
			try {
				cls = Class.forName("com.gardaria.jloox.layout.Resources");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			resourcesClass = cls;
		}
		// Resources are loaded through the loader of this class; getURL falls back to the system
		// loader only when this is null, as for bootstrap classes.
		_loader = cls.getClassLoader();

		/*
		 * The package name.
		 */

		final String pkg = "com/gardaria/jloox".replace('/', '.');

		/*
		 * The name of the resource bundle.
		 */

		final String bundle_name = new StringBuffer(String
				.valueOf(pkg)).append(
				".layout.resources.Resources").toString();

		/*
		 * Try to get the resource bundle.
		 * If we can't get it, we can't use the package at all, so we abort.
		 */

		try {
			Locale locale = Locale.getDefault();

			// For a locale with no matching file, getBundle falls back to the default-locale
			// bundle and then the base bundle.
			_resources = ResourceBundle.getBundle(bundle_name, locale);
		}
		catch (MissingResourceException e) {
			System.err
					.println(new StringBuffer(String.valueOf(bundle_name)).append(
							".properties not found").toString());
			// Without the bundle no string lookup can work, so a missing bundle ends the whole JVM
			// here rather than failing later on a null bundle.
			System.exit(1);
		}

		/*
		 * Add the version info as a system property.
		 */

		try {
			// Setting the property can be refused under a security manager; the failure is ignored
			// because the version property is optional.
			System.setProperty("jloox.version", "3.0.0");
		}
		catch (SecurityException e) {
		}
	}

	/**************************************************
	 * Gets the string associated with the key "key".
	 * If not found, it returns "def".
	 **************************************************/

	public static String get(String key, String def) {
		/*
		 * If we have a value for this key already in the hash table, just
		 * return it. Otherwise we will retrieve it in the resource file.
		 */

		String val = (String) _hash.get(key);

		// Only values found in the bundle are cached; a missing key is looked up again on every
		// call and always gives the caller's default.
		if (val != null)
			return val;

		/*
		 * Ask the resource for an object associated with the given key.
		 */

		try {
			String retval = _resources.getString(key);

			/*
			 * Put it in the hashtable.
			 */

			if (retval != null)
				_hash.put(key, retval);

			/*
			 * Return the value
			 */

			return (retval != null) ? retval : def;
		}
		catch (MissingResourceException e) {
			// A missing key is not an error here; the caller's default is returned, and it may be
			// null.
			return def;
		}
	}

	/**************************************************
	 * Gets the Icon image with the given resource name.
	 * If not found or not an icon, it returns null.
	 **************************************************/

	public static Icon getIcon(String name) {
		try {
			// A null image makes the ImageIcon constructor throw; that is caught below so the
			// method returns null.
			return new ImageIcon(getImage(name));
		}
		catch (Exception e) {
		}
		return null;
	}

	/**************************************************
	 * Gets the Image image with the given resource name.
	 * If not found or not an image, it returns null.
	 **************************************************/

	public static Image getImage(String name) {
		if (name == null) {
			return null;
		}

		try {
			return Lx.getImage(getURL(name));
		}
		catch (Exception e) {
		}

		return null;
	}

	/**************************************************
	 * Gets the URL with the given resource name.
	 * If not found, it returns null.
	 **************************************************/

	public static URL getURL(String name) {
		if (_loader != null) {
			return _loader.getResource(name);
		}
		else {
			return ClassLoader.getSystemResource(name);
		}
	}
}
