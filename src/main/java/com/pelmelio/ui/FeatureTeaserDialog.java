package com.pelmelio.ui;

import com.pelmelio.modules.ILicenseableFeatures;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.ui.branding.BrandFactory;
import com.pelmelio.util.BrowserLauncher;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * The FeatureTeaserDialog is used to notify the user with an advertisement banner 
 * when trying to access a licensed feature.
 */
public class FeatureTeaserDialog implements ActionListener {
	/**
	 * These placeholders are passed to String.replaceAll as regular expressions; they contain no
	 * metacharacters, so they match literally.
	 */
	public static final String BRANDING_SUBSITUTION_WEB_URL = "<Branding_Subsitution_For_Pricing_Web_URL>";
	public static final String BRANDING_SUBSITUTION_LICENSING_EMAIL = "<Branding_Subsitution_For_Licensing_Email>";
	public static final String FEATURE_NAME_SUBSITUTION = "<The_Name_Of_The_TSF_Feature>";

	// DIALOG COMPONENTS
	protected JButton okayButton = new JButton(ResourceManager.getString("OK"));
	protected JButton viewLicenseButton = new JButton(ResourceManager.getString("License.Restriction.Dialog_Button.View_License_Info"));
	/**
	 * Built as a field, so the dialog's owner is whatever client frame exists when this object is
	 * created.
	 */
	protected JDialog dialog = new JDialog(Context.getClientFrame());
	
	// TEXT STRINGS
	protected String message = "";
	protected String featureName = "";
	protected ILicenseableFeatures feature = null;
	/**
	 * Width and height of the message panel in pixels; the message is HTML, so the label wraps it
	 * to that width.
	 */
	protected int MESSAGE_SIZE = 185;
	public static int value = 0;
	protected String webURL = "";
	protected String licensingEmail = "";
	protected String dialogTitle = (BrandFactory.getInstance().getProductName() + " " + ResourceManager.getString("License.Restriction.Dialog.Title"));
	protected static final String MESSAGE = ResourceManager.getString("License.Restriction.Warning");	
	protected Image advertisementImage = Toolkit.getDefaultToolkit().createImage(FeatureTeaserDialog.class.getResource("/com/pelmelio/ui/image/graph2.jpg"));

	/**
	 * Constuct the feature teaser.
	 * 
	 * @param IFeatureTeaserInfo featureTeaserInfo - the new information.
	 */
	public FeatureTeaserDialog(ILicenseableFeatures iLicenseableFeatures, IFeatureTeaserInfo featureTeaserInfo)  {
		// A null feature is only logged; construction continues and the dialog is still shown.
		if(iLicenseableFeatures == null) {
			LogService _logService = (LogService)com.pelmelio.service.ServiceMgr.getService("com.pelmelio.service.LogService");
			_logService.logMessage("iLicenseableFeatures can not be null for FeatureTeaserDialog", 1);
		}
		
		this.webURL = BrandFactory.getInstance().getVendorPricingWebURL();
		this.licensingEmail = BrandFactory.getInstance().getVendorLicensingEmail();

		this.feature = iLicenseableFeatures;
		
		// Must run before setMessage so the feature name is substituted; a null info keeps the
		// empty name and the default image.
		setFeatureNameAndAdImage(featureTeaserInfo);
		setMessage();
		// Shows the modal dialog, so the constructor blocks until the user closes it.
		setdialog();
		
	}
	
