/*
 * Starts the shared system, which also selects it, and then checks the result: the login node's
 * connection status, the selected host's name and OS, the shape of the workbench tree, and that
 * the licence service does not grant the datasets feature.
 */
package com.pelmelio.spacefinder.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.service.Context;
import com.pelmelio.service.ILicenseService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.SpaceFinderSystem;
import com.pelmelio.spacefinder.ui.LicenseableFeaturesEnum;
import com.pelmelio.spacefinder.util.SFSelectedSystemInfo;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;
import com.pelmelio.ui.TCXMLTree;

import javax.swing.tree.TreeNode;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * Selecting a SpaceFinder system pings its agent, reads its host summary, refreshes the licence
 * (which the licence server refuses) and shows the SpaceFinder tree.
 */
public class ModuleSystemDriverTest
{
	@AfterClass
	public static void leave() throws Exception
	{
		SpaceFinderSystem.leave();
	}

	@Test
	public void selectingTheSystemConnectsItAndShowsItsTree() throws Exception
	{
		SFUserLoginDataNode node = SpaceFinderSystem.start();
		// A connection status of 0 counts as online.
		assertEquals("online", 0, node.getConnectionStatus());

		SFSelectedSystemInfo host = (SFSelectedSystemInfo) ModuleMgr.getModuleSystemDriver(SpaceFinderSystem.system).getSelectedSystemInfo();
		assertEquals("localhost", host.getSystemName());
		assertTrue(host.getOperatingSystemName(), host.getOperatingSystemName().length() > 0);

		TCXMLTree tree = Context.getClientFrameInterface().getWorkbenchToolTree();
		TreeNode root = (TreeNode) tree.getModel().getRoot();
		// The tree root's text is the "localhost:port" system name.
		assertEquals(SpaceFinderSystem.system, root.toString());
		// Four tool nodes sit under the root, and the first has six views.
		assertEquals(4, root.getChildCount());
		assertEquals(6, root.getChildAt(0).getChildCount());

		ILicenseService licence = (ILicenseService) ServiceMgr.getService("com.pelmelio.service.RMIBackedLicenseService");
		// isLicensed returns a number; only 1 would mean licensed, so any other value passes.
		assertFalse(1 == licence.isLicensed(LicenseableFeaturesEnum.MAINFRAME_DATASETS.toString()));
	}
}
