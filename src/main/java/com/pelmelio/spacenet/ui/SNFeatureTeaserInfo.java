/*
 * Each instance pairs a localized feature display name with a classpath image path. Teaser dialogs
 * read them through IFeatureTeaserInfo. The constructor is private, so only the public static
 * instances declared here exist. getAdvertiseImage resolves the path again on each call and
 * returns a Toolkit image, or logs and returns null when the resource is absent.
 */
package com.pelmelio.spacenet.ui;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.IFeatureTeaserInfo;
import com.pelmelio.ui.ResourceManager;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

public class SNFeatureTeaserInfo implements IFeatureTeaserInfo
{
    private final String displayName;
    private final String imagePath;
    /**
     * The display names are looked up through ResourceManager during class initialization, not
     * when they are first displayed.
     */
    public static SNFeatureTeaserInfo RTFB_INFO = 
        new SNFeatureTeaserInfo(ResourceManager.getString("License.Restriction.RTFB_Feature_Name"),
            "/com/pelmelio/spacenet/ui/image/RTFB_Upsell.gif");
        
    public static SNFeatureTeaserInfo GROUPS_INFO = 
        new SNFeatureTeaserInfo(ResourceManager.getString("License.Restriction.Groups_Feature_Name"),
            "/com/pelmelio/spacenet/ui/image/Groups_Upsell.gif");
    
    public static SNFeatureTeaserInfo POLICIES_INFO =
        new SNFeatureTeaserInfo(ResourceManager.getString("License.Restriction.Policies_Feature_Name"),
            "/com/pelmelio/spacenet/ui/image/Policies_Upsell.gif");
    
    public static SNFeatureTeaserInfo TOPOLOGY_INFO =
        new SNFeatureTeaserInfo(ResourceManager.getString("License.Restriction.Topology_Feature_Name"),
            "/com/pelmelio/spacenet/ui/image/Topology_Upsell.gif");
    
    public static SNFeatureTeaserInfo SRM_LOG_INFO =
        new SNFeatureTeaserInfo(ResourceManager.getString("License.Restriction.SRM_Log_Feature_Name"),
            "/com/pelmelio/spacenet/ui/image/SRM_Log_Upsell.gif");
    
    /**
     * This entry uses the same image path as SRM_LOG_INFO, so both features show the same picture.
     */
    public static SNFeatureTeaserInfo ACTION_RECORDS_INFO =
        new SNFeatureTeaserInfo(ResourceManager.getString("License.Restriction.Action_Records_Feature_Name"),
            "/com/pelmelio/spacenet/ui/image/SRM_Log_Upsell.gif");
    
    private SNFeatureTeaserInfo(String displayName, String imagePath)
    {
        this.displayName = displayName;
        this.imagePath = imagePath;
    }

    public Image getAdvertiseImage()
    {
        // The leading slash makes getResource resolve the path from the classpath root rather than
        // from this class's package.
        URL url = SNFeatureTeaserInfo.class.getResource(imagePath);
        Image image = null;
        if (url != null)
        {
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            // Toolkit.createImage returns right away and loads the pixels asynchronously, so the
            // image may not be fully loaded when it is returned.
            image = toolkit.createImage(url);
        }
        else
        {
            LogService logger = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
            // When the image is missing, the path is logged and null is returned, so callers must
            // handle a null image.
            logger.logMessage("Unable to load image for Feature Teaser:" + imagePath, 4);
        }
        return image;
    }

    public String getDisplayName()
    {
        return this.displayName;
    }
}
