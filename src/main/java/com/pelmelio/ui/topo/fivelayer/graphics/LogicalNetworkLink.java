package com.pelmelio.ui.topo.fivelayer.graphics;

import com.gardaria.jloox.LxHandle;
import com.pelmelio.ui.topo.images.ImageLoader;
import com.pelmelio.ui.topo.jl_ext.LxLinkWithImage;
import com.pelmelio.ui.topo.logging.RuntimeLogger;

import java.awt.Color;
import java.awt.Image;
import java.util.HashMap;

import javax.swing.ImageIcon;

/**
 * This class is a thin UI wrapper around an link within the storage topology.
 */
public class LogicalNetworkLink
    extends LxLinkWithImage
    {
    static private final Color SAN_LINK_COLOR = new Color(55,98,126);
    static private final Color NAS_LINK_COLOR = new Color(55,98,126);
    static private HashMap linkImages;
    static private final int NETWORK_LINK_THICKNESS = 3;
    private static final String TOOL_TIP_TEXT = "Logical Network Link"; //$NON-NLS-1$

    /**
     * Runs once per class load, so every link shares one pair of images.
     */
    static
        {
        // An empty icon stands in when a file fails to load, so the map still gets an entry and
        // getImage is not called on null.
        ImageIcon cannedIcon     = new ImageIcon();
        ImageLoader loader   = ImageLoader.getInstance();
        linkImages = new HashMap();

        try
            {
            ImageIcon sanIcon = loader.loadImage("san_cloud.gif"); //$NON-NLS-1$
            if (null == sanIcon)
                {
                sanIcon = cannedIcon;
                }
            // The map keys must match the linkType strings the constructor accepts, or lookups
            // return null.
            linkImages.put("PhysicalDrive", sanIcon.getImage());
            ImageIcon nasIcon = loader.loadImage("nas_cloud.gif"); //$NON-NLS-1$
            if (null == nasIcon)
                {
                nasIcon = cannedIcon;
                }
            linkImages.put("StorageVolume", nasIcon.getImage()); //$NON-NLS-1$
            }
        catch (Exception e)
            {
            // Any failure here is only logged; later lookups then return null and the link is
            // drawn without an image.
            RuntimeLogger.logError(1, e);
            }
        }
    
    /**
     * Constructs a link between the given components with an optional image in the middle
     * of it.
     * 
     * @param from The starting component of the link
     * @param to The ending component of the link
     * @param linkType Type of link.  Enables the right color and image to be processed.
     */
    public LogicalNetworkLink (LxHandle from, LxHandle to, String linkType)
        {
        // The image is passed as null here and set below once the link type is known.
        super(from, to, null);

        // A null type is allowed and gives a plain link with no image and the inherited line
        // color.
        if (null == linkType)
            {
            setImage(null);
            }
        else if (linkType.equals("StorageVolume"))
            {
            setImage((Image) linkImages.get(linkType));
            setLineColor(NAS_LINK_COLOR);
            }
        else if (linkType.equals("PhysicalDrive"))
            {
            setImage((Image) linkImages.get(linkType));
            setLineColor(SAN_LINK_COLOR);
            }
        else
            {
            // Any other type string is rejected, so new link types need a branch here and an entry
            // in the static map.
            throw new IllegalArgumentException("Illegal linkType used to construct LogicalNetworkLink"); //$NON-NLS-1$
            }
        // These settings run for every accepted type, including null.
        setMinimumSegmentLength(1);
        setLinkType((short) 0);
        setLineThickness((float) NETWORK_LINK_THICKNESS);
        }

    /**
     * Returns the tool tip text for this link.
     * 
     * @return tool tip text
     */
    public String getToolTipText()
        {
        return TOOL_TIP_TEXT;
        }
    }
