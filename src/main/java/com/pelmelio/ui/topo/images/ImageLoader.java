package com.pelmelio.ui.topo.images;

import com.pelmelio.ui.topo.logging.RuntimeLogger;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * A singleton that encapsulates image-loading behavior.
 */
public final class ImageLoader {

/**
 * The image file extension ".gif" occurs in a few places in this class,
 * so define it in one place to be simplify keeping this class maintainable.
 */
private static final String GIF_EXTENSION = ".gif";

/**
 * The image file extension ".png" occurs
 *  in a few places in this class,
 * so define it in one place to be simplify keeping this class maintainable.
 */
private static final String PNG_EXTENSION = ".png";

private static ImageLoader theInstance = null;


/**
 * Accessor method for singleton.
 */
public static synchronized ImageLoader getInstance() {
	// Lazy creation is guarded by the synchronized method, so concurrent callers share one
	// instance.
	if (null == theInstance) {
		theInstance = new ImageLoader();
	}
	return theInstance;
}

/**
 * Creates a new ImageLoader.
 */
private ImageLoader() {
}

/** 
 * Tests the ImageLoader by showing the zoom_in.gif icon in a frame.
 */	
public static void main(String[] args) {

	JFrame frame = new JFrame();

	frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
	});


	// Resolved relative to this class's package, so zoom_in.gif must sit next to ImageLoader on
	// the classpath.
	ImageIcon icon = 
		ImageLoader.getInstance().loadImage("zoom_in.gif");

	if (null != icon) {
		frame.getContentPane().add(new JLabel(icon));
	}

	frame.pack();
	frame.show();

	frame.setTitle("ImageLoader test");

}

/**
 * Load and return the icon that corresponds to the specified
 * file.
 * @param fileName (String) name of image file to be loaded.
 * @return (ImageIcon) icon corresponding to the image file.
 */
public ImageIcon loadImage(String fileName) {

ImageIcon icon = null;


	// only *.gif and *.png file names are accepted
	if ((null == fileName)
		|| !(fileName.endsWith(ImageLoader.GIF_EXTENSION)
		|| fileName.endsWith(ImageLoader.PNG_EXTENSION))) {
		String badFileSpecified = null;
		try {
			badFileSpecified = new String(fileName);
		} catch (NullPointerException npe) {
			badFileSpecified = "null";
		}
		String msg = "Illegal image file name specified: " + badFileSpecified;
		throw new IllegalArgumentException(msg);

	} 

	// A file that is not found returns null and logs an error rather than throwing, so callers
	// must handle a null icon.
	URL imageURL = getClass().getResource(fileName);
	if (null != imageURL) {
		try {
			// Any exception while building the icon is logged, and null is returned.
			icon = 	new ImageIcon(imageURL);
		} catch (Exception e) {
			icon = null;
			RuntimeLogger.logError(1, e);
		}
	} else {
		String msg = "Failed to find image " + fileName;
		RuntimeLogger.logError(1, msg);
	}

	return icon;
}
 
}
