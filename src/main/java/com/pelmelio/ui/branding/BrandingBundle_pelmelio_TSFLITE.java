package com.pelmelio.ui.branding;

import java.awt.Color;
import java.util.ListResourceBundle;

/**
 * This class is selected by the pair pelmelio, TSFLITE. It has no class-level javadoc, but it
 * must define every key BrandFactory asks for, because there is no parent bundle to fall back to.
 */
public class BrandingBundle_pelmelio_TSFLITE extends ListResourceBundle {


	
	/** Pairs of keys and translations. */
	protected static final Object[][] contents = {
		{"productName", "TSF"},
		{"productVersion", "Lite"},
		{"vendorName", "Brightfield Software Inc."}, 
		{"copyrightHolderName", "Brightfield Software Inc."},
		{"productLaunchName", "TSF_LITE"},	/*used to compose unique OS names */
		{"previousProductLaunchName", "SpaceFinder4_4"},
		{"vendorStreet", "200 Example Street, Suite 100"}, 
		{"vendorCity", "Exampleville, ST 00000"}, 
		{"vendorTel", "555-0110"}, 
		{"vendorSupportTel", "1-800-555-0111"}, 
		{"vendorWebURL", "www.vendor-one.example"}, 
		{"vendorSupportEmail", "support@vendor-one.example"}, 
		{"vendorPricingWebURL", "www.vendor-one.example/licensing.html"},
		{"vendorLicensingEmail", "licensing@vendor-one.example"},
		{"onlineHelpSetName", "tsf_lite"}, 
		{"onlineHelpJarFileBasename", "liteHelp"}, 
		{"helpMenuItemName", "Help"},
 		{"foregroundAccentColor", new Color(55 ,98, 126, 255)},
		/*icons and graphics */
		{"desktopIconPath", "/com/pelmelio/ui/image/branded/PelmeLio_Lite/pelmelio_16_Lite.png"},
		{"vendorAboutBoxGraphicPath", "/com/pelmelio/ui/image/branded/PelmeLio/aboutSNtc.gif"},
		{"productAboutBoxGraphicPath", "/com/pelmelio/ui/image/branded/PelmeLio_Lite/aboutSNsf-Lite.gif"},
		{"productSplashScreenGraphicPath", "/com/pelmelio/ui/image/branded/PelmeLio/TC_stacked_transparent.gif"},
		/*per-configuration initial panel graphics, else default */
		{"productInitialPanelGraphicPath.TSF_Default", "/com/pelmelio/ui/image/branded/PelmeLio/welcome_screen.gif"},
		{"productInitialPanelGraphicPath.TSF_Express", "/com/pelmelio/ui/image/branded/PelmeLio_Lite/welcome_screen_Lite.gif"},
		{"productInitialPanelGraphicPath.TSF_Lite", "/com/pelmelio/ui/image/branded/PelmeLio_Lite/welcome_screen_Lite.gif"},
		{"productInitialPanelGraphicPath.TSF_ZExpress", "/com/pelmelio/ui/image/branded/PelmeLio_Lite/welcome_screen_Lite.gif"},
		{"productInitialPanelGraphicPath.TSF_Professional", "/com/pelmelio/ui/image/branded/PelmeLio_Lite/welcome_screen_Lite.gif"},
		{"productInitialPanelGraphicPath", "/com/pelmelio/ui/image/branded/PelmeLio_Lite/welcome_screen_Lite.gif"},
		{"productTrafficStillGraphicPath", "/com/pelmelio/ui/image/branded/PelmeLio_Lite/tc_still_Lite.gif"},
		{"productTrafficAnimatedGraphicPath", "/com/pelmelio/ui/image/branded/PelmeLio_Lite/tc_anima_Lite.gif"}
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
		// Every configuration maps to the Lite welcome image except TSF_Default. The unsuffixed
		// key exists as a value for lookups that want one without a configuration, but
		// getInitialPanelGraphic itself always appends a suffix.
		return contents;
	}
	
	

}
