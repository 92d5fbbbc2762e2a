package com.gardaria.jloox;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the library, read from the com.gardaria.jloox.resources.Resources bundle.
 */
public class Resources {

    /**
     * Stays null when the bundle is missing. get then returns the default for every key.
     */
    private static ResourceBundle _resources;

    static {
        try {
            // A missing bundle is only reported, so the class still loads and every text falls
            // back to its default.
            _resources = ResourceBundle.getBundle("com.gardaria.jloox.resources.Resources");
        }
        catch (MissingResourceException e) {
            System.err.println("com.gardaria.jloox.resources.Resources.properties not found");
        }
    }

    /** Returns the text of the given key, or <code>def</code> when there is none. */
    public static String get(String key, String def) {
        try {
            return _resources == null ? def : _resources.getString(key);
        }
        catch (MissingResourceException e) {
            return def;
        }
    }
}
