package com.pelmelio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelmelio.Workbench;
import com.pelmelio.spacenet.ui.LicenseableFeaturesEnum;
import com.pelmelio.util.UIUtilities;

import org.junit.Test;

/**
 * UIUtilities.isLicensedFeature asks the registered RMIBackedLicenseService; only a feature that
 * the license holds passes (an unlicensed one would show the selected module's teaser, so those
 * are asked of the service). The features map of a service put in the place of the program's
 * one is filled directly, behind the license server (which always refuses).
 */
public class LicenseServiceTest
{
	@Test
	public void onlyALicensedFeaturePasses() throws Exception
	{
		Workbench.start();
		// The program's service is kept so that the finally block can put it back; later tests in
		// the same JVM ask the registered service.
		IService programs = ServiceMgr.getService(ServiceMgr.CLIENT_LICENSE_SERVICE);
		RMIBackedLicenseService license = new RMIBackedLicenseService();
		ServiceMgr.putService(ServiceMgr.CLIENT_LICENSE_SERVICE, license);
		try
		{
			// Fills the map with the features under DISTRIBUTED_SYSTEMS; only DISTRIBUTED_DRIVES
			// is then set to 1.
			license.populateFeaturesMapWithLicenseableFeatures(LicenseableFeaturesEnum.DISTRIBUTED_SYSTEMS);
			license.featuresMap.put(LicenseableFeaturesEnum.DISTRIBUTED_DRIVES.toString(), new Short((short) 1));

			assertTrue(UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.DISTRIBUTED_DRIVES, null, null));
			// A feature the map holds but not as 1 answers 0; a name it never held answers -1.
			assertEquals(0, license.isLicensed(LicenseableFeaturesEnum.DISTRIBUTED_VOLUMES.toString()));
			assertEquals(-1, license.isLicensed("No Such Feature"));
		}
		finally
		{
			ServiceMgr.putService(ServiceMgr.CLIENT_LICENSE_SERVICE, programs);
		}
	}
}
