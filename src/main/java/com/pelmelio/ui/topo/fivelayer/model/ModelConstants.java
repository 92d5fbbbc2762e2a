package com.pelmelio.ui.topo.fivelayer.model;

/**
 * String pieces used to build and parse keys and tooltips; keys produced with these must keep the
 * same separators to stay matchable.
 */
public final class ModelConstants
{

    /**
     * The default value for a member variable.
     */
    public static final String 
	STRING_UNINIT = "uninitialized"; //$NON-NLS-1$

    /**
     * String representation of the value 'true'.
     */
    public static final String
	STRING_TRUE = "true"; //$NON-NLS-1$

    /**
     * String representation of the value 'false'.
     */
    public static final String
	STRING_FALSE = "false"; //$NON-NLS-1$

    /**
     * Label for an integer that has been marked as
     * uninitialized.
     */
    public static final String
	STRING_INT_UNKNOWN = "-1"; //$NON-NLS-1$

    /**
     * Used in providing a uniqueID
     */
    public static final String
	COMMA_CHAR = ","; //$NON-NLS-1$
    /**
     * Used in providing a uniqueID
     */
    public static final String
	DOT_CHAR = "."; //$NON-NLS-1$

    /**
     * Used in providing a uniqueID
     */
    public static final String
	EQUALS_CHAR = "="; //$NON-NLS-1$

    /**
     *  Used in debug
     */
    public static final String
	NEWLINE_CHAR = "\n"; //$NON-NLS-1$

    /**
     *  Used in parsing network address/port
     */
    public static final String
	COLON_CHAR = ":"; //$NON-NLS-1$

    /**
     *  Used in constructing tooltip text.
     */
    public static final String
	SPACE_CHAR = " "; //$NON-NLS-1$


    // Keep this class from ever being instantiated
    private ModelConstants()
	{
	}
    
}
