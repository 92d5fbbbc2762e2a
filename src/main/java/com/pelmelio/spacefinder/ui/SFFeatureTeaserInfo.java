/*
 * Pairs a localized feature name with a classpath teaser image for four license-restricted
 * features, exposed as constants that implement IFeatureTeaserInfo. getDisplayName returns the
 * name looked up once when the class initializes, while getAdvertiseImage builds a new image from
 * the resource path on each call.
 */
package com.pelmelio.spacefinder.ui;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.IFeatureTeaserInfo;
import com.pelmelio.ui.ResourceManager;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

//Feature teaser info relevant to the spacefinder product.
public class SFFeatureTeaserInfo implements IFeatureTeaserInfo {

  /**
   * The display name comes from ResourceManager during class initialization, not at each call.
   */
  public static SFFeatureTeaserInfo DATASETS_INFO = new SFFeatureTeaserInfo(
      ResourceManager
          .getString("License.Restriction.Datasets_Feature_Name"), "/com/pelmelio/spacefinder/ui/image/Datasets_Upsell.gif"); //$NON-NLS-1$

  public static SFFeatureTeaserInfo LOGICAL_POOLS_INFO = new SFFeatureTeaserInfo(
      ResourceManager
          .getString("License.Restriction.Logical_Pools_Feature_Name"), "/com/pelmelio/spacefinder/ui/image/Logical_Pool_Upsell.gif"); //$NON-NLS-1$

  public static SFFeatureTeaserInfo HSM_INFO = new SFFeatureTeaserInfo(
      ResourceManager
          .getString("License.Restriction.DFSMShsm_Feature_Name"), "/com/pelmelio/spacefinder/ui/image/HSM_Upsell.gif"); //$NON-NLS-1$

  public static SFFeatureTeaserInfo TAPE_INFO = new SFFeatureTeaserInfo(
      ResourceManager
          .getString("License.Restriction.Tape_Feature_Name"), "/com/pelmelio/spacefinder/ui/image/Tape_Upsell.gif"); //$NON-NLS-1$

  private final String displayName;
  private final String imagePath;

  // Private: instances are only created by the constants above
  private SFFeatureTeaserInfo(String displayName, String imagePath) {
    this.displayName = displayName;
    this.imagePath = imagePath;
  }

  public Image getAdvertiseImage() {
    // The leading slash makes getResource resolve the path from the classpath root rather than
    // from this class's package.
    URL resURL = this.getClass().getResource(imagePath);
    Image presenterImage = null;
    if(resURL != null) {
      // Toolkit.createImage may load pixel data lazily, so the image need not be fully loaded when
      // returned.
      presenterImage = Toolkit.getDefaultToolkit().createImage(resURL);
    } else {
      LogService logSvc = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService"); //$NON-NLS-1$
      // A missing resource is logged at level 4 and the method returns null, so callers must
      // handle a null image.
      logSvc.logMessage("Unable to load image for Feature Teaser:" + imagePath,4);
    }

    return presenterImage;
  }

  public String getDisplayName() {
    return displayName;
  }

}
