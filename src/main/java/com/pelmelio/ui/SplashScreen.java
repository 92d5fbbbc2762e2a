/*
 * Shows an undecorated window with the brand's splash graphic above a localized loading message,
 * framed in the brand accent color and centred on the screen; killSplash hides and disposes it.
 */
package com.pelmelio.ui;

import com.pelmelio.ui.branding.BrandFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

public class SplashScreen extends JWindow {

	/**
	 * Both texts are fixed when the class is first loaded, so the resource lookup happens at that
	 * point.
	 */
	private static final String SPLASH_TEXT = BrandFactory.getInstance().getProductName();

	private static final String LOADING_TEXT = ResourceManager
			.getString("SplashScreen.Loading"); 

	public void showSplash() {
		Color backgroundColor = 
			BrandFactory.getInstance().getForegroundAccentColor();
		
		Font splashFont = new Font("Sans-Serif", Font.BOLD, 12); 
		JLabel image = new JLabel();
		// If the graphic cannot be loaded, the product name is shown as bold text in its place.
		try {
			image.setIcon(BrandFactory.getInstance().getProductSplashScreenGraphic());

		} catch (Exception ex) {
			image.setText(SPLASH_TEXT);
			image.setFont(splashFont);
			System.err.println("Error loading splash image");
			ex.printStackTrace();
		}

		JLabel loadM = new JLabel(LOADING_TEXT); 
		loadM.setForeground(backgroundColor);
		loadM.setFont(splashFont);

		JPanel content = (JPanel) getContentPane();
		content.setBackground(Color.white);

		content.setLayout(new BorderLayout());
		content.add(image, BorderLayout.CENTER);
		content.add(loadM, BorderLayout.SOUTH);

		content.setBorder(BorderFactory.createLineBorder(backgroundColor, 10));

		// Set the window's bounds, centered on the screen.
		int width = content.getPreferredSize().width; 
		int height = content.getPreferredSize().height; 
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Example: a 400x300 window on a 1280x1024 screen is placed at (440, 362).
		setBounds((screenSize.width - width) / 2,
				(screenSize.height - height) / 2, width, height);
		setVisible(true);
	}

	public void killSplash() {
		setVisible(false);
		dispose();
	}
}
