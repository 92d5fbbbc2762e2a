package com.pelmelio.service;

import com.pelmelio.mgmt.licenseaudit.LicenseInfoObject;

/**
 * Answers which features the license holds.
 */
public interface ILicenseService extends IService
{
	/**
	 * Fetches the license again; false when nothing could be refreshed.
	 */
	public boolean refreshCache();

	/**
	 * The license last fetched, or null.
	 */
	public LicenseInfoObject getLicenseInfo();

	/**
	 * 1 when the feature is licensed, 0 when it is not, -1 when it is not a
	 * licenseable feature.
	 */
	public int isLicensed(String featureId);
}
