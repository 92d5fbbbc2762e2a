/*
 * Shows the upgrade prompt for a locked feature. Full file search and full history get their own
 * message and layout, and every other feature falls back to the base class. setMessage picks a
 * localized warning and fills in the pricing URL and licensing email. setdialog then places an
 * icon beside the read-only message, puts the OK and view-license buttons below, centers the
 * dialog on the client frame and shows it modally. Both methods work on fields declared outside
 * this file (feature, dialog, message, dialogTitle, the two buttons, webURL, licensingEmail), and
 * setdialog displays whatever text is in message when it runs.
 */
package com.pelmelio.spacenet.ui;

import com.pelmelio.modules.ILicenseableFeatures;
import com.pelmelio.service.Context;
import com.pelmelio.ui.FeatureTeaserDialog;
import com.pelmelio.ui.IFeatureTeaserInfo;
import com.pelmelio.ui.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;

public class SNFeatureTeaserDialog extends FeatureTeaserDialog
{
    /**
     * These warnings are resolved once, when the class loads. Their text holds the branding
     * placeholders that setMessage replaces.
     */
    private static final String SEARCH_FEATURE_WARNING =
        ResourceManager.getString("License.Restriction.FILE_&_DIRECTORY_SEARCH_WARNING");
    private static final String HISTORY_FEATURE_WARNING =
        ResourceManager.getString("License.Restriction.HISTORY_WARNING");
    
    public SNFeatureTeaserDialog(ILicenseableFeatures feature, IFeatureTeaserInfo info)
    {
        super(feature,info);
    }

    protected void setdialog()
    {
        // Only these two features get the custom layout below. Any other feature uses the base
        // class layout unchanged.
        if( (feature == LicenseableFeaturesEnum.FULL_FILE_SEARCH) ||
            (feature == LicenseableFeaturesEnum.FULL_HISTORY) )
        {
            JPanel panel;
            JTextPane textArea;
            JLabel imageLabel;
            Container dialogPane;

            // These sizes feed setSize, the centering arithmetic and the text pane size. The pane
            // gets 575-175 = 400 by 200-125 = 75 pixels.
            int DLG_WIDTH = 575;
            int DLG_HEIGHT = 200;
            ImageIcon icon = new ImageIcon(FeatureTeaserDialog.class.getResource("/com/pelmelio/ui/image/iBubble.gif"));

            dialog.setTitle(dialogTitle);
            dialog.setSize(new Dimension(DLG_WIDTH, DLG_HEIGHT));

            dialogPane = dialog.getContentPane();
            dialogPane.setLayout(new BorderLayout());

            // main panel containing the icon and message
            panel = new JPanel (new GridBagLayout());
            // One constraints object serves both cells. gridx is incremented later so the text
            // lands to the right of the icon in the same row.
            GridBagConstraints gc = new GridBagConstraints();
            gc.gridx      = 0;
            gc.gridy      = 0;
            gc.insets     = new Insets (5, 5, 5, 5);
            gc.fill       = GridBagConstraints.HORIZONTAL;
            gc.anchor     = GridBagConstraints.NORTHWEST;

            // button panel at the bottom
            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
            buttonPanel.add(okayButton);
            buttonPanel.add (viewLicenseButton);
            
            textArea   = new JTextPane();
            // The pane takes the dialog background and is read-only, so the message reads like a
            // label rather than an input field.
            textArea.setBackground(dialog.getBackground());
            textArea.setText(message);
            textArea.setEditable(false);
            textArea.setPreferredSize(new Dimension(DLG_WIDTH-175, DLG_HEIGHT-125));
            imageLabel = new JLabel (icon);

            JPanel imagePanel = new JPanel();
            imagePanel.add (imageLabel);
            panel.add (imagePanel, gc);
            gc.gridx++;
            // The 25-pixel top inset, against 5 for the icon, pushes the text down relative to the
            // icon.
            gc.insets = new Insets (25, 5, 5, 5);
            panel.add (textArea, gc);

            // Now add the dialogPanel and the buttonPanel to the
            // dialog
            dialogPane.add (panel, BorderLayout.CENTER);
            dialogPane.add (buttonPanel, BorderLayout.SOUTH);

            // need to add some ActionListeners to the buttons
            okayButton.addActionListener (this);
            // Clicks on both buttons are delivered to this object's actionPerformed.
            viewLicenseButton.addActionListener (this);

            // Position the dialog on the center of the client
            // window
            Dimension cliSize = Context.getClientFrame().getSize();
            Point cliPoint = Context.getClientFrame().getLocation();
            dialog.setLocation ((cliSize.width - DLG_WIDTH)/2 + cliPoint.x, (cliSize.height - DLG_HEIGHT)/2 + cliPoint.y);

            dialog.setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE);
            dialog.setResizable (false);
            // Modality is set before setVisible, so setVisible blocks and setdialog returns only
            // after the dialog is closed.
            dialog.setModal (true);
            dialog.setVisible (true);
        }
        else
        {
            super.setdialog();
        }
    }

    /**
     * Only the two custom features get a message built here. Everything else gets the base class
     * message.
     */
    protected void setMessage()
    {
        if( feature == LicenseableFeaturesEnum.FULL_FILE_SEARCH )
        {
            message = SEARCH_FEATURE_WARNING;
            // replaceAll treats the placeholder as a regular expression and webURL as a
            // replacement string. The placeholder contains no regex metacharacters, so it matches
            // literally.
            message = message.replaceAll("<Branding_Subsitution_For_Pricing_Web_URL>", webURL);
            message = message.replaceAll("<Branding_Subsitution_For_Licensing_Email>", licensingEmail);
        }
        else if( feature == LicenseableFeaturesEnum.FULL_HISTORY )
        {
            message = HISTORY_FEATURE_WARNING;
            message = message.replaceAll("<Branding_Subsitution_For_Pricing_Web_URL>", webURL);
            message = message.replaceAll("<Branding_Subsitution_For_Licensing_Email>", licensingEmail);
        }
        else
        {
            super.setMessage();
        }
    }

}
