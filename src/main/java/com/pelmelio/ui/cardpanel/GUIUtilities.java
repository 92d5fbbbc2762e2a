package com.pelmelio.ui.cardpanel;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * This class provides useful static utility methods for working with
 * Swing GUIs.
 */

public class GUIUtilities
{
    /**
     * Creates an ImageIcon if the path is valid
     * @param path The path to the image
     * @return the ImageIcon
     */
    public static ImageIcon createImageIcon(String path)
    {
        if(path == null)
            throw new IllegalArgumentException();

        // The path is looked up through the class loader, so it is relative to the classpath root
        // and not to this package.
        URL imgURL = GUIUtilities.class.getClassLoader().getResource(path);
        // A missing resource gives null instead of an exception, so callers must handle a null
        // icon.
        if (imgURL != null)
        {
            return new ImageIcon(imgURL);
        }
        else
        {
            return null;
        }
    }

    /**
     * Helper function for making standard looking buttons
     * @param imageName The path to the icon
     * @param actionCommand The action string for the command
     * @param toolTipText The tooltip text
     * @return the JButton
     */
    public static JButton makeNavigationButton(String imageName, String actionCommand, String toolTipText)
    {
        // The action command is also used as the button text, so the button shows text even when
        // an icon is found.
        JButton j = new JButton(actionCommand);
        j.setToolTipText(toolTipText);

        // A null or unresolvable image name leaves the button with text only.
        if(imageName != null)
        {
            ImageIcon imageIcon = createImageIcon(imageName);
            if(imageIcon != null)
                j.setIcon(imageIcon);
        }

        return j;
    }
}
