/*
 * Replacement of a commercial Swing utility, written from the calls this project makes on it.
 */
package com.klg.jclass.util.swing;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/** Makes an icon from rows of characters, each character standing for the colour given to it; others are transparent. */
public class JCIconCreator {
	private final Map colors = new HashMap();
	private int width, height;
	private String[] pixels = new String[0];

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setColor(char c, Color color) {
		colors.put(Character.valueOf(c), color);
	}

	public void setPixels(String[] pixels) {
		this.pixels = pixels;
	}

	public ImageIcon getIcon() {
		BufferedImage image = new BufferedImage(Math.max(width, 1), Math.max(height, 1), BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < Math.min(height, pixels.length); y++) {
			for (int x = 0; x < Math.min(width, pixels[y].length()); x++) {
				Color c = (Color) colors.get(Character.valueOf(pixels[y].charAt(x)));
				if (c != null) {
					image.setRGB(x, y, c.getRGB());
				}
			}
		}
		return new ImageIcon(image);
	}
}
