/*
 * Builds a Swing panel by loading a class named at runtime and calling its no-argument
 * constructor. A null or empty name, a class that cannot be found, and a class that is
 * inaccessible or cannot be instantiated are logged through the LogService and give a null result
 * instead of an exception, so callers must check for null.
 */
package com.pelmelio.framework.filters;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import javax.swing.JPanel;

public class FilterPanelFactory {


    public FilterPanelFactory(){

    }

    public static JPanel CreateFilterPanel(String className) {
        JPanel filterPnl = null;
        Class cls;

        if (null == className) {
            String msg = "className cannot be null.";
            logException(msg, new IllegalArgumentException(msg));
            return null;
        }


        if (className.equals("")) {
            String msg = "className cannot be empty.";
            logException(msg, new IllegalArgumentException(msg));
            return null;
        }

        try {
            cls = Class.forName(className);
            // Only the three exceptions below are caught, so a class that is not a JPanel raises
            // ClassCastException to the caller.
            filterPnl = (JPanel) cls.newInstance();

        } catch (java.lang.ClassNotFoundException cnfe) {
            String msg = "Unable to find class: " + className;
            logException(msg, cnfe);

        } catch (IllegalAccessException iae) {
            logException(null, iae);

        } catch (InstantiationException ie) {
            logException(null, ie);
        }

        return  filterPnl;

    }


    /**
     * The message, when given, is logged at level 1 before the exception itself.
     */
    private static void logException(String msg, Exception e) {
        LogService logService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");

        if (null != msg) {
            logService.logMessage(msg, 1);
        }
        logService.logMessage(e);
    }

}
