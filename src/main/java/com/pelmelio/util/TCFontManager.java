package com.pelmelio.util;

import java.awt.Font;

/**
 * <p>The TCFontManager class defines application wide fonts.</p>
 * <p>TCFontManager class define the methods createStandardFont and createMicroFont 
 * to create appecation wide fonts.
 */

public abstract class TCFontManager
{

    //  Generic micro font.
    protected static final String microFontName = "Dialog";
    protected static final int microFontSize = 9;
    protected static final String tinyFontName = "Dialog";
    protected static final int tinyFontSize = 10;
    protected static final int defaultFontSize = 11;

    //  The application standard font.
    protected static final String StandardFontName = "SanSerif";
    protected static final int StandardFontSize = 12;
    protected static final int LargeStandardFontSize = 16;

    //  The table data font.
    protected static final String tableDataFontName = "TimesRoman";
    protected static final int tableDataFontSize = 12;

             
    /**
     * Create the large standard font. The font
     * is created as a bold.
     */
    public static Font createLargeStandardFont()
    {
        // Bold at size 16; the standard font at size 12 shares its face name.
        return (new Font(StandardFontName, Font.BOLD, LargeStandardFontSize));
    }

    /**
     * Create the standard font. The font
     * is created as a bold.
     */
    public static Font createStandardFont()
    {
        // Bold is the default style; callers wanting another style go through the protected
        // overload, which only subclasses or this package can reach.
        return(createStandardFont(Font.BOLD));
    }

    /**
     * Create the standard font.
     *
     * @param fontStyleCode Font style code (bold, italic, etc.). @see java.awt.Font.
     */
    protected static Font createStandardFont(int fontStyleCode)
    {
        // The size is always 12 here; only the style varies.
        return (new Font(StandardFontName, fontStyleCode, StandardFontSize));
    }

    /**
     * Create the micro font. The font
     * is created as a bold.
     */
    public static Font createMicroFont()
    {
        // Size 9 "Dialog", the smallest of the fonts made here; bold unless a style is passed to
        // the overload.
        return(createMicroFont(Font.BOLD));
    }

    /**
     * Create the micro font.
     *
     * @param fontStyleCode Font style code (bold, italic, etc.). @see java.awt.Font.
     */
    public static Font createMicroFont(int fontStyleCode)
    {
        // Any java.awt.Font style code may be passed, such as Font.BOLD | Font.ITALIC.
        return (new Font(microFontName, fontStyleCode, microFontSize));
    }

 
    /**
     * Create the tiny font. The font
     * is created as a bold.
     */
    public static Font createTinyFont()
    {
        // Size 10 "Dialog", one step above the micro font and one below the unused default size of
        // 11.
        return(createTinyFont(Font.BOLD));
    }

    /**
     * Create the tiny font.
     *
     * @param fontStyleCode Font style code (bold, italic, etc.). @see java.awt.Font.
     */
    public static Font createTinyFont(int fontStyleCode)
    {
        return (new Font(tinyFontName, fontStyleCode, tinyFontSize));
    }

    /**
     * Create the table data font.
     */
    public static Font createTableDataFont()
    {
        // The only font made plain, so table cells set apart from the bold labels and headings.
        return new Font(tableDataFontName, Font.PLAIN, tableDataFontSize);
    }
}
