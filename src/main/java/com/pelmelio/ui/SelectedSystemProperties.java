package com.pelmelio.ui;

import com.pelmelio.modules.IModuleSystemDriver;
import com.pelmelio.modules.ModuleMgr;

import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

/**
 * An extension of the <code>Properties</code> class that keeps the keys
 * ordered as they are added. Used for display.
 */

public class SelectedSystemProperties extends Properties {

    /**
     * The keys in insertion order. A key goes in only on its first put, so overwriting a value
     * keeps its original position.
     */
    private ArrayList keys = new ArrayList();

    /**
     * The instance is filled straight away from the selected module driver; with no system
     * selected it stays empty.
     */
    public SelectedSystemProperties() {
        super();
        updateSystemProperties();
    }

    public Object put(Object key, Object val) {
        Object o = super.put(key, val);
        if (o == null) {
            keys.add(key);
        }
        return o;
    }

    /**
     * A key is dropped from the order list only if it was really present.
     */
    public Object remove(Object key) {
        Object o = super.remove(key);
        if (o != null) {
            keys.remove(key);
            System.out.print("actual");
        }
        System.out.println("remove");
        return o;
    }

    public void clear() {
        super.clear();
        keys.clear();
        System.out.println("clear");
    }

    /**
     * Return an array of type String[], ordered as put.
     * @return the keys of the properties, in order
     */
    public String[] orderedKeys() {
        return (String[]) keys.toArray(new String[0]);
    }

    public void updateSystemProperties() {
        // Map keys and values must be Strings, or the casts below throw ClassCastException.
        // No system selected (ModuleMgr answers null then, and callers must check): no properties.
        IModuleSystemDriver driver = ModuleMgr.getCurrentSelectedModuleSystemDriver();
        if (driver == null) {
            return;
        }
        Map propertyMap = driver.getSystemInfoPropertyMap();
        for (Object key : propertyMap.keySet()) {
            String value = (String) propertyMap.get(key);
            setProperty((String) key, value);
        }
    }

}
