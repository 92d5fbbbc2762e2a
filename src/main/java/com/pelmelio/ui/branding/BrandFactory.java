package com.pelmelio.ui.branding;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * BrandFactory implements a singleton that provides access to Branding 
 * information for a product.
 * It is typically initialized by passing a vendor string and a product string
 * to the static getFirstInstance. This creates and returns the singleton
 * object initialized with branding information for the specified vendor and 
 * product. Subsequent access to the singleton is provided via the getInstance
 * method.
 * <p>
 * Internally, this functions by loading and querying a ResourceBundle that
 * contains branding strings.  The name of the ResourceBundle is derived from
 * vendor and product qualifiers passed to the getFirstInstance method.
 * Different versions of the bundle are included for different vendors and 
 * products.  This provides a way to get completely different branding on an
 * entire product or application, while using only one copy of the application
 * and one copy of the branding code.
 */
public final class BrandFactory {
    /** vendor and product qualified bundle basename. */
    public static final String BUNDLE_BASENAME = "com.pelmelio.ui.branding.BrandingBundle";
    /** BrandFactory singleton instance. */
    private static BrandFactory theInstance = null;
    /** ResourceBundle containing branding strings. */
    private static ResourceBundle theBundle = null;

    /**
     * Return the (singleton) instance of the BrandFactory.
     * This may be called only once during the life of the application. It 
     * initalizes the instance. Subsequent calls to create the instance will
     * be ignored.
     * 
     *@param vendorKey the unique vendor TLAs.
     *@param productKey product product TLAs.
     *@return the initialized BrandFactory instance.
     *@throws IllegalArgumentException if bundle key is unknown.
     */
    static public BrandFactory getFirstInstance(final String vendorKey,final String productKey) throws IllegalArgumentException
    {
        // Only the first call's keys take effect; later calls with other keys are not checked and
        // silently get the bundle already loaded. The null check and assignment are not
        // synchronized, so two threads racing on first use can each build an instance.
        if (null == theInstance)
        {
        // If the constructor throws, theInstance stays null, so a later call may try again with
        // other keys.
        theInstance = new BrandFactory(vendorKey,productKey);
        }
        // Going through getInstance keeps a single return path; theInstance is non-null here
        // unless the constructor threw.
        return getInstance();
    }
    /**
     * Get the (singleton) instance of the BrandFactory.
     *@return the BrandFactory.
     *@throws IllegalStateException of getFIrstInstance has not been called.
     */
    static public BrandFactory getInstance() throws IllegalStateException
    {
     // Nothing here creates the instance lazily; without a prior successful getFirstInstance every
     // caller gets this exception.
     if (null == theInstance)
        throw new IllegalStateException ( "getFistInstance must be called to initialize this object" ) ;
     return theInstance;
    }
    /**
     * Constructor - private. 
     * The constructor is private. This object is a singleton, so need 
     * to avoid any redundant instansiation.
     *@param vendorKey the unique vendor TLAs.
     *@param productKey product product TLAs.
     *@throws IllegalArgumentException if bundle key is unknown.
     */
    private BrandFactory(final String vendorKey,final String productKey) throws IllegalArgumentException
    {
        super();
        // Null keys are rejected early because the Locale constructor used below would throw a
        // NullPointerException and lose the vendor/product context in the message.
        if ((null == vendorKey) || (null == productKey))
           throw new IllegalArgumentException("vendor/product keys cannot be null");

        //all calls to get bundle parts will fail if we don't have the right
        // branding bundle - unlike a 'normal' bundle, can't chain to a base english version
        // so die hard.
        try
        {//fixed basename, locale gives vendor/product variants
            // The vendor key goes in the language slot and the product key in the country slot.
            // For example "pelmelio" and "SPACEFINDER" resolve to
            // BrandingBundle_pelmelio_SPACEFINDER, since Locale lower-cases the language and
            // upper-cases the country.
            theBundle = ResourceBundle.getBundle(BUNDLE_BASENAME,new Locale(vendorKey,productKey));
            // The static field is shared by all instances, so the bundle is stored even though the
            // object is meant to be a singleton.
            if (null == theBundle) throw new Exception(); //allow catch to produce message
        } catch ( Exception e )
        {
            // The exception text is appended directly after the product key with no separator.
            String estr = "Unable to load a bundle for " + 
                            vendorKey + ", " + productKey +
                             e.toString(); 
            // Every failure, including MissingResourceException, comes back as
            // IllegalArgumentException, which matches the declared contract for unknown keys.
            throw new IllegalArgumentException(estr);
        }
    }
    /**
     * Return the name of the product as a string.
     *@return the product title.
     */
    public String getProductName()
    {
        // These getters never throw for a missing key; they return "" instead, so callers must
        // treat an empty string as "not branded".
        return protectedGetString("productName");
    }
    /**
     * Return a string representing the product version.
     *@return the product version.
     */
    public String getProductVersion()
    {
        return protectedGetString("productVersion");
    }
    /**
     * Return a simple, non-whitespace version of the product name.
     * May be used in composing things like console messages and file names.
     * @return the app launch name as a word.
     */
    public String getProductLaunchName()
    {
        return protectedGetString("productLaunchName");
    }
    /**
     * Return a simple, non-whitespace version of the previous product name.
     * May be used in composing things like console messages and file names.
     * @return the app launch name as a word.
     */
    public String getPreviousProductLaunchName()
    {
        return protectedGetString("previousProductLaunchName");
    }
    /**
     * Return the name of the vendor as a string.
     * Often the same as the copyrightHolderName, but might be different when 
     * a product is sold by one company and later resold by another.
     *@return the vendor title.
     */
    public String getVendorName()
    {
        return protectedGetString("vendorName");
    }
    /**
     * Return the name of the copyright holder as a string.
     * There is one copyright on the product and one copyright holder.
     *@return the copyright holder title.
     */
    public String getCopyrightHolderName()
    {
        return protectedGetString("copyrightHolderName");
    }
    /**
     * Return part of the vendor street address, line1.
     * This is typically the street address line used for correspondence.
     *@return the vendor street address, line1.
     */
    public String getVendorStreet()
    {
        return protectedGetString("vendorStreet");
    }
    /**
     * Return part of the vendor street address, line2.
     * Typically contains the city, state and zip.
     *@return the vendor street address, line2.
     */
    public String getVendorCity()
    {
        return protectedGetString("vendorCity");
    }
    /**
     * Return part of the vendor's phone number.
     * A phone number to contact for things which don't have online support.
     * @return the vendor phone number.
     */
    public String getVendorTel()
    {
        return protectedGetString("vendorTel");
    }
    /**
     * Return part of the vendor's phone support number.
     * A phone number to contact when something is wrong - probably an 800 number.
     * @return the phone number for getting vendor support.
     */
    public String getVendorSupportTel()
    {
        return protectedGetString("vendorSupportTel");
    }
    /**
     * Return part of the vendor's internet URL.
     * @return the vendor's web site.
     */
    public String getVendorWebURL()
    {
        return protectedGetString("vendorWebURL");
    }
    /**
     * Return part of the vendor's support email address.
     * The address to get help via email.
     * @return the vendor's support email address.
     */
    public String getVendorSupportEmail()
    {
        return protectedGetString("vendorSupportEmail");
    }
    /**
     * Return part of the vendor's pricing web URL.
     * @return the vendor's pricing web site.
     */
    public String getVendorPricingWebURL()
    {
        // Not every bundle defines this key; BrandingBundle_asg_SPACEFINDER does not, and there
        // this returns "".
        return protectedGetString("vendorPricingWebURL");
    }
    /**
     * Return part of the vendor's licensing email address.
     * The address to get pricing info via email.
     * @return the vendor's licensing email address.
     */
    public String getVendorLicensingEmail()
    {
        // Also missing from BrandingBundle_asg_SPACEFINDER, so "" is returned there.
        return protectedGetString("vendorLicensingEmail");
    }
    /**
     * Return the basename of the online help jarfile.
     * Eg. if file is 'foo.jar', return 'foo'.
     * Used when composing online help support - ie. when executing
     * buss logic to show the jarfile, need to know its basename.
     *@return the jarfile basename.
     */
    public String getOnlineHelpJarFileBasename()
    {
        return protectedGetString("onlineHelpJarFileBasename");
    }
    /**
     * Return the name of the online helpset.
     * This is the filename part of the helpset string found within the 
     * onlineHelpJarFile. For example, xxxXX.hs. 
     * @return the online helpset name.
     */
	public String getOnlineHelpSetName() {
		return protectedGetString("onlineHelpSetName");
	}
    /**
     * Return the name for the Help menu item.
     *@return the Help menu item name.
     */
    public String getOnlineHelpMenuItemBasename()
    {
        // The method name and the bundle key differ; the key that must exist in each bundle is
        // "helpMenuItemName".
        return protectedGetString("helpMenuItemName");
    }    
    /**
     * Return the product accent color object.
     * Color should contrast with background color for effect. 
     * @return the Color instance.
     */
    public Color getForegroundAccentColor() 
    {
        //want my own untranslated val, so get obj directly
        return (Color)(theBundle.getObject("foregroundAccentColor"));
    }
    //branded icons - images which are pieces of the puzzle
    //because this is so repetive, all wrapped with error checking