	/**
	 * Set the Feature Teaser dialog.
	 */
	protected void setdialog()  {
		dialog.setTitle(dialogTitle);
		Container contentPane = dialog.getContentPane();
		contentPane.setLayout(new BorderLayout());
		Border border = BorderFactory.createRaisedBevelBorder();
		JPanel messagePanel = new JPanel(new BorderLayout());
		JPanel buttonsPanel = new JPanel(new GridBagLayout());
		messagePanel.setBorder(border);
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		
		JLabel jLabel = new JLabel(message);
		jLabel.setBackground(dialog.getBackground());
		
		messagePanel.setPreferredSize(new Dimension(MESSAGE_SIZE, MESSAGE_SIZE));
		messagePanel.setMinimumSize(new Dimension(MESSAGE_SIZE, MESSAGE_SIZE));
		messagePanel.add(jLabel, BorderLayout.NORTH);
		
		buttonsPanel.add(okayButton, gridBagConstraints);
		gridBagConstraints.gridy++;
		buttonsPanel.add(viewLicenseButton, gridBagConstraints);
		
		messagePanel.add(buttonsPanel, BorderLayout.SOUTH);

		// The info object returns null when its image resource is missing, in which case only the
		// message panel is shown.
		if(advertisementImage != null)
			contentPane.add(new ImagePanel(advertisementImage), BorderLayout.CENTER);
		
		contentPane.add(messagePanel, BorderLayout.WEST);
		
		//
		// Add Action Listeners
		//
		okayButton.addActionListener(this);
		viewLicenseButton.addActionListener(this);
	
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		dialog.setResizable(false);
		dialog.pack();
		dialog.setModal(true);

		final Dimension frmSize = Context.getClientFrame().getSize();
		final Point loc = Context.getClientFrame().getLocation();
		// Uses the packed size, so the dialog is centered over the client frame.
		dialog.setLocation(((frmSize.width - dialog.getWidth()) / 2 + loc.x),
									 ((frmSize.height - dialog.getHeight()) / 2 + loc.y));	
		
		dialog.setVisible(true);
	}

	/**
	 * Set the Feature Teaser dialogs message text.
	 *
	 */
	protected void setMessage() {

		// The replacement strings are also regex replacements, so a '$' or '\' in the feature
		// name, URL or e-mail is interpreted rather than inserted literally.
		message = MESSAGE.replaceAll(FEATURE_NAME_SUBSITUTION, featureName);
		message = message.replaceAll(BRANDING_SUBSITUTION_WEB_URL, webURL);
		message = message.replaceAll(BRANDING_SUBSITUTION_LICENSING_EMAIL, licensingEmail);
	
	}
	
	protected void setFeatureNameAndAdImage(IFeatureTeaserInfo feautreTeaserInfo) {
		if(feautreTeaserInfo != null)  {
			featureName = feautreTeaserInfo.getDisplayName();
			advertisementImage = feautreTeaserInfo.getAdvertiseImage();
		}
	}
	
	/**
	 * Handle all the action the user can perform in the dialog.
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			if (e.getSource() == okayButton)   {
				dialog.dispose();
			} else if (e.getSource() == viewLicenseButton)   {
				// The dialog is disposed only if the browser launch does not throw; otherwise the
				// error is logged and the dialog stays open.
				BrowserLauncher.openURL(webURL);
				dialog.dispose();
			}
		} catch(Exception ex) {
			LogService _logService = (LogService)com.pelmelio.service.ServiceMgr.getService("com.pelmelio.service.LogService");
			_logService.logMessage(ex);
		}
	}
	
	/**
	 * Create image from an URL.
	 * 
	 * @param URL url - the url the image is stored at.
	 * 
	 * @return Image - the image.
	 */
	protected Image getImage(URL url) {
		if (url != null) {
			return Toolkit.getDefaultToolkit().createImage(url);
		}
		LogService _logService = (LogService)com.pelmelio.service.ServiceMgr.getService("com.pelmelio.service.LogService");
		_logService.logMessage("Unable to load image for Feature Teaser: url.to String()", 4);
		return null;
	}	
	
		
	/**
	 * This class is used to handle the feature teaser dialogs advertisement image.
	 */
	class ImagePanel extends JPanel {
		// ************* MEMBER VARIABLES *******************
		private Image image;

		// ************** PUBLIC METHODS *******
		/**
		 * Sets the image to use. Gotta draw it to the screen before stored.
		 * 
		 * @param Image image - image for the dialog
		 */
		public ImagePanel(Image image) {
			// The label gives the panel its preferred size from the image; it is removed on the
			// first paint and the image is scaled to fill the panel instead.
			add(new JLabel(new ImageIcon(image)));
			this.image = image;
		}

		/**
		 * Paints the component.
		 * 
		 * @param Graphics - graphics
		 */
		public void paintComponent(Graphics g) {
			g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
			removeAll();
		}
	}	
	
}
