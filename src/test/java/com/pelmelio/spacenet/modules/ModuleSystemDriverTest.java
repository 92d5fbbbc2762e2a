/*
 * Checks what selecting the SpaceNet system sets up. This covers the entry in snsystems.xml under
 * the user's home, in the directory named by the product launch name, and the logged-in account on
 * the login node. It also covers the server info map, and the module's tree being the workbench
 * tool tree rooted at the system's host:port.
 */
package com.pelmelio.spacenet.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.spacenet.SpaceNetSystem;
import com.pelmelio.spacenet.mgmt.SNAccountObject;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.branding.BrandFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;

/**
 * A system configured in the module's pane is saved to snsystems.xml; selecting it logs in: the
 * account, the server's host summary and the module's tree.
 */
public class ModuleSystemDriverTest {

	@Test
	public void aConfiguredSystemIsSavedAndSelectingItLogsIn() throws Exception {
		String system = SpaceNetSystem.select();
		// The file is decoded with the platform default charset; the port part of host:port must
		// appear in the saved entry.
		String saved = new String(Files.readAllBytes(new File(System.getProperty("user.home"),
				BrandFactory.getInstance().getProductLaunchName() + "/snsystems.xml").toPath()));
		assertTrue(saved, saved.contains("<SystemName>127.0.0.1</SystemName><Port>" + system.split(":")[1] + "</Port>"));

		SNAccountObject account = SpaceNetSystem.node().getSNAccountObject();
		assertEquals("admin", account.getUserName());
		assertTrue(account.isSuperUser());

		Map info = null;
		// Polls up to 200 times at 50 ms each, about 10 seconds, because the map can come back
		// null or without the host name until that entry is filled in.
		for (int i = 0; i < 200 && (info == null || info.get(ResourceManager.getString("Server.Hostname")) == null); i++) {
			info = ModuleMgr.getModuleFactory("spacenet").getModuleSystemDriver().getSystemInfoPropertyMap();
			Thread.sleep(50);
		}
		assertEquals("localhost", info.get(ResourceManager.getString("Server.Hostname")));
		assertEquals("UTC", info.get(ResourceManager.getString("Server.TimeZone")));

		// assertSame checks identity: the driver's tree and the frame's tool tree must be the same
		// object.
		assertSame(ModuleMgr.getModuleFactory("spacenet").getModuleSystemDriver().getTreeIconWorkBench().getTree(),
				SpaceNetSystem.tree());
		assertEquals(system, SpaceNetSystem.tree().getModel().getRoot().toString());
	}
}
