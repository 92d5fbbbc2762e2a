package com.pelmelio.ui;

import java.util.ResourceBundle;

/**
 * This class defines the constants that are used in this package. 
 */
public final class Konstants
{
    public static final String Common_Product_Build_Number = "421";
    /**
     * Loaded once when the class initialises; a missing bundle makes the class unusable.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.pelmelio.ui.Res");
    
    /**
    * @param id
    *            is the name of the property
    * @return the resource string for the given name
    */
    public static String getResourceBundleString (String id)
    {
        return res.getString(id);
    }
    
    public static String getString(String id) {
        // Unlike getResourceBundleString, a missing key falls back to the id itself rather than
        // throwing.
        String str = ""; 

        try {
            str = res.getString(id);
        }
        catch (Exception ex)
        {
            str = id;
        }
        return(str);
    }    
}
