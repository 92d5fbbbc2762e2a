package com.pelmelio.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.spacenet.util.SNUserLoginDataNode;
import com.pelmelio.ui.SystemJList;

import java.util.Iterator;

import org.junit.Test;

import standin.StandInClient;

/**
 * With a distributed system selected, refreshing the license cache asks that system's license
 * server (the agent stand-in), which refuses: every feature of the module stays unlicensed.
 */
public class LicenseRefusalTest
{
	/**
	 * Two minutes at most, since the refresh goes out to the license server of the selected
	 * system.
	 */
	@Test(timeout = 120000)
	public void refusedLicenseLeavesEveryFeatureUnlicensed() throws Exception
	{
		int port = StandInClient.start();
		StandInClient.properties().addUserLoginDataNode(new SNUserLoginDataNode("localhost", port, "admin", "admin", 8081));
		SystemJList systems = Context.getClientFrame().getSystemJList();
		systems.refreshSystemInfo();
		// Selecting the system makes it the current module system, whose license server the
		// refresh asks.
		systems.setSelectedValue("localhost:" + port, false);

		RMIBackedLicenseService license = new RMIBackedLicenseService();
		// The refresh itself reports success; the refusal shows only as an empty features map.
		assertTrue(license.refreshCache());
		assertTrue(license.featuresMap.isEmpty());
		Iterator features = ModuleMgr.getCurrentSelectedModuleSystemDriver().getLicenseableFeatures().getSortedFeatureList().iterator();
		// Without this check, a module with no features would pass the loop with nothing asked.
		assertTrue(features.hasNext());
		// 1 is the licensed answer; anything else counts as unlicensed.
		while (features.hasNext())
			assertFalse(license.isLicensed(features.next().toString()) == 1);
	}
}
