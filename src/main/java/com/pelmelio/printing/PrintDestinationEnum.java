/*
 * Type-safe constants for report destinations: two fixed instances, TO_PRINTER and TO_SCREEN, with
 * a private constructor so no others can be made. toString returns the label in strings at the
 * matching index constant, so TO_SCREEN gives "Screen" and TO_PRINTER gives "Printer"; the getters
 * expose the shared count, name and label array both per instance and statically.
 */
package com.pelmelio.printing;

/************************************************************************************
 * Print destinations.
 ************************************************************************************/
public final class PrintDestinationEnum
{
    protected static int numTypes = 3;

    protected static String name = "PrintDestinationEnum";

    protected static String[] strings =
    { "Screen", "Printer", "HTML", "pdf" };

    public static final int TO_SCREEN_INDEX = 0;

    public static final int TO_PRINTER_INDEX = 1;

    public static final PrintDestinationEnum TO_PRINTER = new PrintDestinationEnum();

    public static final PrintDestinationEnum TO_SCREEN = new PrintDestinationEnum();

    private PrintDestinationEnum()
    {}

    public int getNumTypes()
    {
        return numTypes;
    }

    public String getName()
    {
        return name;
    }

    public String[] getStrings()
    {
        return strings;
    }

    public static int getStaticNumTypes()
    {
        return numTypes;
    }

    public static String getStaticName()
    {
        return name;
    }

    public static String[] getStaticStrings()
    {
        return strings;
    }

    public String toString()
    {
        String ret = null;
        // equals is not overridden, so both checks compare identity against the two constants and
        // leave null for any other instance.
        if (this.equals( TO_PRINTER ))
        {
            ret = strings[TO_PRINTER_INDEX];
        }
        if (this.equals( TO_SCREEN ))
        {
            ret = strings[TO_SCREEN_INDEX];
        }
        return ret;
    }
}
