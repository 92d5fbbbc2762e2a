package com.pelmelio.util;

import com.pelmelio.modules.ILicenseableFeatures;
import com.pelmelio.modules.IModuleSystemDriver;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.service.ILicenseService;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.IFeatureTeaserInfo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The UIUtilities class provdes a set of static utlity routines that perform common
 * user interface functions.
 */
public class UIUtilities
{
    /**
     * Only panels, labels and buttons get the alignment; other children are added with their own.
     */
    public static void arrangeComponents(Container parent,
                                         Component child, float xAlignment, boolean visible)
    {
        //  Set the horizontal alignment.
        if (child instanceof JPanel)
        {
            ((JPanel) child).setAlignmentX(xAlignment);
        }
        else if (child instanceof JLabel)
        {
            ((JLabel) child).setAlignmentX(xAlignment);
        }
        else if (child instanceof JButton)
        {
            ((JButton) child).setAlignmentX(xAlignment);
        }

        parent.add(child);
        // Visibility is set after the add, so a hidden child still joins the parent and holds its
        // place in the order.
        child.setVisible(visible);
    }

    /**
     * Resize a generic Swing component to the preferred, minimum
     * and maximum sizes. This method is used just for convenience.
     * @param component Subject generic Swing component.
     * @param x New horizontal (x) size value.
     * @param y New vertical (y) size value.
     */
    public static void setCommonSize(JComponent component, int x, int y)
    {
        // Preferred, maximum and minimum are set to one size so layout managers cannot stretch or
        // shrink the component.
        Dimension dimension = new Dimension(x, y);
        component.setPreferredSize(dimension);
        component.setMaximumSize(dimension);
        component.setMinimumSize(dimension);
        component.setSize(dimension);
    }

    public static void logException(String msg)
    {
        LogService loggingService = (LogService) (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
        // With no log service the message is dropped, unlike the Exception overload, which prints
        // the stack trace.
        if (loggingService != null)
        {
            loggingService.logMessage(msg, 4);
        }
    }

    public static void logException(Exception msg)
    {
        LogService loggingService = (LogService) (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
        if (loggingService != null)
        {
            loggingService.logMessage(msg);
        }
        else
        {
            msg.printStackTrace();
        }
    }

    /**
     * Check if a TC&reg; feature is in the user's license.
     * @param enumerationEntry Licensable feature enumeration to check out.
     * @param infoTeaserTitle Message logged when the feature is not licensed; may be null.
     * @param feature Teaser information passed to the module system driver.
     * @return true if the feature is licensed, false otherwise.
     */
    public static boolean isLicensedFeature(ILicenseableFeatures enumerationEntry,
                                            String infoTeaserTitle,
                                            IFeatureTeaserInfo feature)
    {
        //  Check out the feature.
        ILicenseService licenseService = (ILicenseService)
             ServiceMgr.getService("com.pelmelio.service.RMIBackedLicenseService");

        //  See if this feature is licensed.
        int licenseTestResult = licenseService.isLicensed(enumerationEntry.toString());
        // Only a result of exactly 1 means licensed; any other value is treated as not licensed.
        if (licenseTestResult != 1)
        {
            //  Feature is not in the license. Show teaser.
            if (infoTeaserTitle != null)
            {
                LogService logService = (LogService)
                    ServiceMgr.getService("com.pelmelio.service.LogService");
                // The log service is not checked for null here, unlike in logException.
                logService.logMessage(infoTeaserTitle, 4);
            }

            IModuleSystemDriver driver = ModuleMgr.getCurrentSelectedModuleSystemDriver();

            // With no driver, no teaser is shown, but the answer is still false.
            if (null == driver)
            {
                //  The driver was not initialized.
                return (false);
            }

            //  This feature is not allowed to be checked out.
            //  Show the feature teaser.
            driver.loadFeatureTeaser(enumerationEntry, feature);
            return (false);
        }
        else
        {
            //  This feature is allowed to be checked out.
            return (true);
        }
    }
}
