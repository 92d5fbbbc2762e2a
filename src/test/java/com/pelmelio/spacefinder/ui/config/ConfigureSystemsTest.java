/*
 * Checks, against the SpaceFinder system that SpaceFinderSystem starts, two things about
 * configured systems. First, the started localhost system is written to the sfsystems.xml that
 * sits beside the persistence service's XML property file. Second, discarding the pane's
 * configured systems removes a newly added system while the started system's login node stays.
 * Both tests call SpaceFinderSystem.start, and the class teardown calls leave once after all of
 * them.
 */
package com.pelmelio.spacefinder.ui.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.spacefinder.SpaceFinderSystem;
import com.pelmelio.spacefinder.service.SpaceFinderPersistenceService;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * A system entered in ConfigureSystems becomes a SpaceFinder login node and is written to the
 * user's sfsystems.xml; Cancel puts back the systems the table was loaded with.
 */
public class ConfigureSystemsTest
{
	@AfterClass
	public static void leave() throws Exception
	{
		SpaceFinderSystem.leave();
	}

	@Test
	public void aSavedSystemIsKeptAndWrittenToTheSystemsFile() throws Exception
	{
		SpaceFinderSystem.start();
		// SpaceFinderSystem.system has the form localhost:<port>, so cutting the prefix leaves the
		// port (localhost:4100 gives 4100), which must appear in the written system entry.
		String port = SpaceFinderSystem.system.substring("localhost:".length());
		SpaceFinderPersistenceService files = (SpaceFinderPersistenceService) ServiceMgr.getService(SpaceFinderPersistenceService.class.getName());
		// The systems file is looked up in the same directory as the persistence service's XML
		// property file, not at a fixed path.
		File file = new File(new File(files.getPropertyFileNameXml()).getParentFile(), "sfsystems.xml");
		String saved = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		assertTrue(saved, saved.contains("<SystemName>localhost</SystemName><Port>" + port + "</Port>"));
		assertFalse("the password is not written in clear", saved.contains("<Password>admin</Password>"));
	}

	@Test
	public void cancelRestoresTheSystemsTheTableWasLoadedWith() throws Exception
	{
		SpaceFinderSystem.start();
		final ConfigureSystems panel = SpaceFinderSystem.panel();
		// configure returns whether the pane saved, and the otherhost:9999 node must exist right
		// after, so the null check further down shows that the discard removed it.
		assertTrue(SpaceFinderSystem.configure(panel, "otherhost", "9999"));
		assertNotNull(SpacedProperties.getUserLoginDataNode("otherhost", 9999));
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				// Runs on the event dispatch thread through invokeAndWait, so the lookups below
				// see the state after the discard has finished.
				panel.discardConfiguredSystems();
			}
		});
		assertNull(SpacedProperties.getUserLoginDataNode("otherhost", 9999));
		// substring(10) skips the ten characters of "localhost:", the same cut as the port in the
		// first test.
		assertNotNull(SpacedProperties.getUserLoginDataNode("localhost", Integer.parseInt(SpaceFinderSystem.system.substring(10))));
	}
}
