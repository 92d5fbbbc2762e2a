package com.pelmelio.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelmelio.spacenet.ui.LicenseableFeaturesEnum;
import com.pelmelio.util.UIUtilities;

import org.junit.Test;

/**
 * UIUtilities.isLicensedFeature asks the registered RMIBackedLicenseService; only a feature that
 * the license holds passes. The features map is filled directly, behind the license server
 * (which always refuses).
 */
public class LicenseServiceTest
{
	@Test
	public void onlyALicensedFeaturePasses()
	{
		ServiceMgr.putService(ServiceMgr.LOG_SERVICE, new LogService(null, "Off"));
		RMIBackedLicenseService license = new RMIBackedLicenseService();
		ServiceMgr.putService(ServiceMgr.CLIENT_LICENSE_SERVICE, license);
		license.populateFeaturesMapWithLicenseableFeatures(LicenseableFeaturesEnum.DISTRIBUTED_SYSTEMS);
		license.featuresMap.put(LicenseableFeaturesEnum.DISTRIBUTED_DRIVES.toString(), new Short((short) 1));

		assertTrue(UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.DISTRIBUTED_DRIVES, null, null));
		assertFalse(UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.DISTRIBUTED_VOLUMES, null, null));
		assertFalse(UIUtilities.isLicensedFeature(new LicenseableFeaturesEnum("No Such Feature"), null, null));
	}
}
