package com.pelmelio.spacenet.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelmelio.Workbench;
import com.pelmelio.service.Context;
import com.pelmelio.spacenet.SpaceNetSystem;
import com.pelmelio.ui.table.TCTable;

import org.junit.Test;

/**
 * Groups, policies, action records and the SRM log stay behind the licence check: the licence
 * server refuses, so their views show the feature teaser and no rows.
 */
public class DispatcherFactoryTest {

	@Test
	public void licensedViewsShowTheTeaserAndNoRows() throws Exception {
		String[][] nodes = { { "Groups" }, { "Policies" }, { "Action-Records" }, { "SRMLog" } };
		String[] features = { "Groups", "Policies", "Action Records", "SRM Log" };
		for (int i = 0; i < nodes.length; i++) {
			SpaceNetSystem.open(nodes[i]);
			String message = SpaceNetSystem.teaser();
			assertTrue(message, message.startsWith("<html>" + features[i]));
			Thread.sleep(500);
			assertEquals(0, Workbench.all(Context.getClientFrameInterface().getWorkspaceTabPane(), TCTable.class, null).size());
		}
	}
}
