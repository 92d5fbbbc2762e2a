package com.pelmelio.ui.branding;

import java.awt.Color;
import java.util.ListResourceBundle;

/**
 * Branding strings and graphics for one vendor's SpaceFinder product.
 * @see com.pelmelio.ui.branding.BrandFactory
 */

public class BrandingBundle_asg_SPACEFINDER extends ListResourceBundle 
{


	
	/** Pairs of keys and translations. */
	protected static final Object[][] contents = {
		{"productName", "TSF"}, 
		{"productVersion", "2.1.1"}, 
		{"vendorName", "Harborpoint Systems"}, 
		{"copyrightHolderName", "Brightfield Software Inc."},
		{"productLaunchName", "TSF2_1"}, 
		{"previousProductLaunchName", "SpaceFinder4_4"}, 
		{"vendorStreet", "100 Sample Avenue"}, 
		{"vendorCity", "Sampletown, ST USA 00000"}, 
		{"vendorTel", "555-0100"}, 
		{"vendorSupportTel", "1-800-555-0101(US/CA), 001-800-555-0102(Mex)"}, 
		{"vendorWebURL", "http://www.vendor-two.example/support/support.asp"}, 
		{"vendorSupportEmail", "support@vendor-two.example"}, 
		{"onlineHelpSetName", "sfHelp"}, 
		{"onlineHelpJarFileBasename", "sfHelp1"}, 
		{"helpMenuItemName", "Help"},
 		{"foregroundAccentColor", new Color(55 ,98, 126, 255)},

		/*icons and graphics */
		{"desktopIconPath", "/com/pelmelio/ui/image/branded/ASG/ASG16x16.gif"},
		{"vendorAboutBoxGraphicPath", "/com/pelmelio/ui/image/branded/ASG/ASG175x50.gif"},
		{"productAboutBoxGraphicPath", "/com/pelmelio/ui/image/branded/PelmeLio/aboutSNsf.gif"},
		/*per-configuration initial panel graphics, else default */
		{"productInitialPanelGraphicPath.TSF_Default", "/com/pelmelio/ui/image/branded/ASG/Splash_SpaceFinder.jpg"},
		{"productInitialPanelGraphicPath.TSF_Express", "/com/pelmelio/ui/image/branded/ASG/Splash_SpaceFinder.jpg"},
		{"productInitialPanelGraphicPath.TSF_Lite", "/com/pelmelio/ui/image/branded/ASG/Splash_SpaceFinder.jpg"},
		{"productInitialPanelGraphicPath.TSF_ZExpress", "/com/pelmelio/ui/image/branded/ASG/Splash_SpaceFinder.jpg"},
		{"productInitialPanelGraphicPath.TSF_Professional", "/com/pelmelio/ui/image/branded/ASG/Splash_SpaceFinder.jpg"},
		{"productInitialPanelGraphicPath", "/com/pelmelio/ui/image/branded/ASG/Splash_SpaceFinder800x600.jpg"},

		{"productTrafficStillGraphicPath", "/com/pelmelio/ui/image/branded/ASG/ASG_SFWBTrafficIconStill.gif"},
		{"productTrafficAnimatedGraphicPath", "/com/pelmelio/ui/image/branded/ASG/ASG_SFWBTrafficIconAnimated.gif"}
	};

	/**
	 * Returns the pairs of keys, translations of the branding strings.
	 * Normally, java ResourceBundles are designed to server localized strings.
	 * This very different usage of ResourceBundles is to provide quick, simple
	 * branding services to an app that allows the product-owning vendor to 
	 * add their own branding to a generic product. The BrandFactory class 
	 * enforces this usage.
	 * @return the bundle contents.
	 * @see com.pelmelio.ui.branding.BrandFactory
	 */
	public Object[][] getContents() 
	{
		// ResourceBundle.getBundle picks this class only when the locale built from vendor "asg"
		// and product "SPACEFINDER" matches this name exactly. The shared array is returned
		// without copying, so callers must not change it.
		return contents;
	}
	
	

}
