package com.gardaria.jloox;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Helpers of the library.
 */
public class Lx {

    /** Loads the image at the given URL, waiting until it is complete; null when the URL is
        null. */
    public static Image getImage(URL url) {
        // ImageIcon loads the image before returning, so this call blocks until loading ends.
        return url == null ? null : new ImageIcon(url).getImage();
    }
}
