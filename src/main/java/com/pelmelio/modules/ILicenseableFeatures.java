package com.pelmelio.modules;

import java.util.SortedSet;

/**
 * This is the interface to be implemented by a licenseable features.
 *
 */
public interface ILicenseableFeatures {
	
	/**
	 * Get the list of feature descriptors
	 * @return the sorted feature list
	 */
	public SortedSet getSortedFeatureList();
	
}
