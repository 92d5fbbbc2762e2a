/*
 * Shows a modal dialog with license details read from the license service that ServiceMgr returns
 * for the RMI-backed name. The constructor refreshes that service's cache, reads the license info,
 * and then builds one of two layouts: two scrollable property panels (general info above, licensed
 * features below) with an OK button, or, when no info was obtained, an option pane saying the
 * license is not available. Both layouts close through dispose(), from actionPerformed or
 * propertyChange. Any exception during the lookup is sent to logException.
 */
package com.pelmelio.ui;

import com.pelmelio.mgmt.licenseaudit.LicenseFeatureProperties;
import com.pelmelio.mgmt.licenseaudit.LicenseInfoObject;
import com.pelmelio.mgmt.licenseaudit.LicenseInfoProperties;
import com.pelmelio.service.ILicenseService;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.ui.LicenseableFeaturesEnum;
import com.pelmelio.swing.GUIUtilities;
import com.pelmelio.swing.PropertiesPanel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

/**
 * Dialog to show License Info
 */

public class LicenseInfoDialog extends JDialog implements ActionListener, PropertyChangeListener
{
    /**
     * Resolved once when the class loads; OK_TEXT is both the button label and the option value
     * that propertyChange tests for, so the two always match.
     */
    private static final String OK_TEXT = ResourceManager.getString("OK");
    private static final String SYSTEM_PROP = ResourceManager.getString("License.License");
    private static final String LICENSE_INFO = ResourceManager.getString("License.Info");
    private static final String LICENSE_FEATURES = ResourceManager.getString("License.Features");
    private static final String LICENSE_NOT_AVAIL = ResourceManager.getString("License.NotAvail");

    
    /**
     * Only the initial height given to setSize in init(licInfo); the pack() call in the
     * constructor later resizes the dialog to its preferred size.
     */
    private static final int MAX_HEIGHT = 720;
    
    /**
     * Lower bound for the key column of the info panel; the feature panel then takes the info
     * panel's actual key width so both columns line up.
     */
    private static final double MIN_LICENSE_PROPERTY_COLUMN_WIDTH = 200.00;
    private static final int VBAR_UNIT_INCREMENT = 20;
    
    private PropertiesPanel infoPanel;
    private JScrollPane infoScrollPane;
    private PropertiesPanel featurePanel;
    private JScrollPane featureScrollPane;
    /**
     * Set only on the not-available path; on the normal path it stays null, so no property event's
     * source can match it.
     */
    private JOptionPane contentPane;
    private JFrame owner;
    private JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    private JButton okButton = new JButton(OK_TEXT);
    private LicenseInfoProperties info;
    private LicenseFeatureProperties feature;
    
    public LicenseInfoDialog(JFrame owner)
    {
    	// The true argument makes the dialog modal.
    	super(owner, true);
    	this.owner = owner;    	

        setTitle(SYSTEM_PROP);

        LicenseInfoObject licInfo = null;
        ILicenseService licenseService = null;
                
        //Look up the RMI-backed license service
        ServiceMgr.getInstance();
        // If no service comes back, refreshCache throws inside the try below, and the catch sends
        // the dialog to the not-available layout.
        licenseService = (ILicenseService)ServiceMgr.getService("com.pelmelio.service.RMIBackedLicenseService");
                
        try
        {
            licenseService.refreshCache();
            licInfo = licenseService.getLicenseInfo();
        }
        catch (Exception ex)
        {
            licInfo = null;
            logException(ex);
        }
        
        // A null from getLicenseInfo takes the same else branch as a failed call.
        if (null != licInfo)
        {
            init(licInfo);
        }
        else
        {
            init();
        }
        // pack() runs after either init so the size fits whichever content was built.
        pack();
        validate();
        repaint();
        
        // center the controller
        if (owner != null)
        {
            GUIUtilities.center(owner, this);
        }
        
        // Because the dialog is modal, this call blocks until the dialog is disposed, so the
        // constructor returns only after the user closes it.
        setVisible(true);
    }
    

    private void init(LicenseInfoObject licInfo)
    {
        this.getContentPane().setLayout(new BoxLayout(this.getContentPane(),BoxLayout.Y_AXIS));
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);        
        this.setEnabled(true);
        this.setModal(true);
        this.setSize(new Dimension(400,MAX_HEIGHT));      
        this.setResizable(false);
        
