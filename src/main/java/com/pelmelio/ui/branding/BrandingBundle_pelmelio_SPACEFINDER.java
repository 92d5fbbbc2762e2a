package com.pelmelio.ui.branding;

import java.awt.Color;
import java.util.ListResourceBundle;

/**
 * Branding strings and graphics for the SpaceFinder product.
 * @see com.pelmelio.ui.branding.BrandFactory
 */

public class BrandingBundle_pelmelio_SPACEFINDER extends ListResourceBundle 
{


	
	/** Pairs of keys and translations. */
	protected static final Object[][] contents = {
		{"productName", "TSF"}, 
		{"productVersion", "2.1.1"}, 
		{"vendorName", "Brightfield Software Inc."}, 
		{"copyrightHolderName", "Brightfield Software Inc."},
		{"productLaunchName", "TSF2_1"}, 
		{"previousProductLaunchName", "TSF2_1"}, 
		{"vendorStreet", "200 Example Street, Suite 100"}, 
		{"vendorCity", "Exampleville, ST 00000"}, 
		{"vendorTel", "555-0110"}, 
		{"vendorSupportTel", "1-800-555-0111"}, 
		{"vendorWebURL", "www.vendor-one.example"}, 
		{"vendorSupportEmail", "support@vendor-one.example"}, 
		{"onlineHelpSetName", "sfHelp"}, 
		{"vendorPricingWebURL", "www.vendor-one.example/licensing.html"},
		{"vendorLicensingEmail", "licensing@vendor-one.example"},		
		{"onlineHelpJarFileBasename", "sfHelp"}, 
		{"helpMenuItemName", "Help"},

 		{"foregroundAccentColor", new Color(55 ,98, 126, 255)},
		/*icons and graphics */
		{"desktopIconPath", "/com/pelmelio/ui/image/branded/PelmeLio/pelmelio_16.png"},
		{"vendorAboutBoxGraphicPath", "/com/pelmelio/ui/image/branded/PelmeLio/aboutSNtc.gif"},
		{"productAboutBoxGraphicPath", "/com/pelmelio/ui/image/branded/PelmeLio/aboutSNsf.gif"},
		{"productSplashScreenGraphicPath", "/com/pelmelio/ui/image/branded/PelmeLio/TC_stacked_transparent.gif"},
		/*per-configuration initial panel graphics */
		{"productInitialPanelGraphicPath.TSF_Default", "/com/pelmelio/ui/image/branded/PelmeLio/TSF_Engine_splash.jpg"},
		{"productInitialPanelGraphicPath.TSF_Express", "/com/pelmelio/ui/image/branded/PelmeLio/TSF_Express_splash.jpg"},
		{"productInitialPanelGraphicPath.TSF_Lite", "/com/pelmelio/ui/image/branded/PelmeLio/TSF_Lite_splash.jpg"},
		{"productInitialPanelGraphicPath.TSF_ZExpress", "/com/pelmelio/ui/image/branded/PelmeLio/TSF_zExpress_splash.jpg"},
		{"productInitialPanelGraphicPath.TSF_Professional", "/com/pelmelio/ui/image/branded/PelmeLio/TSF_Professional_splash.gif"},
		{"productTrafficStillGraphicPath", "/com/pelmelio/ui/image/branded/PelmeLio/tc_still.gif"},
		{"productTrafficAnimatedGraphicPath", "/com/pelmelio/ui/image/branded/PelmeLio/tc_anima.gif"}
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
		// This class is selected by the vendor/product pair pelmelio, SPACEFINDER. It has no
		// unsuffixed productInitialPanelGraphicPath, so an unknown configuration name makes
		// getInitialPanelGraphic throw.
		return contents;
	}
	
	

}
