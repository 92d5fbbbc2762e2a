package com.pelmelio.ui;

import com.pelmelio.service.LogService;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

/**
 * Fixed set of teaser descriptions; the private constructor means only the constants below exist.
 */
public class FeatureTeaserInfo implements IFeatureTeaserInfo{

	// INITIALIZE ALL THE POSSIBLE FEATURE TEASER INFOS.
	
	public static FeatureTeaserInfo PROACTIVITY_INFO = new FeatureTeaserInfo(ResourceManager.getString("License.Restriction.ProActivity_Feature_Name"), 
											"/com/pelmelio/ui/image/ProActivity_Upsell.gif");	

	public static FeatureTeaserInfo PRINTING_INFO = new FeatureTeaserInfo(ResourceManager.getString("License.Restriction.Print_Feature_Name"), 
											"/com/pelmelio/ui/image/Printing_Upsell.gif");	
	
	public static FeatureTeaserInfo FILE_EXPORT_INFO = new FeatureTeaserInfo(ResourceManager.getString("License.Restriction.Export_Feature_Name"), 
											"/com/pelmelio/ui/image/Export_Upsell.gif");	

	public static FeatureTeaserInfo FULL_HISTORY_INFO = new FeatureTeaserInfo(ResourceManager.getString("License.Restriction.History_Feature_Name"), 
											"/com/pelmelio/ui/image/History_Upsell.gif");	

	public static FeatureTeaserInfo TRENDING_INFO = new FeatureTeaserInfo(ResourceManager.getString("License.Restriction.Trend_Feature_Name"), 
											"/com/pelmelio/ui/image/Trending_Upsell.gif");	

	// ************* MEMBER VARIABLES *******************
	private final String displayName;
	private final String imagePath;

	
	// ************** PUBLIC METHODS *******

	/**
	 * Private so that this class can only be constructed here.
	 * @param featureName - the name of the feature.
	 * @param imagePath - the path to the advertising image.
	 * 
	 */	
	private FeatureTeaserInfo(String featureName, String imagePath) {
		this.displayName = featureName;
		this.imagePath = imagePath;
	}

	/**
	 * Get this features advertise image.
	 * @return Image - the advertising image.
	 */	
	public Image getAdvertiseImage() {
		// The path is resolved from the classpath root on every call, so each call creates a new
		// Image.
		URL url =  FeatureTeaserInfo.class.getResource(imagePath);

		if (url != null) {
			return Toolkit.getDefaultToolkit().createImage(url);
		}
		LogService _logService = (LogService)com.pelmelio.service.ServiceMgr.getService("com.pelmelio.service.LogService");
		_logService.logMessage("Unable to load image for Feature Teaser:"+imagePath, 4);
		return null;
	}
	
	/**
	 * Get this features display name.
	 * @return String - the feature name.
	 */	
	public String getDisplayName() {
		return this.displayName;
	}
}