    /**
     * Return the configured product desktop icon - Java style.
     * By Java style ( 72dpi), I mean the Windows icons - typically 16x16 - 
     * as opposed to high resolution Macintosh icons (eg. 64x64).
     * This is what the user will see on the desktop - for example XP - when he 
     * creates an icon for the product.  Or, what will appear in the frame 
     * border, or in the taskbar/portbar.
     * ATTENTION: this presumes a desktop like Windows, Linux or Java - rather
     * than that provided by Mac.
	 *@return the icon image.
	 */
	public ImageIcon getDesktopIcon(){
        return protectedGetIcon("desktopIconPath");
	}
    /**
     * Return the configured vendor about box graphic - Java style.
     * By Java style ( 72dpi), I mean the Windows icons - typically 16x16 - 
     * as opposed to high resolution Macintosh icons (eg. 64x64).
     * This might also be refered to as the vendor logo. Commonly this
     * appears once at the bottom of the product about box, but it might be
     * smaller and used elsewhere. By design, this logo is rectangular.
	 *@return the about box image icon.
	 */
	public ImageIcon getVendorAboutBoxGraphic(){
        return protectedGetIcon("vendorAboutBoxGraphicPath");
	}
    /**
     * Return the configured product about box graphic - Java style.
     * By Java style ( 72dpi), I mean the Windows icons - typically 16x16 - 
     * as opposed to high resolution Macintosh icons (eg. 64x64).
     * This might also be refered to as the product logo.
	 *@return the about box image.
	 */
	public ImageIcon getProductAboutBoxGraphic(){
        return protectedGetIcon("productAboutBoxGraphicPath");
	}
    /**
     * Return the configured product splash screen image - Java style.
     * By splash screen, I mean the image that pops up before the application 
     * itself appears.  Typically this happens during initialization. Its 
     * purpose is to let the user know something is happening during long
     * application initialization phases.
	 *@return the splash screen image icon.
	 */
	public ImageIcon getProductSplashScreenGraphic(){
        // BrandingBundle_asg_SPACEFINDER has no productSplashScreenGraphicPath, so this falls back
        // to an empty ImageIcon for that brand.
        return protectedGetIcon("productSplashScreenGraphicPath");
	}
    /**
     * Return the configured first panel image - Java style.
     * By Java style ( 72dpi), I mean the Windows icons - typically 16x16 - 
     * as opposed to high resolution Macintosh icons (eg. 64x64). By first
     * panel, I mean the image that pops up before the application 
     * itself appears.  Typically this happens during initialization. Its 
     * purpose is to let the user know something is happening during long
     * application initialization phases.  Or it is what the user sees when
     * the first panel appears.
     *@param configName the configuration being called.
	 *@return the first panel image, or null if it can't be found.
	 */
	public Image getInitialPanelGraphic(final String configName){
        // The key is the base key plus "." plus the configuration name; for example "TSF_Lite"
        // gives "productInitialPanelGraphicPath.TSF_Lite". A null configName gives ".null".
        String key = new StringBuffer("productInitialPanelGraphicPath")
            .append(".")
            .append(configName)
            .toString();
        // A missing key here throws MissingResourceException to the caller rather than returning
        // null. Only an unresolvable path or an unreadable image yields null.
        return protectedGetImage(key);
	}
    /**
     * Return the configured product 'no traffic' animation - Java style.
     * By Java style ( 72dpi), I mean the Windows icons - typically 16x16 - 
     * as opposed to high resolution Macintosh icons (eg. 64x64). By traffic,
     * I mean any type of action in the even of network traffic, db invocations,
     * etc. This is typically what the user sees when the product is configured
     * but not actively running things - resembles still traffic lights.
	 *@return the still traffic icon.
	 */
	public ImageIcon getProductNoTrafficStillGraphic(){
        return protectedGetIcon("productTrafficStillGraphicPath");
	}
    /**
     * Return the configured product 'traffic exists' animation - Java style.
     * By Java style ( 72dpi), I mean the Windows icons - typically 16x16 - 
     * as opposed to high resolution Macintosh icons (eg. 64x64). By traffic,
     * I mean any type of action in the even of network traffic, db invocations,
     * etc. This is typically what the user sees when the product is configured
     * and actively running things - resembles winking traffic lights.
	 *@return the animated traffic icon.
	 */
	public ImageIcon getProductTrafficExistAnimatedGraphic(){
        return protectedGetIcon("productTrafficAnimatedGraphicPath");
	}
    /*private get methods*/
    /**
     * Return an icon corresponding to a branded path key.
     * @param key what the caller uses to look up the branded icon in this bundle.
     * @return ImageIcon the icon.
     */
    private ImageIcon protectedGetIcon(String key) 
    {
        // A missing key, a missing resource, or a bad image all end in the catch, so callers
        // always receive a non-null icon.
        ImageIcon icon = null ;
        try
        {
            //get the embedded graphic path
            String imageFile = theBundle.getString(key);
            //get the URL to the image path resource
            URL iconUrl = getClass().getResource(imageFile);
            //return between the fires - if get fails, catch sets err and gets default
            icon = new ImageIcon(iconUrl);
        } catch (Exception ex )
        {
            // logException is called rather than the log service directly because that service may
            // not be registered yet during startup.
            logException(ex);
            //create a 'blank' icon to decouple callers from xxx problems as well
            icon = new ImageIcon();
        }
        // When the resource is found but the image data is bad, ImageIcon does not throw, so an
        // icon with no usable image can still come back from the try path.
        return icon;
    }
    /**
     * Return an Image corresponding to a branded path key.
     * @param key what the caller uses to look up the branded icon in this bundle.
     * @return Image the icon.
     */
    private Image protectedGetImage(String key) 
    {
        //get the embedded graphic path
        String imageFile = theBundle.getString(key);
        //get the URL to the image path resource
        URL iconUrl = getClass().getResource(imageFile);
        // getResource returns null for a path that is not on the classpath; that case returns null
        // quietly, without logging.
        if(iconUrl != null){
            //return between the fires - if get fails, then return null
            BufferedImage image_icon = null;
            // The ImageIO read may fail on data it cannot decode; on that failure the method still
            // returns null, not a placeholder.
            try{
                image_icon = ImageIO.read(iconUrl);
            } catch (Exception e){
                // Unlike logException, this call assumes the log service is present; a null
                // service here would throw a NullPointerException.
                LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
                ls.logMessage("Unable to load image for URL:" + imageFile, 1);
            }
            // ImageIO.read can also return null with no exception when no reader matches the
            // format.
            return image_icon;
        }
        else{
            return null;
        }
    }
    /**
     * Return a string corresponding to a branded key.
     * @param key what the caller uses to look up the branded string in this bundle.
     * @return String the branded string.
     */
    private String protectedGetString(String key)
    {
        // The bundle holds non-string values too, such as the accent Color, so getString on such a
        // key throws ClassCastException, which is caught here.
        String value = null;
        try
        {
            value  = theBundle.getString(key);
        } catch (Exception ex)
        {
            logException(ex);
            // Returning an empty string keeps UI text code from failing on null, while the logged
            // exception records which key was missing.
            value = "";//but don't quite eat it - at least everyone will know
        }
        return value;
    }
    /**
     * Write this exception to a log file, if possible.
	 * The log service may not be available during startup, etc.  If that's the
     * case, the stack trace is written via printStackTrace.
	 * @param e The exception to write to the log file.
	 */
	private void logException ( final Exception e )
	{
		//get the static log service	
		//unable to initialize variable until we return form the constructor, so do
		// it each time
		LogService localL = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
		// The service lookup is repeated on every call because the log service may not exist when
		// branding is first loaded.
		if (null != localL)
		{
			localL.logMessage(e);
		}
		else
		{
			// This fallback writes to stderr so that early failures are not lost.
			e.printStackTrace();
		}//end if LogService.
	}

}
