package com.pelmelio.spacefinder.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelmelio.spacefinder.SpaceFinderSystem;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;
import com.pelmelio.spacefinder.util.VsamDatabaseInfo;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * The database summary Select Database reads: one entry per member, holding the data sets of
 * each format and the record totals of the STORDATA set; the system keeps them.
 */
public class RetrieveVsamDatabaseThreadTest
{
	@AfterClass
	public static void leave() throws Exception
	{
		// Runs once after every test of the class.
		SpaceFinderSystem.leave();
	}

	@Test
	public void theDatabaseSummaryGivesEachMemberItsDataSetsAndTotals() throws Exception
	{
		SFUserLoginDataNode node = SpaceFinderSystem.start();
		// Exactly one member is kept, under the key PROD.
		assertEquals(1, SpaceFinderSystem.databases.size());
		VsamDatabaseInfo prod = (VsamDatabaseInfo) SpaceFinderSystem.databases.get("PROD");
		assertTrue(prod.getStordata(), prod.getStordata().endsWith("STORDATA"));
		assertTrue(prod.getHsm().length() > 0 && prod.getBcds().length() > 0 && prod.getMcds().length() > 0);
		// The member's volume record total must equal the volume count of the system.
		assertEquals(SpaceFinderSystem.volumes, prod.getTotalVolumeRecords());
		assertEquals(1, prod.getHeaders().size());
		// The login node must name the same STORDATA set as the member's summary.
		assertEquals(prod.getStordata(), node.getStordataName());
	}
}