        //Create and setup the top half of the dialog        
        info = new LicenseInfoProperties(licInfo);
        infoPanel = new PropertiesPanel(info,MIN_LICENSE_PROPERTY_COLUMN_WIDTH,false);
        infoPanel.setKeyOrder(info.orderedKeys());
        infoScrollPane = new JScrollPane(infoPanel);
        TitledBorder infoBorder = BorderFactory.createTitledBorder(LICENSE_INFO);        
        infoScrollPane.setBorder(infoBorder);

        //Set the vertical scroll bar unit increment.
        infoScrollPane.getVerticalScrollBar().setUnitIncrement(VBAR_UNIT_INCREMENT);
        
        //Create and setup the bottom half of the dialog
        if (null != licInfo)
            feature = new LicenseFeatureProperties(licInfo.getLicensedFeaturesMap());
        else
            feature = new LicenseFeatureProperties(null);
        
        // Reuses the info panel's key-label width so keys in both halves share one column edge.
        featurePanel = new PropertiesPanel(feature,infoPanel.getKeyLabelWidth(),true);
        featurePanel.setKeyOrder(LicenseableFeaturesEnum.getFeatureNameOrder());
        
        // not sure why I have to do this then call pack, but it fixes the shape of the dialog
        featurePanel.setSize(infoPanel.getSize());
        
        featureScrollPane = new JScrollPane(featurePanel);
        TitledBorder featureBorder = BorderFactory.createTitledBorder(LICENSE_FEATURES);        
        featureScrollPane.setBorder(featureBorder);

        //Set the vertical scroll bar unit increment.
        featureScrollPane.getVerticalScrollBar().setUnitIncrement(VBAR_UNIT_INCREMENT);

        // The order of these adds sets the vertical stack: info, features, a 10-pixel gap, the OK
        // row, then another 10-pixel gap.
        this.getContentPane().add(infoScrollPane);
        this.getContentPane().add(featureScrollPane);
        this.getContentPane().add(Box.createRigidArea(new Dimension(0, 10)));
        
        okButton.addActionListener(this);        
        buttonPanel.add(okButton);
        this.getContentPane().add(buttonPanel);
        
        this.getContentPane().add(Box.createRigidArea(new Dimension(0, 10)));
    }

    private void init()
    {
        Object[] options = {OK_TEXT};
        
        // Passing a one-element options array shows a single OK button, and its text becomes the
        // selected value when it is pressed.
        contentPane = new JOptionPane(LICENSE_NOT_AVAIL,
                JOptionPane.INFORMATION_MESSAGE,
                JOptionPane.YES_NO_OPTION, 
                null, 
                options, 
                options[0]);

        // The option pane reports the user's choice as a property change; propertyChange then
        // disposes the dialog.
        contentPane.addPropertyChangeListener(this);
        this.setContentPane(contentPane);
    }

    /** This method reacts to state changes in the option pane we use. */
    public void propertyChange(PropertyChangeEvent e)
    {
        // The visibility check ignores events fired before the dialog is shown, and only a new
        // value equal to OK_TEXT closes it.
        if (this.isVisible() && (e.getSource() == contentPane)
                && e.getNewValue().equals(OK_TEXT))
        {
            this.dispose();
        }
    }
    
    public void actionPerformed(ActionEvent ae) 
    {
        Object source = ae.getSource();
        
        // okButton is the only component this listener is registered on.
        if (source == okButton)
        {
            this.dispose();
        }
    }
    
    /**
     * Standalone launcher: it starts the framework, tries the system look and feel (on failure the
     * default is kept), shows an empty 500 by 500 frame, and opens the dialog centered on it.
     */
    public static void main(String[] args) {
        com.pelmelio.ui.TCWorkbenchClient.startFramework();
        try {
       // Set System L&F
            UIManager.setLookAndFeel(
                    UIManager.getSystemLookAndFeelClassName());
        } 
        catch (Exception e) {
        }
      JFrame frame = new JFrame();
      frame.setSize(500,500);
      frame.getRootPane().setPreferredSize(new Dimension(500,500));
      frame.setVisible(true);
      System.out.println(frame);     
      LicenseInfoDialog dlg = new LicenseInfoDialog(frame);
    }
   
    /**
     * Logs through LogService when ServiceMgr returns one; otherwise the stack trace goes to
     * standard error.
     */
    private void logException(Exception ex)
    {
       Object serviceObj = ServiceMgr.getService("com.pelmelio.service.LogService");
       LogService logService = null;
       if (null != serviceObj)
       {
           logService = (LogService)serviceObj;
           logService.logMessage(ex);
       }
       else
       {
           ex.printStackTrace();
       }
    }
}
