package com.pelmelio.ui;

import java.awt.Image;

/**
 * Supplies the display name and advertisement image shown by FeatureTeaserDialog.
 */
public interface IFeatureTeaserInfo {

	/**
	 * May return null when no image is available.
	 */
	public Image getAdvertiseImage();
	public String getDisplayName();
}
