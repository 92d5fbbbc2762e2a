/*
 * Start panel for the tab pane, showing a bold prompt above a graphic chosen by license edition.
 * The graphic is kept in the image field, which the inner ImagePanel reads each time it paints, so
 * updateImage changes what is shown on the next repaint. The edition comes from the license
 * service and is mapped to a branding key, and the default key is used when no edition-specific
 * graphic is found.
 */
package com.pelmelio.ui;

import com.pelmelio.lang.Destroyable;
import com.pelmelio.mgmt.licenseaudit.LicenseInfoObject;
import com.pelmelio.service.ILicenseService;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.branding.BrandFactory;
import com.pelmelio.ui.tab.TCTabPanel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class InitialPanel extends JPanel implements TCTabPanel, Destroyable {

	private static final String DEFAULT_EDITIION = "TSF_Default";
	private static final String EXPRESS_EDITIION = "TSF_Express";
	private static final String LITE_EDITIION = "TSF_Lite";
	private static final String Z_EXPRESS_EDITIION = "TSF_ZExpress";
	private static final String PROFESSIONAL_EDITIION = "TSF_Professional";

	/**
	 * Declared before graphicLabel so that the ImagePanel constructor already sees the default
	 * graphic.
	 */
	private Image image = BrandFactory.getInstance().getInitialPanelGraphic(DEFAULT_EDITIION);
	private ImagePanel graphicLabel = new ImagePanel();

	public InitialPanel() {
		try {
			updateImage();
			graphicLabel.setBorder(BorderFactory.createLoweredBevelBorder());
			JLabel label = new JLabel(ResourceManager.getString("Select_To_Begin"));
			label.setFont(new Font("SansSerif", Font.BOLD, 14));
			setLayout(new BorderLayout());
			add(label, BorderLayout.NORTH);
			add(graphicLabel, BorderLayout.CENTER);
		} catch (Exception ex) {
			logException(ex);
		}

	}

	public void updateImage() {
		/** update image */
		image = null;
		// A missing service, missing license info, null edition or an edition other than the four
		// named ones leaves image null below.
		ILicenseService liceneService = (ILicenseService) ServiceMgr.getService("com.pelmelio.service.RMIBackedLicenseService");

		if (liceneService != null) {
			LicenseInfoObject licenseInfoObject = liceneService.getLicenseInfo();

			if (licenseInfoObject != null) {
				String edition = licenseInfoObject.getEdition();
				if (null != edition) {
					if (edition.equals("Express")) {
						image = BrandFactory.getInstance().getInitialPanelGraphic(EXPRESS_EDITIION);
					} else if (edition.equals("Lite")) {
						image = BrandFactory.getInstance().getInitialPanelGraphic(LITE_EDITIION);
					} else if (edition.equals("Professional")) {
						image = BrandFactory.getInstance().getInitialPanelGraphic(PROFESSIONAL_EDITIION);
					} else if (edition.equals("zExpress")) {
						image = BrandFactory.getInstance().getInitialPanelGraphic(Z_EXPRESS_EDITIION);
					} 						
				}
			}

		}

		// Falls back to the default graphic, including when the branding factory returns null for
		// an edition key.
		if (image == null) {
			image = BrandFactory.getInstance().getInitialPanelGraphic(DEFAULT_EDITIION);
		}

	}

	/**
	 * Holds nothing to release, so it always reports success.
	 */
	public boolean destroy() {
		return true;
	}

	class ImagePanel extends JPanel {
		public ImagePanel() {
			if (image != null) {
				add(new JLabel(new ImageIcon(image)));
			}
		}

		/**
		 * Draws the current image stretched to the panel's full width and height, then removes the
		 * child labels added by the constructor and by this method.
		 */
		public void paintComponent(Graphics g) {
			if (image != null) {
				add(new JLabel(new ImageIcon(image)));
				g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
			}
			removeAll();
		}
	}

	/**
	 * Uses LogService when it is available and otherwise prints the stack trace.
	 */
	private void logException(Exception ex) {
		LogService logSvc = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
		if (null != logSvc) {
			logSvc.logMessage(ex);
		} else {
			ex.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see com.pelmelio.ui.tab.TCTabPanel#clearOldContext()
	 */
	public void clearOldContext() {

	}

	/* (non-Javadoc)
	 * @see com.pelmelio.ui.tab.TCTabPanel#populateFromContext(java.lang.String)
	 */
	public void populateFromContext(String locatorString) {

	}
	
}
